package com.evdevex.maps;

/**
 * Single replaces the selected shape on each touch; Multiple adds to the selection.
 */
public enum SelectionMode {
	Single,
	Multiple
}
