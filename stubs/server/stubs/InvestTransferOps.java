package stubs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

import static stubs.Backend.fail;
import static stubs.Backend.obj;
import static stubs.Backend.sign;
import static stubs.Backend.time;

/**
 * Part of the stand-in backend (see Backend). Bids, investing, debt transfers and experience bids: OPT 311, 312, 321, 322, 323, 324, 331, 332, 333,
 * 334, 341, 342, 343, 344, 2313, 2314, 239. Investing and buying a debt are paid from the balance at once.
 */
class InvestTransferOps {

    static void register(Backend b) {
        Model m = b.model;
        b.on("311", r -> obj("records", rows(Backend.page(bidsInOrder(m), r, 5), InvestTransferOps::bidRow)));
        b.on("312", r -> bidDetail(b, r));
        b.on("321", r -> invest(m, r));
        b.on("322", r -> {
            Model.Bid bid = bid(m, r);
            JSONObject reply = new JSONObject(bid.detail);
            JSONObject info = new JSONObject(reply.containsKey("bidInfo") ? reply.getJSONObject("bidInfo") : new JSONObject());
            Model.User borrower = m.users.get(bid.borrowerId);
            if (borrower != null) {
                info.put("realityName", maskName(borrower.realName));
            }
            info.put("creditLevelId", bid.gradeCredit);
            reply.put("bidInfo", info);
            return reply;
        });
        b.on("323", r -> {
            Model.Bid bid = bid(m, r);
            return obj("records", plan(Model.bills(bid, bid.amount, 0)));
        });
        b.on("333", r -> {
            Model.Invest i = invest(m, r.id("investId", "invest"));
            return obj("records", plan(Model.bills(m.bids.get(i.bidId), i.amount, i.addRate)));
        });
        b.on("324", r -> {
            Model.Bid bid = bid(m, r);
            List<Model.Invest> list = new ArrayList<>();
            for (Model.Invest i : m.invests.values()) {
                if (i.bidId == bid.id) {
                    list.add(0, i);
                }
            }
            JSONArray records = new JSONArray();
            for (Model.Invest i : Backend.page(list, r, 10)) {
                records.add(obj("name", Model.maskMobile(m.users.get(i.investorId).mobile), "time", i.time, "amount", i.amount,
                        "client", i.client));
            }
            return obj("records", records);
        });
        b.on("331", r -> obj("records", rows(Backend.page(debtsInOrder(m), r, 5), InvestTransferOps::debtRow)));
        b.on("332", r -> {
            Model.Debt d = debt(m, r);
            return obj("debt_amount", HomeLoginOps.money(d.debtAmount), "transfer_price", HomeLoginOps.money(d.price),
                    "debtId", sign(d.id, "debt"), "invest_id", String.valueOf(d.investId),
                    "bid_id", String.valueOf(m.invests.get(d.investId).bidId), "end_time", d.endTime,
                    "status", Model.debtStatus(d), "period", String.valueOf(d.periods));
        });
        b.on("334", r -> buyDebt(m, r));
        b.on("341", r -> expBid(expBid(m, r)));
        b.on("342", r -> {
            Model.ExpBid e = expBid(m, r);
            return obj("bidDetail", "<p>" + Backend.esc(e.description) + "</p><p>年化收益" + e.apr + "%，期限" + e.period
                    + "天，" + e.minInvest + "元起投，" + e.repaymentType + "。</p>");
        });
        b.on("343", r -> {
            Model.ExpBid e = expBid(m, r);
            List<Model.ExpInvest> list = new ArrayList<>();
            for (Model.User u : m.users.values()) {
                for (Model.ExpInvest x : u.expInvests) {
                    if (x.expBidId == e.id) {
                        list.add(x);
                    }
                }
            }
            list.sort(Comparator.comparingLong((Model.ExpInvest x) -> x.time).reversed());
            JSONArray records = new JSONArray();
            for (Model.ExpInvest x : Backend.page(list, r, 18)) {
                records.add(obj("name", Model.maskMobile(m.users.get(x.userId).mobile), "time", x.time, "amount", x.amount,
                        "client", x.client));
            }
            return obj("investRecord", records);
        });
        b.on("344", r -> {
            Model.User u = r.user();
            Model.ExpBid e = expBid(m, r);
            if (overdue(e)) {
                throw fail("该体验标已结束");
            }
            double amount = r.amount("investAmt");
            if (amount < e.minInvest) {
                throw fail("投资金额不能低于" + e.minInvest + "元");
            }
            if (amount > Model.round(u.expGold)) {
                throw fail("体验金余额不足");
            }
            u.expGold -= amount;
            Model.ExpInvest x = new Model.ExpInvest();
            x.id = m.newId();
            x.expBidId = e.id;
            x.userId = u.id;
            x.title = e.title;
            x.amount = amount;
            x.income = Model.round(amount * e.apr / 100 / 360 * e.period);
            x.time = System.currentTimeMillis();
            x.repaymentTime = x.time + e.period * Model.DAY;
            x.client = client(r);
            u.expInvests.add(0, x);
            return obj("msg", "投资成功");
        });
        b.on("2313", r -> {
            Model.Invest i = invest(m, r.id("investId", "invest"));
            Model.Debt value = new Model.Debt();
            m.setDebtValue(value, i);
            return obj("debtAmount", HomeLoginOps.money(value.debtAmount), "debtPrincipal", HomeLoginOps.money(value.principal),
                    "debtInterest", HomeLoginOps.money(value.interest), "period", value.periods, "investId", sign(i.id, "invest"));
        });
        b.on("2314", r -> publishDebt(m, r));
        b.on("239", r -> {
            Model.User u = r.user();
            boolean mine = r.str("debtOf").equals("1");
            List<Model.Debt> list = new ArrayList<>();
            for (Model.Debt d : m.debts.values()) {
                if (mine ? d.sellerId == u.id : d.buyerId == u.id) {
                    list.add(0, d);
                }
            }
            JSONArray records = new JSONArray();
            for (Model.Debt d : Backend.page(list, r, 10)) {
                int status = Model.debtStatus(d);
                records.add(obj("title", d.title, "transfer_period", String.valueOf(d.periods), "debt_amount", HomeLoginOps.money(d.debtAmount),
                        "transfer_price", HomeLoginOps.money(d.price), "transaction_time", d.dealTime, "status", status,
                        "statusStr", status == 1 ? "转让中" : status == 2 ? (mine ? "已转让" : "已受让") : "已过期",
                        "debtSign", sign(d.id, "debt")));
            }
            return obj("records", records);
        });
    }

    /** OPT 312: the bid, its dates and agreements, and the user's usable red packets and rate coupons */
    private static JSONObject bidDetail(Backend b, Backend.Req r) {
        Model m = b.model;
        Model.Bid bid = bid(m, r);
        Model.User u = r.userOrNull();
        JSONObject reply = obj("grade_credit", bid.gradeCredit, "creditImg", Backend.html("信用评级", "<p>借款人信用等级："
                + bid.gradeCredit + "</p><p>" + Backend.esc(bid.detail.getString("credit_report")) + "</p>"));
        if (bid.releaseTime > 0) {
            List<Model.Bill> bills = Model.bills(bid, bid.amount, 0);
            reply.put("value_date", time(bid.releaseTime));
            reply.put("completion_date", time(bills.get(bills.size() - 1).time));
        }
        JSONArray agreements = new JSONArray();
        JSONArray titles = m.site.getJSONArray("bidAgreements");
        for (int k = 0; k < titles.size(); k++) {
            agreements.add(obj("title", titles.getString(k), "sign", sign(bid.id * 10 + k, "pact")));
        }
        reply.put("agreement", agreements);
        JSONArray reds = new JSONArray(), rates = new JSONArray();
        if (u != null) {
            for (Model.RedPacket p : u.redPackets) {
                if (redStatus(p) == 2) {
                    reds.add(redPacketJson(p));
                }
            }
            for (Model.Coupon c : u.coupons) {
                if (couponStatus(c).equals("0")) {
                    rates.add(couponJson(c));
                }
            }
        }
        reply.put("redPacketList", reds);
        reply.put("rateList", rates);
        JSONObject info = bidRow(bid);
        info.putAll(obj("amount", bid.amount, "hasInvestedAmount", bid.invested, "repaymentType", bid.repaymentType,
                "repaymentInt", bid.repaymentInt, "buyType", bid.buyType, "minInvestAmount", bid.minInvestAmount));
        reply.put("bidInfo", info);
        return reply;
    }

    /** OPT 321: invest in a bid from the balance (a red packet pays part of it, a coupon adds to the rate) */
    private static JSONObject invest(Model m, Backend.Req r) {
        Model.User u = r.user();
        Model.Bid bid = bid(m, r);
        if (bid.preRelease) {
            throw fail("该项目尚未开放出借");
        }
        if (bid.status != 1 || bid.invested >= bid.amount) {
            throw fail("该项目已满标或已结束");
        }
        if (bid.borrowerId == u.id) {
            throw fail("不能出借给自己的借款项目");
        }
        if (u.paymentAccount.isEmpty()) {
            throw fail("请先开通托管账户");
        }
        String typed = r.need("investAmt", "请输入出借金额");
        if (!typed.matches("\\d+") || Long.parseLong(typed) <= 0 || typed.length() > 9) {
            throw fail(bid.buyType == 2 ? "请输入正确的出借份数" : "请输入正确的出借金额");
        }
        long amount = Long.parseLong(typed) * (bid.buyType == 2 ? bid.minInvestAmount : 1);
        int open = bid.amount - bid.invested;
        if (amount > open) {
            throw fail("出借金额超过可投金额" + open + "元");
        }
        if (amount < bid.minInvestAmount && amount != open) {
            throw fail("出借金额不能低于起投金额" + bid.minInvestAmount + "元");
        }
        Model.RedPacket red = null;
        if (!r.str("redPackedId").isEmpty()) {
            long id = Backend.parseLong(r.str("redPackedId"));
            for (Model.RedPacket p : u.redPackets) {
                if (p.id == id && redStatus(p) == 2) {
                    red = p;
                }
            }
            if (red == null) {
                throw fail("该红包不可用");
            }
            checkRule(red.useRule, red.bidPeriod, amount, bid, "红包");
        }
        Model.Coupon coupon = null;
        if (!r.str("rateId").isEmpty()) {
            long id = Backend.unsign(r.str("rateId"), "rate");
            for (Model.Coupon c : u.coupons) {
                if (c.id == id && couponStatus(c).equals("0")) {
                    coupon = c;
                }
            }
            if (coupon == null) {
                throw fail("该加息券不可用");
            }
            checkRule(coupon.useRule, coupon.bidPeriod, amount, bid, "加息券");
        }
        double pay = amount - (red == null ? 0 : red.amount);
        if (pay > Model.round(u.balance)) {
            throw fail("可用余额不足，请先充值");
        }
        Model.Invest i = new Model.Invest();
        i.id = m.newId();
        i.bidId = bid.id;
        i.userId = u.id;
        i.investorId = u.id;
        i.amount = amount;
        i.payAmount = pay;
        i.time = System.currentTimeMillis();
        i.client = client(r);
        if (red != null) {
            red.statu = 3;
            i.redPacketId = red.id;
            i.redAmount = red.amount;
        }
        if (coupon != null) {
            coupon.status = "2";
            i.couponId = coupon.id;
            i.addRate = coupon.rate;
        }
        m.invests.put(i.id, i);
        u.balance -= pay;
        u.freeze += pay;
        String orderNo = m.orderNo("I");
        m.txn(u, orderNo, "出借冻结", pay, "出借" + bid.bidNo + " " + bid.title + " " + amount + "元"
                + (red == null ? "" : "，使用红包" + red.amount + "元"));
        m.message(u, "出借成功", "您已成功出借" + bid.title + " " + amount + "元。");
        Model.User inviter = m.users.get(u.inviterId);
        if (inviter != null) {
            Model.Rebate rebate = new Model.Rebate();
            rebate.id = m.newId();
            rebate.fromUserId = u.id;
            rebate.kind = "cps";
            rebate.amount = Model.round(amount * m.site.getJSONObject("cpsRule").getDoubleValue("rebate_invest") / 1000);
            rebate.time = i.time;
            rebate.status = 1;
            inviter.rebates.add(0, rebate);
        }
        bid.invested += (int) amount;
        if (bid.invested >= bid.amount) {
            release(m, bid, orderNo);
        }
        return obj("html", "", "msg", "出借成功");
    }

    /** a full bid is released at once: investors' frozen money goes to the borrower, interest starts */
    private static void release(Model m, Model.Bid bid, String orderNo) {
        bid.status = 4;
        bid.releaseTime = System.currentTimeMillis();
        for (Model.Invest i : m.invests.values()) {
            if (i.bidId == bid.id) {
                Model.User u = m.users.get(i.userId);
                u.freeze -= i.payAmount;
                m.txn(u, orderNo, "满标放款", i.payAmount, bid.bidNo + " " + bid.title + " 满标，冻结资金划转给借款人");
            }
        }
        Model.User borrower = m.users.get(bid.borrowerId);
        if (borrower != null) {
            borrower.balance += bid.amount;
            m.txn(borrower, orderNo, "借款到账", bid.amount, bid.bidNo + " " + bid.title);
            m.message(borrower, "借款到账", "您的借款" + bid.title + " " + bid.amount + "元已放款到账。");
        }
    }

    private static void checkRule(long useRule, int bidPeriod, long amount, Model.Bid bid, String what) {
        if (amount < useRule) {
            throw fail("单笔出借满" + useRule + "元才可使用该" + what);
        }
        if (bidPeriod > 0 && Model.months(bid) < bidPeriod) {
            throw fail("该项目期限不满足" + what + "的使用条件");
        }
    }

    /** OPT 334: buy a debt on sale from the balance; the investment passes to the buyer */
    private static JSONObject buyDebt(Model m, Backend.Req r) {
        Model.User u = r.user();
        Model.Debt d = debt(m, r);
        if (Model.debtStatus(d) != 1) {
            throw fail("该债权已转让或已结束");
        }
        if (d.sellerId == u.id) {
            throw fail("不能购买自己转让的债权");
        }
        if (u.paymentAccount.isEmpty()) {
            throw fail("请先开通托管账户");
        }
        if (d.price > Model.round(u.balance)) {
            throw fail("可用余额不足，请先充值");
        }
        Model.User seller = m.users.get(d.sellerId);
        Model.Invest i = m.invests.get(d.investId);
        u.balance -= d.price;
        seller.balance += d.price;
        i.userId = u.id;
        i.fromDebtId = d.id;
        d.buyerId = u.id;
        d.status = 2;
        d.dealTime = System.currentTimeMillis();
        m.txn(u, d.no, "购买债权", d.price, d.title);
        m.txn(seller, d.no, "债权转让", d.price, d.title);
        m.message(u, "债权购买成功", "您已成功购买债权" + d.title + "，支付" + HomeLoginOps.money(d.price) + "元。");
        m.message(seller, "债权转让成功", "您转让的债权" + d.title + "已成交，" + HomeLoginOps.money(d.price) + "元已到账。");
        return obj("html", "", "msg", "购买成功");
    }

    /** OPT 2314: put one of the user's investments on the transfer market for 1-7 days */
    private static JSONObject publishDebt(Model m, Backend.Req r) {
        Model.User u = r.user();
        Model.Invest i = invest(m, r.id("investId", "invest"));
        if (i.userId != u.id) {
            throw fail("无权转让该投资");
        }
        if (!transferable(m, i)) {
            throw fail(m.debtOnSale(i) != null ? "该投资已在转让中" : "该投资暂不可转让");
        }
        String title = r.need("title", "请输入转让标题");
        int days = r.integer("period", 0);
        if (days < 1 || days > 7) {
            throw fail("转让期限为1-7天");
        }
        Model.Debt d = new Model.Debt();
        m.setDebtValue(d, i);
        double price = r.amount("transferPrice");
        if (price > d.debtAmount) {
            throw fail("转让价格不能高于债权价值" + HomeLoginOps.money(d.debtAmount) + "元");
        }
        d.id = m.newId();
        d.no = m.orderNo("ZR");
        d.investId = i.id;
        d.sellerId = u.id;
        d.title = title;
        d.price = price;
        d.status = 1;
        d.time = System.currentTimeMillis();
        d.endTime = d.time + days * Model.DAY;
        m.debts.put(d.id, d);
        return obj("msg", "债权转让已发布");
    }

    /** an investment in a bid being repaid, with bills left, not already on sale */
    static boolean transferable(Model m, Model.Invest i) {
        return m.bids.get(i.bidId).status == 4 && !m.unpaidBills(i).isEmpty() && m.debtOnSale(i) == null;
    }

    /** open bids first, then pre-release, repaying and repaid; newest first within each */
    static List<Model.Bid> bidsInOrder(Model m) {
        List<Model.Bid> list = new ArrayList<>(m.bids.values());
        list.sort(Comparator.comparingInt((Model.Bid b) -> b.preRelease ? 2 : b.status == 1 ? 1 : 2 + b.status)
                .thenComparing(Comparator.comparingLong((Model.Bid b) -> b.id).reversed()));
        return list;
    }

    /** debts on sale first, newest first */
    static List<Model.Debt> debtsInOrder(Model m) {
        List<Model.Debt> list = new ArrayList<>(m.debts.values());
        list.sort(Comparator.comparingInt((Model.Debt d) -> Model.debtStatus(d) == 1 ? 0 : 1)
                .thenComparing(Comparator.comparingLong((Model.Debt d) -> d.time).reversed()));
        return list;
    }

    /** a row of the bid list (OPT 311, home 511) */
    static JSONObject bidRow(Model.Bid b) {
        return obj("bidIdSign", sign(b.id, "b"), "preRelease", b.preRelease, "status", b.status,
                "loanSchedule", Model.round(b.invested * 100.0 / b.amount), "bidNo", b.bidNo, "title", b.title,
                "apr", b.apr, "period", b.period, "periodUnit", b.periodUnit);
    }

    /** a row of the transfer market (OPT 331, home 511) */
    static JSONObject debtRow(Model.Debt d) {
        return obj("debtId", sign(d.id, "debt"), "debt_transfer_no", d.no, "title", d.title, "debt_amount", d.debtAmount,
                "transfer_price", HomeLoginOps.money(d.price), "end_time", d.endTime, "status", Model.debtStatus(d),
                "period", d.periods);
    }

    /** an experience bid (OPT 341, home 511) */
    static JSONObject expBid(Model.ExpBid e) {
        return obj("title", e.title, "apr", e.apr, "period", e.period, "min_invest_amount", String.valueOf(e.minInvest),
                "repayment_type", e.repaymentType, "is_overdue", overdue(e), "expBidId", sign(e.id, "expBid"));
    }

    static boolean overdue(Model.ExpBid e) {
        return e.endTime > 0 && System.currentTimeMillis() >= e.endTime;
    }

    /** a red packet as RedPacketEntity reads it */
    static JSONObject redPacketJson(Model.RedPacket p) {
        return obj("id", String.valueOf(p.id), "amount", p.amount, "use_rule", p.useRule, "bid_period", p.bidPeriod,
                "red_packet_name", p.name, "redType", p.redType, "limit_time", time(p.limitTime), "limit_day", p.limitDay,
                "statu", redStatus(p));
    }

    /** a rate coupon as RedPacketEntity reads it; app_sign comes back as 321's rateId */
    static JSONObject couponJson(Model.Coupon c) {
        return obj("id", String.valueOf(c.id), "app_sign", sign(c.id, "rate"), "rate", c.rate, "rateTy", c.rateTy,
                "use_rule", c.useRule, "bid_period", c.bidPeriod, "end_time", time(c.endTime), "status", couponStatus(c));
    }

    /** 2 usable, 3 used, -1 expired */
    static int redStatus(Model.RedPacket p) {
        return p.statu == 2 && p.limitTime > 0 && System.currentTimeMillis() >= p.limitTime ? -1 : p.statu;
    }

    /** "0" usable, "2" used, "3" expired */
    static String couponStatus(Model.Coupon c) {
        return c.status.equals("0") && c.endTime > 0 && System.currentTimeMillis() >= c.endTime ? "3" : c.status;
    }

    private static JSONArray plan(List<Model.Bill> bills) {
        JSONArray records = new JSONArray();
        for (Model.Bill b : bills) {
            records.add(obj("period", b.period, "totalPeriod", b.totalPeriod, "principalInterest", b.total(),
                    "repaymentTime", b.time));
        }
        return records;
    }

    private static <T> JSONArray rows(List<T> items, Function<T, JSONObject> row) {
        JSONArray a = new JSONArray();
        for (T t : items) {
            a.add(row.apply(t));
        }
        return a;
    }

    private static Model.Bid bid(Model m, Backend.Req r) {
        Model.Bid bid = m.bids.get(r.id("bidIdSign", "b"));
        if (bid == null) {
            throw fail("项目不存在");
        }
        return bid;
    }

    private static Model.Debt debt(Model m, Backend.Req r) {
        Model.Debt d = m.debts.get(r.id("debtId", "debt"));
        if (d == null) {
            throw fail("债权不存在");
        }
        return d;
    }

    private static Model.Invest invest(Model m, long id) {
        Model.Invest i = m.invests.get(id);
        if (i == null) {
            throw fail("投资记录不存在");
        }
        return i;
    }

    private static Model.ExpBid expBid(Model m, Backend.Req r) {
        Model.ExpBid e = m.expBids.get(r.id("expBidId", "expBid"));
        if (e == null) {
            throw fail("体验标不存在");
        }
        return e;
    }

    /** the client shown in records, from deviceType */
    private static String client(Backend.Req r) {
        switch (r.str("deviceType")) {
            case "2":
                return "安卓";
            case "1":
                return "苹果";
            default:
                return "网站";
        }
    }

    /** 张** */
    private static String maskName(String name) {
        return name == null || name.isEmpty() ? "" : name.charAt(0) + "**";
    }
}
