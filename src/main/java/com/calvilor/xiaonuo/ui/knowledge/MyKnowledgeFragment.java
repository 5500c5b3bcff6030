/*
 * Lists one classification's knowledge items in pages, reading the id from the fragment arguments
 * and asking the presenter for page 1 once the view is set up. Results land in onKnowledgeList,
 * which rebuilds the adapter for page 1 and appends later pages. mPageNum is the shared cursor
 * that pull-to-refresh, load-more, a PushKnowledgeEvent and a failed load-more all move. A page
 * with fewer than 10 rows ends load-more. Item taps open the detail screen, and the update button
 * opens the create screen, each with the item's id.
 */
package com.calvilor.xiaonuo.ui.knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.adapter.MyCreationAdapter;
import com.calvilor.xiaonuo.bean.KnowledgeBean;
import com.calvilor.xiaonuo.bean.KnowledgeListBean;
import com.calvilor.xiaonuo.bean.PushKnowledgeEvent;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.MyCreationFragmentPresenter;
import com.calvilor.xiaonuo.view.MyCreationFragmentUi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseFragment;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyKnowledgeFragment extends BaseFragment implements MyCreationFragmentUi {

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.ll_base_empty)
    LinearLayoutCompat llBaseEmpty;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;

    private MyCreationFragmentPresenter presenter;
    /**
     * The 1-based page of the latest request; load-more increments it before asking, and fail
     * rolls it back.
     */
    private int mPageNum = 1;
    private MyCreationAdapter mCreationAdapter;
    /**
     * Read from the arguments in logicAfterInitView rather than kept from the constructor, so it
     * is also set after the system recreates the fragment.
     */
    private long mClassificationId;

    /**
     * The system recreates the fragment through this one; the id comes back from the arguments.
     */
    public MyKnowledgeFragment() {
    }

    /**
     * The classification id arrives through this constructor, kept in the arguments.
     */
    public MyKnowledgeFragment(long id) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        setArguments(bundle);
    }

    /**
     * Registers for events before the view is built, so onMessageEvent can receive
     * PushKnowledgeEvent.
     */
    @Override
    protected void logicBeforeInitView() {
        // 注册事件
        registerEventBus();
    }

    @Override
    protected BasePresenterCml getPresenter() {
        return presenter = new MyCreationFragmentPresenter(this);
    }

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.my_knowledge_fragment, null);
    }

    @Override
    protected void logicAfterInitView() {
        mClassificationId = requireArguments().getLong("id");
        presenter.getKnowledgeList(mClassificationId, mPageNum);
        refreshLayout.setOnRefreshListener(() -> {
            // Refresh resets to page 1, which makes onKnowledgeList replace the adapter rather
            // than append.
            mPageNum = 1;
            presenter.getKnowledgeList(mClassificationId, mPageNum);
        });
    }

    @Override
    public void fail(int code, String msg) {
        dismissLoad();
        toastShort(msg);
        // Stops the spinner whether or not the failed request came from a refresh.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // A failed load-more goes back to its page, which the footer's retry asks for again.
        if (mCreationAdapter != null && mCreationAdapter.getLoadMoreModule().isLoading()) {
            mPageNum--;
            mCreationAdapter.getLoadMoreModule().loadMoreFail();
        }
        if (code == 401) {
            UserInfoHelper.getInstance().loginOut401();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//表示接收的onMessageEvent事件方法回调是在主线程
    public void onMessageEvent(PushKnowledgeEvent entity) {
        // Any PushKnowledgeEvent reloads this classification from page 1, whatever the event
        // holds.
        mPageNum = 1;
        presenter.getKnowledgeList(mClassificationId, mPageNum);
    }

    @Override
    public void onKnowledgeList(KnowledgeListBean knowledgeListBean) {
        dismissLoad();
        if (mCreationAdapter != null) {
            // Clears the footer's loading state after a load-more succeeds.
            mCreationAdapter.getLoadMoreModule().loadMoreComplete();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        final List<KnowledgeBean> knowledgeBeanList = knowledgeListBean.getRows();

        // Page 1, or no adapter yet, builds a fresh adapter and listeners; for example, a refresh
        // after three pages sets mPageNum to 1, so the 30 rows shown are replaced by the new first
        // page.
        if (mPageNum == 1 || mCreationAdapter == null) {
            rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
            mCreationAdapter = new MyCreationAdapter(R.layout.item_my_creation_layout, knowledgeBeanList);
            rvData.setAdapter(mCreationAdapter);

            // Only tv_update is registered as a child view, so the child listener sees taps on
            // that view alone.
            mCreationAdapter.addChildClickViewIds(R.id.tv_update);
            mCreationAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    if (view.getId() == R.id.tv_update) {
                        KnowledgeBean bean = mCreationAdapter.getItem(position);
                        startActivity(new Intent(getActivity(), CreateKnowledgeActivity.class).
                                putExtra("knowledgeId", bean.getId()));
                    }

                }
            });
            mCreationAdapter.setOnItemClickListener((adapter, view, position) -> {
                KnowledgeBean bean = mCreationAdapter.getItem(position);
                startActivity(new Intent(getActivity(), KnowledgeDetailsActivity.class)
                        .putExtra("knowledgeId", bean.getId()));

            });
        } else {
            // Later pages are appended to the data already shown.
            mCreationAdapter.addData(knowledgeBeanList);
        }

        // Set again on every result, so the check below reads the size of the latest page only.
        mCreationAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A full page of 10 means more may follow and asks for the next page; for example,
                // a page of 7 rows ends load-more without another request.
                if (knowledgeBeanList.size() == 10) {
                    presenter.getKnowledgeList(mClassificationId, ++mPageNum);
                } else {
                    mCreationAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }
        });
        // The empty view shows only when the adapter holds no rows across all loaded pages.
        llBaseEmpty.setVisibility(mCreationAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);


    }
}
