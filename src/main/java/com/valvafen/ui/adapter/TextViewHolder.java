/*
 * Groups three text views of one row so an adapter can cache them between binds.
 */
package com.valvafen.ui.adapter;

import android.widget.TextView;

public class TextViewHolder {
	public TextView secondaryText;
	public TextView tertiaryText;
	public TextView primaryText;
}
