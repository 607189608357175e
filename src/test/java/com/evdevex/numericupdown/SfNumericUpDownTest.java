/*
 * Robolectric tests for SfNumericUpDown, a text box with + and - buttons, driven through touch
 * events and focus changes. setUp lays it out above a second EditText, stores its EditText child
 * as box and keeps the main looper so press-and-hold repeat can run in virtual time. Helpers find
 * buttons by label, press them, type and leave the box, and write the child order as a string. The
 * tests check stepping, bounds, wrapping, repeat timing, when typed text is committed, locale
 * formatting and parsing, listener calls and button layout.
 */
package com.evdevex.numericupdown;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SfNumericUpDownTest {
    private Activity activity;
    private SfNumericUpDown upDown;
    private EditText box;
    private EditText other;
    private ShadowLooper looper;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        upDown = new SfNumericUpDown(activity);
        other = new EditText(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(upDown, new LinearLayout.LayoutParams(600, 100));
        // The second field gives focus somewhere to go, which is how leaving the box is simulated.
        root.addView(other);
        activity.setContentView(root);
        looper = shadowOf(getMainLooper());
        // Runs the pending layout before the children are searched.
        looper.idle();
        // box ends up as the last EditText child.
        for (int i = 0; i < upDown.getChildCount(); i++)
            if (upDown.getChildAt(i) instanceof EditText) box = (EditText) upDown.getChildAt(i);
    }

    private void touch(View v, int action) {
        // One pointer at 5, 5 inside the view, stamped with the current uptime.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 5, 5, 0));
    }

    private Button button(String text) {
        for (int i = 0; i < upDown.getChildCount(); i++) {
            View v = upDown.getChildAt(i);
            if (v instanceof Button && ((Button) v).getText().toString().equals(text)) return (Button) v;
        }
        // An unknown label fails the test with that label.
        throw new AssertionError(text);
    }

    private void press(String text) {
        touch(button(text), MotionEvent.ACTION_DOWN);
        touch(button(text), MotionEvent.ACTION_UP);
    }

    /** Touches the box (focus, keypad), types, then moves the focus away. */
    private void type(String text) {
        touch(box, MotionEvent.ACTION_DOWN);
        touch(box, MotionEvent.ACTION_UP);
        assertTrue(box.hasFocus());
        // In the default mode setting text alone does not change the value; moving focus commits
        // it.
        box.setText(text);
        other.requestFocus();
    }

    private String text() {
        return box.getText().toString();
    }

    private String order() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < upDown.getChildCount(); i++) {
            View v = upDown.getChildAt(i);
            // Every child other than box is cast to Button, and box is written as #.
            s.append(v == box ? "#" : ((Button) v).getText());
        }
        return s.toString();
    }

    @Test
    public void buttonsStepStopAtBoundsWrapAndRepeat() {
        upDown.setMaximum(5);
        upDown.setStepValue(2);
        press("+");
        // Maximum 5, step 2: 0 to 2 to 4, then 4 + 2 = 6 is capped to 5.
        press("+");
        assertEquals(4.0, upDown.getValue());
        press("+");
        press("+");
        assertEquals(5.0, upDown.getValue());
        assertEquals("5", text());
        press("-");
        press("-");
        press("-");
        // From 5: 3, 1, then 0 at the minimum, where it stays.
        press("-");
        assertEquals(0.0, upDown.getValue());
        upDown.setAutoReverse(true);
        press("-");
        // With wrapping on, a step below 0 goes to the maximum 5, and a step above 5 goes back to
        // 0.
        assertEquals(5.0, upDown.getValue());
        press("+");
        assertEquals(0.0, upDown.getValue());

        upDown.setStepValue(1);
        touch(button("+"), MotionEvent.ACTION_DOWN);
        assertEquals(1.0, upDown.getValue());
        // Holding steps once at once, then waits 400 ms before repeating.
        looper.idleFor(Duration.ofMillis(399));
        assertEquals(1.0, upDown.getValue());
        looper.idleFor(Duration.ofMillis(1));
        assertEquals(2.0, upDown.getValue());
        looper.idleFor(Duration.ofMillis(250));
        // Two more steps in the next 250 ms take it from 2 to 4.
        assertEquals(4.0, upDown.getValue());
        touch(button("+"), MotionEvent.ACTION_UP);
        // Releasing stops the repeat, so a further second adds nothing.
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(4.0, upDown.getValue());
    }

    @Test
    public void typingCommitsPerModeWithinBoundsAndNull() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        touch(box, MotionEvent.ACTION_DOWN);
        // Touching the box opens the soft keypad; committing closes it.
        assertTrue(shadowOf(imm).isSoftInputVisible());
        touch(box, MotionEvent.ACTION_UP);
        box.setText("42");
        assertEquals(0.0, upDown.getValue());
        other.requestFocus();
        assertEquals(42.0, upDown.getValue());
        assertFalse(shadowOf(imm).isSoftInputVisible());

        type("150");
        // 150 is capped at the default maximum of 100, and the text is rewritten.
        assertEquals(100.0, upDown.getValue());
        assertEquals("100", text());
        type("");
        // Empty text is refused while null is not allowed, so the last value and its text come
        // back.
        assertEquals(100.0, upDown.getValue());
        assertEquals("100", text());

        // a button keeps the focus in the box, and the step starts from the text typed
        upDown.setValue(0);
        touch(box, MotionEvent.ACTION_DOWN);
        touch(box, MotionEvent.ACTION_UP);
        box.setText("5");
        press("+");
        // The button steps from the typed 5, not from the stored 0, and focus stays in the box.
        assertEquals(6.0, upDown.getValue());
        assertEquals("6", text());
        box.setText("5");
        press("-");
        assertEquals(4.0, upDown.getValue());
        // leaving without typing does not round the value to the digits shown
        upDown.setValue(1.23456);
        assertTrue(box.hasFocus());
        other.requestFocus();
        // The value set is kept in full, not cut to the digits shown.
        assertEquals(1.23456, upDown.getValue());

        upDown.setValueChangeMode(ValueChangeMode.OnKeyFocus);
        box.setText("7");
        // In OnKeyFocus mode each text change commits at once.
        assertEquals(7.0, upDown.getValue());
        upDown.setWatermark("Enter");
        upDown.setAllowNull(true);
        type("");
        // With null allowed, empty text gives null and the hint shows the watermark.
        assertNull(upDown.getValue());
        assertEquals("", text());
        assertEquals("Enter", box.getHint().toString());
    }

    @Test
    public void formatsShowCultureDigitsAndPercentModes() {
        upDown.setMaximum(10000);
        upDown.setValue(1234.5678);
        upDown.setCultureInfo(Locale.US);
        // US grouping with two decimals: 1234.5678 becomes 1,234.57.
        assertEquals("1,234.57", text());
        upDown.setFormatString("c");
        assertEquals("$1,234.57", text());
        upDown.setCultureInfo(Locale.GERMANY);
        upDown.setMaximumDecimalDigits(1);
        // German order has a no-break space before the euro sign, and one decimal rounds .5678 to
        // .6.
        assertEquals("1.234,6\u00a0€", text());
        upDown.setFormatString("n");
        assertEquals("1.234,6", text());

        upDown.setCultureInfo(Locale.US);
        upDown.setFormatString("p");
        upDown.setValue(0.255);
        // In the default percent mode the value is a fraction: 0.255 shows as 25.5%.
        assertEquals("25.5%", text());
        upDown.setPercentDisplayMode(PercentDisplayMode.Value);
        upDown.setValue(25);
        // In Value mode the number is shown as it is: 25 shows as 25%.
        assertEquals("25%", text());
    }

    @Test
    public void listenerGetsEveryChangeAndAlignmentOrdersButtons() {
        List<Object> got = new ArrayList<>();
        upDown.setValueChangedListener((sender, value) -> {
            assertSame(upDown, sender);
            got.add(value);
        });
        press("+");
        type("5");
        upDown.setValue(9);
        upDown.setMaximum(3);
        press("+");
        // 1.0 from +, 5.0 typed, 9.0 set, 3.0 when the new maximum caps 9; the last + at the
        // maximum without wrapping changes nothing and adds no call.
        assertEquals(Arrays.asList(1.0, 5.0, 9.0, 3.0), got);

        // By default the box comes first, then -, then +.
        assertEquals("#-+", order());
        upDown.setSpinButtonAlignment(SpinButtonAlignment.Left);
        assertEquals("-+#", order());
        upDown.setSpinButtonAlignment(SpinButtonAlignment.Both);
        assertEquals("-#+", order());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void textSizesInSpOnADenseScreen() {
        // Density 3 turns sp into three pixels each.
        assertEquals(48, box.getTextSize(), 0.5);              // 16sp at density 3
        assertEquals(54, button("+").getTextSize(), 0.5);      // 18sp
    }

    @Test
    public void boundsAndWrappingRules() {
        upDown.setValue(-3);
        // Below the minimum of 0 becomes 0; null while null is not allowed also gives 0.
        assertEquals(0.0, upDown.getValue());
        upDown.setValue(null);
        assertEquals(0.0, upDown.getValue());
        upDown.setValue(50);
        upDown.setMaximum(10);
        assertEquals(10.0, upDown.getValue());
        assertEquals("10", text());

        // a step past an end goes to the other end, not to the end itself
        upDown.setAutoReverse(true);
        upDown.setStepValue(4);
        press("-");
        press("-");
        press("-");
        // Step 4 from 10: 6, 2, then 2 - 4 = -2 is past the minimum, so it goes to the maximum 10.
        assertEquals(10.0, upDown.getValue());
        upDown.setStepValue(0.1);
        press("+");
        assertEquals(0.0, upDown.getValue());
        press("+");
        press("+");
        press("+");
        // 10 + 0.1 wraps to 0, and three steps must give exactly 0.3, which plain double addition
        // of 0.1 would miss by about 4e-17.
        assertEquals(0.3, upDown.getValue());
    }

    @Test
    public void typedTextParsesInCultureAndMode() {
        upDown.setMaximum(10000);
        upDown.setCultureInfo(Locale.GERMANY);
        // German input uses . for grouping and , for decimals.
        type("1.234,5");
        assertEquals(1234.5, upDown.getValue());
        upDown.setParsingMode(ParsingMode.Decimal);
        upDown.setMinimum(-10);
        // Decimal mode returns a BigDecimal, and the minimum is lowered so -2.25 is not capped to
        // 0.
        type("-2,25");
        assertEquals(new BigDecimal("-2.25"), upDown.getValue());

        upDown.setFormatString("p");
        type("30 %");
        // compareTo ignores scale, which BigDecimal equals would not; typed 30 % is read as the
        // fraction 0.3 and shown with a no-break space.
        assertEquals(0, new BigDecimal("0.3").compareTo((BigDecimal) upDown.getValue()));
        assertEquals("30\u00a0%", text());
        upDown.setPercentDisplayMode(PercentDisplayMode.Value);
        type("30 %");
        // In Value mode the typed 30 % stays 30.
        assertEquals(0, new BigDecimal("30").compareTo((BigDecimal) upDown.getValue()));
    }
}
