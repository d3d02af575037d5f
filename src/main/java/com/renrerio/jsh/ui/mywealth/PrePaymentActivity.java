/*
 * Shows a prepayment summary for one bid and submits the prepayment when the confirm button is
 * pressed. onCreate sets up the title bar, then sends a GET with operation code 602, the bidId
 * intent extra and the logged-in user id. The response's "map" string is parsed into
 * PrePaymentInitEntity, and its four amounts are formatted into the text views. Pressing the
 * button sends the same parameters with code 603, shows the returned message, posts BusUser and
 * BusRepay on the default EventBus, and closes the screen.
 */
package com.renrerio.jsh.ui.mywealth;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.bus.BusRepay;
import com.renrerio.jsh.bus.BusUser;
import com.renrerio.jsh.entites.PrePaymentInitEntity;
import com.renrerio.jsh.manager.TitleManager;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.T;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PrePaymentActivity extends BaseActivity {

    @Bind(R.id.amount_payable_tv)
    TextView amount_payable_tv;

    @Bind(R.id.amount_prepayment_tv)
    TextView amount_prepayment_tv;

    @Bind(R.id.liquidated_damages_tv)
    TextView liquidated_damages_tv;

    @Bind(R.id.amount_saved_tv)
    TextView amount_saved_tv;


    /**
     * Written only by sendRequest's callback, which then hands the same object to updateView.
     */
    PrePaymentInitEntity prePaymentInitEntity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupView uses titleManager, so it runs after super.onCreate; the request goes out last
        // so that bound views exist when its callback calls updateView.
        setupView();
        sendRequest();
    }


    private void setupView() {
        titleManager.setLeftLayout(0, R.drawable.back);
        titleManager.setTitleTxt("还款列表");
        titleManager.setRightTxt("取消");
        titleManager.setRightLayoutListener(new TitleManager.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                // The right-hand cancel text closes the screen without sending the submit request.
                context.finish();
            }
        });
    }

    /**
     *  初始化 提前还款 界面 请求数据
     */
    public void sendRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "602");
        map.put("bidId", getIntent().getStringExtra("bidId"));
        map.put("userId", BaseApplication.getInstance().getLoginUserId());
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject response) {
                // The payload sits in the response's "map" field as a JSON string, which fastjson
                // parses into the entity.
                prePaymentInitEntity = JSON.parseObject(response.optString("map"), PrePaymentInitEntity.class);
                updateView(prePaymentInitEntity);
            }
        }, null);
    }


    public void updateView(PrePaymentInitEntity prePaymentInitEntity) {
        // The views and fields do not pair up by name: payable shows residual_payment, prepayment
        // shows payAmt, liquidated damages shows the entity's prepayment, and saved shows
        // save_money. Each value goes through StringUtils.formatDouble.
        amount_payable_tv.setText(StringUtils.formatDouble(prePaymentInitEntity.getResidual_payment()));
        amount_prepayment_tv.setText(StringUtils.formatDouble(prePaymentInitEntity.getPayAmt()));
        liquidated_damages_tv.setText(StringUtils.formatDouble(prePaymentInitEntity.getPrepayment()));
        amount_saved_tv.setText(StringUtils.formatDouble(prePaymentInitEntity.getSave_money()));
    }

    /**
     * 点击按钮   调用接口   提交      请求 提前还款
     */
    public void commitRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "603");
        map.put("bidId", getIntent().getStringExtra("bidId"));
        map.put("userId", BaseApplication.getInstance().getLoginUserId());
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject response) {
                // The server's msg is shown as a toast and the two events are posted before
                // finish, so screens listening on the bus reload while this one closes.
                T.showShort(context, response.optString("msg"));
                EventBus.getDefault().post(new BusUser());           //请求个人页
                EventBus.getDefault().post(new BusRepay());         //请求还款限接口
                context.finish();
            }
        }, null);
    }


    @OnClick(R.id.sure_prepayment_btn)
    public void onClick(View v) {
        // Only the confirm button is routed here; any other id matches no case, and the method
        // does nothing.
        switch (v.getId()) {
            case R.id.sure_prepayment_btn:
                commitRequest();
                break;
        }
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_prepayment;
    }


}
