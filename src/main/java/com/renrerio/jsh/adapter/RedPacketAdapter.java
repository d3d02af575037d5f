/*
 * Renders RedPacketEntity rows for two kinds of discount, chosen by isRedPacket: a cash red packet
 * with an amount, the 元 unit and an expiry from limit_time or limit_day, or a rate coupon with a
 * rate, % and an end date from end_time. getView inflates item_red_packet once per new row, caches
 * a ViewHolder in the row's tag, and then writes text, backgrounds and colours on the row's
 * MyDiscountItemView. Red packet colours depend on the integer statu; coupon colours depend on the
 * string status and on whether end_time has passed. isSelect sets the checkbox visibility after
 * either branch.
 */
package com.renrerio.jsh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseP2pAdapter;
import com.renrerio.jsh.entites.RedPacketEntity;
import com.renrerio.jsh.utils.DateFormatUtils;
import com.renrerio.jsh.widget.MyDiscountItemView;

import java.util.List;

public class RedPacketAdapter extends BaseP2pAdapter<RedPacketEntity> {
	List<RedPacketEntity> redPacketEntityList;
	/**
	 * When true, every row's checkbox is visible; it stays false with the one-argument
	 * constructor.
	 */
	boolean isSelect = false;
	/**
	 * Selects the red packet branch of getView when true and the rate coupon branch when false. It
	 * is false unless the four-argument constructor sets it.
	 */
	boolean isRedPacket;

	public RedPacketAdapter(Context ct) {
		super(ct);
	}

	/**
	 * Only the context goes to the base class; the list and both flags are kept here. The two
	 * booleans are easy to swap at call sites: isRedPacket comes before isSelect.
	 */
	public RedPacketAdapter(Context ct, List<RedPacketEntity> redPacketEntityList, boolean isRedPacket, boolean isSelect) {
		super(ct);
		this.redPacketEntityList = redPacketEntityList;
		this.isSelect = isSelect;
		this.isRedPacket = isRedPacket;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getItem comes from the base adapter and is typed to RedPacketEntity by the generic
		// parameter.
		final RedPacketEntity temp = getItem(position);
		ViewHolder viewHolder = null;
		// With no recycled row, the layout is inflated with attachToRoot false so the parent's
		// layout params apply without adding the view, and a new ViewHolder is stored in the tag.
		// A recycled row gets its holder back from the tag without another lookup.
		if (convertView == null) {
			convertView = LayoutInflater.from(ct).inflate(R.layout.item_red_packet, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Selection lives in the entity. Setting the view from it first keeps a recycled row from
		// showing the previous item's check, and the write-back stores whatever the view reports
		// after setChecked.
		viewHolder.singleView.setChecked(temp.isInSelected());
		temp.setIsInSelected(viewHolder.singleView.isChecked());
		viewHolder.singleView.checkBox.setButtonDrawable(R.drawable.selector_my_discount_item);
		// Puts use_rule between two fixed escaped text fragments, e.g. use_rule 500 places "500"
		// between them.
		viewHolder.singleView.conditionTv.setText("\u5355\u7b14\u6ee1" + temp.getUse_rule() + "\u5143\u53ef\u4f7f\u7528");
		int bid_period = temp.getBid_period();
		// A bid_period of 0 shows the fixed no-limit label; any other value N shows N with a fixed
		// suffix, e.g. 3 gives "3个月".
		if (bid_period == 0) {
			viewHolder.singleView.periodTv.setText("无限制");
		} else {
			viewHolder.singleView.periodTv.setText(bid_period + "个月");
		}
		viewHolder.singleView.conditionTv.setText("\u5355\u7b14\u6ee1" + temp.getUse_rule() + "\u5143\u53ef\u4f7f\u7528");
		// Red packet branch: the name, amount, the 元 unit and the type text, then an end date and
		// the colours chosen by statu.
		if (isRedPacket) {
			viewHolder.singleView.sourceTypeTv.setText(temp.getRed_packet_name());
			viewHolder.singleView.amountTv.setText(String.valueOf(temp.getAmount()));
			viewHolder.singleView.amountUnitTv.setText("元");
			viewHolder.singleView.sourceTv.setText(temp.getRedType());
			// A non-null limit_time is formatted as a date from its epoch milliseconds. Otherwise
			// the row shows limit_day followed by 天, e.g. limit_day 30 gives "30天".
			if(temp.getLimit_time()!=null) {
				viewHolder.singleView.endDateTv.setText(DateFormatUtils.formatStandardDate(temp.getLimit_time().getTime()));
			}else{
				viewHolder.singleView.endDateTv.setText(temp.getLimit_day()+"天");
			}

			// statu 0 or 2 gets the not-used background, with orange amount, name and unit and
			// gray detail text. Values 3 and -1, and any other value, get the used background and
			// light gray on all seven text views, so no value leaves a recycled row's colours in
			// place.
			int statu = temp.getStatu();
			if (statu == 2 || statu == 0) {
				viewHolder.singleView.realDiscountItem.setBackgroundResource(R.drawable.my_discount_not_used);
				viewHolder.singleView.amountTv.setTextColor(ct.getResources().getColor(R.color.orange));
				viewHolder.singleView.sourceTypeTv.setTextColor(ct.getResources().getColor(R.color.orange));
				viewHolder.singleView.sourceTv.setTextColor(ct.getResources().getColor(R.color.text_color_gray));
				viewHolder.singleView.conditionTv.setTextColor(ct.getResources().getColor(R.color.text_color_gray));
				viewHolder.singleView.periodTv.setTextColor(ct.getResources().getColor(R.color.text_color_gray));
				viewHolder.singleView.endDateTv.setTextColor(ct.getResources().getColor(R.color.text_color_gray));
				viewHolder.singleView.amountUnitTv.setTextColor(ct.getResources().getColor(R.color.orange));

			} else if (statu == 3) {
				viewHolder.singleView.realDiscountItem.setBackgroundResource(R.drawable.my_discount_used);
				viewHolder.singleView.amountTv.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.sourceTypeTv
						.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.sourceTv.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.conditionTv
						.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.periodTv.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.endDateTv.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.amountUnitTv
						.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
			} else if (statu == -1) {
				viewHolder.singleView.realDiscountItem.setBackgroundResource(R.drawable.my_discount_used);
				viewHolder.singleView.amountTv.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.sourceTypeTv
						.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.sourceTv.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.conditionTv
						.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.periodTv.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.endDateTv.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.amountUnitTv
						.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
			} else {
				viewHolder.singleView.realDiscountItem.setBackgroundResource(R.drawable.my_discount_used);
				viewHolder.singleView.amountTv.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.sourceTypeTv
						.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.sourceTv.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.conditionTv
						.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.periodTv.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.endDateTv.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.amountUnitTv
						.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
			}

		} else {
			// Rate coupon branch: a transparent item background with separate left and right
			// backgrounds, a fixed coupon label, the rate printed by String.valueOf beside %, and
			// the rate type text.
			viewHolder.singleView.realDiscountItem.setBackgroundResource(R.color.trans);
			viewHolder.singleView.left_layout.setBackgroundResource(R.drawable.discount_left_bg);
			viewHolder.singleView.right_layout.setBackgroundResource(R.drawable.discount_right_bg);
			viewHolder.singleView.sourceTypeTv.setText("加息券");
			viewHolder.singleView.amountTv.setText(String.valueOf(temp.getRate()));
			viewHolder.singleView.amountUnitTv.setText("%");
			viewHolder.singleView.sourceTv.setText(temp.getRateTy());
			// Without an end_time the blank string resource is set, which also replaces any date
			// left from a recycled row.
			if (temp.getEnd_time() != null) {
				viewHolder.singleView.endDateTv.setText(DateFormatUtils.formatStandardDate(temp.getEnd_time().getTime()));
			} else {
				viewHolder.singleView.endDateTv.setText(ct.getResources().getText(R.string.blank));
			}
			// Only status "0" with no end_time, or with an end_time still ahead, gets orange and
			// gray text. An expired "0", "2", "3" and any other value get light gray on all seven
			// views.
			String status = temp.getStatus();
			if (status.equals("0")) {
				// Expiry compares end_time in epoch milliseconds with the device clock, e.g. an
				// end_time one minute in the past counts as expired and is grayed.
				if (temp.getEnd_time() != null && temp.getEnd_time().getTime() < System.currentTimeMillis()) {
					viewHolder.singleView.amountTv.setTextColor(ct.getResources()
							.getColor(R.color.text_color_light_gray));
					viewHolder.singleView.sourceTypeTv.setTextColor(ct.getResources().getColor(
							R.color.text_color_light_gray));
					viewHolder.singleView.sourceTv
							.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
					viewHolder.singleView.conditionTv.setTextColor(ct.getResources().getColor(
							R.color.text_color_light_gray));
					viewHolder.singleView.periodTv.setTextColor(ct.getResources()
							.getColor(R.color.text_color_light_gray));
					viewHolder.singleView.endDateTv.setTextColor(ct.getResources()
							.getColor(R.color.text_color_light_gray));
					viewHolder.singleView.amountUnitTv.setTextColor(ct.getResources().getColor(
							R.color.text_color_light_gray));
				} else {
					viewHolder.singleView.amountTv.setTextColor(ct.getResources().getColor(R.color.orange));
					viewHolder.singleView.sourceTypeTv.setTextColor(ct.getResources().getColor(R.color.orange));
					viewHolder.singleView.sourceTv.setTextColor(ct.getResources().getColor(R.color.text_color_gray));
					viewHolder.singleView.conditionTv.setTextColor(ct.getResources()
							.getColor(R.color.text_color_gray));
					viewHolder.singleView.periodTv
							.setTextColor(ct.getResources().getColor(R.color.text_color_gray));
					viewHolder.singleView.endDateTv.setTextColor(ct.getResources().getColor(R.color.text_color_gray));
					viewHolder.singleView.amountUnitTv.setTextColor(ct.getResources().getColor(R.color.orange));
				}

			} else if (status.equals("2")) {
				viewHolder.singleView.amountTv.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.sourceTypeTv
						.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.sourceTv.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.conditionTv
						.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.periodTv.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.endDateTv.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.amountUnitTv
						.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
			} else if (status.equals("3")) {
				viewHolder.singleView.amountTv.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.sourceTypeTv
						.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.sourceTv.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.conditionTv
						.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.periodTv.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.endDateTv.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.amountUnitTv
						.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
			} else {
				viewHolder.singleView.amountTv.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.sourceTypeTv
						.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.sourceTv.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.conditionTv
						.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.periodTv.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.endDateTv.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
				viewHolder.singleView.amountUnitTv
						.setTextColor(ct.getResources().getColor(R.color.text_color_light_gray));
			}
		}
		// Runs after both branches, so rows of either kind have the checkbox shown or hidden by
		// isSelect; GONE also removes its space from the layout.
		if (isSelect) {
			viewHolder.singleView.checkBox.setVisibility(View.VISIBLE);
		} else {
			viewHolder.singleView.checkBox.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Resolves the colour resource id through the adapter's context and sets it on one TextView.
	 */
	public void setColor(TextView text, int color) {
		text.setTextColor(ct.getResources().getColor(color));
	}

	/**
	 * Applies one colour resource to each TextView in the list, in order; an empty list changes
	 * nothing.
	 */
	public void setListColor(List<TextView> texts, int color) {
		for (int i = 0; i < texts.size(); i++) {
			texts.get(i).setTextColor(ct.getResources().getColor(color));
		}
	}

	/**
	 * Holds the inflated row and its MyDiscountItemView. ButterKnife.bind fills singleView through
	 * the generated RedPacketAdapter$ViewHolder$$ViewBinder, which throws if the row has no
	 * singleView id. The field must stay non-private so that binder can assign it.
	 */
	class ViewHolder {
		public View parent;

		@Bind(R.id.singleView)
		public MyDiscountItemView singleView;

		public ViewHolder(View parent) {

			this.parent = parent;
			ButterKnife.bind(this, parent);

		}
	}
}
