package com.calvilor.xiaonuo.ui.class_manage;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.ClassBean;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.JoinClassPresenter;
import com.calvilor.xiaonuo.view.JoinClassUi;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;
import com.solvanex.zorelib.utils.view.MyCircleImageView;

/**
 * Asks to join the class passed as the "classBean" extra, with an optional remark; closes once
 * the request is sent.
 */
public class JoinClassActivity extends BaseActivity implements JoinClassUi {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_avatar)
    MyCircleImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.et_remark)
    AppCompatEditText etRemark;

    private JoinClassPresenter presenter;
    private ClassBean mClassBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_join_class;
    }

    @Override
    protected BasePresenterCml getPresenter() {
        return presenter = new JoinClassPresenter(this);
    }

    @Override
    protected void logicBeforeInitView() {
    }

    @Override
    protected void logicAfterInitView() {
        tvTitle.setText("加入班级");
        mClassBean = (ClassBean) getIntent().getSerializableExtra("classBean");
        tvName.setText(mClassBean.getName());
        Glide.with(this).load("http://" + mClassBean.getHeadPortrait()).into(ivAvatar);
    }

    @OnClick({R.id.iv_back, R.id.tv_join})
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        loading();
        presenter.joinClass(mClassBean.getId(), String.valueOf(etRemark.getText()));
    }

    @Override
    public void onJoinClass() {
        dismissLoad();
        toastShort("申请已提交，等待管理审核");
        finish();
    }

    @Override
    public void fail(int code, String msg) {
        dismissLoad();
        toastShort(msg);
        if (code == 401) {
            UserInfoHelper.getInstance().loginOut401();
        }
    }
}
