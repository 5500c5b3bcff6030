/*
 * Shows a paged, pull-to-refresh list of task members that TaskMemberPresenter fetches with type
 * "2" for the task id and time taken from the fragment arguments, and from a row it lets the user
 * send a reminder that ends in a private chat. Every list request, whether first load, refresh,
 * updateData or load-more, answers in onTaskUserList or fail, and these share mPageNum: page 1
 * builds a new adapter, later pages are appended. Each list answer also posts the member total
 * through EventBus, in the second slot of a TaskMemberChangeBean with -1 in the first.
 * logicAfterInitView relies on presenter having been set by getPresenter.
 */
package com.calvilor.xiaonuo.ui.task.task_details.member;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.adapter.TaskNotOverMemberAdapter;
import com.calvilor.xiaonuo.bean.TaskMemberChangeBean;
import com.calvilor.xiaonuo.bean.TaskMemberListBean;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.TaskMemberPresenter;
import com.calvilor.xiaonuo.view.TaskMemberUi;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseFragment;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TaskMemberNotOverFragment extends BaseFragment implements TaskMemberUi {

    @BindView(R.id.ll_base_empty)
    LinearLayoutCompat llBaseEmpty;
    @BindView(R.id.rv_data)
    RecyclerView rvData;

    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    private TaskNotOverMemberAdapter memberAdapter;

    private TaskMemberPresenter presenter;
    private String mTaskId;
    private String mTime;
    /**
     * Page of the next request: set back to 1 by refresh and updateData, raised by load-more, and
     * lowered again when a load-more fails.
     */
    private int mPageNum = 1;
    private final String mType = "2";

    public TaskMemberNotOverFragment() {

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

        // Setting the page to 1 makes onTaskUserList build a fresh adapter instead of appending to
        // the old rows.
        refreshLayout.setOnRefreshListener(() -> {
            mPageNum = 1;
            presenter.getTaskUserList(mTaskId, mTime, mType, 1);
        });

        loading();
        presenter.getTaskUserList(mTaskId, mTime, mType, mPageNum);
    }

    /**
     * Keeps the new time so later load-more pages use the same filter, and restarts at page 1;
     * unlike the first load it shows no loading dialog.
     */
    public void updateData(String timeChoose) {
        mTime = timeChoose;
        mPageNum = 1;
        presenter.getTaskUserList(mTaskId, timeChoose, mType, 1);
    }

    @Override
    public void onTaskUserList(TaskMemberListBean taskMemberListBean) {
        dismissLoad();
        EventBus.getDefault().post(new TaskMemberChangeBean(-1, taskMemberListBean.getTotal()));
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (memberAdapter != null) {
            // Ends any load-more in progress before the rows are applied; on page 1 the adapter is
            // replaced right after anyway.
            memberAdapter.getLoadMoreModule().loadMoreComplete();
        }
        List<TaskMemberListBean.TaskMemberBean> list = taskMemberListBean.getRows();
        // A missing adapter or page 1 means a first load or a restart, so a new adapter replaces
        // everything; for example page 3 only adds its rows after those of pages 1 and 2.
        if (memberAdapter == null || mPageNum == 1) {
            rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
            memberAdapter = new TaskNotOverMemberAdapter(R.layout.item_task_member_not_over_layout, list);
            rvData.setAdapter(memberAdapter);
            memberAdapter.addChildClickViewIds(R.id.tv_tixing);
            // Tapping a row's reminder view shows the loading dialog and sends the reminder for
            // that row's user; the chat opens later in onChatTixing.
            memberAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                if (view.getId() == R.id.tv_tixing) {
                    TaskMemberListBean.TaskMemberBean item = memberAdapter.getItem(position);
                    loading();
                    presenter.chatTixing(mTaskId, item.getUserId());
                }
            });
        } else {
            memberAdapter.addData(list);
        }

        // Set again on every answer so it sees only this page's rows: a full page of 10 asks for
        // the next page, fewer (say 7) marks the end, so a last page of exactly 10 costs one more
        // request.
        memberAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            if (list.size() == 10) {
                mPageNum++;
                presenter.getTaskUserList(mTaskId, mTime, mType, mPageNum);
            } else {
                memberAdapter.getLoadMoreModule().loadMoreEnd();
            }
        });

        // The empty view follows all rows the adapter holds, not only the rows of this page.
        llBaseEmpty.setVisibility(memberAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onChatTixing(String targetId) {
        dismissLoad();
        // Opens a private conversation whose target id is the returned id with "qr" put in front.
        RouteUtils.routeToConversationActivity(requireActivity(), Conversation.ConversationType.PRIVATE, "qr" + targetId, null);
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
        // Beyond the toast, a 401 logs the user out through UserInfoHelper.
        if (reason == 401) {
            UserInfoHelper.getInstance().loginOut401();
        }
    }
}
