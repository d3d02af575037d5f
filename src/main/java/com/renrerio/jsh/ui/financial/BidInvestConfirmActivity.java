/*
 * Lets the user confirm an investment in one scattered bid. The bid entity and details arrive as
 * Serializable extras from the detail screen, fill the summary, and drive an expected-income
 * estimate that is recalculated after every edit of the amount field. A red packet is picked on a
 * separate screen, and its selection comes back through an event-bus event and is kept for the
 * purchase request. Confirming sends request 321 with the amount, the chosen packet and the signed
 * bid id, and the response opens either a result screen or a web view with returned HTML.
 */
package com.renrerio.jsh.ui.financial;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.bus.BusRedSelector;
import com.renrerio.jsh.entites.BidInvestEntity;
import com.renrerio.jsh.entites.FinancialDetailsInfo;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.ui.WebViewActivity;
import com.renrerio.jsh.ui.mywealth.ResultDetailsActivity;
import com.renrerio.jsh.utils.EncryptUtil;
import com.renrerio.jsh.utils.ListUtils;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.PhoneUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 零散标标的投资
 */
public class BidInvestConfirmActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private TextView scatteredConfirmTitle;   //标题
    private TextView scatteredConfirmRate;    //利率
    private TextView scatteredConfirmExpires; //期限
    private TextView scatteredConfirmWay;     //还款方式
    private TextView scatteredConfirmBalance; //可投余额

    private EditText scatteredConfirmMoney;    //输入投资金额
    private TextView scatteredConfirmEarnings; //预期收益
    private TextView scatteredConfirmAccount;  //可用余额

    private TextView scatteredConfirmRed; //红包
    private TextView scatteredConfirmCoupons;    //优惠券
    private Button confirmInvest;    //投资确认


    /**
     * Amount still open on the bid (total minus invested), computed in setDate.
     */
    int castAmount;
    /**
     * Repayment method code from the details; calculateIncome picks its formula by it.
     */
    int repaymentInt;  //还款方式

    private BidInvestEntity bidInvestEntity;    //标的投资信息
    private FinancialDetailsInfo financialDetailsInfo;    //标的详情
    private String bidIdSign = "";

    //用户选择的红包
    private int mUseRedPacketId = 0;
    /**
     * Trimmed text of the amount field, captured when choosing a red packet or buying.
     */
    private String investMoney = null;//投资金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_invest_confirm);

        titleManager.setTitleTxt("出借确认");
        titleManager.setLeftImg(R.drawable.back_dark);

        bidInvestEntity = (BidInvestEntity) getIntent().getSerializableExtra("bidInvestEntity");
        financialDetailsInfo = (FinancialDetailsInfo) getIntent().getSerializableExtra("financialDetailsInfo");
        // The details extra must be present, because its signed id is read here before setDate's
        // null check.
        bidIdSign = financialDetailsInfo.getBidIdSign();

        setView();
    }

    public void setView() {
        scatteredConfirmTitle = (TextView) find(R.id.scattered_confirm_title);
        scatteredConfirmRate = (TextView) find(R.id.scattered_confirm_rate);
        scatteredConfirmExpires = (TextView) find(R.id.scattered_confirm_expires);
        scatteredConfirmWay = (TextView) find(R.id.scattered_confirm_way);
        scatteredConfirmBalance = (TextView) find(R.id.scattered_confirm_balance);
        scatteredConfirmMoney = (EditText) find(R.id.scattered_confirm_money);
        scatteredConfirmEarnings = (TextView) find(R.id.scattered_confirm_earnings);
        scatteredConfirmAccount = (TextView) find(R.id.scattered_confirm_account);
        scatteredConfirmRed = (TextView) find(R.id.scattered_confirm_red);
        scatteredConfirmCoupons = (TextView) find(R.id.scattered_confirm_coupons);
        confirmInvest = (Button) find(R.id.confirm_invest);

        scatteredConfirmRed.setOnClickListener(this);
        scatteredConfirmCoupons.setOnClickListener(this);
        confirmInvest.setOnClickListener(this);

        setDate();
    }

    public void setDate() {
        if (financialDetailsInfo != null) {
            repaymentInt = financialDetailsInfo.getRepaymentInt();
            castAmount = financialDetailsInfo.getAmount() - financialDetailsInfo.getHasInvestedAmount();

            scatteredConfirmTitle.setText(financialDetailsInfo.getBidNo() + " " + financialDetailsInfo.getTitle());
            scatteredConfirmRate.setText(financialDetailsInfo.getApr() + "");
            scatteredConfirmExpires.setText(financialDetailsInfo.getPeriod() + " " + financialDetailsInfo.getPeriodUnit());
            scatteredConfirmBalance.setText(castAmount + "");
            scatteredConfirmWay.setText(financialDetailsInfo.getRepaymentType());
        }
        // From here on, every edit of the amount field recomputes the expected income.
        scatteredConfirmMoney.addTextChangedListener(this);
    }

    //投标
    private void buy() {
        investMoney = scatteredConfirmMoney.getText().toString().trim();

        // The amount is read before the login check; if isLogin returns false no request is sent.
        if (!LoginManager.isLogin(this))
            return;

        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "321");
        map.put("investAmt", investMoney);
        map.put("deviceType", "2");
        map.put("userId", app.getLoginUserId());
        // The packet id is sent only when one is chosen, and 0 means none; the key name is the one
        // the request uses.
        if (mUseRedPacketId != 0) {
            map.put("redPackedId", String.valueOf(mUseRedPacketId));
        }
        map.put("ip", PhoneUtil.getIPAddress(context));
        // Same signing as on the detail screen; Long.valueOf requires the stored signed id to be
        // numeric.
        map.put("bidIdSign", EncryptUtil.addSign(Long.valueOf(bidIdSign),"b"));

        NetWorkUtil.volleyHttpGet(this, map, callBack, null);
    }

    //交易
    private NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {

        @Override
        public void response(JSONObject response) {

            Map<String, Object> map = new HashMap<>();

            // An empty html field opens the result screen with type bid and closes this screen;
            // otherwise the returned HTML is shown in a web view titled with the buy string, and
            // this screen stays open beneath it.
            if (StringUtils.isEmpty(response.optString("html"))) {
                Map<String, Object> smap = new HashMap<>();  //跳转
                smap.put("type", "bid");
                UiManager.switcher(context, smap, ResultDetailsActivity.class);
                finish();
            } else {
                map.put("html", response.optString("html"));
                map.put("title", R.string.buy);
                UiManager.switcher(context, map, WebViewActivity.class, 0);
            }


        }
    };


    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        HashMap map = new HashMap();
        map.put("bidId", bidIdSign);

        switch (v.getId()) {
            case R.id.scattered_confirm_red:   //选择红包
                // A packet can be picked only after an amount is entered and only when the entity
                // lists packets.
                if (StringUtils.isEmpty(scatteredConfirmMoney.getText().toString())) {
                    T.showShort(context, "请输入投标金额");
                    return;
                }

                //判断红包是否存在
                if (ListUtils.isEmpty(bidInvestEntity.getRedPacketList())) {
                    T.showShort(context, "您当前没有可使用的红包");
                    return;
                }

                investMoney = scatteredConfirmMoney.getText().toString().trim();

                double maxValue = 0;
                double inputMoney = 0;
                // With buyType 1 the field holds money; otherwise the entered number is multiplied
                // by minInvestAmount, e.g. 3 with a minimum of 1000 gives 3000. Double.valueOf
                // throws on non-numeric text.
                if (financialDetailsInfo.getBuyType() == 1) {
                    inputMoney = Double.valueOf(investMoney);
                } else {
                    inputMoney = Double.valueOf(investMoney) * financialDetailsInfo.getMinInvestAmount();
                }
                maxValue = inputMoney;

                // The chooser gets the entity, the current selection as a string and the computed
                // amount as inputAmount.
                Map<String, Object> mapObject = new HashMap<>();
                mapObject.put("investEntity", bidInvestEntity);
                mapObject.put("selectRedId", mUseRedPacketId + "");
                mapObject.put("inputAmount", maxValue);
                mapObject.put("isRedPacket", true);
                UiManager.switcher(context, mapObject, ChooseRedPackeActivity.class);

                break;
            case R.id.confirm_invest:   //确认出借
                buy();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    //选中的红包
    public void onEventMainThread(BusRedSelector event) {
        mUseRedPacketId = Integer.parseInt(event.getRedId());
        scatteredConfirmRed.setText(mUseRedPacketId == 0 ? "选择红包" : "¥" + (int) event.getMoney() + "(最低投资:" + event.getUse_rule() + "元)");
    }

    /**
     * 获得预期收益
     */
    private double calculateIncome(String money, double rate) {
        if (StringUtils.isEmpty(money)) {
            return 0;
        }
        double income = 0;

        int month = financialDetailsInfo.getPeriod();
        int monthAmount = Integer.parseInt(money);
        if (financialDetailsInfo.getBuyType() == 2) {
            monthAmount = monthAmount * financialDetailsInfo.getMinInvestAmount();
        }
        // Terms in months use a formula chosen by repayment code; any other unit is treated as
        // days over a 360-day year, e.g. 10000 at 12% for 30 days gives 10000*0.12/360*30 = 100.
        if (financialDetailsInfo.getPeriodUnit().equals("个月")) {
            if (repaymentInt == 2) { //等额本息法

               /* 等额本息计算公式：
                每月应还本金 =贷款本金×月利率×(1+月利率)^(还款月序号-1)÷[(1+月利率)^还款月数-1]
                每月应还利息 =贷款本金×月利率×[(1+月利率)^还款月数-(1+月利率)^(还款月序号-1)]÷[(1+月利率)^还款月数-1]
                每月还本付息=每月应还本金+每月应还利息*/

                double monthYear = rate / 12 / 100;
                // Equal installments: month payments of P*r*(1+r)^n/((1+r)^n-1) summed, minus
                // principal; e.g. 12000 at 12% over 12 months, r = 0.01, pays 1066.19 a month, so
                // about 12794.28 - 12000 = 794.28.
                income = monthAmount * monthYear * Math.pow(1 + monthYear, month) / (Math.pow((1 + monthYear), month) - 1) * month - monthAmount;

            } else if (repaymentInt == 4) {
                // Simple monthly interest on the full principal, e.g. 10000 at 12% for 6 months
                // gives 600.
                income = monthAmount * (rate / 12 / 100) * month;
            } else if (repaymentInt == 5) {

                // Equal principal: each month's interest is charged on the unpaid balance, and the
                // last month repays whatever remains; e.g. 12000 at 12% over 3 months accrues 120
                // + 80 + 40 = 240.
                double monthYear = rate / 12 / 100;
                double principal = (double) monthAmount / month;
                double repaid = 0;
                for (int i = 1; i <= month; i++) {
                    double valueYear = monthAmount - repaid;
                    double valueMonth = valueYear * monthYear;
                    if (i == month) { //最后一个月还本加息
                        principal = valueYear;
                    }
                    repaid += principal;
                    income += valueMonth;
                }
            } else if (repaymentInt == 6) {
                // Same simple-interest formula as code 4.
                income = monthAmount * (rate / 12 / 100) * month;
            } else {
                // Any other code also falls back to simple monthly interest on the full principal.
                income = monthAmount * (rate / 100) / 12 * month;
            }

        } else {
            income = monthAmount * (rate / 100) / 360 * month;
        }
        return income;

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Recomputes after every edit, treating the bid's apr as an annual percentage;
        // StringUtils.setAmount formats the result.
        scatteredConfirmEarnings.setText(StringUtils.setAmount(calculateIncome(s.toString(), financialDetailsInfo.getApr())));
    }

}
