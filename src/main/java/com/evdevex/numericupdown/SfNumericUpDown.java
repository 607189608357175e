/*
 * Builds a horizontal numeric spinner: a NumericTextBox with "+" and "-" buttons whose touches
 * call the box's increment and decrement. The constructor converts dimension resources to sp
 * sizes, creates and styles the three children, then adds them in the order given by
 * spinButtonAlignment. refresh repeats that last stage, removing and re-adding the children
 * whenever bounds, step, reverse or alignment change. Value and formatting properties go straight
 * to the text box, while sizes, colours and bounds are also kept in fields here. The first layout
 * pass fixes the button width and gives the text box the rest.
 */
package com.evdevex.numericupdown;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Locale;

public class SfNumericUpDown extends LinearLayout {


    /**
     * Package-private, and the box receives this control as a constructor argument, so the two are
     * linked both ways.
     */
    NumericTextBox numericTextBox;
    private Button incrementButton;
    private Button decrementButton;
    private double minimum = 0.0;
    private double maximum = 100.0;
    /**
     * Holds only the initial value given to the text box and the last value passed to setValue;
     * getValue reads the box instead.
     */
    private Object value = 0;
    /**
     * Starting sizes compared with the real size in the first onLayout; the children get new
     * layout params only if the actual size differs.
     */
    private int height = 60;
    private int width = 200;
    private boolean autoReverse = false;
    private double stepValue = 1.0;
    private SpinButtonAlignment spinButtonAlignment = SpinButtonAlignment.Right;
    /**
     * Set on the first onLayout so the sizing there runs once, even if the view is later resized.
     */
    private boolean isSized;
    /**
     * Public, so callers can assign it directly as well as through setValueChangedListener.
     */
    public ValueChangedListener ValueChangedListener;
    Context context;

    private int fontSize = 16;
    private int buttonFontSize = 18;
    private int buttonWidth = 1;
    private int textColor = Color.BLACK;
    private Typeface typeface = null;
    private int style = Typeface.NORMAL;
    private int textAlignment = TEXT_ALIGNMENT_TEXT_START;
    private double autoReverseValue;
    private int gravity = Gravity.BOTTOM;


    public interface ValueChangedListener {
        void ValueChanged(Object sender, Object value);
    }

    public SfNumericUpDown(Context context) {
        super(context);
        // Converts the pixel dimension to sp for the later setTextSize calls; for example 32 px at
        // scaledDensity 2 gives 16. metrics is already set here because field initializers run
        // right after super(context), before the rest of this body.
        fontSize = Math.round(context.getResources().getDimension(R.dimen.font_size) / metrics.scaledDensity);
        buttonFontSize = Math.round(context.getResources().getDimension(R.dimen.button_font_size) / metrics.scaledDensity);
        InitializeControlSettings();
        setTouchListeners();
    }

    DisplayMetrics metrics = getResources().getDisplayMetrics();

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!isSized){
            isSized = true;
            // 45 dp in pixels, or 50 dp on screens of density 3 and above; density 2 gives 90 px,
            // density 3 gives 150 px.
            buttonWidth = (int) (45 * metrics.density);
            if (metrics.density >= 3)
                buttonWidth = (int) (50 * metrics.density);
            if (height != getHeight() || width != getWidth()) {
                height = getHeight();
                width = getWidth();
                // The box takes the control's width minus both buttons: a 600 px control at
                // density 2 gets 600 - 2 * 90 = 420 px.
                numericTextBox.setLayoutParams(new LayoutParams(width - (2 * buttonWidth),
                        LayoutParams.WRAP_CONTENT));
                incrementButton.setLayoutParams(new LayoutParams(buttonWidth,
                        LayoutParams.WRAP_CONTENT));
                decrementButton.setLayoutParams(new LayoutParams(buttonWidth,
                        LayoutParams.WRAP_CONTENT));
            }
            numericTextBox.setFocusableInTouchMode(true);
        }
    }

    public double getMinimum() {
        return minimum;
    }

    public void setMinimum(double minimum) {
        this.minimum = minimum;
        // Passes the current value back through setValue so the text box receives it again under
        // the new bound, then rebuilds the children.
        setValue(getValue());
        refresh();
    }

    public double getMaximum() {
        return maximum;
    }

    public void setMaximum(double maximum) {
        this.maximum = maximum;
        setValue(getValue());
        refresh();
    }

    public Object getValue() {
        // Reads the box rather than the value field, so it reports whatever the box holds, which
        // may differ from the last value given to setValue.
        return numericTextBox.getValue();
    }

    public void setValue(Object value) {
        this.value = value;
        numericTextBox.setValue(value);
    }

    public int getTextAlignment() {
        return textAlignment;
    }

    public void setTextAlignment(int textAlign) {
        textAlignment = textAlign;
        numericTextBox.setTextAlignment(textAlignment);
    }

    public boolean isAutoReverse() {
        return autoReverse;
    }

    public void setAutoReverse(boolean autoReverse) {
        this.autoReverse = autoReverse;
        refresh();
    }

    public SpinButtonAlignment getSpinButtonAlignment() {
        return spinButtonAlignment;
    }

    public void setSpinButtonAlignment(SpinButtonAlignment spinButtonAlignment) {
        this.spinButtonAlignment = spinButtonAlignment;
        refresh();
    }

    public double getStepValue() {
        return stepValue;
    }

    public void setStepValue(double stepValue) {
        // A step larger than the maximum is replaced by 0: with maximum 100, a step of 150 leaves
        // stepValue at 0. Both branches rebuild the children.
        if (stepValue <= maximum) {
            this.stepValue = stepValue;
            refresh();
        } else {
            this.stepValue = 0;
            refresh();
        }
    }

    public String getWatermark() {
        return numericTextBox.getWatermark();
    }

    public void setWatermark(String watermark) {
        numericTextBox.setWatermark(watermark);
    }

    public String getFormatString() {
        return numericTextBox.getFormatString();
    }

    public void setFormatString(String formatString) {
        numericTextBox.setFormatString(formatString);
    }

    public Locale getCultureInfo() {
        return numericTextBox.getCultureInfo();
    }

    public void setCultureInfo(Locale cultureInfo) {
        numericTextBox.setCultureInfo(cultureInfo);
    }

    public int getMaximumDecimalDigits() {
        return numericTextBox.getMaximumDecimalDigits();
    }

    public void setMaximumDecimalDigits(int maximumDecimalDigits) {
        // setFocusable(false) also clears focusable-in-touch-mode, so the box ends up not
        // focusable until a touch on it turns touch-mode focus back on through the listener in
        // setTouchListeners.
        numericTextBox.setFocusableInTouchMode(true);
        numericTextBox.setMaximumDecimalDigits(maximumDecimalDigits);
        numericTextBox.setFocusable(false);

    }

    public PercentDisplayMode getPercentDisplayMode() {
        return numericTextBox.getPercentDisplayMode();
    }

    public void setPercentDisplayMode(PercentDisplayMode percentDisplayMode) {
        // Same focus sequence as setMaximumDecimalDigits, leaving the box unfocusable until
        // touched.
        numericTextBox.setFocusableInTouchMode(true);
        numericTextBox.setPercentDisplayMode(percentDisplayMode);
        numericTextBox.setFocusable(false);

    }

    public ParsingMode getParsingMode() {
        return numericTextBox.getParsingMode();
    }

    public void setParsingMode(ParsingMode parsingMode) {
        // Same focus sequence as setMaximumDecimalDigits.
        numericTextBox.setFocusableInTouchMode(true);
        numericTextBox.setParsingMode(parsingMode);
        numericTextBox.setFocusable(false);
    }

    public boolean isAllowNull() {
        return numericTextBox.isAllowNull();
    }

    public void setAllowNull(boolean allowNull) {
        // Same focus sequence as setMaximumDecimalDigits.
        numericTextBox.setFocusableInTouchMode(true);
        numericTextBox.setAllowNull(allowNull);
        numericTextBox.setFocusable(false);
    }

    public ValueChangeMode getValueChangeMode() {
        return numericTextBox.getValueChangeMode();
    }

    public void setValueChangeMode(ValueChangeMode valueChangeMode) {
        numericTextBox.setValueChangeMode(valueChangeMode);
    }

    public void setValueChangedListener(ValueChangedListener listener) {
        this.ValueChangedListener = listener;
    }

    protected void ValuesChanged(Object sender, Object value) {
        // Does nothing when no listener has been set.
        if (ValueChangedListener != null)
            ValueChangedListener.ValueChanged(sender, value);
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        numericTextBox.setTextSize(fontSize);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        numericTextBox.setTextColor(textColor);
    }

    public int getFontAttribute() {
        return style;
    }

    public void setFontAttribute(int style) {
        this.style = style;
        // typeface stays null, so the style is applied to the default font family.
        numericTextBox.setTypeface(typeface,style);
    }

    public int getTextGravity() {
        return gravity;
    }

    public void setTextGravity(int gravity) {
        this.gravity = gravity;
        numericTextBox.setGravity(gravity);
    }
    private void refresh()
    {
        // Every child must be removed first, because addView throws for a child that still has a
        // parent and the same three instances are re-added.
        removeAllViews();
        InitializeAppSettings();
    }

    private void InitializeControlSettings() {
        // The box must exist before any setter runs, since most of them go straight to it.
        numericTextBox = new NumericTextBox(getContext(), this);
        incrementButton = new Button(getContext());
        decrementButton = new Button(getContext());
        incrementButton.setBackgroundColor(Color.TRANSPARENT);
        decrementButton.setBackgroundColor(Color.TRANSPARENT);
        incrementButton.setText("+");
        incrementButton.setTypeface(null, Typeface.NORMAL);
        decrementButton.setText("-");
        decrementButton.setTypeface(null, Typeface.NORMAL);
        incrementButton.setBackgroundResource(R.drawable.updownbuttons);
        decrementButton.setBackgroundResource(R.drawable.updownbuttons);
        setOrientation(HORIZONTAL);
        numericTextBox.setValue(value);
        numericTextBox.setTextSize(fontSize);
        numericTextBox.setTextAlignment(textAlignment);
        numericTextBox.setTypeface(typeface, style);
        numericTextBox.setTextColor(textColor);
        numericTextBox.setGravity(gravity);
        // Runs last so the children are styled before they are added.
        InitializeAppSettings();
    }

    private void InitializeAppSettings() {
        minimum = getMinimum();
        maximum = getMaximum();
        stepValue = getStepValue();
        autoReverse = isAutoReverse();
        fontSize = getFontSize();
        textColor = getTextColor();
        textAlignment = getTextAlignment();
        gravity = getTextGravity();
        // Uses the size from the constructor's resource conversion; the buttons are reused across
        // refreshes, so they keep it.
        incrementButton.setTextSize(buttonFontSize);
        decrementButton.setTextSize(buttonFontSize);
        // Each setOnTouchListener call replaces the earlier listener, so repeated refreshes do not
        // stack handlers.
        setTouchListeners();
        addChildrenInAlignmentOrder();
    }


    private void setTouchListeners() {
        numericTextBox.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                numericTextBox.setFocusableInTouchMode(true);
                // Returning false lets the box's own touch handling still run after keyboard and
                // focus are switched on.
                numericTextBox.setKeyPadVisible(true);
                return false;
            }
        });
        // Each button's touches go to a RepeatListener wrapping a click action that makes one
        // increment or decrement call on the box.
        incrementButton.setOnTouchListener(new RepeatListener(400, 100, new OnClickListener() {
            @Override
            public void onClick(View v) {
                numericTextBox.increment();
            }
        }));
        decrementButton.setOnTouchListener(new RepeatListener(400, 100, new OnClickListener() {
            @Override
            public void onClick(View v) {
                numericTextBox.decrement();
            }
        }));
    }

    private void addChildrenInAlignmentOrder() {
        // Both puts the buttons on either side of the box; Right places decrement then increment
        // after it; Left places them before it. A null alignment adds no children.
        if (getSpinButtonAlignment() == SpinButtonAlignment.Both) {
            this.addView(decrementButton);
            this.addView(numericTextBox);
            this.addView(incrementButton);
        }
        if (getSpinButtonAlignment() == SpinButtonAlignment.Right) {
            this.addView(numericTextBox);
            this.addView(decrementButton);
            this.addView(incrementButton);
        }
        if (getSpinButtonAlignment() == SpinButtonAlignment.Left) {
            this.addView(decrementButton);
            this.addView(incrementButton);
            this.addView(numericTextBox);
        }
    }

}
