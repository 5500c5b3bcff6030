/*
 * Shows a published knowledge entry, fetched by the "knowledgeId" extra, with its author, publish
 * date, view count and collect count. logicAfterInitView starts loading and asks
 * KnowledgeDetailsPresenter for the entry. Results arrive through onKnowledgeDetails (title, date,
 * counts, tags, HTML body, video), onUserInfo (author name and avatar) or fail, and each of them
 * ends the loading indicator. mKnowledgeBean keeps the loaded entry so a tap on the thumbnail can
 * open showVideoDialog, which streams the video in a screen-wide dialog.
 */
package com.calvilor.xiaonuo.ui.knowledge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.adapter.VerifiedGoodAtAdapter;
import com.calvilor.xiaonuo.bean.KnowledgeBean;
import com.calvilor.xiaonuo.bean.MyUserInfo;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.KnowledgeDetailsPresenter;
import com.calvilor.xiaonuo.view.KnowledgeDetailsUi;
import com.bumptech.glide.Glide;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;
import com.solvanex.zorelib.utils.FlowLayoutManager;
import com.solvanex.zorelib.utils.MyTimeUtils;
import com.solvanex.zorelib.utils.VideoUtils;
import com.solvanex.zorelib.utils.view.CustomRoundAngleImageView;
import com.solvanex.zorelib.utils.view.MyCircleImageView;

import java.util.Arrays;

public class KnowledgeDetailsActivity extends BaseActivity implements KnowledgeDetailsUi {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_avatar)
    MyCircleImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_eye_num)
    TextView tvEyeNum;
    @BindView(R.id.tv_collect_num)
    TextView tvCollectNum;
    @BindView(R.id.tv_knowledge_title)
    TextView tvKnowledgeTitle;
    @BindView(R.id.rv_key)
    RecyclerView rvKey;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.fl_video)
    FrameLayout flVideo;
    @BindView(R.id.iv_video)
    CustomRoundAngleImageView ivVideo;
    @BindView(R.id.tv_video_time)
    TextView tvVideoTime;

    private KnowledgeDetailsPresenter presenter;
    /**
     * Null until onKnowledgeDetails runs; the thumbnail click returns early while it is null.
     */
    private KnowledgeBean mKnowledgeBean;

    @Override
    protected BasePresenterCml getPresenter() {
        // Stores the presenter as well as returning it, because logicAfterInitView calls it
        // through the field and so relies on this having run first.
        return presenter = new KnowledgeDetailsPresenter(this);
    }

    @Override
    protected void logicBeforeInitView() {

    }

    @Override
    protected void logicAfterInitView() {
        tvTitle.setText(R.string.details);

        // Read without a check and handed to the presenter even when the extra is missing.
        String knowledgeId = getIntent().getStringExtra("knowledgeId");
        loading();
        presenter.getknowledgeDetails(knowledgeId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_knowledge_details;
    }

    @OnClick({R.id.iv_back, R.id.iv_video, R.id.tv_collect_num})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_video:
                if (mKnowledgeBean == null) {
                    return;
                }
               showVideoDialog(this, "http://" + mKnowledgeBean.getRedio());
                break;
        }
    }

    @Override
    public void onKnowledgeDetails(KnowledgeBean knowledgeBean) {
        dismissLoad();
        mKnowledgeBean = knowledgeBean;
        tvKnowledgeTitle.setText(knowledgeBean.getTitle());
        // Only the date part of createTime is shown, as year-month-day, between a leading bar
        // separator and the 发布 suffix.
        tvTime.setText("| " + MyTimeUtils.getFormatTime(knowledgeBean.getCreateTime(), "yyyy-MM-dd") + "发布");
        // Both counts are shown as plain decimal digits, with no grouping or abbreviation.
        tvEyeNum.setText(String.valueOf(knowledgeBean.getViewsCount()));
        tvCollectNum.setText(String.valueOf(knowledgeBean.getCollectCount()));

        rvKey.setLayoutManager(new FlowLayoutManager(true));
        // Tags come from splitting the keyword string on commas: "x,y" gives two tags, trailing
        // empty parts are dropped, and an empty string yields one empty tag.
        VerifiedGoodAtAdapter adapter = new VerifiedGoodAtAdapter(R.layout.item_verified_good_at_layout,
                Arrays.asList(knowledgeBean.getKeyword().split(",")));
        rvKey.setAdapter(adapter);

        webView.getSettings().setBuiltInZoomControls(true);
        // getHtmlData adds the viewport and image-width rules before the body is loaded with no
        // base URL.
        webView.loadDataWithBaseURL(null, getHtmlData(knowledgeBean.getContent()), "text/html", "utf-8", null);


        // A null or empty video address hides the frame, so neither the thumbnail nor the duration
        // is requested.
        if (TextUtils.isEmpty(knowledgeBean.getRedio())) {
            flVideo.setVisibility(View.GONE);
        } else {
            flVideo.setVisibility(View.VISIBLE);
            Glide.with(this).load("http://" + knowledgeBean.getRedio()).into(ivVideo);
            // The duration lookup by URL may block, so it runs off the UI thread and posts its
            // result back.
            new Thread(() -> {
                long videoDuration = VideoUtils.getVideoUrlDuration("http://" + knowledgeBean.getRedio());
                // Skips the update when unbind has already nulled the view fields.
                if (tvVideoTime == null) return;
                tvVideoTime.post(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void run() {
                        tvVideoTime.setVisibility(View.VISIBLE);
                        tvVideoTime.setText(MyTimeUtils.generateTime(videoDuration));
                    }
                });
            }).start();
        }

    }

    @Override
    public void onUserInfo(MyUserInfo userInfo) {
        dismissLoad();
        tvName.setText(userInfo.getNickName());
        // The default avatar shows until the head photo loads, and stays if it fails to load.
        Glide.with(this).load(userInfo.getHeadPhoto()).placeholder(R.mipmap.default_avatar_icon).into(ivAvatar);
    }

    @Override
    public void fail(int code, String msg) {
        dismissLoad();
        toastShort(msg);
        // Any failure stops loading and shows msg; code 401 also triggers the logout helper.
        if (code == 401) UserInfoHelper.getInstance().loginOut401(); // token过期重新登陆
    }


    /**
     * Builds a screen-wide video dialog. The spinner stays until the VideoView is prepared,
     * playback then starts on its own, and closing the dialog stops a running stream.
     */
    public void showVideoDialog(Activity activity, String url) {
        Dialog dialog = new Dialog(activity, R.style.date_picker);
        dialog.setCancelable(false);
        // Must precede setContentView, which Android requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.video_dialog_layout);
        dialog.setCanceledOnTouchOutside(true);
        //获取dialog所在window对象，并对window设置参数
        Window window = dialog.getWindow();
        //获取屏幕宽高
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        //对dialog的宽度进行设置为屏幕宽度
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sets the width alone to the screen's pixel width; the height comes from the style and
        // layout.
        lp.width = displayMetrics.widthPixels;
        window.setAttributes(lp);
        dialog.show();

        ProgressBar progress = dialog.findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);

        dialog.findViewById(R.id.video_close).setOnClickListener(v -> {
            dialog.dismiss();
        });

        VideoView videoView = dialog.findViewById(R.id.video_view);
        videoView.setVideoURI(Uri.parse(url));
        videoView.setMediaController(new MediaController(activity));
        videoView.requestFocus();
        videoView.setOnPreparedListener(mp -> {
            progress.setVisibility(View.GONE);
            mp.start();
        });
        // Covers both the close button and an outside touch, so playback never outlives the
        // dialog.
        dialog.setOnDismissListener(dialog1 -> {
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }

        });
    }

    /**
     * Prepends a head with a device-width, non-scalable viewport and a rule capping images at full
     * width, then appends the closing tags; the body text is inserted as it is.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name =\"viewport\" content =\"width=device-width, " +
                "initial-scale=1.0,user-scalable=no\"><style>img{max-width: 100%; width:auto; height:auto;} "
                + "</style></head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }
}
