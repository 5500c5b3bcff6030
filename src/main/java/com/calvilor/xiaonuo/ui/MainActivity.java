package com.calvilor.xiaonuo.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.ClassBean;
import com.calvilor.xiaonuo.bean.MyUserInfo;
import com.calvilor.xiaonuo.bean.TaskTopBgBean;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.MainPresenter;
import com.calvilor.xiaonuo.ui.class_manage.MyClassActivity;
import com.calvilor.xiaonuo.ui.knowledge.DraftActivity;
import com.calvilor.xiaonuo.ui.knowledge.MyKnowledgeActivity;
import com.calvilor.xiaonuo.ui.msg.MessageActivity;
import com.calvilor.xiaonuo.ui.task.MyTaskActivity;
import com.calvilor.xiaonuo.ui.user.UpdateInfoActivity;
import com.calvilor.xiaonuo.ui.user.verified.VerifiedActivity;
import com.calvilor.xiaonuo.ui.user.verified.VerifiedStateActivity;
import com.calvilor.xiaonuo.view.MainUi;
import com.bumptech.glide.Glide;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;
import com.solvanex.zorelib.utils.SPtools;
import com.solvanex.zorelib.utils.StatusBarUtil;
import com.solvanex.zorelib.utils.view.MyCircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("all")
public class MainActivity extends BaseActivity implements MainUi {

    @BindView(R.id.iv_avatar)
    MyCircleImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_verified_text)
    TextView tvVerifiedText;
    @BindView(R.id.view_red)
    View viewRed;
    @BindView(R.id.tv_calss_unread_count)
    TextView tvClassUnReadCount;
    @BindView(R.id.rl_task_unread)
    RelativeLayout rlTaskUnRead;
    @BindView(R.id.tv_task_unread_count)
    TextView tvTaskUnReadCount;
    @BindView(R.id.rl_class_unread)
    RelativeLayout rlClassUnRead;

    private MyUserInfo mUserInfo;

    private MainPresenter presenter;

    @Override
    protected void logicBeforeInitView() {
        StatusBarUtil.setTranslucentStatus(this);
        registerEventBus();
    }

    @Override
    protected BasePresenterCml getPresenter() {
        presenter = new MainPresenter(this);
        return presenter;
    }

    @Override
    protected void logicAfterInitView() {
        RongIM.setConnectionStatusListener(status -> {
            switch (status) {
                case TOKEN_INCORRECT:
                case KICKED_OFFLINE_BY_OTHER_CLIENT:
                    UserInfoHelper.getInstance().loginOut401();
                    break;
            }
        });
        mHandler.postDelayed(mRunnable,3000);
        // user ids carry a two-character "qr" prefix
        RongUserInfoManager.getInstance().setUserInfoProvider(userId -> {
                                                                  presenter.getUserInfo(userId.substring(2));
                                                                  return null;
                                                              },
                                                              true);
        RongUserInfoManager.getInstance().setGroupInfoProvider(groupId -> {
                                                                   presenter.getClassInfo(groupId);
                                                                   return null;
                                                               },
                                                               true);
    }

    @Override
    protected void initData() {
        super.initData();
        mUserInfo = UserInfoHelper.getInstance().getUser();
        if (mUserInfo == null) {
            return;
        }
        final UserInfo userInfo = new UserInfo("qr" + mUserInfo.getId(),
                                               mUserInfo.getNickName(),
                                               Uri.parse(mUserInfo.getHeadPhoto()));
        RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
        RongIM.connect(mUserInfo.getToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode e) {

            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

            }
        });

        tvName.setText(mUserInfo.getNickName());
        tvId.setText("ID: " + mUserInfo.getUserNum());
        Glide.with(this)
             .load(mUserInfo.getHeadPhoto())
             .placeholder(R.mipmap.default_avatar_icon)
             .into(ivAvatar);
        switch (mUserInfo.getIsAuth()) {
            case 0:
                tvVerifiedText.setText("立即认证");
                break;
            case 1: //已认证
                tvVerifiedText.setText("已认证");
                break;
            case 2:
            case 3:
                tvVerifiedText.setText("立即认证");
                break;
        }
        long taskUnRead = Long.parseLong(mUserInfo.getStudentTaskCount());
        if (taskUnRead > 0) {
            rlTaskUnRead.setVisibility(View.VISIBLE);
            tvTaskUnReadCount.setText(taskUnRead > 99 ? "99+" : String.valueOf(taskUnRead));
        }else {
            rlTaskUnRead.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.tv_task,
            R.id.tv_workbench,
                     R.id.tv_my_class,
                     R.id.tv_knowledge,
                     R.id.tv_setting,
                     R.id.tv_draft,
                     R.id.iv_msg,
                     R.id.ll_update_info,
                     R.id.iv_quit,
                     R.id.ll_certification,
                     R.id.iv_avatar})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
            case R.id.ll_update_info:
                startActivity(new Intent(this, UpdateInfoActivity.class));
                break;
            case R.id.iv_msg:
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.iv_quit:
                showQuitDialog();
                break;
            case R.id.ll_certification:
                if (mUserInfo == null) {
                    return;
                }
                switch (mUserInfo.getIsAuth()) {
                    case 0:
                        startActivity(new Intent(this, VerifiedActivity.class));
                        break;
                    case 1: //已认证
                    case 2:
                    case 3:
                        startActivity(new Intent(this, VerifiedStateActivity.class));
                        break;
                }
                break;
            case R.id.tv_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.tv_draft:
                if(UserInfoHelper.getInstance().getUser().getIsAuth() == 1){
                    startActivity(new Intent(this, DraftActivity.class));
                }else {
                    loading();
                    presenter.getUserInfo(4);
                }
                break;
            case R.id.tv_knowledge:
                if(UserInfoHelper.getInstance().getUser().getIsAuth() == 1){
                    startActivity(new Intent(this, MyKnowledgeActivity.class));
                }else {
                    loading();
                    presenter.getUserInfo(3);
                }
                break;
            case R.id.tv_my_class:
                if(UserInfoHelper.getInstance().getUser().getIsAuth() == 1){
                    startActivity(new Intent(this, MyClassActivity.class));
                }else {
                    loading();
                    presenter.getUserInfo(1);
                }
                break;
            case R.id.tv_task:
                if(UserInfoHelper.getInstance().getUser().getIsAuth() == 1){
                    startActivity(new Intent(this, MyTaskActivity.class));
                }else {
                    loading();
                    presenter.getUserInfo(2);
                }
                break;
            case R.id.tv_workbench:
                startActivity(new Intent(this, WorkBenchActivity.class));
                break;
        }
    }

    @Override
    public void onUserInfo(int type) {
        dismissLoad();
        initData();
        if(type != 0) {
            if(mUserInfo.getIsAuth() != 1){
                toastShort("请先进行身份认证");
                return;
            }
        }
        switch (type){
            case 1:
                startActivity(new Intent(this, MyClassActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, MyTaskActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, MyKnowledgeActivity.class));
                break;
            case 4:
                startActivity(new Intent(this, DraftActivity.class));
                break;
        }
    }

    @Override
    public void onClassInfo(ClassBean classBean) {
        if (classBean == null) {
            return;
        }
        String classId = "qr_class" + classBean.getId();
        String className = classBean.getName();
        String classPhoto = "http://" + classBean.getHeadPortrait();
        final Group classInfo = new Group(classId, className, Uri.parse(classPhoto));
        RongUserInfoManager.getInstance().refreshGroupInfoCache(classInfo);
    }

    @Override
    public void onUserInfo(MyUserInfo myUserInfo) {
        if (myUserInfo == null) {
            return;
        }
        final UserInfo userInfo = new UserInfo("qr" + myUserInfo.getId(),
                                               myUserInfo.getNickName(),
                                               Uri.parse(myUserInfo.getHeadPhoto()));
        RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
    }

    @Override
    public void onTaskTopBg(TaskTopBgBean taskTopBgBean) {
        SPtools.put(this,"task_top_bg",taskTopBgBean.getPhoto());
    }

    Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mUserInfo != null) {
                presenter.getUserInfo(0);
                presenter.getTaskTopBg();
                RongIMClient.getInstance().getUnreadCount(new Conversation.ConversationType[]{Conversation.ConversationType.SYSTEM}, false, new RongIMClient.ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        viewRed.setVisibility(count > 0 || mUserInfo.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
                RongIMClient.getInstance().getUnreadCount(new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE}, false, new RongIMClient.ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        rlClassUnRead.setVisibility(count>0?View.VISIBLE:View.GONE);
                        
                        tvClassUnReadCount.setText(count > 99 ? "99+" : String.valueOf(count));
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
            }
            mHandler.postDelayed(this, 8000);
        }
    };

    public void showQuitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.quit_dialog_layout, null);
        final AlertDialog alertDialog = builder.setView(view).show();
        alertDialog.setCancelable(false);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                loading();
                presenter.loginOut();
            }
        });

    }

    @Override
    public void onLogout() {
        dismissLoad();
        UserInfoHelper.getInstance().loginOut();
        mHandler.removeCallbacks(mRunnable);
        finish();
    }

    @Override
    public void fail(int code, String msg) {
        dismissLoad();
        toastShort(msg);
        if(code == 401){
            UserInfoHelper.getInstance().loginOut401();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mRunnable);
    }


    private boolean isExit;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            toastShort("再按一次退出");
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }
}
