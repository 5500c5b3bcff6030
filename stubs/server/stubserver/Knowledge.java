package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.found;
import static stubserver.StubServer.now;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.page;

/**
 * Stand-in for the backend's knowledge articles: articles (status "0" pending review, "1"
 * published, "3" refused), drafts, views, and the classification dictionary.
 */
public class Knowledge {
    private static class Article {
        String id;
        String userId;
        String title;
        String url;
        String content;
        long classificationId;
        String keyword;
        String redio = "";
        String createTime = now();
        int viewsCount;
        String status = "0";
        boolean draft;
    }

    private final StubServer server;
    private final Map<String, Article> all = new LinkedHashMap<>();
    private int nextId;

    Knowledge(StubServer server) {
        this.server = server;
    }

    /** Decides a pending article: "1" published, "3" refused. */
    public void review(String id, String status) {
        synchronized (server) {
            article(id).status = status;
        }
    }

    private Article article(String id) {
        return found(all, id, "知识");
    }

    private Article mine(String id, Accounts.User u) {
        Article a = article(id);
        if (!a.userId.equals(u.id)) {
            throw fail("只能操作自己的知识");
        }
        return a;
    }

    private String classificationName(long id) {
        for (JsonElement e : server.data.getAsJsonArray("classifications")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    private JsonObject json(Article a) {
        return obj("id", a.id, "title", a.title, "url", a.url, "content", a.content,
                "classificationId", a.classificationId, "classificationName", classificationName(a.classificationId),
                "keyword", a.keyword, "redio", a.redio, "createTime", a.createTime, "viewsCount", a.viewsCount,
                "collectCount", 0, "status", a.status, "userId", a.userId);
    }

    /** Creates or (with an id the caller owns) updates an article or draft from a KnowledgeBean body. */
    private Void save(StubServer.Req r, boolean draft) {
        String id = r.param("id", "");
        Article a = id.isEmpty() || (draft && !article(id).draft) ? new Article() : mine(id, r.user);
        if (a.id == null) {
            a.id = String.valueOf(++nextId);
            a.userId = r.user.id;
            all.put(a.id, a);
        }
        a.title = r.param("title", "");
        a.url = r.param("url", "");
        a.content = r.param("content", "");
        a.classificationId = Long.parseLong(r.param("classificationId", "0"));
        a.keyword = r.param("keyword", "");
        a.redio = r.param("redio", a.redio);
        a.draft = draft;
        a.status = "0";
        return null;
    }

    private List<JsonObject> rows(String userId, boolean drafts, String classificationId) {
        List<JsonObject> rows = new ArrayList<>();
        List<Article> list = new ArrayList<>(all.values());
        for (int i = list.size() - 1; i >= 0; i--) {
            Article a = list.get(i);
            if (a.userId.equals(userId) && a.draft == drafts
                    && (classificationId == null || String.valueOf(a.classificationId).equals(classificationId))) {
                rows.add(json(a));
            }
        }
        return rows;
    }

    void routes() {
        server.on("GET /system/classification/list", r -> server.data.get("classifications"));
        server.on("GET /system/knowledge/list", r -> page(rows(r.user.id, false, r.param("classificationId")), r));
        server.on("GET /system/knowledge/draftsList", r -> page(rows(r.user.id, true, null), r));
        server.on("GET /system/knowledge/release", r -> {
            Article a = mine(r.param("id"), r.user);
            a.draft = false;
            a.status = "0";
            return null;
        });
        server.on("POST /system/knowledge", r -> save(r, false));
        server.on("POST /system/knowledge/draft", r -> save(r, true));
        server.on("GET /system/knowledge/{id}", r -> {
            Article a = article(r.param("id"));
            a.viewsCount++;
            return json(a);
        });
        server.on("DELETE /system/knowledge/{id}", r -> {
            all.remove(mine(r.param("id"), r.user).id);
            return null;
        });
    }
}
