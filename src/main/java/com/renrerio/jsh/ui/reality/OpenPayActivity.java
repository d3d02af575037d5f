/*
 * Lets a logged-in user bind a bank card. On start it fetches the bank list and the province/city
 * list; the user then picks a bank, a province and a city from wheel dialogs and requests an SMS
 * code for the card number and the phone reserved at the bank. The card is then submitted together
 * with that code. Selections are kept as codes in bankCode, provinceCode and cityCode, while the
 * three labels in views show the chosen names. Steps must run in order: the verification request
 * stores trandId, and gotoOpen refuses to submit until trandId is set and a code is typed.
 */
package com.renrerio.jsh.ui.reality;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.bus.BusRegister;
import com.renrerio.jsh.entites.BankEntity;
import com.renrerio.jsh.entites.LocationEntity;
import com.renrerio.jsh.manager.TitleManager;
import com.renrerio.jsh.utils.L;
import com.renrerio.jsh.utils.ListUtils;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.T;
import com.renrerio.jsh.widget.BankSelectDialog;
import com.renrerio.jsh.widget.LocationCityDialog;
import com.renrerio.jsh.widget.LocationProvinceDialog;
import com.renrerio.jsh.widget.SingleWheelDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * title:绑定银行卡
 */
public class OpenPayActivity extends BaseActivity {
    /**
     * Indexes into views; they follow the order of viewIds, so BANK, PROVINCE and CITY pick
     * bankTv, bankProvinceTv and bankCityTv.
     */
    private static final int BANK = 0;
    private static final int PROVINCE = 1;
    private static final int CITY = 2;

    String provinceCode;//省份代码
    String cityCode;//城市代码
    String bankCode;//银行代码
    String bankName;//银行名
    FragmentActivity act = this;
    /**
     * Working copy of mProvinceAndCityList that initRequest reduces to one entry per province
     * number to feed the province dialog.
     */
    List<LocationEntity> tempProvinceAndCityList;
    List<LocationEntity> mProvinceAndCityList;//省份和城市的集合
    @Bind(R.id.bn_ok)
    Button bnOK;
    @Bind(R.id.edt_branchName)
    EditText edt_branchName;
    @Bind(R.id.edt_bankNo)
    EditText edt_bankNo;
    @Bind(R.id.edt_phone)
    EditText edtPhone;
    @Bind(R.id.recharge_verify_code)
    EditText edtVerifyCode;
    @Bind(R.id.get_verification_btn)
    Button mGet_verification_btn;

    /**
     * Filled by initRequest from the bankMap response and used both to show the bank dialog and to
     * map a picked name back to its code.
     */
    List<BankEntity> bankTypeList;
    List<LocationEntity> mProvinceList;
    /**
     * Cities of the currently picked province; emptied when a province is picked and replaced when
     * the OPT 129 response arrives, so it is empty while that request is pending.
     */
    List<LocationEntity> mCityList;
    LocationProvinceDialog dialog;
    LocationCityDialog locationCityDialog;
    BankSelectDialog bankDialog;
    /**
     * Transaction id returned by a successful verification-code request and sent by gotoOpen as
     * transId; null until that request succeeds.
     */
    public String trandId;

    /**
     * Holds the bank, province and city labels looked up in setupView; the dialog callbacks write
     * picked names and placeholder prompts into them.
     */
    private TextView[] views;
    private int[] viewIds = {
            R.id.bankTv,
            R.id.bankProvinceTv,
            R.id.bankCityTv
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_open_pay;
    }

    /**
     * Order matters: setupView fills views before any dialog callback writes to it, and initData
     * creates the lists that the initRequest callback clears and fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
        initData();
        initRequest();
    }

    private void setupView() {
        titleManager.setLeftLayout(0, R.drawable.back);
        titleManager.setTitleTxt("绑定银行卡");
        // The title's right button runs checkInput first and only then gotoOpen, which adds its
        // own verification-code checks.
        titleManager.setRightLayout(R.string.complete, 0, new TitleManager.RightLayoutListener() {

            @Override
            public void rightOnListener() {
                if (checkInput()) {
                    gotoOpen();
                }
            }
        });

        views = new TextView[viewIds.length];
        for (int i = 0; i < viewIds.length; i++) {
            views[i] = (TextView) find(viewIds[i]);
        }
    }

    public void initData() {
        bankTypeList = new ArrayList<>();
        mProvinceAndCityList = new ArrayList<>();
        tempProvinceAndCityList = new ArrayList<>();
        mProvinceList = new ArrayList<>();
        mCityList = new ArrayList<>();
    }


    /**
     * Loads bank and location data with OPT 128; the callback rebuilds bankTypeList and
     * mProvinceList but not mCityList, which depends on a later province pick.
     */
    public void initRequest() {
        //获取银行 和 相应的省市
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "128");
        map.put("userId", BaseApplication.getInstance().getLoginUserId());
        map.put("deviceType", "2");
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject result) {
                L.v(result.toString());
                bankTypeList.clear();//清除集合中的数据
                // bankMap may arrive as a JSON array of bank objects or as an object mapping each
                // bank code to its name; in the object case a key X with value Y becomes a
                // BankEntity with code X and name Y.
                if (result.optJSONArray("bankMap") != null) {
                    List<BankEntity> mInfoList = JSON.parseArray(result.optString("bankMap"), BankEntity.class);

                    bankTypeList.addAll(mInfoList);
                } else {
                    JSONObject jsonObject = result.optJSONObject("bankMap");
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        BankEntity bankEntity = new BankEntity();
                        bankEntity.setCode(key);
                        bankEntity.setName(jsonObject.optString(key));
                        bankTypeList.add(bankEntity);
                    }
                }

                // When proCityList is null or absent, the list created in initData or set by an
                // earlier response is kept.
                if (!result.isNull("proCityList")) {
                    mProvinceAndCityList = JSON.parseArray(result.optString("proCityList"), LocationEntity.class);

                }

                // Copies the entries so the deduplication below does not change
                // mProvinceAndCityList.
                for (int i = 0; i < mProvinceAndCityList.size(); i++) {
                    LocationEntity entity = mProvinceAndCityList.get(i);
                    tempProvinceAndCityList.add(entity);
                }
                // 按省份代码去重，只保留每个省份的第一条
                for (int i = 0; i < tempProvinceAndCityList.size(); i++) {
                    // The inner loop walks from the end down toward i, so removing index j does
                    // not shift entries still to be checked. For province numbers [A, B, A, C, B],
                    // i=0 removes the A at index 2, giving [A, B, C, B], and i=1 removes the last
                    // B, giving [A, B, C].
                    for (int j = tempProvinceAndCityList.size() - 1; j > i; j--) {
                        if (tempProvinceAndCityList.get(j).getProv_num().equals(tempProvinceAndCityList.get(i).getProv_num())) {
                            tempProvinceAndCityList.remove(j);
                        }
                    }
                }

                // Cleared before refilling so a repeated response does not append duplicate
                // provinces to the dialog list.
                mProvinceList.clear();
                mProvinceList.addAll(tempProvinceAndCityList);


            }
        }, null);
    }

    @OnClick({R.id.bankLayout, R.id.provinceLayout, R.id.cityLayout,R.id.get_verification_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bankLayout:
                chooseBank();
                break;
            case R.id.provinceLayout:
                chooseProvince();
                break;
            case R.id.cityLayout:
                changeCityList();
                break;

            // Checks run in this order and the first failure shows one toast and stops: card
            // number, then phone, then a picked bank (bankCode stays null until a bank is chosen).
            case R.id.get_verification_btn:
                String phoneNo = edtPhone.getText().toString().trim();
                String bankNo = edt_bankNo.getText().toString().trim();
                if (StringUtils.isEmpty(bankNo)) {
                    T.showToast(context, "请输入银行卡号");
                    break;
                }
                if (StringUtils.isEmpty(phoneNo)) {
                    T.showToast(context, "请输入银行预留手机号");
                    break;
                }
                if (bankCode == null) {
                    T.showToast(context, "请选择开户行");
                    break;
                }
                getVeriCode(phoneNo, bankCode, bankNo);
                break;


        }
    }

    /**
     * 获取验证码
     */
    public void getVeriCode(String phoneNo, String bankCode, String bankNo) {
        // OPT 224 asks the server to send the SMS code for this card number, bank and phone.
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "224");
        map.put("deviceType", "2");
        map.put("userId", app.getLoginUserId());
        map.put("mobile", phoneNo);
        map.put("bankCode", bankCode);
        map.put("bankNum", bankNo);
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject result) {
                if (result == null) {
                    return;
                }
                // Only code 1 stores trandId and starts the countdown; the server's msg is shown
                // for every non-null response, success or not.
                if (result.optInt("code") == 1) {
                    trandId = result.optString("trandId");
                    Countdown(context);
                }

                T.showLong(context, result.optString("msg"));

            }
        }, null);
    }

    //加载倒计时
    public void Countdown(Activity context) {
        // Schedules a tick every 1000 ms, the first after 1000 ms; each tick decrements time on
        // the timer thread, then posts the button update to the UI thread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                time--;
                //这里需要运行一个计时器，不断刷新UI，要操作UI这个时候你必须要放UI线程运行
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // While counting, the button is disabled and shows the remaining seconds
                        // followed by the s string, e.g. 59 and that string when time is 59.
                        mGet_verification_btn.setEnabled(false);
                        mGet_verification_btn.setText(time + rs.getString(R.string.s));
                        mGet_verification_btn.setTextSize(12);

                        // At zero the button is re-enabled with its normal label and size, the
                        // timer is cancelled and time is reset to 60 so the next countdown starts
                        // from there.
                        if (time == 0) {
                            if (mGet_verification_btn != null) {
                                mGet_verification_btn.setEnabled(true);
                                mGet_verification_btn.setText(rs.getString(R.string.get_verification_code_btn));
                                mGet_verification_btn.setTextSize(14);
                            }
                            timer.cancel();
                            time = 60;

                        }
                    }
                });
                // Also cancels on the timer thread, so no further tick runs even before the posted
                // UI update has executed.
                if (time == 0) {
                    timer.cancel();

                }
            }
        }, 1000, 1000);

    }


    /**
     * 选择银行
     */
    private void chooseBank() {
        // Does nothing when no banks are loaded yet; otherwise the first bank name is the dialog's
        // initial selection.
        if (!ListUtils.isEmpty(bankTypeList)) {
            String defaultValue = bankTypeList.get(0).getName();
            showBankDialog(bankTypeList, defaultValue, BANK);
        }
    }

    public void chooseProvince() {
        if (!ListUtils.isEmpty(mProvinceList)) {
            String defaultValue = mProvinceList.get(0).getProv_name();
            showProvinceData(mProvinceList, defaultValue, PROVINCE);

        }
    }

    /**
     * These lookups scan linearly and return the code of the first entry whose name equals value,
     * or an empty string when none matches; an empty province code keeps getCityByProvId from
     * being called and makes changeCityList ask for a province.
     */
    private String findProvinceCodeByValue(String value, List<LocationEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            LocationEntity code = list.get(i);
            if (code.getProv_name().equals(value)) {
                return code.getProv_num();
            }
        }
        return "";
    }

    private String findCityCodeByValue(String value, List<LocationEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            LocationEntity code = list.get(i);
            if (code.getCity_name().equals(value)) {
                return code.getCity_num();
            }
        }
        return "";
    }

    private String findCodeByValueBank(String value, List<BankEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            BankEntity code = list.get(i);
            if (code.getName().equals(value)) {
                return code.getCode();
            }
        }
        return "";
    }


    /**
     * type is PROVINCE here, so the picked name goes to the province label.
     */
    private void showProvinceData(final List<LocationEntity> list, String defaultValue, final int type) {
        dialog = new LocationProvinceDialog(this, list, defaultValue);
        dialog.show();
        dialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
            @Override
            public void onClick(String value) {
                views[type].setText(value);
                // Looked up in the deduplicated mProvinceList, so each name maps to one province
                // number.
                provinceCode = findProvinceCodeByValue(value, mProvinceList);
                // Any earlier city belongs to the old province, so its code, label and list are
                // reset before the city list is reloaded.
                cityCode = "";
                views[CITY].setText("请选择");
                mCityList.clear();
                if (!StringUtils.isEmpty(provinceCode)) {//根据省份id获取对应的城市集合
                    getCityByProvId(provinceCode);
                }
            }
        });

    }
//根据省份id获取对应的城市集合

    public void getCityByProvId(String s) {
        // OPT 129 returns the cities of province s; mCityList is replaced only when cityList is an
        // array, otherwise it stays as cleared by the province pick.
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "129");
        map.put("provinceId", s);
        map.put("userId", BaseApplication.getInstance().getLoginUserId());
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject result) {
                if (result.optJSONArray("cityList") != null) {
                    mCityList.clear();
                    mCityList = JSON.parseArray(result.optString("cityList"), LocationEntity.class);

                }

            }
        }, null);
    }


    /**
     * type is CITY; the picked name is mapped to its code in mCityList, the list the dialog was
     * built from.
     */
    private void showCityData(final List<LocationEntity> list, String defaultValue, final int type) {
        locationCityDialog = new LocationCityDialog(this, list, defaultValue);
        locationCityDialog.show();
        locationCityDialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
            @Override
            public void onClick(String value) {

                views[type].setText(value);
                cityCode = findCityCodeByValue(value, mCityList);
            }
        });

    }

    /**
     * A new bank invalidates the earlier province and city, so their codes become empty and both
     * labels return to the prompt.
     */
    private void showBankDialog(final List<BankEntity> list, String defaultValue, final int type) {
        bankDialog = new BankSelectDialog(this, list, defaultValue);
        bankDialog.show();
        bankDialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
            @Override
            public void onClick(String value) {
                views[type].setText(value);
                bankCode = findCodeByValueBank(value, bankTypeList);
                bankName = value;
                provinceCode = "";
                cityCode = "";
                views[PROVINCE].setText("请选择");
                views[CITY].setText("请选择");
            }
        });
    }


    /**
     * Requires a picked province; if its city request has not returned yet or returned no cities,
     * mCityList is empty and no dialog opens.
     */
    public void changeCityList() {
        if (StringUtils.isEmpty(provinceCode)) {
            T.showToast(this, "请选择省");
            return;
        }
        if (!ListUtils.isEmpty(mCityList)) {
            String defaultValue = mCityList.get(0).getCity_name();
            showCityData(mCityList, defaultValue, CITY);
        }

    }

    //开户行提交方法
    private void gotoOpen() {
        // trandId is set only after a successful verification-code request, so submission cannot
        // run before that step.
        if (trandId == null) {
            T.showToast(context, "请获取验证码");
            return;
        }
        if (StringUtils.isEmpty(edtVerifyCode.getText().toString().trim())) {
            T.showToast(context, "请输入验证码");
            return;
        }

        // OPT 222 submits the card: the typed branch name is sent as bankName and the card number
        // as bankNum, along with the SMS code and transId.
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "222");
        map.put("deviceType", "2");
        map.put("userId", app.getLoginUserId());
        map.put("transId", trandId);
        map.put("smsCode", edtVerifyCode.getText().toString().trim());
        map.put("bankCode", bankCode);
        map.put("bankName", edt_branchName.getText().toString());
        map.put("bankNum", edt_bankNo.getText().toString());
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
                    @Override
                    public void response(JSONObject result) {
                        L.d(result.toString());
                        Toast.makeText(context, result.optString("msg"), Toast.LENGTH_LONG).show();
                        // The activity closes after any response, with its msg shown; when it was
                        // opened with isFromRegister it first posts BusRegister on the default
                        // EventBus.
                        if (getIntent() != null) {
                            if (getIntent().getBooleanExtra("isFromRegister", false)) {
                                EventBus.getDefault().post(new BusRegister());
                            }
                        }
                        finish();
                    }
                }

                , null

        );
    }


    /**
     * Checked in order: card number, picked bank, branch name; the first empty one shows a short
     * toast and returns false. Phone and verification code are checked in onClick and gotoOpen
     * instead.
     */
    public boolean checkInput() {
        if (StringUtils.isEmpty(edt_bankNo.getText().toString())) {
            T.showShort(context, "请输入银行卡号");
            return false;
        }
        if (StringUtils.isEmpty(bankCode)) {
            T.showShort(context, "请选择银行");
            return false;
        }

        if (StringUtils.isEmpty(edt_branchName.getText().toString())) {
            T.showShort(context, "请输入支行名称");
            return false;
        }


        return true;
    }

}
