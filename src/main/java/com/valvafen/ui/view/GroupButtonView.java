package com.valvafen.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of equal-width buttons with exactly one selected. Tapping another button selects it and
 * reports its index; setCurrentView selects without reporting.
 */
public class GroupButtonView extends LinearLayout implements View.OnClickListener {
    private static final int SELECTED_COLOR = Color.parseColor("#fe6807");
    private static final int UNSELECTED_COLOR = Color.parseColor("#5b5d69");

    private OnGroupSelectListener listener;
    private int index;

    public GroupButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** One button per title, in order; the first one is selected. */
    public void setButtons(int... titleRes) {
        removeAllViews();
        for (int i = 0; i < titleRes.length; i++) {
            TextView button = new TextView(getContext());
            button.setText(titleRes[i]);
            button.setGravity(Gravity.CENTER);
            button.setTag(i);
            button.setOnClickListener(this);
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setCurrentView(0);
    }

    public void setCurrentView(int index) {
        this.index = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView button = (TextView) getChildAt(i);
            button.setSelected(i == index);
            button.setTextColor(i == index ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
    }

    public int getIndex() {
        return index;
    }

    public void setListener(OnGroupSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int clicked = (Integer) v.getTag();
        if (clicked != index) {
            setCurrentView(clicked);
            if (listener != null) {
                listener.onGroupSelected(clicked);
            }
        }
    }

    /** Callers name the callback two ways; onGroupSelected leads to onSelected. */
    public interface OnGroupSelectListener {
        default void onGroupSelected(int index) {
            onSelected(index);
        }

        default void onSelected(int index) {
        }
    }
}
