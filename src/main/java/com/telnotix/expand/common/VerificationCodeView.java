/*
 * A numeric EditText capped at CODE_LENGTH characters that hands the whole text to one optional
 * listener each time an edit leaves it at that length.
 */
package com.telnotix.expand.common;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Entry for a 6-digit SMS code; the listener hears the code once all its digits are typed.
 */
public class VerificationCodeView extends EditText {

    public static final int CODE_LENGTH = 6;

    public interface OnCodeFinishListener {
        void onCodeFinish(String code);
    }

    private OnCodeFinishListener onCodeFinishListener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter stops typing past six characters, so the check below meets six only
        // when the field is full; setFilters replaces any filters set from the layout.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, so deleting and retyping the last digit reports the
                // code a second time; with no listener set, nothing happens.
                if (s.length() == CODE_LENGTH && onCodeFinishListener != null) {
                    onCodeFinishListener.onCodeFinish(s.toString());
                }
            }
        });
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        onCodeFinishListener = listener;
    }
}
