/*
 * Displays one scattered bid's details. The bid id passed in the intent is signed and sent as
 * request 312, and the response fills the rate, term, remaining balance, repayment type, dates and
 * invest button. The request is reissued from onStart, so the details are fetched again each time
 * the screen becomes visible. The parsed investment entity and details info are kept in fields for
 * the click handler. That handler passes the signed bid id to the detail, record and
 * repayment-plan screens behind a login check, and hands both objects to the investment
 * confirmation screen.
 */
package com.renrerio.jsh.ui.financial;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.entites.BidInvestEntity;
import com.renrerio.jsh.entites.FinancialDetailsInfo;
import com.renrerio.jsh.entites.OptTime;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.ui.WebViewActivity;
import com.renrerio.jsh.utils.EncryptUtil;
import com.renrerio.jsh.utils.FastJsonUtils;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.widget.LabelTextRow;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.json.JSONObject;

/**
 * 零散标详细信息
 */
public class BidInfoActivityNew extends BaseActivity implements View.OnClickListener {

    private TextView productScatteredRate;  //年利率
    private TextView productScatteredExpires;  //期限
    private TextView productScatteredBalance;  //可投余额
    private TextView productScatteredWay;  //还款方式
    private TextView productDetail;      //借款详情
    private TextView productInvestRecord; //投资记录
    private TextView productRecoveryPlay; //回款计划
    private LabelTextRow productScreditRating;  //信用等级
    private TextView productInvestTime;        //投标截止时间
    private LinearLayout productInvestTimeLin;   //投标截止时间整个显示
    private LinearLayout productInterestComplete;  //还款、结息、完成
    private TextView productInterestStart;    //起息日
    private TextView productBidEnd;           //还款日.完成日
    /**
     * Its text and enabled state are set from the bid's pre-release flag and status once the
     * response arrives.
     */
    private Button productInvestExpected;  //投标期待

    /**
     * Both stay null until the first response is parsed, and onClick ignores clicks while the
     * details are null.
     */
    private BidInvestEntity bidInvestEntity;    //标的投资信息
    private FinancialDetailsInfo financialDetailsInfo;    //标的详情

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_scattered_info);
        titleManager.setBarBg(R.drawable.xqy_dh);
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTxtColor("#ffffff");

        setView();
    }

    /**
     * Binds the views and makes this activity the click listener for four text rows, the credit
     * row and the invest button; it runs in onCreate, before onStart sends the request whose
     * callback writes into these views.
     */
    public void setView() {
        productScatteredRate = (TextView) find(R.id.product_scattered_rate);
        productScatteredExpires = (TextView) find(R.id.product_scattered_expires);
        productScatteredBalance = (TextView) find(R.id.product_scattered_balance);
        productScatteredWay = (TextView) find(R.id.product_scattered_way);
        productDetail = (TextView) find(R.id.product_detail);
        productInvestRecord = (TextView) find(R.id.product_invest_record);
        productRecoveryPlay = (TextView) find(R.id.product_recovery_play);
        productScreditRating = (LabelTextRow) find(R.id.product_credit_rating);
        productInvestTime = (TextView) find(R.id.product_invest_time);
        productInvestTimeLin = (LinearLayout) find(R.id.product_invest_time_lin);
        productInterestComplete = (LinearLayout) find(R.id.product_interest_complete);
        productInterestStart = (TextView) find(R.id.product_interest_start);
        productBidEnd = (TextView) find(R.id.product_bid_end);
        productInvestExpected = (Button) find(R.id.product_invest_expected);

        productDetail.setOnClickListener(this);
        productInvestRecord.setOnClickListener(this);
        productRecoveryPlay.setOnClickListener(this);
        productScreditRating.setOnClickListener(this);
        productInvestExpected.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning from the confirmation or record screens loads the bid
        // again.
        financialDetails();
    }

    private void financialDetails() {
        // Without the bidId extra no request is made and the screen keeps its layout defaults.
        String bidIdsign = getIntent().getStringExtra("bidId");
        if (StringUtils.isEmpty(bidIdsign)) {
            return;
        }
        Map<String, String> map = new HashMap() ;
        map.put("OPT", "312");
        map.put("userId", app.getLoginUserId());
        // Long.valueOf requires the extra to be numeric; the id is signed by EncryptUtil.addSign
        // with the "b" argument before sending.
        map.put("bidIdSign", EncryptUtil.addSign(Long.valueOf(bidIdsign),"b"));
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject response) {
                // The whole response maps onto the investment entity, while the nested bidInfo
                // object carries the bid details.
                bidInvestEntity = JSON.parseObject(response.toString(), BidInvestEntity.class);
                productScreditRating.setText("等级为" + bidInvestEntity.getGrade_credit());
                JSONObject jsonObject = response.optJSONObject("bidInfo");

                if (jsonObject != null) {
                    financialDetailsInfo = FastJsonUtils.getBean(jsonObject.toString(), FinancialDetailsInfo.class);
                    if(financialDetailsInfo != null){
                        // Amount still open for investment, e.g. an amount of 100000 with 35000
                        // already invested shows 65000.
                        int balance = financialDetailsInfo.getAmount() - financialDetailsInfo.getHasInvestedAmount();
                        titleManager.setTitleTxt(financialDetailsInfo.getBidNo()+financialDetailsInfo.getTitle());
                        productScatteredRate.setText(financialDetailsInfo.getApr()+"");
                        productScatteredExpires.setText(financialDetailsInfo.getPeriod()+" "+financialDetailsInfo.getPeriodUnit());
                        productScatteredBalance.setText(balance+"");
                        productScatteredWay.setText(financialDetailsInfo.getRepaymentType());
                    }
                }
                // Without details the visibility and button state below are left as they were.
                if (financialDetailsInfo == null) {
                    return;
                }

                //结息日,还款日，完成日的显示
                if (financialDetailsInfo.getStatus() >= 4) { //已经开始还款（已还款或者已完成）
                    productInterestComplete.setVisibility(View.VISIBLE);
                    productInvestTimeLin.setVisibility(View.GONE);

                    OptTime optTime = bidInvestEntity.getValue_date();
                    OptTime completion_date = bidInvestEntity.getCompletion_date();
                    if (optTime != null)
                        productInterestStart.setText(DateFormatUtils.format(optTime.getTime(), "yyyy-MM-dd"));
                    if (completion_date != null)
                        productBidEnd.setText(DateFormatUtils.format(completion_date.getTime(), "yyyy-MM-dd"));
                } else {
                    productInterestComplete.setVisibility(View.GONE);
                    productInvestTimeLin.setVisibility(View.VISIBLE);
                }

                //预发售
                if (financialDetailsInfo.isPreRelease()) {
                    productInvestExpected.setText("预发售");
                    productInvestExpected.setEnabled(false);
                }else{
                    if(financialDetailsInfo.getStatus() == 1){  //待出借
                        productInvestExpected.setEnabled(true);
                        productInvestExpected.setText("立即出借");
                    }else{
                        productInvestExpected.setText("已售罄");
                        productInvestExpected.setEnabled(false);
                    }
                }

            }
        }, null);
    }


    @Override
    public void onClick(View v) {
        // Every target below needs the signed id from the details, so clicks before the first
        // response do nothing.
        if (financialDetailsInfo == null)
            return;

        // UiManager.switcher hands these entries to the target screen; bidId carries the signed id
        // from the details, not the raw intent extra.
        Map map = new HashMap();
        map.put("bidId", financialDetailsInfo.getBidIdSign());

        switch (v.getId()) {
            case R.id.product_detail:   //借款描述
                // When LoginManager.isLogin returns false, navigation is skipped.
                if (!LoginManager.isLogin(this))
                    return;
                UiManager.switcher(this, map, LoanDetailsActivity.class);
                break;

            case R.id.product_invest_record:  //投资记录
                if (!LoginManager.isLogin(this))
                    return;
                UiManager.switcher(this, map, BidRecordsActivity.class);
                break;

            case R.id.product_recovery_play:  //回款计划
                if (!LoginManager.isLogin(this))
                    return;
                // The repayment plan screen also gets the same signed id under signId.
                map.put("signId", financialDetailsInfo.getBidIdSign());
                UiManager.switcher(this, map, PaymentPlanRecordsActivity.class);
                break;
            case R.id.product_invest_expected:  //出借期待
                // Both full objects go to the confirmation screen, which reads them back as
                // Serializable extras; the login check for this path happens there at submission.
                map.put("bidInvestEntity", bidInvestEntity);
                map.put("financialDetailsInfo", financialDetailsInfo);
                UiManager.switcher(this, map, BidInvestConfirmActivity.class);
                break;

            case R.id.product_credit_rating:
                // The web view opens only when the entity carries credit content, passed as html
                // with the credit title resource.
                if (bidInvestEntity.getCreditImg() != null) {
                    map.put("title", R.string.credit_title);
                    map.put("html", bidInvestEntity.getCreditImg());
                    UiManager.switcher(this, map, WebViewActivity.class);
                }
                break;

            default:
                break;

        }

    }

}
