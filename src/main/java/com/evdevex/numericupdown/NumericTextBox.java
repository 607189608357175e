package com.evdevex.numericupdown;

import android.content.Context;
import android.widget.EditText;

import java.util.Locale;

// SKELETON: replaced by the real text box.
class NumericTextBox extends EditText {
	NumericTextBox(Context context, SfNumericUpDown sfNumericUpDown) {
		super(context);
	}

	Object getValue() { return null; }
	void setValue(Object value) { }
	void increment() { }
	void decrement() { }
	void setKeyPadVisible(boolean visible) { }
	String getWatermark() { return null; }
	void setWatermark(String watermark) { }
	String getFormatString() { return null; }
	void setFormatString(String formatString) { }
	Locale getCultureInfo() { return null; }
	void setCultureInfo(Locale cultureInfo) { }
	int getMaximumDecimalDigits() { return 0; }
	void setMaximumDecimalDigits(int digits) { }
	PercentDisplayMode getPercentDisplayMode() { return null; }
	void setPercentDisplayMode(PercentDisplayMode mode) { }
	ParsingMode getParsingMode() { return null; }
	void setParsingMode(ParsingMode mode) { }
	boolean isAllowNull() { return false; }
	void setAllowNull(boolean allowNull) { }
	ValueChangeMode getValueChangeMode() { return null; }
	void setValueChangeMode(ValueChangeMode mode) { }
}
