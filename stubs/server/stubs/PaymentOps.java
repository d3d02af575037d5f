package stubs;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

import static stubs.Backend.fail;
import static stubs.Backend.obj;

/**
 * Part of the stand-in backend (see Backend). What goes through the payment platform: opening an escrow account (OPT 114), binding a card
 * (222, with the bank SMS code of 224 on BaoFu), recharge (118 SMS code, 211) and withdrawal (214).
 * A recharge is billing: it stays unpaid until the test calls Backend.markPaid(orderNo).
 */
class PaymentOps {
    private static final Random RANDOM = new Random();

    static void register(Backend b) {
        Model m = b.model;
        b.on("114", r -> {
            Model.User u = r.user();
            if (!u.paymentAccount.isEmpty()) {
                throw fail("您已开通托管账户");
            }
            return obj("html", openAccountHtml(b, u), "msg", "");
        });
        b.on("224", r -> {
            Model.User u = r.user();
            if (u.realName.isEmpty()) {
                throw fail("请先完成实名认证");
            }
            String mobile = HomeLoginOps.mobile(r);
            String bankNum = checkCard(m, u, r.str("bankCode"), r.str("bankNum"));
            Model.Sms s = HomeLoginOps.sendSms(m, mobile, "bindCard");
            String transId = "T" + System.currentTimeMillis() + RANDOM.nextInt(1000);
            s.ref = transId + "|" + bankNum;
            return obj("trandId", transId, "msg", "验证码已发送至" + Model.maskMobile(mobile));
        });
        b.on("222", r -> {
            Model.User u = r.user();
            if (!r.str("bankNum").isEmpty()) {
                // BaoFu: the app's own form, confirmed by the code of OPT 224; binding the first card opens the account
                if (u.realName.isEmpty()) {
                    throw fail("请先完成实名认证");
                }
                String ref = r.str("transId") + "|" + r.str("bankNum");
                Model.Sms s = null;
                for (Model.Sms x : m.sms.values()) {
                    if (x.scene.equals("bindCard") && ref.equals(x.ref)) {
                        s = x;
                    }
                }
                if (s == null) {
                    throw fail("请先获取验证码");
                }
                HomeLoginOps.checkSms(m, s.mobile, "bindCard", r.str("smsCode"));
                addCard(m, u, r.str("bankCode"), r.str("bankNum"));
                m.sms.remove(s.mobile + "|bindCard");
                boolean opening = u.paymentAccount.isEmpty();
                if (opening) {
                    u.paymentAccount = account(u);
                }
                return obj("msg", opening ? "开户成功" : "绑卡成功");
            }
            if (u.paymentAccount.isEmpty()) {
                throw fail("请先开通托管账户");
            }
            String html = b.platformHtml("绑定银行卡", new String[][] {{"bankCode", "银行编码（如ICBC）"}, {"bankNum", "银行卡号"}},
                    p -> {
                        try {
                            addCard(m, u, p.getOrDefault("bankCode", "").trim(), p.getOrDefault("bankNum", "").trim());
                            return null;
                        } catch (Backend.Fail f) {
                            return f.getMessage();
                        }
                    });
            return obj("html", html, "msg", "");
        });
        b.on("118", r -> {
            Model.User u = r.user();
            double amount = rechargeAmount(m, u, r);
            if (!r.str("bankId").isEmpty() && card(u, Backend.parseLong(r.str("bankId"))) == null) {
                throw fail("银行卡不存在");
            }
            Model.Sms s = HomeLoginOps.sendSms(m, u.mobile, "recharge");
            String businessNo = m.orderNo("B");
            String transId = "T" + System.currentTimeMillis() + RANDOM.nextInt(1000);
            s.ref = businessNo + "|" + transId;
            s.amount = amount;
            return obj("msg", "验证码已发送至" + Model.maskMobile(u.mobile), "business_no", businessNo, "trans_id", transId);
        });
        b.on("211", r -> {
            Model.User u = r.user();
            double amount = rechargeAmount(m, u, r);
            boolean baofu = !r.str("smsCode").isEmpty() || !r.str("trans_id").isEmpty();
            if (baofu) {
                Model.Sms s = HomeLoginOps.checkSms(m, u.mobile, "recharge", r.str("smsCode"));
                if (!s.ref.equals(r.str("business_no") + "|" + r.str("trans_id"))) {
                    throw fail("验证码已失效，请重新获取");
                }
                if (s.amount != amount) {
                    throw fail("充值金额与获取验证码时不一致");
                }
                m.sms.remove(u.mobile + "|recharge");
            }
            Model.Order[] order = new Model.Order[1];
            order[0] = b.newOrder(u, "R", "recharge", amount, "待支付", () -> {
                u.balance += order[0].amount;
                order[0].status = "充值成功";
                m.txn(u, order[0].orderNo, "充值", order[0].amount, "账户充值");
                m.message(u, "充值成功", "您充值的" + HomeLoginOps.money(order[0].amount) + "元已到账。");
            });
            if (baofu) {
                return obj("html", "", "msg", "充值订单已提交，尚未支付成功，支付平台扣款后到账");
            }
            return obj("html", b.billingHtml(order[0], "账户充值"), "msg", "");
        });
        b.on("214", r -> {
            Model.User u = r.user();
            if (u.paymentAccount.isEmpty()) {
                throw fail("请先开通托管账户");
            }
            Model.Card card = null;
            for (Model.Card c : u.cards) {
                if (c.account.equals(r.str("bankAccount")) || c.bankNum.equals(r.str("bankAccount"))) {
                    card = c;
                }
            }
            if (card == null) {
                throw fail("请选择已绑定的银行卡");
            }
            double amount = r.amount("amount");
            JSONObject site = m.site;
            if (amount > site.getDoubleValue("maxWithdraw")) {
                throw fail("单笔最高提现" + site.getIntValue("maxWithdraw") + "元");
            }
            // the fee is taken from the balance on top of the amount
            double fee = withdrawFee(site, amount);
            if (amount + fee > Model.round(u.balance)) {
                throw fail("可用余额不足（含手续费" + HomeLoginOps.money(fee) + "元）");
            }
            u.balance -= amount;
            Model.Order o = b.newOrder(u, "W", "withdraw", amount, "提现成功", null);
            o.paid = true;
            o.fee = fee;
            m.txn(u, o.orderNo, "提现", amount, "提现至" + card.bankName + "(" + card.account + ")");
            if (fee > 0) {
                u.balance -= fee;
                m.txn(u, o.orderNo, "提现手续费", fee, "提现手续费");
            }
            String msg = "提现成功，手续费" + HomeLoginOps.money(fee) + "元";
            m.message(u, "提现成功", msg);
            return obj("html", "", "msg", msg);
        });
    }

    /** the platform's account-opening page (OPT 114; also in the register reply of OPT 113) */
    static String openAccountHtml(Backend b, Model.User u) {
        return b.platformHtml("开通托管账户", new String[][] {{"realName", "真实姓名"}, {"idNumber", "身份证号"}},
                p -> openAccount(b.model, u, p.getOrDefault("realName", "").trim(), p.getOrDefault("idNumber", "").trim()));
    }

    /** the platform's account-opening form: null when opened, else the error */
    private static String openAccount(Model m, Model.User u, String realName, String idNumber) {
        if (!u.paymentAccount.isEmpty()) {
            return "您已开通托管账户";
        }
        if (realName.isEmpty()) {
            return "请输入真实姓名";
        }
        if (!idNumber.matches("\\d{17}[\\dXx]")) {
            return "身份证号格式不正确";
        }
        u.realName = realName;
        u.idNumber = idNumber.toUpperCase();
        u.paymentAccount = account(u);
        m.message(u, "开户成功", "您的资金托管账户已开通。");
        return null;
    }

    private static String account(Model.User u) {
        return String.format("JSH%08d", u.id);
    }

    /** checks a card to bind (known bank, a card number not yet bound); returns the number */
    private static String checkCard(Model m, Model.User u, String bankCode, String bankNum) {
        if (bankName(m, bankCode) == null) {
            throw fail("不支持该银行");
        }
        if (!bankNum.matches("\\d{16,19}")) {
            throw fail("银行卡号格式不正确");
        }
        for (Model.Card c : u.cards) {
            if (c.bankNum.equals(bankNum)) {
                throw fail("该银行卡已绑定");
            }
        }
        return bankNum;
    }

    private static Model.Card addCard(Model m, Model.User u, String bankCode, String bankNum) {
        checkCard(m, u, bankCode, bankNum);
        Model.Card c = new Model.Card();
        c.id = m.newId();
        c.bankCode = bankCode;
        c.bankName = bankName(m, bankCode);
        c.bankNum = bankNum;
        c.account = bankNum.substring(0, 4) + "****" + bankNum.substring(bankNum.length() - 4);
        c.status = u.cards.isEmpty() ? 1 : 2;
        c.time = System.currentTimeMillis();
        u.cards.add(c);
        return c;
    }

    private static String bankName(Model m, String code) {
        for (Object o : m.banks) {
            JSONObject bank = (JSONObject) o;
            if (bank.getString("code").equals(code)) {
                return bank.getString("name");
            }
        }
        return null;
    }

    static Model.Card card(Model.User u, long id) {
        for (Model.Card c : u.cards) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** the amount of a recharge, after the checks: account opened, a card bound, not below the minimum */
    private static double rechargeAmount(Model m, Model.User u, Backend.Req r) {
        if (u.paymentAccount.isEmpty()) {
            throw fail("请先开通托管账户");
        }
        if (u.cards.isEmpty()) {
            throw fail("请先绑定银行卡");
        }
        double amount = r.amount("amount");
        if (amount < m.site.getDoubleValue("rechargeLowest")) {
            throw fail("最低充值金额" + m.site.getIntValue("rechargeLowest") + "元");
        }
        return amount;
    }

    /** below the point the minimum fee, above it rate% of the excess on top; at most maxRate% of the amount */
    static double withdrawFee(JSONObject site, double amount) {
        double point = site.getDoubleValue("withdrawFeePoint"), min = site.getDoubleValue("withdrawFeeMin");
        double fee = amount < point ? min : (amount - point) * site.getDoubleValue("withdrawFeeRate") / 100 + min;
        return Model.round(Math.min(fee, amount * site.getDoubleValue("withdrawMaxRate") / 100));
    }
}
