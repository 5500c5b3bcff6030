package io.rong.imkit.conversationlist.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.event.Event;
import io.rong.imkit.model.NoticeContent;
import io.rong.imkit.widget.refresh.constant.RefreshState;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM client SDK's conversation list view model: the user's group and private
 * conversations from the IM service, a notice when they cannot be had, and the end of each
 * refresh or load-more. The service answers the whole list at once, so load-more reloads it.
 */
public class ConversationListViewModel extends ViewModel {
    private final MutableLiveData<List<BaseUiConversation>> conversations = new MutableLiveData<>();
    private final MutableLiveData<NoticeContent> notice = new MutableLiveData<>();
    private final MutableLiveData<Event.RefreshEvent> refreshEvent = new MutableLiveData<>();

    /** loadMore: a load-more rather than a refresh; isEventManual: the user asked, so report the end. */
    public void getConversationList(boolean loadMore, boolean isEventManual) {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                List<BaseUiConversation> ui = new ArrayList<>();
                for (Conversation conversation : list) {
                    ui.add(new BaseUiConversation(conversation));
                }
                conversations.setValue(ui);
                notice.setValue(new NoticeContent("", false, 0));
                finished();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                notice.setValue(new NoticeContent(e.getMessage(), true, 0));
                finished();
            }

            private void finished() {
                if (isEventManual) {
                    refreshEvent.setValue(new Event.RefreshEvent(loadMore ? RefreshState.LoadFinish : RefreshState.RefreshFinish));
                }
            }
        }, Conversation.ConversationType.GROUP, Conversation.ConversationType.PRIVATE);
    }

    public LiveData<List<BaseUiConversation>> getConversationListLiveData() {
        return conversations;
    }

    public LiveData<NoticeContent> getNoticeContentLiveData() {
        return notice;
    }

    public LiveData<Event.RefreshEvent> getRefreshEventLiveData() {
        return refreshEvent;
    }

    /** The stand-in posts no system notifications, so there are none to clear. */
    public void clearAllNotification() {
    }
}
