// Stand-in for the m.framework sliding menu's MenuAdapter: holds the menu's groups, in the order
// set, with their items, and makes their views; onItemTrigger runs a tapped item.
package m.framework.ui.widget.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class MenuAdapter {
    final Map<Integer, List<SlidingMenuItem>> groups = new LinkedHashMap<>();

    /** The menu comes to the adapter through SlidingMenu.setAdapter. */
    public MenuAdapter(SlidingMenu menu) {
    }

    /** Group titles are shown by the app's own group view, so only the group is kept. */
    public void setGroup(int groupId, String title) {
        groups.computeIfAbsent(groupId, k -> new ArrayList<>());
    }

    /** Adds the item to the group, in place of an earlier item with the same id. */
    public void setItem(int groupId, SlidingMenuItem item) {
        List<SlidingMenuItem> items = groups.computeIfAbsent(groupId, k -> new ArrayList<>());
        items.removeIf(old -> old.id == item.id);
        items.add(item);
    }

    public abstract View getGroupView(int position, ViewGroup parent);

    public abstract View getItemView(SlidingMenuItem item, ViewGroup parent);

    public abstract boolean onItemTrigger(SlidingMenuItem item);
}
