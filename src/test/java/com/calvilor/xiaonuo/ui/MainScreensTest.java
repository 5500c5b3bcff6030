/*
 * Robolectric tests that drive the login screen, the home screen (MainActivity), its buttons, the
 * workbench and logout against the StubServer returned by TestSupport.server(). Each test logs in
 * its own phone number, builds the screen with Robolectric and clicks views by id. It then checks
 * toast text, view text or visibility, or the class name of the activity the screen started. The
 * helpers next and nextFromApp poll until a start has been recorded and then remove it from the
 * shadow's queue, so each assertion uses up exactly one start. One test first sets up server state
 * through presenters and recording UIs (ui plus awaitCall) and only then opens the home screen, so
 * the screen's first load sees that state.
 */
package com.calvilor.xiaonuo.ui;

import static com.calvilor.xiaonuo.TestSupport.click;
import static com.calvilor.xiaonuo.TestSupport.await;
import static com.calvilor.xiaonuo.TestSupport.awaitCall;
import static com.calvilor.xiaonuo.TestSupport.text;
import static com.calvilor.xiaonuo.TestSupport.ui;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.TestSupport;
import com.calvilor.xiaonuo.bean.ClassBean;
import com.calvilor.xiaonuo.bean.ClassListBean;
import com.calvilor.xiaonuo.bean.ClassTaskListBean;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.ClassSelectPresenter;
import com.calvilor.xiaonuo.presenter.CreateClassPresenter;
import com.calvilor.xiaonuo.presenter.CreateTaskPresenter;
import com.calvilor.xiaonuo.presenter.MyTaskPresenter;
import com.calvilor.xiaonuo.ui.class_manage.CreateClassActivity;
import com.calvilor.xiaonuo.ui.class_manage.MyClassActivity;
import com.calvilor.xiaonuo.ui.knowledge.CreateKnowledgeActivity;
import com.calvilor.xiaonuo.ui.knowledge.DraftActivity;
import com.calvilor.xiaonuo.ui.knowledge.MyKnowledgeActivity;
import com.calvilor.xiaonuo.ui.msg.MessageActivity;
import com.calvilor.xiaonuo.ui.task.CreateTaskActivity;
import com.calvilor.xiaonuo.ui.task.MyTaskActivity;
import com.calvilor.xiaonuo.ui.user.LoginActivity;
import com.calvilor.xiaonuo.ui.user.UpdateInfoActivity;
import com.calvilor.xiaonuo.ui.user.verified.VerifiedActivity;
import com.calvilor.xiaonuo.ui.user.verified.VerifiedStateActivity;
import com.calvilor.xiaonuo.view.ClassSelectUi;
import com.calvilor.xiaonuo.view.CreateClassUi;
import com.calvilor.xiaonuo.view.CreateTaskUi;
import com.calvilor.xiaonuo.view.MyTaskUi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** The start (#9): login, the home screen, its buttons, the workbench and logging out, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    /** Waits for the activity to start the next screen and returns that screen's class name. */
    private static String next(Activity from) {
        // peekNextStartedActivity leaves the intent queued, so polling here does not use up the
        // start that the next line reads.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent, so each click followed by next stays in step
        // with one start; a second call without a new click would find nothing.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Waits for the app itself (not an activity) to start the next screen and returns its class name. */
    private static String nextFromApp() {
        // The logout flow starts the login screen from the application context rather than from
        // the activity, so the application's shadow is the one polled.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    /**
     * Logs in first and builds the activity afterwards, so MainActivity reads the logged-in user
     * during setup (create, start, resume).
     */
    private static MainActivity home(String phone) throws Exception {
        TestSupport.login(phone);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void loginRefusesThenReachesTheHomeScreen() throws Exception {
        // Registers the account directly on the server, so the login typed in through the UI meets
        // an existing teacher account.
        TestSupport.server().accounts.register("13600000002", "pw", "app_teacher_user");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_phone)).setText("13600000002");
        // With a phone but no agreement ticked and no password, the first refusal is the agreement
        // toast, which shows that the agreement check runs before the password check.
        click(login, R.id.tv_login);
        assertEquals("请先同意相关协议", ShadowToast.getTextOfLatestToast());
        // Clicking tv_private_type satisfies the agreement check, so the next login attempt fails
        // only on the empty password.
        click(login, R.id.tv_private_type);
        click(login, R.id.tv_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((TextView) login.findViewById(R.id.et_pw)).setText("pw");
        click(login, R.id.tv_login);
        assertEquals(MainActivity.class.getName(), next(login));
    }

    @Test
    public void homeShowsTheProfileAndTheUnreadBadgesAfterThePoll() throws Exception {
        // The test builds one class with one student, one task, one check-in, one private message
        // and one system notice before the home screen opens, so each unread badge has exactly one
        // item to show.
        StubServer server = TestSupport.server();
        String me = TestSupport.login("13600000003");
        List<List<Object>> calls = new ArrayList<>();
        ClassBean bean = new ClassBean();
        bean.setName("首页班");
        // createClass does not hand back an id, so the class is found again by searching for its
        // name on the next lines.
        new CreateClassPresenter(ui(CreateClassUi.class, calls)).createClass(bean);
        awaitCall(calls, "onCreateClass");
        new ClassSelectPresenter(ui(ClassSelectUi.class, calls)).getClassList(1, "首页班");
        // Element 1 of the recorded onClassList call holds the ClassListBean, and the only match
        // for the name is row 0.
        String classId = ((ClassListBean) awaitCall(calls, "onClassList").get(1)).getRows().get(0).getId();
        String student = server.accounts.register("13600000004", "pw", "app_student_user");
        server.classes.addMember(classId, student, "3");
        // Long.valueOf turns the string class id into the Long the presenter expects; a
        // non-numeric id would throw NumberFormatException here.
        new CreateTaskPresenter(ui(CreateTaskUi.class, calls)).createClassTask("", Collections.singletonList(Long.valueOf(classId)),
                "读书", "2026-01-01", "2099-01-01", "读书", "<p>读</p>", "", "", "1", "0");
        awaitCall(calls, "onCreateClassTask");
        new MyTaskPresenter(ui(MyTaskUi.class, calls)).getTaskList(1, "");
        String taskId = ((ClassTaskListBean) awaitCall(calls, "onClassTaskList").get(1)).getRows().get(0).getId();
        // The student's check-in is the single item expected behind tv_task_unread_count.
        server.tasks.checkIn(taskId, student, "读完了", "1", "");
        // IM user ids are the account id prefixed with "qr", so this is a private message from the
        // student to the logged-in teacher.
        server.im.send("qr" + student, "PRIVATE", "qr" + me, "RC:TxtMsg", "老师好", "");
        server.im.sendSystem(me, "system_notice", "通知", "{}");

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The expected default name carries the last four digits of the phone logged in at the top
        // of the test.
        assertEquals("用户0003", text(home, R.id.tv_name));
        assertTrue(text(home, R.id.tv_id).startsWith("ID: "));
        assertEquals("立即认证", text(home, R.id.tv_verified_text));
        // Advances the paused main looper by three seconds so that delayed work posted by the home
        // screen, such as the unread poll, gets to run before the badges are awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> home.findViewById(R.id.rl_task_unread).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.rl_class_unread).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.view_red).getVisibility() == View.VISIBLE);
        assertEquals("1", text(home, R.id.tv_task_unread_count));
        // The id tv_calss_unread_count is used exactly as the layout declares it.
        assertEquals("1", text(home, R.id.tv_calss_unread_count));
    }

    @Test
    public void homeButtonsOpenTheirScreensAndTheGatedOnesWaitForVerification() throws Exception {
        MainActivity home = home("13600000005");
        // open and screens are parallel arrays: click i must start screens[i]. The avatar and the
        // info row both lead to UpdateInfoActivity.
        int[] open = {R.id.iv_avatar, R.id.ll_update_info, R.id.iv_msg, R.id.tv_setting, R.id.tv_workbench, R.id.ll_certification};
        Class<?>[] screens = {UpdateInfoActivity.class, UpdateInfoActivity.class, MessageActivity.class, SettingActivity.class,
                WorkBenchActivity.class, VerifiedActivity.class};
        for (int i = 0; i < open.length; i++) {
            click(home, open[i]);
            assertEquals(screens[i].getName(), next(home));
        }
        // The fresh account is unverified, so each gated button only shows the verification toast.
        int[] gated = {R.id.tv_my_class, R.id.tv_task, R.id.tv_knowledge, R.id.tv_draft};
        Class<?>[] gatedScreens = {MyClassActivity.class, MyTaskActivity.class, MyKnowledgeActivity.class, DraftActivity.class};
        for (int id : gated) {
            // Resetting before each click makes the await match this click's toast rather than the
            // one left by the previous click.
            ShadowToast.reset();
            click(home, id);
            await(() -> "请先进行身份认证".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(home).getNextStartedActivity());
        }
        // The verification state changes only on the server, with no screen rebuild in between, so
        // the following clicks are expected to pick up the new state when they are made.
        TestSupport.server().accounts.setVerification(UserInfoHelper.getInstance().getUser().getId(), "1");
        for (int i = 0; i < gated.length; i++) {
            click(home, gated[i]);
            assertEquals(gatedScreens[i].getName(), next(home));
        }
        // Once verified, the certification row leads to VerifiedStateActivity instead of
        // VerifiedActivity as it did earlier.
        click(home, R.id.ll_certification);
        assertEquals(VerifiedStateActivity.class.getName(), next(home));
    }

    @Test
    public void workbenchOpensTheCreateScreens() throws Exception {
        TestSupport.login("13600000006");
        // The workbench is built directly after login; the home screen is not needed to reach it.
        WorkBenchActivity bench = Robolectric.buildActivity(WorkBenchActivity.class).setup().get();
        int[] ids = {R.id.tv_create_class, R.id.tv_create_task, R.id.tv_create_knowledge};
        Class<?>[] screens = {CreateClassActivity.class, CreateTaskActivity.class, CreateKnowledgeActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(bench, ids[i]);
            assertEquals(screens[i].getName(), next(bench));
        }
    }

    @Test
    public void logoutEndsAtLogin() throws Exception {
        MainActivity home = home("13600000007");
        click(home, R.id.iv_quit);
        // The quit button opens a confirmation dialog; only its tv_confirm continues the logout.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), nextFromApp());
        // Logout must both finish the home screen and clear the stored user.
        assertTrue(home.isFinishing());
        assertNull(UserInfoHelper.getInstance().getUser());
    }

    @Test
    public void aRefusedTokenEndsAtLogin() throws Exception {
        MainActivity home = home("13600000008");
        // Replaces the stored token with one the server refuses, so the logout request is
        // rejected; the flow must still end at login with the user cleared.
        UserInfoHelper.getInstance().saveToken("expired");
        click(home, R.id.iv_quit);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), nextFromApp());
        assertNull(UserInfoHelper.getInstance().getUser());
    }
}
