package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static stubserver.StubServer.absolute;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.found;
import static stubserver.StubServer.obj;

/**
 * Stand-in for the backend's accounts and for the SMS gateway: users, login tokens, SMS codes
 * (printed to stdout and kept), profiles and real-name verification records.
 */
public class Accounts {
    /** A registered user. */
    static class User {
        final String id;
        final String phone;
        String password;
        String userType;
        String nickName;
        String headPhoto = "";

        User(String id, String phone) {
            this.id = id;
            this.phone = phone;
        }
    }

    private final StubServer server;
    final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> logins = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, JsonObject> verifications = new HashMap<>();
    private final Random random = new Random();

    Accounts(StubServer server) {
        this.server = server;
    }

    /** The last SMS code sent to that phone. */
    public String smsCode(String phone) {
        synchronized (server) {
            return codes.get(phone);
        }
    }

    /** Creates a user (what /register does after checking the code); returns the user id. */
    public String register(String phone, String password, String userType) {
        synchronized (server) {
            if (byPhone(phone) != null) {
                throw fail("该手机号已注册");
            }
            User u = new User(String.valueOf(users.size() + 1), phone);
            u.password = password;
            u.userType = userType;
            u.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
            users.put(u.id, u);
            return u.id;
        }
    }

    /** Decides a verification: "1" approved, "3" refused (the profile's isAuth follows). */
    public void setVerification(String userId, String status) {
        synchronized (server) {
            verification(userId).addProperty("status", status);
        }
    }

    User byToken(String token) {
        String id = logins.get(token);
        return id == null ? null : users.get(id);
    }

    User user(String id) {
        return found(users, id, "用户");
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private void sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[SMS] " + phone + ": 您的验证码是 " + code);
    }

    private void checkCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) {
            throw fail("验证码错误");
        }
        codes.remove(phone);
    }

    private JsonObject verification(String userId) {
        JsonObject v = verifications.get(userId);
        if (v == null) {
            v = obj("status", "0", "userName", "", "occupation", "", "introduction", "", "card", "",
                    "hospital", "", "field", "", "picture", new ArrayList<>(), "certificate", new ArrayList<>());
            verifications.put(userId, v);
        }
        return v;
    }

    int isAuth(String userId) {
        return Integer.parseInt(verification(userId).get("status").getAsString());
    }

    JsonObject profile(User u) {
        return obj("id", u.id, "nickName", u.nickName, "headPhoto", absolute(u.headPhoto), "token", server.im.tokenFor(u.id),
                "userNum", String.valueOf(10000 + Integer.parseInt(u.id)), "isAuth", isAuth(u.id),
                "studentTaskCount", String.valueOf(server.tasks.unevaluated(u.id)),
                "unreadCount", server.im.unread("qr" + u.id, "SYSTEM", Classes.APPLY), "mobile", u.phone);
    }

    void routes() {
        server.open("GET /captchaSms", r -> {
            sendCode(r.param("phonenumber"));
            return null;
        });
        server.open("POST /register", r -> {
            if (byPhone(r.param("username")) != null) {
                throw fail("该手机号已注册");
            }
            checkCode(r.param("username"), r.param("code"));
            register(r.param("username"), r.param("password"), r.param("userType"));
            return null;
        });
        server.open("POST /login", r -> {
            User u = byPhone(r.param("username", ""));
            if (u == null || !u.password.equals(r.param("password"))) {
                throw fail("用户名或密码错误");
            }
            String token = UUID.randomUUID().toString();
            logins.put(token, u.id);
            return obj("token", token);
        });
        server.open("GET /forgotPassword", r -> {
            if (byPhone(r.param("phonenumber", "")) == null) {
                throw fail("该手机号未注册");
            }
            sendCode(r.param("phonenumber"));
            return null;
        });
        server.open("POST /forgotPassword", r -> {
            User u = byPhone(r.param("username", ""));
            if (u == null) {
                throw fail("该手机号未注册");
            }
            checkCode(u.phone, r.param("code"));
            u.password = r.param("password");
            return null;
        });
        server.on("POST /logout", r -> {
            logins.remove(r.token);
            return null;
        });
        server.on("GET /recovery/user/getInfo", r -> profile(r.user));
        server.on("PUT /recovery/user", r -> {
            r.user.nickName = r.param("nickName", r.user.nickName);
            r.user.headPhoto = r.param("headPhoto", r.user.headPhoto);
            return null;
        });
        server.on("GET /recovery/user/get_one_user/{id}", r -> {
            User u = user(r.param("id"));
            return obj("id", u.id, "nickName", u.nickName, "headPhoto", absolute(u.headPhoto));
        });
        server.on("POST /system/authentication", r -> {
            JsonObject v = r.body.getAsJsonObject().deepCopy();
            v.addProperty("status", "2");
            v.addProperty("userId", r.user.id);
            verifications.put(r.user.id, v);
            return null;
        });
        server.on("GET /system/authentication/{id}", r -> verification(r.param("id")));
    }
}
