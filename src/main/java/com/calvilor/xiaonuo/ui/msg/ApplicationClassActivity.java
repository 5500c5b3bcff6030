/*
 * Shows one class-join request decoded from the "info" JSON extra, asks the presenter whether it
 * still awaits a decision, and lets the user approve or reject it. logicBeforeInitView parses the
 * bean before the views are filled, logicAfterInitView writes the texts and queries the request by
 * its review id, and onMessageType then shows or hides the decision buttons. A decision goes
 * through classExamine, and onClassExamine hands result code 1100 with the status and the caller's
 * row position back before closing. Each presenter call is preceded by loading(), and each
 * callback, fail included, dismisses it.
 */
package com.calvilor.xiaonuo.ui.msg;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.SystemMsgBean;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.ApplicationClassPresenter;
import com.calvilor.xiaonuo.view.ApplicationClassUi;
import com.google.gson.Gson;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;
import com.solvanex.zorelib.utils.MyHtmlUtils;

public class ApplicationClassActivity extends BaseActivity implements ApplicationClassUi {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.ll_no_yes)
    LinearLayoutCompat llNoYes;
    private SystemMsgBean systemMsgBean;
    private ApplicationClassPresenter presenter;

    @Override
    protected void logicBeforeInitView() {
        String info = getIntent().getStringExtra("info");
        Gson gson = new Gson();
        // Parsed here, before the views are filled, because logicAfterInitView reads every
        // displayed field and the review id from this bean.
        systemMsgBean = gson.fromJson(info, SystemMsgBean.class);
    }

    @Override
    protected BasePresenterCml getPresenter() {
        // Kept in a field so the click handler and logicAfterInitView can call the same instance
        // that the base class receives.
        presenter = new ApplicationClassPresenter(this);
        return presenter;
    }

    @Override
    protected void logicAfterInitView() {
        tvTitle.setText("入班申请");
        tvTime.setText(systemMsgBean.getTime());
        // The string resource is formatted with the user name and class name, then rendered as
        // HTML, so any markup in the resource takes effect.
        tvText.setText(MyHtmlUtils.fromHtml(getString(R.string.application_class_text, systemMsgBean.getUserName(), systemMsgBean.getClassName())));
        tvDes.setText(systemMsgBean.getRemark());
        loading();
        presenter.getMessageType(systemMsgBean.getReviewId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_application_class;
    }

    @OnClick({R.id.iv_back, R.id.tv_yes, R.id.tv_no})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_no:
                loading();
                // The second argument is the decision code: 2 for the no button here, 1 for the
                // yes button below.
                presenter.classExamine(systemMsgBean.getReviewId(), 2);
                break;
            case R.id.tv_yes:
                loading();
                presenter.classExamine(systemMsgBean.getReviewId(), 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessageType(int type) {
        dismissLoad();
        //只有type为1时显示同意/拒绝按钮
        llNoYes.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClassExamine(int status) {
        dismissLoad();
        // 1100 is the code ApplicationListActivity checks. The position is echoed from the
        // launching intent, or -1 if it is absent, so the list can redraw the row that was tapped.
        setResult(1100, new Intent().putExtra("status", status).putExtra("position", getIntent().getIntExtra("position", -1)));
        finish();
    }

    @Override
    public void fail(int code, String msg) {
        dismissLoad();
        toastShort(msg);
        // A 401 also runs loginOut401 after the toast. Other codes only show the message.
        if (code == 401)
            UserInfoHelper.getInstance().loginOut401();
    }
}
