package com.valvafen.ui.dlg;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * A dialog whose body is a list; picking an item closes the dialog and reports the position.
 * Call setAdapter, then initContent to build the list.
 */
public class CustomListDialog<T> extends CustomDialog {

    private BaseAdapter adapter;
    private OnItemSelectListener listener;

    public CustomListDialog(Context context) {
        super(context);
    }

    public void setAdapter(BaseAdapter adapter, OnItemSelectListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    public void initContent() {
        ListView listView = new ListView(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListItemClickListener(this, listener));
        setDialogContent(listView);
    }

    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Called with the picked position before the dialog closes. */
    protected void onItemSelected(int index) {
    }

    /**
     * Callers name the callback three ways (onSelected, onItemSelected, onItemClick); each one
     * leads to the next, so an implementation overrides the one it names.
     */
    public interface OnItemSelectListener {
        default void onSelected(CustomListDialog<?> dialog, int position) {
            onItemSelected(dialog, position);
        }

        default void onItemSelected(CustomListDialog<?> dialog, int position) {
            onItemClick(dialog, position);
        }

        default void onItemClick(CustomListDialog<?> dialog, int position) {
        }
    }
}
