/*
 * Cache of a row's child views, stored as the row's tag. Each init method in MessageAdapter fills
 * only the fields its layout has, and the record item fields hold the last item added.
 */
package com.valvafen.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.valvafen.ui.view.AlignTextView;

public class ViewHolder {
    AlignTextView messageText;
    ImageView picture;
    TextView dateText;
    ImageView soundIcon;
    TableLayout recordContainer;
    TextView nameText;
    TextView moneyText;
    View detailView;
    ImageView icon;
    TableRow row;
    View itemView;
    View soundContainer;
    View ticketContainer;
    View messageContainer;
}
