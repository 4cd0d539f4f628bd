package com.valvafen.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvavan.tools.supermoney.util.DensityUtils;
import com.valvafen.AppLog;
import com.valvafen.R;

/**
 * 导航指示器UI
 * 使用方法：通过init(0,4)初始化指示器，其中第一个参数为当前选中项的索引，第二个参数为要显示的项数.
 * 再通过调用setIndex方法设置当前选中项。
 * <p/>
 * init()方法只需调用一次用以进行初始化
 * setIndex()方法可调用多次设置当前选中项
 */
public class NavView extends LinearLayout {
    /**
     * -2 equals the Android WRAP_CONTENT value.
     */
    private static final int WRAP_CONTENT = -2;
    private int lastIndex = -1;
    private int currentIndex = 0;
    private boolean hiddenIfOnlyOneItem = false;

    public NavView(Context context) {
        super(context);
    }

    public NavView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHiddenIfOnlyOneItem(boolean hiddenIfOnlyOneItem) {
        this.hiddenIfOnlyOneItem = hiddenIfOnlyOneItem;
    }

    public void init(int startIndex, int size) {
        // Clears old dots and resets both indices, so init can be called again to rebuild the
        // dots.
        removeAllViews();
        this.lastIndex = -1;
        this.currentIndex = 0;
        addDots(size);
        if (size > 0) {
            setIndex(startIndex);
        }
        // Hides the view only when there is exactly one dot, and shows it again when a later
        // init has a different number of items.
        if (this.getChildCount() == 1 && hiddenIfOnlyOneItem) {
            this.setVisibility(GONE);
        } else if (hiddenIfOnlyOneItem) {
            this.setVisibility(VISIBLE);
        }
    }

    /**
     * Same as init: rebuilds the dots for size pages with startIndex current.
     */
    public void setPageInfo(int startIndex, int size) {
        init(startIndex, size);
    }

    /**
     * index must lie within 0 to childCount-1. getChildAt returns null outside that range, and
     * setDotDrawable then fails.
     */
    public void setIndex(int index) {
        AppLog.info("mLast=" + lastIndex + ",current=" + index);
        // Repaints the previously current dot as normal before marking the new one.
        this.lastIndex = currentIndex;
        this.currentIndex = index;
        if (lastIndex >= 0) {
            setDotDrawable(lastIndex, getNormalDrawable());
        }
        setDotDrawable(currentIndex, getCurrDrawable());
    }

    private void addDots(int count) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        final float scale = DensityUtils.getDensity(getContext());
        // 2dp margin on every side. At density 1.5 this is (int)3.0, or 3 pixels.
        int padding = (int) (2 * scale);
        params.setMargins(padding, padding, padding, padding);
        for (int i = 0; i < count; i++) {
            ImageView dotView = new ImageView(getContext());
            dotView.setImageDrawable(getNormalDrawable());
            addView(dotView, params);
        }
    }

    private void setDotDrawable(int index, Drawable drawable) {
        ImageView dotView = (ImageView) this.getChildAt(index);
        dotView.setImageDrawable(drawable);
    }

    private Drawable getNormalDrawable() {
        return getContext().getResources().getDrawable(R.drawable.normal_index);
    }

    private Drawable getCurrDrawable() {
        return getContext().getResources().getDrawable(R.drawable.curr_index);
    }
}
