package com.evdevex.sfrangeslider;

/**
 * Where TickBar draws the ticks: below or right of the track, above or left of it, across it, or on both sides.
 */
public enum TickPlacement {
	None,
	BottomRight,
	TopLeft,
	Inline,
	Outside
}
