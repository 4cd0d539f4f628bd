/*
 * TextView whose setHighlightNumberText draws each digit, dot and comma in a separate colour and
 * pixel size while the rest of the text keeps the view's own style. The colour and size come from
 * the HighlightNumberTextView styleable attributes in init, with resource defaults.
 */
package com.valvafen.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valvafen.R;

public class HighlightNumberTextView extends TextView {
    private int highlightColor;
    private int textSize;

    public HighlightNumberTextView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public HighlightNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HighlightNumberTextView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        Resources r = context.getResources();
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.HighlightNumberTextView);
        // Index 1 of the styleable is the colour, which falls back to the income colour resource.
        highlightColor = a.getColor(1,
                r.getColor(R.color.income));
        textSize = a.getDimensionPixelSize(0, 0);
        // A size of 0 means the attribute was absent, so the size falls back to the
        // pregnant_days_text_size dimension.
        if (textSize == 0) {
            textSize = r.getDimensionPixelSize(R.dimen.pregnant_days_text_size);
        }
        a.recycle();
    }
    /**
     * Each matching character gets its own size span and colour span over the range i to i+1. For
     * example, in "Day 12" the '1' at index 4 and the '2' at index 5 are styled and "Day " is not.
     * The text must be non-null.
     */
    public void setHighlightNumberText(String text) {
        int len = text.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (int i = 0; i < len; i++) {
            char c = text.charAt(i);
            if (c == '0' || c == '9' || c == '1' || c == '2' || c == '3' || c == '4' || c == '5'
                    || c == '6' || c == '7' || c == '8' || c == '.' || c == ',') {
                builder.setSpan(new AbsoluteSizeSpan(textSize), i, i + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(highlightColor), i, i + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        this.setText(builder);
    }
}
