package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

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
 * Stub server: observation notes and their files, the moments that published notes and reports
 * make in a child's feed, comments, messages, the photo album and the garden calendar.
 * <p>
 * Speech-to-text (note/vop) has no served package: a stand-in answers a fixed-format text made
 * from the recording's length and name.
 */
final class NoteApi {

    private NoteApi() {
    }

    static final String TEACHER = "20";
    static final String PARENT = "30";

    static void register() {
        route("/v1/note/upload", USER, r -> {
            if (r.uploads.isEmpty()) {
                throw bad("没有上传文件");
            }
            JSONArray ids = new JSONArray();
            for (StubServer.Upload u : r.uploads) {
                JSONObject res = db.saveUpload(u, null);
                res.put("duration", r.i("duration", 0));
                res.put("teacher_id", r.tid());
                if ("3".equals(res.getString("type"))) {
                    res.put("url", res.getString("url") + "?" + r.i("duration", 0));
                }
                ids.add(res.getString("resource_id"));
            }
            return ok(o("ok", 1, "ids", ids));
        });
        route("/v1/note/submit", USER, NoteApi::submit);
        route("/v1/note/list", USER, r -> {
            String child = r.p("child_id");
            Predicate<JSONObject> which = child.isEmpty() ? n -> r.tid().equals(s(n, "teacher_id"))
                    : n -> Db.strings(n.get("child")).contains(child) && (n.getIntValue("is_publish") == 1 || r.tid().equals(s(n, "teacher_id")));
            JSONArray out = new JSONArray();
            for (JSONObject n : Db.before(db.where("notes", which), "operater_time", r.l("max_time", 0), r.i("page_size", 20))) {
                JSONObject res = o("image", Db.strings(n.get("image")).size(), "audio", Db.strings(n.get("audio")).size(),
                        "video", Db.strings(n.get("video")).size());
                out.add(o("note", note(n), "child", noteChildren(n), "resource", res, "lesson_plan", noteLessonPlan(n)));
            }
            return ok(out);
        });
        route("/v1/note/detail", USER, r -> {
            JSONObject n = visibleNote(r);
            JSONObject res = o("image", resources(n, "image"), "audio", resources(n, "audio"), "video", resources(n, "video"));
            return ok(o("note", note(n), "child", noteChildren(n), "resource", res, "lesson_plan", noteLessonPlan(n),
                    "observation_data", n.getJSONArray("observation_data")));
        });
        route("/v1/note/delete", USER, r -> {
            JSONObject n = db.get("notes", "note_id", r.p("note_id"), "笔记不存在");
            if (!r.tid().equals(s(n, "teacher_id"))) {
                throw new StubServer.Fail(100403, "只能删除自己的笔记");
            }
            db.t("notes").remove(n);
            db.t("moments").removeIf(m -> s(n, "note_id").equals(s(m, "note_id")));
            return ok(true);
        });
        route("/v1/note/recommendlp", USER, r -> {
            JSONObject n = visibleNote(r);
            JSONObject lp = Model.lp(s(n, "lesson_plan_id"));
            List<JSONObject> kids = Model.students(Db.strings(n.get("child")));
            JSONArray out = new JSONArray();
            for (JSONObject x : db.t("lesson_plans")) {
                // After a note's lesson plan (none for a note without one): plans near it or of its children's terms.
                boolean near = lp != null && (s(x, "category_id").equals(s(lp, "category_id"))
                        || db.under(s(x, "category_id"), s(db.floor(s(lp, "category_id"), 2), "category_id"))
                        || kids.stream().anyMatch(k -> Model.inTerm(x, Model.term(k.getIntValue("term_code")))));
                if (near && x != lp) {
                    JSONObject o = Model.lessonPlan(x, false);
                    o.put("process_photo", x.getJSONArray("process_photo"));
                    o.put("status", "1");
                    out.add(o);
                }
            }
            return ok(Db.arr(out.stream().limit(5).collect(Collectors.toList())));
        });
        route("/v1/note/vop", USER, r -> {
            JSONObject res = db.find("resources", "resource_id", r.p("resource_id"));
            if (res == null || !"3".equals(s(res, "type"))) {
                return ok(o("status", -1, "text", ""));
            }
            // Stand-in transcription: no speech recognizer is served, so the text only tells the recording apart.
            return ok(o("status", 1, "text", "【语音转文字】录音" + res.getIntValue("duration") + "秒（" + res.getIntValue("size") + "字节，"
                    + s(res, "name") + "）"));
        });
        route("/v1/observation/getlist", USER, r -> {
            String lpId = r.p("lesson_plan_id");
            JSONObject n = r.has("note_id") ? db.find("notes", "note_id", r.p("note_id")) : null;
            List<String> chosen = new ArrayList<>();
            if (n != null) {
                for (Object x : n.getJSONArray("observation_data")) {
                    chosen.add(((JSONObject) x).getString("observation_item_id"));
                }
            }
            JSONArray out = new JSONArray();
            for (JSONObject ob : Model.observations(lpId)) {
                JSONArray options = new JSONArray();
                for (Object x : ob.getJSONArray("options")) {
                    JSONObject op = (JSONObject) x;
                    options.add(o("observation_item_id", s(op, "observation_item_id"), "item", s(op, "item"), "sort", s(op, "sort"),
                            "selected", chosen.contains(s(op, "observation_item_id"))));
                }
                out.add(o("observation_id", s(ob, "observation_id"), "observation", s(ob, "observation"), "options", options));
            }
            return ok(out);
        });

        route("/v1/message/list", USER, r -> {
            // A child's moments; without a child, the ones the teacher published (the teacher's own lists).
            Predicate<JSONObject> whose;
            if (r.has("child_id")) {
                String child = s(Model.child(r.p("child_id")), "child_id");
                whose = m -> child.equals(s(m, "child_id"));
            } else {
                whose = m -> r.tid().equals(s(m, "publisher_id"));
            }
            List<JSONObject> rows = db.where("moments", m -> whose.test(m) && m.getIntValue("revoke") == 0
                    && (!r.has("method") || r.p("method").equals(s(m, "method"))));
            JSONArray out = new JSONArray();
            for (JSONObject m : Db.page(Db.before(rows, "add_time", 0, 0), r.i("page", 1), r.i("page_size", 10))) {
                out.add(moment(m));
            }
            return ok(out);
        });
        route("/v1/message/detail", USER, r -> {
            JSONObject m = db.find("moments", "moment_id", r.p("moment_id"));
            if (m == null || m.getIntValue("revoke") == 1) {
                return ok(o("moment_id", r.p("moment_id"), "status", "-10"));
            }
            JSONObject o = moment(m);
            o.put("status", "10");
            return ok(o);
        });
        route("/v1/message/revoke", USER, r -> {
            JSONObject m = db.get("moments", "moment_id", r.p("moment_id"), "动态不存在");
            if (!r.tid().equals(s(m, "publisher_id"))) {
                throw new StubServer.Fail(100403, "只能撤回自己发布的动态");
            }
            m.put("revoke", 1);
            return ok(true);
        });
        route("/v1/message/statistics", USER, r -> {
            if (r.has("child_id")) {
                String c = s(Model.child(r.p("child_id")), "child_id");
                return ok(o("note", db.where("notes", n -> n.getIntValue("is_publish") == 1 && Db.strings(n.get("child")).contains(c)).size(),
                        "report", db.where("moments", m -> "101002".equals(s(m, "method")) && c.equals(s(m, "child_id")) && m.getIntValue("revoke") == 0).size(),
                        "recordset", db.where("evaluation_records", e -> c.equals(s(e, "child_id"))).size(),
                        "critical_period", db.where("critical_children", cc -> c.equals(s(cc, "child_id"))).size()));
            }
            return ok(o("note", db.where("notes", n -> r.tid().equals(s(n, "teacher_id"))).size(),
                    "report", db.where("moments", m -> "101002".equals(s(m, "method")) && r.tid().equals(s(m, "publisher_id"))).size(),
                    "recordset", db.where("evaluation_records", e -> r.tid().equals(s(e, "operater_id"))).size(),
                    "critical_period", db.where("critical_children", cc -> r.tid().equals(s(cc, "teacher_id"))).size()));
        });
        route("/v1/message/getMsgList", USER, r -> {
            JSONArray out = new JSONArray();
            for (JSONObject m : Db.before(messages(r), "add_time", r.l("max_time", 0), r.i("page_size", 20))) {
                out.add(message(m));
                m.put("is_read", 1);
            }
            return ok(out);
        });
        route("/v1/message/messagelist", USER, r -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : Db.before(commentsToMe(r), "add_time", r.l("max_time", 0), r.i("page_size", 20))) {
                out.add(commentMessage(c, r));
                c.put("is_read", 1);
            }
            return ok(out);
        });
        route("/v1/message/clear", USER, r -> {
            for (JSONObject c : commentsToMe(r)) {
                c.put("cleared_by", r.tid());
            }
            return ok(true);
        });
        route("/v1/message/hasUnRead", USER, r -> ok(commentsToMe(r).stream().filter(c -> c.getIntValue("is_read") == 0).count()));
        route("/v1/message/hasUnReadMsg", USER, r -> ok(messages(r).stream().filter(m -> m.getIntValue("is_read") == 0).count()
                + commentsToMe(r).stream().filter(c -> c.getIntValue("is_read") == 0).count()));

        route("/v1/comment/add", USER, r -> {
            JSONObject m = db.get("moments", "moment_id", r.p("moment_id"), "动态不存在");
            if (r.p("content").isEmpty()) {
                throw bad("评论内容不能为空");
            }
            JSONObject re = r.has("re_comment_id") ? db.get("comments", "comment_id", r.p("re_comment_id"), "评论不存在") : null;
            String id = db.nextId("comments", "comment_id");
            db.t("comments").add(o("comment_id", id, "moment_id", s(m, "moment_id"), "content", r.p("content"),
                    "user_id", r.tid(), "user_type", TEACHER, "re_comment_id", re == null ? "" : s(re, "comment_id"),
                    "re_user_id", re == null ? "" : s(re, "user_id"), "re_user_type", re == null ? "" : s(re, "user_type"),
                    "add_time", Db.now(), "is_read", 0));
            return ok(id);
        });
        route("/v1/comment/del", USER, r -> {
            JSONObject c = db.get("comments", "comment_id", r.p("comment_id"), "评论不存在");
            if (!TEACHER.equals(s(c, "user_type")) || !r.tid().equals(s(c, "user_id"))) {
                throw new StubServer.Fail(100403, "只能删除自己的评论");
            }
            db.t("comments").remove(c);
            return ok(true);
        });

        route("/v1/Photoalbum/getPhotoAlbum", USER, NoteApi::album);
        route("/v1/photoalbum/add", USER, r -> {
            StubServer.Upload u = r.file("photo");
            if (u == null) {
                throw bad("请选择照片");
            }
            String classId = r.has("child_id") ? s(Model.child(r.p("child_id")), "class_id") : Model.classId(r);
            JSONObject res = db.saveUpload(u, "2");
            String id = db.nextId("gallery", "user_resource_id");
            db.t("gallery").add(o("user_resource_id", id, "resource_id", res.getString("resource_id"), "url", res.getString("url"),
                    "cover_url", "", "type", 2, "source", "3", "add_time", Db.now(), "child_id", r.p("child_id"), "class_id", classId,
                    "teacher_id", r.tid()));
            return ok(new JSONArray(List.of(id)));
        });
        route("/v1/photoalbum/remove", USER, r -> {
            List<String> ids = Db.csv(r.p("user_resource_id"));
            if (ids.isEmpty()) {
                throw bad("请选择照片");
            }
            int before = db.t("gallery").size();
            db.t("gallery").removeIf(g -> ids.contains(s(g, "user_resource_id")));
            if (db.t("gallery").size() == before) {
                throw new StubServer.Fail(100404, "照片不存在");
            }
            return ok(true);
        });

        route("/v1/gardencalendar/getcalendar", USER, r -> {
            long from = r.l("start_time", Db.todayStart());
            long to = r.l("end_time", from + 31 * 86400L);
            String garden = r.has("garden_id") ? r.p("garden_id") : s(db.seed.getJSONObject("garden"), "garden_id");
            List<JSONObject> rows = db.where("calendar", e -> garden.equals(s(e, "garden_id"))
                    && e.getLongValue("start_time") <= to && e.getLongValue("end_time") >= from);
            JSONArray data = new JSONArray();
            for (JSONObject e : rows) {
                data.add(Db.pick(e, "type", "content", "content_en", "start_time", "end_time"));
            }
            // between: the span of all the garden's events (0 when it has none), which tells the app
            // whether there are months before and after this one to go to.
            long min = 0;
            long max = 0;
            for (JSONObject e : db.where("calendar", e -> garden.equals(s(e, "garden_id")))) {
                min = min == 0 ? e.getLongValue("start_time") : Math.min(min, e.getLongValue("start_time"));
                max = Math.max(max, e.getLongValue("end_time"));
            }
            return ok(o("data", data, "between", o("start_time", min, "end_time", max)));
        });
    }

    // ---------------------------------------------------------------- notes

    static List<JSONObject> classNotes(String classId) {
        return db.where("notes", n -> n.getIntValue("is_publish") == 1 && classId.equals(s(n, "class_id")));
    }

    private static JSONObject visibleNote(StubServer.Req r) {
        JSONObject n = db.get("notes", "note_id", r.p("note_id"), "笔记不存在");
        if (n.getIntValue("is_publish") != 1 && !r.tid().equals(s(n, "teacher_id"))) {
            throw new StubServer.Fail(100403, "没有查看该笔记的权限");
        }
        return n;
    }

    private static JSONObject note(JSONObject n) {
        return Db.pick(n, "note_id", "guid", "title", "content", "type", "lesson_plan_id", "add_time", "operater_time", "is_publish");
    }

    private static JSONArray noteChildren(JSONObject n) {
        JSONArray out = new JSONArray();
        for (JSONObject c : Model.students(Db.strings(n.get("child")))) {
            out.add(o("guid", s(n, "guid"), "child_id", s(c, "child_id"), "name", s(c, "name"), "nickname", s(c, "nickname"),
                    "head", s(c, "head"), "add_time", s(n, "add_time")));
        }
        return out;
    }

    private static JSONObject noteLessonPlan(JSONObject n) {
        JSONObject lp = Model.lp(s(n, "lesson_plan_id"));
        return o("lesson_plan_id", lp == null ? "" : s(lp, "lesson_plan_id"), "title", lp == null ? "" : s(lp, "title"));
    }

    /** The files of a note of one kind (image, audio, video) as NoteResourceModel reads them. */
    private static JSONArray resources(JSONObject n, String kind) {
        JSONArray out = new JSONArray();
        List<String> covers = Db.strings(n.get("video_cover"));
        List<String> ids = Db.strings(n.get(kind));
        for (int i = 0; i < ids.size(); i++) {
            JSONObject res = db.find("resources", "resource_id", ids.get(i));
            String cover = "video".equals(kind) && i < covers.size() ? covers.get(i) : "";
            out.add(o("resource_id", ids.get(i), "type", res == null ? Db.kind(Db.ext(ids.get(i))) : s(res, "type"),
                    "url", res == null ? db.url(ids.get(i)) : s(res, "url"), "cover", cover, "cover_url", cover.isEmpty() ? "" : db.url(cover),
                    "resource_length", res == null ? 0 : res.getIntValue("duration"), "add_time", s(n, "add_time")));
        }
        return out;
    }

    private static Object submit(StubServer.Req r) {
        JSONObject n = r.has("note_id") ? db.get("notes", "note_id", r.p("note_id"), "笔记不存在")
                : r.has("guid") ? db.find("notes", "guid", r.p("guid")) : null;
        if (n != null && !r.tid().equals(s(n, "teacher_id"))) {
            throw new StubServer.Fail(100403, "只能修改自己的笔记");
        }
        List<String> kids = Db.csv(r.p("child"));
        kids.forEach(Model::child);
        boolean publish = "1".equals(r.p("is_publish"));
        if (publish && kids.isEmpty()) {
            throw bad("请选择观察的幼儿");
        }
        for (String kind : new String[]{"image", "audio", "video", "video_cover"}) {
            for (String id : Db.csv(r.p(kind))) {
                if (!db.exists(id)) {
                    throw new StubServer.Fail(100404, "资源不存在：" + id);
                }
            }
        }
        JSONArray obs;
        try {
            obs = r.has("observation_data") ? JSON.parseArray(r.p("observation_data")) : new JSONArray();
        } catch (JSONException e) {
            throw bad("观察记录格式不正确");
        }
        if (n == null) {
            n = o("note_id", db.nextId("notes", "note_id"), "guid", r.p("guid"), "teacher_id", r.tid(),
                    "class_id", kids.isEmpty() ? s(r.teacher, "class_id") : s(Model.child(kids.get(0)), "class_id"),
                    "add_time", Db.now(), "is_publish", 0);
            db.t("notes").add(n);
        }
        n.put("title", r.p("title"));
        n.put("content", r.p("content"));
        n.put("type", r.has("type") ? r.p("type") : "1");
        n.put("lesson_plan_id", "0".equals(r.p("lesson_plan_id")) ? "" : r.p("lesson_plan_id"));
        n.put("child", Db.arr(kids));
        for (String kind : new String[]{"image", "audio", "video", "video_cover"}) {
            n.put(kind, Db.arr(Db.csv(r.p(kind))));
        }
        n.put("observation_data", obs);
        n.put("operater_time", Db.now());
        if (publish) {
            n.put("is_publish", 1);
            for (String k : kids) {
                JSONObject note = n;
                if (db.t("moments").stream().noneMatch(m -> s(note, "note_id").equals(s(m, "note_id")) && k.equals(s(m, "child_id")))) {
                    db.t("moments").add(o("moment_id", db.nextId("moments", "moment_id"), "method", "101003", "note_id", s(n, "note_id"),
                            "child_id", k, "publisher_id", r.tid(), "publisher_type", TEACHER, "add_time", Db.now(), "revoke", 0));
                }
            }
        }
        return ok(o("note_id", s(n, "note_id"), "guid", s(n, "guid")));
    }

    // ---------------------------------------------------------------- moments, comments, messages

    /** A moment of a child's feed as StatusNoteBase reads it (a published note, or a report). */
    static JSONObject moment(JSONObject m) {
        JSONObject c = Model.child(s(m, "child_id"));
        JSONObject pub = db.find("teachers", "teacher_id", s(m, "publisher_id"));
        JSONObject o = Db.pick(m, "moment_id", "method", "add_time", "child_id", "publisher_type", "publisher_id", "revoke");
        o.put("publisher_name", s(pub, "name"));
        o.put("publisher_nickname", s(pub, "nickname"));
        o.put("publisher_head", s(pub, "head"));
        o.put("child_name", s(c, "name"));
        o.put("child_nickname", s(c, "nickname"));
        o.put("child_english_name", s(c, "english_name"));
        o.put("child_head", s(c, "head"));
        JSONObject body;
        JSONObject n = db.find("notes", "note_id", s(m, "note_id"));
        if (n != null) {
            JSONObject lp = Model.lp(s(n, "lesson_plan_id"));
            JSONArray obs = new JSONArray();
            if (lp != null) {
                for (Object x : Model.observationState(s(lp, "lesson_plan_id"), List.of(s(m, "child_id")))) {
                    JSONObject ob = (JSONObject) x;
                    ob.put("add_time", s(n, "add_time"));
                    for (Object op : ob.getJSONArray("options")) {
                        ((JSONObject) op).put("selected", String.valueOf(((JSONObject) op).get("selected")));
                    }
                    obs.add(ob);
                }
            }
            body = o("title", s(n, "title"), "note", o("title", s(n, "title"), "content", s(n, "content"),
                            "operater_time", s(n, "operater_time"), "operater_name", Model.teacherName(s(n, "teacher_id"))),
                    "lesson_plan", noteLessonPlan(n),
                    "resource", o("image", resources(n, "image"), "audio", resources(n, "audio"), "video", resources(n, "video")),
                    "observation", obs);
        } else {
            body = m.getJSONObject("body") == null ? o() : m.getJSONObject("body");
        }
        o.put("body", body);
        JSONArray comments = new JSONArray();
        for (JSONObject cm : db.where("comments", x -> s(m, "moment_id").equals(s(x, "moment_id")))) {
            comments.add(o("comment_id", s(cm, "comment_id"), "moment_id", s(cm, "moment_id"), "content", s(cm, "content"),
                    "re_comment_id", s(cm, "re_comment_id"), "add_time", s(cm, "add_time"),
                    "user_info", user(s(cm, "user_id"), s(cm, "user_type")),
                    "re_user_info", s(cm, "re_user_id").isEmpty() ? null : user(s(cm, "re_user_id"), s(cm, "re_user_type"))));
        }
        o.put("comment_list", comments);
        return o;
    }

    /** A commenter: a teacher (user_type 20) or a child's relative (30). */
    private static JSONObject user(String id, String type) {
        JSONObject p = TEACHER.equals(type) ? db.find("teachers", "teacher_id", id) : db.find("relatives", "user_id", id);
        String name = p == null ? "" : TEACHER.equals(type) ? s(p, "name")
                : s(Model.child(s(p, "child_id")), "name") + s(p, "role_name");
        return o("user_id", id, "user_type", type, "name", name, "nickname", p == null ? "" : TEACHER.equals(type) ? s(p, "nickname") : name,
                "head", p == null ? "" : s(p, "head"));
    }

    /** Comments by others on the teacher's moments, or replies to the teacher, not cleared. */
    private static List<JSONObject> commentsToMe(StubServer.Req r) {
        String me = r.tid();
        return db.where("comments", c -> {
            if (me.equals(s(c, "cleared_by")) || (TEACHER.equals(s(c, "user_type")) && me.equals(s(c, "user_id")))) {
                return false;
            }
            JSONObject m = db.find("moments", "moment_id", s(c, "moment_id"));
            return (m != null && me.equals(s(m, "publisher_id"))) || (TEACHER.equals(s(c, "re_user_type")) && me.equals(s(c, "re_user_id")));
        });
    }

    private static JSONObject commentMessage(JSONObject c, StubServer.Req r) {
        JSONObject m = db.find("moments", "moment_id", s(c, "moment_id"));
        JSONObject who = user(s(c, "user_id"), s(c, "user_type"));
        JSONObject re = s(c, "re_user_id").isEmpty() ? o() : user(s(c, "re_user_id"), s(c, "re_user_type"));
        String title = m == null ? "" : s(moment(m).getJSONObject("body"), "title");
        return o("title", title, "publisher_name", s(who, "name"), "publisher_head", s(who, "head"),
                "publisher_nickname", s(who, "nickname"), "add_time", s(c, "add_time"), "is_read", c.getIntValue("is_read"),
                "revoke", m == null ? 1 : m.getIntValue("revoke"),
                "body", o("content", s(c, "content"), "moment_id", s(c, "moment_id"), "user_type", s(c, "user_type"),
                        "re_user_id", s(c, "re_user_id").isEmpty() ? "0" : s(c, "re_user_id"), "re_user_type", s(c, "re_user_type"), "re_name", s(re, "name"),
                        "re_nickname", s(re, "nickname")));
    }

    /** System messages for the teacher or for one of the teacher's classes. */
    private static List<JSONObject> messages(StubServer.Req r) {
        List<String> classes = Db.strings(r.teacher.get("class_ids"));
        return db.where("messages", m -> r.tid().equals(s(m, "teacher_id")) || (s(m, "teacher_id").isEmpty() && classes.contains(s(m, "class"))));
    }

    private static JSONObject message(JSONObject m) {
        JSONObject pub = db.find("teachers", "teacher_id", s(m, "publisher_id"));
        JSONObject tp = db.find("teach_plans", "teach_plan_id", s(m, "teach_plan_id"));
        JSONObject lp = tp == null ? null : Model.lp(s(tp, "lesson_plan_id"));
        JSONObject o = Db.pick(m, "message_id", "title", "method", "type", "class", "add_time", "publisher_id", "moment_id");
        o.put("is_read", s(m, "is_read"));
        o.put("revoke", tp == null && !s(m, "teach_plan_id").isEmpty() ? "1" : "0");
        o.put("publisher_name", s(pub, "name"));
        o.put("publisher_head", s(pub, "head"));
        o.put("publisher_nickname", s(pub, "nickname"));
        o.put("lesson_plan_id", s(lp, "lesson_plan_id"));
        o.put("lesson_plan_title", s(lp, "title"));
        o.put("detail_id", s(m, "teach_plan_id"));
        o.put("detail_url", "");
        o.put("body", tp == null ? o() : Db.pick(tp, "teach_plan_id", "lesson_plan_id", "child_id", "class_id", "is_add", "is_finish",
                "execute_time", "delayed_time", "explain", "teacher_id", "is_show", "show_time", "show_teacher_id", "status",
                "add_time", "update_time", "recommend_type", "type", "teacher_id"));
        return o;
    }

    // ---------------------------------------------------------------- photo album

    /** Album photos and note files of a child (or a class) older than add_time, a page by days. */
    private static Object album(StubServer.Req r) {
        String child = r.p("child_id");
        String classId = child.isEmpty() ? Model.classId(r) : "";
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject g : db.t("gallery")) {
            if (child.isEmpty() ? classId.equals(s(g, "class_id")) : child.equals(s(g, "child_id"))) {
                items.add(Db.pick(g, "user_resource_id", "resource_id", "url", "cover_url", "type", "source", "add_time"));
            }
        }
        for (JSONObject n : db.t("notes")) {
            boolean mine = n.getIntValue("is_publish") == 1 && (child.isEmpty() ? classId.equals(s(n, "class_id")) : Db.strings(n.get("child")).contains(child));
            if (!mine) {
                continue;
            }
            for (String kind : new String[]{"image", "video"}) {
                for (Object x : resources(n, kind)) {
                    JSONObject res = (JSONObject) x;
                    items.add(o("user_resource_id", "", "resource_id", s(res, "resource_id"), "url", s(res, "url"),
                            "cover_url", s(res, "cover_url"), "cover", s(res, "cover"), "type", "video".equals(kind) ? 4 : 2,
                            "source", "2", "add_time", n.getLongValue("add_time")));
                }
            }
        }
        long max = r.l("add_time", 0);
        List<JSONObject> page = Db.before(items, "add_time", max, r.i("page_size", 30));
        Map<String, JSONArray> days = new LinkedHashMap<>();
        for (JSONObject g : page) {
            g.put("add_time", String.valueOf(g.getLongValue("add_time")));
            days.computeIfAbsent(Db.fmt(g.getLongValue("add_time"), "yyyy年M月d日"), k -> new JSONArray()).add(g);
        }
        JSONArray out = new JSONArray();
        days.forEach((day, data) -> out.add(o("time", day, "data", data)));
        return ok(out);
    }
}
