package com.calvilor.xiaonuo.ui.knowledge;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.KnowledgeBean;
import com.calvilor.xiaonuo.bean.KnowledgeListBean;
import com.calvilor.xiaonuo.bean.PushKnowledgeEvent;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.DraftPresenter;
import com.calvilor.xiaonuo.view.DraftUi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;
import com.solvanex.zorelib.utils.MyTimeUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;


/**
 * The user's drafts, 10 a page with pull-to-refresh and load-more. A row opens the draft; its buttons publish it or,
 * after a confirmation, delete it.
 */
public class DraftActivity extends BaseActivity implements DraftUi {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.ll_base_empty)
    LinearLayoutCompat llBaseEmpty;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;

    private DraftPresenter presenter;
    private int mPageNum = 1;
    private final DraftAdapter mAdapter = new DraftAdapter();

    @Override
    protected BasePresenterCml getPresenter() {
        return presenter = new DraftPresenter(this);
    }

    @Override
    protected void logicBeforeInitView() {

    }

    @Override
    protected void logicAfterInitView() {
        tvTitle.setText(R.string.draft);
        rvData.setLayoutManager(new LinearLayoutManager(this));
        rvData.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> startActivity(
                new Intent(this, DraftDetailsActivity.class).putExtra("knowledgeId", mAdapter.getItem(position).getId())));
        mAdapter.addChildClickViewIds(R.id.tv_publish, R.id.tv_delete);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            String id = mAdapter.getItem(position).getId();
            if (view.getId() == R.id.tv_publish) {
                loading();
                presenter.draftPut(id, position);
            } else {
                showDeleteDialog(id);
            }
        });
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> presenter.getDraftData(++mPageNum));
        refreshLayout.setOnRefreshListener(() -> {
            mPageNum = 1;
            presenter.getDraftData(mPageNum);
        });
        loading();
        presenter.getDraftData(mPageNum);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_draft;
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        finish();
    }

    @Override
    public void onDraftData(KnowledgeListBean content) {
        dismissLoad();
        refreshLayout.setRefreshing(false);
        List<KnowledgeBean> rows = content.getRows();
        if (mPageNum == 1) {
            mAdapter.setList(rows);
        } else {
            mAdapter.addData(rows);
        }
        // a full page of 10 means more may follow
        if (rows.size() == 10) {
            mAdapter.getLoadMoreModule().loadMoreComplete();
        } else {
            mAdapter.getLoadMoreModule().loadMoreEnd();
        }
        showEmpty();
    }

    @Override
    public void onDraftPut(int position) {
        dismissLoad();
        toastShort("发布成功");
        EventBus.getDefault().post(new PushKnowledgeEvent());
        mAdapter.removeAt(position);
        showEmpty();
    }

    @Override
    public void onDeleteDraft(String id) {
        dismissLoad();
        toastShort("删除成功");
        for (KnowledgeBean bean : mAdapter.getData()) {
            if (bean.getId().equals(id)) {
                mAdapter.remove(bean);
                break;
            }
        }
        showEmpty();
    }

    @Override
    public void fail(int code, String msg) {
        dismissLoad();
        toastShort(msg);
        refreshLayout.setRefreshing(false);
        mAdapter.getLoadMoreModule().loadMoreFail();
        if (code == 401) {
            UserInfoHelper.getInstance().loginOut401();
        }
    }

    private void showEmpty() {
        llBaseEmpty.setVisibility(mAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showDeleteDialog(String id) {
        View inflate = getLayoutInflater().inflate(R.layout.delete_draft_dialog_layout, null);
        AlertDialog alertDialog = new AlertDialog.Builder(this).setView(inflate).show();
        ((TextView) inflate.findViewById(R.id.tv_text)).setText("确定删除该草稿吗?");
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(v -> alertDialog.dismiss());
        inflate.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            alertDialog.dismiss();
            loading();
            presenter.deleteDraft(id);
        });
    }

    /**
     * A draft row: title, save time, publish and delete buttons.
     */
    static class DraftAdapter extends BaseQuickAdapter<KnowledgeBean, BaseViewHolder> implements LoadMoreModule {
        DraftAdapter() {
            super(R.layout.item_draft_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, KnowledgeBean item) {
            helper.setText(R.id.tv_text, item.getTitle())
                    .setText(R.id.tv_time, MyTimeUtils.getFormatTime(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
        }
    }
}
