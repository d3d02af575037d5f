/*
 * Builds a scrolling page made of a pull-to-refresh container that holds a looping banner, a
 * horizontal row of virtual goods, a horizontal row of entity goods and three shortcut tiles.
 * initView inflates ly_app_content into the refreshable ScrollView, findViews wires up the
 * widgets, and requestData sends an OPT 611 request. Each pull-to-refresh calls requestData again.
 * Every response replaces both goods lists and the isPayAccount flag, and updataView then installs
 * fresh adapters. ImageAdapter pages banner images from drawable ids and reuses ImageViews through
 * a queue.
 */
package com.renrerio.jsh.ui.integralmall;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.R;
import com.renrerio.jsh.adapter.EntityGoodsAdapter;
import com.renrerio.jsh.adapter.GalleryVirtualGoodAdapter;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.entites.AppStoreEntity;
import com.renrerio.jsh.entites.EntityGoodsEntity;
import com.renrerio.jsh.entites.VirtualEntity;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.ui.login.RegisterActivity;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.SystemStatusUtil;
import com.renrerio.jsh.widget.DividerItemDecoration;
import com.renrerio.jsh.widget.PageRecyclerView;
import com.renrerio.jsh.widget.ScrollRecyclerView;
import com.renrerio.jsh.widget.loopindicator.AutoLoopViewPager;
import com.renrerio.jsh.widget.loopindicator.CirclePageIndicator;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshBase;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONObject;

public class AppStoreActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView>, View.OnClickListener {
    private AutoLoopViewPager autoLoop;
    private CirclePageIndicator indy;
    private PullToRefreshScrollView mHome_container;
    private ScrollRecyclerView mRc_entity_good;
    private RecyclerView mRc_virtual_good;
    private ImageAdapter imageAdapter;
    private PageRecyclerView.PageAdapter myAdapter = null;
    private List<EntityGoodsEntity> mEntityGoodsEntityList;
    private List<VirtualEntity> mVirtualEntityList;
    private EntityGoodsAdapter mEntityGoodsAdapter;
    private GalleryVirtualGoodAdapter mVirtualGoodAdapter;
    /**
     * Replaced as a whole by each response, then handed to a new adapter in updataView.
     */
    private List<AppStoreEntity.VirtualGoodsBean> mVirtualGoods;
    private List<AppStoreEntity.EntityGoodsBean> mEntityGoods;
    /**
     * Set from each OPT 611 response; optBoolean yields false when the key is absent.
     */
    boolean isPayAccount;

    @Override
    protected int getLayoutRes() {
        SystemStatusUtil.setTranslucentStatus(this, R.color.gray_white);
        return R.layout.activity_app_store;
    }

    @Override
    protected void initView() {
        titleManager2.setLeftLayout(R.string.back,
                R.drawable.icon_black_bcak);
        titleManager2.setTitleTxt(R.string.activity_app_store_title);
        mHome_container = (PullToRefreshScrollView) findViewById(R.id.home_container);
        mHome_container.setOnRefreshListener(this);
        // The content becomes the child of the refreshable ScrollView, so findViews has to look up
        // views inside mHome_container after this step.
        View.inflate(this, R.layout.ly_app_content, mHome_container.getRefreshableView());
        findViews();
        requestData();
    }

    private void findViews() {
        mRc_virtual_good = (RecyclerView) find(R.id.rc_virtual_good, mHome_container);
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(this);
        // Lays the virtual goods out in a single horizontal row.
        horizontalLayoutManagaer.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRc_virtual_good.setLayoutManager(horizontalLayoutManagaer);
        // The divider drawable is spaced between items of the virtual goods row.
        mRc_virtual_good.addItemDecoration(new DividerItemDecoration(
                context, 0,
                rs.getDrawable(R.drawable.divider_10dp_4_horizontal)));

        mRc_entity_good = (ScrollRecyclerView) find(R.id.rc_entity_good, mHome_container);
        mRc_entity_good.setItemAnimator(new DefaultItemAnimator());
        // One span with horizontal orientation gives a single horizontal row of entity goods.
        mRc_entity_good.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        mRc_entity_good.addItemDecoration(new DividerItemDecoration(
                context, 0,
                rs.getDrawable(R.drawable.divider_10dp_4_horizontal)));

        autoLoop = (AutoLoopViewPager) find(R.id.autoLoop, mHome_container);
        indy = (CirclePageIndicator) find(R.id.indy, mHome_container);

        // The banner holds a single local drawable, so the pager's count is 1.
        List<Integer> datas = new ArrayList<>();
        datas.add(R.drawable.icon_store_bg);
        imageAdapter = new ImageAdapter(datas);
        autoLoop.setAdapter(imageAdapter);
        autoLoop.setBoundaryCaching(true);
        // autoLoop 滑动速度
        autoLoop.setAutoScrollDurationFactor(10.0);
        // 循环间隔
        autoLoop.setInterval(5000);
        autoLoop.startAutoScroll();
        indy.setViewPager(autoLoop);
        find(R.id.slideLy, mHome_container).requestFocus();

        find(R.id.authentication_layout, mHome_container).setOnClickListener(this);
        find(R.id.sign_layout, mHome_container).setOnClickListener(this);
        find(R.id.register_layout, mHome_container).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.authentication_layout:
                break;
            case R.id.sign_layout:
                UiManager.switcher(context, SignInActivity.class);
                break;
            case R.id.register_layout:
                // RegisterActivity opens only when nobody is logged in, with isFromAppStore set to
                // true in its data map. A tap from a logged-in user does nothing.
                if (StringUtils.isEmpty(BaseApplication.getInstance().getLoginUserId())) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("isFromAppStore", true);
                    UiManager.switcher(context, data, RegisterActivity.class);
                }
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        requestData();
    }

    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("OPT", "611");
        // Visitors who are not logged in are sent with userId "-1".
        params.put("userId", StringUtils.isEmpty(BaseApplication.getInstance().getLoginUserId()) ? "-1" : BaseApplication.getInstance().getLoginUserId());

        NetWorkUtil.volleyHttpGet(context, params, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject object) {
                // Each array is turned back into JSON text and parsed by fastjson into the bean
                // class.
                mEntityGoods = JSON
                        .parseArray(object.optJSONArray("entityGoods")
                                        .toString(),
                                AppStoreEntity.EntityGoodsBean.class);
                mVirtualGoods = JSON
                        .parseArray(object.optJSONArray("virtualGoods")
                                        .toString(),
                                AppStoreEntity.VirtualGoodsBean.class);
                isPayAccount = object.optBoolean("isPayAccount");
                updataView();
            }
        }, null, mHome_container);
    }

    /**
     * New adapters are built on every response instead of updating the old ones, so each refresh
     * rebinds both rows from scratch.
     */
    private void updataView() {
        mVirtualGoodAdapter = new GalleryVirtualGoodAdapter(context, mVirtualGoods);
        mRc_virtual_good.setAdapter(mVirtualGoodAdapter);
        mEntityGoodsAdapter = new EntityGoodsAdapter(context, mEntityGoods);
        mRc_entity_good.setAdapter(mEntityGoodsAdapter);
    }

    /**
     * 轮播数据适配器
     */
    class ImageAdapter extends PagerAdapter {
        /**
         * Holds its own copy of the ids, so later changes to the caller's list do not reach the
         * pager; a null list gives an empty pager.
         */
        private final List<Integer> data = new ArrayList<Integer>();
        /**
         * Pages removed in destroyItem wait here and are reused by instantiateItem before any new
         * ImageView is created.
         */
        private Queue<View> views = new LinkedList<View>();
        /**
         * Next id for a newly created ImageView. It starts at 100 and rises by one per creation,
         * and reused views keep their old id.
         */
        private int count = 100;

        public ImageAdapter(List<Integer> data) {
            if (data != null)
                this.data.addAll(data);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // poll returns null when the queue is empty, which is the only case where a new
            // ImageView is made.
            ImageView iv = (ImageView) views.poll();
            if (iv == null) {
                iv = new ImageView(context);
                iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                iv.setId(count++);
            }
            // The scale type and image are set on every call, because a reused view may still show
            // an earlier page.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(data.get(position));

            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView view = (ImageView) object;
            views.add(view);
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }
    }


    /**
     * Holder that keeps nothing beyond the itemView given to it.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        public MyHolder(View itemView) {
            super(itemView);
        }
    }


}
