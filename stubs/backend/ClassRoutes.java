// Part of the stand-in for the school's backend server (see SchoolServer): classes, class members,
// joining, invite codes, user search and the class subject lists.
package backend;

import static backend.Store.obj;
import static backend.Store.same;

import backend.SchoolServer.ApiError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tables: "classes" {class_id, class_name, grade (code), org_id, master (uid), start_date, end_date,
 * district_code, group_id, class_code}; "members" {member_id, class_id, uid, member_type (801/805 teacher,
 * 804 master, 802/803 parent), student_id, student_name, relation, subject_code}; "students" {student_id,
 * class_id, student_name, gender}; "applications"; "subjects" {subject_id, owner_id (class or org id),
 * subject_name}; "grades" {grade, name, name_en}.
 */
final class ClassRoutes {

    private ClassRoutes() {
    }

    static void register(SchoolServer s) {
        Store st = s.store;

        s.post("/class/get/", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : classesOf(st, r.uid())) {
                out.add(classView(st, c, r.user));
            }
            return obj("class", Store.array(out));
        });

        s.post("/class/new/", r -> {
            JSONObject org = st.org(r.num("org_id"));
            if (org == null) {
                org = st.org(r.user.opt("org_id"));
            }
            if (org == null || r.str("class_name").isEmpty()) {
                throw new ApiError("1", "请填写班级名称和学校");
            }
            JSONObject master = st.user(r.str("master_phone"));
            if (master == null) {
                master = r.user;
            }
            long id = st.newId();
            JSONObject c = st.add("classes", obj("class_id", id, "class_name", r.str("class_name"),
                    "grade", r.num("grade"), "org_id", org.optInt("org_id"), "master", master.optString("uid"),
                    "start_date", day(r.str("start_date")), "end_date", day(r.str("end_date")),
                    "district_code", org.optString("district_code"), "group_id", String.valueOf(st.newId()),
                    "class_code", inviteCode(st), "create_by", r.uid(), "create_time", Store.now()));
            addMember(st, c, master, "804", obj());
            return null;
        });

        s.post("/class/update/", r -> {
            JSONObject c = managed(st, r, r.num("class_id"));
            if (r.has("class_name")) {
                c.put("class_name", r.str("class_name"));
            }
            if (r.num("grade") > 0) {
                c.put("grade", r.num("grade"));
            }
            if (!r.str("start_date").isEmpty()) {
                c.put("start_date", day(r.str("start_date")));
            }
            if (!r.str("end_date").isEmpty()) {
                c.put("end_date", day(r.str("end_date")));
            }
            String newMaster = r.str("new_master");
            if (!newMaster.isEmpty() && !newMaster.equals("0") && !same(newMaster, c.opt("master"))) {
                JSONObject nm = st.user(newMaster);
                if (nm == null) {
                    throw new ApiError("124", "该用户不存在");
                }
                JSONObject old = st.find("members", "class_id", c.opt("class_id"), "uid", c.opt("master"),
                        "member_type", "804");
                if (old != null) {
                    if (r.num("retained") == 1) {
                        st.table("members").remove(old);
                    } else {
                        old.put("member_type", "805");
                    }
                }
                JSONObject m = teacherMember(st, c.opt("class_id"), newMaster);
                if (m != null) {
                    m.put("member_type", "804");
                } else {
                    addMember(st, c, nm, "804", obj());
                }
                c.put("master", newMaster);
            }
            return null;
        });

        s.post("/class/member/add/", r -> {
            JSONObject c = classFor(st, r, r.num("class_id"));
            String phone = r.str("phone_num");
            if (!phone.matches("1\\d{10}")) {
                throw new ApiError("1", "手机号码格式不正确");
            }
            boolean teacher = r.num("member_type") == 805 || r.num("member_type") == 801;
            JSONObject u = st.user(phone);
            if (u == null) {
                // Someone who has no account yet: reached by SMS until they install the app.
                u = AccountRoutes.newUser(st, phone, "", r.str("parent_name"), teacher ? c.optInt("org_id") : 0,
                        teacher ? "205" : "");
                u.put("stat", "1502").put("gender", r.str("gender").isEmpty() ? "0" : r.str("gender"))
                        .put("language", r.str("lang").isEmpty() ? "1100" : r.str("lang"));
                if (teacher) {
                    u.put("subject_code", r.str("subject_code"));
                }
            }
            if (teacher) {
                if (teacherMember(st, c.opt("class_id"), phone) != null) {
                    throw new ApiError("131", "该老师已在班级中");
                }
                addMember(st, c, u, "805", obj("subject_code", r.str("subject_code")));
            } else {
                String studentName = r.str("student_name");
                if (studentName.isEmpty()) {
                    throw new ApiError("1", "请填写学生姓名");
                }
                JSONObject student = st.find("students", "class_id", c.opt("class_id"), "student_name", studentName);
                if (student == null) {
                    student = st.add("students", obj("student_id", st.newId(), "class_id", c.opt("class_id"),
                            "student_name", studentName, "gender", "0"));
                }
                if (st.find("members", "class_id", c.opt("class_id"), "uid", phone,
                        "student_id", student.opt("student_id")) != null) {
                    throw new ApiError("131", "该家长已在班级中");
                }
                addMember(st, c, u, r.num("member_type") == 803 ? "803" : "802", obj("student_id",
                        student.opt("student_id"), "student_name", studentName, "relation", r.str("relation")));
            }
            return null;
        });

        s.post("/class/member/remove/", r -> {
            JSONObject c = classFor(st, r, r.num("class_id"));
            boolean manager = manages(st, r.user, c);
            for (String id : Store.texts(r.list("member_id_array"))) {
                JSONObject m = st.find("members", "class_id", c.opt("class_id"), "member_id", id);
                if (m == null) {
                    continue;
                }
                if (!manager && !same(m.opt("uid"), r.uid())) {
                    throw new ApiError("1", "没有权限删除该成员");
                }
                if (same(m.opt("member_type"), "804")) {
                    throw new ApiError("132", "班主任不能被删除");
                }
                st.table("members").remove(m);
            }
            return null;
        });

        s.post("/class/member/get/v2/", r -> {
            JSONObject c = classFor(st, r, r.num("class_id"));
            List<JSONObject> out = new ArrayList<>();
            for (String type : new String[] {"804", "801", "805", "802", "803"}) {
                for (JSONObject m : st.where("members", "class_id", c.opt("class_id"), "member_type", type)) {
                    out.add(memberView(st, m));
                }
            }
            return obj("member", Store.array(out));
        });

        s.post("/user/search/", r -> {
            JSONObject u = st.user(r.str("phone_num"));
            if (u == null) {
                throw new ApiError("124", "该用户不存在");
            }
            return obj("userProfile", obj("uid", u.optString("uid"), "true_name", u.optString("true_name"),
                    "lang", u.optString("language", "1100")));
        });

        s.post("/user/search/name/", r -> {
            JSONArray users = new JSONArray();
            for (JSONObject u : teachersOf(st, orgOf(st, r.num("org_id")))) {
                if (u.optString("true_name").contains(r.str("true_name"))) {
                    users.put(obj("uid", u.optString("uid"), "true_name", u.optString("true_name"),
                            "screen_name", u.optString("screen_name"), "language", u.optString("language", "1100"),
                            "subject_code", u.optString("subject_code", "1000"), "gender", u.optString("gender", "0")));
                }
            }
            return obj("total", String.valueOf(users.length()), "user", users);
        });

        // The app sends the current class id here as org_id; ids are unique, so either is understood.
        s.post("/org/teacher/list/", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject u : teachersOf(st, orgOf(st, r.num("org_id")))) {
                out.put(obj("uid", u.optString("uid"), "true_name", u.optString("true_name")));
            }
            return obj("teacher", out);
        });

        s.post("/org/class/list/", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : st.where("classes", "org_id", orgOf(st, r.num("org_id")))) {
                JSONObject v = classView(st, c, r.user);
                v.put("joined", teacherMember(st, c.opt("class_id"), r.uid()) != null ? 1 : 0);
                v.put("pending", st.where("applications", "class_id", c.opt("class_id"), "uid", r.uid()).size());
                out.add(v);
            }
            return obj("class", Store.array(out));
        });

        s.post("/class/member/apply/", r -> {
            JSONObject c = st.find("classes", "class_id", r.num("class_id"));
            if (c == null) {
                throw new ApiError("130", "班级不存在");
            }
            if (teacherMember(st, c.opt("class_id"), r.uid()) != null) {
                throw new ApiError("131", "您已在该班级中");
            }
            if (st.find("applications", "class_id", c.opt("class_id"), "uid", r.uid()) != null) {
                throw new ApiError("133", "已提交申请，请等待班主任审核");
            }
            st.add("applications", obj("apply_id", st.newId(), "class_id", c.opt("class_id"), "uid", r.uid(),
                    "create_time", Store.now()));
            return null;
        });

        s.post("/op/class/remove/", r -> {
            for (String id : Store.texts(r.list("classid_array"))) {
                JSONObject c = st.find("classes", "class_id", id);
                if (c == null) {
                    continue;
                }
                if (!same(c.opt("master"), r.uid()) && !isAdmin(r.user)) {
                    throw new ApiError("1", "只有班主任可以删除班级");
                }
                st.table("classes").remove(c);
                st.remove("members", "class_id", id);
                st.remove("applications", "class_id", id);
            }
            return null;
        });

        s.post("/class/code/get/", r -> obj("class_code", classFor(st, r, r.num("class_id")).optString("class_code")));

        // class_id may be a class (its own subjects and its school's) or, from some screens, the org id.
        s.post("/class/subject/list/", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject sub : subjectsOf(st, r.num("class_id"))) {
                out.put(obj("subject_id", sub.optString("subject_id"), "subject_name", sub.optString("subject_name")));
            }
            return obj("subject_array", out);
        });

        s.post("/class/subject/new/", r -> {
            String name = r.str("subject_name");
            if (name.isEmpty()) {
                throw new ApiError("1", "请输入科目名称");
            }
            for (JSONObject sub : subjectsOf(st, r.num("class_id"))) {
                if (same(sub.opt("subject_name"), name)) {
                    throw new ApiError("1", "该科目已存在");
                }
            }
            st.add("subjects", obj("subject_id", st.newId(), "owner_id", r.num("class_id"), "subject_name", name));
            return null;
        });
    }

    // ---- helpers shared with the other areas ----

    static boolean isAdmin(JSONObject user) {
        for (String role : Store.texts(Store.toArray(user.opt("role")))) {
            if (role.compareTo("206") >= 0 && role.compareTo("210") <= 0) {
                return true;
            }
        }
        return false;
    }

    /** The user's teacher membership (801/804/805) in a class, or null. */
    static JSONObject teacherMember(Store st, Object classId, String uid) {
        for (JSONObject m : st.where("members", "class_id", classId, "uid", uid)) {
            String t = m.optString("member_type");
            if (t.equals("801") || t.equals("804") || t.equals("805")) {
                return m;
            }
        }
        return null;
    }

    static boolean manages(Store st, JSONObject user, JSONObject cls) {
        return same(cls.opt("master"), user.optString("uid"))
                || (isAdmin(user) && same(cls.opt("org_id"), user.opt("org_id")));
    }

    /** The class of a request; the caller must teach in it or run its school, else 130. */
    static JSONObject classFor(Store st, Req r, Object classId) throws ApiError, JSONException {
        JSONObject c = st.find("classes", "class_id", classId);
        if (c == null || (teacherMember(st, classId, r.uid()) == null && !manages(st, r.user, c))) {
            throw new ApiError("130", "班级不存在或您已不在该班级");
        }
        return c;
    }

    /** As classFor, but only the class master or a school admin may go on. */
    static JSONObject managed(Store st, Req r, Object classId) throws ApiError, JSONException {
        JSONObject c = classFor(st, r, classId);
        if (!manages(st, r.user, c)) {
            throw new ApiError("1", "只有班主任可以修改班级");
        }
        return c;
    }

    /** The classes a user teaches in. */
    static List<JSONObject> classesOf(Store st, String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : st.table("classes")) {
            if (teacherMember(st, c.opt("class_id"), uid) != null) {
                out.add(c);
            }
        }
        return out;
    }

    /** An org id, or the org of a class when a class id is sent in its place. */
    static Object orgOf(Store st, int id) {
        JSONObject c = st.find("classes", "class_id", id);
        return c != null ? c.opt("org_id") : id;
    }

    static List<JSONObject> teachersOf(Store st, Object orgId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : st.where("users", "org_id", orgId)) {
            for (String role : Store.texts(Store.toArray(u.opt("role")))) {
                if (role.compareTo("205") >= 0 && role.compareTo("210") <= 0) {
                    out.add(u);
                    break;
                }
            }
        }
        return out;
    }

    static List<JSONObject> subjectsOf(Store st, int id) {
        Set<String> owners = new HashSet<>();
        owners.add(String.valueOf(id));
        owners.add(String.valueOf(orgOf(st, id)));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject sub : st.table("subjects")) {
            if (owners.contains(sub.optString("owner_id"))) {
                out.add(sub);
            }
        }
        return out;
    }

    static String subjectName(Store st, Object subjectId) {
        JSONObject sub = st.find("subjects", "subject_id", subjectId);
        return sub == null ? "" : sub.optString("subject_name");
    }

    static JSONObject addMember(Store st, JSONObject cls, JSONObject user, String type, JSONObject extra) throws JSONException {
        JSONObject m = obj("member_id", st.newId(), "class_id", cls.opt("class_id"), "uid", user.optString("uid"),
                "member_type", type, "student_id", "", "student_name", "", "relation", "",
                "subject_code", user.optString("subject_code", "1000"));
        for (java.util.Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
            String k = keys.next();
            m.put(k, extra.opt(k));
        }
        return st.add("members", m);
    }

    /** The class object the app parses (ClassObj); group_id included. */
    static JSONObject classView(Store st, JSONObject c, JSONObject viewer) throws JSONException {
        JSONObject org = st.org(c.opt("org_id"));
        JSONObject master = st.user(c.optString("master"));
        return obj("class_id", c.optInt("class_id"), "class_name", c.optString("class_name"),
                "grade", gradeName(st, c.opt("grade"), viewer.optString("language")), "grade_code", c.optString("grade"),
                "org_id", c.optInt("org_id"), "org_name", org == null ? "" : org.optString("org_name"),
                "org_type", org == null ? "" : org.optString("org_type"),
                "master_name", master == null ? "" : master.optString("true_name"),
                "master_phone", c.optString("master"), "start_date", c.optString("start_date"),
                "end_date", c.optString("end_date"), "district_code", c.optString("district_code"),
                "group_id", c.optString("group_id"));
    }

    static String gradeName(Store st, Object code, String language) {
        JSONObject g = st.find("grades", "grade", code);
        return g == null ? "" : g.optString("1101".equals(language) ? "name_en" : "name");
    }

    /** The member object the app parses (MemberObj). */
    static JSONObject memberView(Store st, JSONObject m) throws JSONException {
        JSONObject u = st.user(m.optString("uid"));
        JSONObject student = st.find("students", "student_id", m.opt("student_id"));
        return obj("member_id", m.optString("member_id"), "uid", m.optString("uid"),
                "user_id", u == null ? "" : u.optString("user_id"), "true_name", u == null ? "" : u.optString("true_name"),
                "member_type", m.optString("member_type"), "state", u == null ? 1502 : (int) Store.toLong(u.opt("stat")),
                "student_name", student == null ? "" : student.optString("student_name"),
                "student_gender", student == null ? "" : student.optString("gender"),
                "relation", m.optString("relation"), "language", u == null ? "1100" : u.optString("language", "1100"),
                "subject_code", m.optString("subject_code", "1000"), "avatar", u == null ? "" : u.optString("avatar"));
    }

    /** A date as yyyy-MM-dd (the pickers send yyyy-M-d). */
    static String day(String text) {
        String[] p = text.trim().split("[ ]")[0].split("-");
        if (p.length != 3) {
            return text;
        }
        return String.format("%s-%02d-%02d", p[0], Store.toLong(p[1]), Store.toLong(p[2]));
    }

    private static String inviteCode(Store st) {
        String code;
        do {
            code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
        } while (st.find("classes", "class_code", code) != null);
        return code;
    }
}
