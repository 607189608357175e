/*
 * Draws a one-dimensional barcode on an Android Canvas by turning text into runs of bars and
 * spaces. getTextToEncode checks the text against a regular expression and may append check
 * digits. onDraw then wraps the result in start and stop symbols and looks up each character's
 * width pattern in barcodeSymbols. It lays each pattern out twice: once to measure the total
 * length, and once, centred on mBarCode's margins, to paint a light background and the dark bars.
 * onDraw stores corner and end coordinates in fields that drawBarcodeText reads, and it calls
 * drawBarcodeText only after those are set. Check digits and extended text come from the
 * overridable CalculateCheckDigit and getExtendedText.
 */
package com.evdevex.barcode;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.evdevex.barcode.enums.BarcodeOrientation;
import com.evdevex.barcode.enums.BarcodeTextLocation;
import com.evdevex.barcode.enums.BarcodeTextPosition;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Pattern;

public class UnidimensionalBarcode extends BarcodeBase {
    public UnidimensionalBarcode() {
        // A '\0' start or stop symbol means none; onDraw wraps the text only when both are set to
        // other characters.
        startSymbol = '\0';
        stopSymbol = '\0';
        intercharacterGap = 1f;
        TextGapHeight = 5f;
        textAlignment = BarcodeTextPosition.Center;
        textDisplayLocation = BarcodeTextLocation.Bottom;
        encodeStartStopSymbols = true;
        mEnableCheckDigit = false;
        QuietZone = new BarcodeQuietZones();
        // onDraw draws nothing for a character until a BarcodeSymbolTable with that Symbol is
        // added here.
        barcodeSymbols = new Hashtable<Character, BarcodeSymbolTable>();
        mValidatorExpression = "";
    }

    /**
     * Running end coordinate during layout in onDraw. After the measuring pass it holds the code's
     * total length from 0; after drawing it holds the end of the last bar or space, which onDraw
     * returns and copies to barcodeWidth.
     */
    float barWidth;

    float getBarWidth() {
        return barWidth;
    }

    Paint barColor;

    @Override
    Paint getBarColor() {
        return barColor;
    }

    @Override
    void setBarColor(Paint barColor) {
        this.barColor = barColor;
    }

    Paint backColor;

    @Override
    Paint getBackColor() {
        return backColor;
    }

    @Override
    void setBackColor(Paint backColor) {
        this.backColor = backColor;
    }

    BarcodeTextLocation textDisplayLocation;

    BarcodeTextLocation getTextDisplayLocation() {
        return textDisplayLocation;
    }

    void setTextDisplayLocation(
        BarcodeTextLocation textDisplayLocation) {
        this.textDisplayLocation = textDisplayLocation;
    }

    double FontSize = 12;

    double getFontSize() {
        return FontSize;
    }

    void setFontSize(double fontSize) {
        FontSize = fontSize;
    }

    boolean showCheckDigit;

    boolean isShowCheckDigit() {
        return showCheckDigit;
    }

    void setShowCheckDigit(boolean showCheckDigit) {
        this.showCheckDigit = showCheckDigit;
    }

    boolean displayText;

    boolean mEnableCheckDigit;

    boolean isEnableCheckDigit() {
        return mEnableCheckDigit;
    }

    void setEnableCheckDigit(boolean enableCheckDigit) {
        this.mEnableCheckDigit = enableCheckDigit;
    }

    float TextGapHeight;

    float getBarcodeToTextGapHeight() {
        return TextGapHeight;
    }

    /**
     * Zero is accepted; only negative values are rejected, and the stored value is left unchanged
     * when they are.
     */
    void setBarcodeToTextGapHeight(float barcodeToTextGapHeight) throws BarcodeException {
        if (barcodeToTextGapHeight < 0) {
            throw new BarcodeException("Text to barcode gap cannot be negative.");
        }
        TextGapHeight = barcodeToTextGapHeight;
    }

    BarcodeTextPosition textAlignment;

    BarcodeTextPosition getTextAlignment() {
        return textAlignment;
    }

    void setTextAlignment(BarcodeTextPosition textAlignment) {
        this.textAlignment = textAlignment;
    }

    float barcodeWidth;

    float getBarcodeWidth() {
        return barcodeWidth;
    }

    boolean encodeStartStopSymbols;

    boolean isEncodeStartStopSymbols() {
        return encodeStartStopSymbols;
    }

    void setEncodeStartStopSymbols(boolean encodeStartStopSymbols) {
        this.encodeStartStopSymbols = encodeStartStopSymbols;
    }

    /**
     * onDraw casts every value to BarcodeSymbolTable, so each entry must be one. Lookup matches on
     * each table's Symbol field by scanning the values, not by key.
     */
    Dictionary barcodeSymbols;

    Dictionary getBarcodeSymbols() {
        return barcodeSymbols;
    }

    void setBarcodeSymbols(Dictionary barcodeSymbols) {
        this.barcodeSymbols = barcodeSymbols;
    }

    char startSymbol;

    char getStartSymbol() {
        return startSymbol;
    }

    void setStartSymbol(char startSymbol) {
        this.startSymbol = startSymbol;
    }

    char stopSymbol;

    char getStopSymbol() {
        return stopSymbol;
    }

    void setStopSymbol(char stopSymbol) {
        this.stopSymbol = stopSymbol;
    }

    String mValidatorExpression;

    String getValidatorExpression() {
        return mValidatorExpression;
    }

    void setValidatorExpression(String validatorExpression) {
        this.mValidatorExpression = validatorExpression;
    }

    float intercharacterGap;

    float getIntercharacterGap() {
        return intercharacterGap;
    }

    void setIntercharacterGap(float intercharacterGap) {
        this.intercharacterGap = intercharacterGap;
    }

    Path path;

    Path getPath() {
        return path;
    }

    void setPath(Path path) {
        this.path = path;
    }


    protected boolean check = false;
    protected boolean isCheckDigitAdded;
    String mTextElement;
    public Pattern mCodeValidator;
    SfBarcode mBarCode;
    float mBarcodeX;
    float mBarcodeY;
    RectF rectF;
    /**
     * Top-left corner of the light background rectangle, set by onDraw. drawBarcodeText uses it as
     * the start edge for Left-aligned text and as the reference across the code.
     */
    float mXTop;
    float mYTop;
    /**
     * End coordinate of the last dark bar along the code's length; horizontal bottom text in the
     * Right position ends here.
     */
    float mXBottom;
    /**
     * Far end of the code along its length (left plus length when horizontal, top plus length when
     * vertical), used for Right-aligned text.
     */
    float mXPoint;
    /**
     * Set only by the vertical layout: the midpoint of the code's length, which centres vertical
     * text.
     */
    float mYPoint;

    /* Returns the text to encode, with the check digits appended when they are enabled */
    protected String getTextToEncode() throws BarcodeException {

        // Validation below runs on the Text field. Once check digits have been appended to Text,
        // the expression must accept them as well.
        mTextElement = getText();
        if (!mValidate(Text)) {
            throw new BarcodeException("Barcode text contains characters that are not accepted by this barcode specification.");
        } else {
            // The hook runs only when check digits are off; its effect shows through ExtendedText
            // on the next line.
            if (!mEnableCheckDigit)
                getExtendedText();

            // ExtendedText is used when it is not empty, otherwise Text; in both cases surrounding
            // whitespace is trimmed before encoding.
            String stringTextToEncode = ExtendedText.equals("") ? Text.trim() : ExtendedText.trim();
            // isCheckDigitAdded is set below only when showCheckDigit is on: Text itself then gains
            // the digits, so later calls pick them up from Text. With the digits hidden, every call
            // adds them again.
            if (!isCheckDigitAdded && mEnableCheckDigit) {
                // A null or empty result skips every append below.
                Character[] checkDigitschars = CalculateCheckDigit();
                if (checkDigitschars != null) {
                    if (checkDigitschars.length != 0) {
                        if (mEnableCheckDigit) {
                            // A trailing '\0' means no check digit was produced, and the text is
                            // left unchanged.
                            if (checkDigitschars[checkDigitschars.length - 1] != '\0' && !isCheckDigitAdded) {
                                for (char digits : checkDigitschars) {
                                    stringTextToEncode += digits;
                                }

                            }
                        }
                        if (showCheckDigit) {
                            if (checkDigitschars[checkDigitschars.length - 1] != '\0' && !isCheckDigitAdded) {

                                if ((stringTextToEncode.length() - 1) != (checkDigitschars[checkDigitschars.length - 1])) {
                                    for (char digits : checkDigitschars) {
                                        stringTextToEncode += digits;
                                    }
                                }
                                // Anything appended above is discarded: the string is rebuilt from
                                // the untrimmed Text or ExtendedText plus one copy of the digits.
                                // For example, Text "123" with digit '4' gives "1234".
                                isCheckDigitAdded = true;
                                if (ExtendedText.equals("")) {
                                    stringTextToEncode = Text;
                                    for (char digits : checkDigitschars)
                                        stringTextToEncode += digits;
                                } else {
                                    stringTextToEncode = ExtendedText;
                                    for (char digits : checkDigitschars)
                                        stringTextToEncode += digits;
                                }
                            }
                        }
                        // drawBarcodeText prints Text, so appending here makes the digits visible.
                        // On the next call Text is "1234", the flag is true, and "1234" is
                        // returned without appending again.
                        if (showCheckDigit) {
                            for (char digits : checkDigitschars) {
                                Text += digits;
                            }
                        }
                        // With showCheckDigit off, the flag stays false and Text stays "123", so
                        // each call builds "1234" afresh.
                        isCheckDigitAdded = showCheckDigit;
                    }
                }
            }
            return stringTextToEncode;
        }
    }

    /**
     * Returning null or an empty array, as here, leaves the text unchanged. getTextToEncode
     * appends the returned characters only when the last one is not '\0'.
     */
    protected Character[] CalculateCheckDigit() throws BarcodeException {

        return null;
    }

    /* Validates the given string and returns true if valid or false if not valid */
    @Override
    protected boolean mValidate(String TextElement) {
        // The pattern is recompiled on every call, so a new expression set through
        // setValidatorExpression takes effect at once. matches() requires the whole text, not just
        // part of it, to fit.
        mCodeValidator = Pattern.compile(mValidatorExpression);
        return mCodeValidator.matcher(TextElement).matches();
    }

    /**
     * Called by getTextToEncode only when check digits are off. ExtendedText then replaces Text
     * for encoding when it is not empty.
     */
    protected void getExtendedText() {

    }

    /* Draws the bars and the text of the barcode; returns the end coordinate of the last bar */
    public float onDraw(Canvas mCanvas) throws BarcodeException {
        // Validation and check-digit errors propagate as BarcodeException before anything is
        // drawn.
        String textToEncode = getTextToEncode();
        float left = 0, top = 0;


        if (textToEncode == null || textToEncode.length() == 0) {
            throw new BarcodeException("Barcode text contains characters that are not accepted by this barcode specification.");
        }

        // Both symbols must be set; one alone is ignored. They are encoded as bars but never
        // printed, since the drawn text is Text.
        if (encodeStartStopSymbols && startSymbol != '\0' && stopSymbol != '\0') {
            textToEncode = startSymbol + textToEncode + stopSymbol;
        }

        // The vertical layout runs along the y axis with top as the running coordinate and bars
        // BarHeight wide in x. Otherwise it follows the same measure-then-draw steps as the
        // horizontal branch.
        if (mBarCode.Orientation == BarcodeOrientation.Vertical) {
            // The first pass only measures: paths are built but not drawn, and barWidth ends at
            // the code's total length starting from 0.
            for (char symbolChar : textToEncode.toCharArray()) {
                // Each character scans all tables for a matching Symbol and stops at the first
                // match. A character with no table adds no length and draws nothing.
                Enumeration symbolTables = barcodeSymbols.elements();
                while (symbolTables.hasMoreElements()) {
                    BarcodeSymbolTable sym = (BarcodeSymbolTable) symbolTables.nextElement();
                    if (sym.Symbol == symbolChar) {
                        byte[] bars = sym.Bars;
                        for (int i = 0; i < bars.length; i++) {
                            // barWidth is this element's far edge, so the rectangle's height,
                            // barWidth minus top, equals NarrowBarWidth * bars[i].
                            barWidth = top + (NarrowBarWidth * bars[i]);
                            rectF = new RectF(left, top, top + BarHeight, barWidth);

                            // Even indices are dark bars and odd ones are spaces. Both advance the
                            // position, but only bars update Width.
                            if ((i % 2) == 0) {
                                Path path = new Path();
                                path.addRect(rectF, Path.Direction.CW);
                                top += rectF.height();
                                Width = barWidth;
                            } else {
                                top += rectF.height();
                            }
                        }
                        // An odd count means the pattern ends on a bar, so intercharacterGap
                        // separates it from the next symbol. An even-length pattern already ends
                        // on a space.
                        if (bars.length % 2 != 0) {
                            top += intercharacterGap;
                        }
                        break;
                    }
                }
            }

            // Centres the code on mBarCode's margins: across by half of BarHeight, and along by
            // half the measured length in barWidth.
            left = (float) (mBarCode.mLeftMargin - (BarHeight / 2));
            top = (float) (mBarCode.mTopMargin - (barWidth / 2));

            Paint rectColor = new Paint();
            rectColor.setColor(mBarCode.LightBarBrush);
            mXTop = left;
            mYTop = top;
            // The light background is painted before the bars so that the dark bars land on top of
            // it.
            mCanvas.drawRect(left, top, left + BarHeight, top + barWidth, rectColor);
            mXPoint = top + barWidth;
            mYPoint = (top + barWidth / 2);
            left = (float) (mBarCode.mLeftMargin - (BarHeight / 2));
            top = (float) (mBarCode.mTopMargin - (barWidth / 2));
            // The second pass restarts at the centred origin and repeats the same arithmetic, this
            // time drawing each bar.
            for (char symbolChar : textToEncode.toCharArray()) {
                Paint paintBarColor = new Paint();
                paintBarColor.setAntiAlias(true);
                Enumeration symbolTables = barcodeSymbols.elements();
                paintBarColor.setColor(mBarCode.DarkBarBrush);
                while (symbolTables.hasMoreElements()) {
                    BarcodeSymbolTable sym = (BarcodeSymbolTable) symbolTables.nextElement();
                    if (sym.Symbol == symbolChar) {
                        byte[] bars = sym.Bars;
                        for (int i = 0; i < bars.length; i++) {
                            barWidth = top + (NarrowBarWidth * bars[i]);
                            rectF = new RectF(left, top, left + BarHeight, barWidth);

                            if ((i % 2) == 0) {
                                Path path = new Path();
                                path.addRect(rectF, Path.Direction.CW);
                                mCanvas.drawPath(path, paintBarColor);
                                top += rectF.height();
                                Width = barWidth;
                            } else {
                                top += rectF.height();
                            }
                        }
                        if (bars.length % 2 != 0) {
                            top += intercharacterGap;
                        }
                        break;
                    }
                }
            }
            // Width now holds the end of the last dark bar, which may fall short of barWidth when
            // a symbol ends on a space.
            mXBottom = Width;
            // Only BarHeight is passed here, because drawBarcodeText adds mXTop itself for
            // vertical text.
            drawBarcodeText(BarHeight, barWidth, mCanvas);
            barcodeWidth = barWidth;
            return barWidth;
        } else {
            // Worked example of the measuring pass: with NarrowBarWidth 2 and bars {1, 3, 2}, the
            // bar spans 0–2, the space 2–8 and the bar 8–12. barWidth is 12, and a gap of 1 starts
            // the next symbol at 13.
            for (char symbolChar : textToEncode.toCharArray()) {
                Enumeration symbolTables = barcodeSymbols.elements();
                while (symbolTables.hasMoreElements()) {
                    BarcodeSymbolTable sym = (BarcodeSymbolTable) symbolTables.nextElement();
                    if (sym.Symbol == symbolChar) {
                        byte[] bars = sym.Bars;
                        for (int i = 0; i < bars.length; i++) {
                            barWidth = left + (NarrowBarWidth * bars[i]);
                            rectF = new RectF(left, top, barWidth, BarHeight);

                            if ((i % 2) == 0) {
                                Path path = new Path();
                                path.addRect(rectF, Path.Direction.CW);
                                left += rectF.width();
                                Width = barWidth;
                            } else {
                                left += rectF.width();
                            }
                        }
                        if (bars.length % 2 != 0) {
                            left += intercharacterGap;
                        }
                        break;
                    }
                }
            }
            // With a measured length of 12 and mLeftMargin 100, drawing starts at x = 94, so the
            // code is centred on the margin.
            left = (float) (mBarCode.mLeftMargin - (barWidth / 2));
            top = (float) (mBarCode.mTopMargin - (BarHeight / 2));
            Paint rectColor = new Paint();
            rectColor.setAntiAlias(true);
            rectColor.setColor(mBarCode.LightBarBrush);
            mXTop = left;
            mYTop = top;
            mCanvas.drawRect(left, top, left + barWidth, top + BarHeight, rectColor);
            // mXPoint is the far edge of the measured length, used for right-aligned top text.
            mXPoint = left + barWidth;
            left = (float) (mBarCode.mLeftMargin - (barWidth / 2));
            top = (float) (mBarCode.mTopMargin - (BarHeight / 2));
            for (char symbolChar : textToEncode.toCharArray()) {
                Paint paintBarColor = new Paint();
                paintBarColor.setAntiAlias(true);
                Enumeration symbolTables = barcodeSymbols.elements();
                paintBarColor.setColor(mBarCode.DarkBarBrush);
                while (symbolTables.hasMoreElements()) {
                    BarcodeSymbolTable sym = (BarcodeSymbolTable) symbolTables.nextElement();
                    if (sym.Symbol == symbolChar) {
                        byte[] bars = sym.Bars;
                        for (int i = 0; i < bars.length; i++) {
                            barWidth = left + (NarrowBarWidth * bars[i]);
                            rectF = new RectF(left, top, barWidth, top + BarHeight);

                            if ((i % 2) == 0) {
                                Path path = new Path();
                                path.addRect(rectF, Path.Direction.CW);
                                mCanvas.drawPath(path, paintBarColor);
                                left += rectF.width();
                                Width = barWidth;
                            } else {
                                left += rectF.width();
                            }
                        }
                        if (bars.length % 2 != 0) {
                            left += intercharacterGap;
                        }
                        break;
                    }
                }
            }
            mXBottom = Width;
            // Passes the bars' bottom edge so that bottom text is placed below them.
            drawBarcodeText(top + BarHeight, barWidth, mCanvas);
            barcodeWidth = barWidth;
            return barWidth;
        }
    }

    /*To draw the text to the Barcode Bounds*/
    void drawBarcodeText(float barcodeHeight, float barWidth, Canvas barcodeCanvas) {
        float centerTextStart, rightTextStart;
        float widthText;
        if (mBarCode.Orientation == BarcodeOrientation.Vertical) {
            String mTextToDraw = Text;
            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setColor(mBarCode.getTextColor());
            textPaint.setTypeface(mBarCode.TextFont);
            textPaint.setTextSize((float) mBarCode.getTextSize());
            float textHeight = textPaint.getTextSize();
            widthText = textPaint.measureText(mTextToDraw);
            // centerTextStart centres the text on the midpoint of the code's length. rightTextStart makes the
            // text end at the code's far end.
            centerTextStart = mYPoint - widthText / 2;
            rightTextStart = mXPoint - widthText;
            if (mBarCode.ShowText) {
                // Top puts the baseline at mXTop + BarHeight + gap, beyond the bars' far side in
                // x. Bottom puts it before mXTop by the text size plus the gap.
                if (mBarCode.TextLocation == BarcodeTextLocation.Top) {
                    switch (mBarCode.TextPosition) {
                        case Left:
                            // Rotating 90 degrees about the anchor and then drawing at that point
                            // makes the text run along the code's length. The canvas keeps this
                            // rotation after the method returns.
                            barcodeCanvas.rotate(90f, mXTop + barcodeHeight + mBarCode.TextGapHeight, mYTop);
                            barcodeCanvas.drawText(mTextToDraw, mXTop + barcodeHeight + mBarCode.TextGapHeight, mYTop, textPaint);
                            break;
                        case Center:
                            barcodeCanvas.rotate(90f, mXTop + barcodeHeight + mBarCode.TextGapHeight, centerTextStart);
                            barcodeCanvas.drawText(mTextToDraw, mXTop + barcodeHeight + mBarCode.TextGapHeight, centerTextStart, textPaint);
                            break;
                        case Right:
                            barcodeCanvas.rotate(90f, mXTop + barcodeHeight + mBarCode.TextGapHeight, rightTextStart);
                            barcodeCanvas.drawText(mTextToDraw, mXTop + barcodeHeight + mBarCode.TextGapHeight, rightTextStart, textPaint);
                            break;
                    }
                } else {
                    switch (mBarCode.TextPosition) {
                        case Left:

                            barcodeCanvas.rotate(90f, mXTop - textHeight - mBarCode.TextGapHeight, mYTop);
                            barcodeCanvas.drawText(mTextToDraw, mXTop - textHeight - mBarCode.TextGapHeight, mYTop, textPaint);
                            break;
                        case Center:
                            barcodeCanvas.rotate(90f, mXTop - textHeight - mBarCode.TextGapHeight, centerTextStart);
                            barcodeCanvas.drawText(mTextToDraw, mXTop - textHeight - mBarCode.TextGapHeight, centerTextStart, textPaint);
                            break;
                        case Right:
                            barcodeCanvas.rotate(90f, mXTop - textHeight - mBarCode.TextGapHeight, rightTextStart);
                            barcodeCanvas.drawText(mTextToDraw, mXTop - textHeight - mBarCode.TextGapHeight, rightTextStart, textPaint);
                            break;
                    }
                }
            }

        } else {
            String mTextToDraw = Text;
            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setColor(mBarCode.getTextColor());
            textPaint.setTypeface(mBarCode.TextFont);
            textPaint.setTextSize((float) mBarCode.getTextSize());
            float textHeight = textPaint.getTextSize();
            widthText = textPaint.measureText(mTextToDraw);
            // Centred on mLeftMargin, the point the bars are centred on. For example, text 40 wide
            // with mLeftMargin 100 starts at 80.
            centerTextStart = (float) (mBarCode.mLeftMargin - widthText / 2);
            // Ends the text at mXPoint, the far edge of the measured code.
            rightTextStart = mXPoint - widthText;

            if (mBarCode.ShowText) {
                if (mBarCode.TextLocation == BarcodeTextLocation.Top) {
                    switch (mBarCode.TextPosition) {
                        case Left:
                            // The baseline sits TextGapHeight above the background's top edge.
                            barcodeCanvas.drawText(mTextToDraw, mXTop, mYTop - mBarCode.TextGapHeight, textPaint);
                            break;
                        case Center:
                            barcodeCanvas.drawText(mTextToDraw, centerTextStart, mYTop - mBarCode.TextGapHeight, textPaint);
                            break;
                        case Right:
                            barcodeCanvas.drawText(mTextToDraw, rightTextStart, mYTop - mBarCode.TextGapHeight, textPaint);
                            break;
                    }
                } else {
                    switch (mBarCode.TextPosition) {
                        case Left:
                            // barcodeHeight is the bars' bottom edge here; adding the text size
                            // puts the baseline about one line below the gap.
                            barcodeCanvas.drawText(mTextToDraw, mXTop, barcodeHeight + textHeight + mBarCode.TextGapHeight, textPaint);
                            break;
                        case Center:
                            barcodeCanvas.drawText(mTextToDraw, centerTextStart, barcodeHeight + textHeight + mBarCode.TextGapHeight, textPaint);
                            break;
                        case Right:
                            // Bottom right alignment ends at the last dark bar (mXBottom), unlike
                            // top text, which ends at mXPoint.
                            barcodeCanvas.drawText(mTextToDraw, mXBottom - widthText, barcodeHeight + textHeight + mBarCode.TextGapHeight, textPaint);
                            break;
                    }

                }
            }
        }
    }
}
