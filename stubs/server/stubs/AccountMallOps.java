package stubs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import static stubs.Backend.fail;
import static stubs.Backend.obj;
import static stubs.Backend.sign;
import static stubs.Backend.time;
import static stubs.HomeLoginOps.money;

/**
 * Part of the stand-in backend (see Backend). Account security, real name and account opening, member info, rewards and the points mall:
 * OPT 261, 262, 263, 116, 253, 254, 127, 128, 129, 600, 601, 271, 272, 273, 274, 604, 605, 606, 607,
 * 610, 615, 616, 617, 618, 619, 620, 623, 611, 631, 632, 621, 622, 624, 512.
 * Rebates: 1 claimable (or under audit while the investment's bid is not released), 2 claimed
 * (convertible), 3 exchanged to the balance.
 */
class AccountMallOps {
    /** UserInfo's int keys of OPT 253/254 and the memberData list of each */
    private static final String[][] MEMBER_CODES = {{"education", "education"}, {"marital", "marital"},
            {"workExperience", "workExperience"}, {"annualIncome", "annualIncome"}, {"netAsset", "netAssets"},
            {"car", "car"}, {"house", "house"}, {"emergencyContactType", "relationship"}};

    static void register(Backend b) {
        Model m = b.model;
        // security centre
        b.on("261", r -> {
            Model.User u = r.user();
            return obj("paymentAccount", u.paymentAccount, "realityName", u.realName, "mobile", Model.maskMobile(u.mobile),
                    "email", u.email, "card", u.cards.isEmpty() ? "" : String.valueOf(u.cards.size()),
                    "signatureAccount", u.signatureAccount,
                    "risk", u.riskLevel == null ? null : obj("risk_level_name", u.riskLevel, "user_id", u.id));
        });
        b.on("262", r -> {
            Model.User u = r.user();
            String old = r.need("oldPassword", "请输入原密码");
            String pwd = r.need("password", "请输入新密码");
            if (!old.equals(u.password)) {
                throw fail("原密码错误");
            }
            if (pwd.equals(old)) {
                throw fail("新密码不能与原密码相同");
            }
            u.password = pwd;
            m.message(u, "密码修改成功", "您的登录密码已修改，如非本人操作请联系客服。");
            return obj("msg", "密码修改成功");
        });
        b.on("263", r -> {
            Model.User u = r.user();
            String email = r.need("email", "请输入邮箱地址");
            if (!u.email.isEmpty()) {
                throw fail("您已绑定邮箱");
            }
            if (!email.matches("[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+")) {
                throw fail("邮箱格式不正确");
            }
            for (Model.User x : m.users.values()) {
                if (x.email.equalsIgnoreCase(email)) {
                    throw fail("该邮箱已被绑定");
                }
            }
            u.email = email;
            return obj("msg", "邮箱绑定成功");
        });
        b.on("116", r -> {
            Model.User u = r.user();
            if (!u.signatureAccount.isEmpty()) {
                throw fail("您已开通电子签章");
            }
            if (u.realName.isEmpty()) {
                throw fail("请先完成实名认证");
            }
            String html = b.platformHtml("电子签章", new String[][] {{"idNumber", "身份证号（确认本人签署）"}}, p -> {
                if (!u.signatureAccount.isEmpty()) {
                    return "您已开通电子签章";
                }
                if (!p.getOrDefault("idNumber", "").trim().equalsIgnoreCase(u.idNumber)) {
                    return "身份证号与实名信息不一致";
                }
                u.signatureAccount = String.format("ES%08d", u.id);
                m.message(u, "电子签章开通成功", "您的电子签章已开通，出借合同将使用电子签章签署。");
                return null;
            });
            return obj("html", html, "msg", "");
        });
        // member info
        b.on("253", r -> {
            Model.User u = r.user();
            JSONObject info = new JSONObject();
            for (String[] k : MEMBER_CODES) {
                info.put(k[0], u.memberInfo.getIntValue(k[0]));
            }
            info.put("emergencyContactName", str(u.memberInfo, "emergencyContactName"));
            info.put("emergencyContactMobile", str(u.memberInfo, "emergencyContactMobile"));
            JSONObject reply = obj("userInfo", info);
            for (String[] k : MEMBER_CODES) {
                reply.put(k[1], m.memberData.getJSONArray(k[1]));
            }
            return reply;
        });
        b.on("254", r -> {
            Model.User u = r.user();
            JSONObject info = new JSONObject();
            for (String[] k : MEMBER_CODES) {
                int code = r.integer(k[0], 0);
                if (code != 0 && !hasCode(m.memberData.getJSONArray(k[1]), code)) {
                    throw fail("参数错误");
                }
                info.put(k[0], code);
            }
            String name = r.str("emergencyContactName"), mobile = r.str("emergencyContactMobile");
            if (name.length() > 10) {
                throw fail("联系人姓名不能超过10个字");
            }
            if (!mobile.isEmpty() && !mobile.matches("1\\d{10}")) {
                throw fail("联系人手机号格式不正确");
            }
            info.put("emergencyContactName", name);
            info.put("emergencyContactMobile", mobile);
            u.memberInfo = info;
            return obj("msg", "保存成功");
        });
        // real name, banks and areas, enterprise account
        b.on("127", r -> {
            Model.User u = r.user();
            if (!u.realName.isEmpty()) {
                throw fail("您已完成实名认证");
            }
            String name = r.need("realName", "请输入真实姓名");
            String id = r.need("idNumber", "请输入身份证号").toUpperCase();
            if (!id.matches("\\d{17}[\\dX]")) {
                throw fail("身份证号格式不正确");
            }
            for (Model.User x : m.users.values()) {
                if (x.idNumber.equalsIgnoreCase(id)) {
                    throw fail("该身份证号已被认证");
                }
            }
            u.realName = name;
            u.idNumber = id;
            return obj("msg", "实名认证成功");
        });
        b.on("128", r -> {
            r.user();
            return obj("bankMap", m.banks, "proCityList", m.areas);
        });
        b.on("129", r -> {
            String prov = r.need("provinceId", "请选择省份");
            JSONArray cities = new JSONArray();
            for (Object o : m.areas) {
                if (prov.equals(((JSONObject) o).getString("prov_num"))) {
                    cities.add(o);
                }
            }
            if (cities.isEmpty()) {
                throw fail("省份不存在");
            }
            return obj("cityList", cities);
        });
        b.on("600", r -> {
            Model.User u = r.user();
            return obj("company_name", u.companyName.isEmpty() ? null : u.companyName,
                    "business_code", u.businessCode.isEmpty() ? null : u.businessCode);
        });
        b.on("601", r -> {
            Model.User u = r.user();
            if (!u.paymentAccount.isEmpty()) {
                throw fail("您已开通托管账户");
            }
            String company = r.need("company_name", "请输入企业名称");
            String code = r.need("business_code", "请输入营业执照号").toUpperCase();
            if (!code.matches("[0-9A-Z]{15}|[0-9A-Z]{18}")) {
                throw fail("营业执照号格式不正确");
            }
            u.companyName = company;
            u.businessCode = code;
            String html = b.platformHtml("企业开户", new String[][] {{"legalName", "法定代表人姓名"},
                    {"legalIdNumber", "法定代表人身份证号"}}, p -> {
                if (!u.paymentAccount.isEmpty()) {
                    return "您已开通托管账户";
                }
                String legal = p.getOrDefault("legalName", "").trim(), id = p.getOrDefault("legalIdNumber", "").trim();
                if (legal.isEmpty()) {
                    return "请输入法定代表人姓名";
                }
                if (!id.matches("\\d{17}[\\dXx]")) {
                    return "身份证号格式不正确";
                }
                if (u.realName.isEmpty()) {
                    u.realName = u.companyName;
                    u.idNumber = id.toUpperCase();
                }
                u.paymentAccount = String.format("JSH%08d", u.id);
                m.message(u, "开户成功", "企业" + u.companyName + "的资金托管账户已开通。");
                return null;
            });
            return obj("html", html, "msg", "请在资金托管平台完成企业开户");
        });
        // experience gold
        b.on("271", r -> expAccount(m, r.user()));
        b.on("272", r -> {
            Model.User u = r.user();
            double exchanged = u.expExchanged;
            List<Model.ExpInvest> matured = new ArrayList<>();
            for (Model.ExpInvest x : u.expInvests) {
                if (matured(x)) {
                    matured.add(x);
                }
            }
            matured.sort(Comparator.comparingLong(x -> x.repaymentTime));
            List<Model.ExpInvest> paid = new ArrayList<>();
            for (Model.ExpInvest x : matured) {
                if (x.income <= exchanged + 0.001) {
                    exchanged -= x.income;
                    paid.add(x);
                }
            }
            JSONArray records = new JSONArray();
            for (Model.ExpInvest x : Backend.page(u.expInvests, r, 18)) {
                records.add(obj("title", x.title, "invest_amount", money(x.amount), "income", money(x.income),
                        "status", !matured(x) ? "收益中" : paid.contains(x) ? "已兑换" : "待兑换",
                        "invest_time", x.time, "repayment_time", x.repaymentTime));
            }
            return obj("investRecord", records);
        });
        b.on("273", r -> {
            Model.User u = r.user();
            if (expCount(m, u) <= 0) {
                throw fail("暂无可领取的体验金");
            }
            double grant = u.expClaims == 0 ? m.site.getDoubleValue("expGoldGrant")
                    : m.site.getJSONObject("couponRule").getDoubleValue("initial_amount");
            u.expGold += grant;
            u.expClaims++;
            JSONObject reply = expAccount(m, u);
            reply.put("every_grant", money(grant));
            reply.put("msg", "领取成功");
            return reply;
        });
        b.on("274", r -> {
            Model.User u = r.user();
            double profit = expProfit(u);
            if (profit <= 0) {
                throw fail("暂无可兑换的体验金收益");
            }
            if (u.paymentAccount.isEmpty()) {
                throw fail("请先开通托管账户");
            }
            u.expExchanged += profit;
            u.balance += profit;
            m.txn(u, m.orderNo("E"), "体验金收益", profit, "体验金收益兑换");
            m.message(u, "体验金收益兑换成功", "您的体验金收益" + money(profit) + "元已转入账户余额。");
            JSONObject reply = expAccount(m, u);
            reply.put("msg", "兑换成功");
            return reply;
        });
        // red packets, rate coupons
        b.on("604", r -> {
            Model.User u = r.user();
            int status = (int) Backend.parseLong(r.need("status", "参数错误"));
            List<Model.RedPacket> list = new ArrayList<>();
            for (Model.RedPacket p : u.redPackets) {
                if (InvestTransferOps.redStatus(p) == status) {
                    list.add(p);
                }
            }
            JSONArray records = new JSONArray();
            for (Model.RedPacket p : Backend.page(list, r, 10)) {
                records.add(InvestTransferOps.redPacketJson(p));
            }
            return obj("records", records);
        });
        b.on("605", r -> {
            Model.User u = r.user();
            String status = r.need("status", "参数错误");
            List<Model.Coupon> list = new ArrayList<>();
            for (Model.Coupon c : u.coupons) {
                if (InvestTransferOps.couponStatus(c).equals(status)) {
                    list.add(c);
                }
            }
            JSONArray records = new JSONArray();
            for (Model.Coupon c : Backend.page(list, r, 10)) {
                records.add(InvestTransferOps.couponJson(c));
            }
            return obj("records", records);
        });
        // CPS promotion and the wealth circle
        for (String kind : new String[] {"cps", "wc"}) {
            boolean cps = kind.equals("cps");
            b.on(cps ? "606" : "607", r -> rebateList(m, r, kind));
            b.on(cps ? "610" : "617", r -> {
                Model.User u = r.user();
                Model.User from = m.users.get(r.id(cps ? "cpsSign" : "wcSign", kind));
                if (from == null || from.inviterId != u.id) {
                    throw fail("返佣记录不存在");
                }
                double sum = claim(m, u, kind, from.id);
                return obj("msg", "成功领取返佣" + money(sum) + "元");
            });
            b.on(cps ? "620" : "623", r -> {
                double sum = claim(m, r.user(), kind, 0);
                return obj("msg", "成功领取返佣" + money(sum) + "元");
            });
            b.on(cps ? "618" : "619", r -> {
                Model.User u = r.user();
                if (u.paymentAccount.isEmpty()) {
                    throw fail("请先开通托管账户");
                }
                double sum = 0;
                for (Model.Rebate x : rebates(m, u, kind)) {
                    if (x.status == 2) {
                        x.status = 3;
                        sum += x.amount;
                    }
                }
                sum = Model.round(sum);
                if (sum <= 0) {
                    throw fail("您尚未有可兑换的佣金");
                }
                u.balance += sum;
                String what = cps ? "CPS推广返佣" : "财富圈返佣";
                m.txn(u, m.orderNo("F"), "返佣兑换", sum, what + "兑换");
                m.message(u, "返佣兑换成功", what + money(sum) + "元已转入账户余额。");
                return obj("msg", "成功兑换" + money(sum) + "元至账户余额");
            });
        }
        b.on("615", r -> {
            Model.User u = r.user();
            JSONObject rule = m.site.getJSONObject("cpsRule");
            return obj("rebate_reg", rule.get("rebate_reg"), "rebate_invest", rule.get("rebate_invest"),
                    "discount_invest", rule.get("discount_invest"),
                    "url", b.rootUrl() + "/app/register.html?invitationCode=" + u.mobile, "mobile", u.mobile);
        });
        b.on("616", r -> {
            r.user();
            JSONObject rule = m.site.getJSONObject("couponRule");
            return obj("initial_amount", rule.get("initial_amount"), "rebate_invest", rule.get("rebate_invest"),
                    "discount_invest", rule.get("discount_invest"), "more_invested", rule.getDoubleValue("more_invested"));
        });
        // points mall
        b.on("611", r -> {
            Model.User u = r.userOrNull();
            JSONArray entity = new JSONArray(), virtual = new JSONArray();
            for (Model.Goods g : m.goods.values()) {
                (g.type == 1 ? entity : virtual).add(obj("name", g.name, "spend_scroe", g.score, "image_url", g.imageUrl,
                        "appSign", sign(g.id, "goods")));
            }
            return obj("entityGoods", entity, "virtualGoods", virtual, "isPayAccount", u != null && !u.paymentAccount.isEmpty());
        });
        b.on("631", r -> {
            Model.User u = r.user();
            Model.Goods g = goods(m, r);
            JSONArray list = new JSONArray();
            JSONObject def = null;
            for (Model.Address a : u.addresses) {
                list.add(addressJson(a));
                if (a.status == 1) {
                    def = addressJson(a);
                }
            }
            return obj("goods", obj("name", g.name, "image_url", g.imageUrl, "spend_scroe", g.score, "exchanged_num", g.exchanged,
                    "inventory", g.inventory, "description", g.description), "scoreBalance", u.score,
                    "hasExchangeNum", Math.min(g.inventory, u.score / g.score), "addressList", list, "defaultAddress", def);
        });
        b.on("632", r -> {
            Model.User u = r.user();
            Model.Goods g = goods(m, r);
            int num = r.integer("exchangeNum", 0);
            if (num < 1) {
                throw fail("请输入兑换数量");
            }
            Model.Address address = null;
            if (g.type == 1) {
                r.need("addressId", "请选择收货地址");
                long id = r.id("addressId", "address");
                for (Model.Address a : u.addresses) {
                    if (a.id == id) {
                        address = a;
                    }
                }
                if (address == null) {
                    throw fail("收货地址不存在");
                }
            }
            if (num > g.inventory) {
                throw fail("库存不足，剩余" + g.inventory + "件");
            }
            int cost = num * g.score;
            if (cost > u.score) {
                throw fail("积分不足，需要" + cost + "积分");
            }
            u.score -= cost;
            g.inventory -= num;
            g.exchanged += num;
            Model.Exchange e = new Model.Exchange();
            e.id = m.newId();
            e.goodsId = g.id;
            e.addressId = address == null ? 0 : address.id;
            e.num = num;
            e.score = cost;
            e.time = System.currentTimeMillis();
            u.exchanges.add(0, e);
            m.message(u, "兑换成功", "您已使用" + cost + "积分兑换" + g.name + "×" + num
                    + (address == null ? "，将发放到您的账户手机号" + Model.maskMobile(u.mobile) : "，将寄送至" + fullAddress(address)) + "。");
            return obj("msg", "兑换成功");
        });
        b.on("621", r -> {
            JSONArray list = new JSONArray();
            for (Model.Address a : r.user().addresses) {
                list.add(addressJson(a));
            }
            return obj("addressList", list);
        });
        b.on("622", r -> {
            Model.User u = r.user();
            Model.Address a = new Model.Address();
            a.receiver = r.need("receiver", "请输入收货人姓名");
            a.tel = r.need("tel", "请输入收货人手机号码").replace(" ", "");
            if (!a.tel.matches("1\\d{10}")) {
                throw fail("手机号格式不正确");
            }
            a.province = r.need("province", "请选择省份");
            a.city = r.need("city", "请选择城市");
            boolean known = false;
            for (Object o : m.areas) {
                JSONObject area = (JSONObject) o;
                known |= a.province.equals(area.getString("prov_name")) && a.city.equals(area.getString("city_name"));
            }
            if (!known) {
                throw fail("请选择正确的省份和城市");
            }
            a.address = r.need("address", "请输入详细地址");
            a.id = m.newId();
            a.status = r.str("status").equals("1") || u.addresses.isEmpty() ? 1 : 0;
            if (a.status == 1) {
                for (Model.Address x : u.addresses) {
                    x.status = 0;
                }
            }
            u.addresses.add(a);
            return obj("msg", "新增收货地址成功");
        });
        b.on("624", r -> {
            JSONArray list = new JSONArray();
            for (Object o : m.areas) {
                JSONObject area = (JSONObject) o;
                list.add(obj("prov_name", area.getString("prov_name"), "city_name", area.getString("city_name")));
            }
            return obj("cityList", list);
        });
        b.on("512", r -> {
            Model.User u = r.userOrNull();
            if (u == null) {
                // the app reads score and signIn from every reply of 512
                throw fail("请先登录").with("score", 0).with("signIn", new JSONArray());
            }
            long now = System.currentTimeMillis();
            for (long t : u.signIns) {
                if (HomeLoginOps.day(t).equals(HomeLoginOps.day(now))) {
                    throw fail("今天已经签到过了，明天再来吧").with("score", u.score).with("signIn", signIns(m, u));
                }
            }
            int score = m.site.getIntValue("signInScore");
            u.signIns.add(now);
            u.score += score;
            return obj("msg", "签到成功，获得" + score + "积分", "score", u.score, "signIn", signIns(m, u));
        });
    }

    // ---- experience gold

    /** OPT 271's count (claims left), amount (experience gold to invest) and balance (profit to exchange) */
    private static JSONObject expAccount(Model m, Model.User u) {
        return obj("count", expCount(m, u), "amount", money(u.expGold), "balance", money(expProfit(u)));
    }

    /** one grant for registering, one for each friend invited, less those claimed */
    private static int expCount(Model m, Model.User u) {
        return 1 + invitees(m, u).size() - u.expClaims;
    }

    private static boolean matured(Model.ExpInvest x) {
        return System.currentTimeMillis() >= x.repaymentTime;
    }

    /** the income of matured experience investments not yet exchanged */
    private static double expProfit(Model.User u) {
        double sum = 0;
        for (Model.ExpInvest x : u.expInvests) {
            if (matured(x)) {
                sum += x.income;
            }
        }
        return Math.max(0, Model.round(sum - u.expExchanged));
    }

    // ---- rebates (CPS promotion "cps", wealth circle "wc")

    private static List<Model.User> invitees(Model m, Model.User u) {
        List<Model.User> list = new ArrayList<>();
        for (Model.User x : m.users.values()) {
            if (x.inviterId == u.id) {
                list.add(x);
            }
        }
        list.sort(Comparator.comparingLong((Model.User x) -> x.regTime).reversed());
        return list;
    }

    /**
     * The user's rebates of the kind. Besides the investment rebates of OPT 321, the user is owed a CPS
     * rebate for each friend registered (cpsRule.rebate_reg) and a wealth-circle rebate of
     * couponRule.rebate_invest per mille of each friend's investment: those are added here when missing.
     */
    private static List<Model.Rebate> rebates(Model m, Model.User u, String kind) {
        double reg = m.site.getJSONObject("cpsRule").getDoubleValue("rebate_reg");
        double wc = m.site.getJSONObject("couponRule").getDoubleValue("rebate_invest") / 1000;
        for (Model.User v : invitees(m, u)) {
            owe(m, u, "cps", v.id, v.regTime, reg);
            for (Model.Invest i : m.invests.values()) {
                if (i.investorId == v.id) {
                    owe(m, u, "wc", v.id, i.time, i.amount * wc);
                }
            }
        }
        List<Model.Rebate> list = new ArrayList<>();
        for (Model.Rebate x : u.rebates) {
            if (x.kind.equals(kind)) {
                list.add(x);
            }
        }
        return list;
    }

    private static void owe(Model m, Model.User u, String kind, long from, long time, double amount) {
        for (Model.Rebate x : u.rebates) {
            if (x.kind.equals(kind) && x.fromUserId == from && x.time == time) {
                return;
            }
        }
        if (Model.round(amount) > 0) {
            Model.Rebate x = new Model.Rebate();
            x.id = m.newId();
            x.kind = kind;
            x.fromUserId = from;
            x.time = time;
            x.amount = Model.round(amount);
            x.status = 1;
            u.rebates.add(0, x);
        }
    }

    /** a rebate for an investment whose bid has not been released yet is under audit */
    private static boolean auditing(Model m, Model.Rebate x) {
        for (Model.Invest i : m.invests.values()) {
            if (i.investorId == x.fromUserId && i.time == x.time) {
                return m.bids.get(i.bidId).releaseTime == 0;
            }
        }
        return false;
    }

    /** OPT 606/607: the totals and a page of the invited friends */
    private static JSONObject rebateList(Model m, Backend.Req r, String kind) {
        Model.User u = r.user();
        double total = 0, available = 0, auditing = 0, received = 0, convertible = 0;
        for (Model.Rebate x : rebates(m, u, kind)) {
            total += x.amount;
            if (x.status == 1) {
                if (auditing(m, x)) {
                    auditing += x.amount;
                } else {
                    available += x.amount;
                }
            } else {
                received += x.amount;
                convertible += x.status == 2 ? x.amount : 0;
            }
        }
        JSONArray records = new JSONArray();
        for (Model.User v : Backend.page(invitees(m, u), r, 18)) {
            double rebate = 0, claimable = 0, invested = 0, earned = 0;
            for (Model.Rebate x : u.rebates) {
                if (x.kind.equals(kind) && x.fromUserId == v.id) {
                    rebate += x.amount;
                    claimable += x.status == 1 && !auditing(m, x) ? x.amount : 0;
                }
            }
            for (Model.Invest i : m.invests.values()) {
                if (i.investorId == v.id) {
                    invested += i.amount;
                    for (Model.Bill bill : Model.bills(m.bids.get(i.bidId), i.amount, i.addRate)) {
                        earned += bill.paid ? bill.interest : 0;
                    }
                }
            }
            JSONObject row = obj("reality_name", v.realName.isEmpty() ? "未实名" : v.realName.charAt(0) + "*",
                    "total_rebate", Model.round(rebate), "recivable_rebate", Model.round(claimable),
                    "is_use", claimable > 0 ? 0 : 1, "time", time(v.regTime), "sign", sign(v.id, kind));
            if (kind.equals("cps")) {
                row.putAll(obj("userName", Model.maskMobile(v.mobile), "total_invest", Model.round(invested)));
            } else {
                row.putAll(obj("wc_code", u.mobile, "user_name", Model.maskMobile(v.mobile), "total_earnings", Model.round(earned)));
            }
            records.add(row);
        }
        return obj("convertibleAmount", Model.round(convertible), "totalRebate", Model.round(total),
                "availableRebate", Model.round(available), "auditingRebate", Model.round(auditing),
                "receivedRebate", Model.round(received), "records", records);
    }

    /** claims the claimable rebates of the kind (from one friend, or all when from is 0); their sum */
    private static double claim(Model m, Model.User u, String kind, long from) {
        double sum = 0;
        for (Model.Rebate x : rebates(m, u, kind)) {
            if (x.status == 1 && (from == 0 || x.fromUserId == from) && !auditing(m, x)) {
                x.status = 2;
                sum += x.amount;
            }
        }
        if (sum <= 0) {
            throw fail("您尚未有可领取的佣金");
        }
        return Model.round(sum);
    }

    // ---- mall

    private static Model.Goods goods(Model m, Backend.Req r) {
        Model.Goods g = m.goods.get(r.id("goodsId", "goods"));
        if (g == null) {
            throw fail("商品不存在");
        }
        return g;
    }

    private static JSONObject addressJson(Model.Address a) {
        return obj("receiver", a.receiver, "tel", a.tel, "address", fullAddress(a), "status", a.status,
                "appSign", sign(a.id, "address"));
    }

    private static String fullAddress(Model.Address a) {
        return a.province + (a.city.equals(a.province) ? "" : a.city) + a.address;
    }

    /** the user's sign-ins as SignInEntity */
    private static JSONArray signIns(Model m, Model.User u) {
        JSONArray list = new JSONArray();
        Calendar c = Calendar.getInstance();
        for (int k = 0; k < u.signIns.size(); k++) {
            c.setTimeInMillis(u.signIns.get(k));
            list.add(obj("id", k + 1, "user_id", u.id, "time", time(u.signIns.get(k)), "day", c.get(Calendar.DAY_OF_MONTH),
                    "score", m.site.getIntValue("signInScore")));
        }
        return list;
    }

    // ---- member info

    private static boolean hasCode(JSONArray list, int code) {
        for (Object o : list) {
            if (((JSONObject) o).getIntValue("code") == code) {
                return true;
            }
        }
        return false;
    }

    private static String str(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null ? "" : v;
    }
}
