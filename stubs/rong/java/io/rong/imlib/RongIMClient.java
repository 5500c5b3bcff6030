package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the IM client SDK's RongIMClient: the connection and the message store, kept by the
 * IM service at System property "xiaonuo.im" and reached over HTTP. Calls run in order on one
 * background thread; callbacks land on the main thread.
 */
public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Gson GSON = new Gson();
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "im-client");
        t.setDaemon(true);
        return t;
    });
    private static volatile String token;
    private static ConnectionStatusListener statusListener;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Starts a fresh client for this app process: not connected, no status listener. */
    public static void init(Context context, String appKey) {
        token = null;
        statusListener = null;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    /** Connects with the IM token of the logged-in user; onSuccess gets the IM user id. */
    public static void connect(String imToken, ConnectCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("token", imToken);
        INSTANCE.call("/im/connect", body, data -> {
            token = imToken;
            return data.getAsJsonObject().get("userId").getAsString();
        }, new ResultCallback<String>() {
            @Override
            public void onSuccess(String userId) {
                status(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                callback.onSuccess(userId);
            }

            @Override
            public void onError(ErrorCode e) {
                callback.onError(e == ErrorCode.RC_NET_UNAVAILABLE
                        ? ConnectionErrorCode.RC_NET_UNAVAILABLE : ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
            }
        }, false);
    }

    /** Total unread count over the given types. */
    public void getUnreadCount(Conversation.ConversationType[] types, boolean containBlocked,
                               ResultCallback<Integer> callback) {
        call("/im/unread", null, JsonElement::getAsInt, callback, true, "types", names(types));
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        call("/im/unread", null, JsonElement::getAsInt, callback, true, "type", type.name(), "targetId", targetId);
    }

    /** The conversations of the given types, newest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        call("/im/conversations", null, data -> Arrays.asList(GSON.fromJson(data, Conversation[].class)), callback,
                true, "types", names(types));
    }

    /**
     * Up to count messages older than oldestMessageId (-1: the newest), newest first; objectName
     * keeps only messages of that kind.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, String objectName,
                                   int oldestMessageId, int count, ResultCallback<List<Message>> callback) {
        call("/im/history", null, data -> Arrays.asList(GSON.fromJson(data, Message[].class)), callback, true,
                "type", type.name(), "targetId", targetId, "objectName", objectName,
                "before", String.valueOf(oldestMessageId), "count", String.valueOf(count));
    }

    /** Marks the conversation's messages up to time as read. */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, long time,
                                          ResultCallback<Boolean> callback) {
        call("/im/read", target(type, targetId, "time", String.valueOf(time)), data -> true, callback, true);
    }

    /** Tells the user's other devices what was read: the service keeps one read state, so it is the same call. */
    public void syncConversationReadStatus(Conversation.ConversationType type, String targetId, long time,
                                           ResultCallback<Boolean> callback) {
        clearMessagesUnreadStatus(type, targetId, time, callback);
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        call("/im/deleteMessages", target(type, targetId), data -> true, callback, true);
    }

    /** Hides the conversation from the list until a new message arrives. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        call("/im/removeConversation", target(type, targetId), data -> true, callback, true);
    }

    /** Sends a text message; onSuccess gets the sender's copy. */
    public void sendMessage(Conversation.ConversationType type, String targetId, String text,
                            ResultCallback<Message> callback) {
        call("/im/send", target(type, targetId, "objectName", "RC:TxtMsg", "content", text, "extra", ""),
                data -> GSON.fromJson(data, Message.class), callback, true);
    }

    /** A user's name and portrait as the IM service knows them. */
    public void getUserInfo(String userId, ResultCallback<UserInfo> callback) {
        call("/im/user", null, data -> {
            JsonObject o = data.getAsJsonObject();
            return new UserInfo(o.get("userId").getAsString(), o.get("name").getAsString(),
                    Uri.parse(o.get("portraitUri").getAsString()));
        }, callback, true, "id", userId);
    }

    /** The types' names, comma-separated, as the IM service takes them. */
    private static String names(Conversation.ConversationType[] types) {
        StringBuilder names = new StringBuilder();
        for (Conversation.ConversationType type : types) {
            names.append(names.length() == 0 ? "" : ",").append(type.name());
        }
        return names.toString();
    }

    private static JsonObject target(Conversation.ConversationType type, String targetId, String... more) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type.name());
        body.addProperty("targetId", targetId);
        for (int i = 0; i < more.length; i += 2) {
            body.addProperty(more[i], more[i + 1]);
        }
        return body;
    }

    private interface Parser<T> {
        T parse(JsonElement data);
    }

    /**
     * Runs one request on the worker: a POST of body, or a GET with the query pairs when body is
     * null. Only connect goes without a token. A 401 answer means the IM token is not (or no
     * longer) valid.
     */
    private <T> void call(String path, JsonObject body, Parser<T> parser, ResultCallback<T> callback,
                          boolean needsToken, String... query) {
        WORKER.execute(() -> {
            T result = null;
            ErrorCode error = null;
            if (needsToken && token == null) {
                error = ErrorCode.IPC_DISCONNECT;
            } else {
                HttpUrl.Builder url = HttpUrl.get(System.getProperty("xiaonuo.im", "http://127.0.0.1:8080") + path)
                        .newBuilder();
                for (int i = 0; i < query.length; i += 2) {
                    url.addQueryParameter(query[i], query[i + 1]);
                }
                Request.Builder request = new Request.Builder().url(url.build())
                        .header("RC-Token", token == null ? "" : token);
                if (body != null) {
                    request.post(RequestBody.create(MediaType.get("application/json"), body.toString()));
                }
                try (Response response = HTTP.newCall(request.build()).execute()) {
                    JsonObject answer = GSON.fromJson(response.body().string(), JsonObject.class);
                    int code = answer.get("code").getAsInt();
                    if (code == 200) {
                        result = parser.parse(answer.get("data"));
                    } else if (code == 401) {
                        error = ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR;
                    } else {
                        error = code == 520 ? ErrorCode.NOT_IN_GROUP : ErrorCode.UNKNOWN;
                    }
                } catch (IOException e) {
                    error = ErrorCode.RC_NET_UNAVAILABLE;
                }
            }
            T ok = result;
            ErrorCode failed = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (failed == ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR) {
                    status(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                }
                if (callback != null && failed == null) {
                    callback.onSuccess(ok);
                } else if (callback != null) {
                    callback.onError(failed);
                }
            });
        });
    }

    private static void status(ConnectionStatusListener.ConnectionStatus status) {
        if (statusListener != null) {
            statusListener.onChanged(status);
        }
    }

    /** The answer of a call, on the main thread. */
    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    /** The answer of connect, on the main thread. */
    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode e);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED, TOKEN_INCORRECT, KICKED_OFFLINE_BY_OTHER_CLIENT
        }
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT, RC_NET_UNAVAILABLE
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }

    public enum ErrorCode {
        IPC_DISCONNECT("未连接聊天服务"),
        RC_NET_UNAVAILABLE("网络异常,请稍后重试"),
        RC_CONN_USER_OR_PASSWD_ERROR("聊天服务登录已失效"),
        NOT_IN_GROUP("您已不是该班级成员"),
        UNKNOWN("操作失败");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
