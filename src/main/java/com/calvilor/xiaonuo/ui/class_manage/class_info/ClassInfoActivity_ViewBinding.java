/*
 * Looks up the class-info screen's views in a root view, stores nine of them in fields of the
 * given ClassInfoActivity, and attaches a debouncing click listener to eight views that all
 * forward to that activity's single onClick. The eight clicked views are also kept in this
 * object's own fields so unbind can detach their listeners later. Every lookup is required, so the
 * constructor must run after the activity's layout is in place. unbind is meant to be called once,
 * when the screen is torn down, and a second call throws.
 */
package com.calvilor.xiaonuo.ui.class_manage.class_info;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvilor.xiaonuo.R;
import com.solvanex.zorelib.utils.view.MyCircleImageView;

public class ClassInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then treats null as the sign that the bindings are already
   * cleared.
   */
  private ClassInfoActivity target;

  private View tvDynamicView;

  private View tvTaskView;

  private View flPageView;

  private View ivBackView;

  private View tvCopyView;

  private View llPeopleAllView;

  private View ivCodeView;

  private View tvReportView;

  public ClassInfoActivity_ViewBinding(ClassInfoActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public ClassInfoActivity_ViewBinding(final ClassInfoActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field from the quoted text, when the id is absent or
    // the view has another type, rather than leaving a null field.
    target.ivTopBg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'ivTopBg'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", MyCircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvPeopleNum = Utils.findRequiredViewAsType(source, R.id.tv_people_num, "field 'tvPeopleNum'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    // This view both fills a field and receives clicks, so it is found once as a plain View and
    // then cast; the local variable is reused for each later lookup.
    View view = Utils.findRequiredView(source, R.id.tv_dynamic, "field 'tvDynamic' and method 'onClick'");
    target.tvDynamic = Utils.castView(view, R.id.tv_dynamic, "field 'tvDynamic'", TextView.class);
    tvDynamicView = view;
    // The debouncing listener drops repeat clicks that arrive before the main thread has run
    // again, so a quick double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_task, "field 'tvTask' and method 'onClick'");
    target.tvTask = Utils.castView(view, R.id.tv_task, "field 'tvTask'", TextView.class);
    tvTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayoutCompat.class);
    // Views bound only for clicks get no field in the activity, only the reference kept here.
    view = Utils.findRequiredView(source, R.id.fl_page, "method 'onClick'");
    flPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onClick'");
    tvCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_people_all, "method 'onClick'");
    llPeopleAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_code, "method 'onClick'");
    ivCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report, "method 'onClick'");
    tvReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClassInfoActivity target = this.target;
    // A second unbind throws here instead of working on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopBg = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvId = null;
    target.tvPeopleNum = null;
    target.tvDes = null;
    target.tvDynamic = null;
    target.tvTask = null;
    target.llTop = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so these views no
    // longer reference it after unbind.
    tvDynamicView.setOnClickListener(null);
    tvDynamicView = null;
    tvTaskView.setOnClickListener(null);
    tvTaskView = null;
    flPageView.setOnClickListener(null);
    flPageView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvCopyView.setOnClickListener(null);
    tvCopyView = null;
    llPeopleAllView.setOnClickListener(null);
    llPeopleAllView = null;
    ivCodeView.setOnClickListener(null);
    ivCodeView = null;
    tvReportView.setOnClickListener(null);
    tvReportView = null;
  }
}
