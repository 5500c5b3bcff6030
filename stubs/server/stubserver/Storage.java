package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;

/**
 * Stand-in for the object storage (Aliyun OSS with STS credentials) and the backend's upload
 * endpoints: files kept in memory, served back over HTTP, with the bundled art of
 * stubs/server/files/ served at /files/&lt;name&gt; too.
 */
public class Storage {
    private final StubServer server;
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, String> credentials = new HashMap<>();

    Storage(StubServer server) {
        this.server = server;
    }

    /** The stored files: URL path without the leading "/" ("files/&lt;name&gt;", "&lt;bucket&gt;/&lt;key&gt;") → bytes. */
    public Map<String, byte[]> files() {
        synchronized (server) {
            return new LinkedHashMap<>(files);
        }
    }

    private String save(StubServer.Part p) {
        String name = p.filename == null ? "" : p.filename;
        name = (files.size() + 1) + "-" + UUID.randomUUID().toString().substring(0, 8)
                + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        files.put("files/" + name, p.bytes);
        return server.fileUrl(name);
    }

    private List<StubServer.Part> fileParts(StubServer.Req r) {
        List<StubServer.Part> out = new ArrayList<>();
        for (StubServer.Part p : r.parts) {
            if ("file".equals(p.name)) {
                out.add(p);
            }
        }
        if (out.isEmpty()) {
            throw fail("请选择要上传的文件");
        }
        return out;
    }

    void routes() {
        server.on("POST /recovery/oss/upload", r -> obj("url", save(fileParts(r).get(0))));
        server.on("POST /recovery/oss/uploads", r -> {
            List<Object> out = new ArrayList<>();
            for (StubServer.Part p : fileParts(r)) {
                out.add(obj("url", save(p)));
            }
            return out;
        });
        server.on("GET /recovery/oss/getConfig", r -> {
            String id = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            String token = UUID.randomUUID().toString();
            credentials.put(id, token);
            return obj("accessKeyId", id, "accessKeySecret", UUID.randomUUID().toString().replace("-", ""),
                    "securityToken", token);
        });
    }

    /** PUT /&lt;bucket&gt;/&lt;key&gt; signed with issued credentials ("Authorization: OSS id:signature"). */
    void ossPut(HttpExchange ex, String path, byte[] body) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String id = auth != null && auth.startsWith("OSS ") && auth.contains(":")
                ? auth.substring(4, auth.lastIndexOf(':')) : "";
        String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
        if (token == null || !token.equals(credentials.get(id))) {
            byte[] out = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>InvalidAccessKeyId</Code>"
                    + "<Message>The OSS Access Key Id you provided does not exist in our records.</Message></Error>")
                    .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/xml");
            ex.sendResponseHeaders(403, out.length);
            ex.getResponseBody().write(out);
            return;
        }
        files.put(path.substring(1), body);
        ex.sendResponseHeaders(200, -1);
    }

    /** GET of a stored file or a bundled one (/files/&lt;name&gt;); false when there is none. */
    boolean serve(HttpExchange ex, String path) throws IOException {
        byte[] bytes = files.get(path.substring(1));
        if (bytes == null) {
            if (!path.startsWith("/files/")) {
                return false;
            }
            Path bundled = Paths.get("stubs/server", path.substring(1));
            if (!Files.isRegularFile(bundled)) {
                ex.sendResponseHeaders(404, -1);
                return true;
            }
            bytes = Files.readAllBytes(bundled);
        }
        String lower = path.toLowerCase();
        ex.getResponseHeaders().set("Content-Type", lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".mp4") ? "video/mp4" : "application/octet-stream");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        return true;
    }
}
