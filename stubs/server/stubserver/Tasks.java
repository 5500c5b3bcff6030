package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.absolute;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.found;
import static stubserver.StubServer.now;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.page;

/**
 * Stand-in for the backend's class tasks: tasks published to classes (with a task card in the
 * class group when asked), students' check-ins and their evaluation, members who did or did not
 * check in on a day, reminders (PRIVATE IM messages) and the task cover photo.
 */
public class Tasks {
    private static class Task {
        String id;
        String creatorId;
        String title;
        String startTime;
        String endTime;
        String mission;
        String details;
        String picture;
        String videoUrl = "";
        String taskStatus;
        String groupChat;
        String createTime = now();
        List<String> classIds;
    }

    private static class CheckIn {
        long id;
        String taskId;
        String userId;
        String content;
        String urlType;
        String url;
        String createTime = now();
        String status = "0";
        String evaluate = "";
        String remark = "";
        String evaluatorId;
        List<String> missions = new ArrayList<>();
    }

    private final StubServer server;
    private final Map<String, Task> all = new LinkedHashMap<>();
    private final List<CheckIn> checkIns = new ArrayList<>();
    private int nextTask;
    private long nextCheckIn;

    Tasks(StubServer server) {
        this.server = server;
    }

    /**
     * A student's check-in on a task (urlType "1" = comma-separated image list, "2" = a video);
     * it also shows in the task's classes' dynamics. Returns the check-in id.
     */
    public long checkIn(String taskId, String studentUserId, String content, String urlType, String url) {
        synchronized (server) {
            Task t = task(taskId);
            CheckIn c = new CheckIn();
            c.id = ++nextCheckIn;
            c.taskId = taskId;
            c.userId = studentUserId;
            c.content = content;
            c.urlType = urlType;
            c.url = url;
            checkIns.add(0, c);
            for (String classId : t.classIds) {
                if (server.classes.all.containsKey(classId)) {
                    server.dynamics.add(classId, studentUserId, "2", taskId, content,
                            "1".equals(urlType) ? Arrays.asList(url.split(",")) : new ArrayList<String>());
                }
            }
            return c.id;
        }
    }

    /** Check-ins on the user's tasks still waiting for an evaluation. */
    int unevaluated(String userId) {
        int n = 0;
        for (CheckIn c : checkIns) {
            n += c.status.equals("0") && all.get(c.taskId).creatorId.equals(userId) ? 1 : 0;
        }
        return n;
    }

    private Task task(String id) {
        return found(all, id, "任务");
    }

    private Task mine(String id, Accounts.User u) {
        Task t = task(id);
        if (!t.creatorId.equals(u.id)) {
            throw fail("只有任务发布者可以进行此操作");
        }
        return t;
    }

    /** A date-only time becomes the start or the end of that day. */
    private static String at(String time, boolean end) {
        return time != null && time.length() == 10 ? time + (end ? " 23:59:59" : " 00:00:00") : time;
    }

    /** A task's check-ins, newest first, of one user or (userId null) of all. */
    private List<CheckIn> of(String taskId, String userId) {
        List<CheckIn> list = new ArrayList<>();
        for (CheckIn c : checkIns) {
            if (c.taskId.equals(taskId) && (userId == null || c.userId.equals(userId))) {
                list.add(c);
            }
        }
        return list;
    }

    private JsonObject json(Task t) {
        List<JsonObject> classList = new ArrayList<>();
        for (String classId : t.classIds) {
            Classes.Cls c = server.classes.all.get(classId);
            if (c != null) {
                classList.add(obj("classId", c.id, "className", c.name, "classAvatar", absolute(c.headPortrait)));
            }
        }
        return obj("id", t.id, "title", t.title, "startTime", t.startTime, "endTime", t.endTime, "mission", t.mission,
                "details", t.details, "videoUrl", t.videoUrl, "picture", t.picture, "taskStatus", t.taskStatus,
                "groupChat", t.groupChat, "createTime", t.createTime, "dynamicCount", of(t.id, null).size(),
                "classList", classList);
    }

    private JsonObject json(CheckIn c) {
        Task t = all.get(c.taskId);
        Accounts.User u = server.accounts.user(c.userId);
        Accounts.User ev = c.evaluatorId == null ? null : server.accounts.user(c.evaluatorId);
        List<String> done = new ArrayList<>();
        for (String m : t.mission.split(",")) {
            if (c.missions.contains(m)) {
                done.add(m);
            }
        }
        return obj("id", c.id, "taskId", c.taskId, "userId", u.id, "userName", u.nickName, "userPhoto", absolute(u.headPhoto),
                "content", c.content, "createTime", c.createTime, "url", c.url, "urlType", c.urlType,
                "status", c.status, "mission", t.mission, "evaluate", c.evaluate,
                "missionCount", String.join(",", done), "missionCounts", String.join(",", done),
                "toUserPhoto", ev == null ? "" : absolute(ev.headPhoto), "toUserName", ev == null ? "" : ev.nickName,
                "remark", c.remark);
    }

    private List<JsonObject> tasks(String creatorId, String classId, String before) {
        List<JsonObject> rows = new ArrayList<>();
        List<Task> list = new ArrayList<>(all.values());
        for (int i = list.size() - 1; i >= 0; i--) {
            Task t = list.get(i);
            if ((creatorId == null || t.creatorId.equals(creatorId)) && (classId == null || t.classIds.contains(classId))
                    && (before == null || t.endTime.compareTo(before) < 0)) {
                rows.add(json(t));
            }
        }
        return rows;
    }

    private List<JsonObject> checkIns(String taskId, String userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (CheckIn c : of(taskId, userId)) {
            rows.add(json(c));
        }
        return rows;
    }

    void routes() {
        server.on("GET /system/get_cover/get_cover_photo", r -> obj("photo", server.fileUrl(server.data.get("taskCover").getAsString())));
        server.on("POST /system/task", r -> {
            List<String> classIds = r.list("classIds");
            if (classIds.isEmpty()) {
                throw fail("请选择班级");
            }
            for (String classId : classIds) {
                if (!server.classes.cls(classId).members.containsKey(r.user.id)) {
                    throw fail("您已不是该班级成员");
                }
            }
            boolean create = r.param("id", "").isEmpty();
            Task t = create ? new Task() : mine(r.param("id"), r.user);
            t.classIds = classIds;
            t.title = r.param("title", "");
            t.startTime = at(r.param("startTime"), false);
            t.endTime = at(r.param("endTime"), true);
            t.mission = r.param("mission", "");
            t.details = r.param("details", "");
            t.picture = r.param("picture", "");
            t.videoUrl = r.param("videoUrl", t.videoUrl);
            t.taskStatus = r.param("taskStatus", "1");
            t.groupChat = r.param("groupChat", "0");
            if (create) {
                t.id = String.valueOf(++nextTask);
                t.creatorId = r.user.id;
                all.put(t.id, t);
                if (t.groupChat.equals("1")) {
                    for (String classId : classIds) {
                        server.im.send("qr" + r.user.id, "GROUP", "qr_class" + classId, "App:ImgTextMsg", t.title, t.id);
                    }
                }
            }
            return null;
        });
        server.on("GET /system/task/get_mytask_list", r -> page(tasks(r.user.id, null, r.param("date")), r));
        server.on("GET /system/task/list", r -> page(tasks(null, r.param("classId"), null), r));
        server.on("GET /system/task/{id}", r -> json(task(r.param("id"))));
        server.on("DELETE /system/task/{id}", r -> {
            all.remove(mine(r.param("id"), r.user).id);
            checkIns.removeIf(c -> c.taskId.equals(r.param("id")));
            return null;
        });
        server.on("GET /recovery/studentTasks/list", r -> page(checkIns(task(r.param("taskId")).id, null), r));
        server.on("GET /recovery/studentTasks/mytask", r -> page(checkIns(task(r.param("taskId")).id, r.param("userId")), r));
        server.on("PUT /recovery/studentTasks", r -> {
            for (CheckIn c : checkIns) {
                if (String.valueOf(c.id).equals(r.param("id"))) {
                    mine(c.taskId, r.user);
                    c.evaluate = r.param("evaluate", "");
                    c.remark = r.param("remark", "");
                    c.missions = r.list("missions");
                    c.status = "1";
                    c.evaluatorId = r.user.id;
                    return null;
                }
            }
            throw fail("打卡记录不存在");
        });
        server.on("GET /recovery/taskUser/list", r -> {
            Task t = task(r.param("taskId"));
            Set<String> members = new LinkedHashSet<>();
            for (String classId : t.classIds) {
                if (server.classes.all.containsKey(classId)) {
                    members.addAll(server.classes.all.get(classId).members.keySet());
                }
            }
            members.remove(t.creatorId);
            String day = r.param("times", now().substring(0, 10));
            List<JsonObject> rows = new ArrayList<>();
            for (String userId : members) {
                List<CheckIn> theirs = of(t.id, userId);
                boolean done = false;
                for (CheckIn c : theirs) {
                    done |= c.createTime.startsWith(day);
                }
                if (done == "1".equals(r.param("type"))) {
                    Accounts.User u = server.accounts.user(userId);
                    rows.add(obj("userId", u.id, "userName", u.nickName, "headPhoto", absolute(u.headPhoto),
                            "taskCount", theirs.size(), "endTime", t.endTime));
                }
            }
            return page(rows, r);
        });
        server.on("GET /system/chat/tixing", r -> {
            Task t = task(r.param("taskId"));
            server.im.send("qr" + r.user.id, "PRIVATE", "qr" + server.accounts.user(r.param("toUserId")).id, "RC:TxtMsg",
                    "【任务提醒】请尽快完成任务《" + t.title + "》，截止时间 " + t.endTime, "");
            return null;
        });
    }
}
