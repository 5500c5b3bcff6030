/*
 * Connects TaskMemberFragment's fields to views in its inflated layout and sends clicks on the
 * date label and both tab labels to its onClick. The constructor looks up each view by id and
 * casts it to the field's type. It keeps the three clickable views so unbind can detach their
 * listeners. unbind clears the fragment's fields and those listeners, and it can run only once.
 */
package com.calvilor.xiaonuo.ui.task.task_details.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvilor.xiaonuo.R;

public class TaskMemberFragment_ViewBinding implements Unbinder {
  private TaskMemberFragment target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View tvTimeView;

  private View tvOverView;

  private View tvNotOverView;

  public TaskMemberFragment_ViewBinding(final TaskMemberFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    tvTimeView = view;
    // The debouncing listener lets a burst of rapid taps run onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_over, "field 'tvOver' and method 'onClick'");
    target.tvOver = Utils.castView(view, R.id.tv_over, "field 'tvOver'", TextView.class);
    tvOverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_over, "field 'tvNotOver' and method 'onClick'");
    target.tvNotOver = Utils.castView(view, R.id.tv_not_over, "field 'tvNotOver'", TextView.class);
    tvNotOverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivOverLine = Utils.findRequiredViewAsType(source, R.id.iv_over_line, "field 'ivOverLine'", ImageView.class);
    target.ivNotOverLine = Utils.findRequiredViewAsType(source, R.id.iv_not_over_line, "field 'ivNotOverLine'", ImageView.class);
  }

  @Override
  public void unbind() {
    TaskMemberFragment target = this.target;
    // A second call to unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvOver = null;
    target.tvNotOver = null;
    target.ivOverLine = null;
    target.ivNotOverLine = null;

    tvTimeView.setOnClickListener(null);
    tvTimeView = null;
    tvOverView.setOnClickListener(null);
    tvOverView = null;
    tvNotOverView.setOnClickListener(null);
    tvNotOverView = null;
  }
}
