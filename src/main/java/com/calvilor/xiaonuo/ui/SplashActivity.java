package com.calvilor.xiaonuo.ui;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.CheckVersionBean;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.SplashPresenter;
import com.calvilor.xiaonuo.ui.user.LoginActivity;
import com.calvilor.xiaonuo.view.SplashUi;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;

/**
 * The launcher: checks the version, tells of a newer one, then goes on to login, or to the home screen when a
 * user is stored.
 */
public class SplashActivity extends BaseActivity implements SplashUi {
    private SplashPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected BasePresenterCml getPresenter() {
        presenter = new SplashPresenter(this);
        return presenter;
    }

    @Override
    protected void logicBeforeInitView() {
    }

    @Override
    protected void logicAfterInitView() {
        presenter.getVersionInfo();
    }

    @Override
    public void onVersionInfo(CheckVersionBean content) {
        try {
            if (content.getVersionCode() > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
                toastShort("发现新版本 " + content.getVersionName() + "\n" + content.getContent() + "\n" + content.getDownloadUrl());
            }
        } catch (PackageManager.NameNotFoundException e) {
            // our own package is always there
        }
        goOn();
    }

    @Override
    public void fail(int code, String msg) {
        goOn();
    }

    private void goOn() {
        boolean loggedIn = UserInfoHelper.getInstance().getUser() != null;
        startActivity(new Intent(this, loggedIn ? MainActivity.class : LoginActivity.class));
        finish();
    }
}
