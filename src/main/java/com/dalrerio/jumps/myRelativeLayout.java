package com.dalrerio.jumps;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A shop tile: a RelativeLayout that carries the 1-based character number it sells.
 */
public class myRelativeLayout extends RelativeLayout {
	public int tag;

	public myRelativeLayout(Context context) {
		super(context);
	}
}
