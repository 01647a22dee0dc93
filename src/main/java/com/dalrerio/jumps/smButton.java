/*
 * A Button subclass that adds nothing beyond the context constructor.
 */
package com.dalrerio.jumps;

import android.content.Context;
import android.widget.Button;

public class smButton extends Button {
	public smButton(Context context) {
		super(context);
	}
}
