package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static stubserver.Db.o;
import static stubserver.StubServer.db;

/**
 * The shapes the app reads, built from the stub server's rows: teachers, children, lesson plans,
 * plan cards (teach plans) and their details. Counts (observations met, notes written) are worked
 * out from the notes the server holds.
 */
final class Model {

    private Model() {
    }

    // ---------------------------------------------------------------- people and classes

    static JSONObject teacherInfo(JSONObject t) {
        JSONObject cls = db.find("classes", "class_id", t.getString("class_id"));
        JSONObject garden = db.seed.getJSONObject("garden");
        return o("teacher_id", t.getString("teacher_id"), "name", s(t, "name"), "nickname", s(t, "nickname"),
                "head", s(t, "head"), "gender", s(t, "gender"), "cellphone", s(t, "cellphone"),
                "role_name", s(t, "role_name"), "class_id", s(t, "class_id"), "class_name", cls == null ? "" : s(cls, "name"),
                "garden_id", s(garden, "garden_id"), "garden_name", s(garden, "name"),
                "is_pwd", s(t, "password").isEmpty() ? 0 : 1);
    }

    static JSONObject teacherItem(JSONObject t) {
        return o("teacher_id", s(t, "teacher_id"), "name", s(t, "name"), "nickname", s(t, "nickname"), "head", s(t, "head"),
                "cellphone", s(t, "cellphone"), "position_name", s(t, "position_name"), "gender", s(t, "gender"));
    }

    static String teacherName(String id) {
        JSONObject t = db.find("teachers", "teacher_id", id);
        return t == null ? "" : s(t, "name");
    }

    /** The class a request names, else the teacher's current class. */
    static String classId(StubServer.Req r) {
        return r.has("class_id") ? r.p("class_id") : r.teacher == null ? "" : s(r.teacher, "class_id");
    }

    static JSONObject cls(String classId) {
        return db.get("classes", "class_id", classId, "班级不存在");
    }

    static List<JSONObject> children(String classId) {
        return db.where("children", c -> classId.equals(c.getString("class_id")));
    }

    static List<JSONObject> classTeachers(String classId) {
        return db.where("teachers", t -> Db.strings(t.get("class_ids")).contains(classId));
    }

    static JSONObject child(String childId) {
        return db.get("children", "child_id", childId, "幼儿不存在");
    }

    /** A child as StudentItem reads it, with age_text and term_code worked out from the birthday. */
    static JSONObject student(JSONObject c) {
        JSONObject o = Db.pick(c, "child_id", "class_id", "name", "nickname", "english_name", "short_name", "head", "gender",
                "birthday", "admission_date", "constellation", "nation", "nationality", "nativeplace", "add_time");
        o.put("age_text", ageText(c.getLongValue("birthday")));
        o.put("age", ageText(c.getLongValue("birthday")));
        o.put("term_code", termCode(c.getLongValue("birthday")));
        o.put("evaluation_url", db.base + "/exhibition/evaluating/teacher?child_id=" + s(c, "child_id"));
        // The profile shows these two as text: the admission day and the sign of the birthday.
        o.put("admission_date", c.getLongValue("admission_date") > 0 ? Db.fmt(c.getLongValue("admission_date"), "yyyy-MM-dd") : "");
        o.put("constellation", c.getLongValue("birthday") > 0 ? constellation(Db.date(c.getLongValue("birthday"))) : "");
        return o;
    }

    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
            "处女座", "天秤座", "天蝎座", "射手座"};
    private static final int[] SIGN_STARTS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /** The star sign of a day: each month's sign until its start day, then the next one. */
    static String constellation(LocalDate day) {
        int m = day.getMonthValue();
        return SIGNS[day.getDayOfMonth() < SIGN_STARTS[m - 1] ? m - 1 : m % 12];
    }

    static List<JSONObject> students(List<String> childIds) {
        List<JSONObject> out = new ArrayList<>();
        for (String id : childIds) {
            JSONObject c = db.find("children", "child_id", id);
            if (c != null) {
                out.add(student(c));
            }
        }
        return out;
    }

    static double ageYears(long birthday) {
        if (birthday <= 0) {
            return 0;
        }
        Period p = Period.between(Db.date(birthday), LocalDate.now(Db.ZONE));
        return p.getYears() + p.getMonths() / 12.0;
    }

    static String ageText(long birthday) {
        if (birthday <= 0) {
            return "";
        }
        Period p = Period.between(Db.date(birthday), LocalDate.now(Db.ZONE));
        return p.getYears() + "岁" + (p.getMonths() > 0 ? p.getMonths() + "个月" : "");
    }

    /** The half-year term (1 = 3 to 3.5 years ... 6 = 5.5 to 6 years) of a child's age. */
    static int termCode(long birthday) {
        int code = (int) Math.floor((ageYears(birthday) - 3) / 0.5) + 1;
        return Math.max(1, Math.min(6, code));
    }

    static JSONObject term(int termCode) {
        return db.find("term_codes", "term_code", termCode);
    }

    // ---------------------------------------------------------------- lesson plans

    static JSONObject lp(String id) {
        return db.find("lesson_plans", "lesson_plan_id", id);
    }

    static JSONObject bracket(JSONObject lp) {
        return db.find("age_brackets", "age_bracket_id", lp.getString("age_bracket_id"));
    }

    /**
     * A lesson plan as the lists read it; age_bracket is the bracket's name, or with bracketObject
     * the {age_bracket_id, age_begin, age_end} object that the category trees read.
     */
    static JSONObject lessonPlan(JSONObject lp, boolean bracketObject) {
        JSONObject b = bracket(lp);
        JSONObject f2 = db.floor(lp.getString("category_id"), 2);
        JSONObject o = Db.pick(lp, "lesson_plan_id", "title", "theory_id", "category_id", "age_bracket_id", "target",
                "is_optional", "has_observation", "process_photo", "tags", "author", "update_time", "teach_method");
        o.put("age_bracket", bracketObject ? Db.pick(b, "age_bracket_id", "age_begin", "age_end") : s(b, "name"));
        o.put("age_begin", b == null ? "" : b.get("age_begin"));
        o.put("age_end", b == null ? "" : b.get("age_end"));
        o.put("grade_name", s(b, "grade_name"));
        o.put("class_grade", s(b, "grade_name"));
        o.put("scope", s(b, "name"));
        o.put("course_category_id", f2 == null ? "" : s(f2, "category_id"));
        o.put("observation_num", observations(s(lp, "lesson_plan_id")).size());
        return o;
    }

    static List<JSONObject> observations(String lessonPlanId) {
        return db.where("observations", x -> lessonPlanId.equals(x.getString("lesson_plan_id")));
    }

    /** Lesson plans whose age bracket overlaps a term's ages (any when term is null). */
    static boolean inTerm(JSONObject lp, JSONObject term) {
        JSONObject b = bracket(lp);
        return term == null || b == null || (b.getDoubleValue("age_begin") < term.getDoubleValue("age_end")
                && b.getDoubleValue("age_end") > term.getDoubleValue("age_begin"));
    }

    // ---------------------------------------------------------------- notes and observations

    /** Published notes about a lesson plan that observe one of the children (any child when empty). */
    static List<JSONObject> notesAbout(String lessonPlanId, List<String> childIds) {
        return db.where("notes", n -> lessonPlanId.equals(n.getString("lesson_plan_id")) && n.getIntValue("is_publish") == 1
                && (childIds.isEmpty() || Db.strings(n.get("child")).stream().anyMatch(childIds::contains)));
    }

    /** The option (sort) the latest note chose for an observation and one of the children, or "". */
    static String chosen(String lessonPlanId, String observationId, List<String> childIds) {
        String sort = "";
        long when = -1;
        for (JSONObject n : notesAbout(lessonPlanId, childIds)) {
            for (Object x : n.getJSONArray("observation_data") == null ? new JSONArray() : n.getJSONArray("observation_data")) {
                JSONObject d = (JSONObject) x;
                if (observationId.equals(d.getString("observation_id")) && n.getLongValue("add_time") >= when
                        && (childIds.isEmpty() || d.getString("child_id") == null || childIds.contains(d.getString("child_id")))) {
                    when = n.getLongValue("add_time");
                    JSONObject item = option(d.getString("observation_item_id"));
                    sort = item != null ? s(item, "sort") : s(d, "sort");
                }
            }
        }
        return sort;
    }

    static JSONObject option(String itemId) {
        for (JSONObject ob : db.t("observations")) {
            for (Object x : ob.getJSONArray("options")) {
                if (((JSONObject) x).getString("observation_item_id").equals(itemId)) {
                    return (JSONObject) x;
                }
            }
        }
        return null;
    }

    /** Observations of a lesson plan with what the notes chose for the children ("1" is the standard met). */
    static JSONArray observationState(String lessonPlanId, List<String> childIds) {
        JSONArray out = new JSONArray();
        for (JSONObject ob : observations(lessonPlanId)) {
            String sort = chosen(lessonPlanId, ob.getString("observation_id"), childIds);
            JSONArray options = new JSONArray();
            for (Object x : ob.getJSONArray("options")) {
                JSONObject op = (JSONObject) x;
                options.add(o("observation_item_id", s(op, "observation_item_id"), "item", s(op, "item"), "sort", s(op, "sort"),
                        "selected", sort.equals(s(op, "sort")) ? 1 : 0));
            }
            out.add(o("observation_id", s(ob, "observation_id"), "observation", s(ob, "observation"),
                    "is_standard", "1".equals(sort) ? 1 : 0, "options", options));
        }
        return out;
    }

    static int standardNum(String lessonPlanId, List<String> childIds) {
        int n = 0;
        for (Object x : observationState(lessonPlanId, childIds)) {
            n += ((JSONObject) x).getIntValue("is_standard");
        }
        return n;
    }

    // ---------------------------------------------------------------- teach plans (plan cards)

    static JSONObject tp(String id) {
        return db.get("teach_plans", "teach_plan_id", id, "计划不存在");
    }

    /** The children a teach plan is for: its child, its group, or (class plans) the class. */
    static List<String> planChildren(JSONObject tp) {
        Set<String> ids = new LinkedHashSet<>();
        if (!s(tp, "child_id").isEmpty()) {
            ids.add(s(tp, "child_id"));
        }
        ids.addAll(Db.strings(tp.get("children")));
        if (ids.isEmpty()) {
            children(s(tp, "class_id")).forEach(c -> ids.add(s(c, "child_id")));
        }
        return new ArrayList<>(ids);
    }

    /** A plan card as PlanCard.parsePlanCardList reads it: child_info and lesson_plan as objects. */
    static JSONObject card(JSONObject tp) {
        JSONObject lp = lp(s(tp, "lesson_plan_id"));
        List<String> kids = planChildren(tp);
        JSONObject o = Db.pick(tp, "teach_plan_id", "lesson_plan_id", "class_id", "child_id", "execute_time", "is_add", "is_show",
                "is_finish", "show_time", "show_teacher_id", "recommend_source", "recommend_type", "teacher_id", "add_time",
                "is_interest", "explain", "delayed_time", "status", "type");
        o.put("plan_type", s(tp, "type"));
        o.put("plan_time", tp.getLongValue("execute_time"));
        o.put("is_interest", tp.getIntValue("is_interest"));
        o.put("observation_num", lp == null ? 0 : observations(s(lp, "lesson_plan_id")).size());
        o.put("standard_num", lp == null ? 0 : standardNum(s(lp, "lesson_plan_id"), kids));
        JSONObject c = s(tp, "child_id").isEmpty() ? null : db.find("children", "child_id", s(tp, "child_id"));
        o.put("child_info", c == null ? null : student(c));
        o.put("children", students(kids));
        o.put("lesson_plan", lp == null ? o() : lessonPlan(lp, false));
        o.put("category_id", lp == null ? "" : s(lp, "category_id"));
        return o;
    }

    /** A plan card as fastjson binds PlanCard: plain fields, child_info a list. */
    static JSONObject flatCard(JSONObject tp) {
        JSONObject o = card(tp);
        JSONObject lp = o.getJSONObject("lesson_plan");
        for (String k : new String[]{"title", "age_bracket", "is_optional", "has_observation", "grade_name", "target", "category_id"}) {
            o.put(k, lp.get(k));
        }
        o.put("lesson_plan_title", lp.get("title"));
        JSONObject c = o.getJSONObject("child_info");
        JSONArray info = new JSONArray();
        if (c != null) {
            for (String k : new String[]{"name", "nickname", "english_name", "head", "gender", "age_text"}) {
                o.put(k, c.get(k));
            }
            o.put("child_id", c.get("child_id"));
        }
        for (Object x : o.getJSONArray("children")) {
            JSONObject ch = (JSONObject) x;
            info.add(childInfo(ch, null));
        }
        o.put("child_info", info);
        return o;
    }

    static JSONObject childInfo(JSONObject student, JSONObject tp) {
        JSONObject o = Db.pick(student, "child_id", "english_name", "name", "nickname", "head");
        if (tp != null) {
            o.put("is_standard", standardNum(s(tp, "lesson_plan_id"), Db.csv(s(student, "child_id"))) > 0 ? 1 : 0);
            o.put("show_teacher_id", s(tp, "show_teacher_id"));
            o.put("plan_type", s(tp, "type"));
            o.put("plan_time", tp.getLongValue("execute_time"));
            o.put("plan_teacher_id", s(tp, "teacher_id"));
            o.put("plan_teacher_name", teacherName(s(tp, "teacher_id")));
            o.put("status", s(tp, "status"));
        }
        return o;
    }

    /** The detail of a plan card (PlanCardDetail, PlanCardDetail2, ScheduleDetail's teach_plan). */
    static JSONObject detail(JSONObject tp) {
        JSONObject card = flatCard(tp);
        List<String> kids = planChildren(tp);
        String lpId = s(tp, "lesson_plan_id");
        List<JSONObject> notes = notesAbout(lpId, kids);
        notes.sort(Comparator.comparingLong((JSONObject n) -> n.getLongValue("add_time")).reversed());
        JSONObject o = card;
        o.put("show_teacher", teacherName(s(tp, "show_teacher_id")));
        o.put("publish_teacher", notes.isEmpty() ? "" : teacherName(s(notes.get(0), "teacher_id")));
        // "0": no observation note published yet (the detail screens test for it).
        o.put("publish_time", notes.isEmpty() ? "0" : s(notes.get(0), "add_time"));
        o.put("plan_teacher_id", s(tp, "teacher_id"));
        o.put("plan_teacher_name", teacherName(s(tp, "teacher_id")));
        o.put("record_num", notes.size());
        o.put("has_observation", notes.isEmpty() ? "0" : "1");
        int met = standardNum(lpId, kids);
        o.put("is_standard", met > 0 && met >= observations(lpId).size() ? 1 : 0);
        o.put("observation", observationState(lpId, kids));
        JSONObject first = kids.isEmpty() ? null : db.find("children", "child_id", kids.get(0));
        o.put("child_info", first == null ? o() : childInfo(student(first), tp));
        return o;
    }

    /** Teach plans of a class (with a child of the class, or the class itself). */
    static List<JSONObject> classPlans(String classId) {
        return db.where("teach_plans", tp -> classId.equals(s(tp, "class_id")));
    }

    static boolean onDay(JSONObject tp, long dayStart) {
        long t = tp.getLongValue("execute_time");
        return t >= dayStart && t < dayStart + 86400;
    }

    /** Sorted by execute time, then id. */
    static List<JSONObject> byTime(List<JSONObject> rows) {
        return rows.stream().sorted(Comparator.comparingLong((JSONObject x) -> x.getLongValue("execute_time"))
                .thenComparing(x -> Long.parseLong(s(x, "teach_plan_id")))).collect(Collectors.toList());
    }

    static String s(JSONObject o, String key) {
        String v = o == null ? null : o.getString(key);
        return v == null ? "" : v;
    }
}
