/*
 * RecyclerView adapter for VirtualGoodsBean entries. Each item shows a name, a point price and a
 * server image, and has a redeem button. For a logged-in user the button opens
 * ProductDetailsActivity with the item's appSign and type "0". View lookups happen once in
 * onCreateViewHolder and are stored on the holder, so binding only sets content and listeners.
 */
package com.renrerio.jsh.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.common.ServiceConfig;
import com.renrerio.jsh.entites.AppStoreEntity;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.manager.LogoManager;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.ui.integralmall.ProductDetailsActivity;
import com.renrerio.jsh.utils.DensityUtil;
import com.renrerio.jsh.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 虚拟
 */
public class GalleryVirtualGoodAdapter extends RecyclerView.Adapter<GalleryVirtualGoodAdapter.ViewHolder> {
    /**
     * LayoutInflater 的功能是把 XML 形式的代码实例化成 View 对象
     */
    private LayoutInflater mInflater;
    /**
     * Held by reference; null is reported as zero items by getItemCount.
     */
    private List<AppStoreEntity.VirtualGoodsBean> mDatas;
    DensityUtil densityUtil;
    private Context mContext;

    /**
     * Leaves the inflater and context null, so creating or binding views needs the other
     * constructor; getItemCount still returns 0.
     */
    public GalleryVirtualGoodAdapter() {
    }

    public GalleryVirtualGoodAdapter(Context context, List<AppStoreEntity.VirtualGoodsBean> data) {
        mInflater = LayoutInflater.from(context);
        mDatas = data;
        densityUtil = new DensityUtil(context);
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * 创建 ViewHolder 并绑定控件
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = mInflater.inflate(R.layout.item_virtual, parent, false);
        ViewHolder myViewHolder = new ViewHolder(view);
        // The holder constructor only stores the view. These four fields are filled here, so a
        // holder works only when it is created through this method.
        myViewHolder.btn_duihuan = (Button) view.findViewById(R.id.btn_duihuan);
        myViewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
        myViewHolder.iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
        myViewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);

        return myViewHolder;
    }

    /**
     * 设置数据
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final AppStoreEntity.VirtualGoodsBean bean = mDatas.get(i);
        viewHolder.tv_name.setText(bean.name);
        String origin = "尊享价：";
        // Concatenating with "" turns spend_scroe into text for getSpecialText, and the combined
        // string is parsed as HTML.
        String goodsPrice = bean.spend_scroe + "";
        String unit = " 积分";
        viewHolder.tv_price.setText(Html.fromHtml(StringUtils.getSpecialText(origin, goodsPrice, unit)));

        // The bean's image path is appended to the server root URL before the image is loaded into
        // iv_bg.
        LogoManager.setImageViewBitmap(mContext, ServiceConfig.getRootUrl() + bean.image_url, viewHolder.iv_bg);
        // A fresh listener is attached per bind, so after recycling the click uses the bean at
        // this position.
        viewHolder.btn_duihuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginManager.isLogin(mContext)) {
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("goodsId", bean.appSign);
                    // "0" marks a virtual item for the detail page, where EntityGoodsAdapter sends
                    // "1".
                    data.put("type", "0");
                    UiManager.switcher(mContext, data, ProductDetailsActivity.class);
                }

            }
        });
    }

    /**
     * Plain container whose fields are filled in onCreateViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        Button btn_duihuan;
        TextView tv_name;
        ImageView iv_bg;
        TextView tv_price;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
