/*
 * Shows the logged-in user's security status (payment account, real-name check, mobile, email,
 * bank cards, risk assessment and electronic signature) and routes taps on each row. onResume
 * requests the data with OPT 261, the callback parses it into securityInfo, and updateView fills
 * the rows from it. onClick reads that same securityInfo, so until the first response arrives
 * every row except the login-password row ignores taps. Tapping an unverified electronic-signature
 * row sends a second request with OPT 116. Its reply either opens the returned HTML in
 * WebViewActivity or shows the server message and closes the screen.
 */
package com.renrerio.jsh.ui.mywealth;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.common.ServiceConfig;
import com.renrerio.jsh.entites.SecurityInfo;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.manager.WebDataManager;
import com.renrerio.jsh.ui.WebViewActivity;
import com.renrerio.jsh.ui.reality.OpenPayActivity;
import com.renrerio.jsh.ui.reality.RealNameActivity;
import com.renrerio.jsh.utils.FastJsonUtils;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SecurityCenterActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout risk_assessment_result_layout;   //风险评估结果布局
    ImageView arrow_img9;
    TextView risk_assessment_title_txt;
    TextView risk_assessment_result_txt;
    /**
     * Filled by the generated binder. setupView calls setOnClickListener on
     * electronic_signature_layout, so binding must happen before setupView or that call throws a
     * NullPointerException.
     */
    @Bind(R.id.electronic_signature_txt)
    TextView electronic_signature_txt;
    @Bind(R.id.electronic_signature_layout)
    RelativeLayout electronic_signature_layout;

    /**
     * Null until the first OPT 261 response parses, and onClick treats null as the not-loaded
     * marker.
     */
    private SecurityInfo securityInfo;
    /**
     * Copied from securityInfo in updateView. Empty or null means not yet signed, and only that
     * state lets a tap start the signature request.
     */
    String signatureAccount;    //电子签名账号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume rather than once in onCreate makes the rows reflect changes
        // made in the screens this one opens, such as binding an email or a card.
        loadingSecurityInfo();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_my_wealth_security_center;
    }

    private void setupView() {
        titleManager.setLeftLayout(R.string.main_tab_my_wealth, R.drawable.back);
        titleManager.setTitleTxt(R.string.security_center);
        risk_assessment_result_txt = (TextView) find(R.id.risk_assessment_result_txt);
        risk_assessment_result_layout = (RelativeLayout) find(R.id.risk_assessment_result_layout);
        arrow_img9 = (ImageView) find(R.id.arrow_img9);
        risk_assessment_title_txt = (TextView) find(R.id.risk_assessment_title_txt);
        find(R.id.open_account_layout).setOnClickListener(this);
        find(R.id.certification_layout).setOnClickListener(this);
        find(R.id.email_layout).setOnClickListener(this);
        find(R.id.binding_bank_card_layout).setOnClickListener(this);
        find(R.id.modify_login_pwd_layout).setOnClickListener(this);
        find(R.id.risk_assessment_layout).setOnClickListener(this);
        electronic_signature_layout.setOnClickListener(this);
    }

    private void loadingSecurityInfo() {
        LoginManager.isLogin(this);
        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("userId", app.getLoginUserId());
        urlParams.put("OPT", "261");
        NetWorkUtil.volleyHttpGet(this, urlParams, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject response) {
                // If getBean gives null, that null also overwrites any earlier value, so the rows
                // keep their old text while taps are blocked again.
                securityInfo = FastJsonUtils.getBean(response.toString(), SecurityInfo.class);
                if (securityInfo != null) {
                    updateView();
                }
            }
        }, null);
    }

    private void updateView() {
        String openAccount = securityInfo.getPaymentAccount();
        String realName = securityInfo.getRealityName();
        String mobile = securityInfo.getMobile();
        String email = securityInfo.getEmail();
        String card = securityInfo.getCard();
        // Each row shows its stored value when non-empty and a placeholder string otherwise. The
        // arrows below are hidden for filled rows, so only rows that still need action look
        // tappable.
        setText(R.id.open_account_txt, !StringUtils.isEmpty(openAccount) ? openAccount : rs.getString(R.string.no_open_account));
        setText(R.id.reality_name_txt, !StringUtils.isEmpty(realName) ? realName : rs.getString(R.string.no_authenticated));
        setText(R.id.mobile_txt, !StringUtils.isEmpty(mobile) ? mobile : rs.getString(R.string.no_bound));
        setText(R.id.email_txt, !StringUtils.isEmpty(email) ? email : rs.getString(R.string.no_bound));
        // The card value is a count with a unit suffix appended, so a card value of 2 shows as 2张.
        // No card arrow is toggled because the bank-card row stays tappable either way.
        setText(R.id.card_txt, !StringUtils.isEmpty(card) ? card + "张" : rs.getString(R.string.no_bound));
        find(R.id.open_account_arrow).setVisibility(!StringUtils.isEmpty(openAccount) ? View.GONE : View.VISIBLE);
        find(R.id.reality_name_arrow).setVisibility(!StringUtils.isEmpty(realName) ? View.GONE : View.VISIBLE);
        find(R.id.mobile_arrow).setVisibility(!StringUtils.isEmpty(mobile) ? View.GONE : View.VISIBLE);
        find(R.id.email_arrow).setVisibility(!StringUtils.isEmpty(email) ? View.GONE : View.VISIBLE);

        setText(R.id.risk_assessment_txt, securityInfo.getRisk() != null ? securityInfo.getRisk().getRisk_level_name() : "去评估");

        // A non-null risk object switches the section into result mode: the result layout shows
        // the level name, the arrow hides and the title changes. Both branches set every view
        // because this runs again on each resume.
        if (securityInfo.getRisk() != null) {
            risk_assessment_result_layout.setVisibility(View.VISIBLE);
            arrow_img9.setVisibility(View.GONE);
            risk_assessment_title_txt.setText("风险评估结果");
            risk_assessment_result_txt.setText(securityInfo.getRisk().getRisk_level_name());
        } else {
            risk_assessment_result_layout.setVisibility(View.GONE);
            arrow_img9.setVisibility(View.VISIBLE);
            risk_assessment_title_txt.setText("风险评估");
        }

        //电子签名
        signatureAccount = securityInfo.getSignatureAccount();
        // Only emptiness is checked, so any non-empty signature account counts as verified.
        if (!StringUtils.isEmpty(signatureAccount)) {
            electronic_signature_txt.setText("已认证");
        } else {
            electronic_signature_txt.setText("立即认证");
        }
    }

    @Override
    public void onClick(View v) {
        // The password row is the only one that needs no loaded data. Every other branch
        // dereferences securityInfo and would throw before the first response.
        if (securityInfo == null && v.getId() != R.id.modify_login_pwd_layout) {// 安全信息未加载
            return;
        }
        switch (v.getId()) {
            case R.id.open_account_layout:      //开通支付账户
                // On BAOFU a missing real name goes to RealNameActivity, then a missing account
                // goes to OpenPayActivity, and an existing account only gets a toast. Other
                // platforms open the account through WebDataManager.
                if(ServiceConfig.platform.equals(ServiceConfig.PayPlatform.BAOFU)){
                    if(StringUtils.isEmpty(securityInfo.getRealityName())){
                        UiManager.switcher(context, RealNameActivity.class);
                    }else{
                        if(StringUtils.isEmpty(securityInfo.getPaymentAccount())){
                            UiManager.switcher(context, OpenPayActivity.class);
                        }else{
                            T.showToast(context,rs.getString(R.string.has_open_account));
                        }

                    }
                }else{

                    if (StringUtils.isEmpty(securityInfo.getPaymentAccount())) {
                        WebDataManager.openPaymentAccount(this);
                    }else{
                        T.showToast(context,rs.getString(R.string.has_open_account));
                    }

                }

                break;
            case R.id.certification_layout://实名认证
                // Taps on an already verified name do nothing. Otherwise BAOFU uses the native
                // real-name screen, and other platforms reuse the payment-account opening flow.
                if (StringUtils.isEmpty(securityInfo.getRealityName())) {
                    if(ServiceConfig.platform.equals(ServiceConfig.PayPlatform.BAOFU)){
                        UiManager.switcher(context,RealNameActivity.class);
                    }else{
                        WebDataManager.openPaymentAccount(this);
                    }
                }
                break;
            case R.id.email_layout:                //绑定邮箱
                if (StringUtils.isEmpty(securityInfo.getEmail())) {
                    UiManager.switcher(this, BindingEmailActivity.class);
                }
                break;
            case R.id.binding_bank_card_layout:    //绑定银行卡
                // BAOFU also requires a real name before card binding, while other platforms go
                // straight to BankCardActivity.
                if(ServiceConfig.platform.equals(ServiceConfig.PayPlatform.BAOFU)){
                    if(StringUtils.isEmpty(securityInfo.getRealityName())){
                        UiManager.switcher(context,RealNameActivity.class);
                    }else{
                        UiManager.switcher(this, BankCardActivity.class);
                    }
                }else{
                    UiManager.switcher(this, BankCardActivity.class);
                }


                break;
            case R.id.modify_login_pwd_layout:     //修改登录密码
                UiManager.switcher(this, ModifyPwdActivity.class);
                break;
            case R.id.risk_assessment_layout:       //风险评估
                if (securityInfo.getRisk() == null) {
                    UiManager.switcher(context, RiskRatingActivity.class);
                }
                break;
            case R.id.electronic_signature_layout:  //电子签名
                // Reads the field set in updateView, so a verified signature row ignores taps.
                if (StringUtils.isEmpty(signatureAccount)) {
                    electronicSignature();
                }
                break;
        }
    }

    /**
     * 电子签名
     */
    private void electronicSignature() {
        // The request is sent only when LoginManager.isLogin returns true.
        if (!LoginManager.isLogin(SecurityCenterActivity.this)) {
            return;
        }
        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("OPT", "116");
        urlParams.put("userId", app.getLoginUserId());
        NetWorkUtil.volleyHttpGet(SecurityCenterActivity.this, urlParams, callBack, null);
    }

    private NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {
        @Override
        public void response(JSONObject response) {
            Map<String, Object> data = new HashMap<String, Object>();
            // An empty html field is treated as failure: the server's msg is shown and the whole
            // security center closes.
            if (StringUtils.isEmpty(response.optString("html"))) {
                T.showShort(context, response.optString("msg"));
                finish();
            } else {
                data.put("html", response.optString("html"));
                // The title is stored as the int resource id, not as a resolved string.
                data.put("title", R.string.eletronic_signature);
                UiManager.switcher(context, data, WebViewActivity.class);
            }
        }
    };
}
