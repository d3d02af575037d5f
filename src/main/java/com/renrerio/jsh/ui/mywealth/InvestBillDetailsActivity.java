/*
 * Shows one repayment entry of a lending bill. onCreate sets the layout and title, then
 * loadingData reads the billInvestId and bidId extras and requests operation 237 only if both are
 * non-empty. The callback parses billInvestInfo into the info field, copies the top-level
 * totalPeriod into it and calls updateView, which fills each text view from info. If either extra
 * is empty, no request is made and the screen keeps its layout defaults.
 */
package com.renrerio.jsh.ui.mywealth;

import android.os.Bundle;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.entites.InvestDetailsInfo;
import com.renrerio.jsh.utils.FastJsonUtils;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 出借账单类
 */
public class InvestBillDetailsActivity extends BaseActivity {

    /**
     * Stays null until a response carries a non-empty billInvestInfo; updateView does nothing
     * while it is null.
     */
    InvestDetailsInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wealth_financial_bill_details);
        setupView();
        InvestDetailsInfo inves = (InvestDetailsInfo)getIntent().getSerializableExtra("investDetails");
        loadingData();
    }

    private void setupView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.financial_the_details);
    }

    // 加载数据
    private void loadingData() {
        String billInvestId = (String) getIntent().getSerializableExtra("billInvestId");
        String bidId = (String) getIntent().getSerializableExtra("bidId");
        if (!StringUtils.isEmpty(billInvestId) && !StringUtils.isEmpty(bidId)) {
            Map<String, String> maps = new HashMap<>();
            maps.put("OPT", "237");
            maps.put("billInvestId", billInvestId);
            maps.put("bidId", bidId);
            NetWorkUtil.volleyHttpGet(InvestBillDetailsActivity.this, maps, new NetWorkUtil.ResponseCallBack() {
                @Override
                public void response(JSONObject object) {

                    JSONObject obj = object.optJSONObject("billInvestInfo");
                    // A missing or empty billInvestInfo object leaves info unchanged, so
                    // updateView below has nothing new to show.
                    if(obj!=null&&obj.length()>0){
                        info = FastJsonUtils.getBean(obj.toString(), InvestDetailsInfo.class);
                    }
                    if (info != null) {
                        // The period count comes from the outer object, not from billInvestInfo.
                        info.setTotalPeriod(object.optInt("totalPeriod"));
                    }
                    updateView();

                }
            }, null);
        }
    }

    private void updateView() {
        if (info != null) {
            setText(R.id.bill_invest_no_txt, info.getBillInvestNo());
            // Shows the current period over the total, for example period 3 of 12 as 3/12.
            setText(R.id.periods_txt, info.getPeriod() + "/" + info.getTotalPeriod());
            // Receivable principal and interest are added before formatting, so 1000 and 25
            // display as the amount 1025.
            setText(R.id.corpus_interest_txt, StringUtils.setAmount(info.getReceiveCorpus() + info.getReceiveInterest())); //本金利息之和
            setText(R.id.receive_corpus_txt, StringUtils.setAmount(info.getReceiveCorpus()));
            setText(R.id.receive_interest_txt, StringUtils.setAmount(info.getReceiveInterest()));
            setText(R.id.loan_fee_txt, StringUtils.setAmount(info.getLoanFee()));
            setText(R.id.expected_arrival_txt, StringUtils.setAmount(info.getExpectedArrival()));
            setText(R.id.additional_interest_txt,StringUtils.setAmount(info.getAdd_amount()));

            setText(R.id.receive_time_txt, TimeUtils.getTime(info.getReceiveTime()));
            // A real receive time of 0 is shown as a dashed placeholder instead of being formatted
            // as a date.
            setText(R.id.real_repayment_time_txt, info.getRealReceiveTime() == 0 ? "- - - -" : TimeUtils.getTime(info.getRealReceiveTime()));
            setText(R.id.status_txt, info.getStatusStr());
        }
    }
}
