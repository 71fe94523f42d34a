// Part of the stand-in for the school's backend server (see SchoolServer): homework (with the parents'
// sign-offs and submissions), leave requests, the class wrong-question book and class reports.
package backend;

import static backend.Store.obj;
import static backend.Store.same;

import backend.SchoolServer.ApiError;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tables: "homeworks" {notice_id, class_id, classid_array (all classes it went to), notice_type 504/506,
 * subject_id, creator_uid, create_time, body [{lang, title, content}], attach [{name, fileorder, path, size, type}]};
 * "homework_signs" {notice_id, uid, reply, create_time}; "homework_submissions" {submit_id, notice_id, uid, title,
 * audio_length, create_time, attach [...]}; "leaves" {leave_id, class_id, uid, student_id, leave_type, desc,
 * create_time, recip_stat, dates [{leave_date, duration_type}]}; "wrong_topics" {topic_id, class_id, student_id,
 * subject_code, subject_name, topic, answer, reason_code, reason_name, source_flag, create_time, attach, source};
 * "reports" {report_id, class_id, report_title, effect_time, create_time}.
 */
final class HomeworkRoutes {

    /** Files are sent back to homework screens as complete URLs. */
    static final String HOST = "http://203.0.113.10:81";

    private HomeworkRoutes() {
    }

    static void register(SchoolServer s) {
        Store st = s.store;

        s.post("/class/homework/list/", r -> {
            JSONObject c = ClassRoutes.classFor(st, r, r.num("class_id"));
            List<JSONObject> all = newestFirst(st.where("homeworks", "class_id", c.opt("class_id")));
            JSONArray out = new JSONArray();
            int parents = parentsOf(st, c.opt("class_id")).size();
            for (JSONObject h : Store.page(all, r)) {
                List<JSONObject> signs = st.where("homework_signs", "notice_id", h.opt("notice_id"));
                int replies = 0;
                for (JSONObject sign : signs) {
                    replies += sign.optString("reply").isEmpty() ? 0 : 1;
                }
                List<JSONObject> subs = st.where("homework_submissions", "notice_id", h.opt("notice_id"));
                Set<String> submitters = new LinkedHashSet<>();
                JSONArray submitted = new JSONArray();
                for (JSONObject sub : subs) {
                    submitters.add(sub.optString("uid"));
                    for (JSONObject a : submittedFiles(st, sub)) {
                        submitted.put(a);
                    }
                }
                JSONArray classes = new JSONArray();
                for (String cid : Store.texts(h.optJSONArray("classid_array"))) {
                    JSONObject hc = st.find("classes", "class_id", cid);
                    if (hc != null) {
                        classes.put(obj("class_id", hc.optInt("class_id"), "class_name", hc.optString("class_name"),
                                "grade_name", ClassRoutes.gradeName(st, hc.opt("grade"), r.user.optString("language"))));
                    }
                }
                JSONArray body = new JSONArray();
                for (JSONObject b : NoticeRoutes.list(h, "body")) {
                    body.put(obj("lang", b.optString("lang", "1100"), "title", b.optString("title"),
                            "content", b.optString("content")));
                }
                out.put(obj("notice_id", h.optString("notice_id"), "notice_type", h.optString("notice_type"),
                        "subject_id", h.optString("subject_id"),
                        "subject_name", ClassRoutes.subjectName(st, h.opt("subject_id")),
                        "create_time", h.optString("create_time"), "create_day", h.optString("create_time").split(" ")[0],
                        "body_array", body, "attach_flag", Store.toArray(h.opt("attach")).length() > 0 ? "1" : "0",
                        "attach_array", files(st, h.opt("attach")), "classid_array", classes,
                        "reply_stat", replies + "/" + parents, "sign_stat", signs.size() + "/" + parents,
                        "submit_stat", submitters.size() + "/" + parents, "submit_attach_array", submitted));
            }
            return obj("notice_array", out);
        });

        s.post("/class/homework/new/", r -> {
            List<String> ids = Store.texts(r.list("classid_array"));
            JSONArray bodyIn = r.list("body_array");
            if (ids.isEmpty() || bodyIn.length() == 0) {
                throw new ApiError("1", "请选择班级并填写作业内容");
            }
            JSONArray classes = new JSONArray();
            for (String id : ids) {
                classes.put(ClassRoutes.classFor(st, r, id).optInt("class_id"));
            }
            JSONArray body = new JSONArray();
            for (JSONObject b : NoticeRoutes.objects(bodyIn)) {
                String title = "";
                for (java.util.Iterator<String> keys = b.keys(); keys.hasNext(); ) {
                    String k = keys.next();
                    if (k.trim().equals("title")) {
                        title = b.optString(k); // the app sends the key with trailing spaces
                    }
                }
                body.put(obj("lang", b.optString("lang", "1100"), "title", title, "content", b.optString("content")));
            }
            JSONArray attach = new JSONArray();
            int order = 1;
            for (JSONObject a : NoticeRoutes.objects(r.list("attach_array"))) {
                String path = a.optString("path");
                attach.put(obj("name", a.optString("name"), "fileorder", String.valueOf(order++), "path", path,
                        "size", st.files.containsKey(path) ? String.valueOf(st.fileSize(path)) : a.optString("size"),
                        "type", a.optString("type")));
            }
            for (String id : ids) {
                st.add("homeworks", obj("notice_id", st.newId(), "class_id", Integer.parseInt(id),
                        "classid_array", classes, "notice_type", r.num("notice_type") == 506 ? "506" : "504",
                        "subject_id", r.str("subject_id"), "creator_uid", r.uid(), "create_time", Store.now(),
                        "body", body, "attach", attach));
            }
            return null;
        });

        s.post("/class/homework/remove/", r -> {
            for (String id : Store.texts(r.list("noticeid_array"))) {
                JSONObject h = st.find("homeworks", "notice_id", id);
                if (h == null) {
                    continue;
                }
                ClassRoutes.classFor(st, r, h.opt("class_id"));
                st.table("homeworks").remove(h);
                st.remove("homework_signs", "notice_id", id);
                st.remove("homework_submissions", "notice_id", id);
            }
            return null;
        });

        s.post("/class/homework/stat/", r -> {
            JSONObject h = homework(st, r);
            JSONArray unsigned = new JSONArray();
            for (JSONObject m : parentsOf(st, h.opt("class_id"))) {
                if (st.find("homework_signs", "notice_id", h.opt("notice_id"), "uid", m.opt("uid")) == null) {
                    unsigned.put(obj("name", ClassRoutes.memberView(st, m).optString("student_name")));
                }
            }
            return obj("unsigned_array", unsigned);
        });

        // class_id here carries another value (the app sends its org id); the homework id is enough.
        s.post("/class/homework/submit/stat/", r -> {
            JSONObject h = homework(st, r);
            JSONArray members = new JSONArray();
            for (JSONObject m : parentsOf(st, h.opt("class_id"))) {
                JSONArray files = new JSONArray();
                for (JSONObject sub : st.where("homework_submissions", "notice_id", h.opt("notice_id"), "uid",
                        m.opt("uid"))) {
                    for (JSONObject a : submittedFiles(st, sub)) {
                        files.put(a);
                    }
                }
                if (files.length() > 0) {
                    members.put(obj("name", ClassRoutes.memberView(st, m).optString("student_name"),
                            "submit_attach_array", files));
                }
            }
            return obj("member_array", members);
        });

        s.post("/leave/list/", r -> {
            JSONObject c = ClassRoutes.classFor(st, r, r.num("class_id"));
            JSONArray out = new JSONArray();
            for (JSONObject l : Store.page(newestFirst(st.where("leaves", "class_id", c.opt("class_id"))), r)) {
                JSONObject student = st.find("students", "student_id", l.opt("student_id"));
                JSONArray dates = new JSONArray();
                double days = 0;
                for (JSONObject d : NoticeRoutes.list(l, "dates")) {
                    dates.put(Store.pick(d, "leave_date", "duration_type"));
                    days += d.optString("duration_type").equals("2300") ? 1 : 0.5;
                }
                out.put(obj("leave_id", l.optString("leave_id"),
                        "applicant", student == null ? "" : student.optString("student_name"),
                        "leave_type", l.optString("leave_type"),
                        "days", days == Math.floor(days) ? String.valueOf((int) days) : String.valueOf(days),
                        "desc", l.optString("desc"), "create_time", l.optString("create_time"),
                        "recip_stat", l.optString("recip_stat", "2400"), "dates_total", dates.length(),
                        "leave_dates", dates));
            }
            return obj("leave_main", out);
        });

        s.post("/leave/recip/update/", r -> {
            JSONObject l = st.find("leaves", "leave_id", r.num("leave_id"));
            if (l == null) {
                throw new ApiError("1", "请假条不存在");
            }
            ClassRoutes.classFor(st, r, l.opt("class_id"));
            // The app always sends 2400 ("agree"); the request then stands as agreed (2401).
            l.put("recip_stat", "2401").put("recip_by", r.uid()).put("recip_time", Store.now());
            return null;
        });

        s.post("/wrong/list/", r -> {
            JSONObject c = ClassRoutes.classFor(st, r, r.num("class_id"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject t : newestFirst(st.where("wrong_topics", "class_id", c.opt("class_id")))) {
                JSONObject student = st.find("students", "student_id", t.opt("student_id"));
                String name = student == null ? "" : student.optString("student_name");
                if ((r.num("subject_code") == 0 || same(t.opt("subject_code"), r.num("subject_code")))
                        && name.contains(r.str("student_name"))) {
                    JSONObject v = Store.pick(t, "topic_id", "topic", "answer", "create_time", "subject_code",
                            "subject_name", "reason_code", "reason_name", "source_flag");
                    JSONArray attach = new JSONArray();
                    for (JSONObject a : NoticeRoutes.list(t, "attach")) {
                        attach.put(obj("attach_type", a.optString("attach_type"), "filename", a.optString("filename"),
                                "order", a.optString("order"), "filepath", a.optString("filepath"),
                                "filetype", a.optString("filetype"),
                                "filesize", String.valueOf(st.fileSize(a.optString("filepath")))));
                    }
                    JSONArray source = new JSONArray();
                    for (JSONObject src : NoticeRoutes.list(t, "source")) {
                        source.put(Store.pick(src, "name", "order"));
                    }
                    rows.add(v.put("student_name", name).put("attach_flag", attach.length() > 0 ? "1" : "0")
                            .put("attach_array", attach).put("source_array", source));
                }
            }
            return obj("topic_array", Store.array(Store.page(rows, r)));
        });

        s.post("/class/report/list/", r -> {
            JSONObject c = ClassRoutes.classFor(st, r, r.num("class_id"));
            JSONArray out = new JSONArray();
            for (JSONObject rep : Store.page(newestFirst(st.where("reports", "class_id", c.opt("class_id"))), r)) {
                out.put(obj("report_id", rep.optString("report_id"), "report_title", rep.optString("report_title"),
                        "effect_time", rep.optString("effect_time"), "create_time", rep.optString("create_time")));
            }
            return obj("report", out);
        });
    }

    private static JSONObject homework(Store st, Req r) throws ApiError, JSONException {
        JSONObject h = st.find("homeworks", "notice_id", r.str("notice_id"));
        if (h == null) {
            throw new ApiError("1", "作业不存在");
        }
        ClassRoutes.classFor(st, r, h.opt("class_id"));
        return h;
    }

    /** Parent members of a class. */
    static List<JSONObject> parentsOf(Store st, Object classId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : st.where("members", "class_id", classId)) {
            if (m.optString("member_type").equals("802") || m.optString("member_type").equals("803")) {
                out.add(m);
            }
        }
        return out;
    }

    /** Rows by create_time, newest first (later-added first among equal times). */
    static List<JSONObject> newestFirst(List<JSONObject> rows) {
        return newestFirst(rows, "create_time");
    }

    static List<JSONObject> newestFirst(List<JSONObject> rows, String timeKey) {
        List<JSONObject> out = new ArrayList<>(rows);
        java.util.Collections.reverse(out);
        out.sort((a, b) -> b.optString(timeKey).compareTo(a.optString(timeKey)));
        return out;
    }

    /** Attachment entries with complete URLs. */
    private static JSONArray files(Store st, Object attach) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject a : NoticeRoutes.objects(Store.toArray(attach))) {
            String path = a.optString("path");
            out.put(obj("name", a.optString("name"), "fileorder", a.optString("fileorder"),
                    "path", path.startsWith("/") ? HOST + path : path,
                    "size", st.files.containsKey(path) ? String.valueOf(st.fileSize(path)) : a.optString("size"),
                    "type", a.optString("type")));
        }
        return out;
    }

    private static List<JSONObject> submittedFiles(Store st, JSONObject sub) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : NoticeRoutes.objects(files(st, sub.opt("attach")))) {
            out.add(a.put("submit_id", sub.optString("submit_id")).put("title", sub.optString("title"))
                    .put("audio_length", sub.optString("audio_length")).put("create_time", sub.optString("create_time")));
        }
        return out;
    }
}
