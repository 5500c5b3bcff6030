/*
 * Robolectric tests of the class chat lists in MyClassActivity, ChatActivity opened from those
 * lists, from the member list, from a task's unfinished members and from a task card, and of
 * reporting a user from a chat. classWith builds a class owned by one phone, adds another phone as
 * a student and stores that member's id in the memberId field for later assertions. The IM side is
 * entered through loginIm, and delivery is checked by reading messages back from the server's im
 * store with messagesOf. row forces layout on a RecyclerView and waits until it holds the expected
 * rows, because lists fill in asynchronously. fragment searches nested fragment managers, since
 * task detail tabs can sit inside child managers.
 */
package com.calvilor.xiaonuo.ui.class_manage;

import static com.calvilor.xiaonuo.TestSupport.loginIm;
import static com.calvilor.xiaonuo.TestSupport.click;
import static com.calvilor.xiaonuo.TestSupport.await;
import static com.calvilor.xiaonuo.TestSupport.awaitCall;
import static com.calvilor.xiaonuo.TestSupport.newClass;
import static com.calvilor.xiaonuo.TestSupport.next;
import static com.calvilor.xiaonuo.TestSupport.text;
import static com.calvilor.xiaonuo.TestSupport.ui;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.TestSupport;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.ClassMemberPresenter;
import com.calvilor.xiaonuo.presenter.CreateTaskPresenter;
import com.calvilor.xiaonuo.ui.MainActivity;
import com.calvilor.xiaonuo.ui.class_manage.class_info.ClassMemberActivity;
import com.calvilor.xiaonuo.ui.task.task_details.TaskDetailsActivity;
import com.calvilor.xiaonuo.ui.task.task_details.TaskDetailsFragment;
import com.calvilor.xiaonuo.ui.task.task_details.member.TaskMemberNotOverFragment;
import com.calvilor.xiaonuo.view.ClassMemberUi;
import com.calvilor.xiaonuo.view.CreateTaskUi;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import stubserver.Im;
import stubserver.StubServer;

/** My classes, the group and private chat lists and the chat screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
    private StubServer server;
    private final List<List<Object>> calls = new ArrayList<>();
    /**
     * Set only by classWith; tests read it after calling classWith and before any later call
     * overwrites it.
     */
    private String memberId;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    /** A class of owner's with member in it (added as a student, left logged in, id kept in memberId); returns the class id. */
    private String classWith(String owner, String member, String name) throws Exception {
        // The owner must be the logged-in user when newClass runs, so that the owner becomes the
        // class's owner.
        TestSupport.login(owner);
        String classId = newClass(name).getId();
        // The member stays logged in afterwards; callers switch users again with login or loginIm
        // as needed.
        memberId = TestSupport.login(member);
        // Position "3" adds the member as a student.
        server.classes.addMember(classId, memberId, "3");
        return classId;
    }

    /** Waits for the list to show rows rows (laying it out) and returns row row's view. */
    private static View row(RecyclerView list, int rows, int row) {
        // On every poll the list is measured and laid out at a fixed 1080 by 4000 size, so that
        // view holders get created and bound for data that arrived since the last try.
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            RecyclerView.Adapter<?> a = list.getAdapter();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
            // For a BaseQuickAdapter the data list is counted rather than getItemCount, which can
            // include header or load-more items. View type 0 requires the holder to be a data row.
            return a != null && (a instanceof BaseQuickAdapter ? ((BaseQuickAdapter<?, ?>) a).getData().size()
                    : a.getItemCount()) == rows && holder != null && holder.getItemViewType() == 0;
        });
        // The await above has already proved that this holder exists.
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    /** The logged-in owner publishes a task to the class with a card in its group chat; returns the task id. */
    private String task(String classId, String title) {
        // Clearing calls makes awaitCall match this task's creation rather than one recorded
        // earlier.
        calls.clear();
        new CreateTaskPresenter(ui(CreateTaskUi.class, calls)).createClassTask("", Collections.singletonList(Long.valueOf(classId)),
                title, String.format("%tF", new Date()), "2099-12-31", "读书", "<p>每天读书</p>", "", "", "1", "1");
        awaitCall(calls, "onCreateClassTask");
        // The class group's target id is "qr_class" plus the class id; the newest message in the
        // owner's copy is the task card, and its extra field holds the task id.
        List<Im.Message> group = server.im.messagesOf(UserInfoHelper.getInstance().getUser().getId(), "GROUP", "qr_class" + classId);
        return group.get(group.size() - 1).extra;
    }

    private static Fragment fragment(FragmentActivity activity, Class<?> type) {
        // Breadth-first search: fragments from each child manager are appended to the list while
        // the index walks over it, so nested fragments at any depth are reached. Returns null if
        // no fragment matches.
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) {
                return all.get(i);
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }

    private static RecyclerView conversations(Activity activity) {
        return activity.findViewById(R.id.rc_conversation_list);
    }

    private static ChatActivity groupChat(String classId) {
        // Builds the group chat the way the app opens it, through the targetId and
        // ConversationType extras.
        return Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("targetId", "qr_class" + classId)
                .putExtra("ConversationType", "GROUP")).setup().get();
    }

    /** Types the text into the chat's box and sends it. */
    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.rc_edit_text)).setText(text);
        click(chat.findViewById(R.id.rc_send));
    }

    private static boolean received(List<Im.Message> messages, String text) {
        for (Im.Message m : messages) {
            // Compares the whole content exactly, so a message that only contains the text does
            // not count.
            if (m.content.equals(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void myClassesListTheGroupsOfOwnedAndJoinedClasses() throws Exception {
        // User 01 owns one class and, through classWith, joins a class owned by user 02, so both
        // an owned group and a joined group should be listed.
        TestSupport.login("13708000001");
        newClass("聊天一班");
        classWith("13708000002", "13708000001", "聊天二班");
        loginIm("13708000001");

        Robolectric.buildActivity(MainActivity.class).setup(); // hands the IM its user and group info providers
        MyClassActivity activity = Robolectric.buildActivity(MyClassActivity.class).setup().get();
        // The class chat tab is selected by default.
        assertTrue(activity.findViewById(R.id.tv_class_chat).isSelected());
        RecyclerView list = conversations(activity);
        await(() -> {
            // The order of the two rows is not fixed, so both titles are joined and each name is
            // looked for anywhere in the result.
            String titles = text(row(list, 2, 0), R.id.rc_conversation_title) + text(row(list, 2, 1), R.id.rc_conversation_title);
            return titles.contains("聊天一班") && titles.contains("聊天二班");
        });

        click(activity.findViewById(R.id.tv_create));
        // These buttons start their screens synchronously, so the intent is read without waiting.
        assertEquals(CreateClassActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity.findViewById(R.id.tv_search));
        assertEquals(SearchClassActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity.findViewById(R.id.iv_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sendInAGroupChatOpenedFromMyClasses() throws Exception {
        String classId = classWith("13708000011", "13708000012", "聊天三班");
        // The owner, not the member left logged in by classWith, is the one who sends.
        loginIm("13708000011");

        Robolectric.buildActivity(MainActivity.class).setup();
        MyClassActivity activity = Robolectric.buildActivity(MyClassActivity.class).setup().get();
        await(() -> text(row(conversations(activity), 1, 0), R.id.rc_conversation_title).equals("聊天三班"));
        click(row(conversations(activity), 1, 0));
        // The row click starts the chat asynchronously, so the start is awaited before next reads
        // it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ChatActivity chat = next(activity, ChatActivity.class);
        // The title views are looked up from the window's decor view.
        assertEquals("聊天三班", text(chat.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("班级信息", text(chat.getWindow().getDecorView(), R.id.tv_right_text));

        send(chat, "同学们好");
        // Delivery is proven by the member's own copy of the group conversation on the server.
        await(() -> received(server.im.messagesOf(memberId, "GROUP", "qr_class" + classId), "同学们好"));
    }

    @Test
    public void aClassIAmRemovedFromSaysSoAndDropsItsGroup() throws Exception {
        String classId = classWith("13708000021", "13708000022", "聊天四班");
        TestSupport.login("13708000021");
        // The owner removes the member on the server before the member logs into the IM, so the
        // member's list still shows the class group while the membership is already gone.
        new ClassMemberPresenter(ui(ClassMemberUi.class, calls)).deleteStudent(classId, memberId);
        awaitCall(calls, "onDeleteStudent");
        loginIm("13708000022");

        MyClassActivity activity = Robolectric.buildActivity(MyClassActivity.class).setup().get();
        click(row(conversations(activity), 1, 0));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_text) != null);
        // The root view of tv_text gives access to the whole dialog, including its confirm button.
        View dialog = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_text).getRootView();
        assertEquals("您已不是该班级成员", text(dialog, R.id.tv_text));
        click(dialog.findViewById(R.id.tv_confirm));
        // Confirming the dialog must not open the chat; peek leaves the queue untouched.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        List<List<Conversation>> left = new ArrayList<>();
        // Queries the IM client directly for group conversations. The callback adds one list on
        // success; an error adds nothing, so the await below would time out.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                left.add(list);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        }, Conversation.ConversationType.GROUP);
        await(() -> !left.isEmpty());
        // After confirmation the class group must have been removed from the member's
        // conversations.
        assertTrue(left.get(0).isEmpty());
    }

    @Test
    public void chatPrivatelyWithAClassMember() throws Exception {
        String classId = classWith("13708000031", "13708000032", "聊天五班");
        String me = loginIm("13708000031");

        ClassMemberActivity members = Robolectric.buildActivity(ClassMemberActivity.class,
                new Intent().putExtra("classId", classId)).setup().get();
        // The member list has two rows, with the owner at 0 and the student at 1, so clicking row
        // 1 opens a private chat with the student.
        click(row(members.findViewById(R.id.rv_data), 2, 1));
        ChatActivity chat = next(members, ChatActivity.class);
        // A private chat hides the right-hand class info button that a group chat shows.
        assertEquals(View.GONE, chat.findViewById(R.id.tv_right_text).getVisibility());

        send(chat, "周末来补课");
        // The private conversation is stored under the member's id with the sender's "qr" id as
        // its target.
        await(() -> received(server.im.messagesOf(memberId, "PRIVATE", "qr" + me), "周末来补课"));
    }

    @Test
    public void remindAnUnfinishedMemberInAPrivateChat() throws Exception {
        String classId = classWith("13708000061", "13708000062", "聊天七班");
        loginIm("13708000061");
        String taskId = task(classId, "背单词");

        TaskDetailsActivity details = Robolectric.buildActivity(TaskDetailsActivity.class,
                new Intent().putExtra("taskId", taskId)).setup().get();
        // tv_member switches the details screen to its members tab, whose unfinished-members
        // fragment may be attached later, hence the await.
        click(details.findViewById(R.id.tv_member));
        await(() -> fragment(details, TaskMemberNotOverFragment.class) != null);
        RecyclerView notOver = fragment(details, TaskMemberNotOverFragment.class).requireView().findViewById(R.id.rv_data);
        // The new task has one unfinished member, the student, so its reminder button sits in row
        // 0.
        click(row(notOver, 1, 0).findViewById(R.id.tv_tixing));
        await(() -> shadowOf(details).peekNextStartedActivity() != null);
        ChatActivity chat = next(details, ChatActivity.class);
        assertEquals("qr" + memberId, chat.getIntent().getStringExtra("targetId"));
        // The reminder opens the private chat with one message already shown, and that message
        // mentions the task title.
        assertTrue(text(row(chat.findViewById(R.id.rc_message_list), 1, 0), R.id.rc_content).contains("背单词"));
    }

    @Test
    public void aTaskCardInAGroupChatOpensTheTask() throws Exception {
        String classId = classWith("13708000071", "13708000072", "聊天八班");
        loginIm("13708000071");
        String taskId = task(classId, "读书打卡");
        // The student, not the owner, opens the group chat and clicks the task card.
        loginIm("13708000072");

        ChatActivity chat = groupChat(classId);
        click(row(chat.findViewById(R.id.rc_message_list), 1, 0).findViewById(R.id.rc_content));
        await(() -> shadowOf(chat).peekNextStartedActivity() != null);
        TaskDetailsActivity details = next(chat, TaskDetailsActivity.class);
        assertEquals(taskId, details.getIntent().getStringExtra("taskId"));
        // Opened from the card, the details screen starts on its details tab, and the fragment's
        // title must match the task.
        assertTrue(details.findViewById(R.id.tv_details).isSelected());
        await(() -> fragment(details, TaskDetailsFragment.class) != null
                && text(fragment(details, TaskDetailsFragment.class).requireView(), R.id.tv_title).equals("读书打卡"));
    }

    @Test
    public void longPressAPortraitToReportTheUser() throws Exception {
        String classId = classWith("13708000041", "13708000042", "聊天六班");
        // The member posts into the group before the owner's IM login, so the message is already
        // in history when the chat opens.
        server.im.send("qr" + memberId, "GROUP", "qr_class" + classId, "RC:TxtMsg", "广告", "");
        loginIm("13708000041");

        ChatActivity chat = groupChat(classId);
        View row = row(chat.findViewById(R.id.rc_message_list), 1, 0);
        row.findViewById(R.id.rc_portrait).performLongClick();
        ReportActivity report = next(chat, ReportActivity.class);
        // A report started from a portrait long-press carries type "2".
        assertEquals("2", report.getIntent().getStringExtra("type"));
        ((EditText) report.findViewById(R.id.et_des)).setText("发广告");
        click(report.findViewById(R.id.tv_submit));
        // The last complaint recorded holds the typed reason.
        await(() -> !server.classes.complaints.isEmpty()
                && server.classes.complaints.get(server.classes.complaints.size() - 1).get("reason").getAsString().equals("发广告"));
        // The reported party is the member's user id, not the group, as the conversationId.
        assertEquals(memberId, server.classes.complaints.get(server.classes.complaints.size() - 1).get("conversationId").getAsString());
    }

    @Test
    public void privateUnreadCountShowsAndClears() throws Exception {
        String peer = TestSupport.login("13708000052");
        String me = loginIm("13708000051");
        // A hundred messages are sent, more than the badge can show.
        for (int i = 0; i < 100; i++) {
            server.im.send("qr" + peer, "PRIVATE", "qr" + me, "RC:TxtMsg", "消息" + i, "");
        }

        MyClassActivity activity = Robolectric.buildActivity(MyClassActivity.class).setup().get();
        View badge = activity.findViewById(R.id.rl_private_unread);
        await(() -> badge.getVisibility() == View.VISIBLE);
        // The badge caps its text at "99+" while the conversation row below shows the exact count
        // of 100.
        assertEquals("99+", text(badge, R.id.tv_private_unread_count));
        // tv_chat switches the list to private conversations, where the single row is the peer.
        click(activity.findViewById(R.id.tv_chat));
        View privateRow = row(conversations(activity), 1, 0);
        assertEquals("100", text(privateRow, R.id.rc_conversation_unread));

        // tv_clear clears the unread state, and the badge must then hide.
        click(activity.findViewById(R.id.tv_clear));
        await(() -> badge.getVisibility() == View.GONE);
        click(row(conversations(activity), 1, 0));
        ChatActivity chat = next(activity, ChatActivity.class);
        assertEquals("PRIVATE", chat.getIntent().getStringExtra("ConversationType"));
        // The private chat is addressed by the peer's "qr" id.
        assertEquals("qr" + peer, chat.getIntent().getStringExtra("targetId"));
    }
}
