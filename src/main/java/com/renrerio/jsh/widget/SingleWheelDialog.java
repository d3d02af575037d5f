/*
 * Shows a full-width dialog anchored to the bottom, with a list of strings and a cancel button.
 * The constructor copies the items and builds the content. Clicking a row dismisses the dialog and
 * passes that row's text to the OnItemClickListener, which is read at click time, so it may be set
 * after construction. The cancel button and a touch outside close the dialog without calling that
 * listener.
 */
package com.renrerio.jsh.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerio.jsh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部单选列表弹框: 列出选项, 当前值打勾, 点一项就把它交给监听者并关闭
 */
public class SingleWheelDialog extends Dialog {

    /** 一屏最多显示的行数, 多出的上下滑动 */
    private static final int VISIBLE_ROWS = 5;

    private final List<String> items;
    private OnItemClickListener onItemClickListener;

    public SingleWheelDialog(Context context, List<String> items, String defaultItem) {
        super(context);
        // Copied so that later changes to the caller's list do not shift the positions used on
        // click.
        this.items = new ArrayList<>(items);
        // Must come before setContentView, because Dialog rejects feature requests once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createContent(context, defaultItem));
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Applied to the window so the dialog sits at the bottom edge and spans the full width.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private View createContent(Context context, String defaultItem) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        ListView listView = new ListView(context);
        // With duplicates, the first match wins; a null or absent default gives -1 and a plain
        // list without check marks.
        int current = items.indexOf(defaultItem);
        // 有当前值时带单选勾, 没有时是普通列表
        listView.setAdapter(new ArrayAdapter<>(context, current >= 0
                ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1, items));
        if (current >= 0) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setItemChecked(current, true);
            // Scrolls so the checked row is visible when the list holds more than five rows.
            listView.setSelection(current);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed first, then the listener gets the row's text; without a listener, a
                // click only closes the dialog.
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(items.get(position));
                }
            }
        });
        // More than five items fixes the height at five 48 dp rows, for example 480 px at density
        // 2, and the list scrolls; five or fewer items wrap to their content.
        int listHeight = items.size() > VISIBLE_ROWS
                ? (int) (VISIBLE_ROWS * 48 * density) : ViewGroup.LayoutParams.WRAP_CONTENT;
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight));

        TextView cancel = new TextView(context);
        cancel.setText(R.string.cancel);
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) (14 * density);
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 选中一项时回调, 参数是该项的文字
     */
    public interface OnItemClickListener {
        void onClick(String item);
    }
}
