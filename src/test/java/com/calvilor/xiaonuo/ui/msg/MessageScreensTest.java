/*
 * Drives the message screens under Robolectric against a StubServer. Each test logs users in and
 * seeds join requests and system messages on the server. It then builds the activity, waits for
 * its RecyclerView rows and checks their texts, the intents they start and what the server
 * recorded. The join helper runs the real JoinClassPresenter with a recording UI, so the request
 * exists before the class owner logs back in. Reviews happen in a separately built
 * ApplicationClassActivity, and its result is passed back to the list with receiveResult.
 */
package com.calvilor.xiaonuo.ui.msg;

import static com.calvilor.xiaonuo.TestSupport.loginIm;
import static com.calvilor.xiaonuo.TestSupport.click;
import static com.calvilor.xiaonuo.TestSupport.await;
import static com.calvilor.xiaonuo.TestSupport.awaitCall;
import static com.calvilor.xiaonuo.TestSupport.classAsSeen;
import static com.calvilor.xiaonuo.TestSupport.newClass;
import static com.calvilor.xiaonuo.TestSupport.text;
import static com.calvilor.xiaonuo.TestSupport.ui;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.TestSupport;
import com.calvilor.xiaonuo.presenter.JoinClassPresenter;
import com.calvilor.xiaonuo.view.JoinClassUi;
import com.chad.library.adapter.base.BaseQuickAdapter;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The message screens (categories, system messages, join requests and their review) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {
    /**
     * A new server comes from TestSupport.server() before each test; the tests read its im store
     * to check which messages were delivered and read.
     */
    private StubServer server;
    /**
     * Each recorded UI call is kept as a list. The list is cleared before every join, so an
     * onJoinClass left by an earlier join cannot satisfy the next wait.
     */
    private final List<List<Object>> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    /** The phone's user asks to join the class through the app's JoinClassPresenter; returns the user id. */
    private String join(String phone, String classId) throws Exception {
        // Logging in first makes the presenter's request go out as this user; the returned id is
        // later used to look up that user's system messages.
        String id = TestSupport.login(phone);
        calls.clear();
        new JoinClassPresenter(ui(JoinClassUi.class, calls)).joinClass(classId, "remark");
        // Blocks until the UI has recorded onJoinClass, so the request is on the server before the
        // caller switches back to the owner.
        awaitCall(calls, "onJoinClass");
        return id;
    }

    /** Waits for the list to show rows rows and returns row row's view. */
    private static View row(RecyclerView list, int rows, int row) {
        // All three conditions must hold: the adapter is attached, its data has exactly rows
        // items, and a holder for row is laid out. Without the last one,
        // findViewHolderForAdapterPosition would return null and the return line would throw.
        await(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == rows
                && list.findViewHolderForAdapterPosition(row) != null);
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    /** Waits for the review state shown in a row of a two-row list. */
    private static void awaitState(RecyclerView list, int row, String state) {
        // The row is looked up again on every poll, so a view rebound after a review result is
        // read instead of a stale one.
        await(() -> state.equals(text(row(list, 2, row), R.id.tv_state)));
    }

    @Test
    public void categoriesShowTheirUnreadCounts() throws Exception {
        // The owner's id is kept so system messages can be addressed to the owner.
        String owner = loginIm("13703000001");
        String classId = newClass("消息一班").getId();
        // This single join request is what the apply category later reports as an unread count of
        // 1.
        join("13703000002", classId);
        // Logs the owner in again, because join left the student logged in.
        loginIm("13703000001");
        // Two notices are sent, so the notice category is expected to show an unread count of 2.
        server.im.sendSystem(owner, "system_notice", "通知一", "{\"info\":\"通知一\",\"time\":\"2024-05-01 10:00:00\"}");
        server.im.sendSystem(owner, "system_notice", "通知二", "{\"info\":\"通知二\",\"time\":\"2024-05-02 10:00:00\"}");

        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_data);
        // Row 0 is the join-request category and row 1 the system-notice category, as the title
        // checks below confirm.
        View apply = row(list, 2, 0);
        View notice = row(list, 2, 1);
        // The unread badge can appear after the rows bind, so the test waits for it before it
        // reads the counts.
        await(() -> notice.findViewById(R.id.rv_unread).getVisibility() == View.VISIBLE);
        assertEquals("消息", text(activity, R.id.tv_title));
        assertEquals("入班申请", text(apply, R.id.tv_title));
        assertEquals("1", text(apply, R.id.tv_unread_count));
        assertEquals("系统通知", text(notice, R.id.tv_title));
        assertEquals("2", text(notice, R.id.tv_unread_count));

        // The click is checked through the next started intent: its target class and its targetId
        // and title extras. The started activity is not run.
        click(notice);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SystemInfoListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("system_notice", next.getStringExtra("targetId"));
        assertEquals("系统通知", next.getStringExtra("title"));
    }

    private static SystemInfoListActivity systemNotices() {
        // Supplies the same targetId and title extras that the category row click puts on its
        // intent.
        return Robolectric.buildActivity(SystemInfoListActivity.class, new Intent()
                .putExtra("targetId", "system_notice").putExtra("title", "系统通知")).setup().get();
    }

    @Test
    public void systemMessagesAreReadAndOpen() throws Exception {
        String user = loginIm("13703000011");
        // This message has empty extra content; its row title comes from the message text, and its
        // detail description is expected to be empty.
        server.im.sendSystem(user, "system_notice", "放假通知", "");
        server.im.sendSystem(user, "system_notice", "停课通知", "{\"info\":\"明天停课\",\"time\":\"2024-05-03 08:00:00\"}");

        SystemInfoListActivity activity = systemNotices();
        // The later message is in row 0. Its title and time come from the info and time fields of
        // the JSON content.
        View first = row(activity.findViewById(R.id.rv_data), 2, 0);
        assertEquals("系统通知", text(activity, R.id.tv_title));
        assertEquals("明天停课", text(first, R.id.tv_title));
        assertEquals("2024-05-03 08:00:00", text(first, R.id.tv_time));
        // Opening the list marks the first row as selected and sets the read flag on the user's
        // first stored message on the server.
        assertTrue(first.findViewById(R.id.tv_title).isSelected());
        assertTrue(server.im.messagesOf(user, "SYSTEM", "system_notice").get(0).read);

        click(first);
        // The detail screen is built from the intent the row click started, so it receives exactly
        // the extras the list put there.
        SystemInfoActivity info = Robolectric.buildActivity(SystemInfoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("详情", text(info, R.id.tv_title));
        assertEquals("明天停课", text(info, R.id.tv_des));
        assertEquals("2024-05-03 08:00:00", text(info, R.id.tv_time));

        // The list row is fetched again after the detail screen, rather than reusing a view that
        // may have been rebound.
        View plain = row(activity.findViewById(R.id.rv_data), 2, 1);
        assertEquals("放假通知", text(plain, R.id.tv_title));
        click(plain);
        SystemInfoActivity bare = Robolectric.buildActivity(SystemInfoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("", text(bare, R.id.tv_des));
    }

    @Test
    public void aFailedNextPageOfSystemMessagesLoadsOnRetry() throws Exception {
        String user = loginIm("13703000013");
        // Eleven messages are one more than the first page of 10 that the next wait expects. The
        // retried load-more should therefore bring the total to 11.
        for (int i = 1; i <= 11; i++) {
            server.im.sendSystem(user, "system_notice", "通知" + i, "{\"info\":\"通知" + i + "\",\"time\":\"2024-05-03 08:00:00\"}");
        }

        RecyclerView list = systemNotices().findViewById(R.id.rv_data);
        row(list, 10, 0);
        TestSupport.loadMoreAfterAFailure(list, 11);
    }

    @Test
    public void joinRequestsShowTheirReviewState() throws Exception {
        loginIm("13703000021");
        String classId = newClass("消息二班").getId();
        // Two joins by different users give the list two pending requests; the later join is
        // listed first.
        join("13703000022", classId);
        join("13703000023", classId);
        loginIm("13703000021");

        ApplicationListActivity activity = Robolectric.buildActivity(ApplicationListActivity.class,
                new Intent().putExtra("targetId", "class_apply")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_data);
        assertEquals("用户0023申请加入班级“消息二班”", text(row(list, 2, 0), R.id.tv_title));
        assertEquals("待审核", text(row(list, 2, 0), R.id.tv_state));
        assertEquals("用户0022申请加入班级“消息二班”", text(row(list, 2, 1), R.id.tv_title));
        assertEquals("待审核", text(row(list, 2, 1), R.id.tv_state));

        // The row opens its detail with startActivityForResult, so the intent is taken from
        // getNextStartedActivityForResult.
        click(row(list, 2, 1));
        ApplicationClassActivity request = Robolectric.buildActivity(ApplicationClassActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        // The approve/refuse bar becomes visible only after the request has loaded, so the text
        // and the remark (the string passed by join) are read after it appears.
        await(() -> request.findViewById(R.id.ll_no_yes).getVisibility() == View.VISIBLE);
        assertEquals("用户0022 申请加入班级 消息二班", text(request, R.id.tv_text));
        assertEquals("remark", text(request, R.id.tv_des));
    }

    @Test
    public void approveOneRequestAndRejectAnother() throws Exception {
        loginIm("13703000031");
        String classId = newClass("消息三班").getId();
        // The returned ids are used at the end to read each applicant's system notice.
        String approved = join("13703000032", classId);
        String refused = join("13703000033", classId);
        loginIm("13703000031");

        ApplicationListActivity activity = Robolectric.buildActivity(ApplicationListActivity.class,
                new Intent().putExtra("targetId", "class_apply")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_data);
        // The older request (row 1) is approved and the newer one (row 0) is refused.
        review(activity, row(list, 2, 1), R.id.tv_yes);
        review(activity, row(list, 2, 0), R.id.tv_no);
        // The states change only after review has handed each result back to the list.
        awaitState(list, 1, "已通过");
        awaitState(list, 0, "已拒绝");
        // Opening an already reviewed request still loads its applicant and class text.
        click(row(list, 2, 1));
        ApplicationClassActivity reviewed = Robolectric.buildActivity(ApplicationClassActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        await(() -> "用户0032 申请加入班级 消息三班".equals(text(reviewed, R.id.tv_text)));

        // A freshly built list shows the same states, so they come from the server and not from
        // the first list's adapter.
        ApplicationListActivity again = Robolectric.buildActivity(ApplicationListActivity.class,
                new Intent().putExtra("targetId", "class_apply")).setup().get();
        RecyclerView reopened = again.findViewById(R.id.rv_data);
        assertEquals("已通过", text(row(reopened, 2, 1), R.id.tv_state));
        assertEquals("已拒绝", text(row(reopened, 2, 0), R.id.tv_state));

        // Each applicant's first system notice ends with the outcome text that matches their
        // review.
        assertTrue(server.im.messagesOf(approved, "SYSTEM", "system_notice").get(0).content.endsWith("已通过"));
        assertTrue(server.im.messagesOf(refused, "SYSTEM", "system_notice").get(0).content.endsWith("未通过"));
        // The class status is read while logged in as each applicant; the approved and the refused
        // applicant are expected to see different codes.
        TestSupport.login("13703000032");
        assertEquals("3", classAsSeen("消息三班").getClassStatus());
        TestSupport.login("13703000033");
        assertEquals("1", classAsSeen("消息三班").getClassStatus());
    }

    /** Opens the request from its row, clicks approve or refuse and hands the result back to the list. */
    private static void review(ApplicationListActivity list, View row, int button) {
        click(row);
        // The started intent is kept because receiveResult needs it to match the request.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        ApplicationClassActivity request = Robolectric.buildActivity(ApplicationClassActivity.class, started.intent)
                .setup().get();
        // Waits until the request has loaded; before that the buttons are not shown.
        await(() -> request.findViewById(R.id.ll_no_yes).getVisibility() == View.VISIBLE);
        click(request.findViewById(button));
        // The button click finishes the request screen; only after that are its result code and
        // intent read.
        await(request::isFinishing);
        // Hands the request's result code and data to the list, as if returned from the activity
        // it started.
        shadowOf(list).receiveResult(started.intent, shadowOf(request).getResultCode(), shadowOf(request).getResultIntent());
    }
}
