// Part of the stand-in for the school's backend server (see SchoolServer): class notices, their
// replies (from parents' apps, seeded, and from teachers), statistics, forwarding and attachments.
package backend;

import static backend.Store.obj;
import static backend.Store.same;

import backend.SchoolServer.ApiError;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tables: "notices" {notice_id, classid_array, memberid_array, creator_uid, create_time, expire_date,
 * notice_type, noreply_flag, confirm_flag, auth_flag, text_flag, opt_flag, attach_flag, body [{body_id, lang,
 * title, content}], freetext [{freetext_id, lang, title}], opt [{opt_id, type, order, lang, name, item [{item_id,
 * order, name}]}], attach [{order, filename, filepath, filetype, filesize}]}; "notice_replies" {notice_id, uid,
 * confirm, auth, freetext_id, freetext_content, item_array, create_time}; "notice_reminds".
 */
final class NoticeRoutes {

    private NoticeRoutes() {
    }

    static void register(SchoolServer s) {
        Store st = s.store;

        s.post("/notice/list/", r -> {
            JSONObject c = ClassRoutes.classFor(st, r, r.num("class_id"));
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject n : st.table("notices")) {
                if (Store.texts(n.optJSONArray("classid_array")).contains(c.optString("class_id"))) {
                    all.add(0, n);
                }
            }
            JSONArray notices = new JSONArray();
            JSONArray bodies = new JSONArray();
            for (JSONObject n : Store.page(all, r)) {
                JSONObject v = summary(st, n);
                v.put("class_id", c.optInt("class_id"));
                v.put("replied", reply(st, n, r.uid()) != null ? "1" : "0");
                notices.put(v);
                for (JSONObject b : bodies(st, n)) {
                    bodies.put(b);
                }
            }
            return obj("notice", notices, "body", bodies);
        });

        s.post("/notice/detail/get/", r -> {
            JSONObject n = notice(st, r);
            JSONObject mine = reply(st, n, r.uid());
            JSONObject summary = summary(st, n);
            summary.put("attach_flag", n.optInt("attach_flag"));
            JSONArray opts = new JSONArray();
            List<String> chosen = mine == null ? new ArrayList<>() : Store.texts(Store.toArray(mine.opt("item_array")));
            for (JSONObject o : list(n, "opt")) {
                for (JSONObject item : list(o, "item")) {
                    opts.put(obj("notice_id", n.optInt("notice_id"), "opt_type", o.optString("type"),
                            "opt_lang", o.optInt("lang"), "opt_id", o.optInt("opt_id"), "opt_order", o.optInt("order"),
                            "opt_name", o.optString("name"), "item_id", item.optInt("item_id"),
                            "item_order", item.optInt("order"), "item_name", item.optString("name"),
                            "reply", chosen.contains(item.optString("item_id")) ? 0 : 1));
                }
            }
            JSONArray frees = new JSONArray();
            for (JSONObject f : list(n, "freetext")) {
                frees.put(obj("notice_id", n.optInt("notice_id"), "title", f.optString("title"),
                        "language", f.optInt("lang"), "freetext_id", f.optInt("freetext_id")));
            }
            JSONArray attach = new JSONArray();
            for (JSONObject a : list(n, "attach")) {
                String path = a.optString("filepath");
                attach.put(Store.pick(a, "order", "filename", "filepath", "filetype")
                        .put("filesize", st.files.containsKey(path) ? String.valueOf(st.fileSize(path)) : a.optString("filesize")));
            }
            return obj("notice", new JSONArray().put(summary), "body", blankIfEmpty(Store.array(bodies(st, n))),
                    "opt", blankIfEmpty(opts), "freetext", blankIfEmpty(frees), "attach", blankIfEmpty(attach),
                    "confirm_reply_result", mine == null ? 0 : mine.optInt("confirm"),
                    "auth_reply_result", mine == null ? 0 : mine.optInt("auth"),
                    "freetext_reply_result", mine == null ? "" : mine.optString("freetext_content"));
        });

        s.post("/notice/new/v2/", r -> create(st, r, false));
        s.post("/notice/new/member/", r -> create(st, r, true));

        s.post("/notice/attach/upload/", r -> {
            Req.Upload up = r.file();
            String path = st.saveFile("attach", up);
            String ext = path.contains(".") ? path.substring(path.lastIndexOf('.') + 1) : "";
            return obj("name", up.filename, "url", path, "type", ext, "size", String.valueOf(up.bytes.length));
        });

        s.post("/notice/reply/new/", r -> {
            JSONObject n = notice(st, r);
            if (recipients(st, n, null).stream().noneMatch(m -> same(m.opt("uid"), r.uid()))) {
                throw new ApiError("1", "您不是该通知的接收人");
            }
            if (expired(n)) {
                throw new ApiError("217", "通知已过期");
            }
            JSONObject reply = reply(st, n, r.uid());
            if (reply == null) {
                reply = st.add("notice_replies", obj("notice_id", n.optInt("notice_id"), "uid", r.uid(), "confirm", 0,
                        "auth", 0, "freetext_id", 0, "freetext_content", "", "item_array", new JSONArray()));
            }
            if (r.has("confirm")) {
                reply.put("confirm", r.num("confirm"));
            }
            if (r.has("auth")) {
                reply.put("auth", r.num("auth"));
            }
            if (r.has("freetext_content")) {
                reply.put("freetext_id", r.num("freetext_id")).put("freetext_content", r.str("freetext_content"));
            }
            if (r.has("item_array")) {
                reply.put("item_array", r.list("item_array"));
            }
            reply.put("create_time", Store.now());
            return null;
        });

        s.post("/notice/stat/get/", r -> {
            JSONObject n = notice(st, r);
            boolean oneClass = Store.texts(n.optJSONArray("classid_array")).contains(r.str("class_id"));
            List<JSONObject> members = recipients(st, n, oneClass ? r.str("class_id") : null);
            if (members.isEmpty()) {
                throw new ApiError("215", "该班级没有通知结果");
            }
            JSONArray noreply = new JSONArray();
            JSONArray confirm = new JSONArray();
            JSONArray auth = new JSONArray();
            JSONArray free = new JSONArray();
            Map<String, JSONArray> chose = new LinkedHashMap<>();
            for (JSONObject m : members) {
                JSONObject who = person(st, m);
                JSONObject rep = reply(st, n, m.optString("uid"));
                if (rep == null) {
                    noreply.put(who);
                    continue;
                }
                if (rep.optInt("confirm") > 0) {
                    confirm.put(copy(who).put("result", rep.optInt("confirm")));
                }
                if (rep.optInt("auth") > 0) {
                    auth.put(copy(who).put("result", rep.optInt("auth")));
                }
                if (!rep.optString("freetext_content").isEmpty()) {
                    JSONObject f = find(list(n, "freetext"), "freetext_id", rep.opt("freetext_id"));
                    free.put(copy(who).put("content", rep.optString("freetext_content"))
                            .put("freetext_id", rep.optInt("freetext_id"))
                            .put("freetext_lang", f == null ? "1100" : f.optString("lang"))
                            .put("freetext_title", f == null ? "" : f.optString("title")));
                }
                for (String item : Store.texts(Store.toArray(rep.opt("item_array")))) {
                    chose.computeIfAbsent(item, k -> new JSONArray()).put(who);
                }
            }
            int total = members.size();
            JSONArray option = new JSONArray();
            for (JSONObject o : list(n, "opt")) {
                for (JSONObject item : list(o, "item")) {
                    JSONArray users = chose.getOrDefault(item.optString("item_id"), new JSONArray());
                    option.put(obj("option_type", o.optString("type"), "option_order", o.optString("order"),
                            "option_id", o.optString("opt_id"), "option_name", o.optString("name"),
                            "item_order", item.optString("order"), "item_name", item.optString("name"),
                            "option_total", String.valueOf(users.length()), "option_lang", o.optString("lang"),
                            "option_rate", rate(users.length(), total), "option_user", users));
                }
            }
            JSONObject freeTitle = list(n, "freetext").isEmpty() ? null : list(n, "freetext").get(0);
            return obj("noreply", n.optInt("noreply_flag") == 1 ? JSONObject.NULL
                            : obj("noreply_rate", rate(noreply.length(), total),
                                    "noreply_total", String.valueOf(noreply.length()), "noreply_user", noreply),
                    "confirm", n.optInt("confirm_flag") == 1 ? obj("confirm_rate", rate(confirm.length(), total),
                            "confirm_total", String.valueOf(confirm.length()), "confirm_user", confirm) : JSONObject.NULL,
                    "auth", n.optInt("auth_flag") == 1 ? obj("auth_total", String.valueOf(auth.length()),
                            "auth_user", auth) : JSONObject.NULL,
                    "freetext", n.optInt("text_flag") == 1 ? obj("freetext_rate", rate(free.length(), total),
                            "freetext_total", String.valueOf(free.length()),
                            "freetext_title", freeTitle == null ? "" : freeTitle.optString("title"),
                            "freetext_user", free) : JSONObject.NULL,
                    "option", n.optInt("opt_flag") == 1 ? option : JSONObject.NULL);
        });

        s.post("/notice/remind/", r -> {
            JSONObject n = notice(st, r);
            int waiting = 0;
            for (JSONObject m : recipients(st, n, null)) {
                if (reply(st, n, m.optString("uid")) == null) {
                    waiting++;
                }
            }
            st.add("notice_reminds", obj("notice_id", n.optInt("notice_id"), "uid", r.uid(), "count", waiting,
                    "create_time", Store.now()));
            return null;
        });

        s.post("/notice/remove/", r -> {
            for (String id : Store.texts(r.list("noticeid_array"))) {
                JSONObject n = st.find("notices", "notice_id", id);
                if (n == null) {
                    continue;
                }
                if (!same(n.opt("creator_uid"), r.uid())) {
                    throw new ApiError("1", "只能删除自己发送的通知");
                }
                if (!expired(n)) {
                    throw new ApiError("217", "通知尚在有效期内，不能删除");
                }
                st.table("notices").remove(n);
                st.remove("notice_replies", "notice_id", id);
            }
            return null;
        });

        s.post("/notice/forward/", r -> {
            JSONObject n = notice(st, r);
            JSONArray classes = n.getJSONArray("classid_array");
            for (String id : Store.texts(r.list("classid_array"))) {
                ClassRoutes.classFor(st, r, id);
                if (Store.texts(classes).contains(id)) {
                    throw new ApiError("214", "该通知已转发到此班级");
                }
            }
            for (String id : Store.texts(r.list("classid_array"))) {
                classes.put(Integer.parseInt(id));
            }
            return null;
        });

        // "Send again": the notice is pushed once more to whoever has not replied; kept as a reminder.
        s.post("/notice/resend/", r -> {
            JSONObject n = notice(st, r);
            if (!same(n.opt("creator_uid"), r.uid())) {
                throw new ApiError("1", "只能重发自己发送的通知");
            }
            st.add("notice_reminds", obj("notice_id", n.optInt("notice_id"), "uid", r.uid(), "resend", 1,
                    "create_time", Store.now()));
            return null;
        });

        s.post("/class/forward/list/", r -> {
            JSONObject n = notice(st, r);
            List<String> sent = Store.texts(n.optJSONArray("classid_array"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : ClassRoutes.classesOf(st, r.uid())) {
                if (!sent.contains(c.optString("class_id"))) {
                    out.add(ClassRoutes.classView(st, c, r.user));
                }
            }
            return obj("class", Store.array(out));
        });
    }

    private static JSONObject create(Store st, Req r, boolean toMembers) throws ApiError, JSONException {
        JSONArray classes = new JSONArray();
        for (String id : Store.texts(r.list("classid_array"))) {
            classes.put(ClassRoutes.classFor(st, r, id).optInt("class_id"));
        }
        JSONArray bodyIn = r.object("body_json").optJSONArray("body");
        if (classes.length() == 0 || bodyIn == null || bodyIn.length() == 0) {
            throw new ApiError("1", "请选择班级并填写通知内容");
        }
        JSONArray members = toMembers ? r.list("memberid_array") : new JSONArray();
        JSONObject n = obj("notice_id", st.newId(), "classid_array", classes, "memberid_array", members,
                "creator_uid", r.uid(), "create_time", Store.now(), "expire_date", ClassRoutes.day(r.str("expire_date")),
                "noreply_flag", r.num("noreply_flag"), "confirm_flag", r.num("confirm_flag"),
                "auth_flag", r.num("auth_flag"), "text_flag", r.num("freetext_flag"), "opt_flag", r.num("opt_flag"),
                "attach_flag", r.num("attach_flag"));
        boolean authOnly = r.num("auth_flag") == 1 && r.num("confirm_flag") == 0 && r.num("freetext_flag") == 0
                && r.num("opt_flag") == 0;
        n.put("notice_type", members.length() > 0 ? 505 : authOnly ? 503 : 501);
        JSONArray bodies = new JSONArray();
        for (JSONObject b : objects(bodyIn)) {
            bodies.put(obj("body_id", st.newId(), "lang", b.optInt("lang", 1100), "title", b.optString("title"),
                    "content", b.optString("content")));
        }
        JSONArray frees = new JSONArray();
        for (JSONObject f : objects(r.object("freetext_json").optJSONArray("freetext"))) {
            frees.put(obj("freetext_id", st.newId(), "lang", f.optInt("lang", 1100), "title", f.optString("title")));
        }
        JSONArray opts = new JSONArray();
        for (JSONObject o : objects(r.object("opt_json").optJSONArray("opt"))) {
            JSONArray items = new JSONArray();
            for (JSONObject it : objects(o.optJSONArray("item"))) {
                items.put(obj("item_id", st.newId(), "order", it.optInt("order"), "name", it.optString("name")));
            }
            opts.put(obj("opt_id", st.newId(), "type", o.optString("type"), "order", o.optInt("order"),
                    "lang", o.optInt("lang", 1100), "name", o.optString("name"), "item", items));
        }
        JSONArray attach = new JSONArray();
        for (JSONObject a : objects(r.object("attach_json").optJSONArray("attach"))) {
            String path = a.optString("path");
            attach.put(obj("order", a.optInt("order", 1), "filename", a.optString("name"), "filepath", path,
                    "filetype", a.optString("type"), "filesize", st.files.containsKey(path)
                            ? String.valueOf(st.fileSize(path)) : a.optString("size")));
        }
        n.put("body", bodies).put("freetext", frees).put("opt", opts).put("attach", attach);
        st.add("notices", n);
        return null;
    }

    // ---- helpers ----

    private static JSONObject notice(Store st, Req r) throws ApiError, JSONException {
        JSONObject n = st.find("notices", "notice_id", r.num("notice_id"));
        if (n == null) {
            throw new ApiError("1", "通知不存在");
        }
        return n;
    }

    /** The notice keys shared by the list and the detail. */
    private static JSONObject summary(Store st, JSONObject n) throws JSONException {
        JSONObject creator = st.user(n.optString("creator_uid"));
        return obj("notice_id", n.optInt("notice_id"), "stat", 0, "notice_type", n.optInt("notice_type"),
                "create_time", n.optString("create_time"), "expire_date", n.optString("expire_date"),
                "creator_uid", n.optString("creator_uid"),
                "creator_name", creator == null ? "" : creator.optString("true_name"),
                "noreply_flag", n.optInt("noreply_flag"), "confirm_flag", n.optInt("confirm_flag"),
                "auth_flag", n.optInt("auth_flag"), "text_flag", n.optInt("text_flag"), "opt_flag", n.optInt("opt_flag"));
    }

    private static List<JSONObject> bodies(Store st, JSONObject n) throws JSONException {
        JSONObject creator = st.user(n.optString("creator_uid"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : list(n, "body")) {
            out.add(obj("notice_id", n.optInt("notice_id"), "body_id", b.optInt("body_id"), "title", b.optString("title"),
                    "content", b.optString("content"), "language", b.optInt("lang"),
                    "create_time", n.optString("create_time"),
                    "creator_name", creator == null ? "" : creator.optString("true_name")));
        }
        return out;
    }

    /** Who the notice went to: the members of its classes (or the chosen members), the sender left out. */
    static List<JSONObject> recipients(Store st, JSONObject n, String classId) {
        List<String> chosen = Store.texts(n.optJSONArray("memberid_array"));
        List<JSONObject> out = new ArrayList<>();
        for (String cid : Store.texts(n.optJSONArray("classid_array"))) {
            if (classId != null && !classId.equals(cid)) {
                continue;
            }
            for (JSONObject m : st.where("members", "class_id", cid)) {
                if (!same(m.opt("uid"), n.opt("creator_uid"))
                        && (chosen.isEmpty() || chosen.contains(m.optString("member_id")))) {
                    out.add(m);
                }
            }
        }
        return out;
    }

    private static JSONObject reply(Store st, JSONObject n, String uid) {
        return st.find("notice_replies", "notice_id", n.opt("notice_id"), "uid", uid);
    }

    /**
     * A recipient as the statistics list it: the relation by name (the app shows it as is), member types
     * reduced to 802 (parent) / 804, 805 (teacher).
     */
    private static JSONObject person(Store st, JSONObject m) throws JSONException {
        JSONObject v = ClassRoutes.memberView(st, m);
        String type = v.optString("member_type");
        type = type.equals("803") ? "802" : type.equals("801") ? "805" : type;
        JSONObject relation = st.find("relations", "relation", v.optString("relation"));
        return obj("uid", v.optString("uid"), "true_name", v.optString("true_name"),
                "relation", relation == null ? v.optString("relation") : relation.optString("name"),
                "student_name", v.optString("student_name"), "member_type", type);
    }

    private static boolean expired(JSONObject n) {
        String exp = n.optString("expire_date");
        return !exp.isEmpty() && exp.compareTo(Store.today()) < 0;
    }

    private static String rate(int n, int total) {
        return total == 0 ? "0%" : String.format(Locale.US, "%d%%", Math.round(100.0 * n / total));
    }

    private static Object blankIfEmpty(JSONArray a) {
        return a.length() == 0 ? "" : a;
    }

    private static JSONObject copy(JSONObject o) throws JSONException {
        return new JSONObject(o.toString());
    }

    static List<JSONObject> list(JSONObject row, String key) {
        return objects(Store.toArray(row.opt(key)));
    }

    static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            if (a.opt(i) instanceof JSONObject) {
                out.add(a.optJSONObject(i));
            }
        }
        return out;
    }

    private static JSONObject find(List<JSONObject> rows, String key, Object value) {
        for (JSONObject row : rows) {
            if (same(row.opt(key), value)) {
                return row;
            }
        }
        return null;
    }
}
