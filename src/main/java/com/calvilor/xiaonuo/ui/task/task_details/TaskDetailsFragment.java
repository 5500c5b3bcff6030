/*
 * Shows one class task's details. On start it reads a task id from the fragment arguments, shows a
 * loading state and asks the presenter for the task, which answers through onTaskDetails or fail.
 * onTaskDetails stores the task in mTaskBean and fills in the title, date range, end status, a
 * three-column grid of mission items and an HTML body in the WebView. When the task has a video
 * URL, it also shows a thumbnail and a duration fetched on a background thread. Tapping the video
 * row uses the stored task to open a full-width dialog that plays the video.
 */
package com.calvilor.xiaonuo.ui.task.task_details;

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
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.adapter.TaskDetailsMissionAdapter;
import com.calvilor.xiaonuo.bean.ClassTaskBean;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.TaskDetailsPresenter;
import com.calvilor.xiaonuo.view.TaskDetailsUi;
import com.bumptech.glide.Glide;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseFragment;
import com.solvanex.zorelib.utils.MyHtmlUtils;
import com.solvanex.zorelib.utils.MyTimeUtils;
import com.solvanex.zorelib.utils.VideoUtils;
import com.solvanex.zorelib.utils.view.CustomRoundAngleImageView;

import java.util.Arrays;

/**
 * 任务详情界面
 */
public class TaskDetailsFragment extends BaseFragment implements TaskDetailsUi {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_task_target)
    RecyclerView rvTaskTarget;
    @BindView(R.id.tv_task_time)
    TextView tvTaskTime;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.iv_video)
    CustomRoundAngleImageView ivVideo;
    @BindView(R.id.tv_video_time)
    TextView tvVideoTime;
    @BindView(R.id.ll_video)
    LinearLayoutCompat llVideo;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_type)
    TextView tvType;

    /**
     * Set inside getPresenter, which both assigns and returns it; logicAfterInitView calls it
     * directly and needs getPresenter to have run first.
     */
    private TaskDetailsPresenter presenter;
    /**
     * The last task delivered by the presenter, kept so the video click handler can read its URL
     * later.
     */
    private ClassTaskBean mTaskBean;


    @Override
    protected void logicBeforeInitView() {
        //注册eventbus
        registerEventBus();
    }

    @Override
    protected BasePresenterCml getPresenter() {
        return presenter = new TaskDetailsPresenter(this);
    }

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.task_details_fragment, null);
    }

    @Override
    protected void logicAfterInitView() {
        // Expects the caller to put a "taskId" string in the arguments; loading stays visible
        // until the presenter answers through onTaskDetails or fail, and both dismiss it.
        String taskId = getArguments().getString("taskId");
        loading();
        presenter.getTaskDetails(taskId);
    }


    @OnClick(R.id.ll_video)
    public void onClick() {
        // Returns quietly when the row is tapped before the details have arrived.
        if (mTaskBean == null) {
            return;
        }
        showVideoDialog(getActivity(), "http://" + mTaskBean.getVideoUrl());
    }

    @Override
    public void onTaskDetails(ClassTaskBean taskBean) {
        dismissLoad();
        mTaskBean = taskBean;
        // sinceEnd is now minus the end time, in milliseconds. With an end of 10:00:00 and a
        // current time of 10:00:05, sinceEnd is 5000, so the task shows as ended. A sinceEnd of
        // exactly 0 still counts as in progress.
        long sinceEnd = System.currentTimeMillis() - MyTimeUtils.getLongTime("yyyy-MM-dd HH:mm:ss", taskBean.getEndTime());
        if (sinceEnd > 0) {
            tvType.setVisibility(View.GONE);
            tvEndTime.setText("本次班级任务已结束");
        } else {
            tvType.setVisibility(View.VISIBLE);
            tvType.setText("进行中");
            tvEndTime.setText(MyHtmlUtils.fromHtml(getString(R.string.end_time, taskBean.getEndTime())));
        }

        tvTitle.setText(taskBean.getTitle());
        tvTaskTime.setText(MyTimeUtils.getFormatTime(taskBean.getStartTime(), "yyyy-MM-dd") +
                " ~ " + MyTimeUtils.getFormatTime(taskBean.getEndTime(), "yyyy-MM-dd"));
        // Mission is a comma-separated string, and each piece becomes one grid cell, three per
        // row. For example "read,write,speak,draw" gives four cells over two rows; split drops
        // trailing empty pieces, but an empty mission still yields one empty cell.
        rvTaskTarget.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        TaskDetailsMissionAdapter targetAdapter = new TaskDetailsMissionAdapter(R.layout.item_task_details_mission_layout,
                Arrays.asList(taskBean.getMission().split(",")));
        rvTaskTarget.setAdapter(targetAdapter);

        //WebView加载web资源
        webView.getSettings().setBuiltInZoomControls(true);
        // A null base URL loads the wrapped HTML as plain data; getHtmlData supplies the viewport
        // and image width rules around the body.
        webView.loadDataWithBaseURL(null, getHtmlData(taskBean.getDetails()), "text/html", "utf-8", null);
        if (TextUtils.isEmpty(taskBean.getVideoUrl())) {
            llVideo.setVisibility(View.GONE);
        } else {
            llVideo.setVisibility(View.VISIBLE);
            Glide.with(this).load("http://" + taskBean.getVideoUrl()).into(ivVideo);
            //得到视频时长
            new Thread(() -> {
                long videoUrlDuration = VideoUtils.getVideoUrlDuration("http://" + taskBean.getVideoUrl());
                // Skips the update when the bound field has already been cleared, as happens once
                // view bindings are released.
                if (tvVideoTime == null) return;
                tvVideoTime.post(new Runnable() {
                    @Override
                    public void run() {
                        tvVideoTime.setVisibility(View.VISIBLE);
                        tvVideoTime.setText(MyTimeUtils.generateTime(videoUrlDuration));
                    }
                });
            }).start();
        }

    }

    @Override
    public void fail(int code, String msg) {
        dismissLoad();
        toastShort(msg);
        // Besides the toast, a 401 code also logs the user out through UserInfoHelper.
        if (code == 401)
            UserInfoHelper.getInstance().loginOut401();
    }


    /**
     * 使用自定义dialog播放视频
     *
     * @param path
     */
    public void showVideoDialog(Activity activity, String path) {
        // A new dialog is built on each call; its close button, dismiss listener and player belong
        // to this one instance only.
        Dialog dialog = new Dialog(activity, R.style.date_picker);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.video_dialog_layout);
        dialog.setCanceledOnTouchOutside(true);
        //获取Dialog所在的窗体
        Window window = dialog.getWindow();
        //设置Dialog的宽度为屏幕宽度
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // The window attributes are changed after setContentView and before show, so the dialog
        // opens stretched to the full screen width in pixels.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = metrics.widthPixels;
        window.setAttributes(layoutParams);
        dialog.show();
        //播放前显示加载进度
        ProgressBar progressBar = dialog.findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);

        dialog.findViewById(R.id.video_close).setOnClickListener(v -> {
            dialog.dismiss();
        });

        //播放视频
        VideoView videoView = dialog.findViewById(R.id.video_view);
        videoView.setVideoURI(Uri.parse(path));
        MediaController controller = new MediaController(activity);
        videoView.setMediaController(controller);
        videoView.requestFocus();
        // Playback starts automatically once the stream is prepared, and the spinner is hidden at
        // the same moment.
        videoView.setOnPreparedListener(mediaPlayer -> {
            progressBar.setVisibility(View.GONE);
            mediaPlayer.start();
        });
        //对话框消失的时候  将视频回头停止
        dialog.setOnDismissListener(di -> {
            if (videoView.isPlaying())
                videoView.stopPlayback();
        });

    }

    /**
     * Wraps a body fragment in a full page. The viewport pins the width to the device and disables
     * user scaling, and images get max-width 100% so wide pictures shrink to fit. For example a
     * body of <p>Hi</p> becomes the head followed by <body><p>Hi</p></body></html>.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name =\"viewport\" content =\"width=device-width, initial-scale=1.0,user-scalable=no\"><style>img{max-width: 100%; width:auto; height:auto;} </style></head>";
        return head + "<body>" + bodyHTML + "</body></html>";
    }
}
