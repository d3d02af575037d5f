/*
 * Shows the detail text of an experience bid. It takes the bid id from the Intent, requests the
 * detail from the server with a GET, and renders the returned HTML in a TextView.
 */
package com.renrerio.jsh.ui.financial;

import android.text.Html;
import android.widget.TextView;

import butterknife.Bind;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ExperienceDesActivity extends BaseActivity {

    @Bind(R.id.experienceDes)
    TextView experienceDes;

    @Override
    protected void initView() {
        super.initView();

        titleManager.setLeftLayout(R.string.back,R.drawable.back);
        titleManager.setTitleTxt(R.string.loan_the_details);


        String expBidId =  getIntent().getStringExtra("expBidId");

        // Without a bid id, no request is made and the text view keeps whatever the layout set.
        if (StringUtils.isEmpty(expBidId)){
            return ;
        }
        Map<String, String > params = new HashMap<String, String>();

        params.put("OPT","342");
        params.put("expBidId",expBidId);

        NetWorkUtil.volleyHttpGet(context, params, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject data) {
                // optString yields an empty string when bidDetail is absent, so the view is
                // emptied instead of the callback failing.
                experienceDes.setText(Html.fromHtml(data.optString("bidDetail")));
            }
        },null);

    }

    @Override
    protected int getLayoutRes() {
        return  R.layout.activity_experience_des;
    }

}
