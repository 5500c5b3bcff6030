package io.rong.imkit.conversationlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;

/**
 * Stand-in for the IM client SDK's conversation list adapter: a row per conversation with its
 * title, newest message and unread count.
 */
public class ConversationListAdapter extends BaseAdapter<BaseUiConversation> {
    @Override
    protected View onCreateItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_conversationlist_item, parent, false);
    }

    @Override
    protected void bind(ViewHolder holder, BaseUiConversation item) {
        Conversation c = item.mCore;
        TextView unread = holder.getView(R.id.rc_conversation_unread);
        ((TextView) holder.getView(R.id.rc_conversation_title)).setText(c.getConversationTitle());
        ((TextView) holder.getView(R.id.rc_conversation_content))
                .setText(c.getLatestMessage() == null ? "" : c.getLatestMessage().getContent());
        unread.setText(String.valueOf(c.getUnreadMessageCount()));
        unread.setVisibility(c.getUnreadMessageCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
