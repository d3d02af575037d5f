/*
 * Shows one transferable debt and lets the user buy it or open its bid and repayment-plan screens.
 * initView sets the title bar and calls sendRequest. sendRequest fetches details for the "debtId"
 * Intent extra, keeps them in entity, and fills the labels and buy button. click routes the three
 * buttons, and all of them need a login and a loaded entity. buy either opens the result screen
 * directly or opens a web page with request code 0. When that page returns result 1,
 * onActivityResult posts bus events and closes this screen.
 */
package com.renrerio.jsh.ui.financial;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.bus.BusTransfer;
import com.renrerio.jsh.bus.BusUser;
import com.renrerio.jsh.entites.TransferDetailsEntity;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.ui.WebViewActivity;
import com.renrerio.jsh.ui.mywealth.ResultDetailsActivity;
import com.renrerio.jsh.utils.EncryptUtil;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TransferInfoActivity extends BaseActivity {
    @Bind(R.id.tvTransferPrice)
    TextView tvTransferPrice;
    @Bind(R.id.tvTransferSum)
    TextView tvTransferSum;
    @Bind(R.id.tvTransferBillSum)
    TextView tvTransferBillSum;
    @Bind(R.id.tvMode)
    TextView tvMode;
    @Bind(R.id.btnBuy)
    Button btnBuy;
    @Bind(R.id.queryBid)
    TextView queryBid;
    @Bind(R.id.repayPlan)
    TextView repayPlan;

    /**
     * Null until the details response arrives. click ignores taps until then, and every navigation
     * reads its ids from this object.
     */
    private TransferDetailsEntity entity;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_transfer_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.transfers_details);
        sendRequest();
    }

    void sendRequest() {
        String debtId = getIntent().getStringExtra("debtId");
        // Without a debtId nothing is requested and entity stays null, so every button stays
        // inert.
        if (TextUtils.isEmpty(debtId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("OPT", "332");
        params.put("debtId", EncryptUtil.addSign(Long.valueOf(debtId), "debt"));
        NetWorkUtil.volleyHttpGet(context, params, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                entity = JSON.parseObject(obj.toString(), TransferDetailsEntity.class);
                tvTransferPrice.setText(entity.transfer_price + "元");
                // debt_amount arrives as a string, so it is parsed to a double and reformatted.
                // transfer_price is shown exactly as received.
                tvTransferSum.setText(StringUtils.formatDouble(StringUtils.parseDouble(entity.debt_amount)) + "元");
                tvTransferBillSum.setText(entity.period + "期");
                // Buying is allowed only while the current epoch milliseconds are below end_time
                // and status equals 1. Otherwise the button is disabled and shows the end label.
                boolean enable = System.currentTimeMillis() < entity.end_time && entity.status == 1;
                btnBuy.setEnabled(enable);
                btnBuy.setText(enable ? R.string.buy : R.string.end);
            }
        }, null);
    }

    @OnClick({R.id.btnBuy, R.id.queryBid, R.id.repayPlan})
    void click(View view) {
        // The login check runs first, so a logged-out user gets LoginManager's handling even
        // before the details load.
        if (!LoginManager.isLogin(this) || entity == null) {
            return;
        }
        // Shared by the two navigation cases. Its "signId" and "isTransfer" keys match the extras
        // PaymentPlanRecordsActivity reads.
        Map<String, Object> params = new HashMap<>();
        switch (view.getId()) {
            case R.id.btnBuy:
                buy();
                break;
            case R.id.queryBid:
                params.put("bidId", entity.bid_id);
                UiManager.switcher(this, params, BidInfoActivity.class);
                break;
            case R.id.repayPlan:
                params.put("signId", entity.invest_id);
                // Passing true makes PaymentPlanRecordsActivity send its transfer OPT code instead
                // of the default one.
                params.put("isTransfer", true);
                UiManager.switcher(this, params, PaymentPlanRecordsActivity.class);
                break;
            default:
                break;
        }
    }

    private void buy() {
        Map<String, String> params = new HashMap<>();
        params.put("OPT", "334");
        params.put("userId", BaseApplication.getInstance().getLoginUserId());
        params.put("debtId", entity.getDebtId());
        params.put("deviceType", "2");
        NetWorkUtil.volleyHttpGet(this, params, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                Map<String, Object> params = new HashMap<>();
                // When the response carries no "html", the details are requested again so the
                // labels and button reflect the new state. The result screen then opens directly.
                if (StringUtils.isEmpty(obj.optString("html"))) {
                    sendRequest();
                    Map<String, Object> params1 = new HashMap<>();
                    params1.put("type", "bid");
                    UiManager.switcher(context, params1, ResultDetailsActivity.class);
                    return;
                }
                params.put("html", obj.optString("html"));
                params.put("title", R.string.buy);
                // Request code 0 is what onActivityResult checks for when the web page returns.
                UiManager.switcher(context, params, WebViewActivity.class, 0);
            }
        }, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with result code 1 acts. Any other result leaves this screen open
        // and unchanged.
        if (requestCode == 0 && resultCode == 1) {
            Map<String, Object> params = new HashMap<>();
            params.put("type", "bid");
            UiManager.switcher(context, params, ResultDetailsActivity.class);
            // BusTransfer and BusUser are posted to the default bus for their subscribers, before
            // this screen finishes.
            EventBus.getDefault().post(new BusTransfer());
            EventBus.getDefault().post(new BusUser());
            context.finish();
        }
    }
}
