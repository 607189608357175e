package com.evdevex.sfrangeslider;

/**
 * Side of the thumb on which the value tooltip shows.
 */
public enum ToolTipPlacement {
	TopLeft,
	BottomRight
}
