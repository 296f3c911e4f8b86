package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.Db.o;
import static stubserver.Model.s;
import static stubserver.StubServer.Access.CONTENT;
import static stubserver.StubServer.Access.USER;
import static stubserver.StubServer.bad;
import static stubserver.StubServer.db;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

/**
 * Stub server: teach plans (plan cards) and their states (today, recommended, not shown, delayed),
 * the new-style plans (plan/*), lesson plans, categories and courses.
 * <p>
 * A teach plan puts a lesson plan on a date (execute_time) for a child, a group or the class.
 * is_add 0 is a recommendation not yet given out; is_show 1 means a teacher has shown it.
 */
final class PlanApi {

    private PlanApi() {
    }

    static final String[] TYPE_KEYS = {"persona", "group", "collective", "outdoor"};
    static final String[] TYPES = {"10", "20", "30", "40"};

    static final Predicate<JSONObject> TODAY = tp -> tp.getIntValue("is_add") == 1 && Model.onDay(tp, Db.todayStart());
    static final Predicate<JSONObject> UNDISTRIBUTED = tp -> tp.getIntValue("is_add") == 0 && tp.getLongValue("delayed_time") <= Db.now();
    static final Predicate<JSONObject> UNSHOW = tp -> tp.getIntValue("is_add") == 1 && tp.getIntValue("is_show") == 0
            && tp.getLongValue("execute_time") < Db.todayStart();

    static void register() {
        route("/v1/teachplan/info", CONTENT, r -> ok(Model.detail(Model.tp(r.p("teach_plan_id")))));
        route("/v1/teachplan/detail", CONTENT, r -> ok(Model.detail(Model.tp(r.p("teach_plan_id")))));
        route("/v1/teachplan/lessonplan", CONTENT, PlanApi::lessonPlanOfChild);
        route("/v1/teachplan/classplan", USER, r -> {
            // ClassPlanResultBean: the day's plans by type, with the counts and the personal tab's options.
            List<JSONObject> rows = Model.byTime(plans(r, dayOf(r)));
            JSONObject res = options(rows, true);
            JSONObject data = new JSONObject(true);
            for (int i = 0; i < TYPES.length; i++) {
                data.put(TYPE_KEYS[i], cards(rows.stream().filter(ofType(TYPES[i])).collect(Collectors.toList()), Model::flatCard));
            }
            res.put("data", data);
            return ok(res);
        });
        route("/v1/teachplan/postpone", USER, r -> {
            long t = r.l("execute_time", 0);
            if (t <= 0) {
                throw bad("请选择日期");
            }
            for (JSONObject tp : mine(r)) {
                tp.put("execute_time", t);
                tp.put("is_add", 1);
                touch(tp, r);
            }
            return ok(true);
        });
        route("/v1/teachplan/delay", USER, r -> {
            for (JSONObject tp : mine(r)) {
                if (tp.getIntValue("is_add") == 0) {
                    tp.put("delayed_time", Db.todayStart() + 7 * 86400);
                } else {
                    tp.put("execute_time", Math.max(tp.getLongValue("execute_time"), Db.todayStart() + 9 * 3600) + 7 * 86400);
                }
                touch(tp, r);
            }
            return ok(true);
        });
        route("/v1/teachplan/addtoplan", USER, r -> {
            long t = r.l("execute_time", 0);
            if (t <= 0) {
                throw bad("请选择日期");
            }
            for (JSONObject tp : mine(r)) {
                tp.put("is_add", 1);
                tp.put("execute_time", t);
                tp.put("delayed_time", 0);
                tp.put("teacher_id", r.tid());
                touch(tp, r);
            }
            return ok(true);
        });
        route("/v1/teachplan/delteachplan", USER, r -> {
            db.t("teach_plans").removeAll(mine(r));
            return ok(true);
        });
        route("/v1/teachplan/modifyshow", USER, r -> {
            for (JSONObject tp : mine(r)) {
                tp.put("is_show", 1);
                tp.put("show_time", Db.now());
                tp.put("show_teacher_id", r.tid());
                touch(tp, r);
            }
            return ok(true);
        });
        route("/v1/teachplan/deleteshow", USER, r -> {
            for (JSONObject tp : mine(r)) {
                tp.put("is_show", 0);
                tp.put("show_time", "");
                tp.put("show_teacher_id", "");
                touch(tp, r);
            }
            return ok(true);
        });
        route("/v1/teachplan/addteachplan", USER, PlanApi::addTeachPlan);
        route("/v1/teachplan/getplansbycategory", USER, r -> grouped(r, tp -> {
            JSONObject c = db.floor(s(Model.lp(s(tp, "lesson_plan_id")), "category_id"), 1);
            return c == null ? "" : s(c, "name");
        }));
        route("/v1/teachplan/getlistbychild", USER, r -> grouped(r, tp -> {
            List<String> kids = Model.planChildren(tp);
            return kids.size() == 1 ? s(Model.child(kids.get(0)), "name") : s(Model.cls(s(tp, "class_id")), "name");
        }));
        route("/v1/teachplan/getTeachPlanList", USER, PlanApi::teachPlanList);
        route("/v1/teachplan/getrecommendation", USER, r -> {
            List<JSONObject> rows = plans(r, UNDISTRIBUTED);
            JSONArray out = new JSONArray();
            for (JSONObject tp : Model.byTime(rows)) {
                out.add(Model.card(tp));
            }
            return ok(out);
        });
        route("/v1/teachplan/undistributedbycategory", USER, r -> sortedCards(r, UNDISTRIBUTED, true));
        route("/v1/teachplan/undistributedbychild", USER, r -> sortedCards(r, UNDISTRIBUTED, false));
        route("/v1/teachplan/unshowbycategory", USER, r -> sortedCards(r, UNSHOW, true));
        route("/v1/teachplan/unshowbychild", USER, r -> sortedCards(r, UNSHOW, false));
        route("/v1/teachplan/courselist", USER, PlanApi::courseList);

        route("/v1/teachplanplus/delayedoption", USER, r -> ok(options(plans(r, UNSHOW), true)));
        route("/v1/teachplanplus/delayed", USER, r -> {
            List<JSONObject> rows = plans(r, UNSHOW.and(ofType(r.p("type"))));
            if ("1".equals(r.p("is_own"))) {
                rows.removeIf(tp -> !r.tid().equals(s(tp, "teacher_id")));
            }
            return ok(cards(Db.page(Model.byTime(rows), r.i("page", 1), r.i("page_size", 20)), Model::flatCard));
        });
        route("/v1/teachplanplus/unDistributedOption", USER, r -> ok(options(plans(r, UNDISTRIBUTED), false)));
        route("/v1/teachplanplus/unDistributed", USER, r ->
                ok(cards(Db.page(Model.byTime(plans(r, UNDISTRIBUTED)), r.i("page", 1), r.i("page_size", 20)), Model::card)));
        route("/v1/teachplanplus/unShowOption", USER, r -> ok(options(plans(r, UNSHOW), false)));
        route("/v1/teachplanplus/unShow", USER, r ->
                ok(cards(Db.page(Model.byTime(plans(r, UNSHOW)), r.i("page", 1), r.i("page_size", 20)), Model::card)));
        route("/v1/teachplanplus/todayPlansOption", USER, r -> ok(options(plans(r, dayOf(r)), false)));
        route("/v1/teachplanplus/todayPlans", USER, r ->
                ok(cards(Db.page(Model.byTime(plans(r, dayOf(r))), r.i("page", 1), r.i("page_size", 20)), Model::card)));

        route("/v1/plan/detail", USER, r -> ok(planView(plan(r))));
        route("/v1/plan/addres", USER, r -> {
            JSONObject plan = db.get("plans", "plan_id", r.p("plan_id"), "计划不存在");
            JSONObject lp = db.get("lesson_plans", "lesson_plan_id", r.p("resource_id"), "教案不存在");
            String id = nextResourceId();
            plan.getJSONArray("resources").add(o("plan_resource_id", id, "method", r.i("method", lp.getIntValue("teach_method")),
                    "lesson_plan_id", s(lp, "lesson_plan_id"), "child_list", new JSONArray()));
            plan.put("operater_time", Db.now());
            plan.put("operater_id", r.tid());
            return ok(id);
        });
        route("/v1/plan/addplanchild", USER, r -> {
            JSONObject res = resource(r.p("plan_resource_id"));
            List<String> kids = Db.csv(r.p("child_id"));
            kids.forEach(Model::child);
            res.put("child_list", new JSONArray(new ArrayList<>(kids)));
            return ok(true);
        });
        route("/v1/plan/delres", USER, r -> {
            JSONObject res = resource(r.p("plan_resource_id"));
            for (JSONObject plan : db.t("plans")) {
                plan.getJSONArray("resources").remove(res);
            }
            return ok(true);
        });
        route("/v1/plan/replaceplan", USER, r -> {
            JSONObject res = resource(r.p("plan_resource_id"));
            db.get("lesson_plans", "lesson_plan_id", r.p("lesson_plan_id"), "教案不存在");
            res.put("lesson_plan_id", r.p("lesson_plan_id"));
            return ok(true);
        });

        route("/v1/lessonplan/detail", CONTENT, r -> ok(lessonDetail(db.get("lesson_plans", "lesson_plan_id", r.p("id"), "教案不存在"))));
        route("/v1/lessonplan/details", CONTENT, r -> {
            JSONArray out = new JSONArray();
            for (String id : Db.csv(r.has("id") ? r.p("id") : r.p("lesson_plan_id"))) {
                out.add(lessonDetail(db.get("lesson_plans", "lesson_plan_id", id, "教案不存在")));
            }
            return ok(out);
        });
        route("/v1/lessonplan/search", CONTENT, PlanApi::search);
        route("/v1/lessonplan/searchCategory", USER, r -> ok(theories(false, classTheory(r))));
        route("/v1/lessonplan/searchType", USER, r -> {
            JSONObject c = db.get("categories", "category_id", r.p("category_id"), "分类不存在");
            JSONObject teacherClass = "1".equals(r.p("is_filter")) && r.teacher != null
                    ? db.find("classes", "class_id", s(r.teacher, "class_id")) : null;
            // The category's groups, each with its courses and their lesson plans.
            JSONArray groups = tree(c, true, teacherClass).getJSONArray("children");
            return ok(groups == null ? new JSONArray() : groups);
        });
        route("/v1/lessonplan/searchTheory", USER, r -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : db.where("categories", c -> c.getIntValue("floor") == 1 && s(c, "theory_id").equals(r.p("theory_id")))) {
                out.add(tree(c, true, null));
            }
            return ok(out);
        });
        route("/v1/lessonplan/updateTime", USER, r -> {
            Map<String, JSONObject> latest = new LinkedHashMap<>();
            for (JSONObject lp : db.t("lesson_plans")) {
                JSONObject cur = latest.get(s(lp, "theory_id"));
                if (cur == null || lp.getLongValue("update_time") > cur.getLongValue("update_time")) {
                    latest.put(s(lp, "theory_id"), Db.pick(lp, "lesson_plan_id", "theory_id", "update_time"));
                }
            }
            return ok(Db.arr(latest.values()));
        });
        route("/v1/category/get", CONTENT, r -> ok(theories(false, null)));
        route("/v1/category/list", CONTENT, r -> {
            JSONArray theory = new JSONArray();
            for (JSONObject t : db.t("theories")) {
                theory.add(Db.pick(t, "theory_id", "name"));
            }
            return ok(o("theory", theory, "category", db.t("categories")));
        });
        route("/v1/course/list", CONTENT, r -> {
            String theory = classTheory(r);
            JSONArray out = new JSONArray();
            for (JSONObject c : db.where("categories", c -> c.getIntValue("floor") <= 2 && (theory == null || theory.equals(s(c, "theory_id"))))) {
                out.add(o("course_category_id", s(c, "category_id"), "name", s(c, "name"), "floor", s(c, "floor"),
                        "parent", c.getIntValue("floor") == 1 ? "0" : s(c, "parent")));
            }
            return ok(out);
        });
        route("/v1/course/schedule", CONTENT, PlanApi::schedule);
        route("/v1/class/undoneItem", USER, r -> {
            JSONObject res = new JSONObject(true);
            res.put("today_plan", o("msg", "今日计划", "cnt", plans(r, TODAY).size(), "type", "today_plan"));
            res.put("undistributed", o("msg", "待布置的推荐计划", "cnt", plans(r, UNDISTRIBUTED).size(), "type", "undistributed"));
            res.put("unshow", o("msg", "未展示的计划", "cnt", plans(r, UNSHOW).size(), "type", "unshow"));
            return ok(res);
        });
    }

    // ---------------------------------------------------------------- queries

    /**
     * Teach plans of the request's class in a state, narrowed by child_id (a child of the plan)
     * and category_id (the lesson plan at or under one of them), both comma lists, and last_day.
     */
    static List<JSONObject> plans(StubServer.Req r, Predicate<JSONObject> state) {
        String classId = Model.classId(r);
        List<String> kids = Db.csv(r.p("child_id"));
        List<String> cats = Db.csv(r.p("category_id"));
        long since = r.i("last_day", 0) > 0 ? Db.todayStart() - r.i("last_day", 0) * 86400L : 0;
        return db.where("teach_plans", tp -> {
            if (!kids.isEmpty()) {
                if (Model.planChildren(tp).stream().noneMatch(kids::contains)) {
                    return false;
                }
            } else if (!classId.equals(s(tp, "class_id"))) {
                return false;
            }
            if (!cats.isEmpty()) {
                String cat = s(Model.lp(s(tp, "lesson_plan_id")), "category_id");
                if (cats.stream().noneMatch(c -> db.under(cat, c))) {
                    return false;
                }
            }
            if (since > 0 && Math.max(tp.getLongValue("execute_time"), tp.getLongValue("add_time")) < since) {
                return false;
            }
            return state.test(tp);
        });
    }

    /** Distributed plans on the day of execute_time (today when none is sent). */
    static Predicate<JSONObject> dayOf(StubServer.Req r) {
        long t = r.l("execute_time", 0);
        long start = t > 0 ? Db.dayStart(Db.date(t)) : Db.todayStart();
        return tp -> tp.getIntValue("is_add") == 1 && Model.onDay(tp, start);
    }

    static Predicate<JSONObject> ofType(String type) {
        return tp -> type == null || type.isEmpty() || type.equals(s(tp, "type"));
    }

    /** The teach plans that teach_plan_id names (a comma list), in the teacher's classes. */
    private static List<JSONObject> mine(StubServer.Req r) {
        List<String> ids = Db.csv(r.p("teach_plan_id"));
        if (ids.isEmpty()) {
            throw bad("请选择计划");
        }
        List<String> classes = Db.strings(r.teacher.get("class_ids"));
        List<JSONObject> out = new ArrayList<>();
        for (String id : ids) {
            JSONObject tp = Model.tp(id);
            if (!classes.contains(s(tp, "class_id"))) {
                throw new StubServer.Fail(100403, "只能操作本班的计划");
            }
            out.add(tp);
        }
        return out;
    }

    private static void touch(JSONObject tp, StubServer.Req r) {
        tp.put("update_time", Db.now());
        tp.put("update_teacher_id", r.tid());
    }

    static JSONArray cards(List<JSONObject> rows, Function<JSONObject, JSONObject> view) {
        JSONArray out = new JSONArray();
        for (JSONObject tp : rows) {
            out.add(view.apply(tp));
        }
        return out;
    }

    private static Object sortedCards(StubServer.Req r, Predicate<JSONObject> state, boolean byCategory) {
        Comparator<JSONObject> order = byCategory
                ? Comparator.comparing((JSONObject tp) -> s(Model.lp(s(tp, "lesson_plan_id")), "category_id"))
                : Comparator.comparing((JSONObject tp) -> String.join(",", Model.planChildren(tp)));
        List<JSONObject> rows = Model.byTime(plans(r, state));
        rows.sort(order);
        return ok(cards(Db.page(rows, r.i("page", 1), r.i("page_size", 20)), Model::card));
    }

    /** Plans of a child (or the class) on a day, grouped by key: [{name, count, data}]. */
    private static Object grouped(StubServer.Req r, Function<JSONObject, String> key) {
        long t = r.l("execute_time", 0);
        Predicate<JSONObject> when = t > 0 ? dayOf(r) : tp -> tp.getIntValue("is_add") == 1;
        Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
        for (JSONObject tp : Model.byTime(plans(r, when))) {
            groups.computeIfAbsent(key.apply(tp), k -> new ArrayList<>()).add(tp);
        }
        List<JSONObject> all = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> e : groups.entrySet()) {
            all.add(o("name", e.getKey(), "count", e.getValue().size(), "data", cards(e.getValue(), Model::card)));
        }
        return ok(Db.arr(Db.page(all, r.i("page", 1), r.i("page_size", 20))));
    }

    /**
     * Counts per type and the children and categories of a set of plans; with persona those of its
     * personal plans only (persona_child_list, persona_category_list: the first tab's filters).
     */
    static JSONObject options(List<JSONObject> rows, boolean persona) {
        JSONObject stats = new JSONObject(true);
        for (int i = 0; i < TYPES.length; i++) {
            String type = TYPES[i];
            stats.put(TYPE_KEYS[i], rows.stream().filter(tp -> type.equals(s(tp, "type"))).count());
        }
        Map<String, JSONObject> kids = new LinkedHashMap<>();
        Map<String, JSONObject> cats = new LinkedHashMap<>();
        for (JSONObject tp : rows) {
            if (persona && !TYPES[0].equals(s(tp, "type"))) {
                continue;
            }
            for (String id : Model.planChildren(tp)) {
                JSONObject c = Model.child(id);
                kids.putIfAbsent(id, o("child_id", id, "name", s(c, "name"), "nickname", s(c, "nickname"),
                        "english_name", s(c, "english_name"), "id", id));
            }
            JSONObject cat = db.find("categories", "category_id", s(Model.lp(s(tp, "lesson_plan_id")), "category_id"));
            if (cat != null) {
                cats.putIfAbsent(s(cat, "category_id"), o("category_id", s(cat, "category_id"), "category_name", s(cat, "name"),
                        "name", s(cat, "name"), "id", s(cat, "category_id")));
            }
        }
        if (persona) {
            return o("statistics", stats, "persona_child_list", Db.arr(kids.values()), "persona_category_list", Db.arr(cats.values()));
        }
        return o("child", Db.arr(kids.values()), "category", Db.arr(cats.values()), "statistics", stats);
    }

    // ---------------------------------------------------------------- teach plan actions

    private static Object addTeachPlan(StubServer.Req r) {
        List<String> lps = Db.csv(r.p("lesson_plan_id"));
        if (lps.isEmpty()) {
            throw bad("请选择教案");
        }
        long t = r.l("execute_time", 0);
        if (t <= 0) {
            throw bad("请选择日期");
        }
        List<String> kids = Db.csv(r.p("child_id"));
        String classId;
        if (!kids.isEmpty()) {
            classId = s(Model.child(kids.get(0)), "class_id");
        } else if (r.has("class_id")) {
            classId = s(Model.cls(r.p("class_id")), "class_id");
        } else {
            throw bad("请选择幼儿");
        }
        if (!Db.strings(r.teacher.get("class_ids")).contains(classId)) {
            throw new StubServer.Fail(100403, "只能给本班添加计划");
        }
        String type = r.has("type") ? r.p("type") : kids.isEmpty() ? "30" : kids.size() == 1 ? "10" : "20";
        List<String> ids = new ArrayList<>();
        for (String lpId : lps) {
            db.get("lesson_plans", "lesson_plan_id", lpId, "教案不存在");
            // A personal plan is one card per child; a group plan one card for the group.
            List<List<String>> targets = new ArrayList<>();
            if ("20".equals(type) || kids.isEmpty()) {
                targets.add(kids);
            } else {
                kids.forEach(k -> targets.add(List.of(k)));
            }
            for (List<String> target : targets) {
                String id = db.nextId("teach_plans", "teach_plan_id");
                db.t("teach_plans").add(o("teach_plan_id", id, "lesson_plan_id", lpId, "class_id", classId,
                        "child_id", target.size() == 1 ? target.get(0) : "", "children", new JSONArray(new ArrayList<>(target)),
                        "type", type, "execute_time", t, "is_add", 1, "is_show", 0, "is_finish", 0, "show_time", "",
                        "show_teacher_id", "", "recommend_source", "老师添加", "recommend_type", "1", "teacher_id", r.tid(),
                        "add_time", Db.now(), "is_interest", 0, "explain", r.p("explain"), "delayed_time", 0, "status", "1",
                        "update_time", Db.now(), "update_teacher_id", r.tid()));
                ids.add(id);
            }
        }
        return ok(String.join(",", ids));
    }

    /** One day's task cards: the plans with their lesson plans and who changed them last. */
    private static Object teachPlanList(StubServer.Req r) {
        List<JSONObject> rows = Model.byTime(plans(r, dayOf(r)));
        JSONArray list = new JSONArray();
        JSONObject last = null;
        for (JSONObject tp : rows) {
            JSONObject lp = Model.lp(s(tp, "lesson_plan_id"));
            List<String> kids = Model.planChildren(tp);
            JSONObject item = Db.pick(tp, "teach_plan_id", "teacher_id", "execute_time", "explain", "child_id", "lesson_plan_id");
            item.put("name", kids.size() == 1 ? s(Model.child(kids.get(0)), "name") : "");
            item.put("lesson_plan", lp == null ? o() : Model.lessonPlan(lp, false));
            list.add(item);
            if (last == null || tp.getLongValue("update_time") > last.getLongValue("update_time")) {
                last = tp;
            }
        }
        JSONObject op = last == null ? o("operation_name", "", "operation_time", 0)
                : o("operation_name", Model.teacherName(s(last, "update_teacher_id").isEmpty() ? s(last, "teacher_id") : s(last, "update_teacher_id")),
                "operation_time", last.getLongValue("update_time") > 0 ? last.getLongValue("update_time") : last.getLongValue("add_time"));
        return ok(o("operation", op, "teacher_plan_list", list));
    }

    /** A lesson plan seen for one child: what was observed, and the child's latest teach plan of it. */
    private static Object lessonPlanOfChild(StubServer.Req r) {
        String lpId = r.p("lesson_plan_id");
        db.get("lesson_plans", "lesson_plan_id", lpId, "教案不存在");
        List<String> kids = Db.csv(r.p("child_id"));
        JSONObject latest = null;
        for (JSONObject tp : db.where("teach_plans", tp -> lpId.equals(s(tp, "lesson_plan_id"))
                && Model.planChildren(tp).stream().anyMatch(kids::contains))) {
            if (latest == null || tp.getLongValue("execute_time") > latest.getLongValue("execute_time")) {
                latest = tp;
            }
        }
        return ok(o("lesson_plan_id", lpId, "observation_num", Model.observations(lpId).size(),
                "standard_num", Model.standardNum(lpId, kids), "teach_plan", latest == null ? o() : Model.detail(latest),
                "observation", Model.observationState(lpId, kids)));
    }

    /** A child's lesson plans under a course category: ScheduleItem rows. */
    private static Object courseList(StubServer.Req r) {
        JSONObject child = Model.child(r.p("child_id"));
        JSONObject term = r.i("term_code", 0) > 0 ? Model.term(r.i("term_code", 0)) : null;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject lp : db.t("lesson_plans")) {
            if (!db.under(s(lp, "category_id"), r.p("course_category_id")) || !Model.inTerm(lp, term)) {
                continue;
            }
            if (r.has("is_optional") && !r.p("is_optional").equals(s(lp, "is_optional"))) {
                continue;
            }
            List<JSONObject> tps = db.where("teach_plans", tp -> s(lp, "lesson_plan_id").equals(s(tp, "lesson_plan_id"))
                    && Model.planChildren(tp).contains(s(child, "child_id")));
            boolean shown = tps.stream().anyMatch(tp -> tp.getIntValue("is_show") == 1);
            if (r.has("is_show") && !r.p("is_show").equals(shown ? "1" : "0")) {
                continue;
            }
            JSONObject o = Model.lessonPlan(lp, false);
            List<String> me = List.of(s(child, "child_id"));
            o.put("standard_num", Model.standardNum(s(lp, "lesson_plan_id"), me));
            o.put("is_show", shown ? "1" : "0");
            o.put("recommend_source", tps.isEmpty() ? "" : s(tps.get(0), "recommend_source"));
            o.put("add_time", tps.isEmpty() ? 0 : tps.get(0).getLongValue("add_time"));
            o.put("is_interest", tps.stream().anyMatch(tp -> tp.getIntValue("is_interest") == 1) ? 1 : 0);
            o.put("child_info", Model.student(child));
            rows.add(o);
        }
        return ok(Db.arr(Db.page(rows, r.i("page", 1), r.i("page_size", 20))));
    }

    // ---------------------------------------------------------------- new-style plans

    /** The class's plan of a day (class_id, execute_time; today by default), made when missing. */
    private static JSONObject plan(StubServer.Req r) {
        String classId = Model.classId(r);
        Model.cls(classId);
        long day = r.l("execute_time", 0) > 0 ? Db.dayStart(Db.date(r.l("execute_time", 0))) : Db.todayStart();
        if (r.has("plan_id")) {
            return db.get("plans", "plan_id", r.p("plan_id"), "计划不存在");
        }
        for (JSONObject p : db.t("plans")) {
            if (classId.equals(s(p, "class_id")) && Db.dayStart(Db.date(p.getLongValue("day"))) == day) {
                return p;
            }
        }
        JSONObject p = o("plan_id", db.nextId("plans", "plan_id"), "class_id", classId, "day", day, "resources", new JSONArray(),
                "operater_time", Db.now(), "operater_id", r.tid());
        db.t("plans").add(p);
        return p;
    }

    private static JSONObject planView(JSONObject plan) {
        Map<Integer, JSONArray> byMethod = new LinkedHashMap<>();
        for (Object x : plan.getJSONArray("resources")) {
            JSONObject res = (JSONObject) x;
            JSONObject lp = Model.lp(s(res, "lesson_plan_id"));
            JSONObject weak = lp == null ? null : db.floor(s(lp, "category_id"), 2);
            byMethod.computeIfAbsent(res.getIntValue("method"), k -> new JSONArray()).add(o("lesson_plan_id", s(res, "lesson_plan_id"),
                    "title", s(lp, "title"), "plan_resource_id", s(res, "plan_resource_id"),
                    "child_list", res.getJSONArray("child_list"), "flaw_name", s(weak, "name")));
        }
        JSONArray items = new JSONArray();
        byMethod.forEach((m, datas) -> items.add(o("method", m, "datas", datas)));
        return o("plan_id", s(plan, "plan_id"), "class_id", s(plan, "class_id"), "day", plan.getLongValue("day"),
                "lesson_plan", items, "operater_time", s(plan, "operater_time"), "operater_name", Model.teacherName(s(plan, "operater_id")));
    }

    private static String nextResourceId() {
        long max = 0;
        for (JSONObject p : db.t("plans")) {
            for (Object x : p.getJSONArray("resources")) {
                max = Math.max(max, ((JSONObject) x).getLongValue("plan_resource_id"));
            }
        }
        return String.valueOf(max + 1);
    }

    private static JSONObject resource(String id) {
        for (JSONObject p : db.t("plans")) {
            for (Object x : p.getJSONArray("resources")) {
                if (id.equals(((JSONObject) x).getString("plan_resource_id"))) {
                    return (JSONObject) x;
                }
            }
        }
        throw new StubServer.Fail(100404, "计划内容不存在");
    }

    // ---------------------------------------------------------------- lesson plans and categories

    static JSONObject lessonDetail(JSONObject lp) {
        JSONObject o = Model.lessonPlan(lp, false);
        JSONObject b = Model.bracket(lp);
        o.put("grade", s(b, "grade_name"));
        o.put("content", lp.getJSONArray("content") == null ? new JSONArray() : lp.getJSONArray("content"));
        JSONArray path = new JSONArray();
        for (String id : s(db.find("categories", "category_id", s(lp, "category_id")), "combi").split("-")) {
            JSONObject c = db.find("categories", "category_id", id);
            if (c != null) {
                path.add(o("name", s(c, "name"), "category_id", id));
            }
        }
        o.put("category", path);
        JSONArray questions = new JSONArray();
        for (JSONObject q : db.where("questions", q -> s(lp, "category_id").equals(s(q, "category_id")))) {
            questions.add(o("question_id", s(q, "question_id"), "question", s(q, "question"), "category_id", s(q, "category_id"),
                    "category_name", s(db.find("categories", "category_id", s(q, "category_id")), "name")));
        }
        o.put("question", questions);
        o.put("observation", Model.observationState(s(lp, "lesson_plan_id"), new ArrayList<>()));
        return o;
    }

    /** lessonplan/search: by keywords, or by theory, category, ages, grade and has_observation. */
    private static Object search(StubServer.Req r) {
        String kw = r.p("keywords");
        double ageBegin = parse(r.p("age_begin"));
        double ageEnd = parse(r.p("age_end"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject lp : db.t("lesson_plans")) {
            JSONObject b = Model.bracket(lp);
            if (!kw.isEmpty() && !(s(lp, "title") + s(lp, "target") + lp.getString("tags")).contains(kw)) {
                continue;
            }
            if (r.has("theory_id") && !r.p("theory_id").equals(s(lp, "theory_id"))) {
                continue;
            }
            if (r.has("category_id") && !r.p("category_id").equals("0") && !db.under(s(lp, "category_id"), r.p("category_id"))) {
                continue;
            }
            if (b != null && ((ageEnd > 0 && b.getDoubleValue("age_begin") >= ageEnd) || (ageBegin > 0 && b.getDoubleValue("age_end") <= ageBegin))) {
                continue;
            }
            if (r.has("grade_id") && !r.p("grade_id").equals(s(b, "grade_id"))) {
                continue;
            }
            // has_observation=1 (the discover chip on) keeps those with observation points; 0 is the chip off.
            if ("1".equals(r.p("has_observation")) && !"1".equals(s(lp, "has_observation"))) {
                continue;
            }
            rows.add(Model.lessonPlan(lp, false));
        }
        int size = r.has("pagesize") ? r.i("pagesize", 20) : r.i("page_size", 20);
        return ok(Db.arr(Db.page(rows, r.i("page", 1), size)));
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The theory of the teacher's class (null when unknown: all theories). */
    private static String classTheory(StubServer.Req r) {
        if (r.teacher == null) {
            return null;
        }
        JSONObject c = db.find("classes", "class_id", s(r.teacher, "class_id"));
        return c == null || s(c, "theory_id").isEmpty() ? null : s(c, "theory_id");
    }

    /** Theories with their category trees (Theory.parseTheory), lesson plans left out. */
    private static JSONArray theories(boolean withPlans, String only) {
        JSONArray out = new JSONArray();
        for (JSONObject t : db.t("theories")) {
            if (only != null && !only.equals(s(t, "theory_id"))) {
                continue;
            }
            JSONArray cats = new JSONArray();
            for (JSONObject c : db.where("categories", c -> c.getIntValue("floor") == 1 && s(c, "theory_id").equals(s(t, "theory_id")))) {
                cats.add(tree(c, withPlans, null));
            }
            out.add(o("theory_id", s(t, "theory_id"), "name", s(t, "name"), "category", cats));
        }
        return out;
    }

    /**
     * A category as CategoryBean reads it: children, or at the leaves (with plans) lesson_plan_total
     * and lesson_plan. With a class, only lesson plans of its grade are kept.
     */
    private static JSONObject tree(JSONObject c, boolean withPlans, JSONObject cls) {
        JSONObject o = o("category_id", s(c, "category_id"), "theory_id", s(c, "theory_id"), "name", s(c, "name"),
                "parent", s(c, "parent"), "floor", s(c, "floor"));
        List<JSONObject> kids = db.where("categories", x -> s(c, "category_id").equals(s(x, "parent")));
        if (!kids.isEmpty()) {
            JSONArray children = new JSONArray();
            kids.forEach(k -> children.add(tree(k, withPlans, cls)));
            o.put("children", children);
        } else if (withPlans) {
            JSONArray plans = new JSONArray();
            for (JSONObject lp : db.where("lesson_plans", lp -> s(c, "category_id").equals(s(lp, "category_id")))) {
                if (cls == null || s(cls, "grade_name").isEmpty() || s(cls, "grade_name").equals(s(Model.bracket(lp), "grade_name"))) {
                    plans.add(Model.lessonPlan(lp, true));
                }
            }
            o.put("lesson_plan_total", plans.size());
            o.put("lesson_plan", plans);
        } else {
            o.put("children", new JSONArray());
        }
        return o;
    }

    /** Where a lesson plan sits in its course: plans before it, instead of it, and after it. */
    private static Object schedule(StubServer.Req r) {
        JSONObject lp = db.get("lesson_plans", "lesson_plan_id", r.p("lesson_plan_id"), "教案不存在");
        JSONObject course = db.floor(s(lp, "category_id"), 2);
        List<JSONObject> seq = db.where("lesson_plans", x -> course != null && db.under(s(x, "category_id"), s(course, "category_id")));
        seq.sort(Comparator.comparingDouble((JSONObject x) -> Model.bracket(x) == null ? 0 : Model.bracket(x).getDoubleValue("age_begin"))
                .thenComparing(x -> s(x, "lesson_plan_id")));
        int at = seq.indexOf(lp);
        JSONArray last = new JSONArray();
        JSONArray next = new JSONArray();
        JSONArray substitute = new JSONArray();
        for (int i = 0; i < seq.size(); i++) {
            JSONObject x = seq.get(i);
            JSONObject item = Db.pick(Model.lessonPlan(x, false), "lesson_plan_id", "title", "is_optional", "age_bracket");
            if (i == at) {
                continue;
            }
            if (s(x, "category_id").equals(s(lp, "category_id")) && s(x, "age_bracket_id").equals(s(lp, "age_bracket_id"))) {
                substitute.add(item);
            } else if (i < at) {
                last.add(item);
            } else {
                next.add(item);
            }
        }
        return ok(o("last", last, "substitute", substitute, "next", next));
    }
}
