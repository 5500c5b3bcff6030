/*
 * Pages through one SYSTEM conversation's text messages in the Rong IM client, ten per fetch, and
 * opens SystemInfoActivity with a tapped message's content extra. Works without a presenter:
 * getData marks the conversation read and fetches the page before lastMessageId, then setData
 * builds the adapter on the first page, appends, and re-arms load-more with a cursor from that
 * page. The title comes from the launching intent.
 */
package com.calvilor.xiaonuo.ui.msg;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.adapter.SystemInfoListAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class SystemInfoListActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.ll_base_empty)
    LinearLayoutCompat llBaseEmpty;
    private SystemInfoListAdapter mAdapter;
    /**
     * -1 until the first load-more. onLoadMore sets it to the id of the last page's tenth message.
     */
    private int lastMessageId = -1;
    private String targetId;

    @Override
    protected void logicBeforeInitView() {
        targetId = getIntent().getStringExtra("targetId");
    }

    @Override
    protected BasePresenterCml getPresenter() {
        return null;
    }

    @Override
    protected void logicAfterInitView() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        getData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_info_list;
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    private void getData() {
        // Repeated on every page fetch, and the null callbacks ignore the outcome.
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, targetId, System.currentTimeMillis(), null);
        RongIMClient.getInstance().syncConversationReadStatus(Conversation.ConversationType.SYSTEM, targetId, System.currentTimeMillis(), null);
        // Fetches up to 10 messages before the cursor. The 10 must match the check in onLoadMore.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.SYSTEM, targetId, "RC:TxtMsg", lastMessageId, 10, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                // The page goes straight to setData, with no review lookup and no loading
                // indicator.
                setData(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                toastShort(errorCode.getMessage());
                // A failed next page can be asked for again from the footer.
                if (mAdapter != null) {
                    mAdapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }

    private void setData(List<Message> messages) {
        if (mAdapter != null)
            mAdapter.getLoadMoreModule().loadMoreComplete();
        // The adapter is built only for the first page or when missing. Later pages append to it.
        if (lastMessageId == -1 || mAdapter == null) {
            rvData.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new SystemInfoListAdapter(R.layout.system_info_item, new ArrayList<>());
            rvData.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                // The content extra is forwarded without an emptiness check. An empty one parses
                // to null in SystemInfoActivity, which then shows only its title.
                String extra = mAdapter.getItem(position).getContent().getExtra();
                startActivity(new Intent(SystemInfoListActivity.this, SystemInfoActivity.class)
                        .putExtra("info", extra));
            });
        }
        mAdapter.addData(messages);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A full page of 10 moves the cursor to its tenth message and fetches again. For
                // example, a page of 4 ends loading. Each page re-sets this listener, so it reads
                // the newest page.
                if (messages.size() == 10) {
                    lastMessageId = messages.get(9).getMessageId();
                    getData();
                } else
                    mAdapter.getLoadMoreModule().loadMoreEnd();
            }
        });
        // The empty view follows the adapter's total row count, so it appears only when no page
        // has delivered anything.
        llBaseEmpty.setVisibility(mAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
    }
}
