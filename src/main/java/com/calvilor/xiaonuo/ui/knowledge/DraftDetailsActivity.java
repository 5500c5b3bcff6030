/*
 * Shows one draft knowledge entry fetched by id. logicAfterInitView reads the "knowledgeId" extra,
 * shows a loading indicator and asks KnowledgeDetailsPresenter for the entry. Results come back
 * through the KnowledgeDetailsUi callbacks onKnowledgeDetails, onUserInfo or fail, and each of
 * them ends the loading indicator. onKnowledgeDetails fills the title, keyword tags, HTML body and
 * optional video thumbnail. It also keeps the entry in mKnowledgeBean, so a later tap on the
 * thumbnail can open showVideoDialog.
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

import java.util.Arrays;

public class DraftDetailsActivity extends BaseActivity implements KnowledgeDetailsUi {

    @BindView(R.id.tv_title)
    TextView tvTitle;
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
     * Null until onKnowledgeDetails runs; onClick checks it so a thumbnail tap before the data
     * arrives does nothing.
     */
    private KnowledgeBean mKnowledgeBean;

    @Override
    protected BasePresenterCml getPresenter() {
        // Stores the presenter as well as returning it, because logicAfterInitView calls it
        // through the field; that call assumes getPresenter() has already run.
        return presenter = new KnowledgeDetailsPresenter(this);
    }

    @Override
    protected void logicBeforeInitView() {

    }

    @Override
    protected void logicAfterInitView() {
        tvTitle.setText(R.string.details);

        // Passed to the presenter unchecked, so it is null when the launching intent carries no
        // "knowledgeId" extra.
        String knowledgeId = getIntent().getStringExtra("knowledgeId");
        loading();
        presenter.getknowledgeDetails(knowledgeId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_draft_details;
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

        rvKey.setLayoutManager(new FlowLayoutManager(true));
        // The keyword string is split on commas: "a,b,c" gives three tags, "a,b," gives two
        // because split drops trailing empty parts, and an empty string gives one empty tag.
        VerifiedGoodAtAdapter adapter = new VerifiedGoodAtAdapter(R.layout.item_verified_good_at_layout,
                Arrays.asList(knowledgeBean.getKeyword().split(",")));
        rvKey.setAdapter(adapter);

        webView.getSettings().setBuiltInZoomControls(true);
        // The content is loaded with no base URL; getHtmlData wraps it first so images fit the
        // screen width.
        webView.loadDataWithBaseURL(null, getHtmlData(knowledgeBean.getContent()), "text/html", "utf-8", null);

        // TextUtils.isEmpty treats null and "" alike, and either one hides the whole video frame.
        if (TextUtils.isEmpty(knowledgeBean.getRedio())) {
            flVideo.setVisibility(View.GONE);
        } else {
            flVideo.setVisibility(View.VISIBLE);
            Glide.with(this).load("http://" + knowledgeBean.getRedio()).into(ivVideo);
            // Reading a video's duration from its address can block, so it runs on a new thread,
            // and the result is handed back with post because views may only be changed on the UI
            // thread.
            new Thread(() -> {
                long localVideoDuration = VideoUtils.getLocalVideoDuration("http://" + knowledgeBean.getRedio());
                // unbind() sets this field to null, so the update is skipped when the bindings
                // were cleared before the duration came back.
                if (tvVideoTime == null) return;
                tvVideoTime.post(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void run() {
                        tvVideoTime.setVisibility(View.VISIBLE);
                        // The time label is made visible only here, once a duration is known.
                        tvVideoTime.setText(MyTimeUtils.generateTime(localVideoDuration));
                    }
                });
            }).start();
        }

    }

    @Override
    public void onUserInfo(MyUserInfo userInfo) {
        // This screen shows no user fields, so this callback only ends the loading indicator.
        dismissLoad();
    }

    @Override
    public void fail(int code, String msg) {
        // Every failure ends loading and shows the message; only code 401 goes on to the logout
        // call.
        dismissLoad();
        toastShort(msg);
        if (code == 401) UserInfoHelper.getInstance().loginOut401(); // token过期重新登陆
    }


    /**
     * Opens a screen-wide dialog that streams url in a VideoView. A progress bar shows until the
     * player is prepared, and then playback starts. The close button or a touch outside dismisses
     * the dialog, and dismissing stops playback if it is still running.
     */
    public void showVideoDialog(Activity activity, String url) {
        Dialog dialog = new Dialog(activity, R.style.date_picker);
        dialog.setCancelable(false);
        // requestWindowFeature has to come before setContentView, or Android throws.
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
        // Only the width is set, to the screen width in pixels; the height is left to the dialog
        // style and layout.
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
        // Runs on every way the dialog closes, close button or outside touch, so the stream does
        // not keep playing in the background.
        dialog.setOnDismissListener(dialog1 -> {
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }

        });
    }

    /**
     * Wraps the body in a page whose viewport is the device width with scaling disabled, and whose
     * images are capped at 100% width, so a wide image scales down instead of overflowing. The
     * body goes in unchanged; a null body becomes the text "null" through string concatenation.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name =\"viewport\" content =\"width=device-width, " + "initial-scale=1.0,user-scalable=no\"><style>img{max-width: 100%; width:auto; height:auto;} "
                + "</style></head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }
}
