/*
 * Wires TaskDynamicCommentActivity's views from a layout root. It finds each required view by id
 * and casts it into the activity's field. For the five stars and the back and submit buttons, it
 * attaches a debouncing listener that forwards to the activity's onClick. It keeps its own
 * reference to every clickable view, so unbind can detach those listeners after the activity's
 * fields are cleared. unbind works once: it nulls the target's fields and the listeners, and a
 * second call throws.
 */
package com.calvilor.xiaonuo.ui.task.task_details;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvilor.xiaonuo.R;

public class TaskDynamicCommentActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  private TaskDynamicCommentActivity target;

  /**
   * Kept apart from the target's fields so unbind can remove listeners even from views the
   * activity holds no field for, such as back and submit.
   */
  private View ivStar1View;
  private View ivStar2View;
  private View ivStar3View;
  private View ivStar4View;
  private View ivStar5View;
  private View ivBackView;
  private View tvSubmitView;

  public TaskDynamicCommentActivity_ViewBinding(TaskDynamicCommentActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public TaskDynamicCommentActivity_ViewBinding(final TaskDynamicCommentActivity target,
      View source) {
    this.target = target;

    View view;
    // The required lookups fail with the given description when an id is absent, so a missing view
    // stops binding at this point instead of surfacing later.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    // A view that is both a field and a click target is found once, cast into its field, saved,
    // and then given its listener.
    view = Utils.findRequiredView(source, R.id.iv_star1, "field 'ivStar1' and method 'onClick'");
    target.ivStar1 = Utils.castView(view, R.id.iv_star1, "field 'ivStar1'", AppCompatImageView.class);
    ivStar1View = view;
    // The debouncing listener filters rapid repeated clicks before doClick hands the view to
    // onClick, which tells the stars, back and submit apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_star2, "field 'ivStar2' and method 'onClick'");
    target.ivStar2 = Utils.castView(view, R.id.iv_star2, "field 'ivStar2'", AppCompatImageView.class);
    ivStar2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_star3, "field 'ivStar3' and method 'onClick'");
    target.ivStar3 = Utils.castView(view, R.id.iv_star3, "field 'ivStar3'", AppCompatImageView.class);
    ivStar3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_star4, "field 'ivStar4' and method 'onClick'");
    target.ivStar4 = Utils.castView(view, R.id.iv_star4, "field 'ivStar4'", AppCompatImageView.class);
    ivStar4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_star5, "field 'ivStar5' and method 'onClick'");
    target.ivStar5 = Utils.castView(view, R.id.iv_star5, "field 'ivStar5'", AppCompatImageView.class);
    ivStar5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCommentStart = Utils.findRequiredViewAsType(source, R.id.tv_comment_start, "field 'tvCommentStart'", TextView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", AppCompatEditText.class);
    // Back and submit are bound for clicks only; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TaskDynamicCommentActivity target = this.target;
    // Guards against a second unbind, which would otherwise reach the references already nulled
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later call fails the guard above.
    this.target = null;

    target.tvTitle = null;
    target.rvData = null;
    target.ivStar1 = null;
    target.ivStar2 = null;
    target.ivStar3 = null;
    target.ivStar4 = null;
    target.ivStar5 = null;
    target.tvCommentStart = null;
    target.etComment = null;

    // Listeners are removed through the saved views, so these views no longer hold listeners that
    // refer to the activity.
    ivStar1View.setOnClickListener(null);
    ivStar1View = null;
    ivStar2View.setOnClickListener(null);
    ivStar2View = null;
    ivStar3View.setOnClickListener(null);
    ivStar3View = null;
    ivStar4View.setOnClickListener(null);
    ivStar4View = null;
    ivStar5View.setOnClickListener(null);
    ivStar5View = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
