/*
 * Connects views in MyClassActivity's layout to its fields and sends clicks on six views to its
 * onClick, then undoes all of it in unbind. The constructor looks up each view by id under the
 * given root and assigns the five view fields on the target. It also keeps its own references to
 * the six clickable views, so unbind can detach their listeners later. unbind may run only once:
 * it clears target first, so a second call throws.
 */
package com.calvilor.xiaonuo.ui.class_manage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvilor.xiaonuo.R;

public class MyClassActivity_ViewBinding implements Unbinder {
  /**
   * Set back to null in unbind, where a null value marks the bindings as already cleared.
   */
  private MyClassActivity target;

  /**
   * This and the five fields below are held only so unbind can remove each view's click listener.
   */
  private View classChatButton;

  private View chatButton;

  private View backButton;

  private View createButton;

  private View searchButton;

  private View clearButton;

  @UiThread
  public MyClassActivity_ViewBinding(MyClassActivity target) {
    // Searches the whole window's decor view, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyClassActivity_ViewBinding(final MyClassActivity target, View source) {
    this.target = target;

    // The quoted description goes into the error raised when the id is missing or the view has
    // another type, so a bad layout fails here rather than later.
    target.flPage = Utils.findRequiredViewAsType(source, R.id.fl_page, "field 'flPage'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_class_chat, "field 'tvClassChat' and method 'onClick'");
    target.tvClassChat = Utils.castView(view, R.id.tv_class_chat, "field 'tvClassChat'", TextView.class);
    classChatButton = view;
    // The debouncing listener drops a click that follows another too quickly, so a fast double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chat, "field 'tvChat' and method 'onClick'");
    target.tvChat = Utils.castView(view, R.id.tv_chat, "field 'tvChat'", TextView.class);
    chatButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlPrivateUnRead = Utils.findRequiredViewAsType(source, R.id.rl_private_unread, "field 'rlPrivateUnRead'", RelativeLayout.class);
    target.tvPrivateUnReadCount = Utils.findRequiredViewAsType(source, R.id.tv_private_unread_count, "field 'tvPrivateUnReadCount'", TextView.class);
    // The back view only gets a click listener; no field on the target receives it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_create, "method 'onClick'");
    createButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    searchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear, "method 'onClick'");
    clearButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyClassActivity target = this.target;
    // Stops a second unbind, which would otherwise fail on the already-nulled button references
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flPage = null;
    target.tvClassChat = null;
    target.tvChat = null;
    target.rlPrivateUnRead = null;
    target.tvPrivateUnReadCount = null;

    // Detaching each listener drops the anonymous listener's hold on the target, so the views no
    // longer reach the activity.
    classChatButton.setOnClickListener(null);
    classChatButton = null;
    chatButton.setOnClickListener(null);
    chatButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
    createButton.setOnClickListener(null);
    createButton = null;
    searchButton.setOnClickListener(null);
    searchButton = null;
    clearButton.setOnClickListener(null);
    clearButton = null;
  }
}
