// Part of the stand-in for the school's backend server (see SchoolServer): student evaluation (behaviour
// marks, weekly ratings, parents' feedback, push setting) and the parents' rating of teachers.
package backend;

import static backend.Store.obj;
import static backend.Store.same;

import backend.SchoolServer.ApiError;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tables: "eval_items" {item_id, class_id, item_type 3502 behaviour / 3503 weekly, item_name, item_value,
 * mark_type 3700 praise / 3701 criticism}; "eval_marks" {eval_id, class_id, target (student_id), item_id, item_type,
 * mark_type, mark_value, mark_time, week_start, by}; "eval_feedbacks" {feedback_id, eval_id, uid (parent),
 * feedback_type 3600-3603, create_time}; "eval_comments" {target, week_start, week_end, content}; "eval_props"
 * {class_id, eval_push}; "rate_items" {item_id, org_id, item_name}; "rates" {rate_id, org_id, class_id,
 * from_member (member_id), target_user (uid), comment, anonymous, create_time, marks [{item_id, mark_value}]};
 * "rate_replies" {rate_id, uid, content, create_time}.
 */
final class EvalRoutes {

    private EvalRoutes() {
    }

    static void register(SchoolServer s) {
        Store st = s.store;

        s.post("/eval/class/", r -> {
            JSONObject c = ClassRoutes.classFor(st, r, r.num("class_id"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject student : st.where("students", "class_id", c.opt("class_id"))) {
                rows.add(obj("class_student_id", student.optInt("student_id"),
                        "student_name", student.optString("student_name"),
                        "mark_total", String.valueOf(behaviourTotal(st, student.opt("student_id"))),
                        "mark_total_week", average(weekMarks(st, student.opt("student_id"), thisWeek()[0]))));
            }
            Comparator<JSONObject> order;
            switch (r.num("order_type")) {
                case 4001: case 4002:
                    order = Comparator.comparingLong(o -> Store.toLong(o.opt("mark_total")));
                    break;
                case 4003: case 4004:
                    order = Comparator.comparingDouble(o -> Double.parseDouble(o.optString("mark_total_week")));
                    break;
                default:
                    order = Comparator.comparing(o -> o.optString("student_name"));
            }
            rows.sort(r.num("order_type") == 4001 || r.num("order_type") == 4003 ? order.reversed() : order);
            return obj("student_array", Store.array(rows));
        });

        s.post("/eval/item/list/", r -> {
            String[] week = r.has("week_start") ? new String[] {r.str("week_start"), r.str("week_end")} : thisWeek();
            int type = r.num("item_type");
            long target = r.lng("target");
            JSONArray items = new JSONArray();
            if (target == 0) {
                JSONObject c = ClassRoutes.classFor(st, r, r.num("class_id"));
                for (JSONObject it : st.where("eval_items", "class_id", c.opt("class_id"), "item_type", type)) {
                    items.put(itemView(it, "0"));
                }
            } else if (type == 3502) {
                studentFor(st, r, target);
                for (JSONObject m : latestMarks((st.where("eval_marks", "target", target,
                        "item_type", 3502)))) {
                    items.put(markView(st, m));
                }
            } else if (r.has("week_start")) {
                studentFor(st, r, target);
                for (JSONObject m : weekMarks(st, target, week[0])) {
                    JSONObject it = st.find("eval_items", "item_id", m.opt("item_id"));
                    if (it != null) {
                        items.put(itemView(it, m.optString("mark_value")));
                    }
                }
            } else {
                JSONObject student = studentFor(st, r, target);
                List<JSONObject> marks = weekMarks(st, target, week[0]);
                for (JSONObject it : st.where("eval_items", "class_id", student.opt("class_id"), "item_type", 3503)) {
                    String value = "0";
                    for (JSONObject m : marks) {
                        value = same(m.opt("item_id"), it.opt("item_id")) ? m.optString("mark_value") : value;
                    }
                    items.put(itemView(it, value));
                }
            }
            JSONObject comment = target == 0 ? null : st.find("eval_comments", "target", target, "week_start", week[0]);
            return obj("week_start", week[0], "week_end", week[1],
                    "comment", comment == null ? "" : comment.optString("content"), "item_array", items);
        });

        s.post("/eval/item/new/", r -> {
            JSONObject c = ClassRoutes.classFor(st, r, r.num("class_id"));
            String name = r.str("item_name");
            if (name.isEmpty()) {
                throw new ApiError("1", "请输入名称");
            }
            JSONObject it = st.find("eval_items", "class_id", c.opt("class_id"), "item_type", r.num("item_type"),
                    "item_name", name, "mark_type", r.num("mark_type"), "item_value", r.str("item_value"));
            if (it == null) {
                it = st.add("eval_items", obj("item_id", st.newId(), "class_id", c.optInt("class_id"),
                        "item_type", r.num("item_type"), "item_name", name, "item_value", r.str("item_value"),
                        "mark_type", r.num("mark_type")));
            }
            return obj("item_id", it.optInt("item_id"));
        });

        s.post("/eval/item/update/", r -> {
            item(st, r).put("item_name", r.str("item_name"));
            return null;
        });

        s.post("/eval/item/remove/", r -> {
            st.table("eval_items").remove(item(st, r));
            return null;
        });

        s.post("/eval/item/mark/", r -> {
            int type = r.num("item_type");
            String weekStart = thisWeek()[0];
            for (JSONObject t : NoticeRoutes.objects(r.list("target_array"))) {
                JSONObject student = studentFor(st, r, t.opt("target"));
                for (JSONObject in : NoticeRoutes.objects(r.list("item_array"))) {
                    JSONObject it = st.find("eval_items", "item_id", in.opt("item_id"));
                    if (it == null) {
                        throw new ApiError("1", "评价项不存在");
                    }
                    JSONObject m = type == 3503 ? st.find("eval_marks", "target", student.opt("student_id"),
                            "item_id", it.opt("item_id"), "week_start", weekStart) : null;
                    if (m == null) {
                        m = st.add("eval_marks", obj("eval_id", st.newId(), "class_id", student.optInt("class_id"),
                                "target", student.optInt("student_id"), "item_id", it.optInt("item_id"),
                                "item_type", type, "week_start", weekStart, "by", r.uid()));
                    }
                    m.put("mark_type", in.has("mark_type") ? (int) Store.toLong(in.opt("mark_type")) : it.optInt("mark_type"))
                            .put("mark_value", String.valueOf(Store.toLong(in.opt("mark_value"))))
                            .put("mark_time", Store.now());
                }
            }
            return null;
        });

        s.post("/eval/item/list/week/", r -> {
            studentFor(st, r, r.lng("target"));
            List<String> weeks = new ArrayList<>();
            for (JSONObject m : st.where("eval_marks", "target", r.lng("target"), "item_type", 3503)) {
                if (!weeks.contains(m.optString("week_start"))) {
                    weeks.add(m.optString("week_start"));
                }
            }
            weeks.sort(Comparator.reverseOrder());
            JSONArray out = new JSONArray();
            for (String w : weeks) {
                out.put(obj("week_start", w, "week_end", LocalDate.parse(w).plusDays(6).toString(),
                        "mark_avg", average(weekMarks(st, r.lng("target"), w))));
            }
            return obj("week_array", out);
        });

        s.post("/eval/comment/update/", r -> {
            studentFor(st, r, r.lng("target"));
            String[] week = thisWeek();
            JSONObject comment = st.find("eval_comments", "target", r.lng("target"), "week_start", week[0]);
            if (comment == null) {
                comment = st.add("eval_comments", obj("target", r.lng("target"), "week_start", week[0],
                        "week_end", week[1]));
            }
            comment.put("content", r.str("content")).put("by", r.uid());
            return null;
        });

        s.post("/eval/comment/get/", r -> {
            studentFor(st, r, r.lng("target"));
            JSONObject comment = st.find("eval_comments", "target", r.lng("target"), "week_start", thisWeek()[0]);
            return obj("content", comment == null ? "" : comment.optString("content"));
        });

        s.post("/eval/student/", r -> {
            studentFor(st, r, r.lng("target"));
            JSONArray items = new JSONArray();
            for (JSONObject m : latestMarks((st.where("eval_marks", "target", r.lng("target"),
                    "item_type", r.num("item_type"))))) {
                items.put(markView(st, m));
            }
            return obj("item_array", items);
        });

        s.post("/eval/prop/list/", r -> {
            JSONObject c = ClassRoutes.classFor(st, r, r.num("class_id"));
            JSONObject p = st.find("eval_props", "class_id", c.opt("class_id"));
            return obj("prop_array", new JSONArray().put(obj("class_id", c.optInt("class_id"), "prop_name", "evalpush",
                    "prop_value", p == null ? 100 : p.optInt("eval_push", 100))));
        });

        s.post("/eval/prop/update/", r -> {
            JSONObject c = ClassRoutes.classFor(st, r, r.num("class_id"));
            if (r.num("eval_push") != 100 && r.num("eval_push") != 101) {
                throw new ApiError("1", "参数错误");
            }
            JSONObject p = st.find("eval_props", "class_id", c.opt("class_id"));
            if (p == null) {
                p = st.add("eval_props", obj("class_id", c.optInt("class_id")));
            }
            p.put("eval_push", r.num("eval_push"));
            return null;
        });

        s.post("/eval/feedback/list/", r -> {
            JSONObject c = ClassRoutes.classFor(st, r, r.num("class_id"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject f : HomeworkRoutes.newestFirst(st.table("eval_feedbacks"))) {
                JSONObject m = st.find("eval_marks", "eval_id", f.opt("eval_id"), "class_id", c.opt("class_id"));
                if (m != null) {
                    JSONObject it = st.find("eval_items", "item_id", m.opt("item_id"));
                    JSONObject student = st.find("students", "student_id", m.opt("target"));
                    JSONObject parent = st.user(f.optString("uid"));
                    rows.add(obj("feedback_id", f.optInt("feedback_id"), "feedback_time", f.optString("create_time"),
                            "feedback_type", f.optInt("feedback_type"), "item_name", it == null ? "" : it.optString("item_name"),
                            "mark_type", m.optInt("mark_type"), "mark_value", (int) Store.toLong(m.opt("mark_value")),
                            "parent", parent == null ? "" : parent.optString("true_name"),
                            "student", student == null ? "" : student.optString("student_name")));
                }
            }
            return obj("feedback_array", Store.array(Store.page(rows, r)));
        });

        // ---- parents rate teachers ----

        s.post("/rate/list/a/", r -> rateList(st, r, st.where("rates", "org_id", r.user.opt("org_id"))));

        s.post("/rate/list/t/", r -> rateList(st, r, st.where("rates", "target_user",
                r.str("target_user").isEmpty() ? r.uid() : r.str("target_user"))));

        s.post("/rate/list/p/", r -> {
            ClassRoutes.classFor(st, r, r.num("class_id"));
            return rateList(st, r, st.where("rates", "class_id", r.num("class_id"), "from_member", r.str("member_id")));
        });

        s.post("/rate/target/", r -> {
            JSONObject t = st.user(r.str("target_user"));
            if (t == null) {
                throw new ApiError("124", "该用户不存在");
            }
            List<JSONObject> rates = st.where("rates", "target_user", t.optString("uid"));
            return obj("target_user", t.optString("uid"), "target_name", t.optString("true_name"),
                    "rate_avg", average(rates), "rate_times", String.valueOf(rates.size()), "avatar", t.optString("avatar"));
        });

        s.post("/rate/rank/list/", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject t : ClassRoutes.teachersOf(st, ClassRoutes.orgOf(st, r.num("org_id")))) {
                List<JSONObject> rates = st.where("rates", "target_user", t.optString("uid"));
                rows.add(obj("target_user", t.optString("uid"), "target_name", t.optString("true_name"),
                        "rate_avg", average(rates), "rate_times", String.valueOf(rates.size())));
            }
            rows.sort(Comparator.comparingDouble((JSONObject o) -> Double.parseDouble(o.optString("rate_avg")))
                    .reversed());
            return obj("rank_array", Store.array(Store.page(rows, r)));
        });

        s.post("/rate/item/list/", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject it : st.where("rate_items", "org_id", ClassRoutes.orgOf(st, r.num("org_id")))) {
                out.put(obj("item_id", it.optInt("item_id"), "item_name", it.optString("item_name")));
            }
            return obj("item_array", out);
        });

        s.post("/rate/item/new/", r -> {
            if (!ClassRoutes.isAdmin(r.user)) {
                throw new ApiError("1", "没有权限");
            }
            if (r.str("item_name").isEmpty()) {
                throw new ApiError("1", "请输入名称");
            }
            st.add("rate_items", obj("item_id", st.newId(), "org_id", ClassRoutes.orgOf(st, r.num("org_id")),
                    "item_name", r.str("item_name")));
            return null;
        });

        s.post("/rate/item/update/", r -> {
            rateItem(st, r).put("item_name", r.str("item_name"));
            return null;
        });

        s.post("/rate/item/remove/", r -> {
            st.table("rate_items").remove(rateItem(st, r));
            return null;
        });

        s.post("/rate/detail/", r -> {
            JSONObject rate = rate(st, r);
            JSONObject v = rateView(st, rate);
            JSONArray marks = new JSONArray();
            for (JSONObject m : NoticeRoutes.list(rate, "marks")) {
                JSONObject it = st.find("rate_items", "item_id", m.opt("item_id"));
                marks.put(obj("item_id", m.optInt("item_id"), "item_name", it == null ? "" : it.optString("item_name"),
                        "mark_value", String.valueOf(Store.toLong(m.opt("mark_value")))));
            }
            JSONArray replies = new JSONArray();
            for (JSONObject rep : st.where("rate_replies", "rate_id", rate.opt("rate_id"))) {
                JSONObject u = st.user(rep.optString("uid"));
                replies.put(obj("content", rep.optString("content"), "create_by", u == null ? "" : u.optString("user_id"),
                        "create_time", rep.optString("create_time"), "true_name", u == null ? "" : u.optString("true_name")));
            }
            return v.put("mark_array", marks).put("reply_array", replies);
        });

        s.post("/rate/reply/", r -> {
            JSONObject rate = rate(st, r);
            if (r.str("content").isEmpty()) {
                throw new ApiError("1", "请输入回复内容");
            }
            st.add("rate_replies", obj("reply_id", st.newId(), "rate_id", rate.optInt("rate_id"), "uid", r.uid(),
                    "content", r.str("content"), "create_time", Store.now()));
            return null;
        });
    }

    // ---- eval helpers ----

    /** Monday and Sunday of the current week, as yyyy-MM-dd. */
    static String[] thisWeek() {
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        return new String[] {monday.toString(), monday.plusDays(6).toString()};
    }

    /** A student the caller teaches (by student_id, the "target" of the eval calls). */
    private static JSONObject studentFor(Store st, Req r, Object target) throws ApiError, JSONException {
        JSONObject student = st.find("students", "student_id", target);
        if (student == null) {
            throw new ApiError("1", "学生不存在");
        }
        ClassRoutes.classFor(st, r, student.opt("class_id"));
        return student;
    }

    private static JSONObject item(Store st, Req r) throws ApiError, JSONException {
        JSONObject it = st.find("eval_items", "item_id", r.num("item_id"));
        if (it == null) {
            throw new ApiError("1", "评价项不存在");
        }
        ClassRoutes.classFor(st, r, it.opt("class_id"));
        return it;
    }

    private static JSONObject itemView(JSONObject it, String markValue) throws JSONException {
        return obj("item_id", it.optInt("item_id"), "item_name", it.optString("item_name"),
                "item_value", it.optString("item_value"), "mark_type", it.optInt("mark_type"), "mark_value", markValue);
    }

    private static JSONObject markView(Store st, JSONObject m) throws JSONException {
        JSONObject it = st.find("eval_items", "item_id", m.opt("item_id"));
        JSONArray feedback = new JSONArray();
        for (JSONObject f : HomeworkRoutes.newestFirst(st.where("eval_feedbacks", "eval_id", m.opt("eval_id")))) {
            JSONObject parent = st.user(f.optString("uid"));
            feedback.put(obj("feedback_id", f.optInt("feedback_id"),
                    "parent", parent == null ? "" : parent.optString("true_name"),
                    "create_time", f.optString("create_time"), "feedback_type", f.optInt("feedback_type")));
        }
        return obj("eval_id", m.optInt("eval_id"), "item_id", m.optInt("item_id"),
                "item_name", it == null ? "" : it.optString("item_name"), "item_value", it == null ? "" : it.optString("item_value"),
                "mark_time", m.optString("mark_time"), "mark_type", m.optInt("mark_type"),
                "mark_value", String.valueOf(Store.toLong(m.opt("mark_value"))),
                "feedback_array", feedback.length() == 0 ? "" : feedback);
    }

    /** Marks, newest first. */
    private static List<JSONObject> latestMarks(List<JSONObject> marks) {
        return HomeworkRoutes.newestFirst(marks, "mark_time");
    }

    /** Net behaviour score: praise values minus criticism values. */
    private static long behaviourTotal(Store st, Object studentId) {
        long total = 0;
        for (JSONObject m : st.where("eval_marks", "target", studentId, "item_type", 3502)) {
            total += (m.optInt("mark_type") == 3701 ? -1 : 1) * Store.toLong(m.opt("mark_value"));
        }
        return total;
    }

    private static List<JSONObject> weekMarks(Store st, Object studentId, String weekStart) {
        return st.where("eval_marks", "target", studentId, "item_type", 3503, "week_start", weekStart);
    }

    /** Average of the rows' mark values (a rate's own average for rates), one decimal, "0" when none. */
    private static String average(List<JSONObject> rows) {
        double sum = 0;
        int n = 0;
        for (JSONObject row : rows) {
            if (row.has("marks")) {
                sum += Double.parseDouble(rateAverage(row));
            } else {
                sum += Store.toLong(row.opt("mark_value"));
            }
            n++;
        }
        return n == 0 ? "0" : oneDecimal(sum / n);
    }

    private static String oneDecimal(double v) {
        String text = String.format(Locale.US, "%.1f", v);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }

    // ---- rate helpers ----

    private static String rateAverage(JSONObject rate) {
        double sum = 0;
        JSONArray marks = Store.toArray(rate.opt("marks"));
        for (int i = 0; i < marks.length(); i++) {
            JSONObject m = marks.optJSONObject(i);
            sum += m == null ? 0 : Store.toLong(m.opt("mark_value"));
        }
        return marks.length() == 0 ? "0" : oneDecimal(Math.round(sum / marks.length() * 2) / 2.0);
    }

    private static JSONObject rateView(Store st, JSONObject rate) throws JSONException {
        JSONObject from = st.find("members", "member_id", rate.opt("from_member"));
        JSONObject parent = from == null ? null : st.user(from.optString("uid"));
        JSONObject target = st.user(rate.optString("target_user"));
        return obj("rate_id", rate.optInt("rate_id"), "mark_avg", rateAverage(rate), "comment", rate.optString("comment"),
                "from_member", rate.optString("from_member"), "from_name", parent == null ? "" : parent.optString("true_name"),
                "target_name", target == null ? "" : target.optString("true_name"),
                "target_user", rate.optString("target_user"), "create_time", rate.optString("create_time"),
                "anonymous", rate.optInt("anonymous", 101), "class_id", rate.optInt("class_id"));
    }

    private static JSONObject rateList(Store st, Req r, List<JSONObject> rates) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject rate : Store.page(HomeworkRoutes.newestFirst(rates), r)) {
            out.put(rateView(st, rate));
        }
        return obj("rate_array", out);
    }

    private static JSONObject rate(Store st, Req r) throws ApiError {
        JSONObject rate = st.find("rates", "rate_id", r.num("rate_id"));
        if (rate == null || (!same(rate.opt("target_user"), r.uid()) && !same(rate.opt("org_id"), r.user.opt("org_id")))) {
            throw new ApiError("1", "评价不存在");
        }
        return rate;
    }

    private static JSONObject rateItem(Store st, Req r) throws ApiError {
        JSONObject it = st.find("rate_items", "item_id", r.num("item_id"));
        if (it == null || !ClassRoutes.isAdmin(r.user) || !same(it.opt("org_id"), r.user.opt("org_id"))) {
            throw new ApiError("1", "评价项不存在");
        }
        return it;
    }
}
