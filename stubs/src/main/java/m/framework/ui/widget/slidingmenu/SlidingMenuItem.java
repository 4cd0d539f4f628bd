// Stand-in for the m.framework sliding menu's SlidingMenuItem: one row of the menu.
package m.framework.ui.widget.slidingmenu;

public class SlidingMenuItem {
    public int id;
    public Object body;
}
