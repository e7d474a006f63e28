/*
 * Serves the party API from static in-memory JSON lists. handle picks a method by exact path; each
 * method finds the caller through the uid parameter and answers with an ok, fail, data or list
 * envelope. The records made by join, answer, studyAdd and addFeedback share one id counter, which
 * load restarts at 100. load rebuilds every list, then replays the seed history with clock pinned
 * to each entry's day, so those records carry that time, and any reply other than 200 stops the
 * load. load and handle both hold the class lock.
 */
package com.melmenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the party app's backend API (the /api/... paths under party.example, party-app.example,
 * party-api.example, api.party.example, party-server.example, party-service.example and study.example).
 * State lives in memory, loaded from stubs/server/seed.json; the seed's "history" is replayed through the
 * same code that serves the app, so points, joins, answers and study records come from the real rules.
 * Times in the seed (an activity's "start"/"end", a history entry's "day") are days from the moment it is
 * loaded; an activity is ongoing (status "1") until its end time. Paged lists return PAGE items a page.
 * Every reply is the JSON envelope the app's beans read: {"code":200|400,"msg":..., ...}.
 */
class PartyApi {
    static final String BASE = "http://party-app.example";
    static final String MEDIA = "http://party-media.example";
    static final int PAGE = 4;
    static final String[] PROFILE = {"username", "idcard", "avatar", "sex", "place", "time", "education",
            "position", "duty", "commitment", "experience"};

    static List<JsonObject> users, activities, quizzes, courses, joins, answers, studies, points, feedback;
    static JsonArray statutes, links, themes, assess;
    static Map<String, byte[]> files;
    static Map<String, String> codes = new HashMap<String, String>();
    static Set<String> verified = new HashSet<String>();
    static long clock;          // seconds; 0 = the real time (set only while the seed history is replayed)
    static int nextId;
    static final Random random = new Random();

    static long now() {
        return clock != 0 ? clock : System.currentTimeMillis() / 1000;
    }

    /** (Re)loads every piece of state from the seed file. */
    static synchronized void load(java.io.File seed) throws Exception {
        Reader r = new InputStreamReader(new java.io.FileInputStream(seed), Charset.forName("UTF-8"));
        JsonObject s = JsonParser.parseReader(r).getAsJsonObject();
        r.close();
        long start = System.currentTimeMillis() / 1000;
        users = list(s, "users");
        activities = list(s, "activities");
        for (JsonObject a : activities) {
            a.addProperty("startdate", "" + (start + a.get("start").getAsLong() * 86400));
            a.addProperty("endtime", "" + (start + a.get("end").getAsLong() * 86400));
        }
        quizzes = list(s, "quizzes");
        courses = list(s, "courses");
        statutes = s.getAsJsonArray("statutes");
        links = s.getAsJsonArray("links");
        themes = s.getAsJsonArray("themes");
        assess = s.getAsJsonArray("assess");
        files = new HashMap<String, byte[]>();
        for (Map.Entry<String, JsonElement> e : s.getAsJsonObject("files").entrySet()) {
            String v = e.getValue().getAsString();
            files.put(e.getKey(), v.startsWith("base64:") ? Base64.getDecoder().decode(v.substring(7))
                    : v.getBytes(Charset.forName("UTF-8")));
        }
        joins = new ArrayList<JsonObject>();
        answers = new ArrayList<JsonObject>();
        studies = new ArrayList<JsonObject>();
        points = new ArrayList<JsonObject>();
        feedback = new ArrayList<JsonObject>();
        codes.clear();
        verified.clear();
        nextId = 100;
        for (JsonObject h : list(s, "history")) {
            clock = start + h.get("day").getAsLong() * 86400;
            Map<String, String> p = new HashMap<String, String>();
            for (Map.Entry<String, JsonElement> e : h.entrySet()) {
                p.put(e.getKey(), e.getValue().getAsString());
            }
            String d = p.get("do");
            JsonObject res = d.equals("join") ? join(p) : d.equals("answer") ? answer(p) : studyAdd(p);
            if (res.get("code").getAsInt() != 200) {
                throw new IllegalStateException("seed history " + h + ": " + res);
            }
        }
        clock = 0;
    }

    static List<JsonObject> list(JsonObject s, String key) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonElement e : s.getAsJsonArray(key)) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    /** Answers one API call; null when the path is not an API path. */
    static synchronized JsonObject handle(String path, Map<String, String> p) {
        if (path.equals("/api/user/login")) return login(p);
        if (path.equals("/api/user/verify")) return verify(p);
        if (path.equals("/api/user/reg")) return register(p);
        if (path.equals("/api/user/verify/verify")) return verifyCode(p);
        if (path.equals("/api/user/pwd")) return password(p);
        if (path.equals("/api/user/info")) return info(p);
        if (path.equals("/api/user/update")) return update(p);
        if (path.equals("/api/user/info/ke")) return myCourses(p);
        if (path.equals("/api/user/info/huodong")) return myActivities(p);
        if (path.equals("/api/user/info/jifen")) return myPoints(p);
        if (path.equals("/api/activity")) return activityList(p);
        if (path.equals("/api/activity/info")) return activityInfo(p);
        if (path.equals("/api/activity/add")) return join(p);
        if (path.equals("/api/activity/ti")) return questions(p);
        if (path.equals("/api/activity/answer")) return answer(p);
        if (path.equals("/api/activity/endanswer")) return endAnswer(p);
        if (path.equals("/api/study")) return studyList(p);
        if (path.equals("/api/study/info")) return studyInfo(p);
        if (path.equals("/api/study/add")) return studyAdd(p);
        if (path.equals("/api/assess")) return branchAssess(p);
        if (path.equals("/api/assess/info")) return studyAssess(p);
        if (path.equals("/api/assess/huodong")) return activityAssess(p);
        if (path.equals("/api/assess/pingyi")) return appraisal(p);
        if (path.equals("/api/statute")) return list(urls(statutes, "attachfile"));
        if (path.equals("/api/link")) return list(urls(links, "url"));
        if (path.equals("/api/themes/getlist")) return themeList();
        if (path.equals("/api/feedback")) return addFeedback(p);
        if (path.equals("/api/qiniu/getapptoken")) {
            JsonObject o = ok("");
            o.addProperty("uptoken", PartyServer.uploadToken());
            return o;
        }
        return null;
    }

    // ---------------------------------------------------------------- users

    static JsonObject login(Map<String, String> p) {
        JsonObject u = byMobile(p.get("mobile"));
        if (u == null) return fail("该手机号尚未注册");
        if (!s(u, "password").equals(p.get("password"))) return fail("密码错误");
        JsonObject o = ok("登录成功");
        o.add("data", profile(u));
        return o;
    }

    static JsonObject verify(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) return fail("手机号码格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("[PartyServer] SMS verification code for " + mobile + ": " + code);
        return ok("验证码已发送");
    }

    static boolean checkCode(Map<String, String> p) {
        String code = codes.get(p.get("mobile"));
        if (code == null || !code.equals(p.get("code"))) return false;
        codes.remove(p.get("mobile"));
        return true;
    }

    static JsonObject register(Map<String, String> p) {
        String mobile = p.get("mobile"), pwd = p.get("password");
        if (byMobile(mobile) != null) return fail("该手机号已注册");
        if (pwd == null || pwd.length() < 6 || pwd.length() > 18) return fail("请输入6-18位密码");
        if (!checkCode(p)) return fail("验证码错误");
        JsonObject u = new JsonObject();
        u.addProperty("uid", "" + (users.size() + 1));
        u.addProperty("mobile", mobile);
        u.addProperty("password", pwd);
        for (String f : PROFILE) u.addProperty(f, "");
        u.addProperty("idcard", p.get("idcord"));
        u.addProperty("grade", "");
        u.addProperty("auth", "0");
        users.add(u);
        JsonObject o = ok("注册成功");
        o.add("data", profile(u));
        return o;
    }

    static JsonObject verifyCode(Map<String, String> p) {
        if (!checkCode(p)) return fail("验证码错误");
        verified.add(p.get("mobile"));
        return ok("验证成功");
    }

    static JsonObject password(Map<String, String> p) {
        String mobile = p.get("mobile"), pwd = p.get("password");
        JsonObject u = byMobile(mobile);
        if (u == null) return fail("该手机号尚未注册");
        if (!verified.contains(mobile)) return fail("请先验证手机号");
        if (pwd == null || pwd.length() < 6 || pwd.length() > 18) return fail("请输入6-18位密码");
        u.addProperty("password", pwd);
        verified.remove(mobile);
        return ok("密码修改成功");
    }

    static JsonObject info(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) return fail("请先登录");
        return data(profile(u));
    }

    static JsonObject update(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) return fail("请先登录");
        for (String f : PROFILE) {
            if (p.containsKey(f)) u.addProperty(f, p.get(f));
        }
        return ok("修改成功");
    }

    static JsonObject profile(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", s(u, "uid"));
        o.addProperty("mobile", s(u, "mobile"));
        o.addProperty("grade", s(u, "grade"));
        o.addProperty("auth", s(u, "auth"));
        for (String f : PROFILE) o.addProperty(f, s(u, f));
        o.addProperty("avatar", media(s(u, "avatar")));
        o.addProperty("score", "" + score(s(u, "uid")));
        return o;
    }

    static JsonObject myCourses(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) return fail("请先登录");
        JsonArray l = new JsonArray();
        for (JsonObject st : of(studies, "uid", s(u, "uid"))) {
            JsonObject c = find(courses, "id", s(st, "tid"));
            JsonObject o = st.deepCopy();
            o.addProperty("image", url(s(c, "image")));
            l.add(o);
        }
        return list(l);
    }

    static JsonObject myActivities(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) return fail("请先登录");
        return list(takenPart(s(u, "uid")));
    }

    /** The user's joins and quiz answers as rows of "my activities" and the activity assessment. */
    static JsonArray takenPart(String uid) {
        JsonArray l = new JsonArray();
        for (JsonObject j : of(joins, "uid", uid)) {
            l.add(row(j, find(activities, "id", s(j, "actid")), ""));
        }
        for (JsonObject a : of(answers, "uid", uid)) {
            l.add(row(a, find(activities, "id", s(a, "actid")), s(a, "tid")));
        }
        return l;
    }

    static JsonObject row(JsonObject rec, JsonObject a, String tid) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s(rec, "id"));
        o.addProperty("type", s(a, "type"));
        o.addProperty("status", status(a));
        o.addProperty("activityid", s(a, "id"));
        o.addProperty("tid", tid);
        o.addProperty("title", s(a, "title"));
        o.addProperty("author", s(a, "author"));
        o.addProperty("startdate", s(a, "startdate"));
        o.addProperty("endtime", s(a, "endtime"));
        o.addProperty("createtime", s(rec, "createtime"));
        return o;
    }

    static JsonObject myPoints(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) return fail("请先登录");
        JsonArray l = new JsonArray();
        List<JsonObject> mine = of(points, "uid", s(u, "uid"));
        for (int i = mine.size() - 1; i >= 0; i--) l.add(mine.get(i));
        return list(l);
    }

    static int score(String uid) {
        int sum = 0;
        for (JsonObject pt : of(points, "uid", uid)) sum += pt.get("score").getAsInt();
        return sum;
    }

    static void addPoints(String uid, String title, int score) {
        if (score <= 0) return;
        JsonObject o = record(uid);
        o.addProperty("title", title);
        o.addProperty("score", "" + score);
        points.add(o);
    }

    // ---------------------------------------------------------------- activities and quizzes

    static String status(JsonObject a) {
        return Long.parseLong(s(a, "endtime")) > now() ? "1" : "0";
    }

    /** "1" when the user may open the activity: a confirmed member of the branch it is meant for. */
    static String auth(JsonObject u, JsonObject a) {
        boolean ok = u != null && s(u, "auth").equals("1") && (s(a, "grade").length() == 0 || s(a, "grade").equals(s(u, "grade")));
        return ok ? "1" : "0";
    }

    static JsonObject activityList(Map<String, String> p) {
        JsonObject u = user(p);
        JsonArray l = new JsonArray();
        for (JsonObject a : activities) {
            if (!s(a, "pid").equals("0") || !s(a, "type").equals(p.get("type")) || !status(a).equals(p.get("status"))) continue;
            JsonObject o = item(a);
            o.addProperty("auth", auth(u, a));
            if (s(a, "type").equals("3")) {    // for quizzes "image" says whether this user took part
                o.addProperty("image", u != null && answerOf(s(u, "uid"), s(a, "tiid")) != null ? "1" : "0");
            }
            l.add(o);
        }
        return list(l);
    }

    static JsonObject item(JsonObject a) {
        JsonObject o = new JsonObject();
        String[] keys = {"id", "pid", "type", "title", "content", "startdate", "endtime", "name", "author", "fen",
                "end_content", "tiid", "titype", "subtitle"};
        for (String k : keys) o.addProperty(k, s(a, k));
        o.addProperty("image", url(s(a, "image")));
        o.addProperty("status", status(a));
        return o;
    }

    static JsonObject activityInfo(Map<String, String> p) {
        JsonObject u = user(p);
        JsonObject a = find(activities, "id", p.get("id"));
        if (a == null) return fail("活动不存在");
        JsonObject o = item(a);
        o.addProperty("status", u != null && joinOf(s(u, "uid"), s(a, "id")) != null ? "1" : "0");
        JsonArray topics = new JsonArray();
        for (JsonObject t : of(activities, "pid", s(a, "id"))) {
            JsonObject r = new JsonObject();    // "pid" of a row is the topic to open
            r.addProperty("id", s(a, "id"));
            r.addProperty("pid", s(t, "id"));
            r.addProperty("title", s(t, "title"));
            r.addProperty("startdate", s(t, "startdate"));
            r.addProperty("endtime", s(t, "endtime"));
            topics.add(r);
        }
        o.add("list", topics);
        JsonArray people = new JsonArray();
        for (JsonObject j : of(joins, "actid", s(a, "id"))) {
            JsonObject who = find(users, "uid", s(j, "uid"));
            JsonObject r = new JsonObject();
            r.addProperty("uid", s(j, "uid"));
            r.addProperty("username", s(who, "username"));
            r.addProperty("avatar", media(s(who, "avatar")));
            r.addProperty("content", s(j, "content"));
            StringBuilder images = new StringBuilder();
            for (String k : s(j, "image").split(",")) {
                if (k.length() > 0) images.append(images.length() > 0 ? "," : "").append(media(k));
            }
            r.addProperty("image", images.toString());
            r.addProperty("attachfile", media(s(j, "attachfile")));
            r.addProperty("createtime", s(j, "createtime"));
            people.add(r);
        }
        o.add("userlist", people);
        return data(o);
    }

    static JsonObject join(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) return fail("请先登录");
        JsonObject a = find(activities, "id", p.get("actid"));
        if (a == null) return fail("活动不存在");
        if (auth(u, a).equals("0")) return fail("您没有参加该活动的权限");
        if (status(a).equals("0")) return fail("活动已结束");
        if (joinOf(s(u, "uid"), s(a, "id")) != null) return fail("您已参加过该活动");
        JsonObject j = record(s(u, "uid"));
        j.addProperty("actid", s(a, "id"));
        j.addProperty("title", s(a, "title"));
        for (String k : new String[]{"content", "image", "attachfile"}) {
            j.addProperty(k, p.containsKey(k) ? p.get(k) : "");
        }
        joins.add(j);
        addPoints(s(u, "uid"), "参加活动：" + s(a, "title"), Integer.parseInt(s(a, "fen")));
        return ok("参加成功");
    }

    static JsonObject questions(Map<String, String> p) {
        JsonObject q = find(quizzes, "id", p.get("id"));
        if (q == null) return fail("题目不存在");
        JsonObject o = new JsonObject();
        o.addProperty("cent", s(q, "cent"));
        o.addProperty("title", s(q, "title"));
        o.add("list", q.get("list"));
        return data(o);
    }

    /** Scores the chosen letters against the stored key; only the first attempt is recorded and earns points. */
    static JsonObject answer(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) return fail("请先登录");
        JsonObject q = find(quizzes, "id", p.get("id"));
        if (q == null) return fail("题目不存在");
        JsonObject a = null;
        for (JsonObject x : of(activities, "tiid", s(q, "id"))) {
            if (s(x, "type").equals("3") && s(x, "titype").equals("2")) a = x;
        }
        if (a == null || status(a).equals("0")) return fail("答题已结束");
        JsonArray key = q.getAsJsonArray("list");
        String[] chosen = (p.get("content") == null ? "" : p.get("content")).split(",", -1);
        int right = 0;
        for (int i = 0; i < key.size(); i++) {
            String f = s(key.get(i).getAsJsonObject(), "F");
            if (i < chosen.length && chosen[i].trim().equalsIgnoreCase(f)) right++;
        }
        int score = Integer.parseInt(s(q, "cent")) * right / key.size();
        boolean first = answerOf(s(u, "uid"), s(q, "id")) == null;
        JsonObject r = record(s(u, "uid"));
        r.addProperty("tid", s(q, "id"));
        r.addProperty("actid", s(a, "id"));
        r.addProperty("content", p.get("content"));
        r.addProperty("count", "" + key.size());
        r.addProperty("duicount", "" + right);
        r.addProperty("score", "" + (first ? score : 0));
        if (first) {
            answers.add(r);
            addPoints(s(u, "uid"), "在线答题：" + s(q, "title"), score);
        }
        JsonObject res = ok(first ? s(q, "title") : "已参加过本次答题，本次不计积分");
        JsonObject l = result(r);
        l.add("content", key);
        res.add("list", l);
        return res;
    }

    static JsonObject result(JsonObject r) {
        JsonObject l = new JsonObject();
        l.addProperty("score", s(r, "score"));
        l.addProperty("count", s(r, "count"));
        l.addProperty("duicount", s(r, "duicount"));
        return l;
    }

    static JsonObject endAnswer(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) return fail("请先登录");
        JsonObject r = answerOf(s(u, "uid"), p.get("id"));
        if (r == null) return fail("您没有参加本次答题");
        JsonObject o = ok(s(find(quizzes, "id", p.get("id")), "title"));
        o.add("list", result(r));
        return o;
    }

    // ---------------------------------------------------------------- study

    static JsonObject studyList(Map<String, String> p) {
        JsonArray all = new JsonArray();
        for (JsonObject c : of(courses, "type", p.get("type"))) {
            JsonObject o = c.deepCopy();
            o.addProperty("image", url(s(c, "image")));
            o.addProperty("attachfile", url(s(c, "attachfile")));
            all.add(o);
        }
        JsonObject d = new JsonObject();
        JsonArray page = page(all, p.get("start"), d);
        JsonObject l = new JsonObject();
        l.addProperty("type", p.get("type"));
        l.addProperty("type1", "1".equals(p.get("type")) ? "党建课程" : "党员必懂新词");
        l.addProperty("id", p.get("type"));
        l.add("content", page);
        d.add("list", l);
        return data(d);
    }

    /** Cuts one page out of a list from "start"; writes "offset" (the next start) and "has_more" into into. */
    static JsonArray page(JsonArray all, String start, JsonObject into) {
        int from = start != null && start.matches("\\d+") ? Integer.parseInt(start) : 0;
        JsonArray l = new JsonArray();
        for (int i = from; i < all.size() && i < from + PAGE; i++) l.add(all.get(i));
        int next = Math.min(all.size(), from + PAGE);
        into.addProperty("offset", "" + next);
        into.addProperty("has_more", next < all.size() ? 1 : 0);
        return l;
    }

    static JsonObject studyInfo(Map<String, String> p) {
        JsonObject c = find(courses, "id", p.get("id"));
        if (c == null) return fail("课程不存在");
        JsonObject o = c.deepCopy();
        o.addProperty("status", "1");
        o.addProperty("image", url(s(c, "image")));
        o.addProperty("attachfile", url(s(c, "attachfile")));
        return data(o);
    }

    /** Keeps one record per user and course with the furthest position and ratio reported. */
    static JsonObject studyAdd(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) return fail("请先登录");
        JsonObject c = find(courses, "id", p.get("tid"));
        if (c == null) return fail("课程不存在");
        int time = num(p.get("time")), ratio = Math.min(100, num(p.get("ratio")));
        JsonObject st = null;
        for (JsonObject x : of(studies, "uid", s(u, "uid"))) {
            if (s(x, "tid").equals(s(c, "id"))) st = x;
        }
        if (st == null) {
            st = record(s(u, "uid"));
            st.addProperty("tid", s(c, "id"));
            st.addProperty("title", s(c, "title"));
            st.addProperty("time", "0");
            st.addProperty("ratio", "0");
            studies.add(st);
            c.addProperty("unum", "" + (num(s(c, "unum")) + 1));
        }
        st.addProperty("time", "" + Math.max(time, num(s(st, "time"))));
        st.addProperty("ratio", "" + Math.max(ratio, num(s(st, "ratio"))));
        st.addProperty("createtime", "" + now());
        return ok("学习进度已保存");
    }

    // ---------------------------------------------------------------- assessments

    static JsonObject studyAssess(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) return fail("请先登录");
        JsonArray all = new JsonArray();
        long total = 0;
        for (JsonObject st : of(studies, "uid", s(u, "uid"))) {
            all.add(st);
            total += num(s(st, "time"));
        }
        JsonObject o = ok("");
        o.addProperty("time", "" + total);
        o.add("list", page(all, p.get("start"), o));
        return o;
    }

    static JsonObject activityAssess(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) return fail("请先登录");
        JsonArray rows = takenPart(s(u, "uid"));
        Set<String> taken = new HashSet<String>();
        for (JsonElement r : rows) {
            String id = s(r.getAsJsonObject(), "activityid");
            if (s(find(activities, "id", id), "pid").equals("0")) taken.add(id);
        }
        int total = of(activities, "pid", "0").size();
        JsonObject o = ok("");
        o.addProperty("time", "" + now());
        o.addProperty("ratio", "" + (total == 0 ? 0 : taken.size() * 100 / total));
        o.add("list", rows);
        return o;
    }

    static JsonObject appraisal(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) return fail("请先登录");
        JsonArray l = new JsonArray();
        for (JsonElement v : u.getAsJsonArray("pingyi")) {
            JsonObject o = new JsonObject();
            o.addProperty("state", v.getAsString());
            l.add(o);
        }
        JsonObject o = ok("");
        o.add("list", l);
        return o;
    }

    static JsonObject branchAssess(Map<String, String> p) {
        for (JsonElement e : assess) {
            if (s(e.getAsJsonObject(), "grade").equals(p.get("grade"))) {
                JsonObject o = ok("");
                o.add("list", e);
                return o;
            }
        }
        return fail("暂无该支部的考评数据");
    }

    // ---------------------------------------------------------------- other lists, feedback

    static JsonObject themeList() {
        JsonObject o = ok("");
        o.add("data", urls(urls(themes, "image"), "url"));
        return o;
    }

    static JsonArray urls(JsonArray in, String key) {
        JsonArray l = new JsonArray();
        for (JsonElement e : in) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty(key, url(s(o, key)));
            l.add(o);
        }
        return l;
    }

    static JsonObject addFeedback(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) return fail("请先登录");
        if (p.get("content") == null || p.get("content").trim().length() == 0) return fail("请填写反馈内容");
        JsonObject f = record(s(u, "uid"));
        f.addProperty("title", p.get("title"));
        f.addProperty("content", p.get("content"));
        feedback.add(f);
        return ok("提交成功，感谢您的反馈");
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject record(String uid) {
        JsonObject o = new JsonObject();
        o.addProperty("id", "" + (++nextId));
        o.addProperty("uid", uid);
        o.addProperty("createtime", "" + now());
        return o;
    }

    static JsonObject joinOf(String uid, String actid) {
        for (JsonObject j : of(joins, "uid", uid)) if (s(j, "actid").equals(actid)) return j;
        return null;
    }

    static JsonObject answerOf(String uid, String tid) {
        for (JsonObject a : of(answers, "uid", uid)) if (s(a, "tid").equals(tid)) return a;
        return null;
    }

    static JsonObject user(Map<String, String> p) {
        return find(users, "uid", p.get("uid"));
    }

    static JsonObject byMobile(String mobile) {
        return find(users, "mobile", mobile);
    }

    static JsonObject find(List<JsonObject> l, String key, String value) {
        List<JsonObject> f = of(l, key, value);
        return f.isEmpty() ? null : f.get(0);
    }

    static List<JsonObject> of(List<JsonObject> l, String key, String value) {
        List<JsonObject> r = new ArrayList<JsonObject>();
        for (JsonObject o : l) if (value != null && s(o, key).equals(value)) r.add(o);
        return r;
    }

    static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    static int num(String v) {
        return v != null && v.matches("\\d+") ? Integer.parseInt(v) : 0;
    }

    /** Seeded files are named by path on the app host. */
    static String url(String path) {
        return path.length() == 0 || path.startsWith("http") ? path : BASE + path;
    }

    /** Uploaded files are named by their storage key on the media host, as cloud storage serves them (one "/" between). */
    static String media(String key) {
        if (key.length() == 0 || key.startsWith("http")) return key;
        StringBuilder b = new StringBuilder(MEDIA).append(key.startsWith("/") ? "" : "/");
        for (byte c : key.getBytes(Charset.forName("UTF-8"))) {
            if (c > 32 && c < 127 && (Character.isLetterOrDigit(c) || "/-._~".indexOf(c) >= 0)) b.append((char) c);
            else b.append(String.format("%%%02X", c & 0xff));
        }
        return b.toString();
    }

    static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject fail(String msg) {
        JsonObject o = ok(msg);
        o.addProperty("code", 400);
        return o;
    }

    static JsonObject data(JsonElement d) {
        JsonObject o = ok("");
        o.add("data", d);
        return o;
    }

    static JsonObject list(JsonArray l) {
        JsonObject d = new JsonObject();
        d.add("list", l);
        return data(d);
    }
}
