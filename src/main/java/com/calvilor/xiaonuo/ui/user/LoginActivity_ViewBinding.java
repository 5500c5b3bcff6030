/*
 * Connects LoginActivity's fields and click handlers to its views: the constructor finds each
 * required view, stores the views with click handlers, and routes their clicks through
 * DebouncingOnClickListener to LoginActivity.onClick. unbind clears those fields and listeners,
 * and can run only once.
 */
package com.calvilor.xiaonuo.ui.user;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvilor.xiaonuo.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View tvPrivateTypeView;

  private View tvLoginView;

  private View tvRegisterView;

  private View tvForgotPwView;

  private View tvYsxyView;

  private View tvYhxyView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Without a given root it searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Required lookups: a missing or wrongly typed view fails here, with the field name in the
    // message.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", AppCompatEditText.class);
    target.etPw = Utils.findRequiredViewAsType(source, R.id.et_pw, "field 'etPw'", AppCompatEditText.class);
    View view;
    // The agreement view is both a field and a click target, so it is found once and used for
    // both.
    view = Utils.findRequiredView(source, R.id.tv_private_type, "field 'tvPrivateType' and method 'onClick'");
    target.tvPrivateType = Utils.castView(view, R.id.tv_private_type, "field 'tvPrivateType'", TextView.class);
    tvPrivateTypeView = view;
    // Debouncing passes one click at a time on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views only take clicks, so the view is kept just to remove its listener in
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgot_pw, "method 'onClick'");
    tvForgotPwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ysxy, "method 'onClick'");
    tvYsxyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yhxy, "method 'onClick'");
    tvYhxyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // The target is cleared first, so a second unbind fails here instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etPw = null;
    target.tvPrivateType = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    tvPrivateTypeView.setOnClickListener(null);
    tvPrivateTypeView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    tvForgotPwView.setOnClickListener(null);
    tvForgotPwView = null;
    tvYsxyView.setOnClickListener(null);
    tvYsxyView = null;
    tvYhxyView.setOnClickListener(null);
    tvYhxyView = null;
  }
}
