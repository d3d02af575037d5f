/*
 * Shows the details of one loan asset. onCreate sets up the title bar and scroll position, then
 * loadingData requests OPT 322 with a signed form of the bidId intent extra. The shared callBack
 * parses the reply into loanDetailsInfo, and when parsing yields an object, updateView fills the
 * borrower fields, description, credit report, audit label list and supervisor list. It then shows
 * either the company block or the personal borrower and assets blocks, according to type.
 */
package com.renrerio.jsh.ui.financial;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.renrerio.jsh.R;
import com.renrerio.jsh.adapter.bidItemNewLabelAdaper;
import com.renrerio.jsh.adapter.bidItemSupervisorAdaper;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.entites.BidInfo;
import com.renrerio.jsh.entites.BidItemSupervisorInfo;
import com.renrerio.jsh.entites.LoanDetailsInfo;
import com.renrerio.jsh.entites.SubjectEntity;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.utils.EncryptUtil;
import com.renrerio.jsh.utils.FastJsonUtils;
import com.renrerio.jsh.utils.ListUtils;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.T;
import com.renrerio.jsh.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 资产详情界面
 */

public class LoanDetailsActivity extends BaseActivity {

    @Bind(R.id.bid_item_new_label)
    ListViewForScrollView bid_item_new_label;

    @Bind(R.id.credit_report_txt)
    TextView credit_report_txt;

    /**
     * Parsed server reply; set only in callBack and read only by updateView, which runs only when
     * it is non-null.
     */
    private LoanDetailsInfo loanDetailsInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupView comes before loadingData, so the title and scroll position are set while the
        // request is still pending.
        setupView();
        loadingData();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_financial_loan_details;
    }

    private void setupView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.loan_the_details);

        ScrollView scrollView = (ScrollView) find(R.id.loan_details_layout);
        // Starts the scroll view at its top edge.
        scrollView.smoothScrollTo(0, 0);
    }

    private void loadingData() {
        LoginManager.isLogin(this);
        String bidId = getIntent().getStringExtra("bidId");
        // A missing bidId ends loading with a toast, and no request is sent.
        if (StringUtils.isEmpty(bidId)) {
            T.showToast(this, "请求参数错误，无法获取数据");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("OPT", "322");
        // The id is parsed as a long and signed with the tag "b" rather than sent as is.
        params.put("bidIdSign", EncryptUtil.addSign(Long.valueOf(bidId), "b"));
        NetWorkUtil.volleyHttpGet(this, params, callBack, null);
    }

    /**
     * Runs when the 322 reply arrives; a reply that does not parse into LoanDetailsInfo leaves the
     * screen untouched.
     */
    private NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {
        @Override
        public void response(JSONObject response) {
            loanDetailsInfo = FastJsonUtils.getBean(response.toString(), LoanDetailsInfo.class);
            if (loanDetailsInfo != null) {
                updateView();
            }
        }
    };

    private void updateView() {
        BidInfo bidInfo = loanDetailsInfo.getBidInfo();
        // The borrower's personal fields are filled only when the reply includes bidInfo.
        if (bidInfo != null) {
            setText(R.id.reality_name_txt, bidInfo.getRealityName());
            setText(R.id.credit_level_txt, bidInfo.getCreditLevelId());
            setText(R.id.sex_txt, bidInfo.getSex());
            setText(R.id.age_txt, bidInfo.getAge());
            setText(R.id.education_txt, bidInfo.getEducation());
            setText(R.id.marital_txt, bidInfo.getMarital());
            setText(R.id.work_experience_txt, bidInfo.getWorkExperience());
            setText(R.id.housing_situation_txt, bidInfo.getHouse());
            setText(R.id.car_situation_txt, bidInfo.getCar());
            setText(R.id.annual_income_txt, bidInfo.getAnnualIncome());
            setText(R.id.net_assets_txt, bidInfo.getNetAsset());
        }

        if (loanDetailsInfo != null) {
            setText(R.id.description_txt, loanDetailsInfo.description);
            setText(R.id.preaudit_suggest_txt, loanDetailsInfo.preauditSuggest);
            credit_report_txt.setText(loanDetailsInfo.getCredit_report());
        }

        // The label heading is visible only when there is audit content and a non-empty content
        // title; if either is missing, the heading is hidden.
        if (ListUtils.isEmpty(loanDetailsInfo.getAuditContent())) {
            find(R.id.new_label_txt).setVisibility(View.GONE);
        } else {
            if (StringUtils.isEmpty(loanDetailsInfo.getContent_title())) {
                find(R.id.new_label_txt).setVisibility(View.GONE);
            } else {
                find(R.id.new_label_txt).setVisibility(View.VISIBLE);
                setText(R.id.new_label_txt, loanDetailsInfo.getContent_title());
            }
        }

        // The supervisor heading is shown or hidden according to whether the supervisor list has
        // entries.
        if (ListUtils.isEmpty(loanDetailsInfo.getBidItemSupervisor())) {
            find(R.id.examination_subject_txt).setVisibility(View.GONE);
        } else {
            find(R.id.examination_subject_txt).setVisibility(View.VISIBLE);
        }

        List<BidItemSupervisorInfo> list = loanDetailsInfo.getBidItemSupervisor();
        List<SubjectEntity> entityList = loanDetailsInfo.getAuditContent();
        // A null supervisor list leaves that list without an adapter, while a null audit list
        // below is swapped for an empty one, so bid_item_new_label always gets an adapter.
        if (list != null) {
            ListViewForScrollView listView = (ListViewForScrollView) find(R.id.bid_item_supervisor);
            listView.setAdapter(new bidItemSupervisorAdaper(this, list));
        }

        if (entityList == null) {
            entityList = new ArrayList<>();
        }

        bid_item_new_label.setAdapter(new bidItemNewLabelAdaper(this, entityList));
        // Type 1 hides the borrower and assets sections and fills the company name and code; every
        // other type hides the company block and its title instead.
        if (loanDetailsInfo.type == 1) {
            //企业
            setText(R.id.company_name_txt, loanDetailsInfo.companyName);
            setText(R.id.company_number_txt, loanDetailsInfo.businessCode);
            findViewById(R.id.borrower_data_layout).setVisibility(View.GONE);
            findViewById(R.id.borrower_data_txt).setVisibility(View.GONE);
            find(R.id.assets_txt).setVisibility(View.GONE);
            find(R.id.ly_assets).setVisibility(View.GONE);
        } else {
            find(R.id.company_data_layout).setVisibility(View.GONE);
            find(R.id.txt_company_tile).setVisibility(View.GONE);
        }
    }
}
