// Stands in for the backend's account calls: SMS codes, login by code or by WeChat/QQ, phone binding and
// change, WeChat/QQ binding, user info, avatar upload, real-name state (data: standin/account.json).
package cn.org.welmevan.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class AccountEndpoints {

    /** Code of bindUserWX when the WeChat/QQ id is bound to another user (the app asks, then sends force=1). */
    static final int CODE_BOUND_ELSEWHERE = 4;

    private AccountEndpoints() {
    }

    static void register(StandInServer server) {
        Users users = new Users(server);
        Map<String, byte[]> avatars = new ConcurrentHashMap<>();

        // ApiService.sendVerifyCode(phone): a code for logging in or binding a phone
        server.handleSigned("rmctodo-api/sendVerifyCode.do", req -> {
            String phone = req.param("phone", "");
            if (!validPhone(phone)) return StandInServer.fail(2, "手机号格式不正确");
            server.newSmsCode(phone);
            return StandInServer.okDatas("");
        });

        // ApiService.sendSmsCode(phone): a code to the user's own phone; the data is md5(phone + code), which
        // the app compares with what the user types
        server.handleSigned("rmctodo-api/sendSmsCode.do", req -> {
            String phone = req.param("phone", "");
            if (!validPhone(phone)) return StandInServer.fail(2, "手机号格式不正确");
            if (users.byPhone(phone) == null) return StandInServer.fail(3, "该手机号未注册");
            return StandInServer.okDatas(StandInServer.md5(phone + server.newSmsCode(phone)));
        });

        // ApiService.sendCode(phone): a code to the new phone of a phone change
        server.handleSigned("rmctodo-api/sendCode.do", req -> {
            String phone = req.param("phone", "");
            if (!validPhone(phone)) return StandInServer.fail(2, "手机号格式不正确");
            if (users.byPhone(phone) != null) return StandInServer.fail(5, "该手机号已被其他账号使用");
            server.newSmsCode(phone);
            return StandInServer.okDatas("");
        });

        // ApiService.loginByCode(code, phone): the phone's user (a new one for a new phone)
        server.handleSigned("rmctodo-api/loginByCode.do", req -> {
            String phone = req.param("phone", "");
            if (!codeMatches(phone, req.param("code"))) return StandInServer.fail(1, "验证码错误");
            synchronized (users) {
                JsonObject user = users.byPhone(phone);
                if (user == null) {
                    user = users.create();
                    user.addProperty("userPhone", phone);
                }
                return StandInServer.okDatas(users.out(user));
            }
        });

        // ApiService.bindPhone(userid, phone, code, platformType): a WeChat/QQ user gets a phone; when the
        // phone has a user already, the WeChat/QQ id moves to that user, which is returned
        server.handleSigned("rmctodo-api/bindPhone.do", req -> {
            String phone = req.param("phone", "");
            if (!codeMatches(phone, req.param("code"))) return StandInServer.fail(1, "验证码错误");
            synchronized (users) {
                JsonObject user = users.byId(req.intParam("userid", 0));
                if (user == null) return StandInServer.fail(404, "用户不存在");
                JsonObject owner = users.byPhone(phone);
                if (owner == null || owner == user) {
                    user.addProperty("userPhone", phone);
                    return StandInServer.okDatas(users.out(user));
                }
                for (String field : platformFields(req.param("platformType"))) {
                    String id = text(user, field);
                    if (!id.isEmpty()) owner.addProperty(field, id);
                }
                users.remove(user);
                return StandInServer.okDatas(users.out(owner));
            }
        });

        // ApiService.changePhone(oldPhone, oldCode, newPhone, newCode): both codes checked
        server.handleSigned("rmctodo-api/changePhone.do", req -> {
            String oldPhone = req.param("oldPhone", "");
            String newPhone = req.param("newPhone", "");
            if (!codeMatches(oldPhone, req.param("oldCode"))) return StandInServer.fail(1, "原手机号验证码错误");
            if (!codeMatches(newPhone, req.param("newCode"))) return StandInServer.fail(1, "验证码错误");
            synchronized (users) {
                JsonObject user = users.byPhone(oldPhone);
                if (user == null) return StandInServer.fail(3, "该手机号未注册");
                if (users.byPhone(newPhone) != null) return StandInServer.fail(5, "该手机号已被其他账号使用");
                user.addProperty("userPhone", newPhone);
                return StandInServer.okDatas(users.out(user));
            }
        });

        // ApiService.bindUserWX(userid, socialType, sourcePlatformId, force): code 4 while the id belongs to
        // another user and force is not 1; with force=1 the id moves to this user
        server.handleSigned("rmctodo-api/bindUserWX.do", req -> {
            String field = "qq".equals(req.param("socialType")) ? "qqId" : "wxOpenid";
            String platformId = req.param("sourcePlatformId", "");
            if (platformId.isEmpty()) return StandInServer.fail(2, "缺少第三方账号");
            synchronized (users) {
                JsonObject user = users.byId(req.intParam("userid", 0));
                if (user == null) return StandInServer.fail(404, "用户不存在");
                JsonObject other = users.byField(field, platformId);
                if (other != null && other != user) {
                    if (req.intParam("force", 0) != 1) {
                        return StandInServer.fail(CODE_BOUND_ELSEWHERE,
                                ("qqId".equals(field) ? "该QQ" : "该微信") + "已绑定其他账号，继续绑定将解除原有绑定");
                    }
                    other.remove(field);
                }
                user.addProperty(field, platformId);
                return StandInServer.okDatas(users.out(user));
            }
        });

        // MainApiService.todoLogin(userMark, logType, userDefaultName, userDefaultIcon): sign-in with a WeChat/QQ
        // id (logType "qq", else WeChat); a new id makes a new user without a phone
        server.handle("rmctodo-api/todoLogin.do", req -> {
            String mark = req.param("userMark", "");
            if (mark.isEmpty()) return StandInServer.fail(2, "缺少第三方账号");
            String field = "qq".equals(req.param("logType")) ? "qqId" : "wxOpenid";
            synchronized (users) {
                JsonObject user = users.byField(field, mark);
                if (user == null) {
                    user = users.create();
                    user.addProperty(field, mark);
                    user.addProperty("userName", req.param("userDefaultName", ""));
                    user.addProperty("userPhoto", req.param("userDefaultIcon", ""));
                }
                return StandInServer.okData(users.out(user));
            }
        });

        // RemoteApi.loadUserInfo(userId)
        server.handleSigned("remote-api/loadUserInfo.do", req -> {
            synchronized (users) {
                JsonObject user = users.byId(req.intParam("userId", 0));
                return user == null ? StandInServer.fail(404, "用户不存在") : StandInServer.okDatas(users.out(user));
            }
        });

        // MainApiService.postUserInfo(userId, userName, userPhoto)
        server.handle("rmctodo-api/todoPostUserInfo.do", req -> {
            synchronized (users) {
                JsonObject user = users.byId(req.intParam("userId", 0));
                if (user == null) return StandInServer.fail(404, "用户不存在");
                if (req.param("userName") != null) user.addProperty("userName", req.param("userName"));
                if (req.param("userPhoto") != null) user.addProperty("userPhoto", req.param("userPhoto"));
                return StandInServer.okData("");
            }
        });

        // MainApiService.uploadIcon(part "upfile"): kept and served back; the reply is UploadPhoto, unwrapped
        server.handle("uptodo-api/doIconUpload.do", req -> {
            StandInServer.Part file = req.part("upfile");
            Map<String, Object> reply = new LinkedHashMap<>();
            if (file == null || file.bytes.length == 0) {
                reply.put("isSuccess", false);
                return StandInServer.json(reply);
            }
            String name = server.nextId() + "_" + (file.filename == null ? "avatar.jpg"
                    : file.filename.replaceAll("[^A-Za-z0-9._-]", "_"));
            avatars.put(name, file.bytes);
            reply.put("isSuccess", true);
            reply.put("rtnObject", server.baseUrl() + "upload/avatar/" + name);
            return StandInServer.json(reply);
        });
        server.handle("upload/avatar/*", req -> {
            byte[] bytes = avatars.get(req.path.substring("upload/avatar/".length()));
            if (bytes == null) {
                bytes = StandInServer.resource("standin/web/" + req.path);
            }
            return bytes == null ? StandInServer.fail(404, "no such file")
                    : new StandInServer.Response(200, "image/jpeg", bytes);
        });

        // RealNameApi.getRealNameInfo(phone): the state account.json records for the phone
        server.handleSigned("gonghuishiming/identityAuthenticationApi/getIdentityAuthenticationByPhone", req -> {
            JsonElement status = server.data("account").getAsJsonObject("realName").get(req.param("phone", ""));
            if (status == null) return StandInServer.fail(1, "未查询到实名信息");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("userStatus", status.getAsString());
            return StandInServer.okDatas(info);
        });
    }

    static boolean validPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    /** The code is the last one sent to the phone. */
    static boolean codeMatches(String phone, String code) {
        String sent = StandInServer.smsCode(phone);
        return sent != null && sent.equals(code);
    }

    private static List<String> platformFields(String platformType) {
        List<String> fields = new ArrayList<>();
        if (!"wx".equals(platformType)) fields.add("qqId");
        if (!"qq".equals(platformType)) fields.add("wxOpenid");
        return fields;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The users, seeded from account.json (keyed by phone), then as requests change them. */
    static final class Users {
        private final StandInServer server;
        private final List<JsonObject> all = new ArrayList<>();

        Users(StandInServer server) {
            this.server = server;
            for (Map.Entry<String, JsonElement> e : server.data("account").getAsJsonObject("users").entrySet()) {
                JsonObject user = e.getValue().getAsJsonObject().deepCopy();
                user.addProperty("userPhone", e.getKey());
                all.add(user);
            }
        }

        synchronized JsonObject create() {
            JsonObject user = new JsonObject();
            user.addProperty("userid", server.nextId());
            all.add(user);
            return user;
        }

        synchronized void remove(JsonObject user) {
            all.remove(user);
        }

        synchronized JsonObject byId(int userid) {
            for (JsonObject u : all) if (u.get("userid").getAsInt() == userid) return u;
            return null;
        }

        synchronized JsonObject byPhone(String phone) {
            return phone.isEmpty() ? null : byField("userPhone", phone);
        }

        synchronized JsonObject byField(String field, String value) {
            for (JsonObject u : all) if (text(u, field).equals(value)) return u;
            return null;
        }

        /**
         * The user as the app reads it (UserBo): a photo of this server as a full address, and with a phone
         * the sign md5(phone + ":" + userid).
         */
        synchronized JsonObject out(JsonObject user) {
            JsonObject copy = user.deepCopy();
            String photo = text(copy, "userPhoto");
            if (!photo.isEmpty() && !photo.startsWith("http")) copy.addProperty("userPhoto", server.baseUrl() + photo);
            String phone = text(copy, "userPhone");
            if (!phone.isEmpty()) {
                copy.addProperty("sign", StandInServer.md5(phone + ":" + copy.get("userid").getAsInt()));
            }
            return copy;
        }
    }
}
