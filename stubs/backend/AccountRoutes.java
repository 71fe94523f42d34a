// Part of the stand-in for the school's backend server (see SchoolServer): sign-in, account, WeChat
// binding, version, announcements, news and the other endpoints of the start, account and home screens.
package backend;

import static backend.Store.obj;
import static backend.Store.same;

import backend.SchoolServer.ApiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AccountRoutes {

    private static final Random RANDOM = new Random();

    private AccountRoutes() {
    }

    static void register(SchoolServer s) {
        Store st = s.store;

        s.open("/auth/authorize/", r -> {
            JSONObject u = st.user(r.str("uid"));
            if (u == null) {
                throw new ApiError("101", "用户不存在");
            }
            if (u.optString("pwd").isEmpty() || !u.optString("pwd").equals(r.str("secure_pwd"))) {
                throw new ApiError("102", "用户名或密码错误");
            }
            String code = Long.toString(st.newId()) + (1000 + RANDOM.nextInt(9000));
            st.add("auth_codes", obj("auth_code", code, "uid", u.optString("uid"), "create_time", Store.now()));
            u.put("ext_ver", r.str("ext_ver"));
            if (u.optString("stat").equals("1502")) {
                u.put("stat", "1501"); // an SMS-only member now uses the app
            }
            JSONArray roles = new JSONArray();
            for (String role : Store.texts(Store.toArray(u.opt("role")))) {
                roles.put(obj("role", role));
            }
            JSONObject org = st.org(u.opt("org_id"));
            return obj("true_name", u.optString("true_name"), "role", roles, "stat", u.optString("stat"),
                    "user_lang", u.optString("language", "1100"), "org_id", u.optString("org_id"),
                    "user_id", u.optString("user_id"), "org_type", org == null ? "" : org.optString("org_type"),
                    "emc_user", u.optString("emc_user"), "emc_pwd", u.optString("emc_pwd"), "auth_code", code);
        });

        s.open("/auth/access_token/", r -> {
            JSONObject code = st.find("auth_codes", "auth_code", r.str("auth_code"), "uid", r.str("uid"));
            if (code == null) {
                throw new ApiError("103", "授权码无效");
            }
            st.table("auth_codes").remove(code);
            return obj("access_token", st.issueToken(r.str("uid")));
        });

        s.post("/user/get/", r -> obj("userProfile", profile(st, r.user)));

        s.post("/user/update/", r -> {
            for (String key : new String[] {"true_name", "screen_name", "gender", "district_code", "subject_code",
                    "language", "avatar", "email"}) {
                if (r.has(key)) {
                    r.user.put(key, r.str(key));
                }
            }
            return null;
        });

        s.post("/user/pwd/update/", r -> {
            if (!r.user.optString("pwd").equals(r.str("pwd_old"))) {
                throw new ApiError("104", "原密码错误");
            }
            r.user.put("pwd", r.str("pwd_new"));
            return null;
        });

        // The code is "sent by SMS": here it is kept in the "captchas" table and printed on the console.
        // One request id per phone, so a resent code still validates with the first rq_id.
        s.open("/user/pwd/captcha/", r -> {
            String phone = r.str("phone_num");
            if (st.user(phone) == null) {
                throw new ApiError("101", "该手机号未注册");
            }
            JSONObject c = st.find("captchas", "phone_num", phone);
            if (c == null) {
                c = st.add("captchas", obj("rq_id", st.newId(), "phone_num", phone));
            }
            c.put("captcha", String.valueOf(1000 + RANDOM.nextInt(9000))).put("create_time", Store.now());
            System.out.println("[school server] captcha for " + phone + ": " + c.optString("captcha"));
            return obj("rq_id", c.optLong("rq_id"));
        });

        s.open("/user/pwd/captcha/validate/", r -> {
            checkCaptcha(st, r);
            return null;
        });

        s.open("/user/pwd/new/", r -> {
            JSONObject c = checkCaptcha(st, r);
            st.user(r.str("phone_num")).put("pwd", r.str("pwd_new"));
            st.table("captchas").remove(c);
            return null;
        });

        s.open("/user/reg/", r -> {
            String uid = r.str("uid");
            if (uid.isEmpty() || r.str("pwd").isEmpty()) {
                throw new ApiError("1", "手机号和密码不能为空");
            }
            if (st.user(uid) != null) {
                throw new ApiError("106", "该手机号已注册");
            }
            newUser(st, uid, r.str("pwd"), "", 0, "205");
            return null;
        });

        s.post("/op/notice/list/", r -> {
            List<JSONObject> out = new ArrayList<>();
            String org = r.user.optString("org_id");
            for (JSONObject n : st.table("op_notices")) {
                String orgs = n.optString("orgs");
                if ((n.optString("client_type").isEmpty() || same(n.opt("client_type"), r.str("client_type")))
                        && (orgs.isEmpty() || (("," + orgs + ",").contains("," + org + ",")))) {
                    out.add(Store.pick(n, "id", "title", "content", "stat", "client_type", "platform", "ext_ver",
                            "create_time", "uids", "classes", "orgs"));
                }
            }
            return obj("op_notice", Store.array(out));
        });

        s.post("/org/prop/list/", r -> {
            JSONArray props = new JSONArray();
            JSONObject org = st.org(r.num("org_id"));
            if (org != null) {
                JSONArray list = org.optJSONArray("props");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject p = list.getJSONObject(i);
                    props.put(obj("org_id", org.optInt("org_id"), "prop_name", p.optString("prop_name"),
                            "prop_value", p.optString("prop_value"), "prop_desc", p.optString("prop_desc")));
                }
            }
            return obj("prop_list", props);
        });

        // WeChat cannot be reached: the code the app sends stands for the WeChat user's openid, and its
        // binding is looked up in the "wx_users" table (a first sign-in adds an unbound WeChat user).
        s.open("/wx/auth/token/", r -> {
            String openid = r.str("wx_code");
            if (openid.isEmpty()) {
                throw new ApiError("601", "微信授权失败");
            }
            JSONObject wx = st.find("wx_users", "openid", openid);
            if (wx == null) {
                wx = st.add("wx_users", obj("openid", openid, "nickname", "微信用户" + openid, "headimgurl", "",
                        "uid", ""));
            }
            String token = java.util.UUID.randomUUID().toString().replace("-", "");
            wx.put("wx_token", token);
            JSONObject bound = st.user(wx.optString("uid"));
            JSONArray bindUser = new JSONArray();
            if (bound != null) {
                bindUser.put(obj("phone_num", bound.optString("uid"), "password", bound.optString("pwd")));
            }
            return obj("wx_token", token, "bind_stat", bound != null ? "100" : "101",
                    "wx_user", Store.pick(wx, "openid", "nickname", "headimgurl").toString(), "bind_user", bindUser);
        });

        s.open("/wx/user/bind/", r -> {
            JSONObject wx = st.find("wx_users", "openid", r.str("open_id"));
            if (wx == null || !same(wx.opt("wx_token"), r.str("wx_token"))) {
                throw new ApiError("602", "微信授权已失效");
            }
            JSONObject u = st.user(r.str("uid"));
            if (u == null) {
                throw new ApiError("603", "该账号不存在");
            }
            wx.put("uid", u.optString("uid"));
            return obj("bind_user", new JSONArray().put(
                    obj("phone_num", u.optString("uid"), "password", u.optString("pwd"))));
        });

        s.open("/wx/user/unbind/", r -> {
            JSONObject wx = st.find("wx_users", "openid", r.str("open_id"), "uid", r.str("uid"));
            if (wx != null) {
                wx.put("uid", "");
            }
            return null;
        });

        s.open("/app/ver/outside/", r -> version(st, r));
        s.post("/app/ver/", r -> version(st, r));

        s.post("/util/log/func/", r -> {
            st.add("func_logs", obj("uid", r.uid(), "func_id", r.num("func_id"), "create_time", Store.now()));
            return null;
        });

        s.post("/user/feedback/new/", r -> {
            if (r.str("content").isEmpty()) {
                throw new ApiError("1", "反馈内容不能为空");
            }
            st.add("feedbacks", obj("feedback_id", st.newId(), "uid", r.uid(), "title", r.str("title"),
                    "content", r.str("content"), "contact", r.str("contact"), "reason_array", r.list("reason_array"),
                    "app_ver", r.str("app_ver"), "create_time", Store.now()));
            return null;
        });

        s.post("/news/latest/", r -> {
            JSONObject latest = null;
            for (JSONObject n : st.table("news")) {
                if (latest == null || n.optString("create_time").compareTo(latest.optString("create_time")) >= 0) {
                    latest = n;
                }
            }
            return obj("news_id", latest == null ? "" : latest.optString("news_id"));
        });

        s.post("/user/avatar/upload/v2/", r -> {
            String path = st.saveFile("avatar", r.file());
            r.user.put("avatar", path);
            return obj("avatar", path);
        });
    }

    /** The profile object of /user/get/. */
    static JSONObject profile(Store st, JSONObject u) throws JSONException {
        JSONObject org = st.org(u.opt("org_id"));
        return obj("uid", u.optString("uid"), "user_id", u.optString("user_id"), "avatar", u.optString("avatar"),
                "true_name", u.optString("true_name"), "screen_name", u.optString("screen_name"),
                "gender", u.optString("gender", "0"), "phone_num", u.optString("uid"),
                "language", u.optString("language", "1100"),
                "org_type", org == null ? "" : org.optString("org_type"),
                "org_name", org == null ? "" : org.optString("org_name"),
                "subject_code", u.optString("subject_code", "1000"), "email", u.optString("email"),
                "district_code", u.optString("district_code", "0"));
    }

    /** Adds a user account (registration, or a teacher/parent added to a class by phone). */
    static JSONObject newUser(Store st, String uid, String pwd, String name, int orgId, String role) throws JSONException {
        return st.add("users", obj("uid", uid, "user_id", st.newId(), "pwd", pwd, "true_name", name,
                "screen_name", name, "gender", "0", "language", "1100", "subject_code", "1000", "email", "",
                "district_code", "0", "avatar", "", "org_id", orgId, "role", new JSONArray().put(role), "stat", "",
                "emc_user", Store.md5(uid), "emc_pwd", Long.toHexString(RANDOM.nextLong())));
    }

    private static JSONObject checkCaptcha(Store st, Req r) throws ApiError, JSONException {
        JSONObject c = st.find("captchas", "phone_num", r.str("phone_num"), "rq_id", r.str("rq_id"));
        if (c == null || Store.toLong(c.opt("captcha")) != r.lng("captcha")) {
            throw new ApiError("105", "验证码错误");
        }
        return c;
    }

    private static JSONObject version(Store st, Req r) throws ApiError, JSONException {
        JSONObject latest = null;
        for (JSONObject v : st.where("versions", "app_id", r.str("app_id"))) {
            if (latest == null || v.optInt("internal_ver") > latest.optInt("internal_ver")) {
                latest = v;
            }
        }
        if (latest == null) {
            throw new ApiError("1", "没有版本信息");
        }
        return obj("desc", latest.optString("desc"), "url", latest.optString("url"),
                "forced", latest.optString("forced", "0"), "external_ver", latest.optString("external_ver"),
                "internal_ver", latest.optInt("internal_ver"));
    }
}
