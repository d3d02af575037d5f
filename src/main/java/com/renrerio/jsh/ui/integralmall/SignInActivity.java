/*
 * Shows the user's points and a one-month calendar marking the days they signed in. `onCreate`
 * binds the views, decodes the signed and unsigned icons once, and sends a request with OPT 512
 * and the login user id. The callback shows the returned message and the score, and parses the
 * "signIn" array into `mSignInList`. Those dates go to `DPCManager` before `DatePicker` is built
 * for the current month and added to the card, so the picker's decorator can draw the icons on
 * them. The back arrow and the score text both close the screen, and the rule icon opens a dialog.
 */
package com.renrerio.jsh.ui.integralmall;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.entites.SignInEntity;
import com.renrerio.jsh.manager.MyDPTheme;
import com.renrerio.jsh.utils.DateFormatUtils;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.SystemStatusUtil;
import com.renrerio.jsh.utils.T;
import com.renrerio.jsh.widget.datepicker.bizs.calendars.DPCManager;
import com.renrerio.jsh.widget.datepicker.bizs.decors.DPDecor;
import com.renrerio.jsh.widget.datepicker.bizs.themes.DPTManager;
import com.renrerio.jsh.widget.datepicker.cons.DPMode;
import com.renrerio.jsh.widget.datepicker.views.DatePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SignInActivity extends BaseActivity implements View.OnClickListener {
    CardView cd_datapick;
    TextView tv_score;
    View view;
    ImageView mIvBack;
    ImageView mIvRule;
    private Dialog mDialog;//弹框
    private List<SignInEntity> mSignInList; //网络请求返回的数据
    private DatePicker picker;
    Bitmap bitmap = null;
    Bitmap unBitMap = null;
    Calendar c;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both steps run before `super.onCreate`, so they are already in place while the base
        // activity's `onCreate` runs.
        isSetStatusBar = false;
        SystemStatusUtil.setTranslucentStatus(this, R.color.trans);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        findViews();
    }

    private void findViews() {
        cd_datapick = (CardView) findViewById(R.id.cd_datapick);
        tv_score = (TextView) findViewById(R.id.tv_score);
        view = findViewById(R.id.view);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvRule = (ImageView) findViewById(R.id.iv_rule);
        mIvBack.setOnClickListener(this);
        mIvRule.setOnClickListener(this);
        tv_score.setOnClickListener(this);
        c = Calendar.getInstance();
        // Both icons are decoded here, before the request is sent, so the decorator never draws
        // before they exist; they are reused for every cell.
        bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.v_sign_icon);
        unBitMap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.v_no_sign_icon);
        sendRequest();
    }

    /**
     * 规则介绍 弹框
     */
    private void showPopupWindow() {
        // Each tap inflates a new layout and replaces `mDialog` with a new dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window,
                null);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int width = wm.getDefaultDisplay().getWidth();
        RelativeLayout lLayout_bg = (RelativeLayout) view
                .findViewById(R.id.lLayout_bg);
        mDialog = new Dialog(context, R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        mDialog.setCancelable(true);
        // The dialog body is 85% of the display width, e.g. 1080 px gives (int) 918.0 = 918 px,
        // with height wrapping its content.
        lLayout_bg
                .setLayoutParams(new FrameLayout.LayoutParams(
                        (int) (width * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.show();
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // The alpha is applied to the whole window: 1.0 is opaque and 0.0 is fully transparent.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 请求网络，获取签到信息
     */
    private void sendRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "512");
        map.put("userId", BaseApplication.getInstance().getLoginUserId());
        NetWorkUtil.volleyHttpGetFailResponse(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject led) {
                // The server's "msg" is shown as a toast on every response that reaches this
                // callback.
                T.showToast(context, led.optString("msg"));
                int score = led.optInt("score");
                tv_score.setText("当前积分" + StringUtils.parseAmount(score) + "分");

                mSignInList = JSON.parseArray(led.optJSONArray("signIn").toString(), SignInEntity.class);
                // With no sign-ins the decoration step is skipped, but the calendar is still built
                // below.
                if (mSignInList.size() > 0) {
                    setSignedInfoAndDateBG(mSignInList);
                }

                // Runs after the dates are handed to `DPCManager`, so the picker is created with
                // the decorated dates already set.
                initSignDatePicker();
            }
        }, null);
    }

    /**
     * 派发签到信息、日期背景
     */
    private void setSignedInfoAndDateBG(List<SignInEntity> list) {
        // The cache is initialised before the new date list is stored.
        DPCManager.getInstance().initCache();

        List<String> currentData = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Each entry's `time.time` value becomes a date string in the format that
            // `DateFormatUtils.formatDate` produces, which is the form passed to `setDecorBG`.
            currentData.add(DateFormatUtils.formatDate(list.get(i).time.time));
        }

        for (int i = 0; i < currentData.size(); i++) {
            Log.d("TAG", currentData.get(i));
        }

        DPCManager.getInstance().setDecorBG(currentData);
    }

    /**
     * 初始化签到控件，设置其属性
     */
    private void initSignDatePicker() {
        DPTManager.getInstance().initCalendar(new MyDPTheme());
        picker = new DatePicker(context);
        // `Calendar.MONTH` is zero-based, so 1 is added: in March `get` returns 2 and the picker
        // receives 3.
        picker.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1, 0);
        picker.setFestivalDisplay(false);
        picker.setTodayDotDisplay(false);
        picker.setTodayBGDisplay(false);
        picker.setDecorBGFontColorChange(false);
        picker.setHolidayDisplay(false);
        picker.setDeferredDisplay(false);
        // `DPMode.NONE` is paired with the display flags above that turn off festival, today,
        // holiday and deferred marks, so only the sign-in icons decorate the grid.
        picker.setMode(DPMode.NONE);
        picker.setDPDecor(new DPDecor() {

            @Override
            public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
                // The icon is centred in the cell: a 40 px bitmap in a cell centred at x=100 is
                // drawn from x=80.
                canvas.drawBitmap(bitmap,
                        rect.centerX() - bitmap.getWidth() / 2,
                        rect.centerY() - bitmap.getHeight() / 2, paint);
            }

            @Override
            public void drawDecorTR(Canvas canvas, Rect rect, Paint paint) {
                // Drawn for cells given the TR decoration, with the same centring arithmetic as
                // the signed icon.
                canvas.drawBitmap(unBitMap,
                        rect.centerX() - unBitMap.getWidth() / 2,
                        rect.centerY() - unBitMap.getHeight() / 2, paint);
            }
        });
        cd_datapick.addView(picker);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_rule:
                showPopupWindow();
                break;
            // Tapping the score text closes the screen, just as the back arrow does.
            case R.id.tv_score:
                finish();
                break;
        }
    }
}
