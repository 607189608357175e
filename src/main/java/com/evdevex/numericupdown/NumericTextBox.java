package com.evdevex.numericupdown;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Text box of SfNumericUpDown. It holds the value, kept within the control's minimum and
 * maximum, and shows it formatted. Every change of value is handed to
 * SfNumericUpDown.ValuesChanged.
 */
class NumericTextBox extends EditText {

    private final SfNumericUpDown sfNumericUpDown;
    private Object value;
    private String watermark;
    private String formatString = "n";
    private Locale cultureInfo = Locale.getDefault();
    private int maximumDecimalDigits = 2;
    private PercentDisplayMode percentDisplayMode = PercentDisplayMode.Compute;
    private ParsingMode parsingMode = ParsingMode.Double;
    private boolean allowNull = false;
    private ValueChangeMode valueChangeMode = ValueChangeMode.OnLostFocus;
    // Set while the box writes its own text, so the text watcher does not parse it back.
    private boolean isUpdatingText;

    NumericTextBox(Context context, SfNumericUpDown sfNumericUpDown) {
        super(context);
        this.sfNumericUpDown = sfNumericUpDown;
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            /**
             * With OnKeyFocus the typed text becomes the value at once; the text itself is
             * rewritten only when the box loses focus.
             */
            @Override
            public void afterTextChanged(Editable s) {
                if (!isUpdatingText && valueChangeMode == ValueChangeMode.OnKeyFocus)
                    commitText(false);
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused) {
            if (valueChangeMode == ValueChangeMode.OnLostFocus)
                commitText(true);
            else
                updateText();
            setKeyPadVisible(false);
        }
    }

    Object getValue() {
        return value;
    }

    void setValue(Object value) {
        changeValue(value, true);
    }

    void increment() {
        step(sfNumericUpDown.getStepValue());
    }

    void decrement() {
        step(-sfNumericUpDown.getStepValue());
    }

    /**
     * A null value steps from the minimum. With auto reverse a step past one end goes to the
     * other end. For example, 0 to 5 with step 2: 4 + 2 gives 0, and 0 - 2 gives 5. Text typed
     * and not yet committed is committed first, so the step starts from it.
     */
    private void step(double delta) {
        commitText(true);
        BigDecimal minimum = BigDecimal.valueOf(sfNumericUpDown.getMinimum());
        BigDecimal maximum = BigDecimal.valueOf(sfNumericUpDown.getMaximum());
        BigDecimal next = (value == null ? minimum : toDecimal(value)).add(BigDecimal.valueOf(delta));
        if (sfNumericUpDown.isAutoReverse()) {
            if (next.compareTo(maximum) > 0)
                next = minimum;
            else if (next.compareTo(minimum) < 0)
                next = maximum;
        }
        setValue(next);
    }

    void setKeyPadVisible(boolean visible) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible)
            inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        else
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    String getWatermark() {
        return watermark;
    }

    /**
     * The watermark is the hint, so it shows while the text is empty.
     */
    void setWatermark(String watermark) {
        this.watermark = watermark;
        setHint(watermark);
    }

    String getFormatString() {
        return formatString;
    }

    /**
     * "c" is currency, "p" percent, anything else a plain number.
     */
    void setFormatString(String formatString) {
        this.formatString = formatString;
        updateText();
    }

    Locale getCultureInfo() {
        return cultureInfo;
    }

    void setCultureInfo(Locale cultureInfo) {
        this.cultureInfo = cultureInfo;
        updateText();
    }

    int getMaximumDecimalDigits() {
        return maximumDecimalDigits;
    }

    void setMaximumDecimalDigits(int maximumDecimalDigits) {
        this.maximumDecimalDigits = maximumDecimalDigits;
        updateText();
    }

    PercentDisplayMode getPercentDisplayMode() {
        return percentDisplayMode;
    }

    void setPercentDisplayMode(PercentDisplayMode percentDisplayMode) {
        this.percentDisplayMode = percentDisplayMode;
        updateText();
    }

    ParsingMode getParsingMode() {
        return parsingMode;
    }

    void setParsingMode(ParsingMode parsingMode) {
        this.parsingMode = parsingMode;
    }

    boolean isAllowNull() {
        return allowNull;
    }

    void setAllowNull(boolean allowNull) {
        this.allowNull = allowNull;
    }

    ValueChangeMode getValueChangeMode() {
        return valueChangeMode;
    }

    void setValueChangeMode(ValueChangeMode valueChangeMode) {
        this.valueChangeMode = valueChangeMode;
    }

    /**
     * Stores the value within the bounds, as a Double or a BigDecimal by the parsing mode, and
     * notifies the control when it differs from the previous one. A null value is kept only with
     * allowNull; otherwise the current value stays.
     */
    private void changeValue(Object newValue, boolean showText) {
        Object oldValue = value;
        if (newValue == null) {
            if (allowNull)
                value = null;
        } else {
            BigDecimal number = toDecimal(newValue);
            BigDecimal minimum = BigDecimal.valueOf(sfNumericUpDown.getMinimum());
            BigDecimal maximum = BigDecimal.valueOf(sfNumericUpDown.getMaximum());
            if (number.compareTo(minimum) < 0)
                number = minimum;
            else if (number.compareTo(maximum) > 0)
                number = maximum;
            value = parsingMode == ParsingMode.Decimal ? number : (Object) number.doubleValue();
        }
        if (showText)
            updateText();
        boolean changed = oldValue == null || value == null ? oldValue != value
                : toDecimal(oldValue).compareTo(toDecimal(value)) != 0;
        if (changed)
            sfNumericUpDown.ValuesChanged(sfNumericUpDown, value);
    }

    /**
     * Text equal to the box's own text for the current value is not parsed back, so focus alone
     * does not round the value to the digits shown.
     */
    private void commitText(boolean showText) {
        String text = getText().toString();
        if (!text.equals(format(value)))
            changeValue(parse(text), showText);
    }

    private void updateText() {
        isUpdatingText = true;
        setText(format(value));
        isUpdatingText = false;
    }

    private static BigDecimal toDecimal(Object number) {
        return number instanceof BigDecimal ? (BigDecimal) number : new BigDecimal(number.toString());
    }

    /**
     * Percent Compute shows the value times 100 (0.25 shows 25%); Value shows it as it is (25
     * shows 25%).
     */
    private String format(Object value) {
        if (value == null)
            return "";
        BigDecimal number = toDecimal(value);
        NumberFormat numberFormat;
        if ("c".equalsIgnoreCase(formatString)) {
            numberFormat = NumberFormat.getCurrencyInstance(cultureInfo);
        } else if ("p".equalsIgnoreCase(formatString)) {
            numberFormat = NumberFormat.getPercentInstance(cultureInfo);
            if (percentDisplayMode == PercentDisplayMode.Value)
                number = number.movePointLeft(2);
        } else {
            numberFormat = NumberFormat.getNumberInstance(cultureInfo);
        }
        numberFormat.setMaximumFractionDigits(maximumDecimalDigits);
        return numberFormat.format(number);
    }

    /**
     * The inverse of format: keeps the digits, the minus sign and the culture's decimal separator,
     * so "$1,234.5" gives 1234.5 and, for percent Compute, "25%" gives 0.25. Text without a number
     * gives null.
     */
    private BigDecimal parse(String text) {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(cultureInfo);
        StringBuilder digits = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (Character.isDigit(c))
                digits.append(c);
            else if (c == symbols.getDecimalSeparator())
                digits.append('.');
            else if (c == '-' || c == symbols.getMinusSign())
                digits.append('-');
        }
        BigDecimal number;
        try {
            number = new BigDecimal(digits.toString());
        } catch (NumberFormatException e) {
            return null;
        }
        if ("p".equalsIgnoreCase(formatString) && percentDisplayMode == PercentDisplayMode.Compute)
            number = number.movePointLeft(2);
        return number;
    }
}
