/*
 * Shows one member's dynamic entries for a task as a paged list with pull-to-refresh and
 * load-more. The task id, user id and user name come from the launching intent, and
 * logicAfterInitView asks the presenter for page 1. The presenter answers through onTaskDynamic or
 * fail, and both stop the loading indicators. mPageNum is shared by the refresh, load-more and
 * failure paths: refresh resets it to 1, load-more increments it before asking, and a failed
 * load-more steps it back. A row's comment control opens the comment screen for a result, and its
 * video area opens a playback dialog.
 */
package com.calvilor.xiaonuo.ui.task.task_details;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.adapter.MemberDynamicAdapter;
import com.calvilor.xiaonuo.bean.TaskDynamicListBean;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.MemberDynamicPresenter;
import com.calvilor.xiaonuo.view.MemberDynamicUi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;
import com.solvanex.zorelib.utils.StatusBarUtil;

import java.util.List;

public class MemberDynamicActivity extends BaseActivity implements MemberDynamicUi {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.ll_base_empty)
    LinearLayoutCompat llBaseEmpty;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    /**
     * Assigned only inside getPresenter, so it stays null until that method has run.
     */
    private MemberDynamicPresenter presenter;
    private String mUserId;
    private String mTaskId;
    /**
     * Page number of the last request; page 1 makes onTaskDynamic rebuild the list instead of
     * appending to it.
     */
    private int mPageNum = 1;
    private MemberDynamicAdapter dynamicAdapter;

    @Override
    protected void logicBeforeInitView() {
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        registerEventBus();
    }

    @Override
    protected BasePresenterCml getPresenter() {
        return presenter = new MemberDynamicPresenter(this);
    }

    @Override
    protected void logicAfterInitView() {
        mUserId = getIntent().getStringExtra("userId");
        mTaskId = getIntent().getStringExtra("taskId");
        String userName = getIntent().getStringExtra("userName");
        tvTitle.setText(userName);
        // Shows the loading indicator that dismissLoad hides again in onTaskDynamic or fail.
        loading();
        presenter.getTaskDynamic(mTaskId, mUserId, mPageNum);

        // Pull-to-refresh restarts at page 1, so the response replaces the adapter's rows instead
        // of appending to them.
        refreshLayout.setOnRefreshListener(() -> {
            mPageNum = 1;
            presenter.getTaskDynamic(mTaskId, mUserId, mPageNum);
        });
    }


    @OnClick({R.id.iv_back})
    public void onClick() {
        finish();
    }


    /**
     * Registered as a field initializer so the launcher exists before the activity starts, which
     * registerForActivityResult requires.
     */
    ActivityResultLauncher<Intent> launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Only result code 10010 changes anything. The comment screen is expected to
                    // return the row position it was started with, and -1 means no position came
                    // back.
                    if (result.getResultCode() == 10010) {
                        if (result.getData() != null) {
                            int position = result.getData().getIntExtra("position", -1);
                            if (dynamicAdapter != null && position != -1) {
                                TaskDynamicListBean.TaskDynamicBean item = dynamicAdapter.getItem(position);
                                // Setting status to "1" makes the row fail the "0" check in the
                                // comment click handler, so the comment screen no longer opens for
                                // that row.
                                item.setStatus("1");
                                dynamicAdapter.notifyItemChanged(position);
                            }
                        }
                    }
                }
            });


    @Override
    public void onTaskDynamic(TaskDynamicListBean taskDynamicListBean) {
        dismissLoad();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Load-more state is cleared for every response, including a page-1 refresh.
        if (dynamicAdapter != null) {
            dynamicAdapter.getLoadMoreModule().loadMoreComplete();
        }

        List<TaskDynamicListBean.TaskDynamicBean> list = taskDynamicListBean.getRows();
        // A new adapter is built when none exists yet or when page 1 came back, on first load or
        // refresh, which replaces the old rows entirely; any later page is appended in the else
        // branch.
        if (dynamicAdapter == null || mPageNum == 1) {
            rvData.setLayoutManager(new LinearLayoutManager(this));
            dynamicAdapter = new MemberDynamicAdapter(R.layout.item_member_dynamic_layout, list);
            rvData.setAdapter(dynamicAdapter);
            // Only these two child views report clicks to the listener below.
            dynamicAdapter.addChildClickViewIds(R.id.tv_to_comment, R.id.fl_video);
            dynamicAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    TaskDynamicListBean.TaskDynamicBean dynamicBean = dynamicAdapter.getItem(position);
                    switch (view.getId()) {
                        case R.id.tv_to_comment:
                            // The comment screen opens only for rows whose status is exactly "0";
                            // the position extra lets the result callback find the row again.
                            if (TextUtils.equals(dynamicBean.getStatus(), "0")) {
                                launcher.launch(new Intent(MemberDynamicActivity.this,
                                        TaskDynamicCommentActivity.class)
                                        .putExtra("sign", dynamicBean.getMission())
                                        .putExtra("id", dynamicBean.getId())
                                        .putExtra("position", position));
                            }

                            break;
                        case R.id.fl_video:
                            showVideoDialog(MemberDynamicActivity.this, dynamicBean.getUrl());
                            break;
                    }
                }
            });
        } else {
            dynamicAdapter.addData(list);
        }

        // Set again after every response so the check uses that response's rows: a page of exactly
        // 10 lets the next scroll request another page, while anything shorter ends loading. For
        // example, page 2 returning 7 rows makes the next load-more call loadMoreEnd instead of
        // asking for page 3.
        dynamicAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (list.size() == 10) {
                    presenter.getTaskDynamic(mTaskId, mUserId, ++mPageNum);
                } else {
                    dynamicAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }
        });
        // The empty view shows only when the adapter holds no rows after this update, for example
        // when a page-1 response has zero rows.
        llBaseEmpty.setVisibility(dynamicAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);

    }

    @Override
    public void fail(int code, String message) {
        dismissLoad();
        toastShort(message);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (dynamicAdapter != null) {
            // A failed load-more goes back to its page, so the next one asks for it again.
            if (dynamicAdapter.getLoadMoreModule().isLoading()) {
                mPageNum--;
            }
            dynamicAdapter.getLoadMoreModule().loadMoreComplete();
        }
        if (code == 401) {
            UserInfoHelper.getInstance().loginOut401();
        }
    }

    /**
     * Plays url in a dialog as wide as the screen. The progress bar stays up until the VideoView
     * reports it is prepared, and then playback starts by itself.
     */
    public void showVideoDialog(Activity act, String url) {

        Dialog dialog = new Dialog(act, R.style.date_picker);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.video_dialog_layout);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager windowManager = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // The width comes from the display metrics and is applied before show, so the dialog opens
        // at full screen width.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = displayMetrics.widthPixels;
        window.setAttributes(lp);
        dialog.show();

        ProgressBar progressBar = dialog.findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);

        View videoClose = dialog.findViewById(R.id.video_close);

        videoClose.setOnClickListener(view -> dialog.dismiss());


        final VideoView videoView = dialog.findViewById(R.id.video_view);
        videoView.setVideoURI(Uri.parse(url));

        //创建MediaController对象
        MediaController mediaController = new MediaController(act);
        //VideoView与MediaController建立关联
        videoView.setMediaController(mediaController);
        //让VideoView获取焦点
        videoView.requestFocus();

        //准备完成后隐藏进度条并开始播放
        videoView.setOnPreparedListener(mp -> {
            progressBar.setVisibility(View.GONE);
            mp.start();
        });

        // Stops playback however the dialog closes, whether by the close view or by a touch
        // outside it.
        dialog.setOnDismissListener(dialog1 -> {
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_member_dynamic;
    }
}
