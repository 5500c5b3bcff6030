/*
 * Connects TaskDetailsActivity's layout to its fields and its click handler. Each of the three tab
 * views is looked up by id, cast to TextView and assigned to the activity. Those views and the
 * back view each get a DebouncingOnClickListener that forwards to the activity's onClick(View).
 * The views are kept here so that unbind can remove their listeners and clear the activity fields,
 * and unbind works only once.
 */
package com.calvilor.xiaonuo.ui.task.task_details;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvilor.xiaonuo.R;

public class TaskDetailsActivity_ViewBinding implements Unbinder {
  private TaskDetailsActivity target;

  private View ivBackView;

  private View tvMemberView;

  private View tvDynamicView;

  private View tvDetailsView;

  @UiThread
  public TaskDetailsActivity_ViewBinding(TaskDetailsActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskDetailsActivity_ViewBinding(final TaskDetailsActivity target, View source) {
    this.target = target;

    View view;
    // If the id is absent, findRequiredView fails with the quoted description, so a layout without
    // this view stops binding here instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.tv_dynamic, "field 'tvDynamic' and method 'onClick'");
    target.tvDynamic = Utils.castView(view, R.id.tv_dynamic, "field 'tvDynamic'", TextView.class);
    tvDynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_member, "field 'tvMember' and method 'onClick'");
    target.tvMember = Utils.castView(view, R.id.tv_member, "field 'tvMember'", TextView.class);
    tvMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_details, "field 'tvDetails' and method 'onClick'");
    target.tvDetails = Utils.castView(view, R.id.tv_details, "field 'tvDetails'", TextView.class);
    tvDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view only gets a click listener; no activity field holds it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TaskDetailsActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDynamic = null;
    target.tvMember = null;
    target.tvDetails = null;

    // Removing the listeners stops these views from calling into the activity after it is
    // released.
    tvDynamicView.setOnClickListener(null);
    tvDynamicView = null;
    tvMemberView.setOnClickListener(null);
    tvMemberView = null;
    tvDetailsView.setOnClickListener(null);
    tvDetailsView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
