/*
 * Exercises the task screens under Robolectric with the default time zone set to GMT+8 for each
 * test and restored afterwards. Helpers build the scene through presenters with recording UIs
 * (teacher and class, tasks, task lists) and through the server's account, class and task stores
 * (students, check-ins). Tests then drive activities and fragments, read RecyclerView rows and
 * pass activity results back by hand with receiveResult. The teacherId, classId and student1
 * fields are set by helpers and read by later steps of the same test, so teacherWithClass must run
 * before student, task or checkIns. Several tests seed one item more than a page to check that a
 * load-more that fails is retried.
 */
package com.calvilor.xiaonuo.ui.task;

import static com.calvilor.xiaonuo.TestSupport.click;
import static com.calvilor.xiaonuo.TestSupport.await;
import static com.calvilor.xiaonuo.TestSupport.awaitCall;
import static com.calvilor.xiaonuo.TestSupport.handOver;
import static com.calvilor.xiaonuo.TestSupport.media;
import static com.calvilor.xiaonuo.TestSupport.row;
import static com.calvilor.xiaonuo.TestSupport.text;
import static com.calvilor.xiaonuo.TestSupport.ui;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.TestSupport;
import com.calvilor.xiaonuo.bean.ClassBean;
import com.calvilor.xiaonuo.bean.ClassListBean;
import com.calvilor.xiaonuo.bean.ClassTaskBean;
import com.calvilor.xiaonuo.bean.ClassTaskListBean;
import com.calvilor.xiaonuo.bean.TaskDynamicListBean;
import com.calvilor.xiaonuo.presenter.ClassSelectPresenter;
import com.calvilor.xiaonuo.presenter.CreateClassPresenter;
import com.calvilor.xiaonuo.presenter.CreateTaskPresenter;
import com.calvilor.xiaonuo.presenter.MemberDynamicPresenter;
import com.calvilor.xiaonuo.presenter.MyTaskPresenter;
import com.calvilor.xiaonuo.presenter.TaskCommentPresenter;
import com.calvilor.xiaonuo.ui.task.task_details.MemberDynamicActivity;
import com.calvilor.xiaonuo.ui.task.task_details.TaskDetailsActivity;
import com.calvilor.xiaonuo.ui.task.task_details.TaskDynamicCommentActivity;
import com.calvilor.xiaonuo.ui.task.task_details.member.TaskMemberFragment;
import com.calvilor.xiaonuo.ui.task.task_details.member.TaskMemberNotOverFragment;
import com.calvilor.xiaonuo.ui.task.task_details.member.TaskMemberOverFragment;
import com.calvilor.xiaonuo.view.ClassSelectUi;
import com.calvilor.xiaonuo.view.CreateClassUi;
import com.calvilor.xiaonuo.view.CreateTaskUi;
import com.calvilor.xiaonuo.view.MemberDynamicUi;
import com.calvilor.xiaonuo.view.MyTaskUi;
import com.calvilor.xiaonuo.view.TaskCommentUi;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** The task jobs through their screens against the stand-in server (the device sits in China, GMT+8). */
@RunWith(RobolectricTestRunner.class)
public class TaskScreensTest {
    /**
     * The field initializer runs when the test instance is created, before setUp, so this holds
     * the original default zone for tearDown to restore.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private StubServer server;
    /**
     * Set by teacherWithClass; the reminder test uses it to find the private conversation "qr"
     * plus this id.
     */
    private String teacherId;
    /**
     * Set by teacherWithClass and read by student, task and the group-message check.
     */
    private String classId;
    /**
     * Set by checkIns to the first student who checks in; evaluatesCheckIn reads that student's
     * check-ins back.
     */
    private String student1;

    @Before
    public void setUp() throws Exception {
        // day and pickDate use Calendar.getInstance(), which follows the default zone, so this
        // makes their dates agree with GMT+8.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        server = TestSupport.server();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Logs in a new teacher who owns a new class. */
    private void teacherWithClass(String phone) throws Exception {
        teacherId = TestSupport.login(phone);
        List<List<Object>> calls = new ArrayList<>();
        ClassBean bean = new ClassBean();
        // The name is unique per phone, so the name search below returns this class as its first
        // row.
        bean.setName("班" + phone);
        new CreateClassPresenter(ui(CreateClassUi.class, calls)).createClass(bean);
        awaitCall(calls, "onCreateClass");
        new ClassSelectPresenter(ui(ClassSelectUi.class, calls)).getClassList(1, "班" + phone);
        // Element 1 of the recorded call is read as the ClassListBean; the id of its first row
        // becomes classId.
        classId = ((ClassListBean) awaitCall(calls, "onClassList").get(1)).getRows().get(0).getId();
    }

    private String student(String phone) {
        // The student is registered directly on the server and added to the class, so no login or
        // join screen is involved.
        String id = server.accounts.register(phone, "pw", "app_student_user");
        server.classes.addMember(classId, id, "3");
        return id;
    }

    /** Publishes a task with the targets 读书,跑步; returns its id. */
    private String task(String title, String start, String end) {
        List<List<Object>> calls = new ArrayList<>();
        // The class goes in as a one-element list of Long ids, and the targets as one
        // comma-separated string. The other arguments are fixed for every task.
        new CreateTaskPresenter(ui(CreateTaskUi.class, calls)).createClassTask("", Collections.singletonList(Long.valueOf(classId)),
                title, start, end, "读书,跑步", "<p>每天读书</p>", "", "", "1", "0");
        awaitCall(calls, "onCreateClassTask");
        // Row 0 of the first page of my tasks is taken as the task just created.
        return myTasks().get(0).getId();
    }

    private List<ClassTaskBean> myTasks() {
        List<List<Object>> calls = new ArrayList<>();
        // Asks for page 1 with an empty keyword.
        new MyTaskPresenter(ui(MyTaskUi.class, calls)).getTaskList(1, "");
        return ((ClassTaskListBean) awaitCall(calls, "onClassTaskList").get(1)).getRows();
    }

    private static String day(int plusDays) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        // "%tF" gives the ISO yyyy-MM-dd form. day(0) is today, and day(3) is three days later,
        // across month ends as Calendar.add rolls them.
        return String.format("%tF", c);
    }

    private static RecyclerView list(Fragment f) {
        return f.requireView().findViewById(R.id.rv_data);
    }

    private static int count(RecyclerView rv) {
        // Returns -1 before an adapter is attached, so a wait for 0 rows cannot pass before the
        // list is set up.
        return rv.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /**
     * Looks first at the activity's own fragments and then one level into each one's child
     * manager, where the member pages live. If neither level has the type, it fails with an
     * AssertionError naming that type.
     */
    private static Fragment fragment(FragmentActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return child;
                }
            }
        }
        throw new AssertionError(type);
    }

    /** Plays the browser engine behind the rich editor: it reports the editor's HTML. */
    private static void write(WebView editor, String html) {
        // Uri.encode keeps the tags and the non-ASCII text intact inside the callback URL.
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + Uri.encode(html));
    }

    private static void pickDate(int plusDays) {
        // Takes the most recent dialog, so it must be called right after the click that opened the
        // date picker; otherwise the cast fails.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        // The month from Calendar is 0-based, which is the form DatePickerDialog.updateDate takes.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Presses the positive button, so the picker's date listener receives the chosen day.
        d.onClick(d, DialogInterface.BUTTON_POSITIVE);
    }

    /** Plays the gallery for the add-video button (bytes 4, 5, 6, 7) and waits for the video's frame. */
    private static void addVideo(Activity a) throws Exception {
        handOver(a.findViewById(R.id.iv_video_add), media(".mp4", new byte[]{4, 5, 6, 7}));
        // The video frame becomes visible only after the picked file has been handled, so later
        // steps wait for it.
        await(() -> a.findViewById(R.id.fl_video_show).getVisibility() == View.VISIBLE);
    }

    /** What a loader gets from the address. */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // try-with-resources closes the stream; the whole body is returned for a byte-for-byte
            // comparison.
            return in.readAllBytes();
        }
    }

    @Test
    public void createsTaskWithPictureAndVideo_refusesMissingTitle() throws Exception {
        teacherWithClass("13950000001");
        CreateTaskActivity a = Robolectric.buildActivity(CreateTaskActivity.class).setup().get();
        // The class picker is started for a result, so its intent is taken and a
        // ClassSelectActivity is built from it.
        click(a.findViewById(R.id.tv_class));
        Intent pickClass = shadowOf(a).getNextStartedActivityForResult().intent;
        ClassSelectActivity select = Robolectric.buildActivity(ClassSelectActivity.class, pickClass).setup().get();
        RecyclerView classes = select.findViewById(R.id.rv_data);
        await(() -> count(classes) == 1);
        click(row(classes, 0));
        click(select.findViewById(R.id.tv_confirm));
        // The picker finishes with result code 100, which the create screen receives below along
        // with the chosen class.
        assertEquals(100, shadowOf(select).getResultCode());
        shadowOf(a).receiveResult(pickClass, 100, shadowOf(select).getResultIntent());
        assertEquals("班13950000001", text(a, R.id.tv_class));

        write(a.findViewById(R.id.editor), "<p>每天读书</p>");
        // Only the editor content has been written and the title is empty, so submitting is
        // refused with a toast.
        click(a.findViewById(R.id.tv_submit));
        assertEquals("缺少标题", ShadowToast.getTextOfLatestToast());

        WebView editor = a.findViewById(R.id.editor);
        // Reporting the page as finished marks the editor as ready; idling the main looper for a
        // second lets the commands it queued run.
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/editor.html");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the editor's waiting commands run
        handOver(a.findViewById(R.id.iv_tupian), media(".png", new byte[]{1, 2, 3}));
        await(() -> String.valueOf(shadowOf(editor).getLastEvaluatedJavascript()).contains("RE.insertImage"));
        // The app inserts the uploaded image by calling RE.insertImage with an http URL; the group
        // captures that first quoted argument.
        Matcher inserted = Pattern.compile("RE.insertImage\\('(http://[^']+)'").matcher(shadowOf(editor).getLastEvaluatedJavascript());
        assertTrue(inserted.find());
        String image = inserted.group(1);
        assertArrayEquals(new byte[]{1, 2, 3}, fetch(image));
        // No script runs in the editor, so the HTML that now holds the image is reported back by
        // hand.
        write(editor, "<p>每天读书</p><img src=\"" + image + "\">");
        addVideo(a);

        ((EditText) a.findViewById(R.id.et_title)).setText("读书打卡");
        ((EditText) a.findViewById(R.id.et_task_target)).setText("读书，跑步");
        click(a.findViewById(R.id.tv_start_time));
        // The start is today and the end is three days later; they are later expected as 00:00:00
        // of the first day and 23:59:59 of the last.
        pickDate(0);
        click(a.findViewById(R.id.tv_end_time));
        pickDate(3);
        // Turns on posting to the class chat; the last check looks for an ImgTextMsg in the group
        // conversation "qr_class" plus the class id.
        click(a.findViewById(R.id.tv_class_chat));
        click(a.findViewById(R.id.tv_submit));
        await(a::isFinishing);
        assertEquals("任务发布完成", ShadowToast.getTextOfLatestToast());
        // Both the result code and the success toast are checked after the screen finishes.
        assertEquals(100, shadowOf(a).getResultCode());

        ClassTaskBean t = myTasks().get(0);
        assertEquals("读书打卡", t.getTitle());
        // The targets were typed with a full-width comma and are stored with an ASCII comma.
        assertEquals("读书,跑步", t.getMission());
        assertEquals(day(0) + " 00:00:00", t.getStartTime());
        assertEquals(day(3) + " 23:59:59", t.getEndTime());
        assertTrue(t.getDetails().contains(image));
        assertTrue(t.getVideoUrl().endsWith(".mp4"));
        assertArrayEquals(new byte[]{4, 5, 6, 7}, fetch("http://" + t.getVideoUrl()));
        assertTrue(server.im.messagesOf(teacherId, "GROUP", "qr_class" + classId).get(0).objectName.contains("ImgTextMsg"));
    }

    @Test
    public void listsAllAndEndedTasks_newTaskReloadsAll() throws Exception {
        teacherWithClass("13950000002");
        // One running task and one that ended long ago give 2 rows under All and 1 under Ended.
        task("进行中的任务", day(0), day(5));
        task("过期的任务", "2020-01-01", "2020-01-02");
        MyTaskActivity a = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        RecyclerView all = list(fragment(a, MyTaskAllFragment.class));
        RecyclerView ended = list(fragment(a, MyTaskEndFragment.class));
        await(() -> count(all) == 2 && count(ended) == 1);
        assertEquals("过期的任务", text(row(ended, 0), R.id.tv_title));
        assertEquals("已结束", text(row(ended, 0), R.id.tv_type));
        assertEquals("进行中", text(row(all, 1), R.id.tv_type));
        click(a.findViewById(R.id.tv_end));
        // Switching tabs hides the All fragment and selects the Ended tab.
        assertTrue(fragment(a, MyTaskAllFragment.class).isHidden() && a.findViewById(R.id.tv_end).isSelected());

        click(a.findViewById(R.id.tv_create));
        Intent create = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CreateTaskActivity.class.getName(), create.getComponent().getClassName());
        // A task is created through the presenter while the create screen is only recorded. Result
        // 100 then makes the list reload and show all three.
        task("新任务", day(0), day(1));
        shadowOf(a).receiveResult(create, 100, null);
        await(() -> count(all) == 3);
    }

    @Test
    public void editsTask() throws Exception {
        teacherWithClass("13950000003");
        task("旧标题", day(0), day(2));
        MyTaskActivity a = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        RecyclerView all = list(fragment(a, MyTaskAllFragment.class));
        await(() -> count(all) == 1);
        // Each row's update button opens the create screen in edit mode, with the task filled in.
        click(row(all, 0).findViewById(R.id.tv_update));
        Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
        CreateTaskActivity e = Robolectric.buildActivity(CreateTaskActivity.class, edit).setup().get();
        assertEquals("修改任务", text(e, R.id.tv_title));
        assertEquals("旧标题", text(e, R.id.et_title));
        assertEquals("班13950000003", text(e, R.id.tv_class));
        // The task was created without a video, so the video frame starts hidden.
        assertEquals(View.GONE, e.findViewById(R.id.fl_video_show).getVisibility());
        ((EditText) e.findViewById(R.id.et_title)).setText("新标题");
        addVideo(e);
        click(e.findViewById(R.id.tv_submit));
        await(e::isFinishing);
        // The edit screen's own result code is passed on without data, and the list reloads the
        // new title.
        shadowOf(a).receiveResult(edit, shadowOf(e).getResultCode(), null);
        await(() -> text(row(all, 0), R.id.tv_title).equals("新标题"));
        // Editing changes the existing task and does not add a second one.
        assertEquals(1, myTasks().size());
        assertTrue(myTasks().get(0).getVideoUrl().endsWith(".mp4"));

        click(row(all, 0).findViewById(R.id.tv_update));
        edit = shadowOf(a).getNextStartedActivityForResult().intent;
        CreateTaskActivity again = Robolectric.buildActivity(CreateTaskActivity.class, edit).setup().get();
        // Deleting the video and saving stores an empty video URL.
        click(again.findViewById(R.id.iv_video_delete));
        click(again.findViewById(R.id.tv_submit));
        await(again::isFinishing);
        assertEquals("", myTasks().get(0).getVideoUrl());
    }

    @Test
    public void deletesTask() throws Exception {
        teacherWithClass("13950000004");
        task("要删除的任务", day(0), day(2));
        MyTaskActivity a = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        RecyclerView all = list(fragment(a, MyTaskAllFragment.class));
        await(() -> count(all) == 1);
        click(row(all, 0).findViewById(R.id.iv_delete));
        // The confirmation uses a custom dialog view; its text and confirm button are read from
        // that view.
        View dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("确定删除该任务吗?", text(dialog, R.id.tv_text));
        click(dialog.findViewById(R.id.tv_confirm));
        // The row disappears after the confirmed delete, and the server then has no tasks for this
        // teacher.
        await(() -> count(all) == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, myTasks().size());
    }

    @Test
    public void showsTaskDetails() throws Exception {
        teacherWithClass("13950000005");
        String taskId = task("详情任务", day(0), day(2));
        Activity a = Robolectric.buildActivity(TaskDetailsActivity.class,
                new Intent().putExtra("taskId", taskId).putExtra("type", 1)).setup().get();
        await(() -> text(a, R.id.tv_title).equals("详情任务"));
        assertEquals("进行中", text(a, R.id.tv_type));
        // The period shows the two days joined by " ~ ", and the deadline adds 23:59:59 to the end
        // day.
        assertEquals(day(0) + " ~ " + day(2), text(a, R.id.tv_task_time));
        assertEquals("截止时间 " + day(2) + " 23:59:59", text(a, R.id.tv_end_time));
        assertEquals(2, count(a.findViewById(R.id.rv_task_target)));
        // The details HTML is loaded into the web view with loadDataWithBaseURL, and the details
        // tab starts selected.
        assertTrue(shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("每天读书"));
        assertTrue(a.findViewById(R.id.tv_details).isSelected());
    }

    private String checkIns(String phone) throws Exception {
        teacherWithClass(phone);
        String taskId = task("打卡任务", day(0), day(2));
        student1 = student(phone + "1");
        // Two students check in with types "1" and "2". The feed shows the type "2" one with a
        // video frame and the type "1" one with images.
        server.tasks.checkIn(taskId, student1, "今天读了一本书", "1", server.host() + "/files/task_cover.png");
        server.tasks.checkIn(taskId, student(phone + "2"), "今天跑了五公里", "2", server.host() + "/files/task_cover.png");
        return taskId;
    }

    @Test
    public void feedShowsTwoStudentsCheckIns() throws Exception {
        String taskId = checkIns("1395000006");
        Activity a = Robolectric.buildActivity(TaskDetailsActivity.class, new Intent().putExtra("taskId", taskId)).setup().get();
        RecyclerView feed = a.findViewById(R.id.rv_data);
        await(() -> count(feed) == 2);
        // The later check-in is in row 0.
        assertEquals("今天跑了五公里", text(row(feed, 0), R.id.tv_title));
        assertEquals("用户0062", text(row(feed, 0), R.id.tv_name));
        assertEquals(View.VISIBLE, row(feed, 0).findViewById(R.id.fl_video).getVisibility());
        assertEquals("今天读了一本书", text(row(feed, 1), R.id.tv_title));
        assertEquals(View.VISIBLE, row(feed, 1).findViewById(R.id.rv_image).getVisibility());
        assertEquals("评价", text(row(feed, 1), R.id.tv_to_comment));
    }

    @Test
    public void evaluatesCheckIn() throws Exception {
        String taskId = checkIns("1395000007");
        TaskDetailsActivity a = Robolectric.buildActivity(TaskDetailsActivity.class, new Intent().putExtra("taskId", taskId)).setup().get();
        RecyclerView feed = a.findViewById(R.id.rv_data);
        await(() -> count(feed) == 2);
        click(row(feed, 1).findViewById(R.id.tv_to_comment));
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        TaskDynamicCommentActivity c = Robolectric.buildActivity(TaskDynamicCommentActivity.class, open).setup().get();
        // The comment screen opens with one star label, and choosing the third star changes it.
        assertEquals("超凡", text(c, R.id.tv_comment_start));
        click(c.findViewById(R.id.iv_star3));
        assertEquals("卓越", text(c, R.id.tv_comment_start));
        // Selecting the first target row is what the stored mission count later reflects.
        click(row(c.findViewById(R.id.rv_data), 0));
        ((EditText) c.findViewById(R.id.et_comment)).setText("坚持得很好");
        click(c.findViewById(R.id.tv_submit));
        await(c::isFinishing);
        assertEquals("评论完成", ShadowToast.getTextOfLatestToast());
        // Handing the comment result back makes the feed row show the evaluated label without a
        // reload.
        shadowOf(a).receiveResult(open, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals("已评价", text(row(feed, 1), R.id.tv_to_comment));

        List<List<Object>> calls = new ArrayList<>();
        // Reads the first student's check-ins back through the presenter to check the stored
        // stars, remark and targets.
        new MemberDynamicPresenter(ui(MemberDynamicUi.class, calls)).getTaskDynamic(taskId, student1, 1);
        TaskDynamicListBean.TaskDynamicBean row = ((TaskDynamicListBean) awaitCall(calls, "onTaskDynamic").get(1)).getRows().get(0);
        assertEquals("3", row.getEvaluate());
        assertEquals("坚持得很好", row.getRemark());
        assertEquals("读书", row.getMissionCount());
    }

    @Test
    public void showsOneMembersCheckIns() throws Exception {
        String taskId = checkIns("1395000008");
        TaskDetailsActivity a = Robolectric.buildActivity(TaskDetailsActivity.class, new Intent().putExtra("taskId", taskId)).setup().get();
        RecyclerView feed = a.findViewById(R.id.rv_data);
        await(() -> count(feed) == 2);
        List<List<Object>> calls = new ArrayList<>();
        // The evaluation is stored directly with five stars and both targets for feed row 1, the
        // first student's check-in, before that row is opened.
        new TaskCommentPresenter(ui(TaskCommentUi.class, calls)).putStudentTasks(
                ((TaskDynamicListBean.TaskDynamicBean) ((BaseQuickAdapter<?, ?>) feed.getAdapter()).getItem(1)).getId(),
                "5", "很棒", Arrays.asList("读书", "跑步"));
        awaitCall(calls, "onCommentSuccess");
        click(row(feed, 1));
        Activity m = Robolectric.buildActivity(MemberDynamicActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("用户0081", text(m, R.id.tv_title));
        RecyclerView rv = m.findViewById(R.id.rv_data);
        await(() -> count(rv) == 1);
        View r = row(rv, 0);
        assertEquals("今天读了一本书", text(r, R.id.tv_title));
        assertEquals("超凡", text(r, R.id.tv_comment_start));
        // All targets were marked, so the row shows the all-targets text and the fifth star as
        // selected.
        assertEquals("已达成全部目标", text(r, R.id.tv_comment_start_text));
        assertEquals("很棒", text(r, R.id.tv_comment_des));
        assertTrue(r.findViewById(R.id.iv_star5).isSelected());
    }

    private TaskMemberFragment members(String taskId, String student) {
        // Only this student has checked in when the details open; the member tab is then selected
        // and its fragment returned.
        server.tasks.checkIn(taskId, student, "今天读书了", "1", server.host() + "/files/task_cover.png");
        TaskDetailsActivity a = Robolectric.buildActivity(TaskDetailsActivity.class, new Intent().putExtra("taskId", taskId)).setup().get();
        click(a.findViewById(R.id.tv_member));
        return (TaskMemberFragment) fragment(a, TaskMemberFragment.class);
    }

    @Test
    public void showsFinishedAndUnfinishedMembersOfADay() throws Exception {
        teacherWithClass("13950000009");
        String taskId = task("成员任务", day(0), day(2));
        String done = student("13950000091");
        student("13950000092");
        TaskMemberFragment f = members(taskId, done);
        View v = f.requireView();
        // The tab labels carry the counts: one finished and one unfinished member.
        await(() -> text(v, R.id.tv_over).equals("已完成(1)") && text(v, R.id.tv_not_over).equals("未完成(1)"));
        assertEquals(day(0), text(v, R.id.tv_time));
        // Picking today's date again loads the finished and unfinished lists shown below.
        click(v.findViewById(R.id.tv_time));
        pickDate(0);
        RecyclerView over = list(fragment(f.requireActivity(), TaskMemberOverFragment.class));
        RecyclerView notOver = list(fragment(f.requireActivity(), TaskMemberNotOverFragment.class));
        await(() -> count(over) == 1 && count(notOver) == 1);
        assertEquals("用户0091", text(row(over, 0), R.id.tv_name));
        assertEquals("共完成1次打卡", text(row(over, 0), R.id.tv_num));
        assertEquals("用户0092", text(row(notOver, 0), R.id.tv_name));
        click(row(over, 0));
        Intent open = shadowOf(f.requireActivity()).getNextStartedActivity();
        assertEquals(MemberDynamicActivity.class.getName(), open.getComponent().getClassName());
        // The member row opens that member's check-ins, with the member's id as the userId extra.
        assertEquals(done, open.getStringExtra("userId"));
    }

    @Test
    public void remindsUnfinishedMember() throws Exception {
        teacherWithClass("13950000010");
        String taskId = task("提醒任务", day(0), day(2));
        String late = student("13950000101");
        TaskMemberFragment f = members(taskId, student("13950000102"));
        RecyclerView notOver = list(fragment(f.requireActivity(), TaskMemberNotOverFragment.class));
        await(() -> count(notOver) == 1);
        // The remind button is shown on the unfinished member's row.
        View remind = row(notOver, 0).findViewById(R.id.tv_tixing);
        assertEquals(View.VISIBLE, remind.getVisibility());
        click(remind);
        // The reminder arrives as a private message in the late student's conversation "qr" plus
        // the teacher id, and it names the task.
        await(() -> server.im.messagesOf(late, "PRIVATE", "qr" + teacherId).size() == 1);
        assertTrue(server.im.messagesOf(late, "PRIVATE", "qr" + teacherId).get(0).content.contains("提醒任务"));
    }

    @Test
    public void classPickerLoadsThePageAFailedLoadMoreMissed() throws Exception {
        teacherWithClass("13951000001");
        // Twenty more classes plus the teacher's own make 21. The first page holds 20, so a
        // successful retry brings the total to 21.
        for (int i = 0; i < 20; i++) {
            List<List<Object>> calls = new ArrayList<>();
            new CreateClassPresenter(ui(CreateClassUi.class, calls)).createClass(new ClassBean());
            awaitCall(calls, "onCreateClass");
        }
        ClassSelectActivity a = Robolectric.buildActivity(ClassSelectActivity.class).setup().get();
        RecyclerView classes = a.findViewById(R.id.rv_data);
        await(() -> count(classes) == 20);
        TestSupport.loadMoreAfterAFailure(classes, 21);
    }

    @Test
    public void myTaskListsLoadThePageAFailedLoadMoreMissed() throws Exception {
        teacherWithClass("13951000002");
        // Eleven past tasks appear both under All and under Ended, each with a first page of 10.
        for (int i = 0; i < 11; i++) {
            task("过期的任务" + i, "2020-01-01", "2020-01-02");
        }
        MyTaskActivity a = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        RecyclerView all = list(fragment(a, MyTaskAllFragment.class));
        RecyclerView ended = list(fragment(a, MyTaskEndFragment.class));
        await(() -> count(all) == 10 && count(ended) == 10);
        TestSupport.loadMoreAfterAFailure(all, 11);
        // Switches to the Ended tab before its load-more is tried.
        click(a.findViewById(R.id.tv_end));
        TestSupport.loadMoreAfterAFailure(ended, 11);
    }

    @Test
    public void feedAndMemberCheckInsLoadThePageAFailedLoadMoreMissed() throws Exception {
        teacherWithClass("13951000003");
        String taskId = task("打卡任务", day(0), day(2));
        String s = student("13951000031");
        // Eleven check-ins by one student fill a first page of 10 in both the feed and that
        // student's own list.
        for (int i = 0; i < 11; i++) {
            server.tasks.checkIn(taskId, s, "第" + i + "次打卡", "1", server.host() + "/files/task_cover.png");
        }
        TaskDetailsActivity a = Robolectric.buildActivity(TaskDetailsActivity.class, new Intent().putExtra("taskId", taskId)).setup().get();
        RecyclerView feed = a.findViewById(R.id.rv_data);
        await(() -> count(feed) == 10);
        TestSupport.loadMoreAfterAFailure(feed, 11);
        click(row(feed, 0));
        Activity m = Robolectric.buildActivity(MemberDynamicActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        RecyclerView mine = m.findViewById(R.id.rv_data);
        await(() -> count(mine) == 10);
        TestSupport.loadMoreAfterAFailure(mine, 11);
    }

    @Test
    public void memberListsLoadThePageAFailedLoadMoreMissed() throws Exception {
        teacherWithClass("13951000004");
        String taskId = task("成员任务", day(0), day(2));
        // Each pass adds one student who checked in and one who did not.
        for (int i = 10; i < 20; i++) {
            server.tasks.checkIn(taskId, student("139510041" + i), "今天读书了", "1", server.host() + "/files/task_cover.png");
            student("139510042" + i);
        }
        student("13951004220");
        // One more of each kind makes 11 finished and 11 unfinished members, one more than the
        // first page of 10.
        TaskMemberFragment f = members(taskId, student("13951004120"));
        RecyclerView over = list(fragment(f.requireActivity(), TaskMemberOverFragment.class));
        RecyclerView notOver = list(fragment(f.requireActivity(), TaskMemberNotOverFragment.class));
        await(() -> count(over) == 10 && count(notOver) == 10);
        TestSupport.loadMoreAfterAFailure(over, 11);
        // Switches to the unfinished tab before its load-more is tried.
        click(f.requireView().findViewById(R.id.tv_not_over));
        TestSupport.loadMoreAfterAFailure(notOver, 11);
    }

    @Test
    public void recreatedDetailsKeepOnePageOfEachTab() throws Exception {
        teacherWithClass("13951000005");
        String taskId = task("旋转任务", day(0), day(2));
        ActivityController<TaskDetailsActivity> c = Robolectric.buildActivity(TaskDetailsActivity.class, new Intent().putExtra("taskId", taskId)).setup();
        click(c.get().findViewById(R.id.tv_member));
        // Recreating the activity restores its fragments; selecting the member tab again must not
        // add a second copy of any page.
        c.recreate();
        click(c.get().findViewById(R.id.tv_member));
        List<String> pages = new ArrayList<>();
        for (FragmentManager fm : Arrays.asList(c.get().getSupportFragmentManager(),
                fragment(c.get(), TaskMemberFragment.class).getChildFragmentManager())) {
            for (Fragment p : fm.getFragments()) {
                // Only fragments in the page container are counted, taken from both the activity's
                // manager and the member fragment's child manager.
                if (p.getId() == R.id.fl_page) {
                    pages.add(p.getClass().getSimpleName() + (p.isHidden() ? " hidden" : ""));
                }
            }
        }
        Collections.sort(pages);
        // Exactly one of each page is expected after recreation: the feed is hidden and, inside
        // the members page, the finished list is shown and the unfinished one hidden.
        assertEquals(Arrays.asList("TaskDynamicFragment hidden", "TaskMemberFragment",
                "TaskMemberNotOverFragment hidden", "TaskMemberOverFragment"), pages);
    }
}
