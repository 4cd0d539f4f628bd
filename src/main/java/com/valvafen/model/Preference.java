/*
 * Serializable bean holding a label with colour, icon and sort index values; it has only getters
 * and setters, and nothing here checks the index ranges.
 */
package com.valvafen.model;

import java.io.Serializable;

public class Preference implements Serializable {
	/**
	 * Fixed stream version, so instances already serialized keep deserializing.
	 */
	private static final long serialVersionUID = 3872199308847975526L;

    public final static int TYPE_DEFAULT = 1;

	private String label;
	private int colorIndex;
	private int iconIndex;
    private int sortIndex;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getColorIndex() {
		return colorIndex;
	}

	public void setColorIndex(int colorIndex) {
		this.colorIndex = colorIndex;
	}

	public int getIconIndex() {
		return iconIndex;
	}

	public void setIconIndex(int iconIndex) {
		this.iconIndex = iconIndex;
	}

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }
}
