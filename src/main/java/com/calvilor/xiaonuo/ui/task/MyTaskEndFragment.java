/*
 * Shows tasks in a paged, pull-to-refresh list like the all-tasks screen, but each request passes
 * the current time, formatted yyyy-MM-dd HH:mm:ss, as MyTaskPresenter's second argument.
 * logicAfterInitView loads page 1. onClassTaskList then rebuilds or extends the MyTaskAdapter, and
 * fail steps mPageNum back after a failed load-more. Rows open the details screen, or are deleted
 * through a confirm dialog; this screen has no edit action and no result launcher. Swipe refresh
 * resets mPageNum, and each load-more raises it.
 */
package com.calvilor.xiaonuo.ui.task;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
import com.solvanex.zorelib.utils.MyTimeUtils;

import java.util.List;

public class MyTaskEndFragment extends BaseFragment implements MyTaskUi {
        /**
         * Set only in getPresenter; all requests below go through it.
         */
        private MyTaskPresenter presenter;

        @BindView(R.id.rv_data)
        RecyclerView rvData;
        @BindView(R.id.refresh)
        SwipeRefreshLayout refreshLayout;
        @BindView(R.id.ll_base_empty)
        LinearLayoutCompat llBaseEmpty;

        /**
         * Null until the first result, then rebuilt with its click listeners on each page-1
         * result.
         */
        private MyTaskAdapter mTaskAdapter;
        /**
         * 1 means the next result replaces the list; higher values mean it is appended.
         */
        private int mPageNum = 1;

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
                // Reuses the all-tasks layout, which supplies the ids bound above.
                return View.inflate(getActivity(), R.layout.my_task_all_fragment, null);
        }

        @Override
        protected void logicAfterInitView() {
                // Each swipe stamps the time of the swipe itself, not the time of the first load.
                refreshLayout.setOnRefreshListener(() -> {
                        mPageNum = 1;
                        presenter.getTaskList(1, MyTimeUtils.getTime("yyyy-MM-dd HH:mm:ss",System.currentTimeMillis()));
                });
                // The loader is hidden by dismissLoad in onClassTaskList or fail.
                loading();
                presenter.getTaskList(mPageNum, MyTimeUtils.getTime("yyyy-MM-dd HH:mm:ss",System.currentTimeMillis()));
        }



        @Override
        public void onClassTaskList(ClassTaskListBean classTaskListBean) {
                dismissLoad();
                if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                }
                if (mTaskAdapter != null) {
                        // Ends the load-more state that made this request; there is nothing to end
                        // before the first adapter exists.
                        mTaskAdapter.getLoadMoreModule().loadMoreComplete();
                }
                List<ClassTaskBean> rows = classTaskListBean.getRows();
                // A page-1 result replaces the adapter, discarding rows from later pages.
                if (mTaskAdapter == null || mPageNum == 1) {
                        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
                        mTaskAdapter = new MyTaskAdapter(R.layout.item_my_task_layout, rows);
                        rvData.setAdapter(mTaskAdapter);
                        mTaskAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                                        // Looks the item up through the field at click time, so it
                                        // matches the rows currently shown.
                                        startActivity(new Intent(getActivity(), TaskDetailsActivity.class)
                                                .putExtra("taskId",mTaskAdapter.getItem(position).getId()));
                                }
                        });
                        // Only the delete icon reaches the child listener; no update button is
                        // registered here.
                        mTaskAdapter.addChildClickViewIds(  R.id.iv_delete);
                        mTaskAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                                        if (view.getId() == R.id.iv_delete) {
                                                ClassTaskBean item = mTaskAdapter.getItem(position);
                                                // The position is captured now and comes back to
                                                // onDeleteTask.
                                                showDeleteDialog(item.getId(),position);
                                        }
                                }
                        });
                } else {
                        mTaskAdapter.addData(rows);
                }
                // Replaced on every result so it checks the newest page. If page 1 returns 10
                // rows, a scroll asks for page 2; if page 2 returns 4, the next scroll calls
                // loadMoreEnd.
                mTaskAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                                if (rows.size() == 10) {
                                        mPageNum++;
                                        // The time is taken again for each page, so page 2 can
                                        // carry a later time than page 1.
                                        presenter.getTaskList(mPageNum, MyTimeUtils.getTime("yyyy-MM-dd HH:mm:ss",System.currentTimeMillis()));
                                } else {
                                        mTaskAdapter.getLoadMoreModule().loadMoreEnd();
                                }
                        }
                });

                // Counts every row shown, so an empty later page does not hide the list.
                llBaseEmpty.setVisibility(mTaskAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onDeleteTask(int pos) {
                // Hides the loader shown by the confirm button.
                dismissLoad();
                if (mTaskAdapter == null) {
                        return;
                }
                toastShort("删除成功");
                // Uses the position captured when the delete dialog opened; the empty view shows
                // once no row is left.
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
         * Shows a confirm dialog; only the confirm button starts the delete, with the loader shown
         * until onDeleteTask or fail.
         */
        private void showDeleteDialog(String deleteId,int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                View inflate = getLayoutInflater().inflate(R.layout.delete_draft_dialog_layout, null);
                AlertDialog alertDialog = builder.setView(inflate).show();
                // Back and outside taps cannot close it, so one of the two buttons must be used.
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
