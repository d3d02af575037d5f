package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in backend (see Backend). The stand-in server's state, in memory: users and what they own, bids, investments, debt transfers,
 * experience bids, mall goods, payment orders and SMS codes. Loaded from backend-seed.json; every
 * operation reads and changes it. Times in the seed that are small numbers are days from now.
 */
public class Model {
    public static final long DAY = 86400000L;

    long nextId = 1000;
    long orderSeq = 1;
    /** site settings, texts and rules (hotline, fees, reward rules, pages...) */
    public JSONObject site;
    public JSONArray banners, banks, areas;
    /** the member-info choice lists (education, marital, ...) of OPT 253 */
    public JSONObject memberData;
    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<Long, Bid> bids = new LinkedHashMap<>();
    public final Map<Long, Invest> invests = new LinkedHashMap<>();
    public final Map<Long, Debt> debts = new LinkedHashMap<>();
    public final Map<Long, ExpBid> expBids = new LinkedHashMap<>();
    public final Map<Long, Goods> goods = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** the last SMS code per mobile + "|" + scene */
    public final Map<String, Sms> sms = new HashMap<>();
    /** uploaded files (avatars) by path */
    public final Map<String, byte[]> uploads = new HashMap<>();

    public static class User {
        public long id;
        public String mobile;
        /** the 3DES ciphertext as sent at registration (never decrypted) */
        public String password;
        public String name = "", realName = "", idNumber = "", paymentAccount = "", email = "";
        public String signatureAccount = "", photo = "", companyName = "", businessCode = "";
        /** risk assessment level name, null = not assessed */
        public String riskLevel;
        public double balance, freeze;
        /** mall points */
        public int score;
        /** experience gold: available to invest, times claimed, profit already exchanged */
        public double expGold, expExchanged;
        public int expClaims;
        public long inviterId, regTime;
        /** OPT 253/254 userInfo: int codes and emergency contact */
        public JSONObject memberInfo = new JSONObject();
        public List<Card> cards = new ArrayList<>();
        public List<RedPacket> redPackets = new ArrayList<>();
        public List<Coupon> coupons = new ArrayList<>();
        public List<Msg> messages = new ArrayList<>();
        public List<Address> addresses = new ArrayList<>();
        public List<Txn> txns = new ArrayList<>();
        public List<Long> signIns = new ArrayList<>();
        public List<ExpInvest> expInvests = new ArrayList<>();
        public List<Exchange> exchanges = new ArrayList<>();
        public List<Rebate> rebates = new ArrayList<>();
    }

    public static class Card {
        public long id, time;
        public String bankCode, bankName, bankNum;
        /** masked number, as shown and sent back by the app */
        public String account;
        /** 1 default, 2 normal */
        public int status;
    }

    public static class RedPacket {
        public long id, amount, useRule, limitTime;
        public String name, redType;
        /** 0 = any period, else the bid's months must be at least this */
        public int bidPeriod, limitDay;
        /** 2 usable, 3 used, -1 expired */
        public int statu;
    }

    public static class Coupon {
        public long id, useRule, endTime;
        public double rate;
        public String rateTy;
        public int bidPeriod;
        /** "0" usable, "2" used, "3" expired */
        public String status;
    }

    public static class Msg {
        public long id, time;
        public String title, content;
        public boolean read;
    }

    public static class Address {
        public long id;
        public String receiver, tel, province, city, address;
        /** 1 default */
        public int status;
    }

    /** a money movement on the user's account, with the balance and frozen amount after it */
    public static class Txn {
        public String orderNo, dealType, summary;
        public long time;
        public double amount, balance, freeze;
    }

    /** a payment-platform order (recharge, withdrawal, repayment...); billing ones wait for markPaid */
    public static class Order {
        public String orderNo, type, status;
        public long userId, time;
        public double amount, fee;
        public boolean paid;
        /** what the platform's callback applies once paid */
        public transient Runnable onPaid;
    }

    public static class Bid {
        public long id, borrowerId, createTime;
        public String bidNo, title, periodUnit, repaymentType, gradeCredit;
        public int amount, invested, period, repaymentInt, buyType, minInvestAmount;
        public double apr;
        public boolean preRelease;
        /** 1 open, 4 repaying, 5 repaid */
        public int status;
        /** value date (full and released), 0 before */
        public long releaseTime;
        /** bills of the repayment schedule already repaid */
        public int repaidPeriods;
        public boolean prepaid;
        /** the bill in which the rest was prepaid (0 = none); when each bill was repaid, by period */
        public int prepaidPeriod;
        public Map<Integer, Long> repayTimes = new HashMap<>();
        /** OPT 322's loan details (company, borrower, audit items) */
        public JSONObject detail = new JSONObject();
    }

    public static class Invest {
        public long id, bidId, time;
        /** owner now (changes when the debt is sold) and the one who invested */
        public long userId, investorId;
        public double amount, payAmount, redAmount, addRate;
        public long redPacketId, couponId, fromDebtId;
        public String client;
    }

    public static class Debt {
        public long id, investId, sellerId, buyerId, endTime, time, dealTime;
        public String no, title;
        public double debtAmount, principal, interest, price;
        public int periods;
        /** 1 on sale, 2 sold, 3 expired (see debtStatus) */
        public int status;
    }

    public static class ExpBid {
        public long id, endTime;
        public String title, repaymentType, description;
        public double apr;
        public int period, minInvest;
    }

    public static class ExpInvest {
        public long id, expBidId, userId, time, repaymentTime;
        public String title, client;
        public double amount, income;
    }

    public static class Goods {
        public long id;
        /** 0 virtual, 1 entity (needs an address) */
        public int type, score, inventory, exchanged;
        public String name, imageUrl, description;
    }

    public static class Exchange {
        public long id, goodsId, addressId, time;
        public int num, score;
    }

    /** an invitation rebate owed to the user for another user's investment */
    public static class Rebate {
        public long id, fromUserId, time;
        /** "cps" or "wc" (wealth circle) */
        public String kind;
        public double amount;
        /** 1 claimable, 2 claimed, 3 exchanged to the balance */
        public int status;
    }

    public static class Sms {
        public String mobile, scene, code;
        /** set once the code was checked (OPT 121), for the step after it */
        public String sign;
        /** what the code confirms (trans ids of a recharge or card binding) */
        public String ref;
        public double amount;
        public long time;
    }

    /** one bill of a repayment schedule */
    public static class Bill {
        public int period, totalPeriod;
        public double principal, interest;
        public long time;
        public boolean paid;

        public double total() {
            return round(principal + interest);
        }
    }

    static Model load() {
        try (InputStream in = Model.class.getResourceAsStream("backend-seed.json")) {
            if (in == null) {
                throw new IllegalStateException("backend-seed.json is not on the classpath");
            }
            JSONObject seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return new Model(seed, System.currentTimeMillis());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Model(JSONObject seed, long now) {
        site = seed.getJSONObject("site");
        banners = seed.getJSONArray("banners");
        banks = seed.getJSONArray("banks");
        areas = seed.getJSONArray("areas");
        memberData = seed.getJSONObject("memberData");
        for (User u : seed.getJSONArray("users").toJavaList(User.class)) {
            u.regTime = at(now, u.regTime);
            for (Card c : u.cards) {
                c.time = at(now, c.time);
            }
            for (RedPacket p : u.redPackets) {
                p.limitTime = at(now, p.limitTime);
            }
            for (Coupon c : u.coupons) {
                c.endTime = at(now, c.endTime);
            }
            for (Msg m : u.messages) {
                m.time = at(now, m.time);
            }
            users.put(u.id, u);
        }
        for (Bid b : seed.getJSONArray("bids").toJavaList(Bid.class)) {
            b.createTime = at(now, b.createTime);
            b.releaseTime = at(now, b.releaseTime);
            bids.put(b.id, b);
        }
        for (Invest i : seed.getJSONArray("invests").toJavaList(Invest.class)) {
            i.time = at(now, i.time);
            i.investorId = i.userId;
            i.payAmount = i.amount;
            invests.put(i.id, i);
            bids.get(i.bidId).invested += (int) i.amount;
        }
        for (Debt d : seed.getJSONArray("debts").toJavaList(Debt.class)) {
            d.time = at(now, d.time);
            d.endTime = at(now, d.endTime);
            Invest i = invests.get(d.investId);
            d.sellerId = i.userId;
            setDebtValue(d, i);
            debts.put(d.id, d);
        }
        for (ExpBid e : seed.getJSONArray("expBids").toJavaList(ExpBid.class)) {
            e.endTime = at(now, e.endTime);
            expBids.put(e.id, e);
        }
        for (Goods g : seed.getJSONArray("goods").toJavaList(Goods.class)) {
            goods.put(g.id, g);
        }
    }

    /** a seed time: 0 stays 0, a small number is days from now, else epoch ms */
    private static long at(long now, long t) {
        return t != 0 && Math.abs(t) < 100000 ? now + t * DAY : t;
    }

    long newId() {
        return nextId++;
    }

    /** "R20240501000012"-like order numbers */
    String orderNo(String prefix) {
        return prefix + String.format("%tY%<tm%<td", System.currentTimeMillis()) + String.format("%06d", orderSeq++);
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    /** records a movement of the user's money (after the balance and freeze were changed) */
    Txn txn(User u, String orderNo, String dealType, double amount, String summary) {
        Txn t = new Txn();
        t.orderNo = orderNo;
        t.dealType = dealType;
        t.summary = summary;
        t.time = System.currentTimeMillis();
        t.amount = round(amount);
        t.balance = round(u.balance);
        t.freeze = round(u.freeze);
        u.txns.add(0, t);
        return t;
    }

    Msg message(User u, String title, String content) {
        Msg m = new Msg();
        m.id = newId();
        m.title = title;
        m.content = content;
        m.time = System.currentTimeMillis();
        u.messages.add(0, m);
        return m;
    }

    static boolean byMonth(Bid b) {
        return "个月".equals(b.periodUnit);
    }

    /** the bid's length in months (0 for a bid counted in days) */
    static int months(Bid b) {
        return byMonth(b) ? b.period : 0;
    }

    /**
     * The repayment schedule of an amount lent to the bid at apr + addRate, from its value date (or
     * from now if not yet released): repaymentInt 2 equal instalments, 5 equal principal, 6 all at the
     * end, otherwise monthly interest with the principal at the end; a bid in days is one bill.
     */
    static List<Bill> bills(Bid b, double amount, double addRate) {
        long start = b.releaseTime > 0 ? b.releaseTime : System.currentTimeMillis();
        double apr = (b.apr + addRate) / 100;
        List<Bill> list = new ArrayList<>();
        if (!byMonth(b)) {
            list.add(bill(1, amount, amount * apr / 360 * b.period, start + b.period * DAY));
        } else if (b.repaymentInt == 6) {
            list.add(bill(1, amount, amount * apr / 12 * b.period, addMonths(start, b.period)));
        } else {
            int n = b.period;
            double r = apr / 12, left = amount;
            double annuity = amount * r * Math.pow(1 + r, n) / (Math.pow(1 + r, n) - 1);
            for (int k = 1; k <= n; k++) {
                double interest = left * r;
                double principal = b.repaymentInt == 2 ? annuity - interest : b.repaymentInt == 5 ? amount / n : 0;
                if (k == n) {
                    principal = left;
                }
                left -= principal;
                list.add(bill(k, principal, interest, addMonths(start, k)));
            }
        }
        for (Bill bill : list) {
            bill.totalPeriod = list.size();
            bill.paid = bill.period <= b.repaidPeriods;
        }
        return list;
    }

    private static Bill bill(int period, double principal, double interest, long time) {
        Bill b = new Bill();
        b.period = period;
        b.principal = round(principal);
        b.interest = round(interest);
        b.time = time;
        return b;
    }

    static long addMonths(long time, int months) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.add(Calendar.MONTH, months);
        return c.getTimeInMillis();
    }

    /** the investment's bills not yet repaid */
    List<Bill> unpaidBills(Invest i) {
        List<Bill> left = new ArrayList<>();
        for (Bill b : bills(bids.get(i.bidId), i.amount, i.addRate)) {
            if (!b.paid) {
                left.add(b);
            }
        }
        return left;
    }

    /** fills a debt's value from the investment's unpaid bills */
    void setDebtValue(Debt d, Invest i) {
        d.principal = 0;
        d.interest = 0;
        List<Bill> left = unpaidBills(i);
        for (Bill b : left) {
            d.principal += b.principal;
            d.interest += b.interest;
        }
        d.principal = round(d.principal);
        d.interest = round(d.interest);
        d.debtAmount = round(d.principal + d.interest);
        d.periods = left.size();
    }

    /** the debt's status now: one on sale past its end time has expired */
    static int debtStatus(Debt d) {
        return d.status == 1 && System.currentTimeMillis() >= d.endTime ? 3 : d.status;
    }

    /** the investment's debt now on sale, or null */
    Debt debtOnSale(Invest i) {
        for (Debt d : debts.values()) {
            if (d.investId == i.id && debtStatus(d) == 1) {
                return d;
            }
        }
        return null;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** 138****8000 */
    static String maskMobile(String mobile) {
        return mobile == null || mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
