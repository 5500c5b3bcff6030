/*
 * Keeps the messages current by polling. Each load replaces the list with the newest messages,
 * oldest first and scrolled to the end, then clears the unread state, and while the fragment is
 * resumed it schedules the next load, which onPause cancels. The SDK's screen instead updates as
 * messages arrive.
 */
package io.rong.imkit.conversation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import io.rong.imkit.IMCenter;
import io.rong.imkit.R;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the IM client SDK's conversation screen: the messages of the conversation named by
 * the activity's extras "targetId" and "ConversationType", a text box and a send button. It reloads
 * every few seconds while shown and marks what it shows as read. Portrait and message clicks go to
 * the listener set through IMCenter.setConversationClickListener.
 */
public class ConversationFragment extends Fragment {
    private static final long RELOAD_MILLIS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reload = this::load;
    private final MessageAdapter adapter = new MessageAdapter();
    private Conversation.ConversationType type;
    private String targetId;
    private RecyclerView list;
    private View extension;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_conversation_fragment, container, false);
        type = Conversation.ConversationType.valueOf(
                requireActivity().getIntent().getStringExtra("ConversationType").toUpperCase(Locale.US));
        targetId = requireActivity().getIntent().getStringExtra("targetId");
        list = view.findViewById(R.id.rc_message_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        extension = view.findViewById(R.id.rc_extension);
        EditText edit = view.findViewById(R.id.rc_edit_text);
        view.findViewById(R.id.rc_send).setOnClickListener(v -> {
            String text = edit.getText().toString().trim();
            if (!text.isEmpty()) {
                RongIMClient.getInstance().sendMessage(type, targetId, text, new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        edit.setText("");
                        load();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        Toast.makeText(edit.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        return view;
    }

    /** The input bar (text box and send button). */
    public View getRongExtension() {
        return extension;
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(reload);
    }

    private void load() {
        handler.removeCallbacks(reload);
        // Only the newest 50 messages are fetched on each pass, with no paging to older ones,
        // unlike the SDK's list, which loads more when scrolled up.
        RongIMClient.getInstance().getHistoryMessages(type, targetId, null, -1, 50,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        List<Message> oldestFirst = new ArrayList<>(messages);
                        Collections.reverse(oldestFirst);
                        adapter.setDataCollection(oldestFirst);
                        list.scrollToPosition(Math.max(0, oldestFirst.size() - 1));
                        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, System.currentTimeMillis(), null);
                        reloadLater();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        reloadLater();
                    }
                });
    }

    private void reloadLater() {
        if (isResumed()) {
            handler.postDelayed(reload, RELOAD_MILLIS);
        }
    }

    /** A message row: the sender's portrait and name, and the text. */
    private class MessageAdapter extends BaseAdapter<Message> {
        @Override
        protected View onCreateItemView(ViewGroup parent) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_message_item, parent, false);
        }

        @Override
        protected void bind(ViewHolder holder, Message message) {
            String sender = message.getSenderUserId();
            UserInfo cached = RongUserInfoManager.getInstance().getUserInfo(sender);
            UserInfo user = cached != null ? cached : new UserInfo(sender, sender, null);
            ImageView portrait = holder.getView(R.id.rc_portrait);
            View content = holder.getView(R.id.rc_content);
            ((TextView) holder.getView(R.id.rc_name)).setText(user.getName());
            ((TextView) content).setText(message.getContent().getContent());
            Glide.with(portrait).load(user.getPortraitUri()).into(portrait);
            ConversationClickListener listener = IMCenter.getConversationClickListener();
            // With no listener set, rows get no click handlers at all, unlike the SDK, whose
            // message rows keep their default long-press handling.
            if (listener == null) {
                return;
            }
            portrait.setOnClickListener(v -> listener.onUserPortraitClick(v.getContext(), type, user, sender));
            portrait.setOnLongClickListener(v ->
                    listener.onUserPortraitLongClick(v.getContext(), type, user, sender));
            content.setOnClickListener(v -> listener.onMessageClick(v.getContext(), v, message));
            content.setOnLongClickListener(v -> listener.onMessageLongClick(v.getContext(), v, message));
        }
    }
}
