/*
 * Shows Notification2 items as category rows with a title and an icon, and keeps one selected
 * position that is drawn differently. The base-class hooks createHolder and bindView delegate to
 * typed versions. setSelectedPosition and setType store state and then call notifyDataSetChanged,
 * so visible rows are bound again.
 */
package com.valvafen.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavan.tools.framework.adapter.BaseItemAdapter;
import com.valvafen.R;
import com.valvafen.model.Notification2;
import com.valvafen.utils.IconResolver;

import java.util.List;

public class CategoryAdapter extends BaseItemAdapter {

    /**
     * -1 means no row is selected; any index is stored without a range check.
     */
    private int selectedPosition = -1;
    /**
     * 0 picks the payout background in getBackgroundRes; any other value picks the income one.
     */
    private int type = 0;

    public CategoryAdapter(Context context, List<Notification2> list) {
        super(context, R.layout.category_item_layout, list);
    }

    @Override
    protected Object createHolder(View view) {
        return this.createViewHolder(view);
    }

    @Override
    protected void bindView(View view, Object holder, int position) {
        this.bindView(view, (CategoryViewHolder) holder, position);
    }

    protected CategoryViewHolder createViewHolder(View view) {
        CategoryViewHolder viewHolder = new CategoryViewHolder();
        viewHolder.nameView = (TextView) view.findViewById(R.id.name);
        viewHolder.iconView = (ImageView) view.findViewById(R.id.icon);

        return viewHolder;
    }

    protected void bindView(View view, CategoryViewHolder viewHolder, int position) {
        Resources resources = getContext().getResources();
        Notification2 category = (Notification2) getItem(position);
        viewHolder.nameView.setText(category.getTitle());
        // Index 0 of the returned pair is drawn for the selected row and index 1 for every other
        // row.
        int[] iconIds = IconResolver.getIconIds(getContext(), category);
        // Both branches set the icon and the colour, so a recycled view never keeps the highlight
        // of the row it showed before.
        if (position == this.selectedPosition) {
            viewHolder.iconView.setImageResource(iconIds[0]);
            viewHolder.nameView.setTextColor(this.getSelectedColor());
        } else {
            viewHolder.iconView.setImageResource(iconIds[1]);
            viewHolder.nameView.setTextColor(resources.getColor(android.R.color.black));
        }
    }

    private int getBackgroundRes() {
        int backgroundRes = R.drawable.payout_ico_bg;
        if (this.type == 0) {
            backgroundRes = R.drawable.payout_ico_bg;
        } else {
            backgroundRes = R.drawable.income_ico_bg;
        }
        return backgroundRes;
    }

    private int getSelectedColor() {
        Context context = getContext();
        Resources resources = context.getResources();
        // The highlight colour is R.color.payout whatever the type.
        int selectedColor = resources.getColor(R.color.payout);
        return selectedColor;
    }

    public void setType(int type) {
        // Setting the same type again does nothing; a change re-applies the current selection so
        // that notifyDataSetChanged rebinds the rows.
        if (type != this.type) {
            this.type = type;
            this.setSelectedPosition(this.selectedPosition);
        }
    }

    public Notification2 getSelectedItem() {
        // Returns the item at the stored position, so it needs a row to have been selected first.
        return (Notification2) getItem(this.selectedPosition);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    class CategoryViewHolder {
        TextView nameView;
        ImageView iconView;
    }
}
