/*
 * Shows one trial bid and lets the user buy into it. initView attaches an amount watcher and then
 * calls sendRequest, which fetches the bid (OPT 341) by the expBidId intent extra and fills the
 * labels from entity; click ignores every tap until that entity exists. The watcher keeps
 * investAmt and the estimated profit in step with the input box, and the plus and minus buttons
 * change the amount by rewriting that box. The buy request (OPT 344) sends investAmt, then opens
 * the result screen with the profit text read back from tvProfit.
 */
package com.renrerio.jsh.ui.financial;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.entites.HomeBidTransferEntity;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.ui.mywealth.ResultDetailsActivity;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ExperienceDetailActivity extends BaseActivity {

    @Bind(R.id.tvApr)
    TextView tvApr;
    @Bind(R.id.tvPeriod)
    TextView tvPeriod;
    @Bind(R.id.tvMinInvest)
    TextView tvMinInvest;
    @Bind(R.id.tvMode)
    TextView tvMode;
    @Bind(R.id.tvProfit)
    TextView tvProfit;
    @Bind(R.id.edtInput)
    EditText edtInput;
    @Bind(R.id.btnBuy)
    Button btnBuy;

    /**
     * Bid returned by the 341 request; it is null until the reply arrives, and both click and the
     * profit update depend on it.
     */
    private HomeBidTransferEntity entity;
    /**
     * Mirrored from edtInput by the text watcher; the step buttons write through the box, so the
     * field and the box stay equal.
     */
    private int investAmt;

    @Override
    protected int getLayoutRes() {
        return R.layout.act_experience_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        edtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box counts as zero.
                investAmt = s.length() > 0 ? Integer.valueOf(s.toString()) : 0;
                // Keeps the cursor at the end of the text, including after the step buttons
                // replace it through setText.
                Selection.setSelection(edtInput.getText(), s.length());
                // Profit is simple daily interest on a 360-day year: 10000 at apr 8 for period 30
                // gives 10000 * 0.08 / 360 * 30, about 66.67 before formatting. Before the bid
                // loads, only investAmt is updated.
                if (entity != null)
                    tvProfit.setText(StringUtils.formatDouble((investAmt * (entity.apr / 100.0) / 360.0 * entity.period)) + getString(R.string.yuan_unit));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sendRequest();
    }

    void sendRequest() {
        String expBidId = getIntent().getStringExtra("expBidId");
        // Without an id no request is sent, so entity stays null and every tap in click is
        // ignored.
        if (StringUtils.isEmpty(expBidId)) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("OPT", "341");
        param.put("expBidId", expBidId);
        NetWorkUtil.volleyHttpGet(context, param, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject response) {
                entity = JSON.parseObject(response.toString(), HomeBidTransferEntity.class);
                if (entity == null) {
                    return;
                }
                titleManager.setTitleTxt(entity.title);
                tvApr.setText(StringUtils.formatDouble2(entity.apr) + getString(R.string.percent));
                tvPeriod.setText(entity.period + getString(R.string.exp_day));
                tvMinInvest.setText(entity.min_invest_amount + getString(R.string.yuan_unit));
                tvMode.setText(entity.repayment_type);
                // An overdue bid disables buying and relabels the button.
                btnBuy.setEnabled(!entity.is_overdue);
                btnBuy.setText(getString(entity.is_overdue ? R.string.exp_overdue : R.string.buy));

            }
        }, null);
    }

    @OnClick(value = {R.id.tvDetails, R.id.tvRecords, R.id.btnBuy, R.id.reduce_img, R.id.add_img})
    void click(View v) {
        if (entity == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btnBuy:
                Map<String, String> param = new HashMap<>();
                // When isLogin reports no login, the tap ends here and no request is sent.
                if (!LoginManager.isLogin(this)) {
                    return;
                }
                param.put("OPT", "344");
                param.put("userId", BaseApplication.getInstance().getLoginUserId());
                param.put("investAmt", investAmt + "");
                param.put("expBidId", entity.expBidId);
                param.put("deviceType", 2 + "");
                NetWorkUtil.volleyHttpGet(context, param, new NetWorkUtil.ResponseCallBack() {
                    @Override
                    public void response(JSONObject response) {
                        Map<String, Object> param = new HashMap<>();
                        param.put("type", "expBid");
                        param.put("amt", investAmt + "");
                        param.put("period", entity.period);
                        // The interest passed on is the profit label minus its unit suffix, so it
                        // matches what the watcher last computed for investAmt.
                        String profit = tvProfit.getText().toString().replace(getString(R.string.yuan_unit), "");
                        param.put("interest", profit);
                        UiManager.switcher(context, param, ResultDetailsActivity.class);
                        // The detail screen closes after opening the result screen, so going back
                        // does not return to this bid.
                        context.finish();

                    }
                }, null);
                break;
            case R.id.reduce_img:
                // The 1000 floor keeps the amount from going negative, and below 1000 the tap does
                // nothing. setText then runs the watcher, which re-reads investAmt from the box
                // and refreshes the profit.
                if (investAmt >= 1000) {
                    investAmt -= 1000;
                    edtInput.setText(investAmt+"");
                }

                break;
            case R.id.add_img:
                investAmt += 1000;
                edtInput.setText(investAmt+"");
                break;
            // Records and details both require login and pass only the bid's expBidId to the next
            // screen.
            case R.id.tvRecords:
                if (!LoginManager.isLogin(this)) {
                    return;
                }
                Map<String, Object> param1 = new HashMap<>();
                param1.put("expBidId", entity.expBidId);
                UiManager.switcher(context, param1, ExperienceRecordsActivity.class);
                break;
            case R.id.tvDetails:
                if (!LoginManager.isLogin(this)) {
                    return;
                }
                Map<String, Object> param2 = new HashMap<>();
                param2.put("expBidId", entity.expBidId);
                UiManager.switcher(context, param2, ExperienceDesActivity.class);
                break;
        }
    }
}
