/*
 * Shows only the group conversations from RongIM's conversation list in a pull-to-refresh list,
 * and checks membership before opening one. subscribeUi gets a ConversationListViewModel scoped to
 * this fragment and observes three streams. The list stream is filtered down to GROUP
 * conversations. The notice stream drives a banner, and the refresh stream ends the pull or
 * load-more animation. A tap shows a loading dialog and asks MyGroupListPresenter whether the user
 * is still a member. The presenter answers through onIsJoin or fail, which close the dialog and
 * then either open the conversation or show a notice that removes the local conversation once
 * dismissed.
 */
package com.calvilor.xiaonuo.ui.class_manage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.presenter.MyGroupListPresenter;
import com.calvilor.xiaonuo.view.MyGroupListUi;
import com.solvanex.zorelib.utils.DensityTools;

import io.rong.common.RLog;
import io.rong.imkit.IMCenter;
import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.ConversationListAdapter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.model.GatheredConversation;
import io.rong.imkit.conversationlist.viewmodel.ConversationListViewModel;
import io.rong.imkit.event.Event;
import io.rong.imkit.model.NoticeContent;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imkit.widget.refresh.SmartRefreshLayout;
import io.rong.imkit.widget.refresh.api.RefreshLayout;
import io.rong.imkit.widget.refresh.constant.RefreshState;
import io.rong.imkit.widget.refresh.listener.OnLoadMoreListener;
import io.rong.imkit.widget.refresh.listener.OnRefreshListener;
import io.rong.imkit.widget.refresh.wrapper.RongRefreshHeader;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表页
 */
public class MyGroupListFragment extends Fragment implements BaseAdapter.OnItemClickListener, MyGroupListUi {

    /**
     * Log tag for the RLog calls below.
     */
    private final String TAG = MyGroupListFragment.class.getSimpleName();
    private RecyclerView mList;

    protected View mNoticeContainerView;
    private TextView mNoticeContentTv;
    private ImageView mNoticeIconIv;
    protected SmartRefreshLayout mRefreshLayout;
    /**
     * Built while the fragment is constructed, so addHeaderView, addFooterView and setEmptyView
     * work even before the view exists; onResolveAdapter assigns the field itself and returns the
     * same object.
     */
    protected ConversationListAdapter mAdapter = onResolveAdapter();
    /**
     * Bound to the main looper, so the delayed notice update runs on the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private ConversationListViewModel mConversationListViewModel;
    /**
     * Milliseconds to wait before a hidden notice banner is first updated.
     */
    protected final long NOTICE_SHOW_DELAY_MILLIS = 4000 ;
    private AlertDialog loadDialog;
    /**
     * The presenter gets this fragment as its callback, and its answers arrive in onIsJoin or
     * fail.
     */
    private MyGroupListPresenter presenter = new MyGroupListPresenter(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view.
        return inflater.inflate(R.layout.rc_conversationlist_fragment, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mList = view.findViewById(R.id.rc_conversation_list);
        mRefreshLayout = view.findViewById(R.id.rc_refresh);
        // The click listener is set before the adapter is attached, so the first taps already
        // reach onItemClick.
        mAdapter.setItemClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mList.setLayoutManager(layoutManager);
        mList.setAdapter(mAdapter);

        mNoticeContainerView = view.findViewById(R.id.rc_conversationlist_notice_container);
        mNoticeContentTv = view.findViewById(R.id.rc_conversationlist_notice_tv);
        mNoticeIconIv = view.findViewById(R.id.rc_conversationlist_notice_icon_iv);

        // Must come after the refresh layout lookup above, because it configures that view.
        initRefreshView();

        // Runs last, because its observers use the notice views and the refresh layout found
        // above.
        subscribeUi();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mConversationListViewModel != null) {
            // The view model is null until subscribeUi has run; after that, every return to this
            // page clears pending notifications.
            mConversationListViewModel.clearAllNotification();
        }
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, final int position) {
        // A negative position, such as RecyclerView's -1 for an item no longer in the adapter, is
        // ignored.
        if(position >= 0) {
            final BaseUiConversation uiConversation = mAdapter.getItem(position);
            ConversationListBehaviorListener listener =
                    RongConfigCenter.conversationListConfig().getListener();
            // A configured listener that returns true takes over the tap, and the membership check
            // is skipped.
            if (listener != null && listener.onConversationClick(getContext(), view, uiConversation)) {
                RLog.d(TAG, "ConversationList item click event has been intercepted by App.");
            } else {
                // The loading dialog stays up until onIsJoin or fail calls dismissLoad.
                loading();
                presenter.isJoin(uiConversation);
            }
        }
    }

    protected void initRefreshView() {
        mRefreshLayout.setNestedScrollingEnabled(false);
        mRefreshLayout.setRefreshHeader(new RongRefreshHeader(getContext()));
        // The footer uses the same header widget class as the pull-down header.
        mRefreshLayout.setRefreshFooter(new RongRefreshHeader(getContext()));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(RefreshLayout refreshLayout) {
                onConversationListRefresh(refreshLayout);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override public void onLoadMore(RefreshLayout refreshLayout) {
                onConversationListLoadMore();
            }
        });
    }

    protected void onConversationListLoadMore() {
        if (mConversationListViewModel != null) {
            // Differs from the refresh request only in its first argument; completion comes back
            // through the refresh-event observer, which calls finishLoadMore.
            mConversationListViewModel.getConversationList(true, true);
        }
    }

    protected void onConversationListRefresh(RefreshLayout refreshLayout) {
        if (mConversationListViewModel != null) {
            // Completion arrives as a RefreshFinish event, which stops the pull-down animation in
            // subscribeUi's observer.
            mConversationListViewModel.getConversationList(false, true);
        }
    }

    protected ConversationListAdapter onResolveAdapter() {
        // Assigns the field and returns it, so the field initializer ends up holding this same
        // adapter.
        mAdapter = new ConversationListAdapter();
        // Also shown when no conversation is a group, because the observer filters everything else
        // out.
        mAdapter.setEmptyView(R.layout.rc_conversationlist_empty_view);
        return mAdapter;
    }

    protected void subscribeUi() {
        // Scoped to this fragment, so the same view model survives configuration changes while the
        // fragment lives.
        mConversationListViewModel =
                new ViewModelProvider(this).get(ConversationListViewModel.class);
        // The first load is started before observing; LiveData delivers its latest value to a new
        // observer, so a quick result is not missed.
        mConversationListViewModel.getConversationList(false, false);
        mConversationListViewModel
                .getConversationListLiveData()
                .observe(
                        getViewLifecycleOwner(),
                        new Observer<List<BaseUiConversation>>() {
                            @Override
                            public void onChanged(List<BaseUiConversation> uiConversations) {
                                // 只显示群组会话
                                List<BaseUiConversation> list = new ArrayList<>();
                                // Keeps the original order. For example, five conversations of
                                // which two are groups give the adapter just those two.
                                for (BaseUiConversation conversation : uiConversations) {
                                    if (conversation.mCore.getConversationType() == Conversation.ConversationType.GROUP) {
                                        list.add(conversation);
                                    }
                                }
                                // Replaces the whole adapter data on each emission rather than
                                // merging it.
                                mAdapter.setDataCollection(list);
                            }
                        });

        mConversationListViewModel
                .getNoticeContentLiveData()
                .observe(
                        getViewLifecycleOwner(),
                        new Observer<NoticeContent>() {
                            @Override
                            public void onChanged(NoticeContent noticeContent) {
                                // While the banner is hidden, the update is delayed 4000 ms and
                                // then reads the LiveData's current value rather than this one.
                                // Each change in that window schedules another delayed run, and
                                // every one of them shows the latest notice.
                                if (mNoticeContainerView.getVisibility() == View.GONE) {
                                    mHandler.postDelayed(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    updateNoticeContent(
                                                            mConversationListViewModel.getNoticeContentLiveData().getValue());
                                                }
                                            } ,
                                            NOTICE_SHOW_DELAY_MILLIS);
                                    return;
                                } else {
                                    // A visible banner is updated at once, so a notice that turns
                                    // off hides it without delay.
                                    updateNoticeContent(noticeContent);
                                }
                            }
                        });

        mConversationListViewModel
                .getRefreshEventLiveData()
                .observe(
                        getViewLifecycleOwner(),
                        new Observer<Event.RefreshEvent>() {
                            @Override
                            public void onChanged(Event.RefreshEvent refreshEvent) {
                                // Only the two finish states have an effect; any other refresh
                                // state is ignored.
                                if (refreshEvent.state.equals(RefreshState.LoadFinish)) {
                                    mRefreshLayout.finishLoadMore();
                                } else if (refreshEvent.state.equals(RefreshState.RefreshFinish)) {
                                    mRefreshLayout.finishRefresh();
                                }
                            }
                        });
    }

    @Override public boolean onItemLongClick(final View view, ViewHolder holder, int position) {
        // Returning false leaves long presses unhandled.
        return false;
    }

    protected void updateNoticeContent(NoticeContent noticeContent) {
        // A null notice leaves the banner as it is.
        if (noticeContent != null) {
            if (noticeContent.isShowNotice()) {
                mNoticeContainerView.setVisibility(View.VISIBLE);
                mNoticeContentTv.setText(noticeContent.getContent());
                // An icon id of 0 means no icon, and the image already shown is kept.
                if (noticeContent.getIconResId() != 0) {
                    mNoticeIconIv.setImageResource(noticeContent.getIconResId());
                }
            } else {
                mNoticeContainerView.setVisibility(View.GONE);
            }
        }
    }

    public void addHeaderView(View headerView) {
        mAdapter.addHeaderView(headerView);
    }

    public void addFooterView(View footerView) {
        mAdapter.addFootView(footerView);
    }

    public void setEmptyView(View emptyView) {
        mAdapter.setEmptyView(emptyView);
    }

    public void setEmptyView(int layoutResId) {
        mAdapter.setEmptyView(layoutResId);
    }

    @Override
    public void onIsJoin(Integer type, BaseUiConversation uiConversation) {
        // The loading dialog is closed first, whatever the answer is.
        dismissLoad();
        // 0: 仍是成员，1: 已不是成员
        switch (type) {
            case 0:
                // Only the still-member branch needs the conversation data, so the null check
                // lives here.
                if (uiConversation == null || uiConversation.mCore == null) {
                    RLog.e(TAG, "invalid conversation.");
                    return;
                }
                // A gathered conversation opens the sub-list for its gathered type, titled with
                // the conversation title, instead of a chat.
                if (uiConversation instanceof GatheredConversation) {
                    RouteUtils.routeToSubConversationListActivity(
                            requireContext(),
                            ((GatheredConversation) uiConversation).mGatheredType,
                            uiConversation.mCore.getConversationTitle());
                    return;
                }

                // Any other conversation opens its chat by type and target id.
                RouteUtils.routeToConversationActivity(
                        requireContext(),
                        uiConversation.mCore.getConversationType(),
                        uiConversation.mCore.getTargetId());
                break;
            case 1:
                // Any type other than 0 or 1 only closes the loading dialog.
                showTextDialog(uiConversation);
                break;
            default:
                break;
        }
    }

    public void showTextDialog(BaseUiConversation uiConversation) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.text_dialog_layout, null);
        // The dialog is made non-cancelable after it is shown, so back presses and outside taps do
        // not close it; only the confirm button does, which then triggers onDismiss.
        AlertDialog alertDialog = builder.setView(view).show();
        alertDialog.setCancelable(false);
        TextView tvText = view.findViewById(R.id.tv_text);
        tvText.setText("您已不是该班级成员");
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // On dismissal, the local messages and then the conversation itself are removed;
                // the null callbacks mean neither result is checked.
                RongIMClient.getInstance()
                        .deleteMessages(
                                uiConversation.mCore.getConversationType(),
                                uiConversation.mCore.getTargetId(),
                                null);
                IMCenter.getInstance()
                        .removeConversation(
                                uiConversation.mCore.getConversationType(),
                                uiConversation.mCore.getTargetId(),
                                null);
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    protected void loading() {
        // The dialog is created once with no dimming, then reused for later calls.
        if (loadDialog == null) {
            loadDialog = new AlertDialog.Builder(getContext()).create();
            loadDialog.getWindow().setDimAmount(0);
            loadDialog.setCanceledOnTouchOutside(false);
        }
        // Repeated taps while it is showing do nothing, so content and size are not applied twice.
        if (loadDialog.isShowing()) {
            return;
        }
        // Content, a 120 by 120 dp size and a null background are applied after show on every
        // display, replacing the AlertDialog's own content.
        loadDialog.show();
        loadDialog.setContentView(View.inflate(getActivity(), R.layout.dialog_loading, null));
        WindowManager.LayoutParams attributes = loadDialog.getWindow().getAttributes();
        attributes.width = DensityTools.dp2px(getContext(), 120);
        attributes.height = DensityTools.dp2px(getContext(), 120);
        loadDialog.getWindow().setAttributes(attributes);
        loadDialog.getWindow().setBackgroundDrawable(null);
    }

    public void dismissLoad() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void fail(int code, String msg) {
        dismissLoad();
        // A null or empty message closes the loading dialog without a toast.
        if(!TextUtils.isEmpty(msg)) {
            Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
