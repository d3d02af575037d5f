package stubs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Random;

import static stubs.Backend.fail;
import static stubs.Backend.obj;
import static stubs.Backend.sign;

/**
 * Part of the stand-in backend (see Backend). Home, the "more" tab, registration, SMS codes, password reset, login and the agreement and contract
 * pages: OPT 511, 411, 421, 115, 112, 113, 117, 121, 122, 111, 313, 236, 2312.
 */
class HomeLoginOps {
    private static final Random RANDOM = new Random();
    private static final long SMS_VALID_MS = 10 * 60 * 1000L;

    static void register(Backend b) {
        Model m = b.model;
        b.on("511", r -> home(b));
        b.on("411", r -> obj("html", Backend.html("关于我们", "<p>" + Backend.esc(site(m, "aboutUs")) + "</p><p>客服热线："
                + site(m, "hotline") + "</p>")));
        b.on("421", r -> obj("companyTel", site(m, "hotline")));
        b.on("115", r -> obj("title", site(m, "registerAgreementTitle")));
        b.on("112", r -> obj("htmlTitle", site(m, "registerAgreementTitle"),
                "html", Backend.html(site(m, "registerAgreementTitle"), "<p>" + Backend.esc(site(m, "registerAgreement")) + "</p>")));
        b.on("117", r -> {
            String mobile = mobile(r);
            String scene = r.need("scene", "参数错误");
            boolean known = m.userByMobile(mobile) != null;
            if (scene.equals("register") && known) {
                throw fail("该手机号已注册");
            }
            if (scene.equals("forgetPwd") && !known) {
                throw fail("该手机号未注册");
            }
            sendSms(m, mobile, scene);
            return obj("msg", "验证码已发送至" + Model.maskMobile(mobile));
        });
        b.on("113", r -> {
            String mobile = mobile(r);
            if (m.userByMobile(mobile) != null) {
                throw fail("该手机号已注册");
            }
            String password = r.need("password", "请输入密码");
            checkSms(m, mobile, "register", r.str("verificationCode"));
            long inviter = 0;
            if (!r.str("invitationCode").isEmpty()) {
                Model.User by = m.userByMobile(r.str("invitationCode"));
                if (by == null) {
                    throw fail("邀请码不存在");
                }
                inviter = by.id;
            }
            m.sms.remove(mobile + "|register");
            Model.User u = newUser(m, mobile, password, inviter);
            return obj("userId", sign(u.id, "user"), "html", PaymentOps.openAccountHtml(b, u), "msg", "注册成功");
        });
        b.on("121", r -> {
            String mobile = mobile(r);
            String scene = r.need("scene", "参数错误");
            Model.Sms s = checkSms(m, mobile, scene, r.str("verificationCode"));
            s.sign = sign(RANDOM.nextInt(Integer.MAX_VALUE), "sms");
            return obj("scene", scene, "smsCodeSign", s.sign);
        });
        b.on("122", r -> {
            Model.User u = m.userByMobile(mobile(r));
            if (u == null) {
                throw fail("该手机号未注册");
            }
            String key = u.mobile + "|" + r.str("scene");
            Model.Sms s = m.sms.get(key);
            if (s == null || s.sign == null || !s.sign.equals(r.str("smsCodeSign"))) {
                throw fail("验证已失效，请重新获取验证码");
            }
            u.password = r.need("newPassword", "请输入新密码");
            m.sms.remove(key);
            return obj("msg", "密码重置成功");
        });
        b.on("111", r -> {
            Model.User u = m.userByMobile(mobile(r));
            if (u == null) {
                throw fail("该手机号未注册");
            }
            if (!u.password.equals(r.need("password", "请输入密码"))) {
                throw fail("密码错误");
            }
            return obj("userId", sign(u.id, "user"), "msg", "登录成功");
        });
        b.on("313", r -> protocol(m, r));
        b.on("236", r -> contract(m, r));
        b.on("2312", r -> {
            Model.User u = r.user();
            Model.Debt d = m.debts.get(r.id("debtId", "debt"));
            if (d == null) {
                throw fail("债权不存在");
            }
            if (d.sellerId != u.id && d.buyerId != u.id) {
                throw fail("无权查看该协议");
            }
            if (d.status != 2) {
                throw fail("债权尚未成交，暂无协议");
            }
            String title = "债权转让协议";
            return obj("htmlTitle", title, "html", Backend.html(title, "<p>协议编号：" + d.no + "</p><p>转让人："
                    + Model.maskMobile(m.users.get(d.sellerId).mobile) + "，受让人：" + Model.maskMobile(m.users.get(d.buyerId).mobile)
                    + "</p><p>转让债权：" + Backend.esc(d.title) + "，债权价值" + money(d.debtAmount) + "元（本金" + money(d.principal)
                    + "元，利息" + money(d.interest) + "元），剩余" + d.periods + "期，转让价格" + money(d.price) + "元。</p><p>成交日期："
                    + day(d.dealTime) + "</p>"));
        });
    }

    /** OPT 511: banners, the experience bid, current bids and debt transfers */
    private static JSONObject home(Backend b) {
        Model m = b.model;
        JSONArray banners = new JSONArray();
        for (Object o : m.banners) {
            JSONObject ad = (JSONObject) o;
            String url = ad.getString("url");
            banners.add(obj("image_url", ad.getString("image_url"), "url", url.startsWith("/") ? b.rootUrl() + url : url));
        }
        JSONObject reply = obj("banners", banners);
        for (Model.ExpBid e : m.expBids.values()) {
            if (!InvestTransferOps.overdue(e)) {
                reply.put("expBid", InvestTransferOps.expBid(e));
                break;
            }
        }
        List<Model.Bid> bids = InvestTransferOps.bidsInOrder(m);
        JSONArray invests = new JSONArray();
        for (Model.Bid bid : bids.subList(0, Math.min(4, bids.size()))) {
            invests.add(InvestTransferOps.bidRow(bid));
        }
        List<Model.Debt> debts = InvestTransferOps.debtsInOrder(m);
        JSONArray debtRows = new JSONArray();
        for (Model.Debt d : debts.subList(0, Math.min(3, debts.size()))) {
            debtRows.add(InvestTransferOps.debtRow(d));
        }
        if (!invests.isEmpty()) {
            reply.put("invests", invests);
        }
        if (!debtRows.isEmpty()) {
            reply.put("debts", debtRows);
        }
        return reply;
    }

    /** OPT 313: one of a bid's agreements (their signs come with OPT 312) */
    private static JSONObject protocol(Model m, Backend.Req r) {
        long id = r.id("sign", "pact");
        Model.Bid bid = m.bids.get(id / 10);
        int index = (int) (id % 10);
        JSONArray titles = m.site.getJSONArray("bidAgreements");
        if (bid == null || index >= titles.size()) {
            throw fail("协议不存在");
        }
        String title = titles.getString(index);
        Model.User u = r.userOrNull();
        double mine = 0;
        for (Model.Invest i : m.invests.values()) {
            if (u != null && i.bidId == bid.id && i.userId == u.id) {
                mine += i.amount;
            }
        }
        String body = "<p>项目：" + bid.bidNo + " " + Backend.esc(bid.title) + "</p><p>借款金额" + bid.amount + "元，年化利率"
                + bid.apr + "%，期限" + bid.period + bid.periodUnit + "，还款方式：" + bid.repaymentType + "。</p>"
                + (mine > 0 ? "<p>您在本项目的出借金额：" + money(mine) + "元。</p>" : "")
                + "<p>" + Backend.esc(site(m, "companyName")) + "作为信息中介平台，仅提供信息服务，不对出借本金和收益作出保证。</p>";
        return obj("htmlTitle", title, "html", Backend.html(title, body));
    }

    /** OPT 236: the loan contract (pactType 0, the borrower's), the lending one (1, an investor's) or the bid's */
    private static JSONObject contract(Model m, Backend.Req r) {
        Model.User u = r.user();
        Model.Bid bid = m.bids.get(r.id("bidId", "b"));
        if (bid == null) {
            throw fail("标的不存在");
        }
        String type = r.str("pactType");
        StringBuilder body = new StringBuilder("<p>借款项目：" + bid.bidNo + " " + Backend.esc(bid.title) + "</p><p>借款金额"
                + bid.amount + "元，年化利率" + bid.apr + "%，期限" + bid.period + bid.periodUnit + "，还款方式：" + bid.repaymentType + "。</p>");
        if (bid.releaseTime > 0) {
            body.append("<p>起息日：").append(day(bid.releaseTime)).append("</p>");
        }
        String title;
        if (type.equals("0")) {
            if (bid.borrowerId != u.id) {
                throw fail("无权查看该合同");
            }
            title = "借款合同";
            body.append("<p>借款人：").append(Backend.esc(u.realName)).append("（").append(Model.maskMobile(u.mobile)).append("）</p>");
        } else if (type.equals("1")) {
            Model.Invest i = m.invests.get(r.id("investId", "invest"));
            if (i == null || i.bidId != bid.id || i.userId != u.id) {
                throw fail("无权查看该合同");
            }
            title = "出借合同";
            body.append("<p>出借人：").append(Backend.esc(u.realName)).append("（").append(Model.maskMobile(u.mobile))
                    .append("），出借金额").append(money(i.amount)).append("元，出借日期").append(day(i.time)).append("。</p>");
        } else {
            title = "借款协议";
        }
        return obj("htmlTitle", title, "html", Backend.html(title, body.toString()));
    }

    /** a page of the "more" tab's grid, /public/reveal_wap_app/NAME.html; null if there is none */
    static String infoPage(Backend b, String name) {
        JSONObject page = b.model.site.getJSONObject("pages").getJSONObject(name);
        if (page == null) {
            return null;
        }
        String body = "<p>" + Backend.esc(page.getString("text")) + "</p>";
        if (name.equals("operate_data")) {
            double lent = 0;
            for (Model.Invest i : b.model.invests.values()) {
                lent += i.amount;
            }
            body += "<p>注册用户：" + b.model.users.size() + "人</p><p>发布项目：" + b.model.bids.size() + "个</p><p>累计出借："
                    + money(lent) + "元</p>";
        }
        return Backend.html(page.getString("title"), body);
    }

    private static Model.User newUser(Model m, String mobile, String password, long inviter) {
        Model.User u = new Model.User();
        u.id = m.newId();
        u.mobile = mobile;
        u.password = password;
        u.name = Model.maskMobile(mobile);
        u.inviterId = inviter;
        u.regTime = System.currentTimeMillis();
        JSONObject rewards = m.site.getJSONObject("registerRewards");
        for (Model.RedPacket t : rewards.getJSONArray("redPackets").toJavaList(Model.RedPacket.class)) {
            t.id = m.newId();
            t.limitTime = t.limitDay > 0 ? u.regTime + t.limitDay * Model.DAY : 0;
            t.statu = 2;
            u.redPackets.add(t);
        }
        for (Model.Coupon t : rewards.getJSONArray("coupons").toJavaList(Model.Coupon.class)) {
            t.id = m.newId();
            t.endTime = u.regTime + rewards.getIntValue("couponDays") * Model.DAY;
            t.status = "0";
            u.coupons.add(t);
        }
        m.users.put(u.id, u);
        m.message(u, "注册成功", "欢迎加入" + site(m, "companyName") + "，新手红包和加息券已发放到您的账户。");
        return u;
    }

    /** a new code for the mobile and scene, replacing the previous one (the SMS itself isn't sent) */
    static Model.Sms sendSms(Model m, String mobile, String scene) {
        Model.Sms s = new Model.Sms();
        s.mobile = mobile;
        s.scene = scene;
        s.code = String.format("%06d", RANDOM.nextInt(1000000));
        s.time = System.currentTimeMillis();
        m.sms.put(mobile + "|" + scene, s);
        return s;
    }

    /** the code last sent for the mobile and scene, if it is the one given and still valid; else fail */
    static Model.Sms checkSms(Model m, String mobile, String scene, String code) {
        Model.Sms s = m.sms.get(mobile + "|" + scene);
        if (code.isEmpty()) {
            throw fail("请输入验证码");
        }
        if (s == null) {
            throw fail("请先获取验证码");
        }
        if (!s.code.equals(code)) {
            throw fail("验证码错误");
        }
        if (System.currentTimeMillis() - s.time > SMS_VALID_MS) {
            throw fail("验证码已过期，请重新获取");
        }
        return s;
    }

    static String mobile(Backend.Req r) {
        String mobile = r.need("mobile", "请输入手机号").replace(" ", "");
        if (!mobile.matches("1\\d{10}")) {
            throw fail("手机号格式不正确");
        }
        return mobile;
    }

    static String site(Model m, String key) {
        return m.site.getString(key);
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String day(long ms) {
        return String.format("%tF", ms);
    }
}
