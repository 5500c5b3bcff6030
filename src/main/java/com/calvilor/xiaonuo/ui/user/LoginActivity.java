/*
 * Logs a user in with phone and password, but only after the agreement box is ticked; it also
 * opens registration, password reset and the two agreement pages. LoginPresenter answers in
 * onLoginSuccess or fail. On success the RongIM client is connected with the user's token, and
 * only when that connect succeeds does the app save the agreement flag and move to MainActivity,
 * so a failed connect leaves the user on this screen.
 */
package com.calvilor.xiaonuo.ui.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.LoginPresenter;
import com.calvilor.xiaonuo.ui.MainActivity;
import com.calvilor.xiaonuo.view.LoginUi;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;
import com.solvanex.zorelib.utils.SPtools;
import com.solvanex.zorelib.utils.StatusBarUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.Objects;

public class LoginActivity extends BaseActivity implements LoginUi {
    @BindView(R.id.et_phone)
    AppCompatEditText etPhone;
    @BindView(R.id.et_pw)
    AppCompatEditText etPw;
    @BindView(R.id.tv_private_type)
    TextView tvPrivateType;

    private LoginPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void logicBeforeInitView() {
        // Makes the status bar translucent before the views are set up.
        StatusBarUtil.setTranslucentStatus(this);
    }

    @Override
    protected BasePresenterCml getPresenter() {
        presenter = new LoginPresenter(this);
        return presenter;
    }

    @Override
    protected void logicAfterInitView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restored on every resume, keeping a tick given on this visit. The saved flag is set only
        // after a full login succeeds, so the box stays ticked on later visits.
        tvPrivateType.setSelected(tvPrivateType.isSelected() || SPtools.getBoolean(this, "isLoginPrivate", false));
    }

    @OnClick({R.id.tv_login, R.id.tv_register, R.id.tv_forgot_pw,
            R.id.tv_ysxy, R.id.tv_yhxy, R.id.tv_private_type})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                // The agreement box must be ticked before phone and password are even checked.
                if (!tvPrivateType.isSelected()) {
                    toastShort("请先同意相关协议");
                    return;
                }
                String phone = Objects.requireNonNull(etPhone.getText()).toString();
                String pw = Objects.requireNonNull(etPw.getText()).toString();

                if (TextUtils.isEmpty(phone)) {
                    toastShort("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(pw)) {
                    toastShort("请输入密码");
                    return;
                }

                // The loading dialog stays up through the login request and the chat connect, and
                // is dismissed in their callbacks.
                loading();
                presenter.login(phone, pw);

                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_forgot_pw:
                startActivity(new Intent(this, ForgotPwActivity.class));
                break;
            case R.id.tv_yhxy:
                startActivity(new Intent(this, MyWebViewActivity.class)
                        .putExtra("url", "https://agreements.example/fwxy")
                        .putExtra("title", "用户协议"));
                break;
            case R.id.tv_ysxy:
                startActivity(new Intent(this, MyWebViewActivity.class)
                        .putExtra("url", "https://agreements.example/ysxy")
                        .putExtra("title", "隐私协议"));
                break;
            // The agreement text view works as a checkbox through its selected state.
            case R.id.tv_private_type:
                tvPrivateType.setSelected(!tvPrivateType.isSelected());
                break;
        }
    }

    @Override
    public void onLoginSuccess() {

        // Uses the token UserInfoHelper holds for the current user, so this runs only after login
        // has succeeded.
        RongIM.connect(UserInfoHelper.getInstance().getUser().getToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                dismissLoad();
                // Saving the flag here means a failed chat connect does not keep the agreement
                // ticked on later visits.
                SPtools.put(LoginActivity.this, "isLoginPrivate", true);
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {
                dismissLoad();
                // A failed chat connect shows a toast and keeps the login screen open for another
                // try.
                toastShort("融云登录失败,请稍后重试");
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

            }
        });

    }


    @Override
    public void fail(int reason, String msg) {
        // A 401 reason also logs the user out through UserInfoHelper.
        dismissLoad();
        toastShort(msg);
        if (reason == 401) {
            UserInfoHelper.getInstance().loginOut401();
        }
    }

}
