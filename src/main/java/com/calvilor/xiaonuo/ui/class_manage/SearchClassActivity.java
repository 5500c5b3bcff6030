/*
 * Searches classes by keyword, one page at a time, and opens a screen or shows a toast for the
 * tapped result according to its status. Both a search tap and a pull-to-refresh reset pageNum to
 * 1 and request that page for mKey. onClassList builds a new adapter for page 1 and appends later
 * pages, and its load-more listener asks for the next page. pageNum and mKey are the state these
 * paths share, and fail steps pageNum back when a load-more fails. A DisbandClassEvent on the
 * EventBus closes the screen.
 */
package com.calvilor.xiaonuo.ui.class_manage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.adapter.ClassSearchAdapter;
import com.calvilor.xiaonuo.bean.ClassBean;
import com.calvilor.xiaonuo.bean.ClassListBean;
import com.calvilor.xiaonuo.bean.DisbandClassEvent;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.SearchClassPresenter;
import com.calvilor.xiaonuo.ui.class_manage.class_info.ClassInfoActivity;
import com.calvilor.xiaonuo.view.SearchClassUi;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;
import com.solvanex.zorelib.utils.AppTools;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchClassActivity extends BaseActivity implements SearchClassUi {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_search)
    AppCompatEditText etSearch;
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;
    @BindView(R.id.ll_base_empty)
    LinearLayoutCompat llBaseEmpty;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;

    private SearchClassPresenter presenter;
    private int pageNum = 1;
    private String mKey = "";
    private ClassSearchAdapter mSearchAdapter;

    @Override
    protected void logicBeforeInitView() {
        // Registering here lets onMessageEvent receive DisbandClassEvent on the main thread.
        registerEventBus();
    }

    @Override
    protected BasePresenterCml getPresenter() {
        return presenter = new SearchClassPresenter(this);
    }

    @Override
    protected void logicAfterInitView() {
        tvTitle.setText("搜索班级");
        AppTools.showInput(SearchClassActivity.this, etSearch);
        //设置SwipeRefreshLayout下拉监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reuses the last searched key, so before any search it requests page 1
                // with an empty key.
                pageNum = 1;
                presenter.getClassList(pageNum, mKey);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DisbandClassEvent entity) {
        finish();
    }

    @OnClick({R.id.iv_back, R.id.tv_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // requireNonNull throws if the field's Editable is null.
                mKey = Objects.requireNonNull(etSearch.getText()).toString();
                if (TextUtils.isEmpty(mKey)) {
                    toastShort("请输入搜索内容");
                    return;
                }
                loading();
                // Resetting to page 1 makes onClassList replace the list for a new keyword instead
                // of appending to the old results.
                pageNum = 1;
                presenter.getClassList(pageNum, mKey);
                break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_class;
    }

    @Override
    public void onClassList(ClassListBean classListBean) {
        dismissLoad();
        // The spinner is stopped whether the request came from a pull-to-refresh or from the
        // search button.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        List<ClassBean> rows = classListBean.getRows();
        if (mSearchAdapter != null) {
            // The previous load-more is marked finished before the list is replaced or extended.
            mSearchAdapter.getLoadMoreModule().loadMoreComplete();
        }
        // A page-1 response, or the first response of all, gets a fresh adapter. Otherwise the
        // rows are appended: a search builds a new adapter, then a load-more with pageNum 2 adds
        // its rows to it.
        if (pageNum == 1 || mSearchAdapter == null) {
            rvSearch.setLayoutManager(new LinearLayoutManager(this));
            mSearchAdapter = new ClassSearchAdapter(
                    R.layout.item_class_search_layout, rows);
            rvSearch.setAdapter(mSearchAdapter);
        } else {
            mSearchAdapter.addData(rows);
        }
        // Both listeners are set again on every response, because the adapter may have just been
        // replaced.
        mSearchAdapter.setOnItemClickListener((adapter, view, position) -> {
            ClassBean item = mSearchAdapter.getItem(position);
            //1可加入，2审核中，3已加入
            String status = item.getClassStatus();
            // A null status throws here. Values other than "1", "2" and "3" do nothing.
            switch (status) {
                case "1":
                    startActivity(new Intent(this, JoinClassActivity.class).putExtra("classBean", item));
                    break;
                case "2":
                    toastShort("您的申请已提交，等待管理审核");
                    break;
                case "3":
                    startActivity(new Intent(this, ClassInfoActivity.class).putExtra("classId", item.getId()));
                    break;
            }
        });
        mSearchAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // rows is the page from this response. A full page of 10 means more may follow, so a
            // page of 7 ends load-more without another request. If the next page after a full page
            // comes back empty, the listener set then sees 0 rows and ends.
            if (rows.size() == 10) {
                // The pre-increment advances pageNum before the call, so after page 2 the request
                // is for page 3.
                presenter.getClassList(++pageNum, mKey);
            } else {
                mSearchAdapter.getLoadMoreModule().loadMoreEnd();
            }
        });
        // The empty view shows only when the adapter holds no items across all pages loaded so
        // far.
        llBaseEmpty.setVisibility(mSearchAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void fail(int code, String msg) {
        dismissLoad();
        toastShort(msg);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // A failed load-more goes back to its page, which the footer's retry asks for again.
        if (mSearchAdapter != null && mSearchAdapter.getLoadMoreModule().isLoading()) {
            pageNum--;
            mSearchAdapter.getLoadMoreModule().loadMoreFail();
        }
        if (code == 401) {
            // A 401 also calls loginOut401, after the toast and after any pageNum rollback.
            UserInfoHelper.getInstance().loginOut401();
        }
    }

}
