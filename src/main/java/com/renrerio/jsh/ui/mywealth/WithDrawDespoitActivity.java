/*
 * Withdrawal screen. On creation it requests the withdrawal settings and bound bank cards (OPT
 * 213), saves the fee settings and shows the per-withdrawal limit and the default card. Each edit
 * of the amount works out the fee again from those saved settings. The card row opens a picker of
 * bound cards, or the card-binding screen when no card is bound. The submit button passes the
 * amount and the shown account to WebDataManager. onActivityResult handles the results returned by
 * the screens this one opens.
 */
package com.renrerio.jsh.ui.mywealth;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.bus.BusUser;
import com.renrerio.jsh.entites.BankCardInfo;
import com.renrerio.jsh.entites.WithDrawDespoitInfo;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.manager.TitleManager;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.manager.WebDataManager;
import com.renrerio.jsh.utils.FastJsonUtils;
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

import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONObject;

/**
 * @comment 用户提现界面
 */
public class WithDrawDespoitActivity extends BaseActivity implements View.OnClickListener {

    //提现记录费率
    private double withdrawFeePoint = 0;
    /**
     * Percentage rate applied above withdrawFeePoint. All four fee settings stay 0 until the
     * server replies, so every fee shows as 0 until then.
     */
    private double withdrawFeeRate = 0;
    private double withdrawFeeMin = 0;
    /**
     * Percentage of the amount that caps the fee.
     */
    private double withdrawMaxRate = 0;

    private EditText mAmountEdt;
    //银行账号
    private TextView mBankAccountTxt;
    //显示费率的
    private TextView mFeeTxt;

    private WithDrawDespoitInfo withDrawDespoitInfo;

    /**
     * Cards from the last settings reply. A non-empty list sets isBindBankCard.
     */
    private List<BankCardInfo> bankCardInfoList;
    private List<String> wheelDataList;
    /**
     * Maps each picker label back to its bare account number, so a choice shows only the account.
     */
    private Map<String, String> map;

    /**
     * Decides whether the card row opens the picker (true) or the binding screen (false).
     */
    private boolean isBindBankCard=false;

    private BankWheelDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wealth_withdraw_deposit);
        setupView();
        withdrawRead();
    }

    private void setupView(){
        //初始化标题
        titleManager.setLeftLayout(R.string.main_tab_my_wealth, R.drawable.back);
        titleManager.setTitleTxt(R.string.withdraw_deposit);
        titleManager.setRightLayout(R.string.withdraw_deposit_records, 0, new TitleManager.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("type", "withDrawDespoit");
                UiManager.switcher(context, map,RechargeWithDrawRecordsActivity.class);
            }
        });

        mAmountEdt = (EditText) find(R.id.withdrawal_amount_edt);
        mBankAccountTxt = (TextView) find(R.id.bank_account_txt);
        mFeeTxt = (TextView) find(R.id.fee_txt);
        find(R.id.select_bank_card_layout).setOnClickListener(this);
        find(R.id.withdraw_deposit_btn).setOnClickListener(this);

        //给输入框添加监听器
        mAmountEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateFee();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //低于起算金额时收最低手续费，否则最低手续费加超出部分按费率计算，结果不超过按最大费率算出的金额
    //计算费率
    private void calculateFee() {
        // Non-numeric or empty input shows a zero fee and skips Double.parseDouble, which would
        // throw.
        if (NumberUtils.isNumber(mAmountEdt.getText().toString())) {
            double amount = Double.parseDouble(mAmountEdt.getText().toString());
            double fee = 0;
            //计算最大费率
            double maxFee = withdrawMaxRate * amount * 0.01;

            //如果输入金额小于起算金额
            if (amount < withdrawFeePoint) {
                fee = withdrawFeeMin;
            }

            // Together with the check above, this covers every amount exactly once.
            if (amount >= withdrawFeePoint) {
                //如果输入金额不小于起算金额
                fee = amount - withdrawFeePoint;
                fee = fee * withdrawFeeRate * 0.01 + withdrawFeeMin;
            }

            //如果最终计算的费率大于最大费率
            if (fee > maxFee) {
                fee = maxFee;
            }
            mFeeTxt.setText("手续费 " + StringUtils.formatDouble(fee) + "元");
        } else {
            mFeeTxt.setText("手续费 0.0元");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only replies with resultCode 1 and non-null data are handled; anything else is ignored.
        if (data != null && resultCode == 1) {
            switch (requestCode) {
                case 102:
                    T.showToast(context, "开户成功");
                    break;
                case 104:
                    T.showToast(context, "绑卡成功");
                    // Reloads the settings so the newly bound card fills the list and the account
                    // field.
                    withdrawRead();
                    break;
                // Any other request code opens ResultDetailsActivity with type withDrawDespoit,
                // sets result 1 for the caller, posts a BusUser event on EventBus and closes this
                // screen.
                default:
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("type", "withDrawDespoit");
                    setResult(1);
                    UiManager.switcher(context, map, ResultDetailsActivity.class);
                    EventBus.getDefault().post(new BusUser());
                    context.finish();
                    break;
            }
        }
    }

    //提现读接口
    private void withdrawRead() {
        LoginManager.isLogin(this);
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "213");
        map.put("userId", app.getLoginUserId());
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject responseObj) {
                // The parsed settings are kept in withDrawDespoitInfo, and updateView copies them
                // into the fee fields and views.
                withDrawDespoitInfo = FastJsonUtils.getBean(responseObj.toString(), WithDrawDespoitInfo.class);
                updateView();
            }
        }, null);
    }

    private void updateView() {
        // If parsing gives null, the earlier fee settings and views stay as they were.
        if (withDrawDespoitInfo != null) {
            //设置提现记录费率 和最大费率
            withdrawFeePoint = withDrawDespoitInfo.getWithdrawFeePoint();
            withdrawFeeRate = withDrawDespoitInfo.getWithdrawFeeRate();
            withdrawFeeMin = withDrawDespoitInfo.getWithdrawFeeMin();
            withdrawMaxRate = withDrawDespoitInfo.getWithdrawMaxRate();
            //设置显示早lable上的单笔最高提现
            setText(R.id.withdraw_maxRate_txt, "单笔最高提现" + withDrawDespoitInfo.getMaxWithdraw() + "元");

            bankCardInfoList = withDrawDespoitInfo.getRecords();
            //设置默认银行卡卡号,还有是否绑过卡
            if (bankCardInfoList != null && bankCardInfoList.size() > 0) {
                // The flag is set on every reload, so after a card is bound the card row switches
                // to the picker.
                isBindBankCard = true;
                mBankAccountTxt.setText(findDefaultCard());
            } else {
                isBindBankCard=false;
                mBankAccountTxt.setText("点击绑定银行卡");
            }
        }
    }

    //查找默认的银行卡
    private String findDefaultCard() {
        if (bankCardInfoList != null && bankCardInfoList.size() > 0) {
            for (BankCardInfo info : bankCardInfoList) {
                if (info.getStatus() == 1) {
                    return info.getAccount();
                }
            }
        }
        return "点击绑定银行卡";
    }

    /**
     * Builds the picker labels as bankName(account), in the order the cards came back, and fills
     * map with each label and its account.
     */
    private void setWheelData() {
        wheelDataList = new ArrayList<String>();
        map = new HashMap<String, String>();
        for (int i = 0; i < bankCardInfoList.size(); i++) {
            BankCardInfo cardInfo = bankCardInfoList.get(i);
            wheelDataList.add(cardInfo.getBankName() + "(" + cardInfo.getAccount() + ")");
            map.put(cardInfo.getBankName() + "(" + cardInfo.getAccount() + ")", cardInfo.getAccount());
        }
    }

    private void showBinkCardList() {
        setWheelData();
        // Only reached when isBindBankCard is true, so the list has at least one entry; the first
        // label is preselected.
        if (!StringUtils.isEmpty(wheelDataList.get(0))) {
            dialog = new BankWheelDialog(this, wheelDataList, wheelDataList.get(0));
            dialog.show();
            dialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
                @Override
                public void onClick(String item) {
                    // The account field shows the chosen card's bare account number, and that text
                    // is what gets submitted.
                    mBankAccountTxt.setText(map.get(item));
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_bank_card_layout:
                if(isBindBankCard){
                    showBinkCardList();
                }else{
                    UiManager.switcher(this,BankCardActivity.class,0);
                }
                break;
            case R.id.withdraw_deposit_btn:
                //提交提现
                WebDataManager.withDrawDespoit(this, mAmountEdt.getText().toString(), mBankAccountTxt.getText().toString());
                break;
        }
    }
}
