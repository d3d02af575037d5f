/*
 * Wheel adapter that builds each item from the item_person layout and sizes the wheel by the datas
 * list; getItemText returns null for every index.
 */
package com.renrerio.jsh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.renrerio.jsh.R;
import com.renrerio.jsh.widget.wheelView.adapter.AbstractWheelTextAdapter;

import java.util.List;

public class WheelTextAdapter extends AbstractWheelTextAdapter{
    
    List<?> datas;
    
    protected WheelTextAdapter(Context context,List<?> datas,int currentItem,int maxsize,int minsize ) {
		super(context, R.layout.item_person, 0,currentItem,maxsize,minsize);
		this.datas=datas;
		// Points the base adapter at the tempValue view inside item_person as the view that holds
		// each item's text.
		setItemTextResource(R.id.tempValue);
	}

    public View getItem(int index, View cachedView, ViewGroup parent) {
        return super.getItem(index, cachedView, parent);
    }

    public int getItemsCount() {
        return datas.size();
    }

    protected CharSequence getItemText(int index) {
        return null;
    }
}
