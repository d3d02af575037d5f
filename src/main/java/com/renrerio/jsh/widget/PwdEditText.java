/*
 * Wraps an EditText and a check box in a horizontal row. Checking the box shows the password as
 * plain text, and unchecking it masks the text again. Callers read the text through getText,
 * change the hint, hide the toggle, or register EdtListener callbacks that receive the full text
 * after each edit.
 */
package com.renrerio.jsh.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 密码输入框，右边的勾选框切换明文 / 密文显示。
 */
public class PwdEditText extends LinearLayout {

    /**
     * Receives the whole current text after an edit, not just the changed part.
     */
    public interface EdtListener {
        void onTxtChangeListener(String text);
    }

    private final EditText mEditText;
    private final CheckBox mShowPwdCheckBox;

    public PwdEditText(Context context) {
        this(context, null);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEditText = new EditText(context);
        mEditText.setSingleLine();
        // Starts masked, which matches the check box starting unchecked.
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Caps input at 15 characters, the upper end of the default hint's range.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        mEditText.setHint("请输入6-15位密码");
        // Zero width with weight 1 lets the field take all the space to the left of the check box.
        addView(mEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mShowPwdCheckBox = new CheckBox(context);
        mShowPwdCheckBox.setText("显示");
        mShowPwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mEditText.setTransformationMethod(isChecked
                        ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text.
                mEditText.setSelection(mEditText.getText().length());
            }
        });
        addView(mShowPwdCheckBox, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** 不需要明文切换时隐藏勾选框 */
    public void setCheckBoxVisibily() {
        // Unchecking first switches the field back to masked text before the box disappears, so
        // the hidden toggle does not leave the password shown.
        mShowPwdCheckBox.setChecked(false);
        mShowPwdCheckBox.setVisibility(View.GONE);
    }

    /**
     * Each call adds another watcher, and this class never removes one. The listener is called
     * without a null check on every change.
     */
    public void addEdtTextChangeListener(final EdtListener listener) {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.onTxtChangeListener(s.toString());
            }
        });
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }
}
