// Stand-in for Android-PullToRefresh's PullToRefreshBase: a vertical LinearLayout holding a
// header label, the refreshable view and a footer label. A pull down at the start (or up at the
// end, in Mode.BOTH) past a threshold, or setRefreshing, calls the refresh listeners;
// onRefreshComplete hides the labels again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode { PULL_FROM_START, BOTH }

    public enum AnimationStyle { }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int LAST = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

    protected final T refreshableView;
    private final Label header, footer;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;
    private boolean refreshing;
    private float downY = -1;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new Label(context);
        footer = new Label(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context);
        this.mode = mode;
    }

    /** The stand-in has one look, so the animation style changes nothing. */
    public PullToRefreshBase(Context context, Mode mode, AnimationStyle style) {
        this(context, mode);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final ILoadingLayout getLoadingLayoutProxy(boolean start, boolean end) {
        return new Labels(start ? header : null, end ? footer : null);
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
        this.listener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener2 = listener;
        this.listener = null;
    }

    /** Starts a refresh from the start, as a pull down does; the header shows either way. */
    public final void setRefreshing(boolean doScroll) {
        if (!refreshing) {
            refresh(true);
        }
    }

    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    private void refresh(boolean fromStart) {
        refreshing = true;
        (fromStart ? header : footer).show(REFRESHING);
        (fromStart ? footer : header).setVisibility(GONE);
        if (listener != null) {
            listener.onRefresh(this);
        } else if (listener2 != null) {
            if (fromStart) {
                listener2.onPullDownToRefresh(this);
            } else {
                listener2.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (downY >= 0 && !refreshing && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)) {
            float dy = ev.getY() - downY;
            boolean past = Math.abs(dy) >= 48 * getResources().getDisplayMetrics().density;
            Label label = dy > 0 && isReadyForPullStart() ? header
                    : dy < 0 && mode == Mode.BOTH && isReadyForPullEnd() ? footer : null;
            if (action == MotionEvent.ACTION_MOVE && label != null) {
                label.show(past ? RELEASE : PULL);
            } else if (action == MotionEvent.ACTION_UP && label != null && past) {
                refresh(label == header);
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            downY = -1;
            if (!refreshing) {
                onRefreshComplete();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private static final class Label extends TextView {
        final CharSequence[] texts = { "", "下拉刷新", "松开刷新", "正在刷新…" };

        Label(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setVisibility(GONE);
        }

        void show(int state) {
            setText(TextUtils.isEmpty(texts[LAST]) ? texts[state] : TextUtils.concat(texts[state], "\n", texts[LAST]));
            setVisibility(VISIBLE);
        }
    }

    private static final class Labels implements ILoadingLayout {
        private final Label[] targets;

        Labels(Label... targets) {
            this.targets = targets;
        }

        private void set(int index, CharSequence text) {
            for (Label label : targets) {
                if (label != null) {
                    label.texts[index] = text;
                }
            }
        }

        public void setLastUpdatedLabel(CharSequence label) {
            set(LAST, label);
        }

        public void setPullLabel(CharSequence label) {
            set(PULL, label);
        }

        public void setRefreshingLabel(CharSequence label) {
            set(REFRESHING, label);
        }

        public void setReleaseLabel(CharSequence label) {
            set(RELEASE, label);
        }
    }
}
