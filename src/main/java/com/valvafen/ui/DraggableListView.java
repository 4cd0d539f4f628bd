/*
 * Subclass of PullToRefreshListView that adds no behaviour. Each of its four constructors passes
 * its arguments straight to the matching superclass constructor.
 */
package com.valvafen.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class DraggableListView extends PullToRefreshListView {

    public DraggableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableListView(Context context, Mode mode,
            AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    public DraggableListView(Context context, Mode mode) {
        super(context, mode);
    }

    public DraggableListView(Context context) {
        super(context);
    }

    
}
