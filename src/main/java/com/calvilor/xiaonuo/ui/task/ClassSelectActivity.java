/*
 * Lets the user pick classes from a paged, searchable list and hands the picked ids and names back
 * to the caller. ClassSelectPresenter fetches a page for a page number and keyword. Its answers
 * arrive in onClassList, which builds a new adapter for page 1 and appends rows for later pages;
 * errors arrive in fail. pageNum and mKey are shared by the refresh, search, load-more and confirm
 * paths. Each fresh query resets pageNum to 1 before calling the presenter, and load-more
 * increments it first. Confirm gathers the rows whose select flag is set and returns them with
 * result code 100.
 */
package com.calvilor.xiaonuo.ui.task;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.adapter.SelectClassAdapter;
import com.calvilor.xiaonuo.bean.ClassBean;
import com.calvilor.xiaonuo.bean.ClassListBean;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.ClassSelectPresenter;
import com.calvilor.xiaonuo.view.ClassSelectUi;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;
import com.solvanex.zorelib.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ClassSelectActivity extends BaseActivity implements ClassSelectUi {

    @BindView(R.id.et_search)
    AppCompatEditText etSearch;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.ll_base_empty)
    LinearLayoutCompat llBaseEmpty;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;


    private ClassSelectPresenter presenter;
    /**
     * 1-based number of the page last requested: refresh and search set it to 1, load-more
     * pre-increments it, and fail steps it back when a load-more request fails.
     */
    private int pageNum = 1;
    private SelectClassAdapter mSelectClassAdapter;
    /**
     * Keyword sent with every request, empty for an unfiltered list; only the search button
     * changes it, so refresh and load-more reuse the last searched keyword rather than whatever is
     * currently typed.
     */
    private String mKey = "";

    @Override
    protected void logicBeforeInitView() {
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_class_select;
    }

    @Override
    protected BasePresenterCml getPresenter() {
        presenter = new ClassSelectPresenter(this);
        return presenter;
    }

    @Override
    protected void logicAfterInitView() {
        // The first load asks for page 1 with an empty keyword; the loading view is dismissed in
        // onClassList or fail.
        loading();
        presenter.getClassList(pageNum, mKey);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh skips loading() because the swipe spinner already shows progress; the
                // page-1 answer then replaces the whole list.
                pageNum = 1;
                presenter.getClassList(pageNum, mKey);
            }
        });

    }


    @Override
    public void onClassList(ClassListBean classListBean) {
        dismissLoad();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (mSelectClassAdapter != null) {
            mSelectClassAdapter.getLoadMoreModule().loadMoreComplete();
        }
        List<ClassBean> rows = classListBean.getRows();
        // A page-1 answer, or a first answer with no adapter yet, builds a new adapter, which
        // drops earlier rows and selections; later pages are appended to the existing data.
        if (pageNum != 1 && mSelectClassAdapter != null) {
            mSelectClassAdapter.addData(rows);
        } else {
            rvData.setLayoutManager(new LinearLayoutManager(this));
            mSelectClassAdapter = new SelectClassAdapter(R.layout.item_select_class_layout, rows);
            rvData.setAdapter(mSelectClassAdapter);
        }

        // The listeners are set again after every answer because the adapter may have just been
        // replaced. A tap clears every row's flag before setting the tapped one, so only one row
        // is selected at a time.
        mSelectClassAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (ClassBean classBean : mSelectClassAdapter.getData()) {
                classBean.setSelect(false);
            }
            mSelectClassAdapter.getItem(position).setSelect(true);
            mSelectClassAdapter.notifyDataSetChanged();
        });

        mSelectClassAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // rows is the page from this answer, so the test looks at the last page received: a
            // full page of 20 asks for the next page (page 2 after a 20-row page 1), while 19 or
            // fewer ends paging.
            if (rows.size() == 20) {
                presenter.getClassList(++pageNum, mKey);
            } else {
                mSelectClassAdapter.getLoadMoreModule().loadMoreEnd();
            }
        });
        // The empty view depends on all rows held by the adapter, across appended pages, not just
        // this page.
        llBaseEmpty.setVisibility(mSelectClassAdapter.getData().size() != 0 ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.tv_search, R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                mKey = Objects.requireNonNull(etSearch.getText()).toString();
                pageNum = 1;
                loading();
                presenter.getClassList(pageNum, mKey);
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_confirm:

                // Confirming before any list has arrived does nothing.
                if (mSelectClassAdapter == null) return;
                ArrayList<String> classIds = new ArrayList<>();
                ArrayList<String> classNames = new ArrayList<>();
                for (ClassBean datum : mSelectClassAdapter.getData()) {
                    if (datum.isSelect()) {
                        classIds.add(datum.getId());
                        classNames.add(datum.getName());
                    }
                }
                // With nothing selected the screen stays open and returns no result.
                if (classIds.isEmpty() || classNames.isEmpty()) return;
                // The two lists are built in the same pass, so index i of the ids matches index i
                // of the names; CreateTaskActivity reads these two extras.
                setResult(100, new Intent().putStringArrayListExtra("selectClassId", classIds).putStringArrayListExtra("selectClassName", classNames));
                finish();
                break;
        }
    }

    @Override
    public void fail(int code, String msg) {
        dismissLoad();
        toastShort(msg);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Completing load-more here, back on the failed page, lets the list request that page
        // again after a failed attempt.
        if (mSelectClassAdapter != null) {
            if (mSelectClassAdapter.getLoadMoreModule().isLoading()) {
                pageNum--;
            }
            mSelectClassAdapter.getLoadMoreModule().loadMoreComplete();
        }
        // A 401 code is handed to UserInfoHelper.loginOut401 after the error toast.
        if (code == 401) {
            UserInfoHelper.getInstance().loginOut401();
        }
    }
}
