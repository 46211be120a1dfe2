package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

/**
 * The account calls: sign-in, the user record, the first medal, SMS codes, registration, password
 * reset and change, and profile edits; plus /stub/sms and /stub/users for people and tests.
 * Passwords arrive as the MD5 hex the app makes and are stored and compared as such.
 */
final class Accounts {

    static final String MEDAL_START_TRIP = "startTrip";

    private static final String REGISTER = "register";
    private static final String RESET = "reset";

    private final Store store;
    private final SmsCodes sms = new SmsCodes();

    Accounts(Store store) {
        this.store = store;
    }

    void addRoutes(Map<String, ReadingServer.Route> routes) {
        routes.put("hyun/auth/login", this::login);
        routes.put("users/auth/login", this::loginUnwrapped);
        routes.put("center/queryUserInfo", this::queryUserInfo);
        routes.put("medal/startTrip", this::startTrip);
        routes.put("users/sms/getCode", this::getCode);
        routes.put("users/sms/checkSmsCode", this::checkSmsCode);
        routes.put("hyun/auth/mobileRegister", this::mobileRegister);
        routes.put("hyun/auth/resetPwdByAccountOld", this::resetPassword);
        routes.put("users/user/modifyPwd", this::modifyPassword);
        routes.put("hyun/user/modifyUserInfo", this::modifyUserInfo);
        routes.put("stub/sms", this::lastSms);
        routes.put("stub/users", this::listUsers);
    }

    /** account + password -> data: the user with a fresh token. */
    private Reply login(Request request) {
        JsonObject user = signIn(request);
        if (user == null) {
            return Reply.fail("账号或密码错误");
        }
        JsonObject json = Reply.result(Reply.OK, "登录成功");
        json.add("data", Store.view(user));
        return Reply.of(json);
    }

    /** The same sign-in, answered as the user object itself with resultCode and message in it. */
    private Reply loginUnwrapped(Request request) {
        JsonObject user = signIn(request);
        if (user == null) {
            return Reply.fail("账号或密码错误");
        }
        JsonObject json = Store.view(user);
        json.addProperty("resultCode", Reply.OK);
        json.addProperty("message", "登录成功");
        return Reply.of(json);
    }

    private JsonObject signIn(Request request) {
        JsonObject user = store.userByAccount(request.text("account"));
        if (user == null || !Store.text(user, "password").equalsIgnoreCase(request.text("password"))) {
            return null;
        }
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return user;
    }

    /** userId -> record: the user. */
    private Reply queryUserInfo(Request request) {
        JsonObject user = userOf(request);
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject json = Reply.result(Reply.OK, "查询成功");
        json.add("record", Store.view(user));
        return Reply.of(json);
    }

    /** The "start trip" medal, the first time a user calls; afterwards "-2" (nothing new). */
    private Reply startTrip(Request request) {
        JsonObject user = userOf(request);
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject medal = store.medal(MEDAL_START_TRIP);
        JsonArray list = new JsonArray();
        if (medal != null && store.earnMedal(Store.text(user, "userId"), MEDAL_START_TRIP)) {
            list.add(medal);
        }
        JsonObject json = list.size() > 0
                ? Reply.result(Reply.OK, "恭喜获得新勋章")
                : Reply.result(Reply.NO_DATA, "没有新的勋章");
        json.add("list", list);
        return Reply.of(json);
    }

    /**
     * mobile + optType -> identifier. For "register" the mobile must be new, for "reset" it must
     * belong to a user.
     */
    private Reply getCode(Request request) {
        String mobile = request.text("mobile");
        String optType = request.text("optType");
        if (!mobile.matches("1\\d{10}")) {
            return Reply.fail("请输入正确的手机号");
        }
        if (REGISTER.equals(optType) && store.userByMobile(mobile) != null) {
            return Reply.fail("该手机号已注册");
        }
        if (RESET.equals(optType) && store.userByMobile(mobile) == null) {
            return Reply.fail("该手机号未注册");
        }
        JsonObject json = Reply.result(Reply.OK, "验证码已发送");
        json.addProperty("identifier", sms.send(mobile, optType));
        return Reply.of(json);
    }

    /** rand_code + identifier + optType (+ mobile when sent): is the code right? */
    private Reply checkSmsCode(Request request) {
        String error = sms.check(request.text("identifier"), request.param("mobile"),
                request.text("optType"), request.text("rand_code"));
        return error == null ? Reply.ok("验证成功") : Reply.fail(error);
    }

    /** userName, mobile, pwd, randCode, userType, identifier -> a new user. */
    private Reply mobileRegister(Request request) {
        String mobile = request.text("mobile");
        String userName = request.text("userName");
        String userType = request.text("userType");
        String identifier = request.text("identifier");
        String error = sms.check(identifier, mobile, REGISTER, request.text("randCode"));
        if (error != null) {
            return Reply.fail(error);
        }
        if (store.userByMobile(mobile) != null) {
            return Reply.fail("该手机号已注册");
        }
        if (userName.isEmpty() || store.userByAccount(userName) != null) {
            return Reply.fail("用户名已存在,请重试");
        }
        if (request.text("pwd").isEmpty()) {
            return Reply.fail("密码不能为空");
        }
        if (!userType.equals("student") && !userType.equals("teacher")) {
            return Reply.fail("请选择身份");
        }
        sms.useUp(identifier);

        JsonObject user = new JsonObject();
        user.addProperty("userName", userName);
        user.addProperty("userCode", userName);
        user.addProperty("password", request.text("pwd"));
        user.addProperty("mobile", mobile);
        user.addProperty("userType", userType);
        user.addProperty("userIdentify", "2C");
        user.addProperty("userEngName", "");
        user.addProperty("schoolId", "");
        user.addProperty("schoolName", "");
        user.addProperty("classId", 0);
        user.add("classInfoList", new JsonArray());
        user.addProperty("birthday", "");
        user.addProperty("logoUrl", "");
        user.addProperty("score", 0);
        user.addProperty("isSign", 0);
        user.addProperty("level", 0);
        user.addProperty("endTime", "");
        user.addProperty("token", "");
        store.addUser(user);
        return Reply.ok("注册成功");
    }

    /** mobile, pwd, code, identifier -> the new password for the user with that mobile. */
    private Reply resetPassword(Request request) {
        String mobile = request.text("mobile");
        String identifier = request.text("identifier");
        String error = sms.check(identifier, mobile, RESET, request.text("code"));
        if (error != null) {
            return Reply.fail(error);
        }
        JsonObject user = store.userByMobile(mobile);
        if (user == null) {
            return Reply.fail("该手机号未注册");
        }
        if (request.text("pwd").isEmpty()) {
            return Reply.fail("密码不能为空");
        }
        sms.useUp(identifier);
        user.addProperty("password", request.text("pwd"));
        return Reply.ok("密码重置成功");
    }

    /** userId, originPwd, newPwd: the old password must match. */
    private Reply modifyPassword(Request request) {
        JsonObject user = userOf(request);
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        if (!Store.text(user, "password").equalsIgnoreCase(request.text("originPwd"))) {
            return Reply.fail("原密码错误");
        }
        if (request.text("newPwd").isEmpty()) {
            return Reply.fail("新密码不能为空");
        }
        user.addProperty("password", request.text("newPwd"));
        return Reply.ok("密码修改成功");
    }

    /**
     * userId and one of userEngName (nickname), birthday, logoUrl. UserInfoEntry sends the nickname
     * as userName; it is taken as the nickname too, the login name stays.
     */
    private Reply modifyUserInfo(Request request) {
        JsonObject user = userOf(request);
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        String nickname = request.param("userEngName") != null ? request.param("userEngName") : request.param("userName");
        String birthday = request.param("birthday");
        String logoUrl = request.param("logoUrl");
        if (nickname == null && birthday == null && logoUrl == null) {
            return Reply.fail("没有要修改的信息");
        }
        if (nickname != null) {
            user.addProperty("userEngName", nickname.trim());
        }
        if (birthday != null) {
            user.addProperty("birthday", birthday.trim());
        }
        if (logoUrl != null) {
            user.addProperty("logoUrl", logoUrl.trim());
        }
        return Reply.ok("修改成功");
    }

    /** GET /stub/sms?mobile=... -> {"mobile":...,"code":...}, the last code sent there. */
    private Reply lastSms(Request request) {
        String mobile = request.text("mobile");
        String code = sms.last(mobile);
        JsonObject json = new JsonObject();
        json.addProperty("mobile", mobile);
        json.addProperty("code", code);
        return Reply.json(code == null ? 404 : 200, json);
    }

    /** GET /stub/users -> every stored user, password hash included. */
    private Reply listUsers(Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject user : store.users()) {
            list.add(user);
        }
        return Reply.json(200, list);
    }

    /** The user named by userId, or by operatorId when userId is missing. */
    private JsonObject userOf(Request request) {
        return store.userById(request.userId());
    }
}
