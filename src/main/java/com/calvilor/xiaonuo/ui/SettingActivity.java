package com.calvilor.xiaonuo.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.CheckVersionBean;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.SettingPresenter;
import com.calvilor.xiaonuo.view.SettingUi;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;

/**
 * Settings: shows the app's version and checks the server for a newer one (its notes and download address).
 */
public class SettingActivity extends BaseActivity implements SettingUi {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_new_version)
    TextView tvNewVersion;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_download_url)
    TextView tvDownloadUrl;

    private SettingPresenter presenter;
    private PackageInfo packageInfo;

    @Override
    protected BasePresenterCml getPresenter() {
        return presenter = new SettingPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void logicBeforeInitView() {

    }

    @Override
    protected void logicAfterInitView() {
        tvTitle.setText("设置");
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        tvVersion.setText("当前版本 " + packageInfo.versionName);
    }

    @Override
    protected void initData() {
        loading();
        presenter.getVersionInfo();
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    public void onVersionInfo(CheckVersionBean content) {
        dismissLoad();
        if (content.getVersionCode() > packageInfo.versionCode) {
            tvNewVersion.setText("发现新版本 " + content.getVersionName());
            tvContent.setText(content.getContent());
            tvDownloadUrl.setText(content.getDownloadUrl());
            tvContent.setVisibility(View.VISIBLE);
            tvDownloadUrl.setVisibility(View.VISIBLE);
        } else {
            tvNewVersion.setText("已是最新版本");
        }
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
