package com.evdevex.numericupdown;

import android.view.MotionEvent;
import android.view.View;

// SKELETON: replaced by the real repeat listener.
class RepeatListener implements View.OnTouchListener {
	RepeatListener(int initialInterval, int normalInterval, View.OnClickListener clickListener) {
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}
}
