/*
 * Shows a paged, pull-to-refresh list of task members that TaskMemberPresenter fetches with type
 * "1" for the task id and time from the fragment arguments; tapping a row opens
 * MemberDynamicActivity for that member. First load, refresh, updateData and load-more all answer
 * in onTaskUserList or fail, which share mPageNum: page 1 builds a new adapter, later pages are
 * appended. Each list answer posts the member total through EventBus in the first slot of a
 * TaskMemberChangeBean, with -1 in the second.
 */
package com.calvilor.xiaonuo.ui.task.task_details.member;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.adapter.TaskMemberAdapter;
import com.calvilor.xiaonuo.bean.TaskMemberChangeBean;
import com.calvilor.xiaonuo.bean.TaskMemberListBean;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.TaskMemberPresenter;
import com.calvilor.xiaonuo.ui.task.task_details.MemberDynamicActivity;
import com.calvilor.xiaonuo.view.TaskMemberUi;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TaskMemberOverFragment extends BaseFragment implements TaskMemberUi {

    @BindView(R.id.ll_base_empty)
    LinearLayoutCompat llBaseEmpty;
    @BindView(R.id.rv_data)
    RecyclerView rvData;

    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    private TaskMemberAdapter memberAdapter;

    private TaskMemberPresenter presenter;
    private String mTaskId;
    private String mTime;
    /**
     * Next page to ask for; refresh and updateData set it to 1, load-more raises it, and a failed
     * load-more lowers it again.
     */
    private int mPageNum = 1;
    private final String mType = "1";

    public TaskMemberOverFragment() {

    }

    @Override
    protected void logicBeforeInitView() {
        registerEventBus();
    }

    @Override
    protected BasePresenterCml getPresenter() {
        presenter = new TaskMemberPresenter(this);
        return presenter;
    }

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.task_member_over_fragment, null);
    }

    @Override
    protected void logicAfterInitView() {
        mTaskId = getArguments().getString("taskId");
        mTime = getArguments().getString("time");

        // Page 1 here makes the answer replace the adapter rather than append to it.
        refreshLayout.setOnRefreshListener(() -> {
            mPageNum = 1;
            presenter.getTaskUserList(mTaskId, mTime, mType, 1);
        });

        loading();
        presenter.getTaskUserList(mTaskId, mTime, mType, mPageNum);
    }

    /**
     * Stores the chosen time so load-more keeps using it and restarts paging at page 1, without
     * the loading dialog.
     */
    public void updateData(String timeChoose) {
        mTime = timeChoose;
        mPageNum = 1;
        presenter.getTaskUserList(mTaskId, timeChoose, mType, 1);
    }

    @Override
    public void onTaskUserList(TaskMemberListBean taskMemberListBean) {
        dismissLoad();
        EventBus.getDefault().post(new TaskMemberChangeBean(taskMemberListBean.getTotal(), -1));
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (memberAdapter != null) {
            // Closes a running load-more before the answer is applied.
            memberAdapter.getLoadMoreModule().loadMoreComplete();
        }
        List<TaskMemberListBean.TaskMemberBean> list = taskMemberListBean.getRows();
        // First load or page 1 builds a new adapter and click listener; any later page, e.g. page
        // 2, is added after the rows already shown.
        if (memberAdapter == null || mPageNum == 1) {
            rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
            memberAdapter = new TaskMemberAdapter(R.layout.item_task_member_over_layout, list);
            rvData.setAdapter(memberAdapter);
            memberAdapter.setOnItemClickListener((adapter, view, position) -> {
                TaskMemberListBean.TaskMemberBean item = memberAdapter.getItem(position);

                // Passes the task id and the tapped member's id and name to the member's detail
                // screen.
                startActivity(new Intent(getActivity(), MemberDynamicActivity.class)
                        .putExtra("taskId", mTaskId)
                        .putExtra("userId", item.getUserId())
                        .putExtra("userName", item.getUserName()));
            });
        } else {
            memberAdapter.addData(list);
        }

        // Replaced on each answer, so the check uses this page's row count: exactly 10 rows
        // requests page mPageNum + 1, anything less ends loading.
        memberAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            if (list.size() == 10) {
                mPageNum++;
                presenter.getTaskUserList(mTaskId, mTime, mType, mPageNum);
            } else {
                memberAdapter.getLoadMoreModule().loadMoreEnd();
            }
        });

        // Shows the empty view only when the adapter holds no rows at all.
        llBaseEmpty.setVisibility(memberAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Left empty, as this list never sends a reminder.
     */
    @Override
    public void onChatTixing(String targetId) {
    }

    @Override
    public void fail(int reason, String msg) {
        dismissLoad();
        toastShort(msg);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // A failed load-more goes back to its page, which the footer's retry asks for again.
        if (memberAdapter != null && memberAdapter.getLoadMoreModule().isLoading()) {
            mPageNum--;
            memberAdapter.getLoadMoreModule().loadMoreFail();
        }
        // A 401 reason also logs the user out.
        if (reason == 401) {
            UserInfoHelper.getInstance().loginOut401();
        }
    }
}
