/*
 * Serves a fixed list of fragments to a pager by position. The page count is the list size, and
 * the list is held by reference.
 */
package com.renrerio.jsh.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFags;

	public FragmentAdapter(FragmentManager fm,List<Fragment> mFags) {
		super(fm);
		this.mFags = mFags;
	}

	@Override
	public Fragment getItem(int position) {
		return mFags.get(position);
	}

	@Override
	public int getCount() {
		return mFags.size();
	}
}
