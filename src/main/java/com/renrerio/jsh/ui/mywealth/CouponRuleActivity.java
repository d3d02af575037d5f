/*
 * Shows the invitation rules. initView sets the title and back button and then calls sendRequest,
 * which asks the server for operation 616 with the logged-in user id. The response is parsed into
 * a CouponRuleInitEnytity, whose fields fill the rule text and the more-invested amount. Neither
 * text view is filled until that callback runs.
 */
package com.renrerio.jsh.ui.mywealth;

import android.text.Html;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.entites.CouponRuleInitEnytity;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CouponRuleActivity extends BaseActivity {
    @Bind(R.id.rule_txt)
    TextView rule_txt;
    @Bind(R.id.more_invested_tv)
    TextView more_invested_tv;
    CouponRuleInitEnytity couponRuleInitEnytity;

    @Override
    protected void initView() {
        super.initView();
        titleManager.setTitleTxt("邀请规则");
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        sendRequest();
    }

    public void sendRequest() {
        Map<String, String> maps = new HashMap<>();
        maps.put("OPT", "616");
        maps.put("userId", BaseApplication.getInstance().getLoginUserId());
        NetWorkUtil.volleyHttpGet(CouponRuleActivity.this, maps, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                couponRuleInitEnytity = JSON.parseObject(obj.toString(), CouponRuleInitEnytity.class);
                // Each value is turned into text by concatenating it with an empty string, so
                // numbers and nulls alike become strings before being placed into the format
                // resource.
                String ruleText = getString(R.string.wealth_rule_one, ""+couponRuleInitEnytity.getInitial_amount(), ""+couponRuleInitEnytity.getRebate_invest(), ""+couponRuleInitEnytity.getDiscount_invest());
                // Html.fromHtml renders any markup in the resource string instead of showing the
                // tags.
                rule_txt.setText(Html.fromHtml(ruleText));
                // The amount is formatted by StringUtils.formatDouble and then gets the currency
                // suffix.
                more_invested_tv.setText(StringUtils.formatDouble(couponRuleInitEnytity.getMore_invested())+"元");
            }
        }, null);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.layout_coupon_rule;
    }
}
