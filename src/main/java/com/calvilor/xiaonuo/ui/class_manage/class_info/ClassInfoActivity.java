/*
 * Shows a class's header details and switches between its dynamics and tasks tabs.
 * logicAfterInitView asks ClassInfoPresenter for the class, and onClassInfo fills the header,
 * stores the class and then selects the dynamics tab by calling onClick with tvDynamic. Both tab
 * fragments share the fl_page container; each is added once and afterwards hidden or shown within
 * a single transaction. The QR code and report actions do nothing until the class has loaded, and
 * ClassDynamicFragment calls showHideTop to collapse or restore the header.
 */
package com.calvilor.xiaonuo.ui.class_manage.class_info;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.ClassBean;
import com.calvilor.xiaonuo.bean.DisbandClassEvent;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.ClassInfoPresenter;
import com.calvilor.xiaonuo.ui.class_manage.ReportActivity;
import com.calvilor.xiaonuo.view.ClassInfoUi;
import com.bumptech.glide.Glide;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;
import com.solvanex.zorelib.utils.StatusBarUtil;
import com.solvanex.zorelib.utils.view.MyCircleImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassInfoActivity extends BaseActivity implements ClassInfoUi {

    @BindView(R.id.iv_avatar)
    MyCircleImageView ivAvatar;
    @BindView(R.id.iv_top_bg)
    ImageView ivTopBg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_people_num)
    TextView tvPeopleNum;
    @BindView(R.id.tv_dynamic)
    TextView tvDynamic;
    @BindView(R.id.tv_task)
    TextView tvTask;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.ll_top)
    LinearLayoutCompat llTop;


    private ClassInfoPresenter presenter;
    private FragmentManager mFragmentManager;
    /**
     * Starts as the "classId" extra and is then replaced by the id of the loaded class, which the
     * tabs, member list and QR code use.
     */
    private String mClassId;

    /**
     * The "targetId" extra, sent together with the class id in the info request.
     */
    private String mTargetId;

    /**
     * Tab fragments, created on first selection or recovered by tag after recreation; null means
     * not yet added.
     */
    private ClassDynamicFragment mClassDynamicFragment;
    private ClassTaskFragment mClassTaskFragment;

    @Override
    protected void logicBeforeInitView() {
        registerEventBus();
        StatusBarUtil.setTranslucentStatus(this);
        mFragmentManager = getSupportFragmentManager();
        // A recreated screen gets back the tabs the system restored.
        mClassDynamicFragment = (ClassDynamicFragment) mFragmentManager.findFragmentByTag("dynamic");
        mClassTaskFragment = (ClassTaskFragment) mFragmentManager.findFragmentByTag("task");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_class_info;
    }

    @Override
    protected BasePresenterCml getPresenter() {
        presenter = new ClassInfoPresenter(this);
        return presenter;
    }

    @Override
    protected void logicAfterInitView() {
        mClassId = getIntent().getStringExtra("classId");
        mTargetId = getIntent().getStringExtra("targetId");
        loading();
        presenter.getClassInfo(mClassId, mTargetId);
    }

    /**
     * The loaded class; it stays null until onClassInfo runs, which is why the code and report
     * actions check it.
     */
    private ClassBean mClassBean;

    /**
     * A class-disbanded event, delivered on the main thread, closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DisbandClassEvent entity) {
        finish();
    }

    @OnClick({R.id.fl_page, R.id.iv_back, R.id.tv_dynamic, R.id.tv_task, R.id.tv_report,
            R.id.tv_copy, R.id.iv_code, R.id.ll_people_all})
    public void onClick(View v) {
        //开启事务
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_code:
                if (mClassBean == null) return;
                startActivity(new Intent(ClassInfoActivity.this
                        , ClassCodeActivity.class)
                        .putExtra("avatar", "http://" + mClassBean.getHeadPortrait())
                        .putExtra("name", mClassBean.getName())
                        .putExtra("size", mClassBean.getStudentCount())
                        .putExtra("codeText",
                                "https://classroom.example/system/chat/join_class"
                                        + "?classId=" + mClassId
                                        + "&teacherId="
                                        + UserInfoHelper.getInstance().getUser().getId()));
                break;
            case R.id.tv_copy:
                //复制成功
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text shown in tvId, which holds the class number rather than
                // mClassId.
                ClipData clip = ClipData.newPlainText("class_id", tvId.getText().toString());
                clipboard.setPrimaryClip(clip);
                toastShort("复制成功");
                break;
            case R.id.ll_people_all:
                //群成员
                startActivity(new Intent(ClassInfoActivity.this, ClassMemberActivity.class)
                        .putExtra("classId", mClassId));
                break;
            case R.id.tv_report:
                if (mClassBean == null) return;
                // Opens the report screen with type "1" and the loaded class's name and id.
                startActivity(new Intent(ClassInfoActivity.this, ReportActivity.class)
                        .putExtra("type", "1")
                        .putExtra("name", mClassBean.getName())
                        .putExtra("id", mClassBean.getId()));
                break;
            case R.id.tv_dynamic:
                // initTopView hides both fragments first, then the chosen one is shown or added in
                // the same transaction, so only it stays visible. The tag lets logicBeforeInitView
                // find it again after recreation.
                initTopView(tvDynamic, transaction);
                if (mClassDynamicFragment == null) {
                    mClassDynamicFragment = new ClassDynamicFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("classId", mClassId);
                    mClassDynamicFragment.setArguments(bundle);
                    transaction.add(R.id.fl_page, mClassDynamicFragment, "dynamic");
                } else {
                    transaction.show(mClassDynamicFragment);
                }
                // commitAllowingStateLoss lets the switch go through even after state has been
                // saved, for example when onClassInfo arrives late, at the cost that the change
                // may not be restored.
                transaction.commitAllowingStateLoss();
                break;
            case R.id.tv_task:
                initTopView(tvTask, transaction);
                if (mClassTaskFragment == null) {
                    mClassTaskFragment = new ClassTaskFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("classId", mClassId);
                    mClassTaskFragment.setArguments(bundle);
                    transaction.add(R.id.fl_page, mClassTaskFragment, "task");
                } else {
                    transaction.show(mClassTaskFragment);
                }
                transaction.commitAllowingStateLoss();
                break;
        }
    }

    /**
     * Hides whichever tab fragments exist and moves the selected state to the given label; callers
     * then add or show the chosen fragment in the same transaction.
     */
    private void initTopView(TextView textView, FragmentTransaction transaction) {
        //隐藏其它Fragment
        if (mClassDynamicFragment != null) {
            transaction.hide(mClassDynamicFragment);
        }
        if (mClassTaskFragment != null) {
            transaction.hide(mClassTaskFragment);
        }
        //将选择状态归为默认
        tvDynamic.setSelected(false);
        tvTask.setSelected(false);
        //当前状态设置为选中
        textView.setSelected(true);
    }

    @Override
    public void onClassInfo(ClassBean entity) {
        dismissLoad();
        mClassBean = entity;
        // The same head portrait URL fills both the top background and the round avatar.
        Glide.with(this).load("http://" + entity.getHeadPortrait()).into(ivTopBg);
        Glide.with(this).load("http://" + entity.getHeadPortrait()).into(ivAvatar);
        tvName.setText(entity.getName());
        tvId.setText(entity.getClassNum());
        // The member count is filled into the people_num format string.
        tvPeopleNum.setText(getString(R.string.people_num, entity.getStudentCount()));
        tvDes.setText(entity.getBriefIntroduction());
        // mClassId is taken from the response so later actions use the id the server returned.
        mClassId = entity.getId();
        // The dynamics tab is selected only after the data arrives, so its fragment gets the final
        // class id; a repeated response just shows the existing fragment.
        onClick(tvDynamic);
    }

    @Override
    public void fail(int resultCode, String msg) {
        dismissLoad();
        toastShort(msg);
        if (resultCode == 401) {
            UserInfoHelper.getInstance().loginOut401();
        }
    }

    /**
     * VISIBLE or GONE, so hiding also gives the header's layout space to the list below.
     */
    public void showHideTop(boolean isShow) {
        llTop.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
