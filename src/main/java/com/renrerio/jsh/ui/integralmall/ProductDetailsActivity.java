/*
 * Shows one points-mall item, lets the user pick a quantity and a delivery address, and submits
 * the exchange. initView reads the "type" and "goodsId" extras, shows or hides the address row and
 * calls initData. initData sends request OPT 631, and its response fills mGoods, the point balance
 * and the exchangeable count, renders them through updataView and picks an address. The minus and
 * plus images edit the quantity text, with plus capped at mCustomcount, the goods inventory. The
 * exchange button sends OPT 632 with the quantity and address id, then reloads through initData,
 * and a new address arrives through onActivityResult under CHOOSE_ADDRESSS.
 */
package com.renrerio.jsh.ui.integralmall;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.common.ServiceConfig;
import com.renrerio.jsh.entites.AddressEntity;
import com.renrerio.jsh.entites.GoodsEntity;
import com.renrerio.jsh.manager.LogoManager;
import com.renrerio.jsh.manager.TitleManager2;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.utils.FastJsonUtils;
import com.renrerio.jsh.utils.ListUtils;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.SystemStatusUtil;
import com.renrerio.jsh.utils.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商城－商品详情－
 */
public class ProductDetailsActivity extends BaseActivity {

    @Bind(R.id.rl_user_address_container)
    RelativeLayout rl_user_address_container;
    @Bind(R.id.iv_product_bg)
    ImageView mIvProductBg;
    @Bind(R.id.tv_address_name)
    TextView mTvAddressName;
    @Bind(R.id.tv_phone_num)
    TextView mTvPhoneNum;
    @Bind(R.id.tv_details_address)
    TextView mTvDetailsAddress;
    @Bind(R.id.tv_product_name)
    TextView mTvProductName;
    @Bind(R.id.tv_amount)
    TextView mTvAmount;      // 积分
    @Bind(R.id.reduce_img)
    ImageView mReduceImg;
    @Bind(R.id.add_img)
    ImageView mAddImg;
    @Bind(R.id.tv_can_use_point)
    TextView mTvCanUsePoint;    // 可用积分
    @Bind(R.id.tv_can_conversion)
    TextView mTvCanConversion;      // 可兑份数
    @Bind(R.id.tv_already_conversion)
    TextView mTvAlreadyConversion;  // 已兑换x件，剩余x件
    @Bind(R.id.rl_product_details)
    RelativeLayout mRlProductDetails;
    @Bind(R.id.btn_conversion)
    Button mBtnConversion;
    @Bind(R.id.edt_buy)
    EditText mEdt_buy;

    /**
     * Request code used both to start the address picker and to recognise its result in
     * onActivityResult.
     */
    private static final int CHOOSE_ADDRESSS = 1000;

    // 0为不需要地址，1为需要地址
    private String mType;
    /**
     * Taken from the "goodsId" extra and sent with both the OPT 631 and the OPT 632 request.
     */
    private String mGoodsId;
    /**
     * Null until the first OPT 631 response is parsed; updataView, the details-row click and the
     * stock step all read it.
     */
    private GoodsEntity mGoods;
    // 可用积分
    private int mScoreBalance;
    /**
     * The appSign of the shown address, sent as addressId on exchange; it stays null if no address
     * was ever chosen.
     */
    private String mAddressId;
    /**
     * Fallback shown again when the address picker returns an empty "choose" list.
     */
    private AddressEntity mDefaultAddress;
    private Dialog mDialog;
    // 可兑换数量(库存)
    private int mCustomcount;
    // 可兑数量
    private int mHasExchangeNum;
    // 已经选中的位置
    private int mChoose_position = -1;
    private List<AddressEntity> mAddressEntityList;


    @Override
    protected int getLayoutRes() {
        // Sets the status bar colour here because this hook runs before the layout is applied.
        SystemStatusUtil.setTranslucentStatus(this, R.color.gray_white);
        return R.layout.activity_product_details;
    }

    @Override
    protected void initView() {
        titleManager2.setLeftLayout(R.string.back, R.drawable.icon_black_bcak);
        titleManager2.setTitleTxt(R.string.activity_product_details_title);
        titleManager2.setRightLayout(R.string.close, -1, new TitleManager2.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                finish();
            }
        });
        // A "type" extra is required, since the next check calls equals on it directly.
        mType = getIntent().getStringExtra("type");
        mGoodsId = getIntent().getStringExtra("goodsId");
        // Only "0" hides the address row and its divider line; any other value shows them.
        if (mType.equals("0")) {
            find(R.id.rl_user_address_container).setVisibility(View.GONE);
            find(R.id.lineImg).setVisibility(View.GONE);
        } else {
            find(R.id.rl_user_address_container).setVisibility(View.VISIBLE);
            find(R.id.lineImg).setVisibility(View.VISIBLE);
        }
        initData();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("OPT", "631");
        map.put("userId", BaseApplication.getInstance().getLoginUserId());
        map.put("goodsId", mGoodsId);

        // The response callback runs once per request; every later step depends on fields it sets,
        // so they are only valid after it fires.
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject jsonObject) {
                // The raw JSONArray is kept for the length check below, separately from the parsed
                // list.
                JSONArray addressList = jsonObject.optJSONArray("addressList");
                mGoods = FastJsonUtils.getBean(jsonObject.optJSONObject("goods").toString(), GoodsEntity.class);
                mScoreBalance = jsonObject.optInt("scoreBalance");
                mHasExchangeNum = jsonObject.optInt("hasExchangeNum");
                // Renders the product before any address handling, so the goods data shows even
                // when the add-address dialog takes over.
                updataView();
                mAddressEntityList = JSON.parseArray(jsonObject.optJSONArray("addressList").toString(), AddressEntity.class);

                // Requiring an address with none on file opens the blocking dialog and returns,
                // which skips choosing a default and setting mCustomcount.
                if (mType.equals("1") && addressList.length() == 0) {
                    // 需要地址 但  地址列表为空 则显示
                    showAddAddressDialog();
                    return;
                } else {
                    // Address priority is the server's defaultAddress, then the first list entry,
                    // then none, in which case the labels keep their previous text.
                    if (!jsonObject.isNull("defaultAddress")) {
                        mDefaultAddress = FastJsonUtils.getBean(jsonObject.optJSONObject("defaultAddress").toString(), AddressEntity.class);
                    } else {
                        // 无默认地址
                        if (!ListUtils.isEmpty(mAddressEntityList)) {
                            mDefaultAddress = mAddressEntityList.get(0);
                        }
                    }

                    if (mDefaultAddress != null) {
                        mTvPhoneNum.setText(mDefaultAddress.tel);
                        mTvAddressName.setText(mDefaultAddress.receiver);
                        mTvDetailsAddress.setText(mDefaultAddress.address);
                        mAddressId = mDefaultAddress.appSign;
                    }
                }
                // Stock read here becomes the upper bound that addMoney allows, for example 5 so
                // the quantity cannot pass 5.
                mCustomcount = mGoods.inventory;
            }
        }, null);
    }

    /**
     * Copies mGoods and the balances into the views. For example, exchanged_num 3 and inventory 7
     * give the pieces "已兑换3件，剩余", "7 " and " 件" for getSpecialText2, and Html.fromHtml renders
     * what it returns.
     */
    private void updataView() {
        LogoManager.setImageViewBitmap(context, ServiceConfig.getRootUrl() + mGoods.image_url, mIvProductBg);
        mTvProductName.setText(mGoods.name);
        mTvAmount.setText(mGoods.spend_scroe + "");
        mTvCanUsePoint.setText(Html.fromHtml(StringUtils.getSpecialText("可用积分：", mScoreBalance + "", "")));
        mTvCanConversion.setText("可兑份数：" + mHasExchangeNum + " 份");
        mTvAlreadyConversion.setText(Html.fromHtml(StringUtils.getSpecialText2("已兑换" + mGoods.exchanged_num + "件，剩余", mGoods.inventory + " ", " 件")));
    }

    /**
     * Builds a dialog that cannot be cancelled, so the only way out is the setting button, which
     * opens AddressActivity and finishes this screen.
     */
    private void showAddAddressDialog() {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_address, null);
        LinearLayout llayout_bg = (LinearLayout) contentView.findViewById(R.id.lLayout_bg);
        Button mBtnSetting = (Button) contentView.findViewById(R.id.btn_setting);
        mDialog = new Dialog(context, R.style.AlertDialogStyle);
        mDialog.setContentView(contentView);
        mDialog.setCancelable(false);
        // 设置内容区域为屏幕宽度的85%
        llayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        mBtnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiManager.switcher(context, AddressActivity.class);
                mDialog.dismiss();
                finish();
            }
        });
        mDialog.show();
    }

    /**
     * One handler for all five bound clickable views, dispatched on the clicked view's id.
     */
    @OnClick({R.id.rl_user_address_container, R.id.reduce_img, R.id.add_img, R.id.rl_product_details, R.id.btn_conversion})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_user_address_container:
                HashMap<String, Object> addressMap = new HashMap<>();
                // Passes the last position returned by the picker, which is -1 before any pick.
                addressMap.put("choose_position", mChoose_position);
                UiManager.switcher(context, addressMap, AddressActivity.class, CHOOSE_ADDRESSS);
                break;
            case R.id.reduce_img:
                reduceMoney();
                break;
            case R.id.add_img:
                addMoney();
                break;
            case R.id.rl_product_details:
                HashMap<String, Object> map = new HashMap<>();
                // The goods description is passed as HTML to the web-view screen titled "商城".
                map.put("html", mGoods.description);
                map.put("title", "商城");
                UiManager.switcher(context, map, CommonWebViewActivity.class);
                break;
            case R.id.btn_conversion:
                String buy = mEdt_buy.getText().toString();
                // Rejects an empty field or a value of zero before any request, for example "" or
                // "0" shows the prompt and "2" continues.
                if (TextUtils.isEmpty(buy) || Integer.parseInt(buy) == 0) {
                    T.showToast(context, "请输入兑换数量");
                    return;
                }
                // mType is parsed as a number here, so "0" is the only value that sends no
                // address.
                int nAddress = Integer.parseInt(mType);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("OPT", "632");
                hashMap.put("userId", BaseApplication.getInstance().getLoginUserId());
                hashMap.put("goodsId", mGoodsId);
                // [ mType == "0" ?  不需要地址  :  地址id ]
                hashMap.put("addressId", nAddress == 0 ? "" : mAddressId);
                hashMap.put("exchangeNum", buy);
                NetWorkUtil.volleyHttpGet(context, hashMap, new NetWorkUtil.ResponseCallBack() {
                    @Override
                    public void response(JSONObject jsonObject) {
                        T.showToast(context, "兑换成功");
                        // Reloading after success refreshes the balance, the exchangeable count
                        // and the stock shown.
                        initData();
                    }
                }, null);
                break;
        }
    }

    /**
     * Lowers the quantity by one without going below zero, for example "3" becomes "2", while "0"
     * stays "0" and disables the minus image.
     */
    private void reduceMoney() {
        int parstInt;
        String buy = mEdt_buy.getText().toString();
        if (!StringUtils.isEmpty(buy)) {
            parstInt = Integer.parseInt(buy);
            if (parstInt > 0) {
                mReduceImg.setEnabled(true);
                mAddImg.setEnabled(true);
                parstInt--;
            } else {
                mReduceImg.setEnabled(false);
            }
            // Rewrites the text even when the value is unchanged, which normalises input such as
            // "03" to "3".
            mEdt_buy.setText(parstInt + "");
        } else {
            // An empty field is left empty, and only the minus image is disabled.
            mReduceImg.setEnabled(false);
        }
        // Moves the cursor to the end of the rewritten text so further typing appends.
        mEdt_buy.setSelection(mEdt_buy.getText().length());
    }

    /**
     * Raises the quantity up to mCustomcount, and an empty field becomes 1. With a stock of 5, "4"
     * becomes "5", while "5" stays "5" and disables the plus image.
     */
    private void addMoney() {
        int parstInt = 1;
        String buy = mEdt_buy.getText().toString();
        if (!StringUtils.isEmpty(buy)) {
            parstInt = Integer.parseInt(buy);
            if (parstInt < mCustomcount) {
                mAddImg.setEnabled(true);
                parstInt++;
            } else {
                mAddImg.setEnabled(false);
            }
        }
        // The minus image is always re-enabled here, since after any plus press there is a value
        // that can go back down.
        mReduceImg.setEnabled(true);
        mEdt_buy.setText(parstInt + "");
        mEdt_buy.setSelection(mEdt_buy.getText().length());
    }

    /**
     * Acts only on result code 1 for the address-picker request; every other result leaves the
     * shown address unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            if (requestCode == CHOOSE_ADDRESSS) {
                // The picker's result must carry data with a "choose" list; its first entry
                // becomes the shown address.
                ArrayList<Parcelable> list = data.getParcelableArrayListExtra("choose");
                // Stores the returned position so the next picker launch receives it, defaulting
                // to -1.
                mChoose_position = data.getIntExtra("choose_position", -1);
                if (list.size() != 0) {
                    AddressEntity addressEntity = (AddressEntity) list.get(0);
                    mTvPhoneNum.setText(addressEntity.tel);
                    mTvAddressName.setText(addressEntity.receiver);
                    mTvDetailsAddress.setText(addressEntity.address);
                    mAddressId = addressEntity.appSign;
                } else {
                    // An empty list restores the address chosen at load time, so mDefaultAddress
                    // must have been set by initData.
                    mTvPhoneNum.setText(mDefaultAddress.tel);
                    mTvAddressName.setText(mDefaultAddress.receiver);
                    mTvDetailsAddress.setText(mDefaultAddress.address);
                    mAddressId = mDefaultAddress.appSign;
                }
            }
        }
    }

}
