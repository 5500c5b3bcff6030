/*
 * Lists a class's tasks page by page inside ClassInfoActivity, opens task details on tap, and
 * hides or shows the host's top bar as the list scrolls. logicAfterInitView requests page 1 for
 * the classId argument. Each response in onClassTask either builds a new adapter or appends rows,
 * then sets the load-more and scroll listeners again. mPageNum is shared by the load-more
 * listener, which advances it, and fail, which steps it back.
 */
package com.calvilor.xiaonuo.ui.class_manage.class_info;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.adapter.ClassTaskAdapter;
import com.calvilor.xiaonuo.bean.ClassTaskListBean;
import com.calvilor.xiaonuo.presenter.ClassTaskPresenter;
import com.calvilor.xiaonuo.ui.task.task_details.TaskDetailsActivity;
import com.calvilor.xiaonuo.view.ClassTaskUi;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseFragment;

import java.util.List;

/**
 * 班级任务
 */
public class ClassTaskFragment extends BaseFragment implements ClassTaskUi {

    @BindView(R.id.rv_data)
    RecyclerView rvData;

    @BindView(R.id.ll_base_empty)
    LinearLayoutCompat llBaseEmpty;

    @BindView(R.id.rl_base)
    RelativeLayout rl_base;

    private ClassTaskPresenter presenter;
    private ClassTaskAdapter mTaskAdapter;

    private String mClassId;
    /**
     * One-based page number; page 1, or a missing adapter, rebuilds the list, and any later page
     * appends to it.
     */
    private int mPageNum = 1;
    @Override
    protected void logicBeforeInitView() {
        registerEventBus();
    }

    @Override
    protected BasePresenterCml getPresenter() {
        presenter = new ClassTaskPresenter(this);
        return presenter;
    }

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.class_task_fragment, null);
    }

    @Override
    protected void logicAfterInitView() {
        // Requires arguments that hold "classId"; they are read without a null check.
        mClassId = getArguments().getString("classId");
        loading();
        presenter.getClassTask(mClassId, mPageNum);

        // 消费点击事件
        rl_base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void onClassTask(ClassTaskListBean classTaskListBean) {
        dismissLoad();
        // Closes a load-more that may be in progress before the new rows are applied.
        if (mTaskAdapter != null) {
            mTaskAdapter.getLoadMoreModule().loadMoreComplete();
        }
        List<ClassTaskListBean.RowsBean> rows = classTaskListBean.getRows();
        if (mTaskAdapter != null && mPageNum != 1) {
            mTaskAdapter.addData(rows);
        } else {
            rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
            mTaskAdapter = new ClassTaskAdapter(R.layout.item_class_task_layout, rows);
            rvData.setAdapter(mTaskAdapter);
            mTaskAdapter.setOnItemClickListener((adapter, view, position) -> {
                // The task id is read from the adapter at click time, so it stays correct after
                // more pages are appended.
                startActivity(new Intent(getActivity(), TaskDetailsActivity.class)
                        .putExtra("taskId", mTaskAdapter.getItem(position).getId()));
            });
        }
        // Set again on every response so the listener sees this response's rows: a full page of
        // exactly 10 asks for the next page, and anything shorter ends loading. For example, page
        // 1 returns 10 rows, so reaching the end fetches page 2; if page 2 returns 4 rows, the
        // next load-more calls loadMoreEnd.
        mTaskAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (rows.size() == 10) {
                    mPageNum++;
                    presenter.getClassTask(mClassId, mPageNum);
                } else {
                    mTaskAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }
        });
        llBaseEmpty.setVisibility(mTaskAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);


        // The listener of the previous response is dropped, so only one follows the scroll.
        rvData.clearOnScrollListeners();
        rvData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Net vertical scroll since scrolling last became idle; reset to 0 each time scrolling
            // stops.
            int mScrolledY = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e("ssssss", "newState:" + newState);
                // The bar is shown only after a gesture that moved nothing while the list was at
                // the top. A downward drag at the top gives dy 0, so mScrolledY stays 0 and the
                // bar is shown. Scrolling back up to the top leaves a negative total, so the bar
                // stays hidden until the next such drag.
                if(newState==RecyclerView.SCROLL_STATE_IDLE){
                    // 停止滚动且已在顶部时显示顶部栏
                    if(!rvData.canScrollVertically(-1)&&mScrolledY==0){
                        ((ClassInfoActivity)requireActivity()).showHideTop(true);
                    }
                    mScrolledY=0;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mScrolledY+=dy;
                // Any scroll toward later items hides the host's top bar; the cast means this
                // fragment only works inside ClassInfoActivity.
                if(dy>0){
                    ((ClassInfoActivity)requireActivity()).showHideTop(false);
                }
            }
        });
    }

    @Override
    public void fail(int code, String msg) {
        dismissLoad();
        // Ends a pending load-more so the spinner stops. mPageNum goes back to the failed page,
        // so the next load-more asks for it again.
        if (mTaskAdapter != null) {
            if (mTaskAdapter.getLoadMoreModule().isLoading()) {
                mPageNum--;
            }
            mTaskAdapter.getLoadMoreModule().loadMoreComplete();
        }
        toastShort(msg);
    }

}
