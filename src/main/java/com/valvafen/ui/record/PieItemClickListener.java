/*
 * Opens PieDetailActivity for the tapped list row. The row's item is passed as a Budget in the
 * "combine" extra, and rows with no item are ignored.
 */
package com.valvafen.ui.record;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valvafen.model.Budget;

class PieItemClickListener implements AdapterView.OnItemClickListener {
    final PieView pieView;

    PieItemClickListener(PieView view) {
        pieView = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int postion, long id) {
        Budget c = (Budget) parent.getItemAtPosition(postion);
        if (c != null) {
            Intent intent = new Intent(pieView.getContext(), PieDetailActivity.class);
            intent.putExtra("combine", c);
            pieView.getContext().startActivity(intent);
        }
    }
}
