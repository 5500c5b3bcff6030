/*
 * Connects DraftDetailsActivity to its layout. The constructor finds each view by id under the
 * source view and stores it in the activity's fields. It routes taps on the thumbnail, back button
 * and collect count to the activity's onClick, and unbind undoes all of this. Every lookup is
 * required, so a layout missing any of these ids makes construction throw.
 */
package com.calvilor.xiaonuo.ui.knowledge;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvilor.xiaonuo.R;
import com.solvanex.zorelib.utils.view.CustomRoundAngleImageView;

/**
 * 知识库详情——草稿详情
 */
public class DraftDetailsActivity_ViewBinding implements Unbinder {
  private DraftDetailsActivity target;

  private View ivVideoView;
  private View ivBackView;
  private View tvCollectNumView;

  @UiThread
  public DraftDetailsActivity_ViewBinding(DraftDetailsActivity target) {
    // Uses the activity window's decor view as the search root, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DraftDetailsActivity_ViewBinding(final DraftDetailsActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvKnowledgeTitle = Utils.findRequiredViewAsType(source, R.id.tv_knowledge_title, "field 'tvKnowledgeTitle'", TextView.class);
    target.rvKey = Utils.findRequiredViewAsType(source, R.id.rv_key, "field 'rvKey'", RecyclerView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.flVideo = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'flVideo'", FrameLayout.class);
    View view;
    // iv_video is both a field and a click target, so it is looked up once, cast for the field and
    // kept in ivVideoView for unbind.
    view = Utils.findRequiredView(source, R.id.iv_video, "field 'ivVideo' and method 'onClick'");
    target.ivVideo = Utils.castView(view, R.id.iv_video, "field 'ivVideo'", CustomRoundAngleImageView.class);
    ivVideoView = view;
    // DebouncingOnClickListener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'tvVideoTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_collect_num has no field in the activity, but its click is still bound, so the layout
    // must contain that id.
    view = Utils.findRequiredView(source, R.id.tv_collect_num, "method 'onClick'");
    tvCollectNumView = view;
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
    DraftDetailsActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvKnowledgeTitle = null;
    target.rvKey = null;
    target.webView = null;
    target.flVideo = null;
    target.ivVideo = null;
    target.tvVideoTime = null;

    // Listeners are removed as well as fields cleared, so the views stop holding references to the
    // activity.
    ivVideoView.setOnClickListener(null);
    ivVideoView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvCollectNumView.setOnClickListener(null);
    tvCollectNumView = null;
  }
}
