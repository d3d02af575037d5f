/*
 * Loads one bid by the id passed in the intent, shows its terms, takes an amount in yuan or in
 * copies, estimates the income and submits a purchase. Each onResume calls financialDetails, which
 * fills bidInvestEntity, agreement and mRedPacketData, and, once the response has a bidInfo
 * object, financialDetailsInfo, after which updateView sets castAmount, the unit and the button
 * state. Edits to the amount box pass through afterTextChanged, which caps the amount and
 * recomputes income with calculateIncome. The coupon and red packet choices come back as EventBus
 * events and fill app_sign, rateValue and mUseRedPacketId, which buy() sends with OPT 321.
 * callBack and onActivityResult then lead to the result screen or a web page.
 */
package com.renrerio.jsh.ui.financial;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.bus.BusRateSelector;
import com.renrerio.jsh.bus.BusRedSelector;
import com.renrerio.jsh.bus.BusUser;
import com.renrerio.jsh.entites.AgreementEntity;
import com.renrerio.jsh.entites.BidInvestEntity;
import com.renrerio.jsh.entites.FinancialDetailsInfo;
import com.renrerio.jsh.entites.OptTime;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.ui.WebView2Activity;
import com.renrerio.jsh.ui.WebViewActivity;
import com.renrerio.jsh.ui.mywealth.ResultDetailsActivity;
import com.renrerio.jsh.utils.EncryptUtil;
import com.renrerio.jsh.utils.FastJsonUtils;
import com.renrerio.jsh.utils.L;
import com.renrerio.jsh.utils.ListUtils;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.PhoneUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.T;
import com.renrerio.jsh.widget.ArcProgressbar;
import com.renrerio.jsh.widget.BankWheelDialog;
import com.renrerio.jsh.widget.LabelEditRow;
import com.renrerio.jsh.widget.LabelTextRow;
import com.renrerio.jsh.widget.SeekArc;
import com.renrerio.jsh.widget.SingleWheelDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 投标
 */
public class BidInfoActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Shows castAmount followed by 元, set in updateView.
     */
    private TextView mCastAmountTxt;
    private ImageView reduceImg;
    private ImageView addImg;
    private EditText mMoneyEdt;
    private TextView income;
    private Button bidBtn;
    //红包
    private Map<String, Integer> mRedPacketData = new LinkedHashMap<>();
    //标对象
    private FinancialDetailsInfo financialDetailsInfo;
    //可投资金额
    private int castAmount;
    /**
     * Stays 0 until a BusRateSelector event arrives, and is passed as the rate to calculateIncome
     * for the extra interest added to the estimate.
     */
    double rateValue;//选中的加息券利息
    private LabelEditRow buyEditLabel;
    LabelTextRow selectRedPacketLabel;
    LabelTextRow selectCouponLabel;
    /**
     * 0 means no red packet, and buy() then leaves out redPackedId. Both the wheel dialog and
     * BusRedSelector write it, so the later of the two wins.
     */
    private int mUseRedPacketId = 0;
    double redMoney;
    /**
     * Assigned earlier in the same response that sets financialDetailsInfo, so once onClick passes
     * its null check this field is set as well.
     */
    BidInvestEntity bidInvestEntity;
    SeekArc seekArc;
    SeekArc seekArcBig;
    /**
     * Both dates are shown as yyyy-MM-dd, and only when the response contains them.
     */
    OptTime value_date;
    OptTime completion_date;
    /**
     * Copied from the bid in updateView. calculateIncome picks its formula by this value: 2, 4, 5
     * and 6 have their own branches, and any other value uses the simple monthly formula.
     */
    int repaymentInt;
    /**
     * Only the first three entries are used, one for each protocol TextView.
     */
    List<AgreementEntity> agreement;
    LinearLayout anticipated_income_layout;//预期收益
    LinearLayout value_date_layout;//起息日layout
    LinearLayout completion_date_layout;//到期日layout
    TextView protocolOneTv;//协议一
    TextView protocolTwoTv;//协议二
    TextView protocolThreeTv;//协议三
    CheckBox checkbox;//已阅读协议且同意

    LinearLayout grade_credit_layout;
    TextView grade_credit_txt;//借款人信用等级
    TextView creditTv;//点击查看
    TextView value_date_txt;//起息日
    TextView completion_date_txt;//到期日

    LinearLayout statusCompleteLayout;
    LinearLayout statusIngLayout;
    /**
     * An empty value means no coupon is chosen, and buy() then sends no rateId.
     */
    public String app_sign = "";
    /**
     * Stays -1 until a coupon event arrives. It is sent back to the coupon chooser as a string so
     * that screen can mark the earlier choice.
     */
    private int mCheckPosition = -1;


    /**
     * Only builds the views. Data is loaded in onResume so it is fetched again whenever the screen
     * comes back to the front.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_bid_info);
        setupView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on each resume refreshes the remaining amount and the red packets after the
        // user returns from login, a chooser or a web page.
        financialDetails();
    }

    /**
     * Looks up the views and routes every click to onClick and every edit of the amount box to
     * afterTextChanged.
     */
    private void setupView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        mCastAmountTxt = (TextView) find(R.id.cast_amount_txt);
        reduceImg = (ImageView) find(R.id.reduce_img);
        addImg = (ImageView) find(R.id.add_img);
        buyEditLabel = (LabelEditRow) find(R.id.buyEditLabel);
        mMoneyEdt = buyEditLabel.getEditText();
        mMoneyEdt.setFocusable(true);
        income = (TextView) find(R.id.anticipated_income_txt);
        bidBtn = (Button) find(R.id.buy_btn);
        selectRedPacketLabel = (LabelTextRow) find(R.id.selectRedPacketLabel);
        selectCouponLabel = (LabelTextRow) find(R.id.selectCouponLabel);
        seekArc = (SeekArc) find(R.id.seekArc);
        seekArcBig = (SeekArc) find(R.id.seekArcBig);
        anticipated_income_layout = (LinearLayout) find(R.id.anticipated_income_layout);
        value_date_layout = (LinearLayout) find(R.id.value_date_layout);
        completion_date_layout = (LinearLayout) find(R.id.completion_date_layout);
        protocolOneTv = (TextView) find(R.id.protocolOneTv);
        protocolTwoTv = (TextView) find(R.id.protocolTwoTv);
        protocolThreeTv = (TextView) find(R.id.protocolThreeTv);
        checkbox = (CheckBox) find(R.id.checkbox);
        grade_credit_layout = (LinearLayout) find(R.id.grade_credit_layout);
        value_date_txt = (TextView) find(R.id.value_date_txt);
        completion_date_txt = (TextView) find(R.id.completion_date_txt);
        statusCompleteLayout = (LinearLayout) find(R.id.statusCompleteLayout);
        statusIngLayout = (LinearLayout) find(R.id.statusIngLayout);
        grade_credit_txt = (TextView) find(R.id.grade_credit_txt);
        creditTv=(TextView) find(R.id.creditTv);
        // A fixed placeholder. The credit grade text itself comes from the response.
        creditTv.setText("?");


        bidBtn.setOnClickListener(this);
        // Puts the cursor at the end of any text already in the box.
        mMoneyEdt.setSelection(mMoneyEdt.getText().toString().length());
        mMoneyEdt.addTextChangedListener(this);
        addImg.setOnClickListener(this);
        reduceImg.setOnClickListener(this);
        find(R.id.loan_the_details_txt).setOnClickListener(this);
        find(R.id.payment_paly_txt).setOnClickListener(this);
        find(R.id.bid_records_txt).setOnClickListener(this);
        find(R.id.redPacket_layout).setOnClickListener(this);
        find(R.id.selectRedPacketLabel).setOnClickListener(this);
        find(R.id.selectCouponLabel).setOnClickListener(this);
        protocolOneTv.setOnClickListener(this);
        protocolTwoTv.setOnClickListener(this);
        protocolThreeTv.setOnClickListener(this);
        grade_credit_layout.setOnClickListener(this);


    }

    /**
     * 查找标信息
     */
    private void financialDetails() {
        // Without a bidId no request is sent, financialDetailsInfo stays null, and onClick and
        // afterTextChanged then do nothing.
        String bidId = getIntent().getStringExtra("bidId");
        if (StringUtils.isEmpty(bidId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("OPT", "312");
        params.put("userId", app.getLoginUserId());
        // Long.valueOf throws NumberFormatException if the id is not numeric. The id is signed
        // with the "b" tag before it is sent.
        params.put("bidIdSign", EncryptUtil.addSign(Long.valueOf(bidId), "b"));

        NetWorkUtil.volleyHttpGet(BidInfoActivity.this, params, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject result) {
                bidInvestEntity = JSON.parseObject(result.toString(), BidInvestEntity.class);
                value_date = bidInvestEntity.getValue_date();
                completion_date = bidInvestEntity.getCompletion_date();
                agreement = bidInvestEntity.getAgreement();
                // Titles are wrapped in << >>. When there are fewer than three agreements, the
                // unused TextViews keep their layout text.
                if (!ListUtils.isEmpty(agreement))
                    protocolOneTv.setText("<<" + agreement.get(0).getTitle() + ">>");
                if (!ListUtils.isEmpty(agreement) && agreement.size() > 1)
                    protocolTwoTv.setText("<<" + agreement.get(1).getTitle() + ">>");
                if (!ListUtils.isEmpty(agreement) && agreement.size() > 2)
                    protocolThreeTv.setText("<<" + agreement.get(2).getTitle() + ">>");
                if (value_date != null)
                    value_date_txt.setText(DateFormatUtils.format(value_date.getTime(), "yyyy-MM-dd"));
                if (completion_date != null)
                    completion_date_txt.setText(DateFormatUtils.format(completion_date.getTime(), "yyyy-MM-dd"));
                grade_credit_txt.setText(bidInvestEntity.getGrade_credit());
                // With no bidInfo, financialDetailsInfo keeps its earlier value and updateView is
                // skipped.
                JSONObject bidInfoObject = result.optJSONObject("bidInfo");
                if (bidInfoObject != null) {
                    financialDetailsInfo = FastJsonUtils.getBean(bidInfoObject.toString(), FinancialDetailsInfo.class);
                    updateView();
                }
                JSONArray redPacketInfoList = result.optJSONArray("redPacketList");
                // Cleared on each response so packets from an earlier load do not stay in the
                // list.
                mRedPacketData.clear();
                if (redPacketInfoList != null) {
                    for (int i = 0; i < redPacketInfoList.length(); i++) {
                        JSONObject jsonObject = redPacketInfoList.optJSONObject(i);
                        // Keyed by the amount string, so two packets of "10" with ids 3 and 7
                        // leave a single entry, "10" mapped to 7. LinkedHashMap keeps the response
                        // order for the wheel dialog.
                        mRedPacketData.put(jsonObject.optString("amount"), jsonObject.optInt("id"));
                    }
                }
                // The red packet row is visible only while at least one packet is listed.
                if (mRedPacketData.size() > 0) {
                    find(R.id.redPacket_layout).setVisibility(View.VISIBLE);
                } else {
                    find(R.id.redPacket_layout).setVisibility(View.GONE);
                }
                bidInvestEntity = JSON.parseObject(result.toString(), BidInvestEntity.class);


            }
        }, null);
    }

    /**
     * 更新页面
     */
    private void updateView() {
        if (financialDetailsInfo != null) {
            titleManager.setTitleTxt(financialDetailsInfo.getBidNo() + " " + financialDetailsInfo.getTitle());
            // The amount still open, in yuan. For example, an amount of 100000 with 62000 already
            // invested gives 38000.
            castAmount = financialDetailsInfo.getAmount() - financialDetailsInfo.getHasInvestedAmount();//可投资金
            setText(R.id.apr_txt, financialDetailsInfo.getApr() + "%");
            // The arc bar animates from 0 to the loan schedule over 700 ms. Both seek arcs are set
            // directly to the value cut to an int, and the small one is disabled so it cannot be
            // dragged.
            ObjectAnimator anim = ObjectAnimator.ofFloat((ArcProgressbar) find(R.id.progress_bar),
                    "progress", 0f, (float) financialDetailsInfo.getLoanSchedule());
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(700);
            anim.start();
            seekArc.setProgress((int) financialDetailsInfo.getLoanSchedule());
            seekArcBig.setProgress((int) financialDetailsInfo.getLoanSchedule());
            seekArc.setEnabled(false);
            setText(R.id.term_txt, financialDetailsInfo.getPeriod() + financialDetailsInfo.getPeriodUnit());
            mCastAmountTxt.setText(castAmount + "元");
            setText(R.id.repayment_type_txt, financialDetailsInfo.getRepaymentType());
            // Buy type 1 takes yuan. Any other type takes copies, each worth minInvestAmount, as
            // calculateIncome and afterTextChanged convert them.
            if (financialDetailsInfo.getBuyType() == 1) {
                buyEditLabel.setUnit("元");
                setText(R.id.buy_type_txt, rs.getString(R.string.buy_type_money));
                buyEditLabel.setHint("最低投标" + StringUtils.setAmount(financialDetailsInfo.getMinInvestAmount()));
            } else {
                buyEditLabel.setUnit("份");
                setText(R.id.buy_type_txt, rs.getString(R.string.buy_type_fen));
                buyEditLabel.setHint(rs.getString(R.string.lowest_buy) + StringUtils.setAmount(financialDetailsInfo.getMinInvestAmount()));
            }
            // Pre-release overrides status. Otherwise only status 1 can be bought, and any other
            // status disables both the button and the amount box.
            if (financialDetailsInfo.isPreRelease()) {
                bidBtn.setText("预发售");
                bidBtn.setEnabled(false);
                mMoneyEdt.setFocusable(false);
            } else {
                if (financialDetailsInfo.getStatus() == 1) {
                    bidBtn.setEnabled(true);
                    bidBtn.setText("立即购买");
                    mMoneyEdt.setFocusable(true);
                } else {
                    mMoneyEdt.setEnabled(false);
                    bidBtn.setText("已售罄");
                    bidBtn.setEnabled(false);
                    mMoneyEdt.setFocusable(false);
                }
            }
            repaymentInt = financialDetailsInfo.getRepaymentInt();
            // Status 4 and above shows the completed layout in place of the in-progress one.
            if (financialDetailsInfo.getStatus() >= 4) {
                statusCompleteLayout.setVisibility(View.VISIBLE);
                statusIngLayout.setVisibility(View.GONE);
            } else {
                statusCompleteLayout.setVisibility(View.GONE);
                statusIngLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 减1
     */
    private void reduceMoney() {
        // Lowers the number by 1 and never goes below 0: "5" becomes "4", while "0" stays "0" and
        // disables the minus button. Integer.parseInt throws on text that is not a whole number.
        // setText fires afterTextChanged, which recomputes the income.
        String mMoneyStr = mMoneyEdt.getText().toString();
        int mMoney;
        if (!StringUtils.isEmpty(mMoneyStr)) {
            mMoney = Integer.parseInt(mMoneyStr);
            if (mMoney > 0) {
                reduceImg.setEnabled(true);
                mMoney = mMoney - 1;
            } else {
                reduceImg.setEnabled(false);
            }
            mMoneyEdt.setText(mMoney + "");

        } else {
            reduceImg.setEnabled(false);
        }

        mMoneyEdt.setSelection(mMoneyEdt.getText().length());
    }

    /**
     * 加1
     */
    private void addMoney() {
        // An empty box becomes "1". Otherwise the value rises by 1 only while it is below
        // castAmount: with castAmount 38000, "37999" becomes "38000", and the next click leaves
        // 38000 and disables the plus button.
        String mMoneyStr = mMoneyEdt.getText().toString();
        int mMoney = 1;
        if (!StringUtils.isEmpty(mMoneyStr)) {
            mMoney = Integer.parseInt(mMoneyStr);
            if (mMoney < castAmount) {
                addImg.setEnabled(true);
                mMoney = mMoney + 1;
            } else {
                addImg.setEnabled(false);
            }
        }
        mMoneyEdt.setText(mMoney + "");
        mMoneyEdt.setSelection(mMoneyEdt.getText().length());
    }

    private void buy() {
        // Sends nothing when the user is not logged in.
        if (!LoginManager.isLogin(BidInfoActivity.this)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("OPT", "321");
        // The raw text of the box is sent, so it is yuan or copies depending on the buy type.
        params.put("investAmt", mMoneyEdt.getText().toString());
        params.put("deviceType", "2");
        params.put("userId", app.getLoginUserId());
        // Optional parameters are added only when a red packet or a coupon is chosen.
        if (mUseRedPacketId != 0)
            params.put("redPackedId", String.valueOf(mUseRedPacketId));
        if (!StringUtils.isEmpty(app_sign))
            params.put("rateId", String.valueOf(app_sign));
        params.put("ip", PhoneUtil.getIPAddress(context));
        // Long.valueOf parses the bid's own sign field, which is then signed again with the "b"
        // tag.
        params.put("bidIdSign", EncryptUtil.addSign(Long.valueOf(financialDetailsInfo.getBidIdSign()), "b"));
        NetWorkUtil.volleyHttpGet(BidInfoActivity.this, params, callBack,
                null);
    }

    /**
     * An empty html field means the purchase is complete, so the result screen opens and this
     * activity finishes. Otherwise the returned html is shown in WebViewActivity, opened with
     * request code 0, and its result comes back through onActivityResult.
     */
    private NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {
        @Override
        public void response(JSONObject result) {
            Map<String, Object> data = new HashMap<>();
            if (StringUtils.isEmpty(result.optString("html"))) {
                Map<String, Object> map = new HashMap<>();
                map.put("type", "bid");
                UiManager.switcher(context, map, ResultDetailsActivity.class);
                BidInfoActivity.this.finish();

            } else {
                data.put("html", result.optString("html"));
                data.put("title", R.string.buy);
                UiManager.switcher(context, data, WebViewActivity.class, 0);
            }
        }
    };

    @Override
    protected boolean enableEventBus() {
        // Returning true lets the two onEventMainThread handlers receive the selector events.
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code of 1 with data attached is handled.
        if (data == null || resultCode != 1) {
            return;
        }
        switch (requestCode) {
            case 104:
                T.showToast(context, "绑卡成功");
                break;
            case 102:
                T.showToast(context, "开户成功");
                break;
            // Any request code other than 104 and 102, including the web page opened by callBack,
            // counts as a finished purchase: the result screen opens, result 1 is set, BusUser is
            // posted, and the activity finishes.
            default:
                Map<String, Object> map = new HashMap<>();
                map.put("type", "bid");
                UiManager.switcher(context, map, ResultDetailsActivity.class);
                setResult(1);
                EventBus.getDefault().post(new BusUser());
                context.finish();
                break;
        }
    }


    // ============ START 查看加息券 ==========
    public void onEventMainThread(BusRateSelector event) {
        // Sent by the coupon chooser. An empty app_sign resets the label to 请选择.
        app_sign = event.getApp_sign();
        rateValue = event.getRate();
        mCheckPosition = event.getCheckPosition();
        if (TextUtils.isEmpty(app_sign)) {
            selectCouponLabel.setText("请选择");
        } else {
            selectCouponLabel.setText(rateValue + "%(最低投资:" + event.getUse_rule() + "元)");
        }
        // financialDetailsInfo is set at this point, because the chooser can only be opened from
        // onClick after the bid has loaded.
        double anticipatedIncome = calculateIncome(mMoneyEdt.getText().toString(), financialDetailsInfo.getApr());
        double additionalInterest = calculateIncome(mMoneyEdt.getText().toString(), rateValue);
        // NaN is replaced by 0. For example, repayment type 2 with a rate of 0 gives 0/0 inside
        // calculateIncome.
        if (Double.isNaN(anticipatedIncome)) {
            anticipatedIncome = 0;
        }
        if (Double.isNaN(additionalInterest)) {
            additionalInterest = 0;
        }
        income.setText(StringUtils.setAmount(anticipatedIncome + additionalInterest));
    }

    //  查看红包
    public void onEventMainThread(BusRedSelector event) {
        // Integer.parseInt throws if the id is not numeric. An id of 0 clears the choice. The
        // label cuts the money to an int, so 10.5 shows as ¥10, and the income estimate is not
        // recomputed here.
        mUseRedPacketId = Integer.parseInt(event.getRedId());
        redMoney = event.getMoney();
        L.v("选中的红包id- -- -- -- ->" + mUseRedPacketId);
        if (mUseRedPacketId == 0) {
            selectRedPacketLabel.setText("请选择");
        } else {
            selectRedPacketLabel.setText("¥" + (int) redMoney + "(最低投资:" + event.getUse_rule() + "元)");
        }

    }


    /**
     * 利息计算器
     *
     * @param amount 金额
     * @param rate   利息
     * @return 利息
     */
    private double calculateIncome(String amount, double rate) {
        // amount is the raw text of the box, and for buy type 2 it is turned into yuan. months
        // holds the period even when the unit is not 个月, and in that case the period is treated as
        // days of a 360-day year: 10000 at 12% for 30 days gives 100.
        if (StringUtils.isEmpty(amount)) {
            return 0;
        }
        //月数
        int months = financialDetailsInfo.getPeriod();
        //投资数
        int investmentCopies = Integer.parseInt(amount);
        if (financialDetailsInfo.getBuyType() == 2) {
            investmentCopies = investmentCopies * financialDetailsInfo.getMinInvestAmount();
        }
        if (financialDetailsInfo.getPeriodUnit().equals("个月")) {
            // 等额本息  ① 月利率＝年利率/100 /12    ② 月偿还额＝[本金×月利率×（１＋月利率）ｎ次方]÷[（１＋月利率）ｎ次方 -1]×期数
            if (repaymentInt == 2) {
                // Equal instalments, returning total payments minus principal. For 12000 at 12%
                // over 12 months, r is 0.01, 1.01^12 is 1.126825, each payment is about 1066.19,
                // twelve payments are 12794.28, and the interest is about 794.28.
                double monthIntRate = rate / 12 / 100;
                double num = investmentCopies * monthIntRate * Math.pow((1 + monthIntRate), months) / (Math.pow((1 + monthIntRate), months) - 1) * months - investmentCopies;
                return num;
            } else if (repaymentInt == 4) {
                // Simple monthly interest: 12000 at 12% over 12 months gives 1440.
                double yearChange = investmentCopies * (rate / 12 / 100) * months;
                return yearChange;
            } else if (repaymentInt == 5) {
                // Equal principal with interest on the unpaid balance. investmentCopies / months
                // is integer division, so months must be positive, any fraction is dropped, and
                // the last month takes what is left. For 12000 at 12% over 3 months: 120 + 80 + 40
                // = 240.
                double total = investmentCopies;
                double capitalTotal = 0;
                double pre = investmentCopies / months;
                double remain = 0;
                for (int i = 1; i <= months; i++) {
                    double syb = total - capitalTotal;
                    double rl = syb * (rate / 12 / 100);
                    if (i == months) {
                        pre = syb;
                    }
                    capitalTotal += pre;
                    remain += rl;
                }
                return remain;
            } else if (repaymentInt == 6) {
                // Type 6 uses the same simple monthly formula as type 4.
                return investmentCopies * (rate / 12 / 100) * months;
            }
            // Any other repayment type falls back to annual rate / 12 × months.
            return investmentCopies * (rate / 100) / 12 * months;
        } else {
            return investmentCopies * (rate / 100) / 360 * months;
        }
    }

    @Override
    public void onClick(View v) {
        // All clicks are ignored until the bid has loaded. data carries the bid sign for the
        // detail screens.
        if (financialDetailsInfo == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("bidId", financialDetailsInfo.getBidIdSign());
        switch (v.getId()) {
            case R.id.add_img:
                addMoney();
                break;
            case R.id.reduce_img:
                reduceMoney();
                break;
            case R.id.buy_btn:
                // The agreement checkbox must be ticked before buy() runs.
                if (!checkbox.isChecked()) {
                    T.showShort(BidInfoActivity.this, "请认真阅读，并勾选同意协议");
                    return;
                }
                buy();
                break;
            case R.id.loan_the_details_txt:
                // The loan detail, repayment plan and bid record screens all require login.
                if (!LoginManager.isLogin(BidInfoActivity.this)) {
                    return;
                }
                UiManager.switcher(BidInfoActivity.this, data, LoanDetailsActivity.class);
                break;
            case R.id.payment_paly_txt:
                if (!LoginManager.isLogin(BidInfoActivity.this)) {
                    return;
                }
                data.put("signId", financialDetailsInfo.getBidIdSign());
                UiManager.switcher(BidInfoActivity.this, data, PaymentPlanRecordsActivity.class);
                break;
            case R.id.bid_records_txt://投标记录
                if (!LoginManager.isLogin(BidInfoActivity.this)) {
                    return;
                }
                UiManager.switcher(BidInfoActivity.this, data, BidRecordsActivity.class);
                break;
            case R.id.redPacket_layout:
                // The wheel lists the amount keys in insertion order. Picking one shows it in
                // red_packet_txt and sets the id, or 0 when the key has no entry.
                List<String> stringItems = new ArrayList<>();
                for (String key : mRedPacketData.keySet()) {
                    stringItems.add(key);
                }
                BankWheelDialog dialog = new BankWheelDialog(BidInfoActivity.this, stringItems, stringItems.get(0));
                dialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {

                    @Override
                    public void onClick(String item) {
                        L.d("bidInfo", "onItemClick: " + item);
                        TextView txt = (TextView) find(R.id.red_packet_txt);
                        txt.setText(item);
                        mUseRedPacketId = mRedPacketData.get(item) == null ? 0 : mRedPacketData.get(item);
                    }
                });
                dialog.show();
                break;

            case R.id.selectRedPacketLabel:
                // The chooser needs an amount and at least one red packet. The amount is sent in
                // yuan, so 3 copies at a minimum of 1000 give 3000.0, and the choice comes back
                // through BusRedSelector.
                if (StringUtils.isEmpty(mMoneyEdt.getText().toString())) {
                    T.showShort(context, "请输入投标金额");
                    return;
                }
                if (ListUtils.isEmpty(bidInvestEntity.getRedPacketList())) {
                    T.showShort(context, "您当前没有可使用的红包");
                    return;
                }
                double inputAmount2;
                if (financialDetailsInfo.getBuyType() == 1) {
                    inputAmount2 = Double.valueOf(mMoneyEdt.getText().toString());
                } else {
                    inputAmount2 = Double.valueOf(mMoneyEdt.getText().toString()) * financialDetailsInfo.getMinInvestAmount();
                }
                Map<String, Object> data2 = new HashMap<>();
                data2.put("investEntity", bidInvestEntity);
                data2.put("selectRedId", String.valueOf(mUseRedPacketId));
                data2.put("inputAmount", inputAmount2);
                data2.put("isRedPacket", true);
                UiManager.switcher(context, data2, ChooseRedPackeActivity.class);
                break;

            case R.id.selectCouponLabel:
                // Works like the red packet chooser, but checks the rate list and returns through
                // BusRateSelector.
                if (StringUtils.isEmpty(mMoneyEdt.getText().toString())) {
                    T.showShort(context, "请输入投标金额");
                    return;
                }
                if (ListUtils.isEmpty(bidInvestEntity.getRateList())) {
                    T.showShort(context, "您当前没有可使用的加息券");
                    return;
                }
                double inputAmount;
                if (financialDetailsInfo.getBuyType() == 1) {
                    inputAmount = Double.valueOf(mMoneyEdt.getText().toString());
                } else {
                    inputAmount = Double.valueOf(mMoneyEdt.getText().toString()) * financialDetailsInfo.getMinInvestAmount();
                }
                Map<String, Object> datas = new HashMap<>();
                datas.put("investEntity", bidInvestEntity);
                datas.put("mCheckPosition", mCheckPosition + "");
                datas.put("inputAmount", inputAmount);
                datas.put("isRedPacket", false);
                UiManager.switcher(context, datas, ChooseRateCouponActivity.class);
                break;

            case R.id.protocolOneTv:
                // Each protocol opens WebView2Activity with its title and sign, and only when an
                // agreement exists at that index.
                if (!ListUtils.isEmpty(agreement)) {
                    data.put("title", agreement.get(0).getTitle());
                    data.put("sign", agreement.get(0).getSign());
                    UiManager.switcher(BidInfoActivity.this, data, WebView2Activity.class);
                }
                break;
            case R.id.protocolTwoTv:
                if (!ListUtils.isEmpty(agreement) && agreement.size() > 1) {
                    data.put("title", agreement.get(1).getTitle());
                    data.put("sign", agreement.get(1).getSign());
                    UiManager.switcher(BidInfoActivity.this, data, WebView2Activity.class);
                }
                break;
            case R.id.protocolThreeTv:
                if (!ListUtils.isEmpty(agreement) && agreement.size() > 2) {
                    data.put("title", agreement.get(2).getTitle());
                    data.put("sign", agreement.get(2).getSign());
                    UiManager.switcher(BidInfoActivity.this, data, WebView2Activity.class);
                }
                break;
            case R.id.grade_credit_layout:
                // Opens only when the response carries a credit image, which is shown as html.
                if (bidInvestEntity.getCreditImg() != null) {
                    data.put("title", R.string.credit_title);
                    data.put("html", bidInvestEntity.getCreditImg());
                    UiManager.switcher(BidInfoActivity.this, data, WebViewActivity.class);
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Converts the entry to yuan and compares it with castAmount. Above the cap, an error
        // shows, and after 3000 ms the text becomes the cap: for copies this is castAmount /
        // minInvestAmount with integer division, so 38500 / 1000 gives 38. The error is then
        // cleared, and the new text fires this method again, which computes the income.
        if (financialDetailsInfo == null) {
            return;
        }
        if (!StringUtils.isEmpty(s.toString())) {
            int inputAmount;
            if (financialDetailsInfo.getBuyType() == 1) {
                inputAmount = Integer.parseInt(s.toString());
            } else {
                inputAmount = Integer.parseInt(s.toString()) * financialDetailsInfo.getMinInvestAmount();
            }
            if (inputAmount > castAmount) {

                mMoneyEdt.setError("土豪，超过" + castAmount + "了");
                mMoneyEdt.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (financialDetailsInfo.getBuyType() == 1) {
                            mMoneyEdt.setText("" + castAmount);
                        } else {
                            mMoneyEdt.setText("" + castAmount / financialDetailsInfo.getMinInvestAmount());
                        }
                        mMoneyEdt.setSelection(mMoneyEdt.getText().toString().length());
                        mMoneyEdt.setError(null);
                    }
                }, 3000);
                return;
            }
            // The estimate is the bid's own rate plus the coupon rate, with any NaN counted as 0.
            double anticipatedIncome = calculateIncome(mMoneyEdt.getText().toString(), financialDetailsInfo.getApr());
            double additionalInterest = calculateIncome(mMoneyEdt.getText().toString(), rateValue);
            if (Double.isNaN(anticipatedIncome)) {
                anticipatedIncome = 0;
            }
            if (Double.isNaN(additionalInterest)) {
                additionalInterest = 0;
            }
            income.setText(StringUtils.setAmount(anticipatedIncome + additionalInterest));
            // Plus stays enabled while the raw number is not above castAmount. Minus is enabled
            // for any value of zero or more.
            addImg.setEnabled(Integer.parseInt(s.toString()) > castAmount ? false : true);
            reduceImg.setEnabled(Integer.parseInt(s.toString()) >= 0 ? true : false);

        } else {
            // An empty box disables minus and leaves the income label unchanged.
            reduceImg.setEnabled(false);
        }
    }
}
