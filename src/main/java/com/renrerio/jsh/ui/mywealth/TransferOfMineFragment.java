/*
 * Shows a paged, pull-to-refresh list of the debt transfers the logged-in user has made (request
 * flag debtOf "1"). initView sets up the list and adapter and loads page 1. Pulling down resets
 * the page to 1 and pulling up moves to the next page; both go through sendRequest, whose reply
 * replaces the rows on page 1 and appends them otherwise. The reply also decides whether pulling
 * up stays enabled. TransferAdapter keeps each row's open or closed state on its entity, opens the
 * first row after a page-1 load, and opens the transfer protocol in a web view for rows whose
 * status allows it.
 */
package com.renrerio.jsh.ui.mywealth;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseFragment;
import com.renrerio.jsh.base.BaseP2pAdapter;
import com.renrerio.jsh.entites.AccountTransferEntity;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.ui.WebView2Activity;
import com.renrerio.jsh.utils.EncryptUtil;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.TimeUtils;
import com.renrerio.jsh.utils.ViewHolderUtil;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshBase;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @comment: 债权转让
 * @comment: 转让记录列表
 */
public class TransferOfMineFragment  extends BaseFragment{


    /**
     * Records asked for per page; a reply with exactly this many records is taken to mean more
     * pages may follow.
     */
    public static final int PAGE_SIZE = 10;
    private View layout;
    private PullToRefreshListView  pullLv;
    /**
     * One-based page number sent as currPage; the response handler checks it to choose between
     * replacing and appending rows.
     */
    private int mCurrpage=1;
    private TransferAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout=inflater.inflate(R.layout.list_assert_management,container,false);
        initView();
        return layout;
    }

    void initView(){
        pullLv = (PullToRefreshListView)find(R.id.asset_management_list,layout);
        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrpage=1;
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moved forward before the request is sent, so the reply handler sees the page it
                // asked for.
                mCurrpage++;
                sendRequest();

            }
        });
        mAdapter=new TransferAdapter(ac,new ArrayList<AccountTransferEntity>());
        pullLv.getRefreshableView().setAdapter(mAdapter);
        // The blank layout shows whenever the adapter holds no rows, for example when page 1
        // returns no records.
        pullLv.getRefreshableView().setEmptyView(find(R.id.blank_layout,layout));
        // First load, with mCurrpage still 1, so the first reply resets the adapter.
        sendRequest();
    }

    void sendRequest(){
        Map<String,String> map=new HashMap<>();
        map.put("OPT","239");
        map.put("currPage",mCurrpage+"");
        map.put("pageSize",PAGE_SIZE+"");
        map.put("userId", BaseApplication.getInstance().getLoginUserId());
        map.put("debtOf","1");      //1:我转让的债权
        NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject resp) {
                // The refresh indicator is stopped before parsing, so it ends whether or not any
                // records came back.
                pullLv.onRefreshComplete();
                List<AccountTransferEntity> entities = JSON.parseArray(resp.optString("records"),
                        AccountTransferEntity.class);
                // A page-1 reply clears old rows so that a refresh does not duplicate them, and
                // sets isInit so the first new row opens again.
                if(mCurrpage==1){
                    mAdapter.setInitStatus(true);
                    mAdapter.clearAdapter();
                }
                // If no list can be parsed from the reply, rows and pull mode stay as they were,
                // apart from the page-1 clear above.
                if(entities!=null) {
                    mAdapter.addData(entities);
                    // A full page, for example 10 of 10, leaves BOTH on so pulling up loads the
                    // next page; a short page, for example 7, allows only pull-down, which ends
                    // paging.
                    pullLv.setMode(entities.size()==PAGE_SIZE?PullToRefreshBase.Mode.BOTH:PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        },null);

    }


    /**
     * Row state lives on each entity's isExpand field and not on the recycled views, so it
     * survives scrolling.
     */
    class TransferAdapter extends BaseP2pAdapter<AccountTransferEntity>{

        /**
         * Set by setInitStatus(true) on each page-1 load and cleared the first time row 0 is
         * bound.
         */
        private boolean isInit;

        public TransferAdapter(Context context,List<AccountTransferEntity>list){
            super(context,list);
        }

        public void setInitStatus(boolean status){
            isInit=status;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, so every field below is set again on each bind.
            convertView=convertView==null?inflater.inflate(R.layout.item_assign,parent,false):convertView;
            final  AccountTransferEntity entity=list.get(position);
            final ImageView arrowImg=ViewHolderUtil.get(convertView,R.id.arrowImg);
            final LinearLayout lyDetail=ViewHolderUtil.get(convertView,R.id.lyDetail);
            TextView title=ViewHolderUtil.get(convertView,R.id.tvTitle);
            TextView transferCount=ViewHolderUtil.get(convertView,R.id.tvTransferCount);
            TextView transferSum=ViewHolderUtil.get(convertView,R.id.tvTransferSum);
            TextView transferPrice=ViewHolderUtil.get(convertView,R.id.tvTransferPrice);
            TextView succTime=ViewHolderUtil.get(convertView,R.id.tvSuccTime);
            TextView tvStatus=ViewHolderUtil.get(convertView,R.id.tvStatus);
            TextView tvProtocol=ViewHolderUtil.get(convertView,R.id.tvProtocol);
            TextView tvCountLabel=ViewHolderUtil.get(convertView,R.id.tvCountLabel);

            title.setText(entity.title);
            transferCount.setText(entity.transfer_period+getString(R.string.period_unit));
            transferSum.setText(entity.debt_amount+getString(R.string.yuan_unit));
            transferPrice.setText(entity.transfer_price+getString(R.string.yuan_unit));
            // A zero transaction_time means there is no time to show, so the blank string is used
            // instead of formatting zero.
            succTime.setText(entity.transaction_time==0? getString(R.string.blank) :TimeUtils.getTime(entity.transaction_time,TimeUtils.DEFAULT_DATE_FORMAT));
            tvStatus.setText(entity.statusStr);
            // The protocol link can only be tapped when status is 2.
            tvProtocol.setEnabled(entity.status==2);
            tvCountLabel.setText(R.string.transfer_sum_bill);

            // Opens row 0 once per page-1 load; clearing isInit stops later binds of row 0 from
            // reopening it after the user closes it.
            if(isInit&&position==0){
                entity.isExpand=true;
                isInit=false;
            }

            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes every other open row first, so at most one row is open after the
                    // toggle.
                    for(AccountTransferEntity e:list){
                        if(e.isExpand&&list.indexOf(e)!=position) e.isExpand=false;
                    }
                    entity.isExpand=!entity.isExpand;
                    // This row's views are updated at once, and notifyDataSetChanged redraws the
                    // other visible rows that were just closed.
                    lyDetail.setVisibility(entity.isExpand?View.VISIBLE:View.GONE);
                    arrowImg.setBackgroundResource(entity.isExpand?R.drawable.arrow_white_up:R.drawable.arrow_white_down);
                    notifyDataSetChanged();
                }
            });
            // Applied on every bind because the recycled view may still show another row's open or
            // closed state.
            lyDetail.setVisibility(entity.isExpand?View.VISIBLE:View.GONE);
            arrowImg.setBackgroundResource(entity.isExpand?R.drawable.arrow_white_up:R.drawable.arrow_white_down);

            tvProtocol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String,Object> map=new HashMap<String, Object>();
                    map.put("title",getString(R.string.transfer_protocol));
                    // The debt sign from the entity is passed through EncryptUtil.addSign with
                    // "debt", and that result is sent as debtId.
                    map.put("debtId", EncryptUtil.addSign(entity.getDebtSign(), "debt"));
                    UiManager.switcher(ct, map, WebView2Activity.class);
                }
            });

            return convertView;
        }

    }

}
