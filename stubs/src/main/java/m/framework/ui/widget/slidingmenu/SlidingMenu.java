// Stand-in for the m.framework SlidingMenu: a body view with a menu beside it. showMenu slides the
// body right to show the menu, hideMenu (or a tap on the body) slides it back. The menu lists the
// adapter's group and item views; a tapped item goes to MenuAdapter.onItemTrigger, and the menu
// hides when that returns true.
package m.framework.ui.widget.slidingmenu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.List;
import java.util.Map;

public class SlidingMenu extends FrameLayout {
    private final ScrollView menuScroll;
    private final LinearLayout menu;
    private final FrameLayout body;
    private MenuAdapter adapter;
    private int itemDown, itemRelease;
    private Drawable shadow;
    private boolean shown;

    public SlidingMenu(Context context) {
        super(context);
        menuScroll = new ScrollView(context);
        menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menuScroll.addView(menu);
        menuScroll.setVisibility(INVISIBLE);
        body = new FrameLayout(context);
        addView(menuScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenuItemBackground(int downColor, int releaseColor) {
        itemDown = downColor;
        itemRelease = releaseColor;
    }

    public void setMenuBackground(int resource) {
        menuScroll.setBackgroundResource(resource);
    }

    /** The menu starts below a title bar of this height, in dp. */
    public void setTtleHeight(int dp) {
        menu.setPadding(0, (int) (dp * getResources().getDisplayMetrics().density), 0, 0);
    }

    public void setBodyBackground(int resource) {
        body.setBackgroundResource(resource);
    }

    public void setShadowRes(int resource) {
        shadow = getContext().getDrawable(resource);
    }

    public void setMenuDivider(int resource) {
        menu.setDividerDrawable(getContext().getDrawable(resource));
        menu.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    public void setBodyView(View view) {
        body.removeAllViews();
        body.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(MenuAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    /** Rebuilds the menu rows from the adapter. */
    public void refresh() {
        menu.removeAllViews();
        if (adapter == null) {
            return;
        }
        int position = 0;
        for (Map.Entry<Integer, List<SlidingMenuItem>> group : adapter.groups.entrySet()) {
            menu.addView(adapter.getGroupView(position++, menu));
            for (final SlidingMenuItem item : group.getValue()) {
                View row = adapter.getItemView(item, menu);
                if (itemRelease != 0) {
                    Resources res = getResources();
                    StateListDrawable background = new StateListDrawable();
                    background.addState(new int[] { android.R.attr.state_pressed }, res.getDrawable(itemDown, null));
                    background.addState(new int[0], res.getDrawable(itemRelease, null));
                    row.setBackground(background);
                }
                row.setOnClickListener(v -> {
                    if (adapter.onItemTrigger(item)) {
                        hideMenu();
                    }
                });
                menu.addView(row);
            }
        }
    }

    public boolean isMenuShown() {
        return shown;
    }

    public void showMenu() {
        shown = true;
        menuScroll.setVisibility(VISIBLE);
        body.setTranslationX(menuWidth());
        invalidate();
    }

    public void hideMenu() {
        shown = false;
        menuScroll.setVisibility(INVISIBLE);
        body.setTranslationX(0);
        invalidate();
    }

    private int menuWidth() {
        return getWidth() * 4 / 5;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return shown && ev.getX() >= menuWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!shown || ev.getX() < menuWidth()) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            hideMenu();
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shown && shadow != null) {
            int edge = (int) body.getTranslationX(), width = Math.max(1, shadow.getIntrinsicWidth());
            shadow.setBounds(edge - width, 0, edge, getHeight());
            shadow.draw(canvas);
        }
    }
}
