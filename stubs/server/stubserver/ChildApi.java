/*
 * register() binds each path to a lambda or method reference under USER access; handlers read
 * request parameters, look rows up in the shared db tables and wrap their answer with ok(), while
 * bad() aborts with a message. The routes exist only once register() has run. Updates change the
 * held rows in place: a child's fields, critical_children, evaluation_records and time_records.
 * Most figures derive from the latest evaluation record per child and question, whose 0-5 score is
 * scaled by 20 to 0-100. Time windows are half-open [start, end) spans in seconds, built by span()
 * and tested by in().
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.Db.o;
import static stubserver.Model.s;
import static stubserver.StubServer.Access.USER;
import static stubserver.StubServer.bad;
import static stubserver.StubServer.db;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

/**
 * Stub server: a child's records (profile, relatives, critical periods, evaluations, syllabus and
 * growth analysis, time records) and the class and teacher statistics, all worked out from the
 * rows the server holds.
 */
final class ChildApi {

    private ChildApi() {
    }

    static void register() {
        route("/v1/child/info", USER, r -> ok(Model.student(Model.child(r.p("child_id")))));
        route("/v1/child/detail", USER, r -> {
            JSONObject c = Model.child(r.p("child_id"));
            JSONArray parents = new JSONArray();
            for (JSONObject p : db.where("relatives", p -> s(c, "child_id").equals(s(p, "child_id")))) {
                parents.add(Db.pick(p, "role_name", "name", "cellphone"));
            }
            return ok(o("parent_list", parents, "info", Model.student(c)));
        });
        route("/v1/child/updateChild", USER, r -> {
            JSONObject c = Model.child(r.p("child_id"));
            if (r.params.containsKey("nickname")) {
                if (r.p("nickname").isEmpty()) {
                    throw bad("昵称不能为空");
                }
                c.put("nickname", r.p("nickname"));
            }
            if (r.params.containsKey("name") && !r.p("name").isEmpty()) {
                c.put("name", r.p("name"));
            }
            StubServer.Upload head = r.file("child_head");
            if (head != null) {
                c.put("head", db.saveUpload(head, "2").getString("url"));
            }
            return ok(Model.student(c));
        });
        route("/v1/child/criticalList", USER, r -> {
            String id = Model.child(r.p("child_id")).getString("child_id");
            JSONArray out = new JSONArray();
            for (JSONObject cp : db.t("critical_periods")) {
                if (inPeriod(s(cp, "critical_period_id"), id)) {
                    out.add(critical(cp));
                }
            }
            return ok(out);
        });

        route("/v1/critical/getlist", USER, r -> {
            List<JSONObject> kids = Model.children(Model.classId(r));
            JSONArray out = new JSONArray();
            for (JSONObject cp : db.t("critical_periods")) {
                JSONObject o = critical(cp);
                o.put("child_id", Db.arr(kids.stream().map(k -> s(k, "child_id"))
                        .filter(k -> inPeriod(s(cp, "critical_period_id"), k)).collect(Collectors.toList())));
                out.add(o);
            }
            return ok(out);
        });
        route("/v1/critical/detail", USER, r -> {
            JSONObject cp = db.get("critical_periods", "critical_period_id", r.p("critical_period_id"), "敏感期不存在");
            JSONObject b = db.find("age_brackets", "age_bracket_id", s(cp, "age_bracket_id"));
            JSONArray in = new JSONArray();
            JSONArray exceed = new JSONArray();
            JSONArray below = new JSONArray();
            // The children entered in the period, grouped by their age against the period's ages.
            for (JSONObject c : Model.children(Model.classId(r))) {
                if (!inPeriod(s(cp, "critical_period_id"), s(c, "child_id"))) {
                    continue;
                }
                JSONObject st = Model.student(c);
                double age = Model.ageYears(c.getLongValue("birthday"));
                if (b != null && age >= b.getDoubleValue("age_end")) {
                    exceed.add(st);
                } else if (b != null && age < b.getDoubleValue("age_begin")) {
                    below.add(st);
                } else {
                    in.add(st);
                }
            }
            JSONObject o = critical(cp);
            o.put("child_list", o("in_period", in, "exceed_period", exceed, "below_period", below));
            return ok(o);
        });
        route("/v1/critical/modify", USER, r -> {
            JSONObject cp = db.get("critical_periods", "critical_period_id", r.p("critical_period_id"), "敏感期不存在");
            JSONArray data = JSON.parseArray(r.has("data") ? r.p("data") : "[]");
            for (Object x : data) {
                JSONObject d = (JSONObject) x;
                String child = s(Model.child(s(d, "child_id")), "child_id");
                db.t("critical_children").removeIf(cc -> s(cc, "child_id").equals(child)
                        && s(cc, "critical_period_id").equals(s(cp, "critical_period_id")));
                if ("1".equals(s(d, "status"))) {
                    db.t("critical_children").add(o("critical_period_id", s(cp, "critical_period_id"), "child_id", child,
                            "teacher_id", r.tid(), "add_time", Db.now()));
                }
            }
            return ok(true);
        });

        route("/v1/evaluation/category", USER, r -> {
            List<String> kids = r.has("child_id") ? List.of(s(Model.child(r.p("child_id")), "child_id")) : childIds(Model.classId(r));
            JSONArray out = new JSONArray();
            for (JSONObject c : evaluationRoots()) {
                List<JSONObject> qs = questions(s(c, "category_id"));
                long done = qs.stream().filter(q -> kids.stream().allMatch(k -> latest(k, s(q, "question_id")) != null)).count();
                JSONArray sons = new JSONArray();
                for (JSONObject x : db.where("categories", x -> x != c && db.under(s(x, "category_id"), s(c, "category_id")))) {
                    sons.add(Db.pick(x, "floor", "parent", "category_id", "combi", "name"));
                }
                out.add(o("category_id", s(c, "category_id"), "combi", s(c, "combi"), "name", s(c, "name"),
                        "progress", qs.isEmpty() ? 0 : done * 100 / qs.size(), "son_list", sons));
            }
            return ok(out);
        });
        route("/v1/evaluation/question", USER, r -> {
            List<String> kids = childIds(Model.classId(r));
            JSONArray out = new JSONArray();
            for (JSONObject q : questions(r.p("category_id"))) {
                JSONObject o = question(q);
                List<String> pass = new ArrayList<>();
                List<String> nopass = new ArrayList<>();
                List<String> unfinish = new ArrayList<>();
                for (String k : kids) {
                    JSONObject rec = latest(k, s(q, "question_id"));
                    (rec == null || rec.getIntValue("score") == 0 ? unfinish : rec.getIntValue("score") >= 3 ? pass : nopass).add(k);
                }
                o.put("progress", o("nopass", Db.arr(nopass), "pass", Db.arr(pass), "unfinish", Db.arr(unfinish)));
                out.add(o);
            }
            return ok(out);
        });
        route("/v1/Evaluation/questionbychild", USER, r -> {
            JSONObject c = Model.child(r.p("child_id"));
            double age = Model.ageYears(c.getLongValue("birthday"));
            JSONArray out = new JSONArray();
            for (JSONObject q : questions(r.p("category_id"))) {
                JSONObject o = question(q);
                JSONObject rec = latest(s(c, "child_id"), s(q, "question_id"));
                JSONObject b = db.find("age_brackets", "age_bracket_id", s(q, "age_bracket_id"));
                o.put("beyond", b != null && b.getDoubleValue("age_begin") > age ? "1" : "0");
                o.put("score", rec == null ? 0 : rec.getIntValue("score"));
                out.add(o);
            }
            return ok(out);
        });
        route("/v1/evaluation/recordset", USER, r -> {
            String q = s(db.get("questions", "question_id", r.p("question_id"), "题目不存在"), "question_id");
            JSONArray pass = new JSONArray();
            JSONArray nopass = new JSONArray();
            JSONArray unfinish = new JSONArray();
            for (JSONObject c : Model.children(Model.classId(r))) {
                JSONObject rec = latest(s(c, "child_id"), q);
                JSONObject row = scoreRow(c, rec);
                (rec == null || rec.getIntValue("score") == 0 ? unfinish : rec.getIntValue("score") >= 3 ? pass : nopass).add(row);
            }
            return ok(o("unfinish", unfinish, "nopass", nopass, "pass", pass));
        });
        route("/v1/evaluation/recordsetbychild", USER, r -> {
            JSONObject c = Model.child(r.p("child_id"));
            List<JSONObject> recs = db.where("evaluation_records", e -> s(e, "child_id").equals(s(c, "child_id"))
                    && s(e, "question_id").equals(r.p("question_id")));
            JSONArray out = new JSONArray();
            for (JSONObject rec : Db.before(recs, "operater_time", 0, 0)) {
                out.add(scoreRow(c, rec));
            }
            if (out.isEmpty()) {
                out.add(scoreRow(c, null));
            }
            return ok(out);
        });
        route("/v1/evaluation/submit", USER, r -> {
            db.get("questions", "question_id", r.p("question_id"), "题目不存在");
            JSONArray data = JSON.parseArray(r.has("data") ? r.p("data") : "[]");
            if (data.isEmpty()) {
                throw bad("没有要提交的评测结果");
            }
            for (Object x : data) {
                JSONObject d = (JSONObject) x;
                int score = d.getIntValue("score");
                if (score < 0 || score > 5) {
                    throw bad("分数不正确");
                }
                db.t("evaluation_records").add(o("question_id", r.p("question_id"), "child_id", s(Model.child(s(d, "child_id")), "child_id"),
                        "score", score, "operater_id", r.tid(), "operater_time", Db.now()));
            }
            return ok(true);
        });
        route("/v1/evaluation/report", USER, r -> {
            JSONObject c = Model.child(r.p("child_id"));
            String id = s(c, "child_id");
            List<JSONObject> parts = r.has("category_id")
                    ? db.where("categories", x -> !s(x, "category_id").equals(r.p("category_id")) && db.under(s(x, "category_id"), r.p("category_id")))
                    : evaluationRoots();
            JSONArray report = new JSONArray();
            for (JSONObject x : parts) {
                report.add(o("category_id", s(x, "category_id"), "combi", s(x, "combi"), "name", s(x, "name"), "score", score(id, s(x, "category_id"))));
            }
            if (r.has("category_id")) {
                JSONObject top = db.get("categories", "category_id", r.p("category_id"), "分类不存在");
                report.add(0, o("category_id", s(top, "category_id"), "combi", s(top, "combi"), "name", s(top, "name"), "score", score(id, s(top, "category_id"))));
            }
            return ok(o("report", report, "info", Model.student(c), "tally", tally(id)));
        });

        route("/v1/Analysis/getTermCode", USER, r -> ok(getTermCodes()));
        route("/v1/Analysis/getSyllabus", USER, r -> {
            JSONObject c = Model.child(r.p("child_id"));
            JSONArray out = new JSONArray();
            for (JSONObject cat : roots(r)) {
                out.add(syllabus(c, cat, r.i("term_code", 0)));
            }
            return ok(out);
        });
        route("/v1/Analysis/getSyllabusByCategory", USER, r -> {
            JSONObject c = Model.child(r.p("child_id"));
            JSONObject cat = db.get("categories", "category_id", r.p("course_category_id"), "分类不存在");
            JSONObject o = syllabus(c, cat, r.i("term_code", 0));
            JSONArray sub = new JSONArray();
            for (JSONObject x : db.where("categories", x -> s(x, "parent").equals(s(cat, "category_id")))) {
                sub.add(syllabus(c, x, r.i("term_code", 0)));
            }
            o.put("subcat", sub);
            return ok(o);
        });
        route("/v1/Analysis/getStandardByCategory", USER, r -> {
            JSONObject c = Model.child(r.p("child_id"));
            JSONObject cat = db.get("categories", "category_id", r.p("course_category_id"), "分类不存在");
            return ok(o("day", standards(c, cat, false), "month", standards(c, cat, true)));
        });
        route("/v1/Analysis/getGrowingAnalysis", USER, r -> ok(growing(r, Model.child(r.p("child_id")))));
        route("/v1/Analysis/getGrowing", USER, r -> {
            JSONObject g = growing(r, Model.child(r.p("child_id")));
            return ok(o("ability", abilities(r, s(Model.child(r.p("child_id")), "child_id")), "observation", g.get("observation"),
                    "activity", g.get("activity")));
        });
        route("/v1/Ability/getAnalysisData", USER, r -> {
            JSONObject g = growing(r, Model.child(r.p("child_id")));
            return ok(o("ability", abilities(r, s(Model.child(r.p("child_id")), "child_id")), "observation", g.get("observation"),
                    "activity", g.get("activity")));
        });
        route("/v1/Ability/getSpecificData", USER, ChildApi::specific);
        route("/v1/Ability/getSummarizeData", USER, ChildApi::summarize);
        route("/v1/growreport/list", USER, r -> {
            String id = s(Model.child(r.p("child_id")), "child_id");
            List<JSONObject> rows = db.where("moments", m -> "101002".equals(s(m, "method")) && id.equals(s(m, "child_id"))
                    && m.getIntValue("revoke") == 0);
            JSONArray out = new JSONArray();
            for (JSONObject m : Db.page(Db.before(rows, "add_time", 0, 0), r.i("page", 1), r.i("page_size", 10))) {
                JSONObject body = m.getJSONObject("body");
                JSONObject t = db.find("teachers", "teacher_id", s(m, "publisher_id"));
                out.add(o("teacher_name", s(t, "name"), "teacher_head", s(t, "head"), "cover", s(body, "cover"),
                        "title", s(body, "title"), "comment", s(body, "comment"), "update_time", s(m, "add_time"), "url", s(body, "url")));
            }
            return ok(out);
        });

        route("/v1/timerecord/list", USER, r -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : Model.children(Model.classId(r))) {
                List<JSONObject> recs = records(s(c, "child_id"), null);
                out.add(o("child", Db.pick(c, "child_id", "name", "head", "gender", "nickname"),
                        "minute", recs.stream().mapToInt(x -> x.getIntValue("minute")).sum(), "count", recs.size()));
            }
            return ok(out);
        });
        route("/v1/timerecord/recordlist", USER, r -> {
            JSONObject c = Model.child(r.p("child_id"));
            String kw = r.p("keywords");
            JSONArray detail = new JSONArray();
            for (JSONObject lp : db.t("lesson_plans")) {
                JSONObject b = Model.bracket(lp);
                if ((!kw.isEmpty() && !s(lp, "title").contains(kw))
                        || (r.has("category_id") && !db.under(s(lp, "category_id"), r.p("category_id")))
                        || ("1".equals(r.p("has_observation")) && !"1".equals(s(lp, "has_observation")))
                        || (b != null && r.has("age_end") && b.getDoubleValue("age_begin") >= num(r.p("age_end")))
                        || (b != null && r.has("age_begin") && b.getDoubleValue("age_end") <= num(r.p("age_begin")))) {
                    continue;
                }
                List<JSONObject> recs = records(s(c, "child_id"), s(lp, "lesson_plan_id"));
                detail.add(o("lesson_plan_id", s(lp, "lesson_plan_id"), "title", s(lp, "title"),
                        "minute", String.valueOf(recs.stream().mapToInt(x -> x.getIntValue("minute")).sum()),
                        "process_photo", lp.getJSONArray("process_photo")));
            }
            return ok(o("child", Db.pick(c, "child_id", "head", "nickname", "name"), "detail", detail));
        });
        route("/v1/timerecord/add", USER, r -> {
            JSONObject c = Model.child(r.p("child_id"));
            db.get("lesson_plans", "lesson_plan_id", r.p("lesson_plan_id"), "教案不存在");
            int minute = r.i("minute", 0);
            if (minute <= 0) {
                throw bad("请输入时长");
            }
            String id = db.nextId("time_records", "time_record_id");
            db.t("time_records").add(o("time_record_id", id, "child_id", s(c, "child_id"), "lesson_plan_id", r.p("lesson_plan_id"),
                    "minute", minute, "add_time", Db.now(), "operater_id", r.tid()));
            return ok(id);
        });
        route("/v1/timerecord/recorddetail", USER, r -> {
            JSONObject c = Model.child(r.p("child_id"));
            JSONObject lp = db.get("lesson_plans", "lesson_plan_id", r.p("lesson_plan_id"), "教案不存在");
            List<JSONObject> recs = records(s(c, "child_id"), s(lp, "lesson_plan_id"));
            JSONArray detail = new JSONArray();
            for (JSONObject x : Db.before(recs, "add_time", 0, 0)) {
                JSONObject d = Db.pick(x, "time_record_id", "child_id", "lesson_plan_id", "minute", "add_time");
                d.put("operater_time", s(x, "add_time"));
                d.put("operater_name", Model.teacherName(s(x, "operater_id")));
                detail.add(d);
            }
            int sum = recs.stream().mapToInt(x -> x.getIntValue("minute")).sum();
            return ok(o("detail", detail, "child", Model.student(c), "lesson_plan", Db.pick(lp, "lesson_plan_id", "title"),
                    "count", recs.size(), "sum", sum, "avg", recs.isEmpty() ? 0 : sum / recs.size()));
        });
        route("/v1/timerecord/delete", USER, r -> {
            JSONObject x = db.get("time_records", "time_record_id", r.p("time_record_id"), "记录不存在");
            db.t("time_records").remove(x);
            return ok(true);
        });

        route("/v1/statistics/teacher", USER, r -> ok(weeks(r, true)));
        route("/v1/statistics/class", USER, r -> ok(weeks(r, false)));
        route("/v1/statistics/analysis", USER, ChildApi::lessonAnalysis);
        route("/v1/class/dataStatistics", USER, r -> {
            long[] span = span(r.i("type", 1));
            String classId = Model.classId(r);
            long shows = Model.classPlans(classId).stream().filter(tp -> tp.getIntValue("is_show") == 1 && in(tp.getLongValue("show_time"), span)).count();
            long notes = NoteApi.classNotes(classId).stream().filter(n -> in(n.getLongValue("add_time"), span)).count();
            return ok(o("show_cnt", shows, "msg_cnt", notes, "min_time", span[0], "max_time", span[1] - 1));
        });
    }

    // ---------------------------------------------------------------- critical periods

    private static boolean inPeriod(String periodId, String childId) {
        return db.t("critical_children").stream().anyMatch(cc -> s(cc, "critical_period_id").equals(periodId) && s(cc, "child_id").equals(childId));
    }

    private static JSONObject critical(JSONObject cp) {
        JSONObject b = db.find("age_brackets", "age_bracket_id", s(cp, "age_bracket_id"));
        JSONObject o = Db.pick(cp, "critical_period_id", "name", "category_id", "category_name", "age_bracket_id",
                "miss_expression", "entered_expression", "proposal", "add_time");
        // "3岁到4岁": the app reads the bounds on either side of "到".
        o.put("age_bracket", b == null ? "" : years(b.getDoubleValue("age_begin")) + "岁到" + years(b.getDoubleValue("age_end")) + "岁");
        return o;
    }

    private static String years(double age) {
        return age == Math.floor(age) ? String.valueOf((long) age) : String.valueOf(age);
    }

    // ---------------------------------------------------------------- evaluations

    private static List<String> childIds(String classId) {
        return Model.children(classId).stream().map(c -> s(c, "child_id")).collect(Collectors.toList());
    }

    /** Floor-1 categories of the theory of the class (of the child when one is named). */
    private static List<JSONObject> roots(StubServer.Req r) {
        String classId = r.has("child_id") ? s(Model.child(r.p("child_id")), "class_id") : Model.classId(r);
        JSONObject c = db.find("classes", "class_id", classId);
        String theory = c == null || s(c, "theory_id").isEmpty() ? s(db.seed.getJSONObject("garden"), "theory_id") : s(c, "theory_id");
        return db.where("categories", x -> x.getIntValue("floor") == 1 && theory.equals(s(x, "theory_id")));
    }

    /**
     * The top categories of the evaluation tree (the config's evaluation_theory_id), the same for every class:
     * the app draws its second level with icons known by name (EvalutationCatDetailsActivity.iconWraperMapping).
     */
    private static List<JSONObject> evaluationRoots() {
        String theory = s(db.seed.getJSONObject("config"), "evaluation_theory_id");
        return db.where("categories", x -> x.getIntValue("floor") == 1 && theory.equals(s(x, "theory_id")));
    }

    private static List<JSONObject> questions(String categoryId) {
        return db.where("questions", q -> db.under(s(q, "category_id"), categoryId));
    }

    private static JSONObject question(JSONObject q) {
        return Db.pick(q, "question_id", "question", "explain", "age_bracket_id", "theory_id", "category_id");
    }

    private static JSONObject latest(String childId, String questionId) {
        JSONObject best = null;
        for (JSONObject e : db.t("evaluation_records")) {
            if (s(e, "child_id").equals(childId) && s(e, "question_id").equals(questionId)
                    && (best == null || e.getLongValue("operater_time") >= best.getLongValue("operater_time"))) {
                best = e;
            }
        }
        return best;
    }

    private static JSONObject scoreRow(JSONObject c, JSONObject rec) {
        return o("child_id", s(c, "child_id"), "name", s(c, "name"), "nickname", s(c, "nickname"), "gender", c.getIntValue("gender"),
                "head", s(c, "head"), "score", rec == null ? 0 : rec.getIntValue("score"),
                "operater_name", rec == null ? "" : Model.teacherName(s(rec, "operater_id")),
                "operater_time", rec == null ? 0 : rec.getLongValue("operater_time"));
    }

    /** A child's score (0-100) in a category: the mean of the latest scores (0-5) of its questions. */
    static int score(String childId, String categoryId) {
        int sum = 0;
        int n = 0;
        for (JSONObject q : questions(categoryId)) {
            JSONObject rec = latest(childId, s(q, "question_id"));
            if (rec != null) {
                sum += rec.getIntValue("score");
                n++;
            }
        }
        return n == 0 ? 0 : sum * 20 / n;
    }

    private static JSONObject tally(String childId) {
        long notes = db.t("notes").stream().filter(n -> n.getIntValue("is_publish") == 1 && Db.strings(n.get("child")).contains(childId)).count();
        long recs = db.t("evaluation_records").stream().filter(e -> s(e, "child_id").equals(childId)).count();
        long reports = db.t("moments").stream().filter(m -> "101002".equals(s(m, "method")) && s(m, "child_id").equals(childId)
                && m.getIntValue("revoke") == 0).count();
        return o("observe", notes, "recordset", recs, "report", reports);
    }

    // ---------------------------------------------------------------- syllabus and growth

    private static boolean shownFor(String lessonPlanId, String childId) {
        return db.t("teach_plans").stream().anyMatch(tp -> s(tp, "lesson_plan_id").equals(lessonPlanId) && tp.getIntValue("is_show") == 1
                && Model.planChildren(tp).contains(childId));
    }

    /** How much of a category's lesson plans (of a term; the child's when 0) the child has been shown, in percent. */
    private static JSONObject syllabus(JSONObject child, JSONObject cat, int termCode) {
        int term = termCode > 0 ? termCode : Model.termCode(child.getLongValue("birthday"));
        JSONObject t = Model.term(term);
        List<JSONObject> lps = db.where("lesson_plans", lp -> db.under(s(lp, "category_id"), s(cat, "category_id")) && Model.inTerm(lp, t));
        long shown = lps.stream().filter(lp -> shownFor(s(lp, "lesson_plan_id"), s(child, "child_id"))).count();
        return o("course_category_id", s(cat, "category_id"), "course_category_name", s(cat, "name"), "term_code", term,
                "syllabus", lps.isEmpty() ? 0 : shown * 100 / lps.size());
    }

    /** Per day (last 7 days) or month (last 6 months): the child's plans of a category and those whose standards were met. */
    private static JSONObject standards(JSONObject child, JSONObject cat, boolean months) {
        JSONObject o = o("name", s(cat, "name"), "standard", standardList(child, cat, months));
        JSONArray sub = new JSONArray();
        for (JSONObject x : db.where("categories", x -> s(x, "parent").equals(s(cat, "category_id")))) {
            sub.add(o("name", s(x, "name"), "standard", standardList(child, x, months)));
        }
        o.put("subcat", sub);
        return o;
    }

    /** The standards of a category, or with a null one of all the child's plans (the growth page's line). */
    private static JSONArray standardList(JSONObject child, JSONObject cat, boolean months) {
        JSONArray out = new JSONArray();
        LocalDate today = LocalDate.now(Db.ZONE);
        for (int i = months ? 5 : 6; i >= 0; i--) {
            LocalDate from = months ? today.withDayOfMonth(1).minusMonths(i) : today.minusDays(i);
            long[] span = {Db.dayStart(from), Db.dayStart(months ? from.plusMonths(1) : from.plusDays(1))};
            List<JSONObject> tps = db.where("teach_plans", tp -> tp.getIntValue("is_add") == 1 && in(tp.getLongValue("execute_time"), span)
                    && Model.planChildren(tp).contains(s(child, "child_id"))
                    && (cat == null || db.under(s(Model.lp(s(tp, "lesson_plan_id")), "category_id"), s(cat, "category_id"))));
            long met = tps.stream().filter(tp -> Model.standardNum(s(tp, "lesson_plan_id"), List.of(s(child, "child_id"))) > 0).count();
            out.add(o("title", months ? from.getMonthValue() + "月" : from.getMonthValue() + "." + from.getDayOfMonth(),
                    "percentum", tps.isEmpty() ? 0 : met * 100 / tps.size(), "course_category_id", s(cat, "category_id"),
                    "course_category_total", tps.size(), "course_category_total_standard", met, "date_time", span[0]));
        }
        return out;
    }

    /** The age brackets: value and term_code. */
    private static JSONArray getTermCodes() {
        JSONArray out = new JSONArray();
        for (JSONObject t : db.t("term_codes")) {
            out.add(Db.pick(t, "value", "term_code"));
        }
        return out;
    }

    /** GrowingDetail: ages, scores, course schedule, syllabus, notes and activities of last week and month. */
    private static JSONObject growing(StubServer.Req r, JSONObject c) {
        String id = s(c, "child_id");
        JSONArray courseSchedule = new JSONArray();
        JSONArray syllabus = new JSONArray();
        long total = 0;
        for (JSONObject cat : roots(r)) {
            int sc = score(id, s(cat, "category_id"));
            courseSchedule.add(o("course_category_id", s(cat, "category_id"), "course_category_name", s(cat, "name"), "score", sc,
                    "norm_score", (int) (Model.ageYears(c.getLongValue("birthday")) * 100 / 7)));
            JSONObject sy = syllabus(c, cat, 0);
            syllabus.add(sy);
            total += sy.getLongValue("syllabus");
        }
        JSONArray scores = new JSONArray();
        // One bracket per year of age 0-7 on score()'s 0-100 scale: the chart reads the scores of ages 1, 2 and 7.
        for (int age = 0; age < 7; age++) {
            scores.add(o("min", (double) age, "max", age + 1.0, "min_score", age * 100 / 7, "max_score", (age + 1) * 100 / 7));
        }
        long[] week = span(1);
        long[] month = {Db.dayStart(LocalDate.now(Db.ZONE).withDayOfMonth(1).minusMonths(1)), Db.dayStart(LocalDate.now(Db.ZONE).withDayOfMonth(1))};
        return o("child_info", o("term_code", Model.termCode(c.getLongValue("birthday")), "admission_date", c.getLongValue("admission_date"),
                        "age", String.format("%.1f", Model.ageYears(c.getLongValue("birthday")))),
                "term_codes", getTermCodes(), "course_scores", scores, "course_schedule", courseSchedule, "syllabus", syllabus,
                "syllabus_total", syllabus.isEmpty() ? 0 : total / syllabus.size(),
                "observation", o("last_week", observation(c, week), "last_month", observation(c, month)),
                "standard", standardList(c, null, true),
                "activity", o("last_week", activity(r, c, week), "last_month", activity(r, c, month)));
    }

    private static JSONObject observation(JSONObject c, long[] span) {
        String id = s(c, "child_id");
        long len = span[1] - span[0];
        long[] before = {span[0] - len, span[0]};
        List<JSONObject> now = notesOf(id, span);
        List<JSONObject> prev = notesOf(id, before);
        long ob = now.stream().filter(n -> !n.getJSONArray("observation_data").isEmpty()).count();
        long obPrev = prev.stream().filter(n -> !n.getJSONArray("observation_data").isEmpty()).count();
        return o("title", Db.fmt(span[0], "M.d") + "-" + Db.fmt(span[1] - 1, "M.d"), "child_id", id, "date_time", span[0],
                "start_time", span[0], "end_time", span[1], "note_total", now.size(), "note_increase", now.size() - prev.size(),
                "note_ob_total", ob, "note_ob_increase", ob - obPrev, "standard_total", metIn(id, span),
                "standard_increase", metIn(id, span) - metIn(id, before));
    }

    private static List<JSONObject> notesOf(String childId, long[] span) {
        return db.where("notes", n -> n.getIntValue("is_publish") == 1 && Db.strings(n.get("child")).contains(childId) && in(n.getLongValue("add_time"), span));
    }

    private static long metIn(String childId, long[] span) {
        return notesOf(childId, span).stream().filter(n -> Model.standardNum(s(n, "lesson_plan_id"), List.of(childId)) > 0).count();
    }

    /** Share (percent) of each root category among the child's plans of a span. */
    private static JSONArray activity(StubServer.Req r, JSONObject c, long[] span) {
        List<JSONObject> tps = db.where("teach_plans", tp -> tp.getIntValue("is_add") == 1 && in(tp.getLongValue("execute_time"), span)
                && Model.planChildren(tp).contains(s(c, "child_id")));
        JSONArray out = new JSONArray();
        for (JSONObject cat : roots(r)) {
            long n = tps.stream().filter(tp -> db.under(s(Model.lp(s(tp, "lesson_plan_id")), "category_id"), s(cat, "category_id"))).count();
            out.add(o("course_category_id", s(cat, "category_id"), "course_category_name", s(cat, "name"),
                    "percentum", tps.isEmpty() ? 0 : n * 100 / tps.size(), "start_time", span[0], "end_time", span[1]));
        }
        return out;
    }

    private static JSONArray abilities(StubServer.Req r, String childId) {
        JSONArray out = new JSONArray();
        for (JSONObject cat : roots(r)) {
            JSONArray scores = new JSONArray();
            for (JSONObject x : db.where("categories", x -> s(x, "parent").equals(s(cat, "category_id")))) {
                scores.add(o("name", s(x, "name"), "value", score(childId, s(x, "category_id"))));
            }
            out.add(o("ability_category_id", s(cat, "category_id"), "ability_category_name", s(cat, "name"),
                    "score", score(childId, s(cat, "category_id")), "scores", scores));
        }
        return out;
    }

    /** GrowthSecondData: the best part of an ability and its parts done, in progress and to do. */
    private static Object specific(StubServer.Req r) {
        String id = s(Model.child(r.p("child_id")), "child_id");
        String catId = r.has("ability_category_id") ? r.p("ability_category_id") : r.p("category_id");
        List<JSONObject> parts = db.where("categories", x -> s(x, "parent").equals(catId));
        JSONArray improved = new JSONArray();
        JSONArray improving = new JSONArray();
        JSONArray todo = new JSONArray();
        JSONObject top = null;
        for (JSONObject x : parts) {
            int sc = score(id, s(x, "category_id"));
            JSONObject imp = o("ability_category_id", s(x, "category_id"), "ability_category_name", s(x, "name"),
                    "contemporary_score", 60, "score", String.valueOf(sc), "percentage", sc);
            (sc >= 60 ? improved : sc > 0 ? improving : todo).add(imp);
            if (top == null || sc > top.getIntValue("percentage")) {
                top = imp;
            }
        }
        JSONObject t = top == null ? o() : o("ability_category_id", top.get("ability_category_id"), "ability_category_name",
                top.get("ability_category_name"), "score", top.get("score"), "score_text", top.get("score") + "分",
                "percentage", top.get("percentage"), "update_time", Db.now());
        return ok(o("top", t, "categories", o("improved", improved, "improving", improving, "todo", todo)));
    }

    /** GrowthThirdData: an ability's monthly score over the last year and its questions by age. */
    private static Object summarize(StubServer.Req r) {
        String id = s(Model.child(r.p("child_id")), "child_id");
        String catId = r.has("ability_category_id") ? r.p("ability_category_id") : r.p("category_id");
        JSONObject cat = db.get("categories", "category_id", catId, "分类不存在");
        JSONObject year = new JSONObject(true);
        LocalDate first = LocalDate.now(Db.ZONE).withDayOfMonth(1);
        for (int i = 11; i >= 0; i--) {
            long end = Db.dayStart(first.minusMonths(i).plusMonths(1));
            int sum = 0;
            int n = 0;
            for (JSONObject q : questions(catId)) {
                JSONObject best = null;
                for (JSONObject e : db.t("evaluation_records")) {
                    if (s(e, "child_id").equals(id) && s(e, "question_id").equals(s(q, "question_id")) && e.getLongValue("operater_time") < end
                            && (best == null || e.getLongValue("operater_time") >= best.getLongValue("operater_time"))) {
                        best = e;
                    }
                }
                if (best != null) {
                    sum += best.getIntValue("score");
                    n++;
                }
            }
            year.put(first.minusMonths(i).toString().substring(0, 7), n == 0 ? 0 : sum * 20 / n);
        }
        Map<String, JSONArray> byAge = new LinkedHashMap<>();
        for (JSONObject q : questions(catId)) {
            JSONObject b = db.find("age_brackets", "age_bracket_id", s(q, "age_bracket_id"));
            JSONObject rec = latest(id, s(q, "question_id"));
            byAge.computeIfAbsent(s(b, "name") + "|" + s(b, "age_begin"), k -> new JSONArray())
                    .add(o("ability_name", s(q, "question"), "is_standard", rec != null && rec.getIntValue("score") >= 3 ? 1 : 0));
        }
        JSONArray abilities = new JSONArray();
        byAge.forEach((k, v) -> abilities.add(o("age_name", k.split("\\|")[0], "age_begin", k.split("\\|", -1)[1], "ability", v)));
        int sc = score(id, catId);
        return ok(o("top", o("ability_category_id", catId, "ability_category_name", s(cat, "name"), "score", String.valueOf(sc),
                "score_text", sc + "分", "percentage", sc, "update_time", Db.now()), "one_year_data", year, "abilities", abilities));
    }

    // ---------------------------------------------------------------- time records and statistics

    private static List<JSONObject> records(String childId, String lessonPlanId) {
        return db.where("time_records", x -> s(x, "child_id").equals(childId) && (lessonPlanId == null || s(x, "lesson_plan_id").equals(lessonPlanId)));
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean in(long t, long[] span) {
        return t >= span[0] && t < span[1];
    }

    /** 1 last week, 2 this week, 3 this month: [start, end) in seconds. */
    static long[] span(int type) {
        LocalDate today = LocalDate.now(Db.ZONE);
        LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
        switch (type) {
            case 2:
                return new long[]{Db.dayStart(monday), Db.dayStart(monday.plusDays(7))};
            case 3:
                return new long[]{Db.dayStart(today.withDayOfMonth(1)), Db.dayStart(today.withDayOfMonth(1).plusMonths(1))};
            default:
                return new long[]{Db.dayStart(monday.minusDays(7)), Db.dayStart(monday)};
        }
    }

    /** Last week, this week, this month of the class (or of the teacher in it): notes, plans shown, standards met. */
    private static JSONObject weeks(StubServer.Req r, boolean teacherOnly) {
        String classId = Model.classId(r);
        JSONObject out = new JSONObject(true);
        String[] keys = {"last_week", "this_week", "this_month"};
        for (int i = 0; i < 3; i++) {
            long[] span = span(i + 1);
            Predicate<JSONObject> mine = x -> !teacherOnly || r.tid().equals(s(x, "teacher_id")) || r.tid().equals(s(x, "show_teacher_id"));
            List<JSONObject> notes = NoteApi.classNotes(classId).stream().filter(n -> in(n.getLongValue("add_time"), span))
                    .filter(n -> !teacherOnly || r.tid().equals(s(n, "teacher_id"))).collect(Collectors.toList());
            List<JSONObject> plans = Model.classPlans(classId).stream().filter(tp -> tp.getIntValue("is_add") == 1
                    && in(tp.getLongValue("execute_time"), span)).filter(mine).collect(Collectors.toList());
            long shown = plans.stream().filter(tp -> tp.getIntValue("is_show") == 1).count();
            long ob = notes.stream().filter(n -> !n.getJSONArray("observation_data").isEmpty()).count();
            long met = notes.stream().filter(n -> Model.standardNum(s(n, "lesson_plan_id"), Db.strings(n.get("child"))) > 0).count();
            int ratio = plans.isEmpty() ? 0 : (int) (shown * 100 / plans.size());
            out.put(keys[i], o("time_range", Db.fmt(span[0], "MM.dd") + "-" + Db.fmt(span[1] - 1, "MM.dd"),
                    "note_total", String.valueOf(notes.size()), "note_ob_total", String.valueOf(ob), "all_plan", plans.size(),
                    "show_plan_num", shown, "show_ratio", ratio, "mt_total", String.valueOf(shown),
                    "standard_total", String.valueOf(met), "ratio", ratio));
        }
        return out;
    }

    /** Per root category: how much of a term's lesson plans the class has been shown. */
    private static Object lessonAnalysis(StubServer.Req r) {
        String classId = Model.classId(r);
        int current = 1;
        List<JSONObject> kids = Model.children(classId);
        if (!kids.isEmpty()) {
            current = Model.termCode(kids.get(0).getLongValue("birthday"));
        }
        int term = r.i("term_code", 0) > 0 ? r.i("term_code", 0) : 0;
        JSONObject t = term > 0 ? Model.term(term) : null;
        JSONArray codes = new JSONArray();
        for (JSONObject x : db.t("term_codes")) {
            codes.add(o("term_code", x.getIntValue("term_code"), "range", s(x, "value")));
        }
        JSONArray data = new JSONArray();
        long allShown = 0;
        long all = 0;
        for (JSONObject cat : roots(r)) {
            long[] c = shownCount(classId, cat, t);
            JSONArray list = new JSONArray();
            for (JSONObject x : db.where("categories", x -> s(x, "parent").equals(s(cat, "category_id")))) {
                long[] cx = shownCount(classId, x, t);
                list.add(o("name", s(x, "name"), "ratio", cx[1] == 0 ? 0 : cx[0] * 100 / cx[1]));
            }
            // highest first: the app shows the first three as the top and the last three as the bottom
            list.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("ratio"), ((JSONObject) a).getLongValue("ratio")));
            data.add(o("category_id", s(cat, "category_id"), "category_name", s(cat, "name"), "ratio", c[1] == 0 ? 0 : c[0] * 100 / c[1], "list", list));
            allShown += c[0];
            all += c[1];
        }
        return ok(o("current_term_code", term > 0 ? term : current, "ratio", all == 0 ? 0 : allShown * 100 / all, "term_codes", codes, "data", data));
    }

    private static long[] shownCount(String classId, JSONObject cat, JSONObject term) {
        List<JSONObject> lps = db.where("lesson_plans", lp -> db.under(s(lp, "category_id"), s(cat, "category_id")) && Model.inTerm(lp, term));
        long shown = lps.stream().filter(lp -> Model.classPlans(classId).stream()
                .anyMatch(tp -> tp.getIntValue("is_show") == 1 && s(tp, "lesson_plan_id").equals(s(lp, "lesson_plan_id")))).count();
        return new long[]{shown, lps.size()};
    }
}
