/*
 * RecyclerView adapter for EntityGoodsBean entries, each showing a name, a point price and an
 * image loaded from the server. Binding also makes every item focusable, stores its position in
 * the view tag for the focus and long-click listeners, and wires a redeem button. For a logged-in
 * user that button opens ProductDetailsActivity with the item's appSign and type "1". Listeners
 * are injected through setters and read when events fire, so they can be set or replaced at any
 * time.
 */
package com.renrerio.jsh.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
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
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.widget.listener.OnItemClickListener;
import com.renrerio.jsh.widget.listener.OnItemLongClickListener;
import com.renrerio.jsh.widget.listener.OnItemSelectedListener;

import java.util.HashMap;
import java.util.List;

/**
 * 实物
 */
public class EntityGoodsAdapter extends RecyclerView.Adapter<EntityGoodsAdapter.ViewHolder> {
    private static final String TAG = "EntityGoodsAdapter";
    private Context mContext;
    /**
     * Overwritten each time an item gains focus, using the position tag set in onBindViewHolder.
     */
    private int currentPosition;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemSelectedListener mOnItemSelectedListener;

    /**
     * Held by reference, so changes to the caller's list show up on the next bind; a null list
     * counts as zero items.
     */
    private List<AppStoreEntity.EntityGoodsBean> mList;
    private LayoutInflater inflater;

    public EntityGoodsAdapter(Context context, List<AppStoreEntity.EntityGoodsBean> goodsList) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mList = goodsList;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares the item_virtual layout with GalleryVirtualGoodAdapter. It is inflated against
        // the parent with attachToRoot false, so RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.item_virtual, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * 在这里处理焦点控制...
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final AppStoreEntity.EntityGoodsBean bean = mList.get(position);
        holder.mTv_name.setText(bean.name);
        String origin = "尊享价：";
        // Concatenating with "" turns spend_scroe into text. The string built by getSpecialText is
        // then parsed as HTML before display.
        String goodsPrice = bean.spend_scroe + "";
        String unit = " 积分";
        holder.mTv_price.setText(Html.fromHtml(StringUtils.getSpecialText(origin, goodsPrice, unit)));
        // The bean's image path is appended to the server root URL to form the full address.
        LogoManager.setImageViewBitmap(mContext, ServiceConfig.getRootUrl() + bean.image_url, holder.mIv_bg);
        holder.itemView.setFocusable(true);
        // The position goes into the tag on every bind, so a recycled view always reports the
        // position it currently shows, not the one it was created for.
        holder.itemView.setTag(position);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "焦点监听器被调用了");
                Log.d(TAG, "hasFocus=" + hasFocus);
                if (hasFocus) {
                    // Reads the tag instead of the captured position, so the value follows the
                    // latest bind of this holder.
                    currentPosition = (int) holder.itemView.getTag();
                    Log.d(TAG, "getTag=" + currentPosition);
                    Log.i(TAG, "The view hasFocus=" + v + ", holder.itemView=" + holder.itemView);
                }

            }
        });

        holder.btn_duihuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only logged-in users go to the detail page. goodsId carries the bean's appSign,
                // and type "1" marks this list, where GalleryVirtualGoodAdapter sends "0".
                if (LoginManager.isLogin(mContext)) {
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("goodsId", bean.appSign);
                    data.put("type", "1");
                    UiManager.switcher(mContext, data, ProductDetailsActivity.class);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    // The callback is optional and receives the bound position from the tag.
                    mOnItemLongClickListener.onItemLongClick(v, (int) v.getTag());//回调长按监听：按下的这一项
                }
                // Returning true consumes the long press, so no ordinary click is delivered after
                // it.
                return true;//返回true代表事件被消耗（即终结了），
            }
        });
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mOnItemSelectedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Replaces any earlier long-click callback; null stops the callbacks.
     */
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    /**
     * Looks up the four child views once per inflated item, so binds do not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_name;
        Button btn_duihuan;
        private final TextView mTv_price;
        private final ImageView mIv_bg;

        ViewHolder(View view) {
            super(view);
            btn_duihuan = (Button) view.findViewById(R.id.btn_duihuan);
            mTv_name = (TextView) view.findViewById(R.id.tv_name);
            mTv_price = (TextView) view.findViewById(R.id.tv_price);
            mIv_bg = (ImageView) view.findViewById(R.id.iv_bg);

        }
    }
}
