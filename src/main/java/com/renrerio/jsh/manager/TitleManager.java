/*
 * Finds the title bar views once, inside either an Activity's decor view or a given layout. It
 * then sets the left, centre and right parts from resource ids or strings. Every public method
 * first checks that the bar, or the view it uses, was found, so screens without a title bar can
 * still call them. Passing a resource id of 0 or less hides that text or icon. The left area
 * finishes the Activity only when one was given to the constructor.
 */
package com.renrerio.jsh.manager;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerio.jsh.R;

/**
 * 标题栏（layout_title）：左侧返回、标题、右侧按钮；界面没有标题栏时什么也不做
 */
public class TitleManager {

    /**
     * Stays null when the View constructor is used; the left-side click then does nothing.
     */
    private Activity activity;
    private View titleBar;
    private View leftLayout;
    private ImageView leftImg;
    private TextView leftTxt;
    private TextView titleTxt;
    private View rightLayout;
    private ImageView rightImg;
    private TextView rightTxt;

    public TitleManager(Activity activity) {
        // The activity can only be set after the delegating this(...) call returns, because Java
        // requires that call to come first.
        this(activity.getWindow().getDecorView());
        this.activity = activity;
    }

    public TitleManager(View layout) {
        this(layout, R.id.title_bar, R.id.title_left_layout);
    }

    /** barId: 标题栏布局的 id，leftLayoutId: 左侧区域的 id */
    protected TitleManager(Activity activity, int barId, int leftLayoutId) {
        this(activity.getWindow().getDecorView(), barId, leftLayoutId);
        this.activity = activity;
    }

    private TitleManager(View layout, int barId, int leftLayoutId) {
        // A missing bar leaves every view field null. The later null checks rely on this, so calls
        // on such a screen change nothing.
        titleBar = layout.findViewById(barId);
        if (titleBar != null) {
            // Only the left area's id varies per layout. The other child ids are shared, so a
            // subclass layout must reuse them.
            leftLayout = titleBar.findViewById(leftLayoutId);
            leftImg = (ImageView) titleBar.findViewById(R.id.title_left_img);
            leftTxt = (TextView) titleBar.findViewById(R.id.title_left_txt);
            titleTxt = (TextView) titleBar.findViewById(R.id.title_txt);
            rightLayout = titleBar.findViewById(R.id.title_right_layout);
            rightImg = (ImageView) titleBar.findViewById(R.id.title_right_img);
            rightTxt = (TextView) titleBar.findViewById(R.id.title_right_txt);
        }
    }

    /** 左侧文字与图标（0 或 -1 表示没有），点击关闭界面；只有图标时配上文字“返回” */
    public void setLeftLayout(int txtRes, int imgRes) {
        if (titleBar == null) {
            return;
        }
        leftLayout.setVisibility(View.VISIBLE);
        // The back text is only used when no text is given but an icon is. Example: (0,
        // R.drawable.back) shows R.string.back with the icon, (R.string.x, 0) shows only x, and
        // (0, 0) keeps 0 and hides both.
        setLeftTxt(txtRes > 0 || imgRes <= 0 ? txtRes : R.string.back);
        setLeftImg(imgRes);
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finish only when built from an Activity; a bar inside a plain View ignores the
                // click.
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    public void setLeftImg(int imgRes) {
        setImage(leftImg, imgRes);
    }

    public void setLeftTxt(int txtRes) {
        setText(leftTxt, txtRes);
    }

    public void setTitleTxt(int txtRes) {
        setText(titleTxt, txtRes);
    }

    public void setTitleTxt(String txt) {
        if (titleTxt != null) {
            titleTxt.setText(txt);
        }
    }

    /** 右侧文字与图标（0 或 -1 表示没有）及点击事件 */
    public void setRightLayout(int txtRes, int imgRes, RightLayoutListener listener) {
        if (titleBar == null) {
            return;
        }
        // Once the bar exists, the right-hand layout is assumed to exist too; only the text and
        // icon views are null-checked, inside setText and setImage.
        rightLayout.setVisibility(View.VISIBLE);
        setText(rightTxt, txtRes);
        setImage(rightImg, imgRes);
        setRightLayoutListener(listener);
    }

    public void setRightTxt(String txt) {
        if (titleBar != null) {
            rightLayout.setVisibility(View.VISIBLE);
            // The text view is made visible here because an earlier setRightLayout with txtRes 0
            // may have hidden it.
            rightTxt.setVisibility(View.VISIBLE);
            rightTxt.setText(txt);
        }
    }

    /**
     * Replaces any earlier listener on the right area. The callback is invoked on every click.
     */
    public void setRightLayoutListener(final RightLayoutListener listener) {
        if (titleBar != null) {
            rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.rightOnListener();
                }
            });
        }
    }

    public void setBarBg(int bgRes) {
        if (titleBar != null) {
            titleBar.setBackgroundResource(bgRes);
        }
    }

    /** 标题栏文字颜色，如 "#ffffff" */
    public void setTxtColor(String color) {
        if (titleBar != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as a colour name it does not know or a missing '#'. All three texts get the same
            // colour.
            int c = Color.parseColor(color);
            leftTxt.setTextColor(c);
            titleTxt.setTextColor(c);
            rightTxt.setTextColor(c);
        }
    }

    private void setText(TextView view, int txtRes) {
        if (view == null) {
            return;
        }
        // Resource ids are positive, so 0 and -1 both mean none and hide the view with GONE. GONE
        // frees its space, so the neighbouring view shifts.
        if (txtRes > 0) {
            view.setText(txtRes);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void setImage(ImageView view, int imgRes) {
        if (view == null) {
            return;
        }
        if (imgRes > 0) {
            view.setImageResource(imgRes);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public interface RightLayoutListener {
        void rightOnListener();
    }
}
