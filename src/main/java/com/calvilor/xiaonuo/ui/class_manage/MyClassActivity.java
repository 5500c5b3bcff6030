package com.calvilor.xiaonuo.ui.class_manage;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvilor.xiaonuo.R;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;

import io.rong.imkit.conversationlist.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 我的班级: the class group chats or the private chats in fl_page, the private unread count, and
 * the ways to create or search a class.
 */
public class MyClassActivity extends BaseActivity {
    FrameLayout flPage;
    TextView tvClassChat;
    TextView tvChat;
    RelativeLayout rlPrivateUnRead;
    TextView tvPrivateUnReadCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_class;
    }

    @Override
    protected BasePresenterCml getPresenter() {
        return null;
    }

    @Override
    protected void logicBeforeInitView() {
    }

    @Override
    protected void logicAfterInitView() {
        showPage(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadUnread();
    }

    /** The group chats (classChat) or the private chats. */
    private void showPage(boolean classChat) {
        tvClassChat.setSelected(classChat);
        tvChat.setSelected(!classChat);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_page, classChat ? new MyGroupListFragment() : new ConversationListFragment())
                .commit();
    }

    private void loadUnread() {
        RongIMClient.getInstance().getUnreadCount(new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE},
                false, new RongIMClient.ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        rlPrivateUnRead.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                        tvPrivateUnReadCount.setText(count > 99 ? "99+" : String.valueOf(count));
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
    }

    /** Marks every private conversation read, then shows the new count (and list). */
    private void clearUnread() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                for (Conversation c : conversations) {
                    RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE,
                            c.getTargetId(), System.currentTimeMillis(), null);
                }
                loadUnread();
                if (tvChat.isSelected()) {
                    showPage(false);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        }, Conversation.ConversationType.PRIVATE);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_class_chat:
                showPage(true);
                break;
            case R.id.tv_chat:
                showPage(false);
                break;
            case R.id.tv_clear:
                clearUnread();
                break;
            case R.id.tv_create:
                startActivity(new Intent(this, CreateClassActivity.class));
                break;
            case R.id.tv_search:
                startActivity(new Intent(this, SearchClassActivity.class));
                break;
            default:
                break;
        }
    }
}
