/*
 * Lets the user publish a transfer of one investment. initView fetches the debt figures with code
 * 2313 for the signed investId intent extra and fills four text views. The publish button sends
 * the title, period, price, investId and user id with code 2314. After a response, the screen
 * opens ResultDetailsActivity with type "pubTransfer", posts BusPubTransfer and finishes. If
 * investId is empty, initView returns before building the period options or sending the request,
 * so the picker does nothing and click returns because entity stays null.
 */
package com.renrerio.jsh.ui.mywealth;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.bus.BusPubTransfer;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.utils.EncryptUtil;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.T;
import com.renrerio.jsh.widget.BankWheelDialog;
import com.renrerio.jsh.widget.SingleWheelDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PubTransferActivity extends BaseActivity {
    @Bind(R.id.btnPub)
    Button btnPub;

    @Bind(R.id.tvTransferAmt)
    TextView tvTransferAmt;

    @Bind(R.id.tvCorpus)
    TextView tvCorpus;

    @Bind(R.id.tvInterest)
    TextView tvInterest;

    @Bind(R.id.tvPeriodSum)
    TextView tvPeriodSum;

    @Bind(R.id.edtTitle)
    EditText edtTitle;

    @Bind(R.id.tvPeriod)
    TextView tvPeriod;

    @Bind(R.id.edtPrice)
    TextView edtPrice;

    /**
     * Replaced with a new dialog each time the picker opens.
     */
    private BankWheelDialog dialog;
    private List<String> periodList = new ArrayList<>();
    /**
     * Null until the 2313 response parses; click() returns early while it is null.
     */
    PubTransferEntity entity;


    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.transfer_apply);
        String investId = getIntent().getStringExtra("investId");
        // With no investId, periodList stays empty and no request is sent.
        if (StringUtils.isEmpty(investId))
            return;
        // Builds seven entries, "1" plus the exp_day suffix through "7" plus the suffix; click()
        // strips the suffix again before sending.
        for (int i = 0; i < 7; i++) {
            periodList.add((i + 1) + getString(R.string.exp_day));
        }
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "2313");
        // Long.valueOf throws NumberFormatException if the extra is not numeric; the id is signed
        // with the "invest" key before it is sent.
        map.put("investId", EncryptUtil.addSign(Long.valueOf(investId),"invest"));
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject response) {
                // The whole response is parsed, not a sub-field; fastjson fills the public fields
                // directly and passes investId through setInvestId, which decodes it.
                entity = JSON.parseObject(response.toString(), PubTransferEntity.class);
                if (entity == null)
                    return;
                tvTransferAmt.setText(entity.debtAmount + getString(R.string.yuan_unit));
                tvCorpus.setText(entity.debtPrincipal + getString(R.string.yuan_unit));
                tvInterest.setText(entity.debtInterest + getString(R.string.yuan_unit));
                tvPeriodSum.setText(entity.period + getString(R.string.period_unit));
            }
        }, null);
    }

    @OnClick(R.id.btnPub)
    void click() {
        if (entity == null) {
            return;
        }
        // The checks run in order: title, period, price. The first empty one shows its toast and
        // stops the request.
        if (StringUtils.isEmpty(edtTitle.getText().toString())) {
            T.showToast(context, getString(R.string.transfer_title));
            return;
        }
        if (StringUtils.isEmpty(tvPeriod.getText().toString())) {
            T.showToast(context, getString(R.string.please_choose_period));
            return;
        }
        if (StringUtils.isEmpty(edtPrice.getText().toString())) {
            T.showToast(context, getString(R.string.transfer_base_price));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "2314");
        map.put("title", edtTitle.getText().toString());
        // For example, "3" plus the exp_day suffix becomes "3", so only the day count is sent.
        map.put("period", tvPeriod.getText().toString().replace(getString(R.string.exp_day), ""));
        map.put("transferPrice", edtPrice.getText().toString());
        // getInvestId re-signs the decoded id, so the server receives a signed value again.
        map.put("investId", entity.getInvestId());
        map.put("userId",BaseApplication.getInstance().getLoginUserId());
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject response) {
                // This local map shadows the outer request map and carries only the result-screen
                // type.
                Map<String, Object> map = new HashMap<>();
                map.put("type", "pubTransfer");
                UiManager.switcher(context, map, ResultDetailsActivity.class);
                EventBus.getDefault().post(new BusPubTransfer());
                PubTransferActivity.this.finish();
            }
        }, null);
    }

    @OnClick(R.id.tvPeriod)
    void choosePeriod() {
        // The list is empty when initView returned early for a missing investId.
        if (periodList.isEmpty()) {
            return;
        }
        // The first option ("1" plus the suffix) is preselected.
        dialog = new BankWheelDialog(this, periodList, periodList.get(0));
        dialog.show();
        dialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
            @Override
            public void onClick(String select) {
                tvPeriod.setText(select);
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_transfer_pub;
    }

    /**
     * Holds the 2313 response; investId is stored decoded and re-signed each time it is read.
     */
    static class PubTransferEntity {
        public String debtAmount;
        public String debtPrincipal;
        public String debtInterest;
        public int period;
        private String investId;

        public String getInvestId() {
            return EncryptUtil.addSign(Long.valueOf(investId),"invest");
        }

        public void setInvestId(String investId) {
            // The decoded number is appended to "" so it is stored as a String, and getInvestId
            // parses it back with Long.valueOf.
            this.investId = EncryptUtil.decodeSign(investId, "invest") + "";
        }
    }
}
