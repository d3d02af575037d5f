/*
 * Reformats a phone number field after every edit. It strips spaces, reinserts one after the third
 * digit and one after the seventh, and then moves the cursor to the end.
 */
package com.renrerio.jsh.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 手机号输入框，按 3-4-4 自动加空格显示（如 138 1234 5678），取值时去掉空格。
 */
public class PhoneEditText extends EditText {

    /**
     * Set while the watcher rewrites the text, so the nested afterTextChanged that the rewrite
     * triggers returns at once.
     */
    private boolean mFormatting;

    public PhoneEditText(Context context) {
        this(context, null);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setInputType(InputType.TYPE_CLASS_PHONE);
        // Thirteen characters hold eleven digits plus the two inserted spaces.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mFormatting) {
                    return;
                }
                String digits = s.toString().replace(" ", "");
                StringBuilder formatted = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // Spaces go before indexes 3 and 7, so "13812345678" becomes "138 1234 5678".
                    if (i == 3 || i == 7) {
                        formatted.append(' ');
                    }
                    formatted.append(digits.charAt(i));
                }
                // The text is rewritten only when it differs, which also ends the nested call once
                // the format is in place.
                if (!formatted.toString().equals(s.toString())) {
                    mFormatting = true;
                    s.replace(0, s.length(), formatted);
                    // The cursor is moved to the end even if the edit happened in the middle.
                    Selection.setSelection(s, s.length());
                    mFormatting = false;
                }
            }
        });
    }
}
