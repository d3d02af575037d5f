/*
 * Shows the account tab: user name, avatar, income, asset and balance figures, and a navigation
 * list, all inside a pull-to-refresh scroll view. onCreateView inflates the layout, wires the
 * views and builds the list from resource arrays. It then redraws from a cached memberInfo, or
 * requests it with OPT 251 when a login user id exists. Member data is also reloaded on resume,
 * when the fragment is shown again and on pull-down, each time only for a logged-in user; a
 * response stores memberInfo and refreshes the views once isInit is set. The overridden updateUI
 * callback sends a new avatar file name with OPT 255 and then reloads the avatar.
 */
package com.renrerio.jsh.ui;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.R;
import com.renrerio.jsh.adapter.MyWeathInfoAdapter;
import com.renrerio.jsh.base.BaseTakePhotoFragment;
import com.renrerio.jsh.bus.BusUser;
import com.renrerio.jsh.common.Constant;
import com.renrerio.jsh.common.ServiceConfig;
import com.renrerio.jsh.entites.MemberInfo;
import com.renrerio.jsh.entites.MyWeathInfo;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.manager.LogoManager;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.ui.mywealth.AssertManagementActivity;
import com.renrerio.jsh.ui.mywealth.MemberInfoActivity;
import com.renrerio.jsh.ui.mywealth.MessageActivity;
import com.renrerio.jsh.ui.mywealth.NewRewardOfMineActivity;
import com.renrerio.jsh.ui.mywealth.PaymentPlanActivity;
import com.renrerio.jsh.ui.mywealth.RechargeActivity;
import com.renrerio.jsh.ui.mywealth.SecurityCenterActivity;
import com.renrerio.jsh.ui.mywealth.TransactionRecordsActivity;
import com.renrerio.jsh.ui.mywealth.WithDrawDespoitActivity;
import com.renrerio.jsh.utils.FastJsonUtils;
import com.renrerio.jsh.utils.L;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.widget.SelectPhotoRealDialog;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshBase;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * 类结构说明: 我的财富
 * <p>
 * <p>
 */
public class MyWealthFragment extends BaseTakePhotoFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Indexed by list position in onItemClick, so the order must match the mywealt_navigation_txt
     * rows. The array needs at least as many entries as there are rows, or tapping an extra row
     * throws.
     */
    private static final Class[] CLASSES = {
            PaymentPlanActivity.class,
            AssertManagementActivity.class,
            TransactionRecordsActivity.class,
            MemberInfoActivity.class,
            SecurityCenterActivity.class,
            NewRewardOfMineActivity.class
    };
    /**
     * Set at the end of initData; the member response redraws views only after this, so it never
     * fills views that are not yet set up.
     */
    private boolean isInit;
    private View view;
    private ListView listView;
    private List<MyWeathInfo> myWeathInfoList;

    private TextView mUserNameTxt;
    /**
     * Holds the last member response and survives view recreation, so onCreateView can redraw
     * without a new request.
     */
    public MemberInfo memberInfo;

    private ImageView mHeaderImg;
    SelectPhotoRealDialog mSelectPhotoRealDialog;
    private PullToRefreshScrollView pullSv;

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.ly_account, container, false);
        setupView();
        initData();
        // With no cached data the request is made only when a user id is present; with cached data
        // the views are filled at once.
        if (memberInfo == null) {
            if (!StringUtils.isEmpty(app.getLoginUserId())) {
                loadingData();
            }
        } else {
            updateView();
        }
        return view;
    }

    private void setupView() {
        pullSv = (PullToRefreshScrollView) find(R.id.pull_account_lv, view);
        pullSv.setOnRefreshListener(this);
        // Only pull-down is enabled, which matches the empty onPullUpToRefresh.
        pullSv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The account content is inflated into the scroll view's inner view, so the find calls
        // below depend on this line running first.
        View.inflate(ac, R.layout.activity_main_my_wealth, pullSv.getRefreshableView());
        mHeaderImg = (ImageView) find(R.id.persion_img, view);
        mUserNameTxt = (TextView) find(R.id.name_txt, view);
        find(R.id.withdraw_deposit_btn, view).setOnClickListener(MyWealthFragment.this);
        find(R.id.recharge_btn, view).setOnClickListener(MyWealthFragment.this);
        find(R.id.message_linearlayout, view).setOnClickListener(this);
        mHeaderImg.setOnClickListener(this);
        listView = (ListView) find(R.id.wealth_info_list, view);
        listView.setOnItemClickListener(this);
    }

    private void initData() {
        myWeathInfoList = new ArrayList<MyWeathInfo>();
        // Icons and texts are parallel arrays. The loop follows the text array, and an icon
        // missing at an index gets resource id 0.
        TypedArray typedArray = getResources().obtainTypedArray(
                R.array.mywealt_navigation_icons);
        String[] txt = getActivity().getResources().getStringArray(
                R.array.mywealt_navigation_txt);
        for (int i = 0; i < txt.length; i++) {
            MyWeathInfo info = new MyWeathInfo(
                    typedArray.getResourceId(i, 0), txt[i]);
            myWeathInfoList.add(info);
        }
        // The TypedArray must be recycled after use; the resource ids already read stay valid.
        typedArray.recycle();
        listView.setAdapter(new MyWeathInfoAdapter(getActivity(),
                myWeathInfoList));
        isInit = true;
    }

    /**
     * 加载数据
     */
    public void loadingData() {
        // Ends any pull-down indicator right away, before the request is sent, rather than when
        // the response arrives.
        if (pullSv != null) {
            pullSv.onRefreshComplete();
        }
        LoginManager.isLogin(getActivity());
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", BaseApplication.getInstance().getLoginUserId());
        map.put("OPT", "251");
        NetWorkUtil.volleyHttpGet(getActivity(), map,
                new NetWorkUtil.ResponseCallBack() {
                    @Override
                    public void response(JSONObject json) {
                        memberInfo = FastJsonUtils.getBean(json.toString(), MemberInfo.class);
                        // Redraws only when parsing produced an object and initData has finished.
                        if (memberInfo != null) {
                            if (isInit) {
                                updateView();
                            }
                        }
                    }
                }, null);
    }

    /**
     * Only sets the inherited isUpdateData flag; no reload happens here.
     */
    public void onEventMainThread(BusUser user) {
        isUpdateData = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions do not call onResume, so becoming visible again triggers its
        // own reload.
        if (!hidden) {
            if (BaseApplication.getInstance().isUserLogin())
                loadingData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BaseApplication.getInstance().isUserLogin())
            loadingData();
    }

    private void updateView() {
        // Needs a non-null memberInfo and the views from setupView; both callers check this first.
        mUserNameTxt.setText(memberInfo.getName());
        setText(R.id.accumulated_income_txt, StringUtils.setAmount(memberInfo.getTotalIncome()), view);
        setText(R.id.net_asset_txt, StringUtils.setAmount(memberInfo.getTotalAssets()), view);
        setText(R.id.available_balance_txt, StringUtils.setAmount(memberInfo.getBalance()), view);
        // The photo field is a path appended to the root URL; the default head drawable is passed
        // as the fallback image.
        String url = ServiceConfig.getRootUrl() + memberInfo.getPhoto();
        LogoManager.setImageViewBitmap(getActivity(), url, mHeaderImg, Constant.HEAD_URL, R.drawable.default_head);
        // The unread badge is shown only when the member data reports unread messages.
        find(R.id.un_read_message_img, view).setVisibility(memberInfo.isHasUserUnreadMsg() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.withdraw_deposit_btn:
                UiManager.switcher(ac, WithDrawDespoitActivity.class, 0x00);
                break;
            case R.id.recharge_btn:
                UiManager.switcher(ac, RechargeActivity.class, 0x00);
                break;
            case R.id.message_linearlayout:
                UiManager.switcher(ac, MessageActivity.class, 0x00);
                break;
            case R.id.persion_img:
                selectHeadImg();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes CLASSES directly, so row 0 opens PaymentPlanActivity.
        UiManager.switcher(ac, CLASSES[position]);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        if (BaseApplication.getInstance().isUserLogin())
            loadingData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void updateUI(String photo) {
        super.updateUI(photo);
        // photo is the chosen file name, which is sent on to the server as the user's new avatar.
        saveHeadImg(ac, photo);
    }

    public void saveHeadImg(final Activity activity, final String fileName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", BaseApplication.getInstance().getLoginUserId());
        params.put("fileName", fileName);
        params.put("OPT", "255");
        // The response is only logged; the avatar is then loaded from the root URL plus fileName
        // without checking the response content.
        NetWorkUtil.volleyHttpGet(activity, params, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject json) {
                L.v(json.toString());
                LogoManager.setImageViewBitmap(activity, ServiceConfig.getRootUrl() + fileName, mHeaderImg);
            }
        }, null);
    }
}
