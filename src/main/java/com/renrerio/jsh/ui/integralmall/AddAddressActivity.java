/*
 * Lets the user enter a delivery address and submit it. initView sets up the title bar and the
 * default-address toggle, then initData fetches the area list (OPT 624) into mEntityList and
 * builds the province names from it. The province and city pickers read those lists, and choosing
 * a province clears the city. Save checks that every field is filled, sends OPT 622 with the
 * logged-in user id and the toggle state, and on response returns result code 1 to the caller.
 */
package com.renrerio.jsh.ui.integralmall;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.entites.AreaEntity;
import com.renrerio.jsh.manager.TitleManager2;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.SystemStatusUtil;
import com.renrerio.jsh.utils.T;
import com.renrerio.jsh.widget.BankWheelDialog;
import com.renrerio.jsh.widget.SingleWheelDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

/**
 * 添加收货地址
 */

public class AddAddressActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {


    @Bind(R.id.edt_person_name)
    EditText mEdtPersonName;
    @Bind(R.id.edt_person_phone)
    EditText mEdtPersonPhone;
    @Bind(R.id.tv_address)
    TextView mTvAddress;
    @Bind(R.id.tv_province)
    TextView mTvProvince;
    @Bind(R.id.tv_city)
    TextView mTvCity;
    @Bind(R.id.Edt_address)
    EditText mEdtAddress;
    @Bind(R.id.tb)
    ToggleButton mTb;
    @Bind(R.id.btn_save)
    Button mBtnSave;


    /**
     * One AreaEntity per province and city pair from the server; both picker lists are derived
     * from it.
     */
    private List<AreaEntity> mEntityList;
    private List<String> mStrProvinces;
    private List<String> mStrCitys;
    private BankWheelDialog dialog;
    /**
     * Mirrors the toggle button; it is sent as "1" or "0" when saving.
     */
    private boolean status;

    @Override
    protected int getLayoutRes() {
        SystemStatusUtil.setTranslucentStatus(this, R.color.gray_white);
        return R.layout.activity_add_address;
    }

    @Override
    protected void initView() {
        titleManager2.setLeftLayout(R.string.back, R.drawable.icon_black_bcak);
        titleManager2.setTitleTxt(R.string.activity_address_title);
        titleManager2.setRightLayout(R.string.close, -1, new TitleManager2.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                AddAddressActivity.this.finish();
            }
        });
        mTb.setOnCheckedChangeListener(this);
        initData();

    }

    private void initData() {
        // Without a network only a toast is shown, so the province list stays null and the
        // province picker does nothing.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            T.showToast(context, "请检查网络连接");
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("OPT", "624");
            NetWorkUtil.volleyHttpGet(context, params, new NetWorkUtil.ResponseCallBack() {

                @Override
                public void response(JSONObject response) {
                    // Each cityList entry repeats its province name, so the province list built
                    // below first holds duplicates.
                    mEntityList = JSON.parseArray(response.optJSONArray("cityList").toString(), AreaEntity.class);
                    mStrProvinces = new ArrayList<>();
                    for (int i = 0; i < mEntityList.size(); i++) {
                        AreaEntity entity = mEntityList.get(i);
                        mStrProvinces.add(entity.prov_name);
                    }
                    // This line does more than log: removeDuplicate empties mStrProvinces and
                    // refills it from a HashSet. The picker therefore gets each province once, in
                    // the set's iteration order rather than the server's.
                    Log.d("TAG", removeDuplicate(mStrProvinces).size() + "");
                }
            }, null);
        }
    }


    @OnClick({R.id.tv_province, R.id.tv_city, R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_province://选择省份
                showProvinceWheelData();
                break;
            case R.id.tv_city://选择城市
                // The city list is filtered by the chosen province, so no city can be picked until
                // a province is.
                if (TextUtils.isEmpty(mTvProvince.getText().toString())) {
                    T.showToast(context, "请选择省份");
                    return;
                }
                showCityWheelData();
                break;
            case R.id.btn_save://新增收货地址
                String name = mEdtPersonName.getText().toString().trim();
                String phone = mEdtPersonPhone.getText().toString().trim();
                String province = mTvProvince.getText().toString().trim();
                String city = mTvCity.getText().toString().trim();
                String address = mEdtAddress.getText().toString().trim();
                // Fields are checked in form order, and the first empty one stops the save with
                // its own prompt.
                if (TextUtils.isEmpty(name)) {
                    T.showToast(context, "请输入收货人姓名");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    T.showToast(context, "请输入收货人手机号码");
                    return;
                }
                if (TextUtils.isEmpty(province)) {
                    T.showToast(context, "请选择省份");
                    return;
                }
                if (TextUtils.isEmpty(city)) {
                    T.showToast(context, "请选择城市");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    T.showToast(context, "请输入详细地址");
                    return;
                }
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("OPT", "622");
                params.put("userId", BaseApplication.getInstance().getLoginUserId());
                params.put("receiver", name);
                params.put("tel", phone);
                params.put("province", province);
                params.put("city", city);
                params.put("address", address);
                params.put("status", status ? "1" : "0");
                NetWorkUtil.volleyHttpGet(context, params, new NetWorkUtil.ResponseCallBack() {
                    @Override
                    public void response(JSONObject response) {
                        T.showToast(context,"新增收货地址成功");
                        // Result code 1 tells the calling screen that a new address was added.
                        setResult(1);
                        finish();
                    }
                }, null);
                break;
        }
    }

    private void showCityWheelData() {
        String province = mTvProvince.getText().toString();
        // Rebuilt each time the picker opens. For example, entries (A, x), (A, y) and (B, z) with
        // province A give [x, y], and the wheel opens on x.
        mStrCitys = new ArrayList<>();
        for (int i = 0; i < mEntityList.size(); i++) {
            AreaEntity entity = mEntityList.get(i);
            if (entity.prov_name.equals(province)) {
                mStrCitys.add(entity.city_name);
            }
        }
        if (!StringUtils.isEmpty(mStrCitys.get(0))) {
            dialog = new BankWheelDialog(AddAddressActivity.this, mStrCitys, mStrCitys.get(0));
            dialog.show();
            dialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
                @Override
                public void onClick(String title) {
                    mTvCity.setText(title);
                }
            });
        }
    }


    private void showProvinceWheelData() {
        // province list is only filled once the area data has loaded
        if (mStrProvinces != null && !mStrProvinces.isEmpty() && !StringUtils.isEmpty(mStrProvinces.get(0))) {
            dialog = new BankWheelDialog(AddAddressActivity.this, mStrProvinces, mStrProvinces.get(0));
            dialog.show();
            dialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
                @Override
                public void onClick(String title) {
                    mTvProvince.setText(title);
                    // A new province clears the city, so the form cannot keep a city from another
                    // province.
                    mTvCity.setText("");
                }
            });
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean status) {
        // The parameter shadows the field, hence this.status.
        this.status = status;
    }

    // 删除List中重复元素
    public List removeDuplicate(List list) {
        // Changes and returns the same list it is given; duplicates are removed, and the original
        // order is lost with them.
        HashSet h = new HashSet(list);
        list.clear();
        list.addAll(h);
        return list;
    }

}
