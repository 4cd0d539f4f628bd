// Stand-in for XListView (com.faimlymoney.xlistview.MsgListView): a ListView that tells its
// LoadListener of a pull down from the top (onSuccess: refresh, until stopRefresh) and, when
// loading is enabled, of a pull up from the bottom (onCodeSent: load more).
package com.faimlymoney.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MsgListView extends ListView {
    public interface LoadListener {
        void onSuccess();

        void onCodeSent();
    }

    private boolean refreshEnabled = true, loadEnabled, refreshing, atTop, atBottom;
    private LoadListener listener;
    private float downY = -1;

    public MsgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnabled = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnabled = enable;
    }

    public void setXListViewListener(LoadListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            int count = getCount(), children = getChildCount();
            downY = ev.getY();
            atTop = count == 0 || getFirstVisiblePosition() == 0 && (children == 0 || getChildAt(0).getTop() >= getPaddingTop());
            atBottom = count == 0 || getLastVisiblePosition() >= count - 1
                    && (children == 0 || getChildAt(children - 1).getBottom() <= getHeight() - getPaddingBottom());
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP && downY >= 0 && listener != null) {
            float dy = ev.getY() - downY, min = 48 * getResources().getDisplayMetrics().density;
            if (dy >= min && atTop && refreshEnabled && !refreshing) {
                refreshing = true;
                listener.onSuccess();
            } else if (-dy >= min && atBottom && loadEnabled) {
                listener.onCodeSent();
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            downY = -1;
        }
        return handled;
    }
}
