/*
 * Shows the logged-in user's delivery addresses in a single-choice list and returns the chosen one
 * to the caller. initView sets up the title bar and calls initData, which sends an OPT 621
 * request. The response fills mAddressList, and updataView then rebuilds the adapter and the click
 * handling. Selection is kept in isSelected (row index to checked flag) and in choose_position.
 * The adapter reads the first in getView, and goBack reads the second when the confirm button
 * finishes the page. Coming back from the add-address screen with result code 1 reloads the list.
 */
package com.renrerio.jsh.ui.integralmall;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.base.BaseP2pAdapter;
import com.renrerio.jsh.entites.AddressEntity;
import com.renrerio.jsh.manager.TitleManager2;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.SystemStatusUtil;
import com.renrerio.jsh.utils.ViewHolderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 地址管理页面
 */
public class AddressActivity extends BaseActivity {
    @Bind(R.id.listview)
    ListView mListview;
    @Bind(R.id.btn_add_address)
    Button mBtnAddAddress;
    @Bind(R.id.blank_layout)
    RelativeLayout blank_layout;
    /**
     * Filled only from the OPT 621 response. getView, the click handler and goBack all index into
     * it by row position, so it must be set before the adapter is built.
     */
    private List<AddressEntity> mAddressList;
    // 用来控制CheckBox的选中状况
    private Map<Integer, Boolean> isSelected = new HashMap<>();
    private AddressAdapter mAdapter;
    /**
     * Request code used to open AddAddressActivity; onActivityResult reloads the list only for
     * this code.
     */
    public static final int ADD_ADDRESS_CODE = 1000;
    /**
     * Cleared on every reload and every click, then holds the clicked address while that row stays
     * checked.
     */
    private ArrayList<AddressEntity> beSelectedData = new ArrayList<>();
    /**
     * Seeded from the caller's choose_position extra and sent back under the same key, so
     * reopening the page can preselect the earlier pick.
     */
    private int choose_position = -1;//-1为未选中收货地址

    @Override
    protected int getLayoutRes() {
        SystemStatusUtil.setTranslucentStatus(this, R.color.gray_white);
        return R.layout.activity_address;
    }

    @Override
    protected void initView() {
        titleManager2.setLeftLayout(R.string.back,
                R.drawable.icon_black_bcak);
        titleManager2.setTitleTxt(R.string.activity_address_title);
        titleManager2.setRightLayout(R.string.confirm, -1, new TitleManager2.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                goBack();
            }
        });
        initData();
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("OPT", "621");
        params.put("userId", BaseApplication.getInstance().getLoginUserId());
        NetWorkUtil.volleyHttpGet(context, params, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject object) {
                mAddressList = JSON.parseArray(object.optJSONArray("addressList").toString(),
                        AddressEntity.class);
                updataView();
            }
        }, null);
    }

    private void updataView() {
        // The caller passes back the value goBack returned last time; the default of -1 means no
        // row is preselected.
        choose_position = getIntent().getIntExtra("choose_position", -1);
        // Every row starts unchecked. The map is overwritten rather than cleared, so keys left
        // over from a longer earlier list stay false.
        for (int i = 0; i < mAddressList.size(); i++) {
            isSelected.put(i, false);
        }
        if (choose_position != -1)
            isSelected.put(choose_position, true);
        setListViewPos(choose_position);
        if (beSelectedData.size() > 0) {
            beSelectedData.clear();
        }
        mAdapter = new AddressAdapter(context, mAddressList);
        mListview.setAdapter(mAdapter);
        mListview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mAdapter.notifyDataSetChanged();
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click toggles the row. A checked row becomes unchecked, and any other row
                // becomes the only checked one. For example, with row 2 checked, tapping 2 gives
                // isSel false and choose_position -1, while tapping 4 clears 2 and checks 4.
                boolean isSel = !isSelected.get(position);
                for (Integer p : isSelected.keySet()) {
                    isSelected.put(p, false);
                }
                isSelected.put(position, isSel);
                // Redraws the rows so each checkbox picks up the new map values in getView.
                mAdapter.notifyDataSetChanged();
                beSelectedData.clear();
                if (isSel) {
                    beSelectedData.add(mAddressList.get(position));
                    choose_position = position;
                } else {
                    choose_position = -1;
                    for (Integer p : isSelected.keySet()) {
                        isSelected.put(p, false);
                    }
                }
            }
        });
    }

    private void goBack() {
        // The result list holds at most one address, and it is empty when choose_position is -1.
        ArrayList<AddressEntity> choose = new ArrayList<>();
        if (choose_position != -1) {
            choose.add(mAddressList.get(choose_position));
        }
        Intent intent = new Intent(AddressActivity.this,
                ProductDetailsActivity.class);
        intent.putParcelableArrayListExtra("choose", choose);
        intent.putExtra("choose_position", choose_position);
        // Result code 1 is the same success code this activity itself expects back from
        // AddAddressActivity.
        setResult(1, intent);
        Log.d("TAG", "RESULT_OK" + choose.size());
        finish();
    }

    /**
     * 设置选中的条目
     */
    private void setListViewPos(int pos) {
        // smoothScrollToPosition needs API level 8 (FROYO); older devices jump to the row with
        // setSelection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            mListview.smoothScrollToPosition(pos);
        } else {
            mListview.setSelection(pos);
        }
        mListview.setSelected(true);
    }

    @OnClick({R.id.btn_add_address})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_address:// 添加收货地址
                // Started for a result so that onActivityResult can reload the list when
                // AddAddressActivity returns.
                UiManager.switcher(context, AddAddressActivity.class, ADD_ADDRESS_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 counts. Any other code, including a screen closed without a result,
        // leaves the list as it is.
        if (resultCode != 1) {
            return;
        }
        switch (requestCode) {
            case ADD_ADDRESS_CODE:
                initData();
                break;
        }
    }

    /**
     * Builds each row from the activity's mAddressList and takes the checkbox state from the
     * shared isSelected map, so rows always follow the current selection.
     */
    class AddressAdapter extends BaseP2pAdapter {
        public AddressAdapter(Context context, List list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AddressEntity entity = mAddressList.get(position);
            View view = convertView;
            // Rows are recycled, so every widget below is reset on each call to clear values from
            // the row's previous position.
            if (view == null) {
                view = View.inflate(ct, R.layout.item_address, null);
            }
            CheckBox checkBox = ViewHolderUtil.get(view, R.id.cb_address);
            TextView nameTxt = ViewHolderUtil.get(view, R.id.name_txt);
            TextView phoneTxt = ViewHolderUtil.get(view, R.id.phone_txt);
            TextView addressTxt = ViewHolderUtil.get(view, R.id.address_txt);
            ImageView iv_common_address = ViewHolderUtil.get(view, R.id.iv_common_address);
            nameTxt.setText(entity.receiver);
            phoneTxt.setText(entity.tel);
            addressTxt.setText(entity.address);
            checkBox.setChecked(isSelected.get(position));
            // A status of 1 shows the iv_common_address marker. Any other value hides it, which
            // also clears the marker on recycled rows.
            if (entity.status == 1) {
                iv_common_address.setVisibility(View.VISIBLE);
            } else {
                iv_common_address.setVisibility(View.GONE);
            }
            return view;
        }
    }

}
