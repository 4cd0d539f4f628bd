/*
 * Menu list dialog whose rows can carry a count badge or a dot, and which remembers, per hosting
 * activity, which badges have been opened. Badge data lives in ItemBadges, keyed by row index.
 * Read state lives in PreferenceStore booleans keyed by activity class name, badge title and row
 * index. Selecting a row marks its badge read and redraws the list, and the adapter hides every
 * badge marked read. The static markUnread resets a key without a dialog instance.
 */
package com.valvafen.ui.dlg;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.pelvavan.tools.framework.PreferenceStore;
import com.pelvavan.tools.framework.adapter.BaseItemAdapter;
import com.valvafen.R;

import java.util.Arrays;
import java.util.List;

public class ListMenuDialog extends CustomListDialog<String> {

    /**
     * Row labels plus badges; the badge title is part of the read key, so a new title makes a
     * badge show again even after the old one was read.
     */
    private ItemBadges options;
    private String className;
    private PreferenceStore prefStore;

    public ListMenuDialog(Activity context, ItemBadges options, OnItemSelectListener listener) {
        super(context);
        // options.labels is read here, so options must be non-null in this constructor.
        List<String> items = Arrays.asList(options.labels);
        this.options = options;
        // The calling activity's class name, so the same row index in different activities keeps
        // separate read flags.
        className = resolveClassName(context.getClass());
        setAdapter(new MenuAdapter2(context, items), listener);
        prefStore = PreferenceStore.getInstance(context);
    }

    private static String resolveClassName(Class<? extends Activity> clazz) {
        return clazz.getName();
    }

    public void updateBadge(int index, String title, int count) {
        // A count of 0 is ignored, leaving any earlier badge at that index; a negative count
        // stores a dot badge and a positive one a number.
        if (count != 0) {
            options.setBadge(index, title, count);
            refreshList();
        }
    }

    @Override
    protected void onItemSelected(int index) {
        if (options != null) {
            // Rows without a badge have no read flag to set.
            Object[] badge = options.getBadge(index);
            if (badge == null) {
                return;
            }
            String title = (String) badge[0];
            // Writes and redraws only while the badge is unread, so selecting the row again does
            // nothing.
            if (!isBadgeHidden(index, title)) {
                markRead(index, title);
                refreshList();
            }
        }
    }

    public boolean isBadgeHidden(int index, String title) {
        String key = buildKey(className, title, index);
        // Missing keys default to false, so a new badge starts visible.
        return prefStore.getBoolean(key, false);
    }

    public void markRead(int index, String title) {
        String key = buildKey(className, title, index);
        prefStore.putBoolean(key, true);
    }

    private static String buildKey(String className, String title, int index) {
        // Plain concatenation with no separator: class Main, title New and index 3 give MainNew3.
        return className + title + index;
    }

    /**
     * 标记某菜单为未读状态
     */
    public static void markUnread(Context context, Class<? extends Activity> clazz, int index, String title) {
        // Builds the same key that a dialog shown in clazz would build, so clearing it here makes
        // that badge show again there.
        String key = buildKey(resolveClassName(clazz), title, index);
        PreferenceStore.getInstance(context).putBoolean(key, false);
    }

    /**
     * 是否尚有未读菜单
     */
    public boolean hasUnreadBadge() {
        // Stops at the first badge whose key is not marked read; with no badges set it returns
        // false.
        int count = options.badges.size();
        boolean hasUnread = false;
        for (int i = 0; i < count; i++) {
            int position = options.badges.keyAt(i);
            // Element 0 of the stored pair is the title, the same part used to build keys.
            String title = options.badges.valueAt(i)[0].toString();
            boolean isBadgeHidden = isBadgeHidden(position, title);
            if (!isBadgeHidden) {
                hasUnread = true;
                break;
            }
        }
        return hasUnread;
    }

    public static class ItemBadges {

        /**
         * Maps a row index to a two-element array holding title and count.
         */
        private SparseArray<Object[]> badges = new SparseArray<Object[]>();
        private String[] labels;

        public ItemBadges(String[] labels) {
            this.labels = labels;
        }

        public Object[] getBadge(int index) {
            return badges.get(index);
        }

        public void setBadge(int index, String title, int count) {
            // The count is boxed as an Integer, which bindView casts back.
            Object[] badge = new Object[]{title, count};
            badges.put(index, badge);
        }

        public void setBadgeHidden(int index, String title) {
            // Stores a count of -1, which bindView draws as a dot instead of hiding the badge.
            setBadge(index, title, -1);
        }

    }

    private class MenuAdapter2 extends BaseItemAdapter<String, ViewHolder> {

        public MenuAdapter2(Context context, List<String> datas) {
            super(context, R.layout.more_menu_list_item_layout, datas);
        }

        @Override
        protected ViewHolder createHolder(View view) {
            ViewHolder holder = new ViewHolder();
            holder.titleView = (TextView) view.findViewById(android.R.id.text1);
            holder.pointView = view.findViewById(R.id.point);
            holder.countView = (TextView) view.findViewById(R.id.count);
            return holder;
        }

        @Override
        protected void bindView(View view, ViewHolder iHolder, int position) {
            String title = getItem(position);
            iHolder.titleView.setText(title);
            // Both badge views are reset on every bind because row views are reused.
            iHolder.pointView.setVisibility(View.GONE);
            iHolder.countView.setVisibility(View.GONE);
            if (options != null) {
                Object[] badge = options.getBadge(position);
                if (badge == null) {
                    return;
                }
                Integer count = (Integer) badge[1];
                String badgeTitle = (String) badge[0];
                // The read flag is looked up with the stored title, matching the key markRead
                // writes.
                boolean isHidden = isBadgeHidden(position, badgeTitle);
                if (isHidden) {
                    return;
                }
                if (count == null) {
                    return;
                }
                // A positive count shows as a number, 5 shows "5"; a count of exactly 0 shows
                // nothing.
                if (count > 0) {
                    iHolder.countView.setVisibility(View.VISIBLE);
                    iHolder.countView.setText(String.valueOf(count));
                } else if (count < 0) {
                    iHolder.pointView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private static class ViewHolder {
        TextView titleView;
        TextView countView;
        View pointView;
    }

}
