/*
 * Hosts the chat kit's conversation screen for one chat, chosen by the launching intent's
 * "targetId" and "ConversationType" extras. logicAfterInitView places a ConversationFragment and
 * sets the title from the kit's cached user or group info. For a chat that is not a group, it also
 * asks ChatPresenter for the user's profile, which comes back through onUserInfo and refreshes the
 * kit's user cache. Group chats show a class-info button instead. A kit-wide click listener sends
 * portrait taps to a private chat or a report screen, and sends image-text message taps through
 * the presenter to onTaskDetails or fail.
 */
package com.calvilor.xiaonuo.ui.class_manage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.MyUserInfo;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.ChatPresenter;
import com.calvilor.xiaonuo.ui.class_manage.class_info.ClassInfoActivity;
import com.calvilor.xiaonuo.ui.task.task_details.TaskDetailsActivity;
import com.calvilor.xiaonuo.view.ChatUi;
import com.google.gson.Gson;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;

import io.rong.imkit.IMCenter;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.Locale;

/**
 * 聊天界面
 */
public class ChatActivity extends BaseActivity implements ChatUi {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;

    /**
     * Set only inside getPresenter, which stores the new ChatPresenter and returns that same
     * instance; every presenter call in this class goes through this field.
     */
    private ChatPresenter presenter;

    @Override
    protected BasePresenterCml getPresenter() {
        return presenter = new ChatPresenter(this);
    }

    @Override
    protected void logicAfterInitView() {

        ConversationFragment fragment = new ConversationFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();
        Intent intent = getIntent();
        mTargetId = intent.getStringExtra("targetId");
        // The extra is upper-cased with a fixed locale, so a value such as "group" maps to GROUP;
        // Enum.valueOf throws when the name matches no conversation type.
        Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(intent.getStringExtra("ConversationType").toUpperCase(Locale.US));
        // A chat with no target id, or of any type other than GROUP, takes this branch.
        if (TextUtils.isEmpty(mTargetId) || !conversationType.equals(Conversation.ConversationType.GROUP)) {
            // The title falls back to the raw target id when the kit has no cached info for it
            // yet.
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(mTargetId);
            tvTitle.setText(userInfo == null ? mTargetId : userInfo.getName());
            tvRightText.setVisibility(View.GONE);
            // Drops the first two characters of the chat id: for "qr123" the presenter is asked
            // for user "123", and onUserInfo puts "qr" back.
            presenter.getUserInfo(mTargetId.substring(2));
        } else {
            Group groupInfo = RongUserInfoManager.getInstance().getGroupInfo(mTargetId);
            tvTitle.setText(groupInfo == null ? mTargetId : groupInfo.getName());
            // Only group chats show the right-hand text, which opens the class info screen.
            tvRightText.setVisibility(View.VISIBLE);
            tvRightText.setText("班级信息");
            fragment.getRongExtension();
        }


    }

    @Override
    protected void logicBeforeInitView() {

    }

    /**
     * Chat target read in logicAfterInitView and passed on by the class-info click.
     */
    private String mTargetId;

    @Override
    protected void initData() {
        // Set through a static IMCenter call, so it is not tied to this fragment instance; onResume
        // sets it again. A true return marks the event handled, and false leaves it to the chat kit.
        IMCenter.setConversationClickListener(new ConversationClickListener() {
            // 点击头像或昵称的回调
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId) {
                // In a group, tapping another member opens a private chat with them; tapping one's
                // own portrait, whose id is "qr" plus the signed-in user's id, does nothing.
                if (conversationType.equals(Conversation.ConversationType.GROUP) && !TextUtils.equals(userInfo.getUserId(), "qr" + UserInfoHelper.getInstance().getUser().getId())) {
                    RouteUtils.routeToConversationActivity(context, Conversation.ConversationType.PRIVATE, userInfo.getUserId(), null);
                }

                // Returned in every case, so the kit's own portrait handling never runs, in
                // private chats too.
                return true;
            }

            // 长按头像或昵称的回调
            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                // A long press on any portrait opens the report screen with the tapped user's name
                // and id.
                startActivity(new Intent(context, ReportActivity.class)
                        .putExtra("type", "2")
                        .putExtra("name", userInfo.getName())
                        .putExtra("id", userInfo.getUserId()));
                return true;
            }

            // 消息点击监听器。
            @Override
            public boolean onMessageClick(Context context, View view, Message message) {

                Log.e("sssss", new Gson().toJson(message));
                String objectName = message.getObjectName();
                // The message content's extra carries a task id; only messages whose object name
                // contains "ImgTextMsg" and whose extra is not empty are handled here.
                String taskId = message.getContent().getExtra();
                if (objectName.contains("ImgTextMsg") && !TextUtils.isEmpty(taskId)) {
                    // The loading indicator stays up until onTaskDetails or fail dismisses it.
                    loading();
                    presenter.getTaskDetails(taskId);

                    return true;
                }
                return false;
            }

            // 消息中连接的点击监听器。
            @Override
            public boolean onMessageLinkClick(Context context, String s, Message message) {
                return false;
            }

            // 消息长按的回调
            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                return true;
            }

            // 消息中阅读消息状态的点击监听器。
            @Override
            public boolean onReadReceiptStateClick(Context context, Message message) {
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is one for the whole chat kit: a chat opened over this one took it, so this
        // screen sets its own again when it comes back.
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @OnClick({R.id.iv_back, R.id.tv_right_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_text://班级信息
                // Passes the group id; this case is only reachable in group chats, since the text
                // is hidden otherwise.
                startActivity(new Intent(this, ClassInfoActivity.class).putExtra("targetId", mTargetId));
                break;
            default:
                break;
        }
    }

    @Override
    public void onUserInfo(MyUserInfo myUserInfo) {
        // Rebuilds the chat id as "qr" plus the app user id, matching the prefix stripped in
        // logicAfterInitView, so the kit's cached name and avatar for this chat's user are
        // replaced.
        UserInfo userInfo = new UserInfo("qr" + myUserInfo.getId(), myUserInfo.getNickName(), Uri.parse(myUserInfo.getHeadPhoto()));
        RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
    }

    @Override
    public void onTaskDetails(String id) {
        // Ends the loading started by a message tap, then opens the task by its id with type 1.
        dismissLoad();
        startActivity(new Intent(this, TaskDetailsActivity.class)
                .putExtra("taskId", id)
                .putExtra("type", 1));
    }

    @Override
    public void fail(int code, String msg) {
        dismissLoad();
        // Every failure ends loading, but only code 520 shows its message; other codes pass with
        // no feedback.
        if (code == 520) {
            toastShort(msg);
        }
    }
}
