/*
 * Lists class-join request messages from one SYSTEM conversation in the Rong IM client, ten per
 * fetch, and opens ApplicationClassActivity for a tapped row. getData marks the conversation read,
 * fetches the page before lastMessageId, collects review ids from the JSON in each message's
 * content extra, and passes both to the presenter. onMessageType gets the messages back, builds
 * the adapter on the first page or appends to it, and arms load-more to fetch the next page. The
 * result launcher writes the decision returned by ApplicationClassActivity into the matching row.
 */
package com.calvilor.xiaonuo.ui.msg;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.adapter.ApplicationListAdapter;
import com.calvilor.xiaonuo.bean.SystemMsgBean;
import com.calvilor.xiaonuo.presenter.ApplicationListPresenter;
import com.calvilor.xiaonuo.view.ApplicationListUi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.google.gson.Gson;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class ApplicationListActivity extends BaseActivity implements ApplicationListUi {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.ll_base_empty)
    LinearLayoutCompat llBaseEmpty;
    private ApplicationListPresenter presenter;
    private ApplicationListAdapter mAdapter;
    /**
     * -1 marks that no further page has been requested, and onMessageType then builds a fresh
     * adapter. onLoadMore replaces it with the id of the last page's tenth message.
     */
    private int lastMessageId = -1;
    private String targetId;

    @Override
    protected void logicBeforeInitView() {
        targetId = getIntent().getStringExtra("targetId");
    }

    @Override
    protected BasePresenterCml getPresenter() {
        presenter = new ApplicationListPresenter(this);
        return presenter;
    }

    @Override
    protected void logicAfterInitView() {
        tvTitle.setText("入班申请");
        getData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_application_list;
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    private void getData() {
        // Runs on every page fetch and marks the conversation read up to now. Null callbacks mean
        // the results of both calls are ignored.
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, targetId, System.currentTimeMillis(), null);
        RongIMClient.getInstance().syncConversationReadStatus(Conversation.ConversationType.SYSTEM, targetId, System.currentTimeMillis(), null);
        // Fetches up to 10 text messages before lastMessageId. The 10 must match the size check in
        // onLoadMore, or paging stops early or never ends.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.SYSTEM, targetId, "RC:TxtMsg", lastMessageId, 10, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                List<String> reviewIds = new ArrayList<>();
                for (Message message : messages) {
                    // Messages with an empty extra add no review id, so reviewIds can be shorter
                    // than messages, and the two lists are not index-aligned.
                    if (!TextUtils.isEmpty(message.getContent().getExtra())) {
                        Gson gson = new Gson();
                        SystemMsgBean systemMsgBean = gson.fromJson(message.getContent().getExtra(), SystemMsgBean.class);
                        reviewIds.add(systemMsgBean.getReviewId());
                    }
                }
                // The loading indicator appears only after the IM fetch succeeds. The presenter's
                // callback, or fail, dismisses it.
                loading();
                presenter.getMessageType(messages, reviewIds);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                toastShort(errorCode.getMessage());
                // A failed next page can be asked for again from the footer.
                if (mAdapter != null) {
                    // On a failed first page the adapter does not exist yet, so there is no footer
                    // to reset.
                    mAdapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onMessageType(List<Message> messages) {
        dismissLoad();
        // Closes the footer state of the load-more that requested this page, before its rows are
        // added.
        if (mAdapter != null)
            mAdapter.getLoadMoreModule().loadMoreComplete();
        // A new adapter is built only for the first page or when none exists. Later pages are
        // appended to the existing one.
        if (lastMessageId == -1 || mAdapter == null) {
            rvData.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new ApplicationListAdapter(R.layout.application_list_item, new ArrayList<>());
            rvData.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // Reads the content's extra, which holds the request JSON. The message's own
                    // extra, which the result callback overwrites, is not used. Rows without JSON
                    // open nothing.
                    String extra = mAdapter.getItem(position).getContent().getExtra();
                    if (!TextUtils.isEmpty(extra)) {
                        launcher.launch(new Intent(ApplicationListActivity.this, ApplicationClassActivity.class)
                                .putExtra("info", extra).putExtra("position", position));
                    }
                }
            });

        }
        mAdapter.addData(messages);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Only a full page of 10 suggests more messages exist, and its tenth message's id
                // becomes the cursor. For example, a page of 7 ends loading. The listener is
                // re-set on each page, so it always sees the latest page's list.
                if (messages.size() == 10) {
                    lastMessageId = messages.get(9).getMessageId();
                    getData();
                } else
                    mAdapter.getLoadMoreModule().loadMoreEnd();
            }
        });
        // The empty view depends on all rows in the adapter, not just this page, so an empty later
        // page keeps the list shown.
        llBaseEmpty.setVisibility(mAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Registered as a field initializer, before the activity starts, which
     * registerForActivityResult requires.
     */
    ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // Only 1100 with data is handled. A back press from the detail screen returns no such
            // result and leaves the row as it was.
            if (result.getResultCode() == 1100 && result.getData() != null) {
                int status = result.getData().getIntExtra("status", 0);
                int position = result.getData().getIntExtra("position", -1);
                //status:1通过,2不通过
                if (mAdapter != null && position != -1) {
                    // Replaces that row's review state, the message's own extra, with the status
                    // text, e.g. "1". The request JSON in its content's extra stays for the next
                    // tap. Only that row is redrawn.
                    mAdapter.getItem(position).setExtra(String.valueOf(status));
                    mAdapter.notifyItemChanged(position);
                }
            }
        }
    });

    @Override
    public void fail(int code, String msg) {
        dismissLoad();
        toastShort(msg);
        // A presenter failure marks the load-more as failed, so the footer offers a retry.
        if (mAdapter != null) {
            mAdapter.getLoadMoreModule().loadMoreFail();
        }
    }
}
