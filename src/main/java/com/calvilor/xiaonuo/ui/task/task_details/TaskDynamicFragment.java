/*
 * Shows a task's dynamic entries as a paged, pull-to-refresh list driven by TaskDynamicPresenter.
 * logicAfterInitView reads the task id and requests page 1. Each page arrives in onTaskDynamic,
 * which builds the adapter for page 1 and appends rows for later pages, while fail winds back the
 * state of a request that did not succeed. Row taps open a comment screen, a member's dynamic
 * screen or a video dialog, and the comment screen's result flips that row's status in place.
 * mPageNum is shared by the refresh, load-more and failure paths.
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
import android.widget.VideoView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.adapter.TaskDynamicAdapter;
import com.calvilor.xiaonuo.bean.TaskDynamicListBean;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.TaskDynamicPresenter;
import com.calvilor.xiaonuo.view.TaskDynamicUi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseFragment;

import java.util.List;

public class TaskDynamicFragment extends BaseFragment implements TaskDynamicUi {

    //************************************ data ****************************************
    private TaskDynamicPresenter presenter;
    /**
     * Page number counted from 1. Refresh resets it to 1, and load-more raises it before sending
     * its request.
     */
    private int mPageNum = 1;
    /**
     * Read from the fragment arguments under "taskId". It is sent with every page request and
     * passed on to the member screen.
     */
    private String mTaskId;
    /**
     * Null until the first page arrives, and rebuilt whenever page 1 arrives again.
     */
    private TaskDynamicAdapter dynamicAdapter;

    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.ll_base_empty)
    LinearLayoutCompat llBaseEmpty;
    @BindView(R.id.rv_data)
    RecyclerView rvData;


    @Override
    protected void logicBeforeInitView() {
        registerEventBus();
    }

    @Override
    protected BasePresenterCml getPresenter() {
        presenter = new TaskDynamicPresenter(this);
        return presenter;
    }

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.task_dynamic_fragment, null);
    }

    @Override
    protected void logicAfterInitView() {
        // getArguments() must carry a "taskId" string, and this line throws if the fragment has no
        // arguments.
        mTaskId = getArguments().getString("taskId");
        // Pull to refresh restarts from page 1, which makes onTaskDynamic replace the adapter
        // rather than append to it.
        refreshLayout.setOnRefreshListener(() -> {
            mPageNum = 1;
            presenter.getTaskDynamic(mTaskId, mPageNum);
        });
        // Only the first load shows the loading indicator; a refresh relies on the swipe spinner
        // instead.
        loading();
        presenter.getTaskDynamic(mTaskId, mPageNum);

    }

    @Override
    public void onTaskDynamic(TaskDynamicListBean taskDynamicListBean) {
        // Every response clears all three progress states: the loading dialog, the swipe spinner
        // and the load-more footer.
        dismissLoad();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (dynamicAdapter != null) {
            dynamicAdapter.getLoadMoreModule().loadMoreComplete();
        }

        List<TaskDynamicListBean.TaskDynamicBean> rows = taskDynamicListBean.getRows();
        // The first response, or any page-1 response after a refresh, builds a fresh adapter
        // holding the rows and wires its clicks. Later pages are appended to the existing adapter
        // instead.
        if (dynamicAdapter == null || mPageNum == 1) {
            rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
            dynamicAdapter = new TaskDynamicAdapter(R.layout.item_task_dynamic_layout, rows);
            rvData.setAdapter(dynamicAdapter);
            // Only these two child views report child clicks; a tap anywhere else on the row goes
            // to the item click listener below.
            dynamicAdapter.addChildClickViewIds(R.id.tv_to_comment, R.id.fl_video);
            dynamicAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    TaskDynamicListBean.TaskDynamicBean taskDynamicBean = dynamicAdapter.getItem(position);
                    switch (view.getId()) {
                        case R.id.tv_to_comment:
                            // Status "0" opens the comment screen through the launcher and passes
                            // the row position, so the result can mark that row. Any other status
                            // opens the member's dynamic screen, just like a plain row tap.
                            if (TextUtils.equals(taskDynamicBean.getStatus(), "0")) {
                                launcher.launch(new Intent(getActivity(), TaskDynamicCommentActivity.class)
                                        .putExtra("sign", taskDynamicBean.getMission())
                                        .putExtra("id", taskDynamicBean.getId())
                                        .putExtra("position", position)
                                );
                            } else {
                                startActivity(new Intent(getActivity(), MemberDynamicActivity.class)
                                        .putExtra("taskId", mTaskId)
                                        .putExtra("userId", taskDynamicBean.getUserId())
                                        .putExtra("userName", taskDynamicBean.getUserName())
                                );
                            }
                            break;
                        case R.id.fl_video:
                            // Plays the row's url in a dialog without leaving this screen.
                            showVideoDialog(getActivity(), taskDynamicBean.getUrl());
                            break;
                    }
                }
            });
            dynamicAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    TaskDynamicListBean.TaskDynamicBean taskDynamicBean = dynamicAdapter.getItem(position);
                    startActivity(new Intent(getActivity(), MemberDynamicActivity.class)
                            .putExtra("taskId", mTaskId)
                            .putExtra("userId", taskDynamicBean.getUserId())
                            .putExtra("userName", taskDynamicBean.getUserName())
                    );
                }
            });
        } else {
            // Rows from a load-more page are added after the existing rows.
            dynamicAdapter.addData(rows);
        }
        // The listener is set again on every response so that its closure sees this response's
        // rows; a full page of 10 means more may follow. Example: page 2 comes back with 7 rows,
        // so the next load-more calls loadMoreEnd instead of asking for page 3.
        dynamicAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (rows.size() == 10) {
                    presenter.getTaskDynamic(mTaskId, ++mPageNum);
                } else {
                    dynamicAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }
        });
        // The empty view depends on the total number of rows in the adapter, not on this page
        // alone.
        llBaseEmpty.setVisibility(dynamicAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
    }


    @Override
    public void fail(int code, String msg) {
        dismissLoad();
        toastShort(msg);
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
        // A 401 code hands off to the logout helper after the message has been shown.
        if (code == 401) {
            UserInfoHelper.getInstance().loginOut401();

        }
    }

    /**
     * Registered in a field initializer because AndroidX requires registration before the fragment
     * is created. Result code 10010 with a valid position marks that row's status as "1" and
     * redraws only that row. A later tap on the same row then opens the member screen instead of
     * the comment screen.
     */
    ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == 10010 && result.getData() != null) {
                int position = result.getData().getIntExtra("position", -1);
                if (dynamicAdapter != null && position != -1) {
                    TaskDynamicListBean.TaskDynamicBean taskDynamicBean = dynamicAdapter.getItem(position);
                    taskDynamicBean.setStatus("1");
                    dynamicAdapter.notifyItemChanged(position);
                }
            }
        }
    });


    /**
     * Builds a dialog with no title, stretched to the full screen width. A progress bar shows
     * until the video is prepared, and then playback starts; closing the dialog stops any playback
     * still running.
     */
    public void showVideoDialog(Activity activity, String url) {
        final Dialog dialog = new Dialog(activity, R.style.date_picker);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.video_dialog_layout);
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        WindowManager windowManager = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = win.getAttributes();
        // Only the width is set; the height keeps the value from the dialog's own layout.
        params.width = metrics.widthPixels;
        win.setAttributes(params);
        dialog.show();
        final ProgressBar progressBar = dialog.findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.video_close).setOnClickListener(v -> {
            dialog.dismiss();
        });
        VideoView videoView = dialog.findViewById(R.id.video_view);
        videoView.setVideoURI(Uri.parse(url));
        MediaController mediaController = new MediaController(activity);
        // MediaController gives play, pause and seek controls over the VideoView.
        videoView.setMediaController(mediaController);
        videoView.requestFocus();
        videoView.setOnPreparedListener(mp -> {
            progressBar.setVisibility(View.GONE);
            mp.start();
        });
        // Stops playback on every dismissal, whether it comes from the close button or from a
        // touch outside the dialog.
        dialog.setOnDismissListener(dialog1 -> {
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }

        });
    }
}
