package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * The VIP calls: the membership plans, the pay page that a plan opens, the invitation link and
 * the user's VIP cards. Plans are the rows of "memberPlans" (PayBean fields), cards the rows of
 * "vipCards" (the card fields and the owner's "userId"), invitation codes the rows of "invites".
 * Payment is a billing service that is not rebuilt: the pay page answers every order as unpaid and
 * an activation is refused as unpaid, so nothing here makes a user VIP.
 */
final class Vip {

    static final String UNPAID = "支付服务不可用,订单未支付";

    private static final String PLANS = "memberPlans";
    private static final String CARDS = "vipCards";
    private static final String INVITES = "invites";
    private static final String INVITE_PAGE = "https://m.reading-app.example/huiyuedu2/invite/register.html?inviteCode=";

    private final Store store;

    Vip(Store store) {
        this.store = store;
    }

    void addRoutes(Map<String, ReadingServer.Route> routes) {
        routes.put("mpay/order/getSysMemberInfo", this::plans);
        routes.put("mpay/order/toOpenPayPage", this::payPage);
        routes.put("hyun/auth/saveInviteInfo", this::saveInvite);
        routes.put("hyun/auth/getUserCardList", this::cards);
        routes.put("hyun/auth/activeUserCardInfo", this::activateCard);
    }

    /** operatorId -> result: every plan. */
    private Reply plans(Request request) {
        if (store.userById(request.text("operatorId")) == null) {
            return Reply.fail("用户不存在");
        }
        JsonArray result = new JsonArray();
        for (JsonObject plan : store.table(PLANS)) {
            result.add(plan);
        }
        JsonObject json = Reply.result(Reply.OK, "查询成功");
        json.add("result", result);
        return Reply.of(json);
    }

    /** account (the user code), mcode -> an HTML page of the order: who, which plan, its price, unpaid. */
    private Reply payPage(Request request) {
        JsonObject user = store.userByAccount(request.text("account"));
        JsonObject plan = null;
        for (JsonObject row : store.table(PLANS)) {
            if (Store.text(row, "mcode").equals(request.text("mcode"))) {
                plan = row;
            }
        }
        String order = user == null || plan == null ? "<p>订单信息有误</p>"
                : "<p>账号: " + Store.text(user, "userName") + "</p><p>" + Store.text(plan, "title") + " ("
                + Store.text(plan, "duration") + "天) ¥" + Store.text(plan, "salePrice") + "</p><p>" + UNPAID + "</p>";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>购买会员</title></head><body>"
                + "<h1>购买会员</h1>" + order + "</body></html>";
        return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** operatorId, userCode -> data: the user's invitation link, its code made on the first call. */
    private Reply saveInvite(Request request) {
        JsonObject user = store.userById(request.text("operatorId"));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject invite = null;
        for (JsonObject row : store.table(INVITES)) {
            if (Store.text(row, "userId").equals(Store.text(user, "userId"))) {
                invite = row;
            }
        }
        if (invite == null) {
            invite = new JsonObject();
            invite.addProperty("userId", Store.text(user, "userId"));
            invite.addProperty("userCode", Store.text(user, "userCode"));
            invite.addProperty("inviteCode", UUID.randomUUID().toString().substring(0, 8));
            store.addRow(INVITES, invite);
        }
        JsonObject json = Reply.result(Reply.OK, "保存成功");
        json.addProperty("data", INVITE_PAGE + Store.text(invite, "inviteCode"));
        return Reply.of(json);
    }

    /** userId, pageSize -> data.records: the first pageSize of the user's cards. */
    private Reply cards(Request request) {
        JsonArray records = new JsonArray();
        int pageSize = Reply.number(request.text("pageSize"), 20);
        for (JsonObject card : store.table(CARDS)) {
            if (Store.text(card, "userId").equals(request.text("userId")) && records.size() < pageSize) {
                records.add(card);
            }
        }
        JsonObject data = new JsonObject();
        data.add("records", records);
        JsonObject json = Reply.result(Reply.OK, "查询成功");
        json.add("data", data);
        return Reply.of(json);
    }

    /** operatorId, cardId: a card of the user's is refused as unpaid and stays as it was. */
    private Reply activateCard(Request request) {
        JsonObject card = store.row(CARDS, request.text("cardId"));
        if (card == null || !Store.text(card, "userId").equals(request.text("operatorId"))) {
            return Reply.fail("卡包不存在");
        }
        return Reply.fail("激活未完成: " + UNPAID);
    }
}
