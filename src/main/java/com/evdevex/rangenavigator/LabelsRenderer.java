/*
 * Builds and draws one row of date-time labels for a range navigator, either the finer minor row
 * or the coarser major row, as chosen by loadLayout. During measurement the chosen layout steps a
 * Calendar from the navigator's minimum to its maximum. At each candidate interval it tries label
 * formats from longest to shortest until the labels fit the measured width. It then turns each
 * label into a rectangle reaching to the next label and reports the tallest label as the view
 * height. The minor pass records its chosen interval in the static minorIntervalType map, and the
 * major row stays empty until that entry exists. Drawing uses the selected style for labels whose
 * rectangle overlaps the span between the two thumbs.
 */
package com.evdevex.rangenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evdevex.charts.R;
import com.evdevex.rangenavigator.enums.DateTimeIntervalType;
import com.evdevex.rangenavigator.enums.LabelAlignment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;

/// <summary>
/// Represents the label renderer for the grid interval labels of the range navigator.
/// </summary>
public class LabelsRenderer extends View {

    /// <summary>
    /// The rect used to get text bounds.
    /// </summary>
    private Rect mLabelBound = new Rect();
    /// <summary>
    /// The range navigator.
    /// </summary>
    SfDateTimeRangeNavigator mDateTimeRangeNavigator;
    /// <summary>
    /// The thumb renderer.
    /// </summary>
    ThumbRenderer mThumbRenderer;
    /// <summary>
    /// The grid lines renderer.
    /// </summary>
    GridLinesRenderer mGridLinesRenderer;
    /// <summary>
    /// Label type used for filtering the type of labels (Major, Minor) created.
    /// </summary>
    LabelsLayout labelsLayout;
    /**
     * Kept per range navigator, so its minor and major renderers share it and other navigators do
     * not, and set only by the minor pass in calculateMinorInterval. The major layout reads it to
     * choose a coarser interval, and skips rebuilding its labels while it is still null.
     */
    static final Map<SfDateTimeRangeNavigator, DateTimeIntervalType> minorIntervalType = new WeakHashMap<>();
    /**
     * Width in pixels from the last onMeasure. isOverFlow compares the total label width against
     * it, and insertLabelRect uses it as the right edge of the last label's rectangle, so it must
     * be set before either runs.
     */
    double mAvailableWidth;
    /**
     * Height in pixels from the last onMeasure. It is passed to the layout's measure only as the
     * second size compared for changes; the row height itself comes from the label text, not from
     * this value.
     */
    double mAvailableHeight;
    /**
     * Row height cached from the last rebuild: the tallest label text plus the plain top and
     * bottom margins. A measure call returns it unchanged while the incoming size matches preWidth
     * and preHeight, so repeated measures with the same size do no label work. It stays 0 until a
     * rebuild has run.
     */
    float maximumLabelHeight;
    /**
     * preWidth and preHeight hold the width and height the layout last rebuilt for. A layout
     * rebuilds only when the incoming size differs from them, and onLayout sets both back to 0, so
     * the first measure after each layout pass rebuilds again.
     */
    int preWidth;
    int preHeight;

    public LabelsRenderer(Context context) {
        super(context);
    }
    public LabelsRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public LabelsRenderer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The method defines the labels layout.
     *
     * @param majorLabelsEnabled - The bool, the major or minor labels.
     */
    void loadLayout(boolean majorLabelsEnabled) {
        // Each layout keeps a reference to this renderer and reads its navigator, thumb renderer
        // and size fields. This must run before the first measure or draw, because onMeasure and
        // onDraw call through labelsLayout with no null check. Calling it again replaces the
        // layout, and the labels built by the old one are dropped.
        if (majorLabelsEnabled)
            this.labelsLayout = new MajorLabelsLayout(this);
        else
            this.labelsLayout = new MinorLabelsLayout(this);
    }

    /**
     * The method used to measure labels Height.
     *
     * @param widthMeasureSpec - width as integer
     * @param heightMeasureSpec - height as integer
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only the sizes of the two specs are read and the mode is ignored, so an at-most or
        // unspecified spec is treated like an exact size.
        mAvailableWidth = MeasureSpec.getSize(widthMeasureSpec);
        mAvailableHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The view takes the full given width and whatever height the layout reports, which is 0
        // when that row is hidden. The layout receives plain pixel sizes here, not packed measure
        // specs, and it compares those sizes against preWidth and preHeight to decide whether to
        // rebuild.
        setMeasuredDimension((int) mAvailableWidth, (int) labelsLayout.measure((int) mAvailableWidth, (int) mAvailableHeight));
    }

    /**
     * The layout labels
     *
     * @param changed - check layout changed or not
     * @param l - left as integer
     * @param t - top as integer
     * @param r - right as integer
     * @param b - bottom as integer
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Clearing the remembered size forces the next measure to rebuild even when the size is
        // unchanged, so the rebuild reads the navigator's current minimum, maximum and intervals
        // rather than keeping labels built from earlier values.
        preHeight = 0;
        preWidth = 0;
    }

    /**
     * The method, render the major, minor labels
     *
     * @param canvas - canvas content
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing is delegated to the layout. It paints the labels and rectangles produced by the
        // last measure that rebuilt them; a draw without a prior rebuild paints nothing, because
        // both lists start empty.
        labelsLayout.onDraw(canvas);
    }

    /**
     * The method, draw the label background
     *
     * @param canvas - canvas content
     * @param rectF - RectF
     * @param labelBackGroundPaint - Paint
     * @param labelStrokePaint - Paint
     * @param labelStrokeWidth - double
     */
    private void drawLabelBackground(Canvas canvas, RectF rectF, Paint labelBackGroundPaint,
                                     Paint labelStrokePaint, double labelStrokeWidth)
    {
        // The fill is drawn first so the outline drawn next lies on top of it.
        canvas.drawRect(rectF, labelBackGroundPaint);

        // A stroke width of zero or less draws no outline at all.
        if (labelStrokeWidth > 0) {
            // The outline rectangle is inset by half the stroke width on each side. With a width
            // of 4 on a rectangle spanning 100..200, the path runs 102..198, so a stroke centred
            // on that path covers exactly 100..200 and stays inside the label rectangle.
            float strokeWidth = (float) (labelStrokeWidth / 2);
            canvas.drawRect(rectF.left + strokeWidth,
                                rectF.top + strokeWidth,
                                rectF.right - strokeWidth,
                                rectF.bottom - strokeWidth, labelStrokePaint);
        }
    }

    /**
     * The method, draw the Label text
     *
     * @param canvas - canvas content
     * @param text - string
     * @param rectF - RectF
     * @param textPaint - Paint
     * @param alignment - LabelAlignment
     * @param marginLeft - float
     * @param marginTop - float
     * @param marginRight - float
     */
    void drawLabelText(Canvas canvas, String text, RectF rectF, Paint textPaint, LabelAlignment alignment,
                       float marginLeft, float marginTop, float marginRight)
    {
        // If the alignment matches none of the three cases, left stays NaN. Every comparison with
        // NaN is false, so the fit test below then skips the text.
        double left = Double.NaN;
        // The text is measured into the shared mLabelBound. Its width sets the horizontal position
        // and its top sets the baseline, so this call must come before both.
        textPaint.getTextBounds(text, 0, text.length(), mLabelBound);
        double width = mLabelBound.width();

        // Worked centre case: a rectangle spanning 100..200, text width 40, marginLeft 4 and
        // marginRight 2 give left = 150 - 20 + 4 - 2 = 132. LEFT alignment uses only marginLeft
        // and RIGHT alignment uses only marginRight.
        if (alignment == LabelAlignment.CENTER)
            left = ((rectF.left + rectF.right) / 2) - (width / 2) + marginLeft - marginRight;
        else if (alignment == LabelAlignment.LEFT)
            left = rectF.left + marginLeft;
        else if (alignment == LabelAlignment.RIGHT)
            left = rectF.right - width - marginRight;

        // Text is drawn only when it fits strictly inside the rectangle horizontally. In the
        // example, 132 > 100 and 172 < 200, so it draws. A label touching or crossing either edge
        // is skipped whole rather than clipped, including LEFT alignment with a marginLeft of 0.
        // The baseline subtracts mLabelBound.top, which is negative for glyphs above the baseline,
        // so the text top lands marginTop below the rectangle top.
        if (left > rectF.left && (left + width) < rectF.right)
            canvas.drawText(text, (float) left, rectF.top - mLabelBound.top + marginTop, textPaint);
    }

    /**
     * The method, add the Date and Time.
     *
     * @param dateTime - double
     * @param dateTimeLabel - String
     * @param collection - RangeNavigatorLabel collection
     */
    private void addDateTime(double dateTime, String dateTimeLabel, ArrayList<RangeNavigatorLabel> collection) {
        // Instants at or past the navigator maximum are dropped. Start and end get the same pixel
        // from valueToPoint, so each label marks one point; insertLabelRect later widens those
        // points into spans.
        if (dateTime < mDateTimeRangeNavigator.mMaximum.getTime()) {
            double pixel = mDateTimeRangeNavigator.valueToPoint(dateTime);
            collection.add(new RangeNavigatorLabel(pixel, pixel, dateTimeLabel));
        }
    }

    /**
     * The method, to check the label collection width.
     * the total label width is over flow the available width or not.
     *
     * @param collection - RangeNavigatorLabel collection
     * @return boolean
     */
    private boolean isOverFlow(ArrayList<RangeNavigatorLabel> collection, ScaleStyle scaleStyle) {
        // This is the only test that decides whether a format fits. It assumes every label is as
        // wide as the widest one rather than summing the actual widths.
        Rect bounds = new Rect();
        double width;
        double maximumLabelWidth = 0;
        // The larger of the normal and selected margins is used here, and the larger of the two
        // paints is used below. The estimate therefore holds whichever style a label ends up drawn
        // with once the thumbs move.
        float leftMargin = Math.max(scaleStyle.getLabelMarginLeft(), scaleStyle.getSelectedLabelMarginLeft());
        float rightMargin = Math.max(scaleStyle.getLabelMarginRight(), scaleStyle.getSelectedLabelMarginRight());

        for (RangeNavigatorLabel label : collection) {
            getLargerPaint(scaleStyle).getTextBounds(label.getLabelContent().toString(), 0,
                    label.getLabelContent().toString().length(), bounds);
            width = bounds.width();
            maximumLabelWidth = Math.max(width, maximumLabelWidth);
        }

        // The per-label width is stored on the style as a side effect. Example: 12 labels with the
        // widest text at 40 px and margins of 4 and 4 give 48 px each and 576 px in total, which
        // overflows a 500 px row but fits a 600 px one. An empty collection totals 0 and never
        // overflows.
        scaleStyle.maximumLabelWidth = (float) (maximumLabelWidth + leftMargin + rightMargin);
        return (scaleStyle.maximumLabelWidth * collection.size()) > mAvailableWidth;
    }

    /**
     * The method, calculate the YearInterval.
     *
     * @param yearTypeIndex - int
     * @param collection - RangeNavigatorLabel collection
     * @return boolean
     */
    private Boolean setYearInterval(int yearTypeIndex, ArrayList<RangeNavigatorLabel> collection, ScaleStyle scaleStyle) {
        // Each call starts from an empty collection, so a set left by an earlier, overflowing
        // format never mixes with this one.
        collection.clear();

        // All set...Interval methods share one contract. They return true when the labels fit,
        // false when they overflow, and null for an index past the last format, which ends the
        // callers' loops. Index 0 is the longest text and higher indexes are shorter. The Calendar
        // and every SimpleDateFormat use the default time zone and locale.
        Calendar calendar = Calendar.getInstance();
        Date minimum = mDateTimeRangeNavigator.mMinimum;
        calendar.setTime(minimum);
        SimpleDateFormat simpleDateFormat;
        switch (yearTypeIndex) {
            case 0:
                simpleDateFormat = new SimpleDateFormat("yyyy");
                while (calendar.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum.getTime()) {
                    String yearValue = simpleDateFormat.format(calendar.getTime());
                    addDateTime(calendar.getTimeInMillis(), yearValue, collection);
                    // Only the first step snaps to a boundary. The first label sits at the minimum
                    // itself; the calendar then moves to January 1 at midnight of the following
                    // year, and plain one-year steps from there stay on year starts. For a minimum
                    // in mid-March of year Y, labels fall at that instant and then at the starts
                    // of Y+1, Y+2 and onward, below the maximum.
                    if (calendar.getTimeInMillis() == minimum.getTime()) {
                        calendar.add(Calendar.YEAR, 1);
                        calendar.set(calendar.get(Calendar.YEAR),
                                0, 1, 0, 0, 0);
                    } else
                        calendar.add(Calendar.YEAR, 1);
                }

                // An overflowing four-digit set is left in the collection here. The caller's next
                // attempt clears it at the start of that call.
                return !isOverFlow(collection, scaleStyle);

            case 1:
                // Same walk as the four-digit format, but labelled with a two-digit year.
                simpleDateFormat = new SimpleDateFormat("yy");
                while (calendar.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum.getTime()) {
                    String yyValue = simpleDateFormat.format(calendar.getTime());
                    addDateTime(calendar.getTimeInMillis(), yyValue, collection);
                    if (calendar.getTimeInMillis() == mDateTimeRangeNavigator.mMinimum.getTime()) {
                        calendar.add(Calendar.YEAR, 1);
                        calendar.set(calendar.get(Calendar.YEAR),
                                0, 1, 0, 0, 0);
                    } else
                        calendar.add(Calendar.YEAR, 1);
                }

                // On the last year format an overflow clears the collection. A caller that runs
                // out of formats therefore ends with no labels rather than overlapping ones.
                boolean isOverflow = isOverFlow(collection, scaleStyle);

                if (isOverflow)
                    collection.clear();

                return !isOverflow;

            default:
                // The collection was already cleared at the top, so a null return always leaves
                // the caller's list empty.
                return null;
        }
    }

    /**
     * The method, calculate the QuarterInterval.
     *
     * @param quarterTypeIndex - int
     * @param collection - RangeNavigatorLabel collection
     * @return boolean
     */
    private Boolean setQuarterInterval(int quarterTypeIndex, ArrayList<RangeNavigatorLabel> collection, ScaleStyle scaleStyle) {
        collection.clear();

        String quarter = "";
        String yearValue;
        SimpleDateFormat simpleDateFormat;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(mDateTimeRangeNavigator.mMinimum.getTime()));

        switch (quarterTypeIndex) {
            case 0:
                simpleDateFormat = new SimpleDateFormat("yyyy");
                while (calendar.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum.getTime()) {
                    // The current month picks the quarter, and the calendar then jumps to midnight
                    // on the first day of the next quarter: April, July, October, or January of
                    // the next year after the fourth quarter. The first label sits at the minimum
                    // itself and the rest on quarter starts. For example, a minimum in August
                    // gives a third-quarter label at that instant and a fourth-quarter label at
                    // October 1.
                    if (calendar.get(Calendar.MONTH) >= 0 && calendar.get(Calendar.MONTH) <= 2) {
                        yearValue = simpleDateFormat.format(calendar.getTime());
                        // The label joins the quarter word from the app resources, the quarter
                        // number and the four-digit year of the current position.
                        quarter = getResources().getString(R.string.quarter) + " 1, " + yearValue;
                        addDateTime(calendar.getTimeInMillis(), quarter, collection);
                        calendar.set(calendar.get(Calendar.YEAR),
                                3, 1, 0, 0, 0);

                    } else if (calendar.get(Calendar.MONTH) >= 3 && calendar.get(Calendar.MONTH) <= 5) {
                        yearValue = simpleDateFormat.format(calendar.getTime());
                        quarter = getResources().getString(R.string.quarter) + " 2, " + yearValue;
                        addDateTime(calendar.getTimeInMillis(), quarter, collection);
                        calendar.set(calendar.get(Calendar.YEAR),
                                6, 1, 0, 0, 0);
                    } else if (calendar.get(Calendar.MONTH) >= 6 && calendar.get(Calendar.MONTH) <= 8) {
                        yearValue = simpleDateFormat.format(calendar.getTime());
                        quarter = getResources().getString(R.string.quarter) + " 3, " + yearValue;
                        addDateTime(calendar.getTimeInMillis(), quarter, collection);
                        calendar.set(calendar.get(Calendar.YEAR),
                                9, 1, 0, 0, 0);
                    } else if (calendar.get(Calendar.MONTH) >= 9 && calendar.get(Calendar.MONTH) <= 11) {
                        yearValue = simpleDateFormat.format(calendar.getTime());
                        quarter = getResources().getString(R.string.quarter) + " 4, " + yearValue;
                        addDateTime(calendar.getTimeInMillis(), quarter, collection);
                        calendar.set(calendar.get(Calendar.YEAR)+1,
                                0, 1, 0, 0, 0);
                    }
                }
                // Like the other non-final formats, an overflow leaves this set in place for the
                // next call to clear.
                return !isOverFlow(collection, scaleStyle);
            case 1:
                // Same walk as format 0, with a two-digit year in the label text.
                simpleDateFormat = new SimpleDateFormat("yy");
                while (calendar.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum.getTime()) {
                    if (calendar.get(Calendar.MONTH) >= 0 && calendar.get(Calendar.MONTH) <= 2) {
                        String value = simpleDateFormat.format(calendar.getTime());
                        quarter = getResources().getString(R.string.quarter) + " 1 ," + value;
                        addDateTime(calendar.getTimeInMillis(), quarter, collection);
                        calendar.set(calendar.get(Calendar.YEAR),
                                3, 1, 0, 0, 0);

                    } else if (calendar.get(Calendar.MONTH) >= 3 && calendar.get(Calendar.MONTH) <= 5) {
                        String value = simpleDateFormat.format(calendar.getTime());
                        quarter = getResources().getString(R.string.quarter) + " 2 ," + value;
                        addDateTime(calendar.getTimeInMillis(), quarter, collection);
                        calendar.set(calendar.get(Calendar.YEAR),
                                6, 1, 0, 0, 0);
                    } else if (calendar.get(Calendar.MONTH) >= 6 && calendar.get(Calendar.MONTH) <= 8) {
                        String value = simpleDateFormat.format(calendar.getTime());
                        quarter = getResources().getString(R.string.quarter) + " 3 ," + value;
                        addDateTime(calendar.getTimeInMillis(), quarter, collection);
                        calendar.set(calendar.get(Calendar.YEAR),
                                9, 1, 0, 0, 0);

                    } else if (calendar.get(Calendar.MONTH) >= 9 && calendar.get(Calendar.MONTH) <= 11) {
                        String value = simpleDateFormat.format(calendar.getTime());
                        quarter = getResources().getString(R.string.quarter) + " 4, " + value;
                        addDateTime(calendar.getTimeInMillis(), quarter, collection);
                        calendar.set(calendar.get(Calendar.YEAR)+1,
                                0, 1, 0, 0, 0);

                    }
                }
                return !isOverFlow(collection, scaleStyle);
            case 2:
                // The shorter resource word R.string.q is followed directly by the quarter digit,
                // then a comma and the four-digit year.
                simpleDateFormat = new SimpleDateFormat("yyyy");
                while (calendar.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum.getTime()) {
                    if (calendar.get(Calendar.MONTH) >= 0 && calendar.get(Calendar.MONTH) <= 2) {
                        String value = simpleDateFormat.format(calendar.getTime());
                        quarter = getResources().getString(R.string.q) + "1" + ", " + value;
                        addDateTime(calendar.getTimeInMillis(), quarter, collection);
                        calendar.set(calendar.get(Calendar.YEAR),
                                3, 1, 0, 0, 0);
                    } else if (calendar.get(Calendar.MONTH) >= 3 && calendar.get(Calendar.MONTH) <= 5) {
                        String value = simpleDateFormat.format(calendar.getTime());
                        quarter = getResources().getString(R.string.q) + "2" + ", " + value;
                        addDateTime(calendar.getTimeInMillis(), quarter, collection);
                        calendar.set(calendar.get(Calendar.YEAR),
                                6, 1, 0, 0, 0);
                    } else if (calendar.get(Calendar.MONTH) >= 6 && calendar.get(Calendar.MONTH) <= 8) {
                        String value = simpleDateFormat.format(calendar.getTime());
                        quarter = getResources().getString(R.string.q) + "3" + ", " + value;
                        addDateTime(calendar.getTimeInMillis(), quarter, collection);
                        calendar.set(calendar.get(Calendar.YEAR),
                                9, 1, 0, 0, 0);
                    } else if (calendar.get(Calendar.MONTH) >= 9 && calendar.get(Calendar.MONTH) <= 11) {
                        String value = simpleDateFormat.format(calendar.getTime());
                        quarter = getResources().getString(R.string.q) + "4" + ", " + value;
                        addDateTime(calendar.getTimeInMillis(), quarter, collection);
                        calendar.set(calendar.get(Calendar.YEAR) + 1, 0, 1, 0, 0, 0);
                    }
                }
                return !isOverFlow(collection, scaleStyle);

            case 3:
                // The shortest quarter format has the short word and the digit only, with no year.
                // Labels from different years therefore carry the same text, for example each
                // first quarter.
                while (calendar.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum.getTime()) {
                    if (calendar.get(Calendar.MONTH) >= 0 && calendar.get(Calendar.MONTH) <= 2) {
                        quarter = getResources().getString(R.string.q) + "1";
                        addDateTime(calendar.getTimeInMillis(), quarter, collection);
                        calendar.set(calendar.get(Calendar.YEAR),
                                3, 1, 0, 0, 0);
                    } else if (calendar.get(Calendar.MONTH) >= 3 && calendar.get(Calendar.MONTH) <= 5) {
                        quarter = getResources().getString(R.string.q) + "2";
                        addDateTime(calendar.getTimeInMillis(), quarter, collection);
                        calendar.set(calendar.get(Calendar.YEAR),
                                6, 1, 0, 0, 0);
                    } else if (calendar.get(Calendar.MONTH) >= 6 && calendar.get(Calendar.MONTH) <= 8) {
                        quarter = getResources().getString(R.string.q) + "3";
                        addDateTime(calendar.getTimeInMillis(), quarter, collection);
                        calendar.set(calendar.get(Calendar.YEAR), 9, 1, 0, 0, 0);
                    } else if (calendar.get(Calendar.MONTH) >= 9 && calendar.get(Calendar.MONTH) <= 11) {
                        quarter = getResources().getString(R.string.q) + "4";
                        addDateTime(calendar.getTimeInMillis(), quarter, collection);
                        calendar.set(calendar.get(Calendar.YEAR) + 1, 0, 1, 0, 0, 0);
                    }
                }

                // As with years, overflow on the last quarter format empties the collection before
                // false is returned.
                boolean isOverflow = isOverFlow(collection, scaleStyle);

                if (isOverflow)
                    collection.clear();

                return !isOverflow;

            default:
                return null;
        }
    }

    /**
     * The method, calculate the MonthInterval.
     *
     * @param monthTypeIndex - int
     * @param collection - RangeNavigatorLabel collection
     * @return boolean
     */
    private Boolean setMonthInterval(int monthTypeIndex, ArrayList<RangeNavigatorLabel> collection, ScaleStyle scaleStyle) {
        collection.clear();

        SimpleDateFormat simpleDateFormat;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(mDateTimeRangeNavigator.mMinimum.getTime()));

        switch (monthTypeIndex) {
            case 0:
                simpleDateFormat = new SimpleDateFormat("MMMM, y");
                while (calendar.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum.getTime()) {
                    String monthValue = simpleDateFormat.format(calendar.getTime());
                    addDateTime(calendar.getTimeInMillis(), monthValue, collection);

                    // As with years, only the first step snaps. The calendar goes to midnight on
                    // the first of the next month, wrapping December (month 11) to January of the
                    // next year, and later steps add one month. A minimum on the 20th of a month
                    // gives a label there and then one on the first of each following month.
                    if (calendar.getTimeInMillis() == mDateTimeRangeNavigator.mMinimum.getTime()) {

                        if (calendar.get(Calendar.MONTH) == 11) {
                            calendar.set(calendar.get(Calendar.YEAR) + 1,
                                    0, 1, 0, 0, 0);
                        } else {
                            calendar.set(calendar.get(Calendar.YEAR),
                                    calendar.get(Calendar.MONTH) + 1, 1, 0, 0, 0);
                        }
                    } else {
                        calendar.add(Calendar.MONTH, 1);
                    }
                }
                return !isOverFlow(collection, scaleStyle);
            case 1:
                // The second format is the full month name without a year, so the same month in
                // two years gets identical text.
                simpleDateFormat = new SimpleDateFormat("MMMM");

                while (calendar.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum.getTime()) {
                    String monthValue = simpleDateFormat.format(calendar.getTime());
                    addDateTime(calendar.getTimeInMillis(), monthValue, collection);
                    if (calendar.getTimeInMillis() == mDateTimeRangeNavigator.mMinimum.getTime()) {
                        if (calendar.get(Calendar.MONTH) == 11) {
                            calendar.set(calendar.get(Calendar.YEAR) + 1,
                                    0, 1, 0, 0, 0);
                        } else {
                            calendar.set(calendar.get(Calendar.YEAR),
                                    calendar.get(Calendar.MONTH) + 1, 1, 0, 0, 0);
                        }
                    } else {
                        calendar.add(Calendar.MONTH, 1);
                    }
                }
                return !isOverFlow(collection, scaleStyle);

            case 2:
                // The abbreviated month name, stepping exactly as in the longer formats.
                simpleDateFormat = new SimpleDateFormat("MMM");
                while (calendar.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum.getTime()) {
                    String monthValue = simpleDateFormat.format(calendar.getTime());
                    addDateTime(calendar.getTimeInMillis(), monthValue, collection);
                    if (calendar.getTimeInMillis() == mDateTimeRangeNavigator.mMinimum.getTime()) {
                        if (calendar.get(Calendar.MONTH) == 11) {
                            calendar.set(calendar.get(Calendar.YEAR) + 1,
                                    0, 1, 0, 0, 0);
                        } else {
                            calendar.set(calendar.get(Calendar.YEAR),
                                    calendar.get(Calendar.MONTH) + 1, 1, 0, 0, 0);
                        }
                    } else {
                        calendar.add(Calendar.MONTH, 1);
                    }
                }
                return !isOverFlow(collection, scaleStyle);
            case 3:
                simpleDateFormat = new SimpleDateFormat("MMM");
                while (calendar.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum.getTime()) {
                    String monthValue = simpleDateFormat.format(calendar.getTime());
                    // Only the first character of the abbreviated name is kept, so months sharing
                    // an initial show the same letter. Positions are unchanged from the other
                    // month formats.
                    addDateTime(calendar.getTimeInMillis(), monthValue.substring(0, 1), collection);
                    if (calendar.getTimeInMillis() == mDateTimeRangeNavigator.mMinimum.getTime()) {
                        if (calendar.get(Calendar.MONTH) == 11)
                            calendar.set(calendar.get(Calendar.YEAR) + 1,
                                    0, 1, 0, 0, 0);
                        else
                            calendar.set(calendar.get(Calendar.YEAR),
                                    calendar.get(Calendar.MONTH) + 1, 1, 0, 0, 0);
                    } else
                        calendar.add(Calendar.MONTH, 1);
                }

                // Overflow on this last month format clears the list, so a caller that runs out of
                // month formats holds no labels.
                boolean isOverflow = isOverFlow(collection, scaleStyle);

                if (isOverflow)
                    collection.clear();

                return !isOverflow;

            default:
                return null;
        }
    }

    /**
     * The method, calculate the WeekInterval.
     *
     * @param weekTypeIndex - int
     * @param collection - RangeNavigatorLabel collection
     * @return boolean
     */
    private Boolean setWeekInterval(int weekTypeIndex, ArrayList<RangeNavigatorLabel> collection, ScaleStyle scaleStyle) {
        collection.clear();

        String weekValue;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(mDateTimeRangeNavigator.mMinimum.getTime()));

        SimpleDateFormat simpleDateFormat;
        switch (weekTypeIndex) {
            case 0:
                simpleDateFormat = new SimpleDateFormat(" MMMM, y");
                while (calendar.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum.getTime()) {
                    // WEEK_OF_YEAR follows the default locale's first day of the week and its
                    // minimal days in the first week, so the same instant can get different
                    // numbers under different locales.
                    int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
                    String value = simpleDateFormat.format(calendar.getTime());
                    // The label is the resource week word, then the number, then the " MMMM, y"
                    // text, whose leading space separates the number from the month.
                    weekValue = getResources().getString(R.string.week) + weekOfYear + value;
                    addDateTime(calendar.getTimeInMillis(), weekValue, collection);
                    // The calendar steps to a later Monday at midnight. From any other day it
                    // walks forward one day at a time to Monday and then drops the time of day.
                    // From a Monday it drops the time and adds seven days. A minimum on a
                    // Wednesday afternoon gives a label there and then one at each following
                    // Monday midnight. Either path lands strictly later, so the loop always
                    // advances.
                    if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                            calendar.add(Calendar.DATE, 1);
                        }
                        calendar.set(calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
                    } else {
                        calendar.set(calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
                        calendar.add(Calendar.DATE, 7);
                    }
                }
                return !isOverFlow(collection, scaleStyle);
            case 1:
                // The second week format has the week word and number only, stepping the same way.
                while (calendar.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum.getTime()) {
                    int weekNumber = calendar.get(Calendar.WEEK_OF_YEAR);
                    weekValue = getResources().getString(R.string.week) + weekNumber;
                    addDateTime(calendar.getTimeInMillis(), weekValue, collection);
                    if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                            calendar.add(Calendar.DATE, 1);
                        }
                        calendar.set(calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
                    } else {
                        calendar.set(calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
                        calendar.add(Calendar.DATE, 7);
                    }
                }
                return !isOverFlow(collection, scaleStyle);
            case 2:
                // The shortest week format uses the R.string.w resource in place of the week word.
                while (calendar.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum.getTime()) {
                    int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
                    weekValue = getResources().getString(R.string.w) + weekOfYear;
                    addDateTime(calendar.getTimeInMillis(), weekValue, collection);
                    if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                            calendar.add(Calendar.DATE, 1);
                        }
                        calendar.set(calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
                    } else {
                        calendar.set(calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
                        calendar.add(Calendar.DATE, 7);
                    }
                }

                // Overflow on the last week format empties the list before false is returned.
                boolean isOverflow = isOverFlow(collection, scaleStyle);

                if (isOverflow)
                    collection.clear();

                return !isOverflow;
            default:
                return null;
        }
    }

    /**
     * The method, calculate the DayInterval.
     *
     * @param dayTypeIndex - int
     * @param collection - RangeNavigatorLabel collection
     * @return boolean
     */
    private Boolean setDayInterval(int dayTypeIndex, ArrayList<RangeNavigatorLabel> collection, ScaleStyle scaleStyle) {
        collection.clear();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(mDateTimeRangeNavigator.mMinimum.getTime()));

        SimpleDateFormat simpleDateFormat;

        switch (dayTypeIndex) {
            case 0:
                // The longest day format has the full weekday, full month name, day of month and
                // year.
                simpleDateFormat = new SimpleDateFormat("EEEE, MMMM d, y");
                while (calendar.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum.getTime()) {
                    String dayValue = simpleDateFormat.format(calendar.getTime());
                    addDateTime(calendar.getTimeInMillis(), dayValue, collection);
                    // The first step moves one day ahead and then drops the time of day; later
                    // steps add one day. A minimum at 15:00 gives a label there and then one at
                    // each following midnight up to the maximum.
                    if (calendar.getTimeInMillis() == mDateTimeRangeNavigator.mMinimum.getTime()) {
                        calendar.add(Calendar.DATE, 1);
                        calendar.set(calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
                    } else
                        calendar.add(Calendar.DATE, 1);
                }
                return !isOverFlow(collection, scaleStyle);
            case 1:
                // Abbreviated weekday and month names, with the day and year kept.
                simpleDateFormat = new SimpleDateFormat("EEE, MMM d, y");
                while (calendar.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum.getTime()) {
                    String dayValue = simpleDateFormat.format(calendar.getTime());
                    addDateTime(calendar.getTimeInMillis(), dayValue, collection);
                    if (calendar.getTimeInMillis() == mDateTimeRangeNavigator.mMinimum.getTime()) {
                        calendar.add(Calendar.DATE, 1);
                        calendar.set(calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
                    } else
                        calendar.add(Calendar.DATE, 1);
                }
                return !isOverFlow(collection, scaleStyle);
            case 2:
                // Full weekday name and day of month only, with no month or year.
                simpleDateFormat = new SimpleDateFormat("EEEE, d");
                while (calendar.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum.getTime()) {
                    String dayValue = simpleDateFormat.format(calendar.getTime());
                    addDateTime(calendar.getTimeInMillis(), dayValue, collection);
                    if (calendar.getTimeInMillis() == mDateTimeRangeNavigator.mMinimum.getTime()) {
                        calendar.add(Calendar.DATE, 1);
                        calendar.set(calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
                    } else
                        calendar.add(Calendar.DATE, 1);
                }
                return !isOverFlow(collection, scaleStyle);

            case 3:
                // The day-of-month number alone, the shortest day text.
                simpleDateFormat = new SimpleDateFormat("d");
                while (calendar.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum.getTime()) {

                    String dateValue = simpleDateFormat.format(calendar.getTime());
                    addDateTime(calendar.getTimeInMillis(), dateValue, collection);
                    if (calendar.getTimeInMillis() == mDateTimeRangeNavigator.mMinimum.getTime()) {
                        calendar.add(Calendar.DATE, 1);
                        calendar.set(calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
                    } else
                        calendar.add(Calendar.DATE, 1);
                }

                // Overflow on the last day format clears the list, so a caller that exhausts day
                // formats is left empty.
                boolean isOverflow = isOverFlow(collection, scaleStyle);

                if (isOverflow)
                    collection.clear();

                return !isOverflow;

            default:
                return null;
        }
    }

    /**
     * The method, calculate the HourInterval.
     *
     * @param hourTypeIndex - int
     * @param collection - RangeNavigatorLabel collection
     * @return boolean
     */
    private Boolean setHourInterval(int hourTypeIndex, ArrayList<RangeNavigatorLabel> collection, ScaleStyle scaleStyle) {
        collection.clear();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(mDateTimeRangeNavigator.mMinimum.getTime()));

        SimpleDateFormat simpleDateFormat;
        switch (hourTypeIndex) {
            case 0:
                // All three hour formats produce the same "h a" text, a 12-hour clock with a
                // marker. They differ only in step size: 1, 2 and 4 hours. Higher indexes
                // therefore reduce the label count instead of shortening the text.
                simpleDateFormat = new SimpleDateFormat("h a");
                while (calendar.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum.getTime()) {
                    String value = simpleDateFormat.format(calendar.getTime());
                    addDateTime(calendar.getTimeInMillis(), value, collection);
                    // The first step adds the step and then zeroes the minutes and seconds. With a
                    // minimum of 9:30 and a 2-hour step, the calendar goes to 11:30 and is cut to
                    // 11:00, so labels fall at 9:30, 11:00, 13:00 and onward.
                    if (calendar.getTimeInMillis() == mDateTimeRangeNavigator.mMinimum.getTime()) {
                        calendar.add(Calendar.HOUR_OF_DAY, 1);
                        calendar.set(calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
                                calendar.get(Calendar.HOUR_OF_DAY), 0, 0);
                    } else
                        calendar.add(Calendar.HOUR_OF_DAY, 1);
                }

                return !isOverFlow(collection, scaleStyle);

            case 1:
                simpleDateFormat = new SimpleDateFormat("h a");
                while (calendar.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum.getTime()) {
                    String value = simpleDateFormat.format(calendar.getTime());
                    addDateTime(calendar.getTimeInMillis(), value, collection);
                    if (calendar.getTimeInMillis() == mDateTimeRangeNavigator.mMinimum.getTime()) {
                        calendar.add(Calendar.HOUR_OF_DAY, 2);
                        calendar.set(calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
                                calendar.get(Calendar.HOUR_OF_DAY), 0, 0);
                    } else
                        calendar.add(Calendar.HOUR_OF_DAY, 2);
                }
                return !isOverFlow(collection, scaleStyle);

            case 2:
                simpleDateFormat = new SimpleDateFormat("h a");
                while (calendar.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum.getTime()) {
                    String value = simpleDateFormat.format(calendar.getTime());
                    addDateTime(calendar.getTimeInMillis(), value, collection);
                    if (calendar.getTimeInMillis() == mDateTimeRangeNavigator.mMinimum.getTime()) {
                        calendar.add(Calendar.HOUR_OF_DAY, 4);
                        calendar.set(calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
                                calendar.get(Calendar.HOUR_OF_DAY), 0, 0);
                    } else
                        calendar.add(Calendar.HOUR_OF_DAY, 4);
                }
                // At a 4-hour step an overflow clears the list, which is the last hour option
                // before null.
                boolean isOverflow = isOverFlow(collection, scaleStyle);

                if (isOverflow)
                    collection.clear();

                return !isOverflow;

            default:
                return null;
        }
    }

    /**
     * Picks the paint whose text size is larger; on a tie the selected paint is chosen. Width and
     * height measurements use it, so a label sized with it also fits when drawn with the other
     * paint.
     */
    Paint getLargerPaint(ScaleStyle scaleStyle) {
            return scaleStyle.getLabelTextSize() > scaleStyle.getSelectedLabelTextSize() ? scaleStyle.getLabelTextPaint() : scaleStyle.getSelectedLabelTextPaint();
    }

    float getMaximumHeight(ArrayList<RangeNavigatorLabel> labelCollection, ScaleStyle scaleStyle) {
        // The row height is the tallest text bound among the labels, measured with the larger
        // paint, plus the plain top and bottom margins; the selected margins are not added. An
        // empty list gives just the two margins.
        Rect bounds = new Rect();
        float maxHeight = 0;
        for (RangeNavigatorLabel viewLabel : labelCollection) {
            getLargerPaint(scaleStyle).getTextBounds(viewLabel.getLabelContent().toString(), 0,
                    viewLabel.getLabelContent().toString().length(), bounds);
            maxHeight = Math.max(maxHeight, bounds.height());
        }
        return maxHeight + scaleStyle.getLabelMarginTop() +scaleStyle.getLabelMarginBottom();
    }

    void insertLabelRect(ArrayList<RangeNavigatorLabel> labelCollection,
                         ArrayList<RectF> labelRectCollection, ScaleStyle scaleStyle) {
        // Builds one rectangle per label, in the same order. Each spans from its label's position
        // to the next label's position, and the last one reaches the available width; all share
        // top 0 and the row height. Positions 0, 120 and 240 in a 300 px row give spans 0 to 120,
        // 120 to 240 and 240 to 300. An empty label list leaves no rectangles.
        labelRectCollection.clear();
        float measuredHeight = getMaximumHeight(labelCollection, scaleStyle);

        for (int i = 0; i < labelCollection.size(); i++) {
            if (i == labelCollection.size() - 1) {
                labelRectCollection.add(new RectF((float) labelCollection.get(i).getLabelPosition(), 0,
                        (float) (mAvailableWidth), measuredHeight));
            } else {
                labelRectCollection.add(new RectF((float) labelCollection.get(i).getLabelPosition(), 0,
                        (float) labelCollection.get(i + 1).getLabelPosition(), measuredHeight));
            }
        }
    }

    /**
     * Contract for one row. measure rebuilds the labels when needed and returns the row height in
     * pixels, onDraw paints them, and getLabels returns the list that onDraw indexes, in the same
     * order as the rectangles built during measure.
     */
    interface LabelsLayout {
        float measure(int widthMeasureSpec, int heightMeasureSpec);
        void onDraw(Canvas canvas);
        ArrayList<RangeNavigatorLabel> getLabels();
    }

    /**
     * Major row: picks an interval coarser than its navigator's minorIntervalType and keeps its
     * labels in labels, with matching rectangles in labelBounds.
     */
    class MajorLabelsLayout implements LabelsLayout{
        /**
         * loadLayout passes the enclosing renderer itself, so this reference and the outer
         * instance used elsewhere in the class are the same object.
         */
        LabelsRenderer labelsRenderer;
        /**
         * The set...Interval methods write straight into this list, so it holds the result of the
         * last format tried. That is the fitting set, or an empty list when no format fit.
         */
        ArrayList<RangeNavigatorLabel> labels;
        ArrayList<RectF> labelBounds;

        MajorLabelsLayout(LabelsRenderer labelsRenderer) {
            this.labelsRenderer = labelsRenderer;
            labels = new ArrayList<>();
            labelBounds = new ArrayList<>();
        }

        /**
         * A rebuild needs three things: a visible major row, a size that differs from the last
         * rebuild, and a minor interval already recorded for this navigator. Otherwise the cached
         * maximumLabelHeight is returned, which is 0 before any rebuild. A hidden row reports 0
         * without touching its labels.
         */
        @Override
        public float measure(int widthMeasureSpec, int heightMeasureSpec) {

            if (mDateTimeRangeNavigator.mMajorScaleStyle.mVisibility) {
                if ((LabelsRenderer.this.preHeight != heightMeasureSpec || LabelsRenderer.this.preWidth != widthMeasureSpec) && minorIntervalType.get(mDateTimeRangeNavigator) != null) {

                    // The size is remembered before building, so a repeat measure at the same size
                    // skips the rebuild even when this one produced no labels.
                    LabelsRenderer.this.preHeight = heightMeasureSpec;
                    LabelsRenderer.this.preWidth = widthMeasureSpec;

                    ScaleStyle majorStyle = labelsRenderer.mDateTimeRangeNavigator.mMajorScaleStyle;

                    calculateMajorInterval();
                    // The listener receives the list before the rectangles and height are computed
                    // from it, so both follow whatever the list contains once the listener
                    // returns.
                    mDateTimeRangeNavigator.raiseOnMajorScaleLabelsCreateListener(labels);

                    labelsRenderer.insertLabelRect(labels, labelBounds, majorStyle);
                    maximumLabelHeight = getMaximumHeight(labels, majorStyle);
                }
            } else
                return 0;

            return maximumLabelHeight;
        }

        @Override
        public ArrayList<RangeNavigatorLabel> getLabels() {
            return labels;
        }

        /**
         * Labels marked not visible are skipped but keep their slot, so the indexes into labels
         * and labelBounds stay aligned.
         */
        @Override
        public void onDraw(Canvas canvas) {
            for (int i = 0; i < labels.size(); i++) {
                if (getLabels().get(i).isVisible()) {

                    Paint labelBackgroundPaint, labelStrokePaint, labelTextPaint;
                    double labelStrokeWidth;
                    float marginLeft, marginRight, marginTop;

                    // A label uses the selected style when its rectangle overlaps the open span
                    // between the left and right thumbs. A rectangle spanning 100..200 with thumbs
                    // at 150 and 400 overlaps; one that ends exactly at the left thumb does not.
                    if (labelBounds.get(i).right > (float) mThumbRenderer.mLeftThumbPosition
                            && labelBounds.get(i).left < (float) mThumbRenderer.mRightThumbPosition) {
                        labelBackgroundPaint = mDateTimeRangeNavigator.mMajorScaleStyle.getSelectedLabelBackgroundPaint();
                        labelStrokePaint = mDateTimeRangeNavigator.mMajorScaleStyle.getSelectedLabelStrokePaint();
                        labelStrokeWidth = mDateTimeRangeNavigator.mMajorScaleStyle.getSelectedLabelStrokeWidth();
                        labelTextPaint = mDateTimeRangeNavigator.mMajorScaleStyle.getSelectedLabelTextPaint();
                        marginLeft = mDateTimeRangeNavigator.mMajorScaleStyle.getSelectedLabelMarginLeft();
                        marginTop = mDateTimeRangeNavigator.mMajorScaleStyle.getSelectedLabelMarginTop();
                        marginRight = mDateTimeRangeNavigator.mMajorScaleStyle.getSelectedLabelMarginRight();
                    } else {
                        labelBackgroundPaint = mDateTimeRangeNavigator.mMajorScaleStyle.getLabelBackgroundPaint();
                        labelStrokePaint = mDateTimeRangeNavigator.mMajorScaleStyle.getLabelStrokePaint();
                        labelStrokeWidth = mDateTimeRangeNavigator.mMajorScaleStyle.getLabelStrokeWidth();
                        labelTextPaint = mDateTimeRangeNavigator.mMajorScaleStyle.getLabelTextPaint();
                        marginLeft = mDateTimeRangeNavigator.mMajorScaleStyle.getLabelMarginLeft();
                        marginTop = mDateTimeRangeNavigator.mMajorScaleStyle.getLabelMarginTop();
                        marginRight = mDateTimeRangeNavigator.mMajorScaleStyle.getLabelMarginRight();
                    }

                    // Only the alignment is shared between both styles; paints, stroke width and
                    // margins switch together with the selection.
                    drawLabelBackground(canvas, labelBounds.get(i), labelBackgroundPaint, labelStrokePaint, labelStrokeWidth);
                    drawLabelText(canvas, getLabels().get(i).getLabelContent().toString(),
                            labelBounds.get(i), labelTextPaint,
                            mDateTimeRangeNavigator.mMajorScaleStyle.getLabelAlignment(), marginLeft, marginTop, marginRight);
                }
            }
        }

        /**
         * The loop runs until a format fits or none is left, moving to the next index each time.
         */
        private void calculateMajorInterval() {
            int index = 0;
            Boolean isGenerated;

            // Switching on a null enum throws, which is why measure checks for the map entry
            // before calling. For each minor interval the major row takes the nearest coarser
            // interval that is enabled, or the minor interval itself if none is. Example: minor
            // DAY with DAY, MONTH and YEAR enabled gives MONTH, because WEEK is checked first and
            // is absent.
            switch (minorIntervalType.get(mDateTimeRangeNavigator)) {
                case YEAR:
                    do {
                        isGenerated = setYearInterval(index, labels, mDateTimeRangeNavigator.mMajorScaleStyle);
                        index++;
                    } while (isGenerated != null && !isGenerated);
                    break;
                case QUARTER:
                    do {
                        // The interval chosen here stays the same on every pass of the loop; only
                        // the format index grows.
                        if (mDateTimeRangeNavigator.mIntervals.contains(DateTimeIntervalType.YEAR)) {
                            isGenerated = setYearInterval(index, labels, mDateTimeRangeNavigator.mMajorScaleStyle);
                        } else {
                            isGenerated = setQuarterInterval(index, labels, mDateTimeRangeNavigator.mMajorScaleStyle);
                        }
                        index++;
                    } while (isGenerated != null && !isGenerated);
                    break;
                case MONTH:
                    do {
                        // For a minor MONTH the checks run QUARTER, then YEAR, then MONTH itself.
                        // This order makes the nearest enabled coarser interval win.
                        if (mDateTimeRangeNavigator.mIntervals.contains(DateTimeIntervalType.QUARTER)) {
                            isGenerated = setQuarterInterval(index, labels, mDateTimeRangeNavigator.mMajorScaleStyle);

                        } else if (mDateTimeRangeNavigator.mIntervals.contains(DateTimeIntervalType.YEAR)) {
                            isGenerated = setYearInterval(index, labels, mDateTimeRangeNavigator.mMajorScaleStyle);

                        } else {
                            isGenerated = setMonthInterval(index, labels, mDateTimeRangeNavigator.mMajorScaleStyle);
                        }
                        index++;
                    } while (isGenerated != null && !isGenerated);
                    break;
                case WEEK:
                    do {
                        if (mDateTimeRangeNavigator.mIntervals.contains(DateTimeIntervalType.MONTH)) {
                            isGenerated = setMonthInterval(index, labels, mDateTimeRangeNavigator.mMajorScaleStyle);

                        } else if (mDateTimeRangeNavigator.mIntervals.contains(DateTimeIntervalType.QUARTER)) {
                            isGenerated = setQuarterInterval(index, labels, mDateTimeRangeNavigator.mMajorScaleStyle);

                        } else if (mDateTimeRangeNavigator.mIntervals.contains(DateTimeIntervalType.YEAR)) {
                            isGenerated = setYearInterval(index, labels, mDateTimeRangeNavigator.mMajorScaleStyle);

                        } else {
                            isGenerated = setWeekInterval(index, labels, mDateTimeRangeNavigator.mMajorScaleStyle);
                        }
                        index++;
                    } while (isGenerated != null && !isGenerated);
                    break;
                case DAY:
                    do {
                        if (mDateTimeRangeNavigator.mIntervals.contains(DateTimeIntervalType.WEEK)) {
                            isGenerated = setWeekInterval(index, labels, mDateTimeRangeNavigator.mMajorScaleStyle);

                        } else if (mDateTimeRangeNavigator.mIntervals.contains(DateTimeIntervalType.MONTH)) {
                            isGenerated = setMonthInterval(index, labels, mDateTimeRangeNavigator.mMajorScaleStyle);

                        } else if (mDateTimeRangeNavigator.mIntervals.contains(DateTimeIntervalType.QUARTER)) {
                            isGenerated = setQuarterInterval(index, labels, mDateTimeRangeNavigator.mMajorScaleStyle);

                        } else if (mDateTimeRangeNavigator.mIntervals.contains(DateTimeIntervalType.YEAR)) {
                            isGenerated = setYearInterval(index, labels, mDateTimeRangeNavigator.mMajorScaleStyle);

                        } else {
                            isGenerated = setDayInterval(index, labels, mDateTimeRangeNavigator.mMajorScaleStyle);
                        }
                        index++;
                    } while (isGenerated != null && !isGenerated);
                    break;
                case HOUR:
                    do {
                        // For a minor HOUR every coarser interval is considered, nearest first,
                        // with hours used only when no coarser one is enabled.
                        if (mDateTimeRangeNavigator.mIntervals.contains(DateTimeIntervalType.DAY)) {
                            isGenerated = setDayInterval(index, labels, mDateTimeRangeNavigator.mMajorScaleStyle);

                        } else if (mDateTimeRangeNavigator.mIntervals.contains(DateTimeIntervalType.WEEK)) {
                            isGenerated = setWeekInterval(index, labels, mDateTimeRangeNavigator.mMajorScaleStyle);

                        } else if (mDateTimeRangeNavigator.mIntervals.contains(DateTimeIntervalType.MONTH)) {
                            isGenerated = setMonthInterval(index, labels, mDateTimeRangeNavigator.mMajorScaleStyle);

                        } else if (mDateTimeRangeNavigator.mIntervals.contains(DateTimeIntervalType.QUARTER)) {
                            isGenerated = setQuarterInterval(index, labels, mDateTimeRangeNavigator.mMajorScaleStyle);

                        } else if (mDateTimeRangeNavigator.mIntervals.contains(DateTimeIntervalType.YEAR)) {
                            isGenerated = setYearInterval(index, labels, mDateTimeRangeNavigator.mMajorScaleStyle);

                        } else {
                            isGenerated = setHourInterval(index, labels, mDateTimeRangeNavigator.mMajorScaleStyle);
                        }
                        index++;
                    } while (isGenerated != null && !isGenerated);
                    break;
            }
        }
    }

    /**
     * Minor row. calculateMinorInterval writes every candidate set into labels, and each set that
     * fits is copied into labelsStorage. labelsStorage is the list that is measured, drawn and
     * passed to the listener.
     */
    class MinorLabelsLayout implements LabelsLayout {
        LabelsRenderer labelsRenderer;
        ArrayList<RangeNavigatorLabel> labels;
        /**
         * This holds a copy, not the scratch list itself, because later candidates clear labels.
         * When every format of an interval fails, labelsStorage still holds the last set that fit.
         */
        ArrayList<RangeNavigatorLabel> labelsStorage;
        ArrayList<RectF> labelBounds;

        MinorLabelsLayout(LabelsRenderer labelsRenderer) {
            this.labelsRenderer = labelsRenderer;
            labels = new ArrayList<>();
            labelsStorage = new ArrayList<>();
            labelBounds = new ArrayList<>();
        }

        public float measure(int widthMeasureSpec, int heightMeasureSpec) {
            // The minor row shows only when it is visible and more than one interval is enabled.
            // Only then is its cached or rebuilt height returned.
            if (mDateTimeRangeNavigator.mMinorScaleStyle.mVisibility && mDateTimeRangeNavigator.mIntervals.size() > 1) {
                // Unlike the major row, there is no precondition beyond a size change, because
                // this pass is the one that fills minorIntervalType.
                if ((LabelsRenderer.this.preHeight != heightMeasureSpec || LabelsRenderer.this.preWidth != widthMeasureSpec)) {

                    ScaleStyle minorStyle = labelsRenderer.mDateTimeRangeNavigator.mMinorScaleStyle;

                    LabelsRenderer.this.preHeight = heightMeasureSpec;
                    LabelsRenderer.this.preWidth = widthMeasureSpec;

                    calculateMinorInterval();
                    mDateTimeRangeNavigator.raiseOnMinorScaleLabelsCreateListener(labelsStorage);

                    labelsRenderer.insertLabelRect(labelsStorage, labelBounds, minorStyle);
                    maximumLabelHeight = getMaximumHeight(labelsStorage, minorStyle);
                }

                // Returns the cached height when the size is unchanged, or the freshly computed
                // height after a rebuild.
                return maximumLabelHeight;
            } else if (LabelsRenderer.this.preHeight != heightMeasureSpec && LabelsRenderer.this.preWidth != widthMeasureSpec)
                calculateMinorInterval();

            // A hidden or single-interval row takes no height. The branch above still computes the
            // interval when both width and height differ from the remembered size, so the major
            // row gets its map entry. It does not update the remembered size, so after onLayout
            // resets it to 0 each measure with nonzero sizes computes again.
            return 0;
        }

        public void onDraw(Canvas canvas) {
            // The loop runs over labelBounds but reads labels from labelsStorage. Both come from
            // the same list in measure, so their sizes match after a rebuild.
            for (int i = 0; i < labelBounds.size(); i++) {
                if (getLabels().get(i).isVisible()) {

                    Paint labelBackgroundPaint, labelStrokePaint, labelTextPaint;
                    double labelStrokeWidth;
                    float marginLeft, marginRight, marginTop;

                    // Same overlap rule as the major row: a rectangle partly between the thumbs
                    // counts as selected.
                    if (labelBounds.get(i).right > (float) mThumbRenderer.mLeftThumbPosition
                            && labelBounds.get(i).left < (float) mThumbRenderer.mRightThumbPosition) {

                        labelBackgroundPaint = mDateTimeRangeNavigator.mMinorScaleStyle.getSelectedLabelBackgroundPaint();
                        labelStrokePaint = mDateTimeRangeNavigator.mMinorScaleStyle.getSelectedLabelStrokePaint();
                        labelStrokeWidth = mDateTimeRangeNavigator.mMinorScaleStyle.getSelectedLabelStrokeWidth();
                        labelTextPaint = mDateTimeRangeNavigator.mMinorScaleStyle.getSelectedLabelTextPaint();
                        marginLeft = mDateTimeRangeNavigator.mMinorScaleStyle.getSelectedLabelMarginLeft();
                        marginTop = mDateTimeRangeNavigator.mMinorScaleStyle.getSelectedLabelMarginTop();
                        marginRight = mDateTimeRangeNavigator.mMinorScaleStyle.getSelectedLabelMarginRight();
                    } else {
                        labelBackgroundPaint = mDateTimeRangeNavigator.mMinorScaleStyle.getLabelBackgroundPaint();
                        labelStrokePaint = mDateTimeRangeNavigator.mMinorScaleStyle.getLabelStrokePaint();
                        labelStrokeWidth = mDateTimeRangeNavigator.mMinorScaleStyle.getLabelStrokeWidth();
                        labelTextPaint = mDateTimeRangeNavigator.mMinorScaleStyle.getLabelTextPaint();
                        marginLeft = mDateTimeRangeNavigator.mMinorScaleStyle.getLabelMarginLeft();
                        marginTop = mDateTimeRangeNavigator.mMinorScaleStyle.getLabelMarginTop();
                        marginRight = mDateTimeRangeNavigator.mMinorScaleStyle.getLabelMarginRight();
                    }

                    drawLabelBackground(canvas, labelBounds.get(i), labelBackgroundPaint, labelStrokePaint, labelStrokeWidth);
                    drawLabelText(canvas, getLabels().get(i).getLabelContent().toString(),
                            labelBounds.get(i), labelTextPaint,
                            mDateTimeRangeNavigator.mMinorScaleStyle.getLabelAlignment(), marginLeft, marginTop, marginRight);
                }
            }
        }

        /**
         * Walks from coarse to fine intervals while the full label format fits; at the first
         * interval that overflows, its shorter formats are tried and the walk stops.
         */
        private void calculateMinorInterval() {
            // isGenerated marks that a shorter format of an overflowing interval fit. goDown stays
            // true only while every interval tried so far fit at its full format. If no enabled
            // interval fits at any format, no map entry is written and labelsStorage keeps its
            // previous contents, which start empty.
            boolean isGenerated = false;
            boolean goDown = true;

            // Worked walk with YEAR, MONTH and DAY enabled. Years fit at index 0, so they are
            // stored and recorded. Months also fit at index 0 and replace them. Days overflow at
            // index 0, so goDown turns false and shorter day formats are tried. If one fits, days
            // are stored; if none does, months remain the result.
            if (mDateTimeRangeNavigator.mIntervals.contains(DateTimeIntervalType.YEAR)) {
                int index = 0;
                Boolean result = setYearInterval(index, labels, mDateTimeRangeNavigator.mMinorScaleStyle);
                // Index 0 never returns null, so the unboxing here always sees true or false.
                if (!result) {
                    goDown = false;
                    index++;
                    do {
                        result = setYearInterval(index, labels, mDateTimeRangeNavigator.mMinorScaleStyle);
                        if (result != null && result) {
                            isGenerated = true;
                            break;
                        }
                        index++;
                    } while (result != null && !result);
                }

                // A true result comes from the full format, or from a shorter one that broke out
                // of the loop. A null result after running past the last format keeps the previous
                // interval's storage and map entry.
                if ((result != null && result) || isGenerated) {
                    // The copy is needed because every later candidate clears and refills labels.
                    labelsStorage = new ArrayList<>(labels);
                    // This entry is what the major row's calculateMajorInterval switches on; each
                    // later success for a finer interval overwrites it.
                    minorIntervalType.put(mDateTimeRangeNavigator, DateTimeIntervalType.YEAR);
                }
            }
            // Once any interval overflows at its full format, goDown is false and nothing finer is
            // tried, whether or not a shorter format of that interval fit.
            if (!isGenerated && goDown) {
                if (mDateTimeRangeNavigator.mIntervals.contains(DateTimeIntervalType.QUARTER)) {
                    int index = 0;
                    Boolean result = setQuarterInterval(index, labels, mDateTimeRangeNavigator.mMinorScaleStyle);
                    // Same pattern as years: a full-format fit keeps the walk going, while an
                    // overflow tries the shorter quarter formats and stops the walk.
                    if (!result) {
                        goDown = false;
                        index++;
                        do {
                            result = setQuarterInterval(index, labels, mDateTimeRangeNavigator.mMinorScaleStyle);
                            if (result != null && result) {
                                isGenerated = true;
                                break;
                            }
                            index++;
                        } while (result != null && !result);
                    }

                    if ((result != null && result) || isGenerated) {
                        labelsStorage = new ArrayList<>(labels);
                        minorIntervalType.put(mDateTimeRangeNavigator, DateTimeIntervalType.QUARTER);
                    }
                }
            }
            if (!isGenerated && goDown) {
                if (mDateTimeRangeNavigator.mIntervals.contains(DateTimeIntervalType.MONTH)) {
                    int index = 0;
                    Boolean result = setMonthInterval(index, labels, mDateTimeRangeNavigator.mMinorScaleStyle);
                    if (!result) {
                        goDown = false;
                        index++;
                        do {
                            result = setMonthInterval(index, labels, mDateTimeRangeNavigator.mMinorScaleStyle);
                            if (result != null && result) {
                                isGenerated = true;

                                break;
                            }
                            index++;
                        } while (result != null && !result);
                    }
                    if ((result != null && result) || isGenerated) {
                        labelsStorage = new ArrayList<>(labels);
                        minorIntervalType.put(mDateTimeRangeNavigator, DateTimeIntervalType.MONTH);
                    }
                }
            }
            if (!isGenerated && goDown) {
                if (mDateTimeRangeNavigator.mIntervals.contains(DateTimeIntervalType.WEEK)) {
                    int index = 0;
                    Boolean result = setWeekInterval(index, labels, mDateTimeRangeNavigator.mMinorScaleStyle);
                    if (!result) {
                        goDown = false;
                        index++;
                        do {
                            result = setWeekInterval(index, labels, mDateTimeRangeNavigator.mMinorScaleStyle);
                            if (result != null && result) {
                                isGenerated = true;
                                break;
                            }
                            index++;
                        } while (result != null && !result);

                    }
                    if ((result != null && result) || isGenerated) {
                        labelsStorage = new ArrayList<>(labels);
                        minorIntervalType.put(mDateTimeRangeNavigator, DateTimeIntervalType.WEEK);
                    }
                }
            }
            if (!isGenerated && goDown) {
                if (mDateTimeRangeNavigator.mIntervals.contains(DateTimeIntervalType.DAY)) {
                    int index = 0;
                    Boolean result = setDayInterval(index, labels, mDateTimeRangeNavigator.mMinorScaleStyle);
                    if (!result) {
                        goDown = false;
                        index++;
                        do {
                            result = setDayInterval(index, labels, mDateTimeRangeNavigator.mMinorScaleStyle);
                            if (result != null && result) {
                                isGenerated = true;
                                break;
                            }
                            index++;
                        } while (result != null && !result);
                    }
                    if ((result != null && result) || isGenerated) {
                        labelsStorage = new ArrayList<>(labels);
                        minorIntervalType.put(mDateTimeRangeNavigator, DateTimeIntervalType.DAY);
                    }
                }
            }
            if (!isGenerated && goDown) {
                if (mDateTimeRangeNavigator.mIntervals.contains(DateTimeIntervalType.HOUR)) {
                    int index = 0;
                    Boolean result = setHourInterval(index, labels, mDateTimeRangeNavigator.mMinorScaleStyle);
                    // HOUR is the finest interval, so goDown is not updated here; no later step
                    // reads it.
                    if (!result) {
                        index++;
                        do {
                            result = setHourInterval(index, labels, mDateTimeRangeNavigator.mMinorScaleStyle);
                            if (result != null && result) {
                                isGenerated = true;
                                break;
                            }
                            index++;
                        } while (result != null && !result);
                    }
                    if ((result != null && result) || isGenerated) {
                        labelsStorage = new ArrayList<>(labels);
                        minorIntervalType.put(mDateTimeRangeNavigator, DateTimeIntervalType.HOUR);
                    }
                }
            }
        }

        @Override
        public ArrayList<RangeNavigatorLabel> getLabels() {
            // Returns the stored copy, so callers see the last accepted set, never a candidate in
            // progress.
            return this.labelsStorage;
        }
    }
}
