package io.rong.imkit.conversationlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.R;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.viewmodel.ConversationListViewModel;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imkit.widget.refresh.SmartRefreshLayout;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM client SDK's conversation list screen as the app shows it: the private
 * conversations, newest first, reloaded on resume and on pull-down; a tap opens the chat through
 * RouteUtils.
 */
public class ConversationListFragment extends Fragment {
    private final ConversationListAdapter adapter = new ConversationListAdapter();
    private ConversationListViewModel model;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_conversationlist_fragment, container, false);
        RecyclerView list = view.findViewById(R.id.rc_conversation_list);
        SmartRefreshLayout refresh = view.findViewById(R.id.rc_refresh);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setEmptyView(R.layout.rc_conversationlist_empty_view);
        list.setAdapter(adapter);
        adapter.setItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, ViewHolder holder, int position) {
                RouteUtils.routeToConversationActivity(v.getContext(), Conversation.ConversationType.PRIVATE,
                        adapter.getItem(position).mCore.getTargetId());
            }

            @Override
            public boolean onItemLongClick(View v, ViewHolder holder, int position) {
                // A long press does nothing in this stub, while the SDK's fragment opens a menu of
                // actions for the conversation, such as pinning or deleting it.
                return false;
            }
        });
        refresh.setOnRefreshListener(layout -> model.getConversationList(false, true));
        model = new ViewModelProvider(this).get(ConversationListViewModel.class);
        model.getConversationListLiveData().observe(getViewLifecycleOwner(), all -> {
            List<BaseUiConversation> rows = new ArrayList<>();
            for (BaseUiConversation c : all) {
                // This stub lists private conversations only, while the SDK's fragment lists every
                // conversation type its list configuration supports, groups among them.
                if (c.mCore.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    rows.add(c);
                }
            }
            adapter.setDataCollection(rows);
        });
        model.getRefreshEventLiveData().observe(getViewLifecycleOwner(), event -> refresh.finishRefresh());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        model.getConversationList(false, false);
    }
}
