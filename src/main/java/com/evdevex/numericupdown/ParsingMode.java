package com.evdevex.numericupdown;

/**
 * Type that typed text is parsed to: Double or BigDecimal.
 */
public enum ParsingMode {
	Double,
	Decimal
}
