package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubserver.StubServer.absolute;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.now;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.page;

/**
 * Stand-in for the backend's class dynamics (the class circle): posts (evaluationType "1"),
 * students' task check-ins shown in their classes ("2", with taskId), likes and comments.
 */
public class Dynamics {
    private static class Dyn {
        String id;
        String classId;
        String userId;
        String type;
        String taskId;
        String text;
        String createTime = now();
        List<String> pictures;
        final Set<String> likes = new HashSet<>();
        final List<JsonObject> comments = new ArrayList<>();
    }

    private final StubServer server;
    private final List<Dyn> all = new ArrayList<>();

    Dynamics(StubServer server) {
        this.server = server;
    }

    void add(String classId, String userId, String type, String taskId, String text, List<String> pictures) {
        Dyn d = new Dyn();
        d.id = String.valueOf(all.size() + 1);
        d.classId = classId;
        d.userId = userId;
        d.type = type;
        d.taskId = taskId;
        d.text = text;
        d.pictures = pictures;
        all.add(0, d);
    }

    private Dyn dyn(String id) {
        for (Dyn d : all) {
            if (d.id.equals(id)) {
                return d;
            }
        }
        throw fail("动态不存在");
    }

    void routes() {
        server.on("GET /system/evaluation/list", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (Dyn d : all) {
                if (d.classId.equals(r.param("classId"))) {
                    Accounts.User u = server.accounts.user(d.userId);
                    rows.add(obj("evaluationId", d.id, "evaluationType", d.type, "classId", d.classId,
                            "taskId", d.taskId, "needTitle", d.text, "pictures", d.pictures, "createTime", d.createTime,
                            "userName", u.nickName, "userPhoto", absolute(u.headPhoto), "evaluationUserId", u.id,
                            "evaluationUserName", u.nickName, "likeCount", d.likes.size(),
                            "likeStatus", d.likes.contains(r.user.id) ? "1" : "0", "tbCommentVoList", d.comments));
                }
            }
            return page(rows, r);
        });
        server.on("POST /system/evaluation", r -> {
            if (!server.classes.cls(r.param("classId")).members.containsKey(r.user.id)) {
                throw fail("您已不是该班级成员");
            }
            add(r.param("classId"), r.user.id, r.param("evaluationType", "1"), null, r.param("needTitle", ""), r.list("picture"));
            return null;
        });
        server.on("POST /recovery/like", r -> {
            dyn(r.param("evaluationId")).likes.add(r.user.id);
            return null;
        });
        server.on("DELETE /recovery/like/{evaluationId}", r -> {
            dyn(r.param("evaluationId")).likes.remove(r.user.id);
            return null;
        });
        server.on("POST /recovery/comment", r -> {
            Dyn d = dyn(r.param("evaluationId"));
            String to = r.param("toUserId", "");
            JsonObject c = obj("id", String.valueOf(d.comments.size() + 1), "evaluationId", d.id,
                    "userId", r.user.id, "userName", r.user.nickName, "toUserId", to,
                    "toUserName", to.isEmpty() ? "" : server.accounts.user(to).nickName,
                    "content", r.param("content", ""), "createTime", now());
            d.comments.add(c);
            return c;
        });
    }
}
