/*
 * Shows one system notice's info text and time, parsed from the "info" JSON extra that
 * SystemInfoListActivity passes. Runs without a presenter.
 */
package com.calvilor.xiaonuo.ui.msg;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.SystemMsgBean;
import com.google.gson.Gson;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;

public class SystemInfoActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_des)
    TextView tvDes;
    private SystemMsgBean systemMsgBean;

    @Override
    protected void logicBeforeInitView() {
        String info = getIntent().getStringExtra("info");
        Gson gson = new Gson();
        // "info" holds SystemMsgBean JSON; an empty or missing one gives null.
        systemMsgBean = gson.fromJson(info, SystemMsgBean.class);
    }

    @Override
    protected BasePresenterCml getPresenter() {
        // No presenter: the screen only displays data it received in the intent.
        return null;
    }

    @Override
    protected void logicAfterInitView() {
        tvTitle.setText("详情");
        // If no bean was parsed, only the title is shown and the time and text views stay
        // untouched.
        if (systemMsgBean != null) {
            tvDes.setText(systemMsgBean.getInfo());
            tvTime.setText(systemMsgBean.getTime());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_info;
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
