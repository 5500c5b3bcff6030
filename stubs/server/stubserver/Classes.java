package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.absolute;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.found;
import static stubserver.StubServer.now;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.page;

/**
 * Stand-in for the backend's class management: classes and their members (kept in step with the
 * IM groups "qr_class&lt;id&gt;"), join requests and their review, complaints, and the class
 * dictionaries (types, labels, preset avatars).
 */
public class Classes {
    static final String APPLY = "class_apply";
    static final String NOTICE = "system_notice";

    static class Cls {
        String id;
        String name;
        String category;
        String brief;
        String headPortrait;
        String label;
        String classNum;
        String ownerId;
        String createTime;
        final Map<String, String> members = new LinkedHashMap<>();
    }

    private static class Review {
        String id;
        String classId;
        String userId;
        int type = 1;
    }

    private final StubServer server;
    final Map<String, Cls> all = new LinkedHashMap<>();
    private final Map<String, Review> reviews = new LinkedHashMap<>();
    public final List<JsonObject> complaints = new ArrayList<>();
    private int nextClass;

    Classes(StubServer server) {
        this.server = server;
    }

    /** Adds a member: position "1" owner, "2" tutor, "3" student; joins the class group too. */
    public void addMember(String classId, String userId, String position) {
        synchronized (server) {
            cls(classId).members.put(userId, position);
            server.im.joinGroup("qr_class" + classId, userId);
        }
    }

    Cls cls(String id) {
        return found(all, id, "班级");
    }

    private Cls owned(String id, Accounts.User u) {
        Cls c = cls(id);
        if (!c.ownerId.equals(u.id)) {
            throw fail("只有群主可以进行此操作");
        }
        return c;
    }

    private Review pending(String classId, String userId) {
        for (Review v : reviews.values()) {
            if (v.classId.equals(classId) && v.userId.equals(userId) && v.type == 1) {
                return v;
            }
        }
        return null;
    }

    private JsonObject json(Cls c, String userId) {
        String status = c.members.containsKey(userId) ? "3" : pending(c.id, userId) != null ? "2" : "1";
        return obj("id", c.id, "name", c.name, "headPortrait", c.headPortrait, "classNum", c.classNum,
                "studentCount", c.members.size(), "briefIntroduction", c.brief, "category", c.category,
                "label", c.label, "classStatus", status, "createTime", c.createTime);
    }

    private List<JsonObject> rows(String userId, String name, boolean mine) {
        List<JsonObject> rows = new ArrayList<>();
        for (Cls c : all.values()) {
            if ((name == null || c.name.contains(name)) && (!mine || c.members.containsKey(userId))) {
                rows.add(json(c, userId));
            }
        }
        return rows;
    }

    void routes() {
        server.on("POST /system/class/add", r -> {
            Cls c = new Cls();
            c.id = String.valueOf(++nextClass);
            c.name = r.param("name", "");
            c.category = r.param("category", "");
            c.brief = r.param("briefIntroduction", "");
            c.headPortrait = r.param("headPortrait", "");
            c.label = r.param("label", "");
            c.classNum = String.valueOf(100000 + nextClass);
            c.ownerId = r.user.id;
            c.createTime = now();
            all.put(c.id, c);
            addMember(c.id, r.user.id, "1");
            return null;
        });
        server.on("GET /system/class/list", r -> page(rows(r.user.id, r.param("name"), false), r));
        server.on("GET /system/class/myclass_list", r -> page(rows(r.user.id, r.param("className"), true), r));
        server.on("GET /system/class/{id}", r -> json(cls(r.param("id")), r.user.id));
        server.on("DELETE /system/class/{id}", r -> {
            owned(r.param("id"), r.user);
            all.remove(r.param("id"));
            server.im.dismissGroup("qr_class" + r.param("id"));
            return null;
        });
        server.on("GET /system/class/findbytargetId", r -> json(cls(r.param("targetId", "").replace("qr_class", "")), r.user.id));
        server.on("GET /system/class/student", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, String> e : cls(r.param("classId")).members.entrySet()) {
                Accounts.User u = server.accounts.user(e.getKey());
                out.add(obj("id", u.id, "nickName", u.nickName, "headPhoto", absolute(u.headPhoto), "position", e.getValue()));
            }
            return out;
        });
        server.on("GET /system/class/delete_student", r -> {
            Cls c = owned(r.param("classId"), r.user);
            for (String id : r.param("userId", "").split(",")) {
                if (!id.equals(c.ownerId) && c.members.remove(id) != null) {
                    server.im.quitGroup("qr_class" + c.id, id);
                }
            }
            return null;
        });
        server.on("GET /system/class/isJoin/{id}", r -> {
            Cls c = all.get(r.param("id"));
            return c != null && c.members.containsKey(r.user.id) ? 0 : 1;
        });
        server.on("GET /system/class/join_class", r -> {
            Cls c = cls(r.param("classId"));
            if (c.members.containsKey(r.user.id)) {
                throw fail("您已是该班级成员");
            }
            if (pending(c.id, r.user.id) != null) {
                throw fail("您的申请已提交，等待管理审核");
            }
            Review v = new Review();
            v.id = String.valueOf(reviews.size() + 1);
            v.classId = c.id;
            v.userId = r.user.id;
            reviews.put(v.id, v);
            String info = r.user.nickName + "申请加入班级“" + c.name + "”";
            server.im.sendSystem(c.ownerId, APPLY, info, obj("reviewId", v.id, "info", info, "time", now(),
                    "userName", r.user.nickName, "className", c.name, "remark", r.param("remark", "")).toString());
            return null;
        });
        server.on("POST /recovery/classReview/findByIds", r -> {
            // type: "0" pending, "1" approved, "2" refused (the examine status codes the list shows)
            JsonArray out = new JsonArray();
            for (JsonElement id : r.body.getAsJsonArray()) {
                Review v = reviews.get(id.getAsString());
                if (v != null) {
                    out.add(obj("id", v.id, "type", String.valueOf(v.type - 1)));
                }
            }
            return out;
        });
        server.on("GET /system/class/getmessage/{id}", r -> {
            Review v = found(reviews, r.param("id"), "申请");
            return v.type;
        });
        server.on("GET /system/class/examine", r -> {
            Review v = found(reviews, r.param("id"), "申请");
            Cls c = owned(v.classId, r.user);
            if (v.type != 1) {
                throw fail("该申请已处理");
            }
            boolean ok = "1".equals(r.param("status"));
            v.type = ok ? 2 : 3;
            if (ok) {
                addMember(c.id, v.userId, "app_teacher_user".equals(server.accounts.user(v.userId).userType) ? "2" : "3");
            }
            String info = "您加入班级“" + c.name + "”的申请" + (ok ? "已通过" : "未通过");
            server.im.sendSystem(v.userId, NOTICE, info, obj("info", info, "time", now()).toString());
            return null;
        });
        server.on("POST /recovery/complaint/add", r -> {
            complaints.add(obj("userId", r.user.id, "conversationId", r.param("conversationId"), "reason", r.param("reason"),
                    "type", r.param("type"), "time", now()));
            return null;
        });
        server.on("GET /system/tbclassclassification/type", r -> server.data.get("classTypes"));
        server.on("GET /system/lable/list", r -> server.data.get("labels"));
        server.on("GET /system/get_cover/get_class_photo", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : server.data.getAsJsonArray("classPhotos")) {
                out.add(obj("photo", server.fileUrl(e.getAsString())));
            }
            return out;
        });
    }
}
