package com.evdevex.sfrangeslider;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

// SKELETON: replaced by the real label bar.
class ValueBar extends View {
	SfRangeSlider slider;

	ValueBar(Context context, ArrayList<Items> items) {
		super(context);
	}
}
