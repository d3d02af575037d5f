/*
 * Shows a list of maps as a grid of icon-and-title cells. Each map's "icon" entry is an image
 * resource id and its "title" entry is the label. The caller supplies the data through setList and
 * the size through setHeight, and setHeight(h, w) also triggers a redraw. A new cell is sized to a
 * third of that width and height. getView then hides the bottom divider on the last cell and
 * resets the right divider's margins.
 */
package com.renrerio.jsh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrerio.jsh.R;

import java.util.List;
import java.util.Map;

public class MoreFragmentGirdAdapter extends BaseAdapter {
	/**
	 * Width and height are the grid area the cells are sized from; both stay 0 until setHeight is
	 * called.
	 */
	private int height=0;
	private int width = 0;
	Context context;
	LayoutInflater mInflater = null;
	/**
	 * Each map supplies an Integer under "icon" and a value under "title"; null means an empty
	 * grid.
	 */
	List<Map<String, Object>> list;
	public MoreFragmentGirdAdapter(Context context){
		this.context=context;
		mInflater = LayoutInflater.from(this.context);
	}
			
	public void setList(List<Map<String, Object>> list) {
		this.list = list;
	}
 
	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public int getCount() {
		// A null or empty list both count as zero items.
		if (list == null || list.size() <= 0){
			return 0;
		}
		return list.size();
	}

	/**
	 * Storing both sizes and then notifying lets the grid redraw. Only cells inflated after this
	 * call take the new size.
	 */
	public void setHeight(int h, int w) {
		this.height = h;
		this.width = w;
		this.notifyDataSetChanged();
		
	}

	@Override
	public Object getItem(int position) {
		// With no data, the position itself is returned in place of a map.
		if (list == null || list.size() <= 0){
			return position;
			
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {	
		// With no items there is nothing to bind, so the recycled view is handed back unchanged.
		if(getCount()==0)
			return convertView;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_more_grid, null);
			
			// The size is set only when a cell is first inflated. For example, width 900 and
			// height 600 give 300 by 200 cells; recycled cells keep the size they were given.
			convertView.setLayoutParams(new AbsListView.LayoutParams( width/3, height/3 ));
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.item_my_frg_seting_ivSetingIcon);
		TextView title = (TextView) convertView.findViewById(R.id.item_my_frg_seting_tvSetingName);
		View left = convertView.findViewById(R.id.item_my_frg_seting_line_left);
		View right = convertView.findViewById(R.id.item_my_frg_seting_line_right);
		View bottom = convertView.findViewById(R.id.item_my_frg_seting_line_bottom);
		// The cast requires "icon" to hold an Integer resource id.
		icon.setImageResource((Integer)list.get(position).get("icon"));
		// Appending "" turns any title object into its string form.
		title.setText(list.get(position).get("title")+"");
		
		// Only the last cell drops its bottom divider.
		if(position==(getCount()-1)){
			bottom.setVisibility(View.GONE);
		}else{
			bottom.setVisibility(View.VISIBLE);
		}

		// Every branch clears the right divider's margins, and each cast needs that divider's
		// parent to be a LinearLayout.
		if(position%2==0 && position % 4 != 0 ){
			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) right.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
			right.setLayoutParams(params);
		}else if(position%4==0){
			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) right.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
			right.setLayoutParams(params);
		}else{
			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) right.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
			right.setLayoutParams(params);
		}
		// With exactly four items, each bottom divider becomes full width and 2 pixels high.
		if(list.size()==4){
			bottom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
		}
		return convertView;
	}
	
	

}
