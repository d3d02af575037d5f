/*
 * Supplies a ViewPager with one MyRedPacketListFragment per title in CONTENT. Each fragment is
 * created with its page position and the isRedPacket flag, and both the page count and the titles
 * come from CONTENT.
 */
package com.renrerio.jsh.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.renrerio.jsh.ui.mywealth.MyRedPacketListFragment;

public class RedPacketViewPagerAdapter extends FragmentPagerAdapter {

	private ViewPageListener listener;
	private String[] CONTENT;
	boolean isRedPacket;

	public ViewPageListener getListener() {
		return listener;
	}

	public void setListener(ViewPageListener listener) {
		this.listener = listener;
	}

	public RedPacketViewPagerAdapter(FragmentManager fm, String[] CONTENT, Activity activity, boolean isRedPacket) {
		super(fm);
		this.CONTENT = CONTENT;
		this.isRedPacket = isRedPacket;
	}

	@Override
	public Fragment getItem(int position) {
		return MyRedPacketListFragment.getInstance(position, isRedPacket);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are upper-cased and indexed modulo the array length, so a position past the end
		// wraps, e.g. position 4 with three titles returns the second title.
		return CONTENT[position % CONTENT.length].toUpperCase();
	}

	@Override
	public int getCount() {
		return CONTENT.length;
	}

	/**
	 * Callback type with a single no-argument page-change method, held through setListener and
	 * getListener.
	 */
	public interface ViewPageListener {
		public void onPageChanged();
	}
}
