/*
 * Robolectric tests that drive the class screens through their views: creating a class with
 * avatar, type and labels, searching and joining, class info with copy and QR code, recreation of
 * the info tabs, posting dynamics with pictures, likes and comments, the member list by role,
 * removal, disbanding, class tasks and reporting. Because the phone numbers OWNER, STUDENT and
 * PAGER are reused across tests, class names get a System.nanoTime suffix so that lookups by name,
 * such as classAsSeen, find only this test's class. Setup that is not under test, such as creating
 * tasks or dynamics, goes straight through presenters with recording UIs (ui plus awaitCall), and
 * only then is the screen opened. TestSupport supplies image hand-over (handOver with picture or
 * media), paging checks (loadMoreAfterAFailure) and row lookup.
 */
package com.calvilor.xiaonuo.ui.class_manage;

import static com.calvilor.xiaonuo.TestSupport.click;
import static com.calvilor.xiaonuo.TestSupport.awaitToast;
import static com.calvilor.xiaonuo.TestSupport.await;
import static com.calvilor.xiaonuo.TestSupport.awaitCall;
import static com.calvilor.xiaonuo.TestSupport.awaitPicture;
import static com.calvilor.xiaonuo.TestSupport.loadMoreAfterAFailure;
import static com.calvilor.xiaonuo.TestSupport.classAsSeen;
import static com.calvilor.xiaonuo.TestSupport.handOver;
import static com.calvilor.xiaonuo.TestSupport.media;
import static com.calvilor.xiaonuo.TestSupport.newClass;
import static com.calvilor.xiaonuo.TestSupport.next;
import static com.calvilor.xiaonuo.TestSupport.nextIntent;
import static com.calvilor.xiaonuo.TestSupport.pick;
import static com.calvilor.xiaonuo.TestSupport.picture;
import static com.calvilor.xiaonuo.TestSupport.row;
import static com.calvilor.xiaonuo.TestSupport.text;
import static com.calvilor.xiaonuo.TestSupport.login;
import static com.calvilor.xiaonuo.TestSupport.server;
import static com.calvilor.xiaonuo.TestSupport.ui;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.ClassBean;
import com.calvilor.xiaonuo.bean.ClassDynamicListBean;
import com.calvilor.xiaonuo.presenter.ClassDynamicPresenter;
import com.calvilor.xiaonuo.presenter.CreateTaskPresenter;
import com.calvilor.xiaonuo.presenter.PushClassDynamicPresenter;
import com.calvilor.xiaonuo.ui.class_manage.class_info.ClassCodeActivity;
import com.calvilor.xiaonuo.ui.class_manage.class_info.ClassDynamicFragment;
import com.calvilor.xiaonuo.ui.class_manage.class_info.ClassInfoActivity;
import com.calvilor.xiaonuo.ui.class_manage.class_info.ClassMemberActivity;
import com.calvilor.xiaonuo.ui.class_manage.class_info.ClassTaskFragment;
import com.calvilor.xiaonuo.ui.task.task_details.TaskDetailsActivity;
import com.calvilor.xiaonuo.ui.user.UpdateInfoActivity;
import com.calvilor.xiaonuo.view.ClassDynamicUi;
import com.calvilor.xiaonuo.view.CreateTaskUi;
import com.calvilor.xiaonuo.view.PushClassDynamicUi;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The class screens (#7) driven as a user would, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ClassScreensTest {
    private static final String OWNER = "13700000001";
    private static final String STUDENT = "13700000002";
    /**
     * PAGER is the account used by the paging, cropping and recreation tests.
     */
    private static final String PAGER = "13707000001";

    /** A class of the logged-in owner, with new users added by the server at the given positions. */
    private static ClassBean classWith(String... positions) throws Exception {
        // Each new member is registered with "139" plus the low eight digits of nanoTime. For
        // example, a nanoTime of 123456789012 gives 56789012 and the phone "13956789012".
        ClassBean cls = newClass("成员班" + System.nanoTime());
        for (String position : positions) {
            String id = server().accounts.register("139" + (System.nanoTime() % 100000000), "pw", "app_teacher_user");
            // Each position string is applied as given; elsewhere in these tests "3" is a student
            // and "2" a tutor.
            server().classes.addMember(cls.getId(), id, position);
        }
        return cls;
    }

    private static RecyclerView members(ClassMemberActivity members) {
        RecyclerView rv = members.findViewById(R.id.rv_data);
        // The adapter is attached only once the member list has loaded.
        await(() -> rv.getAdapter() != null);
        return rv;
    }

    /** Waits for the newest dialog holding view id and returns it. */
    private static Dialog dialogWith(int id) {
        // Earlier dialogs may still be the latest, so the wait also requires the wanted view id
        // inside the dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static ClassInfoActivity openInfo(String classId) {
        ClassInfoActivity info = Robolectric.buildActivity(ClassInfoActivity.class,
                new Intent().putExtra("classId", classId)).setup().get();
        // Waits until at least one tab fragment is attached, since tests reach into getFragments()
        // right after.
        await(() -> info.getSupportFragmentManager().getFragments().size() > 0);
        return info;
    }

    @Test
    public void createAClass() throws Exception {
        login(OWNER);
        CreateClassActivity create = Robolectric.buildActivity(CreateClassActivity.class).setup().get();
        click(create.findViewById(R.id.iv_class_avatar));
        // The tv_mr option of the avatar sheet opens the preset photo picker.
        click(dialogWith(R.id.tv_mr).findViewById(R.id.tv_mr));
        SelectClassPhotoActivity photos = next(create, SelectClassPhotoActivity.class);
        RecyclerView grid = photos.findViewById(R.id.rv_data);
        await(() -> grid.getAdapter() != null);
        click(row(grid, 1));
        assertTrue(photos.isFinishing());
        Intent picked = shadowOf(photos).getResultIntent();
        // Picking row 1 is expected to return the class_2.png preset as the url extra.
        assertTrue(picked.getStringExtra("url").endsWith("/files/class_2.png"));
        // Robolectric does not pass results back between activities, so the picker's result is fed
        // to the create screen by hand under request code 1010.
        shadowOf(create).receiveResult(new Intent(create, SelectClassPhotoActivity.class), 1010, picked);

        click(create.findViewById(R.id.tv_class_type));
        click(row(dialogWith(R.id.iv_close).findViewById(R.id.rv_data), 1));
        assertEquals("言语康复", ((TextView) create.findViewById(R.id.tv_class_type)).getText().toString());
        click(create.findViewById(R.id.tv_class_label));
        Dialog labels = dialogWith(R.id.tv_confirm);
        // Labels 0 and 2 are ticked; the field then shows them joined by a comma in that order.
        click(row(labels.findViewById(R.id.rv_data), 0));
        click(row(labels.findViewById(R.id.rv_data), 2));
        click(labels.findViewById(R.id.tv_confirm));
        assertEquals("居家训练,老年护理", ((TextView) create.findViewById(R.id.tv_class_label)).getText().toString());

        click(create.findViewById(R.id.tv_create));
        // Creating with an empty name is refused by a toast before any request is made.
        assertEquals("缺少班级名称", ShadowToast.getTextOfLatestToast());
        String name = "康复一班" + System.nanoTime();
        ((EditText) create.findViewById(R.id.et_class_name)).setText(name);
        ((EditText) create.findViewById(R.id.et_des)).setText("每天练习");
        click(create.findViewById(R.id.tv_create));
        awaitToast("班级创建成功");
        assertTrue(create.isFinishing());
        // classAsSeen finds the class by its unique name, so the saved avatar and introduction can
        // be checked.
        ClassBean made = classAsSeen(name);
        assertTrue(made.getHeadPortrait().endsWith("/files/class_2.png"));
        assertEquals("每天练习", made.getBriefIntroduction());
    }

    /** Plays a cropped-only picture through the avatar sheet's option; it is uploaded and shown. */
    private static void cropAvatarWith(int option) throws Exception {
        login(PAGER);
        CreateClassActivity create = Robolectric.buildActivity(CreateClassActivity.class).setup().get();
        click(create.findViewById(R.id.iv_class_avatar));
        // Counts stored files before the picture goes in, so the assertion below proves exactly
        // one upload.
        int stored = server().storage.files().size();
        // picture(true) is handed to the sheet option given by the caller, so one helper covers
        // both the camera and the gallery path.
        handOver(dialogWith(option).findViewById(option), picture(true));
        awaitPicture(create.findViewById(R.id.iv_class_avatar));
        assertEquals(stored + 1, server().storage.files().size());
    }

    @Test
    public void aCroppedCameraPictureBecomesTheClassAvatar() throws Exception {
        cropAvatarWith(R.id.tv_pz);
    }

    @Test
    public void aCroppedGalleryPictureBecomesTheClassAvatar() throws Exception {
        cropAvatarWith(R.id.tv_xc);
    }

    @Test
    public void searchAndAskToJoin() throws Exception {
        login(OWNER);
        String name = "加入班" + System.nanoTime();
        newClass(name);
        login(STUDENT);
        SearchClassActivity search = Robolectric.buildActivity(SearchClassActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.rv_search);
        ((EditText) search.findViewById(R.id.et_search)).setText(name);
        click(search.findViewById(R.id.tv_search));
        await(() -> list.getAdapter() != null);
        // Before applying, the searched class shows the joinable status text.
        assertEquals("可加入", ((TextView) row(list, 0).findViewById(R.id.tv_status)).getText().toString());
        click(row(list, 0));
        JoinClassActivity join = next(search, JoinClassActivity.class);
        assertEquals(name, ((TextView) join.findViewById(R.id.tv_name)).getText().toString());
        ((EditText) join.findViewById(R.id.et_remark)).setText("我是学员");
        click(join.findViewById(R.id.tv_join));
        awaitToast("申请已提交，等待管理审核");
        assertTrue(join.isFinishing());
        // After applying, the class as seen by the applicant has status "2".
        assertEquals("2", classAsSeen(name).getClassStatus());
    }

    @Test
    public void aFailedNextPageOfSearchedClassesLoadsOnRetry() throws Exception {
        login(PAGER);
        String name = "翻页班" + System.nanoTime();
        // Eleven classes share the name prefix, so the search results need more than one page,
        // which loadMoreAfterAFailure checks.
        for (int i = 0; i < 11; i++) {
            newClass(name + "-" + i);
        }
        SearchClassActivity search = Robolectric.buildActivity(SearchClassActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.rv_search);
        ((EditText) search.findViewById(R.id.et_search)).setText(name);
        click(search.findViewById(R.id.tv_search));
        await(() -> list.getAdapter() != null);
        loadMoreAfterAFailure(list, 11);
    }

    @Test
    public void classInfoCopyAndQrCode() throws Exception {
        String me = login(OWNER);
        ClassBean cls = newClass("信息班" + System.nanoTime());
        ClassInfoActivity info = openInfo(cls.getId());
        assertEquals(cls.getName(), ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        // A new class counts only its owner.
        assertEquals("1人", ((TextView) info.findViewById(R.id.tv_people_num)).getText().toString());
        click(info.findViewById(R.id.tv_copy));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the class number on the clipboard.
        assertEquals(cls.getClassNum(), clip.getPrimaryClip().getItemAt(0).getText().toString());

        click(info.findViewById(R.id.iv_code));
        ClassCodeActivity code = next(info, ClassCodeActivity.class);
        // The QR text ends with a query naming the class and, as teacherId, the logged-in owner's
        // id.
        assertTrue(code.getIntent().getStringExtra("codeText").endsWith("?classId=" + cls.getId() + "&teacherId=" + me));
        assertEquals("群成员：1人", ((TextView) code.findViewById(R.id.tv_num)).getText().toString());
        assertNotNull(((ImageView) code.findViewById(R.id.iv_code)).getDrawable());
    }

    @Test
    public void aRecreatedClassInfoKeepsOneOfEachTab() throws Exception {
        login(PAGER);
        ClassBean cls = newClass("重建班" + System.nanoTime());
        ActivityController<ClassInfoActivity> controller = Robolectric.buildActivity(ClassInfoActivity.class,
                new Intent().putExtra("classId", cls.getId())).setup();
        // The dynamics tab is selected by default once the screen has loaded.
        await(() -> controller.get().findViewById(R.id.tv_dynamic).isSelected());
        click(controller.get().findViewById(R.id.tv_task));
        // Recreating after switching to the task tab checks that restored fragments are not added
        // a second time.
        controller.recreate();
        ClassInfoActivity info = controller.get();
        await(() -> cls.getName().equals(((TextView) info.findViewById(R.id.tv_name)).getText().toString()));
        // Runs pending fragment transactions so that restored and re-added fragments are all
        // attached before they are counted.
        info.getSupportFragmentManager().executePendingTransactions();
        List<Fragment> dynamic = new ArrayList<>();
        List<Fragment> task = new ArrayList<>();
        for (Fragment f : info.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClassDynamicFragment) {
                dynamic.add(f);
            } else if (f instanceof ClassTaskFragment) {
                task.add(f);
            }
        }
        assertEquals(1, dynamic.size());
        assertEquals(1, task.size());
        // fl_page must hold exactly two children, one per tab.
        assertEquals(2, ((ViewGroup) info.findViewById(R.id.fl_page)).getChildCount());
        // After recreation the dynamics tab is the one shown again, not the task tab that was
        // selected before.
        assertEquals(View.VISIBLE, dynamic.get(0).getView().getVisibility());
        assertEquals(View.GONE, task.get(0).getView().getVisibility());
    }

    @Test
    public void postADynamicWithTwoPictures() throws Exception {
        login(OWNER);
        String classId = newClass("发布班" + System.nanoTime()).getId();
        PushClassDynamicActivity push = Robolectric.buildActivity(PushClassDynamicActivity.class,
                new Intent().putExtra("classId", classId)).setup().get();
        int stored = server().storage.files().size();
        // Two files are handed to the add button in row 0 of the image grid; each is uploaded when
        // the post is pushed, hence stored + 2 below.
        handOver(row(push.findViewById(R.id.rv_image), 0).findViewById(R.id.iv_add_image),
                media(".png", new byte[]{1, 2, 3}), media(".png", new byte[]{1, 2, 3}));
        ((EditText) push.findViewById(R.id.et_des)).setText("今天的训练");
        click(push.findViewById(R.id.tv_push));
        awaitToast("发布成功");
        assertTrue(push.isFinishing());
        assertEquals(stored + 2, server().storage.files().size());
        List<List<Object>> calls = new ArrayList<>();
        new ClassDynamicPresenter(ui(ClassDynamicUi.class, calls)).getClassDynamic(classId, 1);
        ClassDynamicListBean.ClassDynamicBean d = ((ClassDynamicListBean) awaitCall(calls, "onClassDynamic").get(1)).getRows().get(0);
        assertEquals("今天的训练", d.getNeedTitle());
        assertEquals(2, d.getPictures().size());
    }

    @Test
    public void postADynamicWithACroppedPicture() throws Exception {
        login(PAGER);
        String classId = newClass("裁剪图班" + System.nanoTime()).getId();
        PushClassDynamicActivity push = Robolectric.buildActivity(PushClassDynamicActivity.class,
                new Intent().putExtra("classId", classId)).setup().get();
        handOver(row(push.findViewById(R.id.rv_image), 0).findViewById(R.id.iv_add_image), picture(true));
        awaitPicture(row(push.findViewById(R.id.rv_image), 0).findViewById(R.id.iv_image));
        ((EditText) push.findViewById(R.id.et_des)).setText("裁剪过的图");
        // The stored count is taken after the cropped picture is shown, so the single new file
        // proves it is uploaded when the post is pushed.
        int stored = server().storage.files().size();
        click(push.findViewById(R.id.tv_push));
        awaitToast("发布成功");
        assertEquals(stored + 1, server().storage.files().size());
    }

    @Test
    public void membersByRole() throws Exception {
        login(OWNER);
        Activity update = Robolectric.buildActivity(UpdateInfoActivity.class).setup().get();
        // The owner saves an avatar first, so row 0's avatar has a picture to load.
        pick(update, R.id.ll_update_avatar);
        click(update, R.id.tv_save);
        awaitToast("保存成功");
        // Positions "3", "2", "3" add two students and one tutor, so with the owner there are four
        // rows.
        ClassBean cls = classWith("3", "2", "3");
        ClassMemberActivity members = Robolectric.buildActivity(ClassMemberActivity.class,
                new Intent().putExtra("classId", cls.getId())).setup().get();
        RecyclerView rv = members(members);
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("群主", text(row(rv, 0), R.id.tv_letter));
        assertEquals("导师", text(row(rv, 1), R.id.tv_letter));
        // Students are grouped under a letter header; row 3 has the same letter as row 2, so its
        // header is hidden.
        assertEquals("Y", text(row(rv, 2), R.id.tv_letter));
        assertEquals(View.GONE, row(rv, 3).findViewById(R.id.tv_letter).getVisibility());
        awaitPicture(row(rv, 0).findViewById(R.id.iv_avatar));
        // Only the owner is shown the edit and disband controls.
        assertEquals(View.VISIBLE, members.findViewById(R.id.tv_right_text).getVisibility());
        assertEquals(View.VISIBLE, members.findViewById(R.id.tv_disband).getVisibility());
    }

    @Test
    public void removeAStudent() throws Exception {
        login(OWNER);
        ClassBean cls = classWith("3");
        ClassMemberActivity members = Robolectric.buildActivity(ClassMemberActivity.class,
                new Intent().putExtra("classId", cls.getId())).setup().get();
        RecyclerView rv = members(members);
        // tv_right_text enters selection mode, in which row clicks select rows instead of opening
        // chats.
        click(members.findViewById(R.id.tv_right_text));
        click(row(rv, 0));
        // The owner's row cannot be selected for removal and shows a toast instead.
        assertEquals("群主不可删除", ShadowToast.getTextOfLatestToast());
        click(row(rv, 1));
        assertTrue(row(rv, 1).findViewById(R.id.iv_select).isSelected());
        click(members.findViewById(R.id.tv_delete));
        Dialog ask = dialogWith(R.id.tv_confirm);
        assertEquals("确认将该学员从本群中移除?", text(ask.getWindow().getDecorView(), R.id.tv_text));
        click(ask.findViewById(R.id.tv_confirm));
        // After confirmation the list shrinks to the owner's row alone.
        await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(1, classAsSeen(cls.getName()).getStudentCount());
    }

    @Test
    public void disbandAClass() throws Exception {
        login(OWNER);
        ClassBean cls = newClass("解散班" + System.nanoTime());
        ClassInfoActivity info = openInfo(cls.getId());
        click(info.findViewById(R.id.ll_people_all));
        ClassMemberActivity members = next(info, ClassMemberActivity.class);
        members(members);
        click(members.findViewById(R.id.tv_disband));
        // Disbanding needs the confirm button of the dialog that opens.
        click(dialogWith(R.id.tv_confirm).findViewById(R.id.tv_confirm));
        awaitToast("班级解散成功");
        assertTrue(members.isFinishing());
        // Disbanding finishes both the member screen and the info screen under it.
        assertTrue(info.isFinishing());
        // A disbanded class is no longer found by name.
        assertNull(classAsSeen(cls.getName()));
    }

    /** Opens the class info of a new class holding one dynamic; returns its dynamics list. */
    private static RecyclerView dynamics() throws Exception {
        login(OWNER);
        String classId = newClass("动态班" + System.nanoTime()).getId();
        List<List<Object>> calls = new ArrayList<>();
        // The dynamic is posted through the presenter with no pictures, before the info screen
        // opens.
        new PushClassDynamicPresenter(ui(PushClassDynamicUi.class, calls)).pushClassDynamic(classId, "练习打卡", new ArrayList<>());
        awaitCall(calls, "onPushSuccess");
        // Fragment 0 is the dynamics tab.
        RecyclerView rv = openInfo(classId).getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_data);
        await(() -> rv.getAdapter() != null);
        return rv;
    }

    @Test
    public void likeAndUnlike() throws Exception {
        RecyclerView rv = dynamics();
        assertEquals("练习打卡", text(row(rv, 0), R.id.tv_content));
        assertEquals("点赞 0", text(row(rv, 0), R.id.tv_like_num));
        // A click likes the post and a second click takes the like back, and the count follows
        // each time.
        click(row(rv, 0).findViewById(R.id.tv_like_num));
        await(() -> text(row(rv, 0), R.id.tv_like_num).equals("已赞 1"));
        click(row(rv, 0).findViewById(R.id.tv_like_num));
        await(() -> text(row(rv, 0), R.id.tv_like_num).equals("点赞 0"));
    }

    /** Types into the comment popup and sends it. */
    private static void send(String text) {
        // The comment box is a popup window, so it is found through the application's latest popup
        // rather than through the activity.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.et_comment)).setText(text);
        click(pop.findViewById(R.id.iv_send));
    }

    @Test
    public void commentAndReply() throws Exception {
        RecyclerView rv = dynamics();
        click(row(rv, 0).findViewById(R.id.iv_comment));
        send("加油");
        await(() -> ((RecyclerView) row(rv, 0).findViewById(R.id.rv_comment)).getAdapter().getItemCount() == 1);
        // Clicking an existing comment opens the popup again, this time as a reply to that
        // comment.
        click(row(row(rv, 0).findViewById(R.id.rv_comment), 0));
        send("谢谢");
        await(() -> ((RecyclerView) row(rv, 0).findViewById(R.id.rv_comment)).getAdapter().getItemCount() == 2);
        View reply = row(row(rv, 0).findViewById(R.id.rv_comment), 1);
        // The reply text names the author of the comment being replied to; the expected default
        // name ends with the last four digits of OWNER.
        assertEquals("回复用户0001：谢谢", text(reply, R.id.tv_comment_text));
    }

    @Test
    public void aFailedNextPageOfClassDynamicsLoadsOnRetry() throws Exception {
        login(PAGER);
        String classId = newClass("翻页动态班" + System.nanoTime()).getId();
        for (int i = 0; i < 11; i++) {
            List<List<Object>> calls = new ArrayList<>();
            new PushClassDynamicPresenter(ui(PushClassDynamicUi.class, calls)).pushClassDynamic(classId, "打卡" + i, new ArrayList<>());
            awaitCall(calls, "onPushSuccess");
        }
        // Eleven dynamics are posted so that the list needs a second page.
        RecyclerView rv = openInfo(classId).getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_data);
        await(() -> rv.getAdapter() != null);
        loadMoreAfterAFailure(rv, 11);
    }

    @Test
    public void classTasks() throws Exception {
        login(OWNER);
        ClassBean cls = newClass("任务班" + System.nanoTime());
        List<List<Object>> calls = new ArrayList<>();
        // The first argument is null here, whereas the other tests that create tasks pass an empty
        // string.
        new CreateTaskPresenter(ui(CreateTaskUi.class, calls)).createClassTask(null, Collections.singletonList(Long.valueOf(cls.getId())),
                "每日训练", "2030-01-01", "2030-01-31", "拉伸", "<p>每天拉伸</p>", "", "", "1", "0");
        awaitCall(calls, "onCreateClassTask");
        ClassInfoActivity info = openInfo(cls.getId());
        click(info.findViewById(R.id.tv_task));
        assertTrue(info.findViewById(R.id.tv_task).isSelected());
        // Fragment 1 is the task tab, which is added only after tv_task has been clicked.
        RecyclerView rv = info.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rv_data);
        await(() -> rv.getAdapter() != null);
        assertEquals("每日训练", text(row(rv, 0), R.id.tv_title));
        click(row(rv, 0));
        // The click must start TaskDetailsActivity with a taskId extra; only the intent is
        // checked, and no activity is built.
        assertNotNull(nextIntent(info, TaskDetailsActivity.class).getStringExtra("taskId"));
    }

    @Test
    public void aFailedNextPageOfClassTasksLoadsOnRetry() throws Exception {
        login(PAGER);
        ClassBean cls = newClass("翻页任务班" + System.nanoTime());
        for (int i = 0; i < 11; i++) {
            List<List<Object>> calls = new ArrayList<>();
            new CreateTaskPresenter(ui(CreateTaskUi.class, calls)).createClassTask(null, Collections.singletonList(Long.valueOf(cls.getId())),
                    "训练" + i, "2030-01-01", "2030-01-31", "拉伸", "<p>拉伸</p>", "", "", "1", "0");
            awaitCall(calls, "onCreateClassTask");
        }
        ClassInfoActivity info = openInfo(cls.getId());
        click(info.findViewById(R.id.tv_task));
        RecyclerView rv = info.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rv_data);
        await(() -> rv.getAdapter() != null);
        loadMoreAfterAFailure(rv, 11);
    }

    @Test
    public void reportAClass() throws Exception {
        login(OWNER);
        ClassBean cls = newClass("举报班" + System.nanoTime());
        ClassInfoActivity info = openInfo(cls.getId());
        click(info.findViewById(R.id.tv_report));
        ReportActivity report = next(info, ReportActivity.class);
        assertEquals(cls.getName(), ((TextView) report.findViewById(R.id.tv_name)).getText().toString());
        click(report.findViewById(R.id.tv_submit));
        // Submitting with an empty description is refused by a toast.
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.et_des)).setText("发布广告");
        click(report.findViewById(R.id.tv_submit));
        // A successful submit shows a confirmation dialog, which is waited for before reading the
        // server's complaints.
        dialogWith(R.id.tv_confirm);
        JsonObject last = server().classes.complaints.get(server().classes.complaints.size() - 1);
        // A class report records the class id as conversationId, whereas a report from a chat
        // portrait records the user's id.
        assertEquals(cls.getId(), last.get("conversationId").getAsString());
        assertEquals("发布广告", last.get("reason").getAsString());
    }
}
