package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Db.o;
import static stubserver.Model.s;
import static stubserver.StubServer.Access.CONTENT;
import static stubserver.StubServer.Access.PUBLIC;
import static stubserver.StubServer.Access.USER;
import static stubserver.StubServer.bad;
import static stubserver.StubServer.db;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;

/**
 * Stub server: sign-in (codes, tokens, passwords), the teacher, classes and their members, the
 * garden, configuration, versions, devices, child groups and the web pages the app opens.
 */
final class AuthApi {

    private AuthApi() {
    }

    static void register() {
        route("/v1/auth/code", PUBLIC, r -> sendCode(r, false));
        route("/v1/auth/pwdcode", PUBLIC, r -> sendCode(r, true));
        route("/v1/auth/token", PUBLIC, AuthApi::token);
        route("/v1/auth/verifypwdcode", PUBLIC, r -> {
            String phone = r.p("cellphone");
            if (!db.checkCode(phone, r.p("code"))) {
                throw new StubServer.Fail(100201, "验证码错误");
            }
            return ok(r.p("code"));
        });
        route("/v1/auth/updatepwd", PUBLIC, r -> {
            String phone = r.p("cellphone");
            JSONObject t = db.get("teachers", "cellphone", phone, "该手机号未注册");
            if (!db.checkCode(phone, r.p("code"))) {
                throw new StubServer.Fail(100201, "验证码错误或已过期");
            }
            checkPassword(r.p("password"));
            t.put("password", r.p("password"));
            db.useCode(phone);
            return ok(Model.teacherInfo(t));
        });

        route("/v1/teacher/info", USER, r -> ok(Model.teacherInfo(r.teacher)));
        route("/v1/teacher/update", USER, AuthApi::updateTeacher);
        route("/v1/teacher/fillinfo", USER, AuthApi::fillInfo);
        route("/v1/Active/active", USER, r -> {
            r.teacher.put("active_time", Db.now());
            return ok(Db.now());
        });
        route("/v1/device/settoken", USER, r -> {
            if (!r.has("device_token")) {
                throw bad("device_token 不能为空");
            }
            db.t("devices").removeIf(d -> r.p("device_token").equals(d.getString("device_token")));
            db.t("devices").add(o("device_token", r.p("device_token"), "channel", r.p("channel"), "teacher_id", r.tid(), "add_time", Db.now()));
            return ok(true);
        });

        route("/v1/class/list", USER, r -> {
            JSONArray out = new JSONArray();
            for (String id : Db.strings(r.teacher.get("class_ids"))) {
                JSONObject c = db.find("classes", "class_id", id);
                if (c != null) {
                    out.add(o("class_id", id, "name", s(c, "name"), "grade_name", s(c, "grade_name")));
                }
            }
            return ok(out);
        });
        route("/v1/class/detail", USER, r -> {
            String id = Model.classId(r);
            if (id.isEmpty()) {
                return ok(o("class_id", "", "name", "", "status", "", "theory_id", "", "grade_name", ""));
            }
            JSONObject c = Model.cls(id);
            return ok(Db.pick(c, "class_id", "name", "garden_id", "grade_id", "grade_name", "theory_id", "status", "opening_time"));
        });
        route("/v1/class/childlist", USER, r -> {
            List<JSONObject> kids = Model.children(Model.classId(r));
            JSONArray out = new JSONArray();
            for (JSONObject c : kids) {
                out.add(Model.student(c));
            }
            return ok(out);
        });
        route("/v1/class/teacherlist", USER, r -> {
            JSONArray out = new JSONArray();
            for (JSONObject t : Model.classTeachers(Model.classId(r))) {
                out.add(Model.teacherItem(t));
            }
            return ok(out);
        });
        route("/v1/class/submit", USER, r -> {
            JSONObject c = Model.cls(Model.classId(r));
            JSONObject theory = db.get("theories", "theory_id", r.p("theory_id"), "请选择教学模式");
            JSONObject grades = theory.getJSONObject("grade");
            if (grades == null || !grades.containsKey(r.p("grade_id"))) {
                throw bad("请选择年级");
            }
            c.put("theory_id", r.p("theory_id"));
            c.put("grade_id", r.p("grade_id"));
            c.put("grade_name", grades.getString(r.p("grade_id")));
            c.put("status", "20");
            return ok(Db.pick(c, "class_id", "name", "grade_id", "grade_name", "theory_id", "status"));
        });
        route("/v1/garden/info", USER, r -> ok(db.seed.getJSONObject("garden")));

        route("/v1/config/get", PUBLIC, r -> ok(o("version", db.seed.getJSONObject("config").getIntValue("version"),
                "theory", db.t("theories"))));
        route("/v1/config/banner", PUBLIC, r -> ok(db.t("banners")));
        route("/v1/version/version", PUBLIC, r -> {
            String os = r.has("os") ? r.p("os") : "2";
            JSONObject v = db.get("versions", "os", os, "没有该系统的版本");
            int latest = Integer.getInteger("stub.version_code", v.getIntValue("version_code"));
            int mine = r.i("version_code", 0);
            int status = mine < v.getIntValue("min_version_code") ? 2 : mine < latest ? 1 : 0;
            return ok(o("version", s(v, "version"), "version_code", latest, "description", s(v, "description"),
                    "url", s(v, "url"), "update_status", status));
        });

        route("/v1/childgroup/getlist", USER, r -> {
            JSONArray out = new JSONArray();
            for (JSONObject g : db.where("child_groups", g -> r.tid().equals(g.getString("teacher_id")))) {
                out.add(o("child_group_id", s(g, "child_group_id"), "teacher_id", s(g, "teacher_id"),
                        "child_list", Model.students(Db.strings(g.get("child_ids")))));
            }
            return ok(out);
        });
        route("/v1/childgroup/create", USER, r -> {
            List<String> ids = Db.csv(r.p("child_id"));
            if (ids.size() < 2) {
                throw bad("小组至少需要两名幼儿");
            }
            for (String id : ids) {
                Model.child(id);
            }
            for (JSONObject g : db.where("child_groups", g -> r.tid().equals(g.getString("teacher_id")))) {
                if (new java.util.HashSet<>(Db.strings(g.get("child_ids"))).equals(new java.util.HashSet<>(ids))) {
                    return ok(s(g, "child_group_id"));
                }
            }
            String id = db.nextId("child_groups", "child_group_id");
            db.t("child_groups").add(0, o("child_group_id", id, "teacher_id", r.tid(), "child_ids", new JSONArray(new ArrayList<>(ids)),
                    "add_time", Db.now()));
            return ok(id);
        });
        route("/v1/childgroup/delete", USER, r -> {
            JSONObject g = db.get("child_groups", "child_group_id", r.p("child_group_id"), "小组不存在");
            if (!r.tid().equals(g.getString("teacher_id"))) {
                throw new StubServer.Fail(100403, "只能删除自己的小组");
            }
            db.t("child_groups").remove(g);
            return ok(true);
        });

        route("/cms/pages/about.html", PUBLIC, r -> page("about"));
        route("/cms/pages/protocol.html", PUBLIC, r -> page("protocol"));
        route("/exhibition/evaluating/teacher", CONTENT, AuthApi::faceTest);
    }

    private static Object sendCode(StubServer.Req r, boolean forPassword) {
        String phone = r.p("cellphone");
        if (!phone.matches("1\\d{10}")) {
            throw new StubServer.Fail(100200, "手机号不合法");
        }
        if (forPassword && db.find("teachers", "cellphone", phone) == null) {
            throw new StubServer.Fail(100101, "该手机号未注册");
        }
        // The stand-in "sends" the SMS by logging it and returning it in the answer.
        return ok(o("cellphone", phone, "code", db.newCode(phone)));
    }

    private static Object token(StubServer.Req r) {
        String grant = r.p("grant_type");
        if ("client_credentials".equals(grant) || "refresh_token".equals(grant)) {
            boolean known = false;
            for (JSONObject c : db.t("clients")) {
                known |= s(c, "client_id").equals(r.p("client_id")) && s(c, "client_secret").equals(r.p("client_secret"));
            }
            if (!known) {
                throw new StubServer.Fail(100300, "客户端认证失败");
            }
            if ("client_credentials".equals(grant)) {
                return ok(o("access_token", db.issue("client", null), "expires_in", 7200, "token_type", "Bearer",
                        "scope", "client", "refresh_token", ""));
            }
            JSONObject info = db.tokenInfo(r.p("refresh_token"));
            if (info == null || !"refresh".equals(info.getString("kind"))) {
                throw new StubServer.Fail(100301, "登录已失效，请重新登录");
            }
            return tokens(db.get("teachers", "teacher_id", info.getString("teacher_id"), "用户不存在"));
        }
        if (!"password".equals(grant)) {
            throw new StubServer.Fail(100300, "不支持的授权类型");
        }
        String phone = r.p("cellphone");
        if (!phone.matches("1\\d{10}")) {
            throw new StubServer.Fail(100200, "手机号不合法");
        }
        JSONObject t = db.find("teachers", "cellphone", phone);
        if ("register".equals(r.p("action"))) {
            if (t != null) {
                throw new StubServer.Fail(100103, "该手机号已注册，请直接登录");
            }
            if (!db.checkCode(phone, r.p("code"))) {
                throw new StubServer.Fail(100201, "验证码错误");
            }
            db.useCode(phone);
            t = o("teacher_id", db.nextId("teachers", "teacher_id"), "name", "", "nickname", "", "head", "", "gender", "",
                    "cellphone", phone, "password", "", "role_name", "老师", "position_name", "老师",
                    "garden_id", db.seed.getJSONObject("garden").getString("garden_id"), "class_ids", new JSONArray(), "class_id", "",
                    "add_time", Db.now());
            db.t("teachers").add(t);
            return tokens(t);
        }
        if (t == null) {
            throw new StubServer.Fail(100101, "该手机号未注册");
        }
        if (r.params.containsKey("pwd")) {
            if (s(t, "password").isEmpty() || !s(t, "password").equals(r.p("pwd"))) {
                throw new StubServer.Fail(100102, "手机号或密码错误");
            }
        } else if (db.checkCode(phone, r.p("code"))) {
            db.useCode(phone);
        } else {
            throw new StubServer.Fail(100201, "验证码错误");
        }
        return tokens(t);
    }

    /** A fresh login for the teacher; tokens handed out before stop working (a login elsewhere). */
    private static Object tokens(JSONObject t) {
        db.revokeTeacher(s(t, "teacher_id"));
        return ok(o("access_token", db.issue("access", s(t, "teacher_id")), "expires_in", 7200, "token_type", "Bearer",
                "scope", "teacher", "refresh_token", db.issue("refresh", s(t, "teacher_id"))));
    }

    private static void checkPassword(String pwd) {
        if (!pwd.matches("[A-Za-z0-9]{6,16}")) {
            throw bad("请输入6-16位字母或数字");
        }
    }

    private static Object updateTeacher(StubServer.Req r) throws Exception {
        JSONObject t = r.teacher;
        if (r.params.containsKey("name")) {
            if (r.p("name").isEmpty()) {
                throw bad("姓名不能为空");
            }
            t.put("name", r.p("name"));
        }
        if (r.params.containsKey("nickname")) {
            t.put("nickname", r.p("nickname"));
        }
        if (r.params.containsKey("gender")) {
            if (!r.p("gender").matches("[012]")) {
                throw bad("性别不正确");
            }
            t.put("gender", r.p("gender"));
        }
        if (r.params.containsKey("password")) {
            checkPassword(r.p("password"));
            t.put("password", r.p("password"));
        }
        StubServer.Upload head = r.file("head");
        if (head != null) {
            t.put("head", db.saveUpload(head, "2").getString("url"));
        }
        return ok(Model.teacherInfo(t));
    }

    /**
     * First sign-in: the teacher's name and photo, the class (created when the teacher has none,
     * renamed otherwise) and, when a child's name is sent, a new child of that class.
     */
    private static Object fillInfo(StubServer.Req r) throws Exception {
        JSONObject t = r.teacher;
        if (r.has("teacher_name")) {
            t.put("name", r.p("teacher_name"));
        }
        StubServer.Upload th = r.file("teacher_head");
        if (th != null) {
            t.put("head", db.saveUpload(th, "2").getString("url"));
        }
        // No class named: the teacher's current one (the class step ran before the child step).
        JSONObject c = db.find("classes", "class_id", r.has("class_id") ? r.p("class_id") : s(t, "class_id"));
        if (c == null && (r.has("class_name") || r.has("child_name"))) {
            if (!r.has("class_name")) {
                throw bad("请输入班级名称");
            }
            c = o("class_id", db.nextId("classes", "class_id"), "name", r.p("class_name"),
                    "garden_id", db.seed.getJSONObject("garden").getString("garden_id"), "grade_id", "", "grade_name", "",
                    "theory_id", "", "status", "10", "opening_time", Db.now());
            db.t("classes").add(c);
        }
        if (c != null) {
            if (r.has("class_name")) {
                c.put("name", r.p("class_name"));
            }
            JSONArray ids = t.getJSONArray("class_ids");
            if (ids == null) {
                ids = new JSONArray();
                t.put("class_ids", ids);
            }
            if (!Db.strings(ids).contains(s(c, "class_id"))) {
                ids.add(s(c, "class_id"));
            }
            t.put("class_id", s(c, "class_id"));
        }
        if (r.has("child_name")) {
            if (c == null) {
                throw bad("请先创建班级");
            }
            long birthday = r.l("birthday", 0);
            if (birthday > 100000000000L) {
                birthday /= 1000;
            }
            JSONObject child = o("child_id", db.nextId("children", "child_id"), "class_id", s(c, "class_id"),
                    "name", r.p("child_name"), "nickname", r.p("nickname"), "english_name", "", "short_name", r.p("child_name"),
                    "head", "", "gender", r.has("gender") ? r.p("gender") : "1", "birthday", birthday,
                    "admission_date", Db.now(), "constellation", "", "nation", "", "nationality", "", "nativeplace", "",
                    "add_time", Db.now());
            StubServer.Upload ch = r.file("child_head");
            if (ch != null) {
                child.put("head", db.saveUpload(ch, "2").getString("url"));
            }
            db.t("children").add(child);
        }
        return ok(Model.teacherInfo(t));
    }

    private static Object page(String name) {
        Map<String, Object> pages = db.seed.getJSONObject("pages");
        return StubServer.Raw.html(200, String.valueOf(pages.get(name)));
    }

    /** Stand-in for the face-test web page: the signed-in teacher's class, or a refusal. */
    private static Object faceTest(StubServer.Req r) {
        if (r.teacher == null) {
            return StubServer.Raw.html(401, "<html><body><h3>请先登录</h3></body></html>");
        }
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>面部测评</title></head><body><h3>面部测评 · ")
                .append(s(Model.cls(s(r.teacher, "class_id")), "name")).append("</h3><ul>");
        for (JSONObject c : Model.children(s(r.teacher, "class_id"))) {
            b.append("<li>").append(s(c, "name")).append("（").append(Model.ageText(c.getLongValue("birthday"))).append("）</li>");
        }
        return StubServer.Raw.html(200, b.append("</ul></body></html>").toString());
    }
}
