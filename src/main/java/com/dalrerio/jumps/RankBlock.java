package com.dalrerio.jumps;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * One row of the score screen's "Todays Top Players" list: rank, name and score.
 */
public class RankBlock {
	public RelativeLayout layout;
	private TextView rankText, nameText, scoreText;

	/**
	 * x, y, w and h are design units of the 480x320 grid, like the AppObjects factories take.
	 */
	public void initBlock(int x, int y, int w, int h) {
		layout = AppObjects.createRelativeLayout(w, h, x, y, Color.WHITE);
		rankText = createLabel(30.0F, h, 0.0, Gravity.LEFT);
		nameText = createLabel(w - 110.0F, h, 30.0, Gravity.LEFT);
		scoreText = createLabel(60.0F, h, w - 80.0, Gravity.RIGHT);
	}

	private TextView createLabel(float sw, float sh, double x, int gravity) {
		TextView label = AppObjects.createText(sw, sh, x, 0.0, "");
		label.setTextColor(0xff666666);
		label.setTypeface(Home.font);
		label.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (11 * Home.fontsizeratio));
		label.setGravity(gravity | Gravity.CENTER_VERTICAL);
		layout.addView(label);
		return label;
	}

	public void setRank(String rank, String name, String score) {
		rankText.setText(rank);
		nameText.setText(name);
		scoreText.setText(score);
	}
}
