/*
 * Shows a one-line outcome message chosen by the "type" extra, and the title's right button simply
 * finishes the screen. "bid" also posts BusBid. "expBid" also shows the amount, period and
 * interest taken from the extras. An empty or unrecognised type leaves the layout's text
 * unchanged.
 */
package com.renrerio.jsh.ui.mywealth;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.bus.BusBid;
import com.renrerio.jsh.manager.TitleManager;
import com.renrerio.jsh.utils.StringUtils;

import de.greenrobot.event.EventBus;

public class ResultDetailsActivity extends BaseActivity {

	private TextView mResultInfoTxt, mResultDes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywealth_result_details);
		setupView();
	}

	private void setupView() {
		mResultInfoTxt = (TextView) find(R.id.result_info);
		mResultDes = (TextView) find(R.id.resultDes);
		titleManager.setTitleTxt(R.string.result_details);
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setRightLayout(R.string.finish, 0,
				new TitleManager.RightLayoutListener() {

					@Override
					public void rightOnListener() {
						finish();
					}
				});

		String type = getIntent().getStringExtra("type");
		if (StringUtils.isEmpty(type))
			return;
		if (type.equals("recharge")) {
			mResultInfoTxt.setText("充值成功！");
		} else if (type.equals("withDrawDespoit")) {
			mResultInfoTxt.setText("提现成功！");
		} else if (type.equals("bid")) {
			// The event is posted each time this screen is created with type "bid".
			EventBus.getDefault().post(new BusBid());
			mResultInfoTxt.setText("购买成功！");

		} else if (type.equals("expBid")) {
			mResultInfoTxt.setText("购买成功！");
			String amt = getIntent().getStringExtra("amt");
			// Defaults to 0 days if the extra is missing.
			int period = getIntent().getIntExtra("period", 0);
			String interest = getIntent().getStringExtra("interest");
			// Html.fromHtml renders the font tags, e.g. amt "100", period 30 and interest "1.5"
			// show the three values in orange; a missing string extra appears as "null".
			mResultDes.setText(Html.fromHtml("投标金额 <font color=#FC5D0B>"
					+ amt
					+ "元</font> 投标期限<font color=#FC5D0B> "
					+ period
					+ "天 </font>"
					+ "预计收益<font color=#FC5D0B> "
					+ interest
					+ "元</font>"));

		} else if (type.equals("bindingEmail")) {
			mResultInfoTxt.setText("验证邮件已发送到你的邮箱，请登录邮箱验证。");
		} else if (type.equals("pubTransfer")) {
			mResultInfoTxt.setText("债权转让申请成功！");
		}

	}
}
