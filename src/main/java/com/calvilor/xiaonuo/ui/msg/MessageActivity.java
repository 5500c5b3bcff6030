/*
 * Shows the message categories from the presenter and routes a tap to the matching list screen.
 * logicAfterInitView requests the list under the loading indicator. onMessageList builds the
 * adapter and a click handler that sends the label "入班申请" to ApplicationListActivity and any other
 * label to SystemInfoListActivity. Both receive the entry's dict value as the conversation target
 * id. onResume redraws the existing rows on return without fetching again.
 */
package com.calvilor.xiaonuo.ui.msg;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.adapter.MessageAdapter;
import com.calvilor.xiaonuo.bean.MessageBean;
import com.calvilor.xiaonuo.presenter.MessagePresenter;
import com.calvilor.xiaonuo.view.MessageUi;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;

import java.util.List;

public class MessageActivity extends BaseActivity implements MessageUi {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    private MessagePresenter presenter;
    private MessageAdapter messageAdapter;

    @Override
    protected void logicBeforeInitView() {

    }

    @Override
    protected BasePresenterCml getPresenter() {
        presenter = new MessagePresenter(this);
        return presenter;
    }

    @Override
    protected void logicAfterInitView() {
        tvTitle.setText(R.string.message);
        loading();
        presenter.getMessageList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter stays null until the first list arrives, so a resume before that does
        // nothing.
        if (messageAdapter != null)
            messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMessageList(List<MessageBean> list) {
        dismissLoad();
        // Each response replaces the layout manager and adapter, so a second list replaces the
        // rows instead of adding to them.
        rvData.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new MessageAdapter(R.layout.item_message_layout, list);
        rvData.setAdapter(messageAdapter);
        messageAdapter.setOnItemClickListener((adapter, view, position) -> {
            MessageBean messageBean = messageAdapter.getItem(position);
            // The label must match the text exactly. TextUtils.equals returns false for a null
            // label, so such entries take the other branch.
            if (TextUtils.equals(messageBean.getDictLabel(), "入班申请")) {
                startActivity(new Intent(MessageActivity.this, ApplicationListActivity.class)
                        .putExtra("targetId", messageBean.getDictValue()));
            } else {
                // The label travels as "title" and becomes the list screen's heading.
                startActivity(new Intent(MessageActivity.this, SystemInfoListActivity.class)
                        .putExtra("targetId", messageBean.getDictValue()).putExtra("title", messageBean.getDictLabel()));
            }
        });
    }

    @Override
    public void fail(int code, String msg) {
        dismissLoad();
        toastShort(msg);
    }
}
