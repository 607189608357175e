/*
 * Two modes passed straight to the text box by setValueChangeMode.
 */
package com.evdevex.numericupdown;

public enum ValueChangeMode {
	OnLostFocus,
	OnKeyFocus
}
