/*
 * Connects MyKnowledgeActivity's annotated fields to their views by id, and routes clicks on the
 * right text, back and create views to its onClick through debouncing listeners, which drop rapid
 * repeat clicks. The one-argument constructor binds against the window's decor view. unbind may be
 * called only once and clears the fields and listeners.
 */
package com.calvilor.xiaonuo.ui.knowledge;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvilor.xiaonuo.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MyKnowledgeActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a second unbind is detected and rejected.
   */
  private MyKnowledgeActivity target;

  /**
   * The clickable views are kept so that unbind can remove the listeners it added.
   */
  private View tvRightTextView;

  private View ivBackView;

  private View tvCreationView;

  @UiThread
  public MyKnowledgeActivity_ViewBinding(MyKnowledgeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyKnowledgeActivity_ViewBinding(final MyKnowledgeActivity target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout, naming the field in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // This view is both a field and a click source, so it is found once, then cast and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_right_text, "field 'tvRightText' and method 'onClick'");
    target.tvRightText = Utils.castView(view, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    tvRightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.topIndicator = Utils.findRequiredViewAsType(source, R.id.top_indicator, "field 'topIndicator'", MagicIndicator.class);
    target.viewPage = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'viewPage'", ViewPager2.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_creation, "method 'onClick'");
    tvCreationView = view;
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
    MyKnowledgeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are released, so the binding already counts as unbound.
    this.target = null;

    target.tvTitle = null;
    target.tvRightText = null;
    target.topIndicator = null;
    target.viewPage = null;

    tvRightTextView.setOnClickListener(null);
    tvRightTextView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvCreationView.setOnClickListener(null);
    tvCreationView = null;
  }
}
