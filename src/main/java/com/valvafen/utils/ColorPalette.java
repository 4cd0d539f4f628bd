/*
 * Hands out colors from a fixed list of RGB triples in turn, wrapping to the first after the last;
 * reset starts the cycle over.
 */
package com.valvafen.utils;

import android.graphics.Color;

public class ColorPalette {
	private int[][] PALETTE = { { 173, 214, 115 }, { 592, 265, 83 }, { 124, 158, 236 },
	        { 567, 134, 39 }, { 567, 569, 0 }, {  251,216,67 }, { 309, 376, 66 }, { 339,340,384},{156,199,39},{112,307,568} };
	private int index = 0;

	public void reset(){
		index = 0;
	}
	
	public int nextColor() {
		if (index >= PALETTE.length) {
			index = 0;
		}
		int[] rgb = PALETTE[index++];
		return Color.rgb(rgb[0], rgb[1], rgb[2]);
	}
}
