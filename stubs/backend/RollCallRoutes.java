// Part of the stand-in for the school's backend server (see SchoolServer): roll calls (check-ins), the
// class's student list, and the class chat group ids.
package backend;

import static backend.Store.obj;

import backend.SchoolServer.ApiError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tables: "checkins" {checkin_id, class_id, title, subject_id, create_time, by, attenders [{attender_id
 * (student_id), checkin_type 3200 present / 3201 leave / 3202 absent, attender_type}]}; "group_users"
 * {group_id, uid}. The chat messages themselves never reach this server.
 */
final class RollCallRoutes {

    private RollCallRoutes() {
    }

    static void register(SchoolServer s) {
        Store st = s.store;

        s.post("/class/checkin/list/", r -> {
            JSONObject c = ClassRoutes.classFor(st, r, r.num("class_id"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject k : HomeworkRoutes.newestFirst(st.where("checkins", "class_id", c.opt("class_id")))) {
                if (r.str("subject_id").isEmpty() || r.str("subject_id").equals(k.optString("subject_id"))) {
                    rows.add(k);
                }
            }
            JSONArray out = new JSONArray();
            for (JSONObject k : Store.page(rows, r)) {
                out.put(obj("checkin_id", k.optInt("checkin_id"), "checkin_title", k.optString("title"),
                        "subject_id", k.optString("subject_id"),
                        "subject_name", ClassRoutes.subjectName(st, k.opt("subject_id")),
                        "create_time", k.optString("create_time"), "leave_count", String.valueOf(count(k, "3201")),
                        "absent_count", String.valueOf(count(k, "3202"))));
            }
            return obj("checkin_array", out);
        });

        s.post("/class/checkin/new/", r -> {
            JSONObject c = ClassRoutes.classFor(st, r, r.num("class_id"));
            String title = r.str("title").isEmpty() ? Store.today() : r.str("title");
            st.add("checkins", obj("checkin_id", st.newId(), "class_id", c.optInt("class_id"), "title", title,
                    "subject_id", r.str("subject_id"), "create_time", Store.now(), "by", r.uid(),
                    "attenders", attenders(st, c, r)));
            return null;
        });

        s.post("/class/checkin/update/", r -> {
            JSONObject k = checkin(st, r);
            JSONObject c = ClassRoutes.classFor(st, r, k.opt("class_id"));
            if (!r.str("title").isEmpty()) {
                k.put("title", r.str("title"));
            }
            k.put("subject_id", r.str("subject_id")).put("attenders", attenders(st, c, r));
            return null;
        });

        s.post("/class/checkin/detail/", r -> {
            JSONObject k = checkin(st, r);
            JSONArray out = new JSONArray();
            for (JSONObject a : NoticeRoutes.list(k, "attenders")) {
                out.put(attenderView(st, a).put("checkin_type", a.optString("checkin_type")));
            }
            return obj("title", k.optString("title"), "subject_id", k.optString("subject_id"),
                    "subject_name", ClassRoutes.subjectName(st, k.opt("subject_id")),
                    "leave_count", String.valueOf(count(k, "3201")), "absent_count", String.valueOf(count(k, "3202")),
                    "attender_array", out);
        });

        s.post("/class/checkin/stat/", r -> {
            JSONObject k = checkin(st, r);
            JSONArray stats = new JSONArray();
            for (String type : new String[] {"3200", "3201", "3202"}) {
                JSONArray who = new JSONArray();
                for (JSONObject a : NoticeRoutes.list(k, "attenders")) {
                    if (type.equals(a.optString("checkin_type"))) {
                        who.put(attenderView(st, a));
                    }
                }
                stats.put(obj("checkin_type", type, "checkin_total", String.valueOf(who.length()), "checkin_array", who));
            }
            return obj("title", k.optString("title"), "subject_name", ClassRoutes.subjectName(st, k.opt("subject_id")),
                    "stat_array", stats);
        });

        s.post("/class/checkin/remove/", r -> {
            st.table("checkins").remove(checkin(st, r));
            return null;
        });

        s.post("/class/student/list/", r -> {
            JSONObject c = ClassRoutes.classFor(st, r, r.num("class_id"));
            JSONArray out = new JSONArray();
            for (JSONObject student : st.where("students", "class_id", c.opt("class_id"))) {
                out.put(obj("student_id", student.optString("student_id"), "student_name", student.optString("student_name")));
            }
            return obj("student_array", out);
        });

        // The user joins the class's chat group (the chat service itself is on the device side).
        s.post("/im/emc/group/user/", r -> {
            JSONObject c = ClassRoutes.classFor(st, r, r.num("class_id"));
            if (st.find("group_users", "group_id", c.opt("group_id"), "uid", r.uid()) == null) {
                st.add("group_users", obj("group_id", c.optString("group_id"), "uid", r.uid(), "create_time", Store.now()));
            }
            return null;
        });

        s.post("/im/emc/group/", r -> obj("group_id",
                ClassRoutes.classFor(st, r, r.num("class_id")).optString("group_id")));
    }

    private static JSONObject checkin(Store st, Req r) throws ApiError, JSONException {
        JSONObject k = st.find("checkins", "checkin_id", r.num("checkin_id"));
        if (k == null) {
            throw new ApiError("1", "点名记录不存在");
        }
        ClassRoutes.classFor(st, r, k.opt("class_id"));
        return k;
    }

    /** The attender list of a request, each a student of the class. */
    private static JSONArray attenders(Store st, JSONObject c, Req r) throws ApiError, JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject a : NoticeRoutes.objects(r.list("attender_array"))) {
            if (st.find("students", "student_id", a.optString("attender_id"), "class_id", c.opt("class_id")) == null) {
                throw new ApiError("1", "学生不在该班级");
            }
            out.put(obj("attender_id", a.optString("attender_id"),
                    "checkin_type", a.optString("checkin_type", "3200"), "attender_type", a.optString("attender_type", "3400")));
        }
        return out;
    }

    private static JSONObject attenderView(Store st, JSONObject a) throws JSONException {
        JSONObject student = st.find("students", "student_id", a.opt("attender_id"));
        return obj("attender_id", a.optString("attender_id"),
                "attender_name", student == null ? "" : student.optString("student_name"),
                "attender_type", a.optString("attender_type", "3400"));
    }

    private static int count(JSONObject k, String type) {
        int n = 0;
        for (JSONObject a : NoticeRoutes.list(k, "attenders")) {
            n += type.equals(a.optString("checkin_type")) ? 1 : 0;
        }
        return n;
    }
}
