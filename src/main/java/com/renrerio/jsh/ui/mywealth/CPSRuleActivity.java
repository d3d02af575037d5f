/*
 * Shows the promotion rules and lets the user share a promotion link. initView builds a share grid
 * from the share_type_qrcode string array and then calls sendRequest, which requests operation 615
 * for the logged-in user. The callback fills the rule text, stores the link in shareUrl, draws it
 * as a QR code and shows the mobile number. Tapping a grid cell builds a ShareEntity from shareUrl
 * and either passes it to ShareManager for a social platform or opens an SMS draft.
 * onActivityResult and onDestroy forward to UMShareAPI so the sharing library can finish its
 * callbacks and free its resources.
 */
package com.renrerio.jsh.ui.mywealth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.baozi.Zxing.utils.ZXingUtils;
import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.entites.CPSRuleInitEnytity;
import com.renrerio.jsh.entites.ShareEntity;
import com.renrerio.jsh.manager.ShareManager;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.T;
import com.renrerio.jsh.utils.ViewHolderUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CPSRuleActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Platforms for grid positions 0 to 4, indexed by the clicked position; position 5 has no
     * entry here because it sends an SMS instead.
     */
    private static final SHARE_MEDIA[] media = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE};
    /**
     * Icons in the same order as the grid labels, with one more entry than media so the last cell
     * gets the SMS icon.
     */
    private static final int[] imgIcons = {R.drawable.share_grid_weixin, R.drawable.share_grid_circle, R.drawable.share_grid_qq, R.drawable.share_grid_sina, R.drawable.share_grid_qzone, R.drawable.share_grid_sms};
    @Bind(R.id.rule_txt)
    TextView rule_txt;
    @Bind(R.id.gridView)
    GridView gridView;
    @Bind(R.id.qrcodeImg)
    ImageView qrcodeImg;
    @Bind(R.id.mobileTv)
    TextView mobileTv;
    private ShareEntity shareEntity;
    CPSRuleInitEnytity cpsRuleInitEnytity;
    String promoteImg = "";
    /**
     * Stays empty until the server responds, so a tap before then is stopped by the empty-link
     * check in onItemClick.
     */
    String shareUrl = "";
    private LayoutInflater mInflater;
    Bitmap qrImage;
    private String[] typeArr;

    @Override
    protected void initView() {
        super.initView();
        mInflater = LayoutInflater.from(context);
        titleManager.setTitleTxt("推广规则");
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        typeArr = getResources().getStringArray(R.array.share_type_qrcode);
        // The adapter reads typeArr and mInflater, so both are set before the grid is given its
        // adapter.
        gridView.setAdapter(new ShareGridAdapter());
        gridView.setOnItemClickListener(this);
        sendRequest();
    }

    public void sendRequest() {
        Map<String, String> maps = new HashMap<>();
        maps.put("OPT", "615");
        maps.put("userId", BaseApplication.getInstance().getLoginUserId());
        NetWorkUtil.volleyHttpGet(CPSRuleActivity.this, maps, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                cpsRuleInitEnytity = JSON.parseObject(obj.toString(), CPSRuleInitEnytity.class);
                // The three rate fields from the response are concatenated into one rule sentence
                // in a fixed order: the one-time rebate, the per-thousand ongoing rebate, then the
                // fee discount.
                rule_txt.setText("建立一个推广关系,一次性返佣" + cpsRuleInitEnytity.getRebate_reg() + "元,持续返佣被推广人出借金额的千分之"
                        + cpsRuleInitEnytity.getRebate_invest() + ";被推广人出借服务费享有"
                        + cpsRuleInitEnytity.getDiscount_invest() + "折优惠");
                shareUrl = cpsRuleInitEnytity.getUrl();
                // The QR code encodes the same link that the grid shares, so scanning it and
                // tapping a platform lead to one address.
                qrImage = ZXingUtils.createQRImage(shareUrl);
                qrcodeImg.setImageBitmap(qrImage);
                mobileTv.setText(cpsRuleInitEnytity.getMobile());
            }
        }, null);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.layout_cps_rule;
    }

    /**
     * 分享页面
     */
    class ShareGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Cell count follows the label array, and each position also indexes imgIcons.
            return typeArr.length;
        }

        @Override
        public Object getItem(int postion) {
            return typeArr[postion];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells handed back by the grid are reused, and a new cell is inflated only when the
            // grid passes none.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_share, parent, false);
            }
            ImageView icon = ViewHolderUtil.get(convertView, R.id.imgIcon);
            TextView typeText = ViewHolderUtil.get(convertView, R.id.type);
            icon.setImageResource(imgIcons[position]);
            typeText.setText(typeArr[position]);
            return convertView;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A new entity is built on each tap, so it carries whatever shareUrl holds at that moment.
        shareEntity = new ShareEntity(null, "示例金融10.0推广活动", shareUrl, getString(R.string.share_content));
        if (StringUtils.isEmpty(shareEntity.getUrl())) {
            T.showShort(context, "分享链接不能为空");
            return;
        }
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 4: {
                ShareManager.getInstance(shareEntity).sharePlatform(context, media[position]);
                break;
            }
            case 3: {
                ShareManager.getInstance(shareEntity).sharePlatform(context, media[position]);
                break;
            }
            // The SMS path reads shareEntity, which is why it runs only after the entity is built
            // above.
            case 5: {
                sendSMS();
                break;
            }
        }
    }

    private void sendSMS() {
        Intent intent = new Intent();
        // The message text ends with the share link on its own line.
        String smsBody = context.getString(R.string.app_name) + "10.0推广活动点击推广链接成功注册平台账号，即可开启出借之路。\n " + shareEntity.getUrl();
        intent.setAction(Intent.ACTION_VIEW);
        // This MIME type together with the sms_body extra opens a messaging app with the body
        // already filled in.
        intent.setType("vnd.android-dir/mms-sms");
        intent.putExtra("sms_body", smsBody);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so platform shares started from this screen can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases UMShareAPI for this activity once the screen is destroyed.
        UMShareAPI.get(this).release();
    }
}
