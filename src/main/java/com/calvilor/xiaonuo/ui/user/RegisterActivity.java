/*
 * Registers an account by phone number, SMS verification code and a twice-entered password. Taps
 * go through onClick, which checks the input and passes it to RegisterPresenter. The presenter
 * answers through the RegisterUi callbacks onCodeSuccess, onRegisterSuccess or fail, and each of
 * them first dismisses the loading indicator shown before the request. Agreement consent is the
 * selected flag of tvPrivateType, read from the "isLoginPrivate" preference on start and saved
 * there after a successful registration.
 */
package com.calvilor.xiaonuo.ui.user;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.RegisterPresenter;
import com.calvilor.xiaonuo.view.RegisterUi;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;
import com.solvanex.zorelib.utils.SPtools;

import java.util.Objects;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements RegisterUi {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pw1)
    EditText etPw1;
    @BindView(R.id.et_pw2)
    EditText etPw2;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_private_type)
    TextView tvPrivateType;
    private RegisterPresenter presenter;
    /**
     * Running 60-second resend countdown, kept so that onDestroy can cancel it.
     */
    private CountDownTimer mCodeTimer;

    @Override
    protected BasePresenterCml getPresenter() {
        // Assigning inside the return keeps a typed reference for the onClick calls while
        // returning the same instance.
        return presenter = new RegisterPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void logicBeforeInitView() {

    }

    @Override
    protected void logicAfterInitView() {
        tvTitle.setText(R.string.register);
        // 获取隐私政策是否点击过
        tvPrivateType.setSelected(SPtools.getBoolean(this, "isLoginPrivate", false));
    }


    @OnClick({R.id.iv_back, R.id.tv_get_code, R.id.tv_register, R.id.tv_ysxy, R.id.tv_yhxy, R.id.tv_private_type})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_code:
                // 请求服务器获取验证码
                String phone = Objects.requireNonNull(etPhone.getText()).toString();
                if (TextUtils.isEmpty(phone)) {
                    toastShort("请填写完整信息");
                    return;
                }
                loading();
                presenter.getCode(phone);
                break;
            case R.id.tv_register:
                // Consent is checked before any field, so an unticked box blocks registration even
                // when every field is filled.
                if (!tvPrivateType.isSelected()) {
                    toastShort("请先同意相关协议");
                    return;
                }
                String phone2 = Objects.requireNonNull(etPhone.getText()).toString();
                String code = Objects.requireNonNull(etCode.getText()).toString();
                String pw1 = Objects.requireNonNull(etPw1.getText()).toString();
                String pw2 = Objects.requireNonNull(etPw2.getText()).toString();
                // Fields are checked in order and only the first empty one is reported; for
                // example, an empty code and an empty password show only the code prompt.
                if (TextUtils.isEmpty(phone2)) {
                    toastShort("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    toastShort("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(pw1)) {
                    toastShort("请输入密码");
                    return;
                }
                if (TextUtils.isEmpty(pw2)) {
                    toastShort("请输入确认密码");
                    return;
                }
                // Once both entries match, only pw1 is sent to the presenter.
                if (!TextUtils.equals(pw1, pw2)) {
                    toastShort("两次密码不一致");
                    return;
                }
                loading();
                presenter.register(phone2, code, pw1);
                break;
            case R.id.tv_ysxy: // 隐私协议
                // Both agreement links open MyWebViewActivity with the "url" and "title" extras,
                // the two keys that page reads.
                startActivity(new Intent(this, MyWebViewActivity.class).putExtra("url", "https://agreements.example/ysxy")
                        .putExtra("title", "隐私协议"));
                break;
            case R.id.tv_yhxy: // 用户协议
                startActivity(new Intent(this, MyWebViewActivity.class).putExtra("url", "https://agreements.example/fwxy")
                        .putExtra("title", "用户协议"));
                break;
            case R.id.tv_private_type: // 用户协议选择
                // Toggles consent locally; it is persisted only after a successful registration.
                tvPrivateType.setSelected(!tvPrivateType.isSelected());
                break;
        }
    }

    @Override
    public void onRegisterSuccess() {
        dismissLoad();
        toastShort("注册成功");
        // Saving consent here means logicAfterInitView shows the box already ticked the next time
        // this screen opens.
        SPtools.put(this, "isLoginPrivate", true);
        finish();
    }

    @Override
    public void onCodeSuccess() {
        dismissLoad();
        // Disabling clicks during the countdown blocks a second code request; onFinish turns them
        // back on.
        tvGetCode.setClickable(false);
        // 60000 ms total with 1000 ms ticks; integer division drops the fraction, so 59500 ms left
        // shows as 59秒.
        mCodeTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText((millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                tvGetCode.setText(R.string.get_code);
                tvGetCode.setClickable(true);
            }
        }.start();

    }

    @Override
    public void fail(int code, String msg) {
        dismissLoad();
        toastShort(msg);
        // Code 401 is treated as an expired login and passed to loginOut401; any other code only
        // shows the message.
        if (code == 401) {
            UserInfoHelper.getInstance().loginOut401();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from writing to tvGetCode after the activity is gone; the field
        // is null when no code was ever requested.
        if (mCodeTimer != null)
            mCodeTimer.cancel();
    }
}
