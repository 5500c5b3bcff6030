/*
 * Resets a forgotten password in two steps on one screen: first the phone number and an SMS code,
 * then the new password typed twice, which goes to ForgotPwPresenter with the phone and code.
 * Requesting a code starts a 60-second countdown on the code button once the server answers, and
 * the timer is cancelled when the activity is destroyed. Back on the second step returns to the
 * first step instead of closing.
 */
package com.calvilor.xiaonuo.ui.user;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.ForgotPwPresenter;
import com.calvilor.xiaonuo.view.ForgotPwUi;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;

import java.util.Objects;

public class ForgotPwActivity extends BaseActivity implements ForgotPwUi {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.ll_next)
    LinearLayoutCompat llNext;

    @BindView(R.id.et_pw1)
    EditText etPw1;
    @BindView(R.id.et_pw2)
    EditText etPw2;
    @BindView(R.id.ll_confirm)
    LinearLayoutCompat llConfirm;


    private ForgotPwPresenter presenter;

    /**
     * Countdown for the code button; null until a code has been sent once.
     */
    private CountDownTimer mCodeTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forgot_pw;
    }

    @Override
    protected void logicBeforeInitView() {

    }

    @Override
    protected BasePresenterCml getPresenter() {
        presenter = new ForgotPwPresenter(this);
        return presenter;
    }

    @Override
    protected void logicAfterInitView() {
        tvTitle.setText(R.string.forgot_pw);
    }

    @OnClick({R.id.iv_back, R.id.tv_get_code, R.id.tv_next, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                // Back closes the screen only from the first step; from the password step it shows
                // the first step again.
                if (llNext.getVisibility() == View.VISIBLE) {
                    finish();
                } else {
                    llNext.setVisibility(View.VISIBLE);
                    llConfirm.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_get_code:
                String phone = Objects.requireNonNull(etPhone.getText()).toString();
                // Sends no request for an empty phone number and shows a toast asking for complete
                // input.
                if (TextUtils.isEmpty(phone)) {
                    toastShort("请填写完整信息");
                    return;
                }
                loading();
                presenter.getCode(phone);
                break;
            case R.id.tv_next:
                phone = Objects.requireNonNull(etPhone.getText()).toString();
                String code = Objects.requireNonNull(etCode.getText()).toString();
                // Only checks that both fields are filled; the code is sent to the server only
                // with the new password in the confirm step.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                    toastShort("请填写完整信息");
                    return;
                }
                llNext.setVisibility(View.GONE);
                llConfirm.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_confirm:
                // Phone and code are read again here and sent unchecked, since the next step
                // already required them.
                phone = Objects.requireNonNull(etPhone.getText()).toString();
                code = Objects.requireNonNull(etCode.getText()).toString();
                String pw1 = Objects.requireNonNull(etPw1.getText()).toString();
                String pw2 = Objects.requireNonNull(etPw2.getText()).toString();
                if (TextUtils.isEmpty(pw1) || TextUtils.isEmpty(pw2)) {
                    toastShort("请填写完整信息");
                    return;
                }
                // Both entries must match exactly before anything is sent, so a typo in either one
                // stops the request.
                if (!TextUtils.equals(pw1, pw2)) {
                    toastShort("两次密码不一致");
                    return;
                }
                loading();
                presenter.forgotPw(phone, code, pw1);
                break;
        }
    }

    @Override
    public void onCodeSuccess() {
        dismissLoad();
        // Blocks a second code request while the countdown runs; onFinish makes the button
        // clickable again.
        tvGetCode.setClickable(false);
        // 60 seconds ticking each second; a tick at 59400 ms left shows 59 by integer division.
        mCodeTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText((millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                tvGetCode.setText(R.string.get_code);
                tvGetCode.setClickable(true);
            }
        };
        mCodeTimer.start();
    }

    @Override
    public void onForgotPwSuccess() {
        dismissLoad();
        toastShort("重置成功,请重新登录");
        // After a reset the screen closes, as the toast asks the user to log in again.
        finish();
    }


    @Override
    public void fail(int reason, String msg) {
        dismissLoad();
        toastShort(msg);
        if (reason == 401) {
            UserInfoHelper.getInstance().loginOut401();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so no tick updates the button after the activity is gone.
        if (mCodeTimer != null) {
            mCodeTimer.cancel();
        }
    }
}
