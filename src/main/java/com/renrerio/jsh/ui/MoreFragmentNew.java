/*
 * Builds the "more" tab: a title bar, clickable rows for about-us, the service hotline, logout and
 * the integral mall, and a seven-cell grid whose cells open disclosure web pages. onCreateView
 * inflates the layout and setupView wires the listeners and fills the grid through infoDisclosure.
 * It then fetches the hotline number with request OPT 421, unless an earlier response already
 * stored it in companyInfo. Clicks go through onClick and onItemClick. The logout row's visibility
 * follows the logged-in user id, both at setup and on each BusUser event; getChannelID is a
 * separate static helper that reads manifest metadata.
 */
package com.renrerio.jsh.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.R;
import com.renrerio.jsh.adapter.MoreFragmentGirdAdapter;
import com.renrerio.jsh.base.BaseFragment;
import com.renrerio.jsh.bus.BusUser;
import com.renrerio.jsh.common.ServiceConfig;
import com.renrerio.jsh.entites.CompanyInfo;
import com.renrerio.jsh.manager.DialogManager;
import com.renrerio.jsh.manager.TitleManager;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.ui.integralmall.AppStoreActivity;
import com.renrerio.jsh.utils.AppUtils;
import com.renrerio.jsh.utils.FastJsonUtils;
import com.renrerio.jsh.utils.MyGridView;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MoreFragmentNew extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * Root of the inflated layout; setupView and the global layout listener look up every child
     * view through it.
     */
    private View view;
    private TextView mCompanyTelTxt;
    MoreFragmentGirdAdapter adapter;
    /**
     * Set to true only after the hotline response has filled companyInfo. The fragment object
     * outlives its views, so a later onCreateView reuses the stored number instead of requesting
     * it again.
     */
    private boolean isloadingData;
    private TextView moreVersionText;
    private RelativeLayout lyLogout;
    private MyGridView moreDisclosureGrid;
    private List<Map<String, Object>> list;
    private LinearLayout moreGridLin;
    private CompanyInfo companyInfo;
    /**
     * Each of these ids gets this fragment as its click listener, and onClick switches on the same
     * ids, so an id added here also needs a case there.
     */
    private static final int[] rIds = new int[]{R.id.about_us_layout, R.id.customer_service_hotline_txt, R.id.log_out_layout,
            R.id.integral_mall_layout};

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.activity_main_more_new, container, false);
        setupView();
        // On the first view creation the hotline is fetched; on a recreated view the number
        // already held in companyInfo is shown directly.
        if (!isloadingData) {
            hotLine();
        } else {
            mCompanyTelTxt.setText(companyInfo.getCompanyTel());
        }
        return view;
    }


    private void setupView() {

        new TitleManager(view).setTitleTxt(R.string.main_tab_my_more);

        for (int id : rIds) {
            find(id, view).setOnClickListener(this);
        }
        moreVersionText = (TextView) find(R.id.more_version_text, view);
        mCompanyTelTxt = (TextView) find(R.id.customer_service_hotline_txt, view);
        mCompanyTelTxt.setOnClickListener(this);

        lyLogout = (RelativeLayout) find(R.id.log_out_layout, view);

        moreGridLin = (LinearLayout) find(R.id.more_grid_lin, view);
        moreDisclosureGrid = (MyGridView) find(R.id.sxs_my_fragment1_gv, view);

        adapter = new MoreFragmentGirdAdapter(getActivity());
        // The view has not been laid out yet at this point, so this height is normally 0; the
        // measured height and width are passed later by the layout listener below.
        adapter.setHeight(moreGridLin.getHeight());


        // A ColorDrawable with color 0 is fully transparent, so pressing a grid cell shows no
        // selector highlight.
        moreDisclosureGrid.setSelector(new ColorDrawable(0));
        moreDisclosureGrid.setAdapter(adapter);
        moreDisclosureGrid.setOnItemClickListener(this);
        // Must run after the adapter is created, because infoDisclosure hands its list to that
        // adapter.
        infoDisclosure();
        //得到宽高
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // Runs after a layout pass, when the grid container has real dimensions; the
                // listener then removes itself so the adapter is resized only once.
                adapter.setHeight(moreGridLin.getHeight(), moreGridLin.getWidth());
                // removeOnGlobalLayoutListener exists only from API 16 (SDK_INT > 15); older
                // versions need the deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT > 15) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        moreVersionText.setText("v" + AppUtils.getVersionName(getActivity()));
        // The logout row is shown only when a non-empty login user id exists.
        lyLogout.setVisibility(StringUtils.isEmpty(BaseApplication.getInstance().getLoginUserId()) ? View.GONE : View.VISIBLE);

    }

    /**
     * Called for BusUser events on the main thread, since enableEventBus returns true; it
     * re-evaluates the logout row after the login state changes.
     */
    public void onEventMainThread(BusUser msg) {
        lyLogout.setVisibility(StringUtils.isEmpty(BaseApplication.getInstance().getLoginUserId()) ? View.GONE : View.VISIBLE);
    }

    /**
     * 信息公开
     */
    public void infoDisclosure() {
        // titles, urls and imgs are parallel arrays indexed by the same i, and the loop runs to
        // titles.length. All three must keep the same length and order, or a cell gets the wrong
        // page or the loop throws.
        list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        String[] titles = new String[]{"关于我们", "新闻公告", "运营数据", "业务介绍", "产品保障", "企业文化", "平台优势"};

        String[] urls = new String[7];
        // Every page URL is the configured root URL plus a fixed path, so changing the root URL
        // moves all seven pages.
        urls[0] = ServiceConfig.getRootUrl() + "/public/reveal_wap_app/aboutUs_company.html";
        urls[1] = ServiceConfig.getRootUrl() + "/public/reveal_wap_app/notice_regular.html";
        urls[2] = ServiceConfig.getRootUrl() + "/public/reveal_wap_app/operate_data.html";
        urls[3] = ServiceConfig.getRootUrl() + "/public/reveal_wap_app/business_infor.html";
        urls[4] = ServiceConfig.getRootUrl() + "/public/reveal_wap_app/safe_flow.html";
        urls[5] = ServiceConfig.getRootUrl() + "/public/reveal_wap_app/company_honor.html";
        urls[6] = ServiceConfig.getRootUrl() + "/public/reveal_wap_app/advantage.html";


        int[] imgs = new int[]{R.drawable.more_about, R.drawable.more_news, R.drawable.more_operational, R.drawable.ywjs, R.drawable.more_safety, R.drawable.more_culture
                , R.drawable.more_advantage};

        for (int i = 0; i < titles.length; i++) {
            // A new map for each cell keeps the list entries from sharing one map.
            map = new HashMap<>();
            map.put("title", titles[i]);
            map.put("icon", imgs[i]);
            map.put("url", urls[i]);
            list.add(map);
        }
        // The same list is kept in the field so that toWebShow can read a cell's url and title by
        // grid position.
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示Web
     */
    private void toWebShow(int position) {
        // The grid position indexes list directly; the url and title of that cell are passed as
        // extras to WebX5Activity.
        Map<String, Object> map = new HashMap<>();
        map.put("url", list.get(position).get("url"));
        map.put("title", list.get(position).get("title"));
        UiManager.switcher(ac, map, WebX5Activity.class);
    }


    private void aboutUs() {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "411");
        // Requests OPT 411 and opens WebViewActivity with the returned html; optString gives an
        // empty string when the key is absent. The title is passed as a string resource id, not as
        // text.
        NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject json) {
                Map<String, Object> map = new HashMap<>();
                map.put("html", json.optString("html"));
                map.put("title", R.string.about_us);
                UiManager.switcher(getActivity(), map, WebViewActivity.class);
            }
        }, null);

    }

    private void hotLine() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "421");
        // Parses the OPT 421 response into CompanyInfo, shows its phone number and sets
        // isloadingData so that recreated views skip the request.
        NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject json) {

                companyInfo = FastJsonUtils.getBean(json.toString(), CompanyInfo.class);
                mCompanyTelTxt.setText(companyInfo.getCompanyTel());
                isloadingData = true;
            }
        }, null);
    }


    public void dialPhoneNumber(String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        // Starting the intent only when some activity resolves it avoids an
        // ActivityNotFoundException on devices without a dialer.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_us_layout:
                aboutUs();
                break;
            case R.id.customer_service_hotline_txt:
                // Dialing happens only once the hotline response has put a number into the text
                // view.
                if (!StringUtils.isEmpty(mCompanyTelTxt.getText().toString())) {
                    dialPhoneNumber(mCompanyTelTxt.getText().toString());
                }

                break;
            case R.id.log_out_layout:
                DialogManager.logoutDialog(getActivity());
                break;
            case R.id.integral_mall_layout:
                UiManager.switcher(ac, AppStoreActivity.class);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        toWebShow(position);
    }

    /**
     * 获取渠道号
     */
    public static String getChannelID(Context context) {
        // Reads UMENG_CHANNEL from the application meta-data. Returns null for a null context,
        // missing meta-data or NameNotFoundException; if the key itself is missing, String.valueOf
        // yields the text "null".
        String channelID = null;
        if (context == null) return null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    channelID = String.valueOf(applicationInfo.metaData.get("UMENG_CHANNEL"));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelID;
    }

}
