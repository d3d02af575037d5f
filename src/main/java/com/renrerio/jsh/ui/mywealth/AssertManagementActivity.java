/*
 * Shows four fragments in a ViewPager, kept in step with a RadioGroup of tabs and a sliding cursor
 * image. Checking a radio button sets the pager item. Selecting a page checks the matching button
 * and animates the cursor from the previous tab's quarter-width slot to the new one. The TAB_
 * indices must match the order the fragments are added to mFrags. initImageView runs before the
 * pager gets its adapter, so cursor and offset are ready for the first page change.
 */
package com.renrerio.jsh.ui.mywealth;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.renrerio.jsh.R;
import com.renrerio.jsh.adapter.FragmentAdapter;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>我的财富-资产管理
 */
public class AssertManagementActivity extends BaseActivity implements OnCheckedChangeListener{
	/**
	 * These are pager positions and must match the order in which setupFragment adds the
	 * fragments.
	 */
	public static final int TAB_MYINVESTMENT = 0;
	public static final int TAB_LOAN = 1;
	public static final int TAB_ASSIGN = 2;
	public static final int TAB_TRANSFERS = 3;
	
	private RadioGroup mAssertGroup;
	private ImageView cursor;// 动画图片
	private ViewPager mViewPager;
	private MyInvestFragment mMyInvestmentFragment;
	private MyLoanFragment mMyLoanFragment;
	private List<Fragment> mFrags;
	private AssignOfMineFragment mAssignFragment;
	private TransferOfMineFragment mTransferFragment;

	/**
	 * Left margin that centres the cursor bitmap inside the first quarter of the screen width.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * Updated only when a cursor animation ends; it is the slot the next animation starts from.
	 */
	private int lastPos = 0;// 上一次页卡位置
	private int bmpW;// 动画图片宽度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wealth_assert_management);
		setupView();
		initImageView();
		setupFragment();
	}

	private void setupView() {
		titleManager.setLeftLayout(R.string.main_tab_my_wealth, R.drawable.back);
		titleManager.setTitleTxt(R.string.asset_management);
		mAssertGroup = (RadioGroup) find(R.id.assert_group);
		mViewPager = (ViewPager) find(R.id.assert_manage_viewpager);
		mAssertGroup.setOnCheckedChangeListener(this);
	}

	private void setupFragment() {
		mMyInvestmentFragment = new MyInvestFragment();
		mMyLoanFragment = new MyLoanFragment();
		mAssignFragment = new AssignOfMineFragment();
		mTransferFragment = new TransferOfMineFragment();
		mFrags = new ArrayList<Fragment>();
		mFrags.add(mMyInvestmentFragment);
		mFrags.add(mMyLoanFragment);
		mFrags.add(mAssignFragment);
		mFrags.add(mTransferFragment);
		
		FragmentAdapter mAdapter = new FragmentAdapter(getSupportFragmentManager(), mFrags);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new AssertOnPageChangeListener());
	}

	private void initImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.cursor).getWidth();// 获取图片宽度
		// Example: a 1080 px wide screen gives 270 px per tab; with a 90 px bitmap the offset is
		// (270 - 90) / 2 = 90. A bitmap wider than a quarter makes the offset negative.
		offset = (ScreenUtil.getScreenWidth(this)/4 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置,偏移量
	}

	/**
	 * 页卡滑动动画
	 * @param target 目标页卡位置
	 */
	private void startImgAnimation(final int target) {
		int width = ScreenUtil.getScreenWidth(this)/4;
		// Moves from the old slot to the new one, measured on top of the matrix offset. Example:
		// lastPos 1 to target 3 at 270 px per tab slides from 270 to 810 px.
		TranslateAnimation animation = new TranslateAnimation(lastPos * width, target * width, 0, 0);
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// A page change during the 300 ms animation still starts from the old lastPos.
				lastPos = target;
			}
		});
		// fillAfter keeps the cursor at the end position, since the animation does not move the
		// view itself.
		animation.setFillAfter(true);
		animation.setDuration(300);
		cursor.startAnimation(animation);
	}

	public class AssertOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				// Checking a button fires onCheckedChanged, which calls setCurrentItem for the
				// page already shown, so the two listeners do not keep triggering each other.
				mAssertGroup.check(R.id.my_investment_rbtn);
				break;
			case 1:
				mAssertGroup.check(R.id.my_borrow_rbtn);
				break;
			case 2:
				mAssertGroup.check(R.id.my_assign_rbtn);
				break;
			case 3:
				mAssertGroup.check(R.id.my_transfer_rbtn);
				break;
			}
			// Runs for every selection, including those caused by a radio click through
			// setCurrentItem.
			startImgAnimation(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.my_investment_rbtn://我的理财
			mViewPager.setCurrentItem(TAB_MYINVESTMENT);
			break;
		case R.id.my_borrow_rbtn://我的贷款
			mViewPager.setCurrentItem(TAB_LOAN);
			break;
		case R.id.my_assign_rbtn://我的债权
			mViewPager.setCurrentItem(TAB_ASSIGN);
			break;
		case R.id.my_transfer_rbtn://我的转让
			mViewPager.setCurrentItem(TAB_TRANSFERS);
			break;

		default:
			break;
		}
	}

}
