package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stubserver.StubServer.absolute;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;

/**
 * Stand-in for the IM service (the server side of the IM client stand-in in stubs/rong): IM tokens,
 * each user's conversations and messages, class groups "qr_class&lt;id&gt;", and the backend's message
 * categories (/system/chat/type). IM user ids are "qr" + the app user id.
 */
public class Im {
    /** A message as one user holds it (targetId as that user sees it, read by that user). */
    public static class Message {
        public long messageId;
        public String conversationType;
        public String targetId;
        public String senderUserId;
        public String objectName;
        public String content;
        public String extra;
        public long sentTime;
        public boolean read;

        Message copy(String targetId, boolean read) {
            Message m = StubServer.GSON.fromJson(StubServer.GSON.toJson(this), Message.class);
            m.targetId = targetId;
            m.read = read;
            return m;
        }
    }

    private static class Conv {
        String type;
        String targetId;
        final List<Message> messages = new ArrayList<>();
        boolean hidden;
        long time = System.currentTimeMillis();

        int unread() {
            int n = 0;
            for (Message m : messages) {
                n += m.read ? 0 : 1;
            }
            return n;
        }

        /** The latest message, null when there is none. */
        Message last() {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    private final StubServer server;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> holders = new HashMap<>();
    private final Map<String, Map<String, Conv>> boxes = new HashMap<>();
    private final Map<String, Set<String>> groups = new HashMap<>();
    private long nextId;

    Im(StubServer server) {
        this.server = server;
    }

    /** The IM token of an app user (the profile's token). */
    public String tokenFor(String userId) {
        synchronized (server) {
            String imId = "qr" + userId;
            if (!tokens.containsKey(imId)) {
                String token = UUID.randomUUID().toString();
                tokens.put(imId, token);
                holders.put(token, imId);
            }
            return tokens.get(imId);
        }
    }

    /**
     * Sends a PRIVATE (target "qr&lt;id&gt;") or GROUP (target "qr_class&lt;id&gt;") message from
     * senderImId; returns the sender's copy. A GROUP sender must be a member.
     */
    public Message send(String senderImId, String type, String target, String objectName, String content,
                        String extra) {
        synchronized (server) {
            Message m = message(type, senderImId, objectName, content, extra);
            if (type.equals("GROUP")) {
                Set<String> members = groups.get(target);
                if (members == null || !members.contains(senderImId)) {
                    throw fail("您已不是该班级成员");
                }
                for (String member : members) {
                    deliver(member, m.copy(target, member.equals(senderImId)));
                }
                return m.copy(target, true);
            }
            deliver(target, m.copy(senderImId, false));
            return deliver(senderImId, m.copy(target, true));
        }
    }

    /** A SYSTEM message from "system" to an app user, in the category (targetId) given. */
    public Message sendSystem(String toUserId, String category, String content, String extra) {
        synchronized (server) {
            return deliver("qr" + toUserId, message("SYSTEM", "system", "RC:TxtMsg", content, extra).copy(category, false));
        }
    }

    /** What an app user holds in a conversation, oldest first. */
    public List<Message> messagesOf(String userId, String type, String targetId) {
        synchronized (server) {
            return new ArrayList<>(conv("qr" + userId, type, targetId).messages);
        }
    }

    private Message message(String type, String sender, String objectName, String content, String extra) {
        Message m = new Message();
        m.messageId = ++nextId;
        m.conversationType = type;
        m.senderUserId = sender;
        m.objectName = objectName;
        m.content = content;
        m.extra = extra == null ? "" : extra;
        m.sentTime = System.currentTimeMillis();
        return m;
    }

    private Message deliver(String imId, Message m) {
        Conv c = conv(imId, m.conversationType, m.targetId);
        c.messages.add(m);
        c.hidden = false;
        c.time = m.sentTime;
        return m;
    }

    /** The user's conversations, by type and target. */
    private Map<String, Conv> box(String imId) {
        return boxes.computeIfAbsent(imId, k -> new LinkedHashMap<>());
    }

    private Conv conv(String imId, String type, String targetId) {
        Map<String, Conv> box = box(imId);
        Conv c = box.get(type + "/" + targetId);
        if (c == null) {
            c = new Conv();
            c.type = type;
            c.targetId = targetId;
            box.put(type + "/" + targetId, c);
        }
        return c;
    }

    /** Adds an app user to a class group; the group conversation shows up in the user's list. */
    void joinGroup(String groupId, String userId) {
        Set<String> members = groups.get(groupId);
        if (members == null) {
            members = new HashSet<>();
            groups.put(groupId, members);
        }
        members.add("qr" + userId);
        conv("qr" + userId, "GROUP", groupId).hidden = false;
    }

    void quitGroup(String groupId, String userId) {
        groups.get(groupId).remove("qr" + userId);
    }

    void dismissGroup(String groupId) {
        groups.remove(groupId);
    }

    int unread(String imId, String type, String targetId) {
        return conv(imId, type, targetId).unread();
    }

    /** Time of the latest message in a conversation, 0 when empty. */
    long latest(String imId, String type, String targetId) {
        Message last = conv(imId, type, targetId).last();
        return last == null ? 0 : last.sentTime;
    }

    private String me(StubServer.Req r) {
        return holder(r.header("RC-Token"));
    }

    /** The IM user a token was handed to. */
    private String holder(String token) {
        String imId = holders.get(token);
        if (imId == null) {
            throw new StubServer.Fail(401, "TOKEN_INCORRECT");
        }
        return imId;
    }

    void routes() {
        server.open("POST /im/connect", r -> obj("userId", holder(r.param("token"))));
        server.open("GET /im/conversations", r -> {
            List<String> types = Arrays.asList(r.param("types", "").split(","));
            List<Conv> list = new ArrayList<>();
            for (Conv c : box(me(r)).values()) {
                if (types.contains(c.type) && !c.hidden) {
                    list.add(c);
                }
            }
            list.sort((a, b) -> Long.compare(b.time, a.time));
            JsonArray out = new JsonArray();
            for (Conv c : list) {
                out.add(obj("conversationType", c.type, "targetId", c.targetId, "unreadMessageCount", c.unread(),
                        "latestMessage", c.last()));
            }
            return out;
        });
        server.open("GET /im/unread", r -> {
            String me = me(r);
            if (r.param("types") == null) {
                return unread(me, r.param("type"), r.param("targetId"));
            }
            List<String> types = Arrays.asList(r.param("types").split(","));
            int n = 0;
            for (Conv c : box(me).values()) {
                n += types.contains(c.type) ? c.unread() : 0;
            }
            return n;
        });
        server.open("GET /im/history", r -> {
            List<Message> ms = conv(me(r), r.param("type"), r.param("targetId")).messages;
            long before = Long.parseLong(r.param("before", "-1"));
            String objectName = r.param("objectName", "");
            List<Message> out = new ArrayList<>();
            for (int i = ms.size() - 1; i >= 0 && out.size() < r.intParam("count", 20); i--) {
                Message m = ms.get(i);
                if ((before <= 0 || m.messageId < before) && (objectName.isEmpty() || objectName.equals(m.objectName))) {
                    out.add(m);
                }
            }
            return out;
        });
        server.open("POST /im/read", r -> {
            long time = Long.parseLong(r.param("time"));
            for (Message m : conv(me(r), r.param("type"), r.param("targetId")).messages) {
                m.read |= m.sentTime <= time;
            }
            return null;
        });
        server.open("POST /im/send", r -> send(me(r), r.param("type"), r.param("targetId"), r.param("objectName"), r.param("content"),
                r.param("extra")));
        server.open("POST /im/deleteMessages", r -> {
            conv(me(r), r.param("type"), r.param("targetId")).messages.clear();
            return null;
        });
        server.open("POST /im/removeConversation", r -> {
            conv(me(r), r.param("type"), r.param("targetId")).hidden = true;
            return null;
        });
        server.open("GET /im/user", r -> {
            me(r);
            Accounts.User u = server.accounts.user(r.param("id").substring(2));
            return obj("userId", "qr" + u.id, "name", u.nickName, "portraitUri", absolute(u.headPhoto));
        });
        server.on("GET /system/chat/type", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : server.data.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                String value = c.get("dictValue").getAsString();
                long latest = latest("qr" + r.user.id, "SYSTEM", value);
                c.addProperty("dictSort", value.equals(Classes.APPLY) ? unread("qr" + r.user.id, "SYSTEM", value) : 0);
                if (latest > 0) {
                    c.addProperty("updateTime", StubServer.time(latest));
                }
                c.addProperty("remark", absolute(server.fileUrl(c.get("remark").getAsString())));
                out.add(c);
            }
            return out;
        });
    }
}
