/*
 * Shows the user's tasks in a paged, pull-to-refresh list whose rows can be opened, edited or
 * deleted. logicAfterInitView shows the loader and asks MyTaskPresenter for page 1 with an empty
 * second argument. Each result lands in onClassTaskList, which builds or extends the
 * MyTaskAdapter, while fail undoes a load-more page step. mPageNum is the shared state: swipe
 * refresh, setRefresh and a returning edit screen reset it to 1, and each load-more raises it by
 * one. Deletes go through a confirm dialog, then presenter.deleteTask, and finish in onDeleteTask.
 */
package com.calvilor.xiaonuo.ui.task;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.adapter.MyTaskAdapter;
import com.calvilor.xiaonuo.bean.ClassTaskBean;
import com.calvilor.xiaonuo.bean.ClassTaskListBean;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.MyTaskPresenter;
import com.calvilor.xiaonuo.ui.task.task_details.TaskDetailsActivity;
import com.calvilor.xiaonuo.view.MyTaskUi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseFragment;

import java.util.List;

public class MyTaskAllFragment extends BaseFragment implements MyTaskUi {
        /**
         * Set only in getPresenter; every request and listener below goes through it.
         */
        private MyTaskPresenter presenter;

        @BindView(R.id.rv_data)
        RecyclerView rvData;
        @BindView(R.id.refresh)
        SwipeRefreshLayout refreshLayout;
        @BindView(R.id.ll_base_empty)
        LinearLayoutCompat llBaseEmpty;

        /**
         * Null until the first list result arrives, then recreated for each page-1 result together
         * with its click listeners.
         */
        private MyTaskAdapter mTaskAdapter;
        /**
         * Page the next result belongs to: 1 means the result replaces the list, higher means it
         * is appended.
         */
        private int mPageNum = 1;

        /**
         * Registered as a field initialiser because the activity-result API requires registration
         * before the fragment starts; only the edit button launches through it.
         */
        ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                        // Only result code 100 reloads; any other result, such as a plain back
                        // press, leaves the list unchanged.
                        if (result.getResultCode() == 100) {
                                // 回来刷新列表
                                mPageNum = 1;
                                // Resetting mPageNum first makes onClassTaskList rebuild the list
                                // instead of appending to it.
                                presenter.getTaskList(1,"");
                        }
                });

        @Override
        protected void logicBeforeInitView() {
                registerEventBus();
        }

        @Override
        protected BasePresenterCml getPresenter() {
                presenter = new MyTaskPresenter(this);
                return presenter;
        }

        @Override
        protected View setView() {
                return View.inflate(getActivity(), R.layout.my_task_all_fragment, null);
        }

        @Override
        protected void logicAfterInitView() {
                // Swipe refresh resets the page before asking, so the result replaces the rows
                // rather than being added after them.
                refreshLayout.setOnRefreshListener(() -> {
                        mPageNum = 1;
                        presenter.getTaskList(1,"");
                });
                // The loader is hidden again by dismissLoad in onClassTaskList or fail.
                loading();
                presenter.getTaskList(mPageNum,"");
        }

        /**
         * Public reload hook with the same reset-and-request as a swipe, but no spinner to clear
         * afterwards.
         */
        public void setRefresh(){
                mPageNum = 1;
                presenter.getTaskList(1,"");
        }

        @Override
        public void onClassTaskList(ClassTaskListBean classTaskListBean) {
                dismissLoad();
                if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                }
                if (mTaskAdapter != null) {
                        // Ends the load-more state that led to this request; skipped on the first
                        // result because no adapter exists yet.
                        mTaskAdapter.getLoadMoreModule().loadMoreComplete();
                }
                List<ClassTaskBean> rows = classTaskListBean.getRows();
                // A page-1 result replaces the whole adapter, dropping rows from earlier pages and
                // any load-more state.
                if (mTaskAdapter == null || mPageNum == 1) {
                        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
                        mTaskAdapter = new MyTaskAdapter(R.layout.item_my_task_layout, rows);
                        rvData.setAdapter(mTaskAdapter);
                        mTaskAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                                        // Reads the item from the adapter field at click time, so
                                        // it matches the rows currently shown.
                                        startActivity(new Intent(getActivity(), TaskDetailsActivity.class)
                                                .putExtra("taskId", mTaskAdapter.getItem(position).getId()));
                                }
                        });
                        // Only these two child views are routed to the child click listener below.
                        mTaskAdapter.addChildClickViewIds(R.id.tv_update, R.id.iv_delete);
                        mTaskAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                                        int id = view.getId();
                                        if (id == R.id.tv_update) {
                                                // Opens the edit screen with the whole task; its
                                                // result returns through launcher.
                                                launcher.launch(new Intent(getActivity(), CreateTaskActivity.class)
                                                        .putExtra("classTaskBean", mTaskAdapter.getItem(position)));
                                        } else if (id == R.id.iv_delete) {
                                                ClassTaskBean item = mTaskAdapter.getItem(position);
                                                // The position is captured here and handed through
                                                // deleteTask to onDeleteTask.
                                                showDeleteDialog(item.getId(), position);
                                        }
                                }
                        });
                } else {
                        mTaskAdapter.addData(rows);
                }
                // Replaced on every result, so the check sees the latest page. A full page of 10
                // suggests more: if page 2 returns 10 rows, the next scroll asks for page 3. If
                // page 3 returns 7, the next scroll calls loadMoreEnd instead.
                mTaskAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                                if (rows.size() == 10) {
                                        mPageNum++;
                                        presenter.getTaskList(mPageNum,"");
                                } else {
                                        mTaskAdapter.getLoadMoreModule().loadMoreEnd();
                                }
                        }
                });

                // Counts all rows shown, not just this page, so an empty later page keeps the list
                // visible.
                llBaseEmpty.setVisibility(mTaskAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onDeleteTask(int pos) {
                // Hides the loader shown when the delete was confirmed.
                dismissLoad();
                if (mTaskAdapter == null) {
                        return;
                }
                toastShort("删除成功");
                // Removes by the position handed to deleteTask; the empty view shows once no row is
                // left.
                mTaskAdapter.removeAt(pos);
                llBaseEmpty.setVisibility(mTaskAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void fail(int code, String msg) {
                dismissLoad();
                toastShort(msg);
                if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                }
                if (mTaskAdapter != null) {
                        // A failed load-more goes back to its page, so the next one asks for it again.
                        if (mTaskAdapter.getLoadMoreModule().isLoading()) {
                                mPageNum--;
                        }
                        mTaskAdapter.getLoadMoreModule().loadMoreComplete();
                }
                // A 401 code also calls UserInfoHelper's loginOut401 after the toast.
                if (code == 401) {
                        UserInfoHelper.getInstance().loginOut401();
                }
        }


        /**
         * Shows a confirm dialog; only the confirm button starts the delete, and the loader then
         * stays up until onDeleteTask or fail.
         */
        private void showDeleteDialog(String deleteId, int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                View inflate = getLayoutInflater().inflate(R.layout.delete_draft_dialog_layout, null);
                AlertDialog alertDialog = builder.setView(inflate).show();
                // Neither back nor an outside tap closes the dialog, so the user must pick one of
                // its buttons.
                alertDialog.setCancelable(false);
                ((TextView) inflate.findViewById(R.id.tv_text)).setText("确定删除该任务吗?");
                inflate.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                alertDialog.dismiss();
                        }
                });
                inflate.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                alertDialog.dismiss();
                                loading();
                                presenter.deleteTask(deleteId, position);
                        }
                });
        }
}
