/*
 * Shows one bill of a loan and lets the borrower repay it. loadingData requests operation 238 with
 * the user id and the billIdSign and bidId extras, stores the parsed billInfo in info and calls
 * updateView. updateView fills the amounts, dates and status and enables the repay button only for
 * unpaid statuses. Tapping the button calls repayment, which asks for operation 235; the reply
 * either carries an html page, opened in WebViewActivity with request code 0, or ends the
 * repayment directly. Both endings reload the bill and post BusUser and BusRepay events over
 * EventBus.
 */
package com.renrerio.jsh.ui.mywealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.bus.BusRepay;
import com.renrerio.jsh.bus.BusUser;
import com.renrerio.jsh.entites.LoanBillDetailsInfo;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.ui.WebViewActivity;
import com.renrerio.jsh.utils.FastJsonUtils;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.T;
import com.renrerio.jsh.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 借款账单详情
 */
public class LoanBillDetailsActivity extends BaseActivity implements View.OnClickListener {

    private Button mRepaymentBtn;
    /**
     * Null until the first detail response; repayment reads its billIdSign, so it needs
     * loadingData to have filled it first.
     */
    private LoanBillDetailsInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wealth_loan_bill_details);
        setupView();
        loadingData();
    }

    private void setupView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.loan_bill_the_details);
        mRepaymentBtn = (Button) find(R.id.repayment_btn);
        mRepaymentBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 加载数据
    private void loadingData() {
        String billIdSign = (String) getIntent().getSerializableExtra("billIdSign");
        String bidId = (String) getIntent().getSerializableExtra("bidId");
        // Only billIdSign is checked; bidId is sent as read, even when it is absent.
        if (!StringUtils.isEmpty(billIdSign)) {
            Map<String, String> maps = new HashMap<>();
            maps.put("OPT", "238");
            maps.put("userId", app.getLoginUserId());
            maps.put("billIdSign", billIdSign);
            maps.put("bidId", bidId);
            NetWorkUtil.volleyHttpGet(LoanBillDetailsActivity.this, maps, new NetWorkUtil.ResponseCallBack() {
                @Override
                public void response(JSONObject object) {
                    JSONObject obj = object.optJSONObject("billInfo");
                    // Without a billInfo object, the previous info and the view stay unchanged.
                    if (obj != null) {
                        info = FastJsonUtils.getBean(obj.toString(), LoanBillDetailsInfo.class);
                        info.setTotalPeriod(object.optInt("totalPeriod"));
                        updateView();
                    }
                }
            }, null);
        }
    }

    private void updateView() {
        if (info != null) {
            setText(R.id.bill_number_txt, info.getBillNo());
            setText(R.id.number_periods_txt, info.getPeriod() + "/" + info.getTotalPeriod());
            // Principal and interest are added first, so 500 and 12 show as the amount due 512.
            setText(R.id.payment_amount_txt, StringUtils.setAmount(info.getRepaymentCorpus() + info.getRepaymentInterest()));
            setText(R.id.principal_txt, StringUtils.setAmount(info.getRepaymentCorpus()));
            setText(R.id.counter_fee_txt, StringUtils.setAmount(info.getRepaymentInterest()));
            // A zero repayment time leaves the due-date field as it is rather than formatting 0 as
            // a date.
            if (info.getRepaymentTime() != 0) {
                setText(R.id.expire_date_txt, TimeUtils.getTime(info.getRepaymentTime()));
            }
            if (info.getRealRepaymentTime() != 0) {
                setText(R.id.payment_date_txt, TimeUtils.getTime(info.getRealRepaymentTime()));
            }
            // Statuses 0, 1 and 7 count as unpaid and every other value shows as repaid; the same
            // test on the next line decides whether the button can be pressed.
            setText(R.id.status_txt, (info.getStatus() == 0 || info.getStatus() == 1||info.getStatus()==7) ? "未还" : "已还");
            mRepaymentBtn.setEnabled(info.getStatus() == 0 || info.getStatus() == 1||info.getStatus()==7);
        }
    }

    // 还款
    private void repayment() {
        Map<String, String> maps = new HashMap<>();
        maps.put("deviceType", "2");
        maps.put("OPT", "235");
        maps.put("userId", app.getLoginUserId());
        maps.put("billIdSign", info.getBillIdSign());
        NetWorkUtil.volleyHttpGet(LoanBillDetailsActivity.this, maps, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject object) {
                if (!StringUtils.isEmpty(object.optString("html"))) {
                    Map<String, Object> maps = new HashMap<>();
                    maps.put("title", R.string.repayment);
                    maps.put("html", object.optString("html"));
                    // Request code 0 is the one onActivityResult matches when the page returns.
                    UiManager.switcher(context, maps, WebViewActivity.class, 0);
                } else {
                    // Without a page the flow ends here: the bill is reloaded, the two events are
                    // posted for listeners elsewhere, and the server's msg is shown.
                    loadingData();
                    EventBus.getDefault().post(new BusUser());
                    EventBus.getDefault().post(new BusRepay());
                    T.showToast(context, object.optString("msg"));
                }
            }
        }, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repayment_btn:
                repayment();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Only result code 1 from the repayment page counts as success, and it runs the
                // same reload and events as a direct repayment.
                if (resultCode == 1) {
                    loadingData();
                    T.showToast(context, "还款成功");
                    EventBus.getDefault().post(new BusUser());
                    EventBus.getDefault().post(new BusRepay());
                }
                break;
        }
    }
}
