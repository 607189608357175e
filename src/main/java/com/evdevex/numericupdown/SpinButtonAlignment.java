/*
 * Where the two spin buttons sit relative to the text box.
 */
package com.evdevex.numericupdown;

public enum SpinButtonAlignment {
	Left,
	Right,
	Both

}
