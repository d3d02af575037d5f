package stubs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubs.Backend.fail;
import static stubs.Backend.obj;
import static stubs.Backend.sign;

/**
 * Part of the stand-in backend (see Backend). My wealth: the summary and avatar (OPT 251, 255, the photo upload), messages (252), recharge and
 * withdrawal screens and records (216, 212, 213, 215), bank cards (221, 223), transactions (241),
 * investments and their bills (231, 232, 237, 242), loans, their bills and repayment (233, 234, 238,
 * 235, 602, 603). Repaying a bill is billing: it is applied when the test calls markPaid; a prepayment
 * is paid from the balance at once. Investors get each repaid bill less the site's loanFeeRate % of its interest.
 */
class WealthOps {
    private static final int MAX_PHOTO = 5 * 1024 * 1024;

    static void register(Backend b) {
        Model m = b.model;
        b.on("251", r -> {
            Model.User u = r.user();
            boolean unread = false;
            for (Model.Msg msg : u.messages) {
                unread |= !msg.read;
            }
            return obj("name", u.name, "totalIncome", income(m, u), "totalAssets", netAssets(m, u),
                    "balance", Model.round(u.balance), "photo", u.photo, "hasUserUnreadMsg", unread);
        });
        b.on("255", r -> {
            Model.User u = r.user();
            String fileName = r.need("fileName", "请先上传头像");
            if (!m.uploads.containsKey(fileName) || !fileName.startsWith("/upload/avatar/" + u.id + "_")) {
                throw fail("头像文件不存在，请重新上传");
            }
            u.photo = fileName;
            return obj("msg", "头像已更新");
        });
        b.on("252", r -> {
            List<Model.Msg> list = new ArrayList<>(r.user().messages);
            list.sort(Comparator.comparingLong((Model.Msg x) -> x.time).reversed());
            JSONArray records = new JSONArray();
            for (Model.Msg msg : Backend.page(list, r, 10)) {
                msg.read = true;
                records.add(obj("title", msg.title, "content", msg.content, "time", msg.time));
            }
            return obj("records", records);
        });
        b.on("216", r -> {
            JSONArray cards = new JSONArray();
            for (Model.Card c : r.user().cards) {
                cards.add(obj("id", c.id, "account", c.account, "bank_name", c.bankName, "appStatus", c.status));
            }
            return obj("rechargeLowest", m.site.getIntValue("rechargeLowest"), "bankList", cards);
        });
        b.on("212", r -> orders(m, r, "recharge"));
        b.on("215", r -> orders(m, r, "withdraw"));
        b.on("213", r -> {
            Model.User u = r.user();
            JSONArray cards = new JSONArray();
            for (Model.Card c : u.cards) {
                cards.add(obj("bankName", c.bankName, "account", c.account, "status", c.status));
            }
            JSONObject site = m.site;
            return obj("maxWithdraw", site.getIntValue("maxWithdraw"), "balance", Model.round(u.balance),
                    "withdrawFeePoint", site.getDoubleValue("withdrawFeePoint"), "withdrawFeeRate", site.getDoubleValue("withdrawFeeRate"),
                    "withdrawFeeMin", site.getDoubleValue("withdrawFeeMin"), "withdrawMaxRate", site.getDoubleValue("withdrawMaxRate"),
                    "records", cards);
        });
        b.on("221", r -> {
            JSONArray cards = new JSONArray();
            for (Model.Card c : r.user().cards) {
                cards.add(obj("id", c.id, "bankName", c.bankName, "account", c.account, "statusStr", c.status == 1 ? "默认" : "正常",
                        "status", c.status));
            }
            return obj("records", cards);
        });
        b.on("223", r -> {
            Model.User u = r.user();
            Model.Card card = PaymentOps.card(u, Backend.parseLong(r.str("bankCardId")));
            if (card == null) {
                throw fail("银行卡不存在");
            }
            for (Model.Card c : u.cards) {
                c.status = c == card ? 1 : 2;
            }
            return obj("msg", "设置成功");
        });
        b.on("241", r -> {
            JSONArray records = new JSONArray();
            for (Model.Txn t : Backend.page(r.user().txns, r, 10)) {
                records.add(obj("summary", t.summary, "dealType", t.dealType, "orderNo", t.orderNo, "time", t.time,
                        "amount", t.amount, "balance", t.balance, "freeze", t.freeze));
            }
            return obj("records", records);
        });
        b.on("231", r -> {
            Model.User u = r.user();
            List<Model.Invest> list = new ArrayList<>();
            for (Model.Invest i : m.invests.values()) {
                if (i.userId == u.id) {
                    list.add(i);
                }
            }
            list.sort(Comparator.comparingLong((Model.Invest i) -> i.time).reversed());
            JSONArray records = new JSONArray();
            for (Model.Invest i : Backend.page(list, r, 10)) {
                Model.Bid bid = m.bids.get(i.bidId);
                int paid = 0;
                double add = 0;
                List<Model.Bill> bills = bills(bid, i.amount, i.addRate);
                for (Model.Bill bill : bills) {
                    paid += bill.paid ? 1 : 0;
                    add += addInterest(bid, i, bill);
                }
                records.add(obj("bidNo", bid.bidNo, "title", bid.title, "periodUnit", bid.periodUnit, "repaymentType", bid.repaymentType,
                        "statusStr", m.debtOnSale(i) != null ? "转让中" : bid.status == 1 ? "投标中" : bid.status == 4 ? "还款中" : "已回款",
                        "amount", i.amount, "apr", bid.apr, "period", bid.period, "time", i.time, "status", bid.status,
                        "bidId", String.valueOf(bid.id), "investId", String.valueOf(i.id), "add_amount", Model.round(add),
                        "investIdSign", sign(i.id, "invest"), "canBeTransed", InvestTransferOps.transferable(m, i),
                        "alreadRepay", paid, "totalPay", bills.size()));
            }
            return obj("records", records);
        });
        b.on("232", r -> {
            Model.User u = r.user();
            Model.Invest i = m.invests.get(r.id("investId", "invest"));
            if (i == null || i.userId != u.id) {
                throw fail("投资记录不存在");
            }
            JSONArray list = new JSONArray();
            for (Model.Bill bill : bills(m.bids.get(i.bidId), i.amount, i.addRate)) {
                list.add(investBill(m, i, bill));
            }
            return obj("billList", list);
        });
        b.on("237", r -> {
            long id = r.id("billInvestId", "billInvest");
            Model.Invest i = m.invests.get(id / 100);
            if (i == null || i.bidId != r.id("bidId", "b")) {
                throw fail("账单不存在");
            }
            List<Model.Bill> bills = bills(m.bids.get(i.bidId), i.amount, i.addRate);
            int period = (int) (id % 100);
            if (period < 1 || period > bills.size()) {
                throw fail("账单不存在");
            }
            return obj("billInvestInfo", investBill(m, i, bills.get(period - 1)), "totalPeriod", bills.size());
        });
        b.on("242", r -> {
            Model.User u = r.user();
            List<JSONObject> plan = new ArrayList<>();
            for (Model.Invest i : m.invests.values()) {
                Model.Bid bid = m.bids.get(i.bidId);
                if (i.userId == u.id && bid.status == 4) {
                    for (Model.Bill bill : bills(bid, i.amount, i.addRate)) {
                        if (!bill.paid) {
                            plan.add(investBill(m, i, bill));
                        }
                    }
                }
            }
            plan.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("receiveTime")));
            JSONArray records = new JSONArray();
            records.addAll(Backend.page(plan, r, 10));
            return obj("records", records);
        });
        b.on("233", r -> {
            Model.User u = r.user();
            List<Model.Bid> list = new ArrayList<>();
            for (Model.Bid bid : m.bids.values()) {
                if (bid.borrowerId == u.id) {
                    list.add(bid);
                }
            }
            list.sort(Comparator.comparingLong((Model.Bid bid) -> bid.createTime).reversed());
            JSONArray records = new JSONArray();
            for (Model.Bid bid : Backend.page(list, r, 10)) {
                int total = Model.bills(bid, bid.amount, 0).size();
                String status = bid.preRelease ? "预发布" : bid.status == 1 ? "招标中" : bid.status == 4 ? "还款中"
                        : bid.prepaid ? "已提前还款" : "已还清";
                records.add(obj("bidNo", bid.bidNo, "title", bid.title, "periodUnit", bid.periodUnit, "repaymentType", bid.repaymentType,
                        "statusStr", status, "amount", bid.amount, "apr", bid.apr, "period", bid.period, "releaseTime", bid.releaseTime,
                        "status", bid.status, "bidId", String.valueOf(bid.id), "is_prepayment", prepayable(bid),
                        "has_repayment_bill", Math.min(bid.repaidPeriods, total), "total_repayment_bill", total));
            }
            return obj("records", records);
        });
        b.on("234", r -> {
            Model.Bid bid = myLoan(m, r, r.id("bidId", "b"));
            JSONArray records = new JSONArray();
            for (Model.Bill bill : bills(bid, bid.amount, 0)) {
                records.add(loanBill(bid, bill));
            }
            return obj("records", records);
        });
        b.on("238", r -> {
            long id = r.id("billIdSign", "bill");
            Model.Bid bid = myLoan(m, r, id / 100);
            if (!r.str("bidId").isEmpty() && r.id("bidId", "b") != bid.id) {
                throw fail("账单不存在");
            }
            Model.Bill bill = bill(bid, (int) (id % 100));
            JSONObject info = loanBill(bid, bill);
            info.putAll(obj("period", String.valueOf(bill.period), "realRepaymentTime", bill.paid ? repaidAt(bid, bill) : 0,
                    "status", bill.paid ? (bid.prepaid && bill.period > bid.prepaidPeriod ? 3 : 2)
                            : System.currentTimeMillis() > bill.time ? 1 : 0));
            return obj("billInfo", info, "totalPeriod", bill.totalPeriod);
        });
        b.on("235", r -> {
            long id = r.id("billIdSign", "bill");
            Model.Bid bid = myLoan(m, r, id / 100);
            Model.Bill bill = bill(bid, (int) (id % 100));
            if (bill.paid) {
                throw fail("该账单已还款");
            }
            if (bid.status != 4) {
                throw fail("该借款不在还款中");
            }
            if (bill.period != bid.repaidPeriods + 1) {
                throw fail("请先偿还第" + (bid.repaidPeriods + 1) + "期账单");
            }
            Model.User u = r.user();
            Model.Order[] order = new Model.Order[1];
            order[0] = b.newOrder(u, "H", "repay", bill.total(), "待支付", () -> {
                if (bid.status != 4 || bid.repaidPeriods + 1 != bill.period) {
                    order[0].status = "已关闭：账单已还款";
                    return;
                }
                order[0].status = "还款成功";
                m.txn(u, order[0].orderNo, "还款", order[0].amount, bid.bidNo + " " + bid.title + " 第" + bill.period + "/"
                        + bill.totalPeriod + "期");
                repay(m, bid, bill.period, bill.period, 0, order[0].orderNo);
                m.message(u, "还款成功", "您的借款" + bid.title + "第" + bill.period + "期" + HomeLoginOps.money(order[0].amount)
                        + "元已还款。");
            });
            return obj("html", b.billingHtml(order[0], "借款还款"), "msg", "");
        });
        b.on("602", r -> {
            Model.Bid bid = prepayLoan(m, r);
            double[] q = prepayQuote(m, bid);
            return obj("map", obj("residual_payment", q[0], "payAmt", q[1], "prepayment", q[2], "save_money", Model.round(q[0] - q[1])));
        });
        b.on("603", r -> {
            Model.Bid bid = prepayLoan(m, r);
            Model.User u = r.user();
            double[] q = prepayQuote(m, bid);
            if (q[1] > Model.round(u.balance)) {
                throw fail("可用余额不足，请先充值");
            }
            u.balance -= q[1];
            String orderNo = m.orderNo("H");
            m.txn(u, orderNo, "提前还款", q[1], bid.bidNo + " " + bid.title + " 提前还款，含违约金" + HomeLoginOps.money(q[2]) + "元");
            int from = bid.repaidPeriods + 1;
            bid.prepaid = true;
            bid.prepaidPeriod = from;
            repay(m, bid, from, Model.bills(bid, bid.amount, 0).size(), q[2], orderNo);
            m.message(u, "提前还款成功", "您的借款" + bid.title + "已提前还清，支付" + HomeLoginOps.money(q[1]) + "元。");
            return obj("msg", "提前还款成功");
        });
    }

    /** POST /app/upload?userId=N with the image as the body: kept under /upload/avatar/ until OPT 255 takes it */
    static JSONObject upload(Backend.Req r, String contentType, byte[] image) {
        Model.User u = r.user();
        if (contentType == null || !contentType.startsWith("image/") || image.length == 0) {
            throw fail("请上传图片");
        }
        if (image.length > MAX_PHOTO) {
            throw fail("图片不能超过5M");
        }
        String fileName = "/upload/avatar/" + u.id + "_" + r.model().newId() + ".png";
        r.model().uploads.put(fileName, image);
        return obj("fileName", fileName);
    }

    /** OPT 212 / 215: the user's recharge or withdrawal orders, newest first */
    private static JSONObject orders(Model m, Backend.Req r, String type) {
        Model.User u = r.user();
        List<Model.Order> list = new ArrayList<>();
        for (Model.Order o : m.orders.values()) {
            if (o.userId == u.id && o.type.equals(type)) {
                list.add(0, o);
            }
        }
        JSONArray records = new JSONArray();
        for (Model.Order o : Backend.page(list, r, 10)) {
            records.add(obj("status", o.status, "orderNo", o.orderNo, "time", o.time, "amount", o.amount));
        }
        return obj("records", records);
    }

    /**
     * The schedule as repaid: after a prepayment the later bills bring their principal only (and were
     * repaid with the prepaid bill).
     */
    static List<Model.Bill> bills(Model.Bid bid, double amount, double addRate) {
        List<Model.Bill> bills = Model.bills(bid, amount, addRate);
        if (bid.prepaid) {
            for (Model.Bill bill : bills) {
                if (bill.period > bid.prepaidPeriod) {
                    bill.interest = 0;
                }
            }
        }
        return bills;
    }

    /** the part of a bill's interest that the rate coupon adds */
    private static double addInterest(Model.Bid bid, Model.Invest i, Model.Bill bill) {
        return i.addRate == 0 ? 0 : Model.round(bill.interest * i.addRate / (bid.apr + i.addRate));
    }

    private static double fee(Model m, Model.Bill bill) {
        return Model.round(bill.interest * m.site.getDoubleValue("loanFeeRate") / 100);
    }

    /** an investment's bill as InvestDetailsInfo reads it */
    private static JSONObject investBill(Model m, Model.Invest i, Model.Bill bill) {
        Model.Bid bid = m.bids.get(i.bidId);
        double add = addInterest(bid, i, bill), fee = fee(m, bill);
        return obj("billInvestId", String.valueOf(i.id * 100 + bill.period), "bidId", String.valueOf(bid.id),
                "billInvestNo", bid.bidNo + "-" + i.id + "-" + bill.period, "receiveCorpus", bill.principal,
                "receiveInterest", Model.round(bill.interest - add), "add_amount", add, "receiveTime", bill.time,
                "principalInterest", bill.total(), "period", bill.period, "totalPeriod", bill.totalPeriod, "loanFee", fee,
                "expectedArrival", Model.round(bill.total() - fee), "realReceiveTime", bill.paid ? repaidAt(bid, bill) : 0,
                "statusStr", bill.paid ? "已回款" : System.currentTimeMillis() > bill.time ? "逾期" : "待回款");
    }

    /** a bill of the borrower's schedule as LoanBillInfo reads it */
    private static JSONObject loanBill(Model.Bid bid, Model.Bill bill) {
        return obj("billIdSign", sign(bid.id * 100 + bill.period, "bill"), "bidId", String.valueOf(bid.id),
                "billNo", bid.bidNo + "-" + bill.period, "repaymentCorpus", bill.principal, "repaymentInterest", bill.interest,
                "repaymentTime", bill.time);
    }

    private static Model.Bill bill(Model.Bid bid, int period) {
        List<Model.Bill> bills = bills(bid, bid.amount, 0);
        if (period < 1 || period > bills.size()) {
            throw fail("账单不存在");
        }
        return bills.get(period - 1);
    }

    /** when the bill was repaid (the seed's repaid bills on their due date) */
    private static long repaidAt(Model.Bid bid, Model.Bill bill) {
        return bid.repayTimes.getOrDefault(bill.period, bill.time);
    }

    /** the user's loan of that id, else fail */
    private static Model.Bid myLoan(Model m, Backend.Req r, long bidId) {
        Model.User u = r.user();
        Model.Bid bid = m.bids.get(bidId);
        if (bid == null || bid.borrowerId != u.id) {
            throw fail("借款不存在");
        }
        return bid;
    }

    /** a loan being repaid with more than one bill left */
    private static boolean prepayable(Model.Bid bid) {
        return bid.status == 4 && Model.bills(bid, bid.amount, 0).size() - bid.repaidPeriods > 1;
    }

    private static Model.Bid prepayLoan(Model m, Backend.Req r) {
        Model.Bid bid = myLoan(m, r, r.id("bidId", "b"));
        if (!prepayable(bid)) {
            throw fail("该借款不支持提前还款");
        }
        return bid;
    }

    /**
     * {what is left to repay, what a prepayment costs now, its penalty}: the principal left, this period's
     * interest and the site's prepaymentRate % of the principal left.
     */
    private static double[] prepayQuote(Model m, Model.Bid bid) {
        double left = 0, principal = 0, interest = -1;
        for (Model.Bill bill : Model.bills(bid, bid.amount, 0)) {
            if (!bill.paid) {
                left += bill.total();
                principal += bill.principal;
                interest = interest < 0 ? bill.interest : interest;
            }
        }
        double penalty = Model.round(principal * m.site.getDoubleValue("prepaymentRate") / 100);
        return new double[] {Model.round(left), Model.round(principal + interest + penalty), penalty};
    }

    /**
     * The borrower repaid bills from..to of the bid: each investment's owner gets their bills less the fee
     * (and their share of a prepayment's penalty); a debt on sale is withdrawn; the last bill ends the bid.
     */
    private static void repay(Model m, Model.Bid bid, int from, int to, double penalty, String orderNo) {
        long now = System.currentTimeMillis();
        for (Model.Invest i : m.invests.values()) {
            if (i.bidId != bid.id) {
                continue;
            }
            Model.User owner = m.users.get(i.userId);
            double got = Model.round(penalty * i.amount / bid.amount);
            for (Model.Bill bill : bills(bid, i.amount, i.addRate)) {
                if (bill.period >= from && bill.period <= to) {
                    got += bill.total() - fee(m, bill);
                }
            }
            Model.Debt onSale = m.debtOnSale(i);
            if (onSale != null) {
                onSale.status = 3;
            }
            owner.balance += Model.round(got);
            m.txn(owner, orderNo, "回款", got, bid.bidNo + " " + bid.title + " 第" + (from == to ? from : from + "-" + to) + "期回款");
            m.message(owner, "回款到账", "您出借的" + bid.title + "第" + (from == to ? from : from + "-" + to) + "期回款"
                    + HomeLoginOps.money(got) + "元已到账。");
        }
        for (int p = from; p <= to; p++) {
            bid.repayTimes.put(p, now);
        }
        bid.repaidPeriods = to;
        if (to >= Model.bills(bid, bid.amount, 0).size()) {
            bid.status = 5;
        }
    }

    /** the interest (with the coupon's, less the fee) of the repaid bills of the investments the user owned then */
    private static double income(Model m, Model.User u) {
        double sum = 0;
        for (Model.Invest i : m.invests.values()) {
            Model.Debt bought = m.debts.get(i.fromDebtId);
            if (i.userId != u.id && (bought == null || bought.sellerId != u.id)) {
                continue;
            }
            List<Model.Bill> bills = bills(m.bids.get(i.bidId), i.amount, i.addRate);
            int firstOfBuyer = bought == null ? 1 : bills.size() - bought.periods + 1;
            for (Model.Bill bill : bills) {
                if (bill.paid && (i.userId == u.id) == (bill.period >= firstOfBuyer)) {
                    sum += bill.interest - fee(m, bill);
                }
            }
        }
        return Model.round(sum);
    }

    /** balance + frozen + bills to receive (less fees) - bills to repay */
    private static double netAssets(Model m, Model.User u) {
        double sum = u.balance + u.freeze;
        for (Model.Invest i : m.invests.values()) {
            Model.Bid bid = m.bids.get(i.bidId);
            if (i.userId == u.id && bid.status == 4) {
                for (Model.Bill bill : bills(bid, i.amount, i.addRate)) {
                    sum += bill.paid ? 0 : bill.total() - fee(m, bill);
                }
            }
        }
        for (Model.Bid bid : m.bids.values()) {
            if (bid.borrowerId == u.id && bid.status == 4) {
                for (Model.Bill bill : bills(bid, bid.amount, 0)) {
                    sum -= bill.paid ? 0 : bill.total();
                }
            }
        }
        return Model.round(sum);
    }
}
