package com.evdevex.sfrangeslider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * A slider view that stacks a track, one fill segment and one thumb per value, then optional tick
 * and label bars, as child views. Thumb positions are kept as offsets from getMinimum() in value
 * units, not as pixels or absolute values.
 */
public class SfRangeSlider extends FrameLayout {

    private ArrayList<Thumb> thumbCollection;
    private ArrayList<Thumb> thumbCollections;

    TrackRectangle trackRectangle;
    DecreaseRectangle decreaseRectangle;
    FrameLayout decreaseRectangleLayout;
    FrameLayout thumbRendererLayout;
    ThumbRenderer thumbRenderer;
    /**
     * <p>
     * The default value of Orientation is horizontal.
     * </p>
     */
    private Orientation orientation = Orientation.Horizontal;
    /**
     * Declared before the field initializers that call getMinimum() and getMaximum(), so those see
     * 0 and 100 rather than unset fields.
     */
    private double minimum = 0.0, maximum = 100.0;
    private int trackStroke, trackColor = Color.GRAY;
    int thumbWidth;
    private double mPosX, mPreX, mPosY, mPreY, touchXPosition, xValue;

    private TextView popUpText;
    private PopupWindow popupWindow;
    private int popUpWidth = 40, popUpHeight = 35, popUpTextLength;
    DisplayMetrics metrics;
    private View childView;

    private ToolTipPlacement toolTipPlacement = ToolTipPlacement.TopLeft;
    private int TooltipBackgroundColor = Color.WHITE, TooltipTextColor = Color.parseColor("#545454"), TooltipPrecision = 0, colorValue = 0, heightValue, widthValue, size = 1;
    private int popUpEndPixel, popUpTextSize = 13;
    BigDecimal bigDecimal;

    /**
     * <p>
     * The position of the tick placed at the bottom of the tick bar.
     * The default value of tick placement is “BottomRight”.
     * </p>
     */
    private TickPlacement tickPlacement = TickPlacement.BottomRight;

    /**
     * <p>
     * Defines the tick frequency of the slider.
     * The default value is 10.
     * </p>
     */
    double tickFrequency = (Math.abs(getMaximum() - getMinimum())) / 10;

    /**
     * <p>
     * This property will be used to define the direction to which the values progress,
     * in the slider.
     * This can be varied to provide end/start like views in the slider.
     * </p>
     */
    private boolean isDirectionReversed = false;

    /**
     * <p>
     * Property to set the height of the tick element for the range slider.
     * </p>
     */
    float tickLength;

    /**
     * <p>
     * Tick bar view drawn along the track of the range slider.
     * </p>
     */
    TickBar ticks;

    int Labelcolor = Color.argb(255, 128, 128, 128);

    /**
     * <p>
     * The collection of items are used to display the labels as per the item sources.
     * The number of labels displayed is equivalent to the number of items in the item sources.
     * </p>
     */
    private ArrayList<Items> customLabels;
    private LabelPlacement labelPlacement;
    private boolean ShowCustomLabel;
    private boolean ShowValueLabel = false;
    private ValuePlacement valuePlacement = ValuePlacement.BottomRight;
    ValueBar labels;
    private SnapsTo snapsTo = SnapsTo.None;
    /**
     * Evaluated once at construction from the default range: 100 / 20 = 5, and tickFrequency above
     * likewise 100 / 10 = 10. Changing the minimum or maximum later does not recompute either of
     * these or the RangeStart, RangeEnd and Value defaults.
     */
    private double StepFrequency = (Math.abs(getMaximum() - getMinimum())) / 20;
    private int mThumbInterval = 0;
    private boolean ShowRange = false;
    private double RangeStart = getMinimum(), RangeEnd = getMaximum(), Value = getMinimum();
    int KnobColor = Color.argb(255, 50, 180, 228);
    int TrackSelectionColor = Color.argb(255, 50, 180, 228);

    /**
     * <p>
     * Property to provide access to display or hide multiple range support.
     * </p>
     */
    boolean multipleRange = false;

    protected ValueChangedListener ValueChangedListener;
    protected RangeChangedListener RangeChangedListener;
    protected RangeStartChangedListener RangeStartChangedListener;
    protected RangeEndChangedListener RangeEndChangedListener;
    protected MultiRangeChangedListener MultiRangeChangedListener;

    /**
     * Interface used to notify the registered listener when the value changed.
     */
    public interface ValueChangedListener {
        /**
         * Gets called whenever the value of the range slider changes.
         *
         * @param sender
         * @param value Current value of the slider.
         */
        public void ValueChanged(Object sender, double value);
    }

    /**
     * Interface used to notify the registered listener when the range value changed.
     */
    public interface RangeChangedListener {
        /**
         * Gets called whenever the range value of the range slider changes.
         *
         * @param sender
         * @param rangeStart Range start value when range changed.
         * @param rangeEnd   Range end value when range changed.
         */
        public void RangeChanged(Object sender, double rangeStart, double rangeEnd);
    }

    /**
     * Interface used to notify the registered listener when the range start value changed.
     */
    public interface RangeStartChangedListener {
        /**
         * Gets called whenever the range start value of the range slider changes.
         *
         * @param sender
         * @param rangeStart Range start value when range changed.
         */
        public void RangeStartChanged(Object sender, double rangeStart);
    }

    /**
     * Interface used to notify the registered listener when the range end value changed.
     */
    public interface RangeEndChangedListener {
        /**
         * Gets called whenever the range end value of the range slider changes.
         *
         * @param sender
         * @param rangeEnd Range end value when range changed.
         */
        public void RangeEndChanged(Object sender, double rangeEnd);
    }

    /**
     * Interface used to notify the registered listener when that multiple values changed.
     */
    public interface MultiRangeChangedListener {
        /**
         * Gets called whenever the multiple thumb value of the range slider changes.
         *
         * @param sender
         * @param multiRange Range values when range changed.
         */
        public void MultiRangeChanged(Object sender, ArrayList multiRange);
    }

    public SfRangeSlider(Context context) {
        super(context);
        loadSlider(context);
    }

    public SfRangeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadSlider(context);
    }

    /**
     * thumbWidth must be set first, because the setters below already trigger refresh().
     */
    private void loadSlider(Context context) {

        thumbWidth = context.getResources().getDimensionPixelOffset(R.dimen.thumb_size);
        // setTrackStroke and setTickLength each call refresh(), so init() already runs here,
        // before the popup fields below are assigned.
        setTrackStroke(context.getResources().getDimensionPixelOffset(R.dimen.track_size));
        setTickLength(context.getResources().getDimensionPixelOffset(R.dimen.tick_size));
        popUpText = new TextView(getContext());
        popupWindow = new PopupWindow(getContext());
        popUpText.setTextSize(getPopUpTextSize());
        popUpText.setText("0.0");
        popUpText.setGravity(Gravity.CENTER);
        popupWindow.setContentView(popUpText);
        metrics = getResources().getDisplayMetrics();
        // Popup defaults are 40dp by 25dp, and `size` is the pixel width per tooltip character. At
        // density 2 these are 80px, 50px and 20px.
        widthValue = (int) (40 * metrics.density);
        heightValue = (int) (25 * metrics.density);
        size = (int) (10 * metrics.density);

        setPopUpWidth(widthValue);
        setPopUpHeight(heightValue);
        // Applies the dp-based size before the final init(). The popup width is later recomputed
        // from text length on each new gesture.
        popupWindow.setHeight(getPopUpHeight());
        popupWindow.setWidth(getPopUpWidth());

        init();
    }

    /**
     * <p>
     * Gets or sets the orientation of the range slider.
     * </p>
     *
     * @param orientation Gets or sets the Vertical or Horizontal orientation.
     *                    The default value of this is Horizontal.
     */

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        refresh();
    }

    /**
     * <p>
     * Gets or sets the orientation of the range slider.
     * </p>
     */

    public Orientation getOrientation() {
        return orientation;
    }

    /**
     * <p>
     * Gets or sets the track color of the slider.
     * The default value of the {@link SfRangeSlider#trackColor} is Gray.
     * </p>
     *
     * @param trackColor Sets color value to track color.
     */
    public void setTrackColor(int trackColor) {
        this.trackColor = trackColor;
        refresh();
    }

    /**
     * <p>
     * Gets or sets the track color of the slider.
     * The default value of the {@link SfRangeSlider#trackColor} is Gray.
     * </p>
     */
    public int getTrackColor() {
        return trackColor;
    }

    /**
     * <p>
     * Gets or sets the track stroke size of the slider.
     * </p>
     *
     * @param trackStroke Sets int value to track stroke size.
     */
    public void setTrackStroke(int trackStroke) {
        this.trackStroke = trackStroke;
        refresh();
    }

    /**
     * <p>
     * Gets or sets the track stroke size of the slider.
     * </p>
     */
    public int getTrackStroke() {
        return trackStroke;
    }

    /**
     * <p>
     * Specifies the size for the thumb of the slider in dp.
     * </p>
     *
     * @param thumbSize Sets int value to thumb size
     */
    public void setThumbSize(int thumbSize) {
        // Takes dp and stores pixels, so getThumbSize() does not return what was passed in.
        // Example: 20dp at density 2.625 is truncated to 52px.
        thumbWidth = (int) (thumbSize * metrics.density);
        refresh();
    }

    /**
     * <p>
     * Gets the pixel size of the thumb of the slider.
     * </p>
     */
    public int getThumbSize() {
        return thumbWidth;
    }

    /**
     * <p>
     * Gets or sets the Thumbs of the Range Slider.
     * This property enables the user to add the custom UI for thumb.
     * This can also be used to add multiple thumb within the range slider.
     * </p>
     */
    public void setThumbCollections(ArrayList<Thumb> thumbCollections) {
        // Null is ignored. The list is held by reference, and in multi mode dragging rewrites the
        // values of its Thumb objects.
        if (thumbCollections != null) {
            this.thumbCollections = thumbCollections;
            refresh();
        }
    }

    /**
     * <p>
     * Gets or sets the Thumbs of the Range Slider.
     * This property enables the user to add the custom UI for thumb.
     * This can also be used to add multiple thumb within the range slider.
     * </p>
     */
    public ArrayList<Thumb> getThumbCollections() {
        return thumbCollections;
    }

    /**
     * <p>
     * Gets or sets the minimum value for the range slider.
     * The default value of the minimum value is 0.
     * </p>
     *
     * @param minimum Sets minimum value as double to the range slider.
     */
    public void setMinimum(double minimum) {
        this.minimum = minimum;
        refresh();
    }

    /**
     * <p>
     * Gets or sets the minimum value for the range slider.
     * The default value of the minimum value is 0.
     * </p>
     */

    public double getMinimum() {
        return minimum;
    }

    /**
     * <p>
     * Gets or sets the maximum value for the range slider.
     * The default value of the maximum value is 100.
     * </p>
     *
     * @param maximum Sets maximum value as double to the range slider.
     */
    public void setMaximum(double maximum) {
        this.maximum = maximum;
        refresh();
    }

    /**
     * <p>
     * Gets or sets the maximum value for the range slider.
     * The default value of the maximum value is 100.
     * </p>
     */

    public double getMaximum() {
        return maximum;
    }

    /**
     * <p>
     * Gets the placement of the ticks in the range slider.
     * </p>
     */

    public TickPlacement getTickPlacement() {
        return tickPlacement;
    }

    /**
     * <p>
     * Specifies the placement of the ticks in the range slider.
     * By default, value of {@link SfRangeSlider#tickPlacement} is BottomRight.
     * </p>
     *
     * @param tickPlacement Placement of the ticks.
     */

    public void setTickPlacement(TickPlacement tickPlacement) {
        this.tickPlacement = tickPlacement;
        refresh();
    }

    /**
     * <p>
     * Gets or sets the tick bar increment value of the slider.
     * </p>
     */

    public double getTickFrequency() {
        return tickFrequency;
    }

    /**
     * <p>
     * Sets the tick bar increment value of the slider.
     * The default value of the {@link SfRangeSlider#tickFrequency} is 10.
     * </p>
     *
     * @param tickFrequency Sets the double value.
     */
    public void setTickFrequency(double tickFrequency) {
        this.tickFrequency = tickFrequency;
        refresh();
    }

    /**
     * <p>
     * Gets the reverse direction of the slider.
     * </p>
     */
    public boolean isDirectionReversed() {
        return isDirectionReversed;
    }

    /**
     * <p>
     * Sets the reverse direction of the slider.
     * The default value of {@link SfRangeSlider#isDirectionReversed} is false.
     * </p>
     *
     * @param directionReversed Sets boolean to reverse the direction.
     */
    public void setDirectionReversed(boolean directionReversed) {
        isDirectionReversed = directionReversed;
        refresh();
    }

    /**
     * <p>
     * Gets the length of the tick.
     * </p>
     */
    public float getTickLength() {
        return tickLength;
    }

    /**
     * <p>
     * Gets or sets the length of the tick.
     * </p>
     *
     * @param tickLength Sets float value to the tickLength;
     */
    public void setTickLength(float tickLength) {
        this.tickLength = tickLength;
        refresh();
    }

    /**
     * <p>
     * Gets or sets the color of the label
     * The default value is Gray
     * </p>
     */
    public int getLabelcolor() {
        return Labelcolor;
    }

    /**
     * <p>
     * Sets the color of the label.
     * The default value of {@link SfRangeSlider#Labelcolor} is Gray.
     * </p>
     *
     * @param Labelcolor Sets integer value to set the color.
     */
    public void setLabelcolor(int Labelcolor) {
        this.Labelcolor = Labelcolor;
        refresh();
    }

    /**
     * <p>
     * Gets a specific placement of the numeric labels in the range slider.
     * </p>
     */

    public ValuePlacement getValuePlacement() {
        return valuePlacement;
    }

    /**
     * <p>
     * Sets a specific placement of the numeric labels in the range slider.
     * By default, value of {@link SfRangeSlider#valuePlacement} is BottomRight.
     * </p>
     *
     * @param valuePlacement Placement of the numeric labels.
     */

    public void setValuePlacement(ValuePlacement valuePlacement) {
        this.valuePlacement = valuePlacement;
        onLabelChanged();
    }

    /**
     * Rebuilds only the label bar, not the whole view.
     */
    private void onLabelChanged() {
        UpdateLabel();
    }

    /**
     * <p>
     * Gets the label of the display value.
     * </p>
     */
    public boolean isShowValueLabel() {
        return ShowValueLabel;
    }

    /**
     * <p>
     * To display value as labels.
     * By default, this is false.
     * </p>
     *
     * @param showValueLabel Set true to ShowValueLabel, to show label.
     */
    public void setShowValueLabel(boolean showValueLabel) {
        ShowValueLabel = showValueLabel;
        onLabelChanged();
    }

    /**
     * <p>
     * Gets or sets the items source for the custom label to display.
     * </p>
     */
    public ArrayList<Items> getCustomLabels() {
        return customLabels;
    }

    /**
     * <p>
     * Sets the items source for the custom label to display.
     * </p>
     *
     * @param customLabels Sets the list of label items.
     */
    public void setCustomLabels(ArrayList<Items> customLabels) {
        this.customLabels = customLabels;
        // A null list is stored but does not trigger a rebuild.
        if (customLabels != null) {
            refresh();
        }
    }

    /**
     * <p>
     * Moves the position of the numeric label in range slider.
     * </p>
     */
    public LabelPlacement getLabelPlacement() {
        return labelPlacement;
    }

    /**
     * <p>
     * Moves the position of the numeric label in range slider.
     * </p>
     *
     * @param labelPlacement Placement of the labels.
     */
    public void setLabelPlacement(LabelPlacement labelPlacement) {
        this.labelPlacement = labelPlacement;
        refresh();
    }

    /**
     * <p>
     * Gets the boolean value whether to show the custom label.
     * </p>
     */
    public boolean isShowCustomLabel() {
        return ShowCustomLabel;
    }

    /**
     * <p>
     * Sets the boolean value whether to show the custom label.
     * The default value of ShowCustomLabel is false.
     * </p>
     *
     * @param showCustomLabel Sets the boolean value to show custom label.
     */
    public void setShowCustomLabel(boolean showCustomLabel) {
        ShowCustomLabel = showCustomLabel;
        refresh();
    }

    /**
     * <p>
     * Gets the bounders value of the thumb to move.
     * The default value of SnapsTo is None.
     * </p>
     */
    public SnapsTo getSnapsTo() {
        return snapsTo;
    }

    /**
     * <p>
     * Sets the bounders value of the thumb to move.
     * To move the thumb between minimum and maximum value.
     * The default value of {@link SfRangeSlider#snapsTo} is None.
     * </p>
     *
     * @param snapsTo Accept the enum variables are Ticks, None or StepValues.
     */
    public void setSnapsTo(SnapsTo snapsTo) {
        this.snapsTo = snapsTo;
        refresh();
    }

    /**
     * <p>
     * Gets the specific places the thumb to move.
     * </p>
     */
    public double getStepFrequency() {
        return StepFrequency;
    }

    /**
     * <p>
     * Sets the specific places the thumb to move.
     * To move the thumb between minimum and maximum value.
     * The default value of {@link SfRangeSlider#StepFrequency} is 5.
     * </p>
     *
     * @param stepFrequency holds the value of step frequency.
     */
    public void setStepFrequency(double stepFrequency) {
        StepFrequency = stepFrequency;
        refresh();
    }

    /**
     * <p>
     * Gets the specific value for the intervals.
     * The default value of thumb intervals is 0.
     * </p>
     */
    public int getThumbInterval() {
        return mThumbInterval;
    }

    /**
     * <p>
     * Holds the value of thumb interval.
     * The default value of {@link SfRangeSlider#mThumbInterval} is 0.
     * </p>
     *
     * @param thumbInterval Thumb interval value.
     */
    public void setThumbInterval(int thumbInterval) {
        mThumbInterval = thumbInterval;
        refresh();
    }

    /**
     * <p>
     * Gets the boolean value whether to show the range view.
     * </p>
     */
    public boolean isShowRange() {
        return ShowRange;
    }

    /**
     * <p>
     * Sets the boolean value whether to show the range view.
     * To display the range views between the two thumb values.
     * The default value of ShowRange is false.
     * </p>
     *
     * @param showRange Sets the boolean value to display the range view.
     */
    public void setShowRange(boolean showRange) {
        ShowRange = showRange;
        refresh();
    }

    /**
     * <p>
     * Gets the RangeEnd of the range show between two thumbs.
     * The default value of RangeEnd is Maximum of the range slider.
     * </p>
     */
    public double getRangeEnd() {
        return RangeEnd;
    }

    /**
     * <p>
     * Sets the RangeEnd of the range show between two thumbs.
     * The default value of {@link SfRangeSlider#RangeEnd} is Maximum of the range slider.
     * </p>
     *
     * @param rangeEnd Value to set the range end value.
     */
    public void setRangeEnd(double rangeEnd) {
        RangeEnd = rangeEnd;
        refresh();
    }

    /**
     * <p>
     * Gets or Set the thumb color.
     * The default color of Knob Color is light blue.
     * </p>
     */
    public int getKnobColor() {
        return KnobColor;
    }

    /**
     * <p>
     * Sets the thumb color.
     * The default value of KnobColor is light blue.
     * </p>
     *
     * @param knobColor Sets the color value.
     */
    public void setKnobColor(int knobColor) {
        KnobColor = knobColor;
        refresh();
    }

    /**
     * <p>
     * Gets the range color.
     * The default value of Track selection color is light blue.
     * </p>
     */
    public int getTrackSelectionColor() {
        return TrackSelectionColor;
    }

    /**
     * <p>
     * Sets the range color.
     * The default value of {@link SfRangeSlider#TrackSelectionColor} is light blue.
     * </p>
     *
     * @param trackSelectionColor Sets the color value to the track.
     */
    public void setTrackSelectionColor(int trackSelectionColor) {
        TrackSelectionColor = trackSelectionColor;
        refresh();
    }

    /**
     * <p>
     * Gets the range start of the range view start.
     * The default value of 0.
     * </p>
     */
    public double getRangeStart() {
        return RangeStart;
    }

    /**
     * <p>
     * Sets the range start of the range view start.
     * The default value of {@link SfRangeSlider#RangeStart} is 0.
     * </p>
     *
     * @param rangeStart Value for the range start.
     */
    public void setRangeStart(double rangeStart) {
        RangeStart = rangeStart;
        refresh();
    }

    /**
     * <p>
     * Gets the Value of the Range Slider to start the slider,
     * </p>
     */
    public double getValue() {
        return Value;
    }

    /**
     * <p>
     * Sets the initial value of Range Slider to start the slider.
     * The default value of Value is Minimum.
     * </p>
     *
     * @param value Start value for the slider.
     */
    public void setValue(double value) {
        // Values outside minimum to maximum are ignored without a refresh. The value is stored
        // absolute and turned into an offset when the thumbs are rebuilt.
        if (value >= getMinimum() && value <= getMaximum()) {
            Value = value;
            refresh();
        }
    }

    /**
     * <p>
     * Sets the multiple range view between multiple
     * thumb values between range slider.
     * The default value of Show multiple range is false.
     * </p>
     *
     * @param showMultipleRange set the Boolean value "True" or"False".
     */
    public void setShowMultipleRange(boolean showMultipleRange) {
        multipleRange = showMultipleRange;
        refresh();
    }

    /**
     * <p>
     * Gets the boolean values of the show multiple thumb value.
     * </p>
     */
    public boolean isShowMultipleRange() {
        return multipleRange;
    }

    /**
     * <p>
     * Sets the place of the the tool tip value when touched on the range slider.
     * The default value of ToolTipPlacement is TopLeft.
     * </p>
     *
     * @param TooltipPlacement Sets the enum value to tool tip placement.
     */
    public void setToolTipPlacement(ToolTipPlacement TooltipPlacement) {
        this.toolTipPlacement = TooltipPlacement;
        refresh();
    }

    /**
     * <p>
     * Gets the place of the the tool tip value when touched the slider.
     * </p>
     */
    public ToolTipPlacement getToolTipPlacement() {
        return toolTipPlacement;
    }

    /**
     * <p>
     * Sets the precision of the tool tip value when touched the slider.
     * The default value of {@link SfRangeSlider#TooltipPrecision} is 0.
     * </p>
     *
     * @param PrecisionValue Accepts integer value. Eg: 1.
     */
    public void setToolTipPrecision(int PrecisionValue) {
        this.TooltipPrecision = PrecisionValue;
        refresh();
    }

    /**
     * <p>
     * Gets the Precisionof the tool tip value when touched the slider.
     * </p>
     */
    public int getToolTipPrecision() {
        return TooltipPrecision;
    }

    /**
     * <p>
     * Sets the background color of the tool tip value when touching the slider.
     * The default value of BackGroundColor is White.
     * </p>
     *
     * @param toolTipBackgroundColor Sets the color value to tool tip.
     */
    public void setToolTipBackGroundColor(int toolTipBackgroundColor) {
        TooltipBackgroundColor = toolTipBackgroundColor;
        colorValue = 0;
        refresh();
    }

    /**
     * <p>
     * Gets the backgroundColor of the tool tip value when touched the slider.
     * </p>
     */
    public int getToolTipBackGroundColor() {
        return TooltipBackgroundColor;
    }

    /**
     * <p>
     * Sets the text color of the tool tip value when touching the slider.
     * The default value of TextColor is Gray.
     * </p>
     *
     * @param toolTipTextColor The value in integer format. Eg: Color.RED.
     */
    public void setToolTipTextColor(int toolTipTextColor) {
        TooltipTextColor = toolTipTextColor;
        colorValue = 0;
        refresh();
    }

    /**
     * <p>
     * Gets the textColor of the tool tip value when touched the slider.
     * </p>
     */
    public int getToolTipTextColor() {
        return TooltipTextColor;
    }

    /**
     * <p>
     * Sets the height of the tool tip size of the slider.
     * </p>
     *
     * @param PopUpHeight Sets int value to tool tip height size.
     */
    private void setPopUpHeight(int PopUpHeight) {
        popUpHeight = PopUpHeight;
    }

    /**
     * <p>
     * Gets the height of the tool tip size of the slider.
     * </p>
     */
    private int getPopUpHeight() {
        return popUpHeight;
    }

    /**
     * <p>
     * Sets the width of the tool tip size of the slider.
     * </p>
     *
     * @param PopUpWidth Sets int value to tool tip width size.
     */
    private void setPopUpWidth(int PopUpWidth) {
        popUpWidth = PopUpWidth;
    }

    /**
     * <p>
     * Gets the width of the tool tip size of the slider.
     * </p>
     */
    private int getPopUpWidth() {
        return popUpWidth;
    }

    /**
     * <p>
     * Sets the text size of the tool tip of the slider.
     * The default value is 13.
     * </p>
     *
     * @param PopUpTextSize Sets int value to tool tip text size.
     */
    private void setPopUpTextSize(int PopUpTextSize) {
        popUpTextSize = PopUpTextSize;
    }

    /**
     * <p>
     * Gets the text size of the tool tip of the slider.
     * </p>
     */
    private int getPopUpTextSize() {
        return popUpTextSize;
    }

    /**
     * Full display size from the system resources, independent of this view's window or parent.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Every public setter comes through here: all children are discarded and rebuilt from the
     * current properties and thumb values, so drag state survives only through the write-backs in
     * EventListeners and the check methods.
     */
    void refresh() {
        removeAllViews();
        init();
    }

    void setIndex(int index) {
        this.index = index;
    }

    int getIndex() {
        return index;
    }

    void setTouchXPosition(double touchXPosition) {
        this.touchXPosition = touchXPosition;
    }

    double getTouchXPosition() {
        return touchXPosition;
    }

    /**
     * Child order is draw order in a FrameLayout: track, fill segments, thumbs, then ticks and
     * labels on top. The thumb and segment layouts are later looked up by child index, so thumbs
     * and segments must be added in thumbCollection order.
     */
    void init() {
        // Screen width is re-read on every rebuild, so the tooltip's right-edge limit follows
        // changes in display size.
        popUpEndPixel = getScreenWidth();
        trackRectangle = new TrackRectangle(getContext(), this);
        addView(trackRectangle);
        Datasource();
        // A null collection (multi mode with no thumbs set) draws only the track and bars. Touches
        // are then ignored.
        if (thumbCollection != null) {
            if (getOrientation() == Orientation.Horizontal) {
                HorizontalRectangelDraw();
                HorizontalThumbRendererDraw(thumbCollection);
            } else {
                VerticalRectangelDraw();
                VerticalThumbRendererDraw(thumbCollection);
            }
        }
        if (TickPlacement.None != getTickPlacement()) {
            UpdateTicks();
        }
        if (isShowValueLabel() || isShowCustomLabel()) {
            UpdateLabel();
        }

    }

    /**
     * Multi mode takes precedence over range mode. Multi mode uses the caller's list as-is; the
     * other modes build fresh Thumb objects from Value or RangeStart and RangeEnd on each rebuild.
     */
    private void Datasource() {
        if (isShowMultipleRange())
            thumbCollection = getThumbCollections();
        else if (!isShowRange())
            thumbCollection = singleThumbValue();
        else
            thumbCollection = dualThumbValue();
    }

    /**
     * Single thumb: one fill segment from its minimum to Value in the selection colour.
     */
    private ArrayList<Thumb> singleThumbValue() {
        ArrayList<Thumb> thumbArrayList = new ArrayList<Thumb>();
        thumbArrayList.add(new Thumb(getMinimum(), getMaximum(), getValue(), getTrackSelectionColor(), getKnobColor(), null));
        return thumbArrayList;
    }

    /**
     * Both thumbs may span the whole slider; crossing is prevented by correctValueMethod, not
     * here. The first thumb uses the plain track colour, so the minimum-to-start segment looks
     * unselected. Only the start-to-end segment gets the selection colour.
     */
    private ArrayList<Thumb> dualThumbValue() {
        ArrayList<Thumb> thumbArrayList = new ArrayList<Thumb>();
        thumbArrayList.add(new Thumb(getMinimum(), getMaximum(), getRangeStart(), getTrackColor(), getKnobColor(), null));
        thumbArrayList.add(new Thumb(getMinimum(), getMaximum(), getRangeEnd(), getTrackSelectionColor(), getKnobColor(), null));
        return thumbArrayList;
    }

    /**
     * Removes the previous tick bar before adding a new one, so at most one is attached.
     */
    private void UpdateTicks() {
        if (TickPlacement.None != getTickPlacement()) {
            removeView(ticks);
            ticks = new TickBar(getContext());
            ticks.sfRangeSlider = this;
            ticks.trackRectangle = trackRectangle;
            addView(ticks);
        } else {
            removeView(ticks);
        }
    }

    /**
     * Labels are built only for a positive tick frequency. Any previous label bar is replaced
     * rather than stacked.
     */
    private void UpdateLabel() {
        if (getTickFrequency() > 0) {
            if (labels != null)
                removeView(labels);
            labels = new ValueBar(getContext(), getCustomLabels());
            labels.slider = this;
            // Rebinds the tick bar to the track created by the latest init().
            if (ticks != null) {
                ticks.trackRectangle = trackRectangle;
            }
            addView(labels);
        } else {
            removeView(labels);
        }
    }

    /**
     * Rebuilds valueIndex from the thumb values, then creates one fill segment per thumb. Segment
     * i runs from the previous thumb (or, for the first, from that thumb's own minimum) to thumb i
     * and takes thumb i's selected track colour. EventListeners at the end means every rebuild
     * also notifies the listeners.
     */
    private void HorizontalRectangelDraw() {
        int count;
        if (decreaseRectangleLayout != null) {
            removeView(decreaseRectangleLayout);
        }
        if (valueIndex != null) {
            valueIndex.clear();
        }
        // valueIndex must be filled before the segments below and before EventListeners, because
        // both read it by index.
        for (count = 0; count < thumbCollection.size(); count++) {
            valueIndex.add(thumbCollection.get(count).getValue() - getMinimum());
        }
        decreaseRectangleLayout = new FrameLayout(getContext());
        if (!isDirectionReversed()) {
            for (count = 0; count < thumbCollection.size(); count++) {
                decreaseRectangle = new DecreaseRectangle(getContext(), this);
                decreaseRectangle.slider = this;
                if (count == 0) {
                    decreaseRectangle.setTrackSelectionColor(thumbCollection.get(count).getSelectedTrackColor());
                    decreaseRectangle.mOffsetleft = Math.abs(getMinimum() - thumbCollection.get(count).getMinimum());
                    decreaseRectangle.mOffsetright = valueIndex.get(count);
                } else if (count + 1 == thumbCollection.size()) {
                    decreaseRectangle.setTrackSelectionColor(thumbCollection.get(count).getSelectedTrackColor());
                    decreaseRectangle.mOffsetleft = valueIndex.get(count - 1);
                    decreaseRectangle.mOffsetright = valueIndex.get(count);
                } else {
                    decreaseRectangle.setTrackSelectionColor(thumbCollection.get(count).getSelectedTrackColor());
                    decreaseRectangle.mOffsetleft = valueIndex.get(count - 1);
                    decreaseRectangle.mOffsetright = valueIndex.get(count);
                }
                decreaseRectangleLayout.addView(decreaseRectangle);
            }
        } else {
            // Mirrored offsets for a reversed track. Example with range 100: offsets 20 and 70
            // become 80 and 30. The first segment spans 80 to 100 - (its thumb minimum offset).
            if (mirroredValueIndex != null) {
                mirroredValueIndex.clear();
            }
            double value;
            for (count = 0; count < thumbCollection.size(); count++) {
                value = Math.abs(getMaximum() - getMinimum()) - (thumbCollection.get(count).getValue() - getMinimum());
                mirroredValueIndex.add(value);
            }
            for (count = 0; count < thumbCollection.size(); count++) {
                decreaseRectangle = new DecreaseRectangle(getContext(), this);
                decreaseRectangle.slider = this;
                if (count == 0) {
                    decreaseRectangle.setTrackSelectionColor(thumbCollection.get(count).getSelectedTrackColor());
                    decreaseRectangle.mOffsetleft = mirroredValueIndex.get(count);
                    decreaseRectangle.mOffsetright = Math.abs(getMaximum() - getMinimum()) - Math.abs(getMinimum() - thumbCollection.get(count).getMinimum());
                } else if (count + 1 == thumbCollection.size()) {
                    decreaseRectangle.setTrackSelectionColor(thumbCollection.get(count).getSelectedTrackColor());
                    decreaseRectangle.mOffsetleft = mirroredValueIndex.get(count);
                    decreaseRectangle.mOffsetright = mirroredValueIndex.get(count - 1);
                } else {
                    decreaseRectangle.setTrackSelectionColor(thumbCollection.get(count).getSelectedTrackColor());
                    decreaseRectangle.mOffsetleft = mirroredValueIndex.get(count);
                    decreaseRectangle.mOffsetright = mirroredValueIndex.get(count - 1);
                }
                decreaseRectangleLayout.addView(decreaseRectangle);
            }
        }

        addView(decreaseRectangleLayout);
        EventListeners();
    }

    /**
     * Vertical counterpart of HorizontalRectangelDraw using top and bottom offsets. Here the
     * unmirrored branch is the reversed one.
     */
    private void VerticalRectangelDraw() {
        int count;
        if (decreaseRectangleLayout != null) {
            removeView(decreaseRectangleLayout);
        }
        if (valueIndex != null) {
            valueIndex.clear();
        }
        for (count = 0; count < thumbCollection.size(); count++) {
            valueIndex.add(thumbCollection.get(count).getValue() - getMinimum());
        }
        decreaseRectangleLayout = new FrameLayout(getContext());
        if (isDirectionReversed()) {
            for (count = 0; count < thumbCollection.size(); count++) {
                decreaseRectangle = new DecreaseRectangle(getContext(), this);
                decreaseRectangle.slider = this;
                if (count == 0) {
                    decreaseRectangle.setTrackSelectionColor(thumbCollection.get(count).getSelectedTrackColor());
                    decreaseRectangle.mOffsettop = Math.abs(getMinimum() - thumbCollection.get(count).getMinimum());
                    decreaseRectangle.mOffsetbottom = valueIndex.get(count);
                } else if (count + 1 == thumbCollection.size()) {
                    decreaseRectangle.setTrackSelectionColor(thumbCollection.get(count).getSelectedTrackColor());
                    decreaseRectangle.mOffsettop = valueIndex.get(count - 1);
                    decreaseRectangle.mOffsetbottom = valueIndex.get(count);
                } else {
                    decreaseRectangle.setTrackSelectionColor(thumbCollection.get(count).getSelectedTrackColor());
                    decreaseRectangle.mOffsettop = valueIndex.get(count - 1);
                    decreaseRectangle.mOffsetbottom = valueIndex.get(count);
                }
                decreaseRectangleLayout.addView(decreaseRectangle);
            }
        } else {
            if (mirroredValueIndex != null) {
                mirroredValueIndex.clear();
            }
            double value;
            for (count = 0; count < thumbCollection.size(); count++) {
                value = Math.abs(getMaximum() - getMinimum()) - (thumbCollection.get(count).getValue() - getMinimum());
                mirroredValueIndex.add(value);
            }
            for (count = 0; count < thumbCollection.size(); count++) {
                decreaseRectangle = new DecreaseRectangle(getContext(), this);
                decreaseRectangle.slider = this;
                if (count == 0) {
                    decreaseRectangle.setTrackSelectionColor(thumbCollection.get(count).getSelectedTrackColor());
                    decreaseRectangle.mOffsettop = mirroredValueIndex.get(count);
                    decreaseRectangle.mOffsetbottom = Math.abs(getMaximum() - getMinimum()) - Math.abs(getMinimum() - thumbCollection.get(count).getMinimum());
                } else if (count + 1 == thumbCollection.size()) {
                    decreaseRectangle.setTrackSelectionColor(thumbCollection.get(count).getSelectedTrackColor());
                    decreaseRectangle.mOffsettop = mirroredValueIndex.get(count);
                    decreaseRectangle.mOffsetbottom = mirroredValueIndex.get(count - 1);
                } else {
                    decreaseRectangle.setTrackSelectionColor(thumbCollection.get(count).getSelectedTrackColor());
                    decreaseRectangle.mOffsettop = mirroredValueIndex.get(count);
                    decreaseRectangle.mOffsetbottom = mirroredValueIndex.get(count - 1);
                }
                decreaseRectangleLayout.addView(decreaseRectangle);
            }
        }
        addView(decreaseRectangleLayout);
        EventListeners();
    }

    /**
     * Updates only the fill segments next to the thumb being dragged. These are segment index,
     * which ends at the thumb, and index + 1, which starts at it. Segment i spans from thumb i - 1
     * (or the first thumb's own minimum) to thumb i, so children of decreaseRectangleLayout must
     * stay in thumbCollection order. Must run after the check method, because it reads the offset
     * that method just stored in valueIndex.
     */
    private void HorizontalDecreceRectangle() {
        int count;

        if (!isDirectionReversed()) {
            if (thumbCollection != null) {
                for (count = 0; count < thumbCollection.size(); count++) {
                    if (count == 0 && count == getIndex()) {
                        childView = decreaseRectangleLayout.getChildAt(0);
                        ((DecreaseRectangle) childView).setTrackSelectionColor(thumbCollection.get(count).getSelectedTrackColor());
                        ((DecreaseRectangle) childView).mOffsetleft = Math.abs(getMinimum() - thumbCollection.get(count).getMinimum());
                        ((DecreaseRectangle) childView).mOffsetright = valueIndex.get(count);
                        childView.invalidate();
                        // A single thumb has only one segment, so child 1 is touched only when a
                        // second thumb exists.
                        if (isShowMultipleRange() || isShowRange()) {
                            childView = decreaseRectangleLayout.getChildAt(1);
                            ((DecreaseRectangle) childView).setTrackSelectionColor(thumbCollection.get(count + 1).getSelectedTrackColor());
                            ((DecreaseRectangle) childView).mOffsetleft = valueIndex.get(count);
                            ((DecreaseRectangle) childView).mOffsetright = valueIndex.get(count + 1);
                            childView.invalidate();
                        }
                    } else if (count + 1 == thumbCollection.size() && count == getIndex()) {
                        childView = decreaseRectangleLayout.getChildAt(count);
                        ((DecreaseRectangle) childView).setTrackSelectionColor(thumbCollection.get(count).getSelectedTrackColor());
                        ((DecreaseRectangle) childView).mOffsetleft = valueIndex.get(count - 1);
                        ((DecreaseRectangle) childView).mOffsetright = valueIndex.get(count);
                        childView.invalidate();
                    } else if (count == getIndex()) {
                        childView = decreaseRectangleLayout.getChildAt(count);
                        ((DecreaseRectangle) childView).setTrackSelectionColor(thumbCollection.get(count).getSelectedTrackColor());
                        ((DecreaseRectangle) childView).mOffsetleft = valueIndex.get(count - 1);
                        ((DecreaseRectangle) childView).mOffsetright = valueIndex.get(count);
                        childView.invalidate();

                        childView = decreaseRectangleLayout.getChildAt(count + 1);
                        ((DecreaseRectangle) childView).setTrackSelectionColor(thumbCollection.get(count + 1).getSelectedTrackColor());
                        ((DecreaseRectangle) childView).mOffsetleft = valueIndex.get(count);
                        ((DecreaseRectangle) childView).mOffsetright = valueIndex.get(count + 1);
                        childView.invalidate();
                    }
                }
            }
        } else {
            // Reversed: offsets are mirrored as range - offset, and left and right swap because a
            // larger value now lies further left. Example with range 100 and thumbs at 20 and 70:
            // segment 1 gets left 30 and right 80.
            if (thumbCollection != null) {
                for (count = 0; count < thumbCollection.size(); count++) {
                    if (count == 0 && count == getIndex()) {
                        childView = decreaseRectangleLayout.getChildAt(0);
                        ((DecreaseRectangle) childView).setTrackSelectionColor(thumbCollection.get(count).getSelectedTrackColor());
                        ((DecreaseRectangle) childView).mOffsetleft = Math.abs(getMaximum() - getMinimum()) - valueIndex.get(count);
                        ((DecreaseRectangle) childView).mOffsetright = Math.abs(getMaximum() - getMinimum()) - Math.abs(getMinimum() - thumbCollection.get(count).getMinimum());
                        childView.invalidate();
                        if (isShowMultipleRange() || isShowRange()) {
                            childView = decreaseRectangleLayout.getChildAt(1);
                            ((DecreaseRectangle) childView).setTrackSelectionColor(thumbCollection.get(count + 1).getSelectedTrackColor());
                            ((DecreaseRectangle) childView).mOffsetleft = Math.abs(getMaximum() - getMinimum()) - valueIndex.get(count + 1);
                            ((DecreaseRectangle) childView).mOffsetright = Math.abs(getMaximum() - getMinimum()) - valueIndex.get(count);
                            childView.invalidate();
                        }
                    } else if (count + 1 == thumbCollection.size() && count == getIndex()) {
                        childView = decreaseRectangleLayout.getChildAt(count);
                        ((DecreaseRectangle) childView).setTrackSelectionColor(thumbCollection.get(count).getSelectedTrackColor());
                        ((DecreaseRectangle) childView).mOffsetleft = Math.abs(getMaximum() - getMinimum()) - valueIndex.get(count);
                        ((DecreaseRectangle) childView).mOffsetright = Math.abs(getMaximum() - getMinimum()) - valueIndex.get(count - 1);
                        childView.invalidate();
                    } else if (count == getIndex()) {
                        childView = decreaseRectangleLayout.getChildAt(count);
                        ((DecreaseRectangle) childView).setTrackSelectionColor(thumbCollection.get(count).getSelectedTrackColor());
                        ((DecreaseRectangle) childView).mOffsetleft = Math.abs(getMaximum() - getMinimum()) - valueIndex.get(count);
                        ((DecreaseRectangle) childView).mOffsetright = Math.abs(getMaximum() - getMinimum()) - valueIndex.get(count - 1);
                        childView.invalidate();

                        childView = decreaseRectangleLayout.getChildAt(count + 1);
                        ((DecreaseRectangle) childView).setTrackSelectionColor(thumbCollection.get(count + 1).getSelectedTrackColor());
                        ((DecreaseRectangle) childView).mOffsetleft = Math.abs(getMaximum() - getMinimum()) - valueIndex.get(count + 1);
                        ((DecreaseRectangle) childView).mOffsetright = Math.abs(getMaximum() - getMinimum()) - valueIndex.get(count);
                        childView.invalidate();
                    }
                }
            }
        }
    }

    /**
     * Same segment update as the horizontal version, but the direction flag is inverted. An
     * unreversed vertical slider is drawn mirrored so that larger values sit higher up.
     */
    private void VerticalDecreceRectangle() {
        int count;

        if (isDirectionReversed()) {
            if (thumbCollection != null) {
                for (count = 0; count < thumbCollection.size(); count++) {

                    if (count == 0 && count == getIndex()) {
                        childView = decreaseRectangleLayout.getChildAt(0);
                        ((DecreaseRectangle) childView).setTrackSelectionColor(thumbCollection.get(count).getSelectedTrackColor());
                        ((DecreaseRectangle) childView).mOffsettop = Math.abs(getMinimum() - thumbCollection.get(count).getMinimum());
                        ((DecreaseRectangle) childView).mOffsetbottom = valueIndex.get(count);
                        childView.invalidate();
                        if (isShowMultipleRange() || isShowRange()) {
                            childView = decreaseRectangleLayout.getChildAt(1);
                            ((DecreaseRectangle) childView).setTrackSelectionColor(thumbCollection.get(count + 1).getSelectedTrackColor());
                            ((DecreaseRectangle) childView).mOffsettop = valueIndex.get(count);
                            ((DecreaseRectangle) childView).mOffsetbottom = valueIndex.get(count + 1);
                            childView.invalidate();
                        }
                    } else if (count + 1 == thumbCollection.size() && count == getIndex()) {
                        childView = decreaseRectangleLayout.getChildAt(count);
                        ((DecreaseRectangle) childView).setTrackSelectionColor(thumbCollection.get(count).getSelectedTrackColor());
                        ((DecreaseRectangle) childView).mOffsettop = valueIndex.get(count - 1);
                        ((DecreaseRectangle) childView).mOffsetbottom = valueIndex.get(count);
                        childView.invalidate();
                    } else if (count == getIndex()) {
                        childView = decreaseRectangleLayout.getChildAt(count);
                        ((DecreaseRectangle) childView).setTrackSelectionColor(thumbCollection.get(count).getSelectedTrackColor());
                        ((DecreaseRectangle) childView).mOffsettop = valueIndex.get(count - 1);
                        ((DecreaseRectangle) childView).mOffsetbottom = valueIndex.get(count);
                        childView.invalidate();

                        childView = decreaseRectangleLayout.getChildAt(count + 1);
                        ((DecreaseRectangle) childView).setTrackSelectionColor(thumbCollection.get(count + 1).getSelectedTrackColor());
                        ((DecreaseRectangle) childView).mOffsettop = valueIndex.get(count);
                        ((DecreaseRectangle) childView).mOffsetbottom = valueIndex.get(count + 1);
                        childView.invalidate();
                    }
                }
            }
        } else {
            if (thumbCollection != null) {
                for (count = 0; count < thumbCollection.size(); count++) {

                    if (count == 0 && count == getIndex()) {
                        childView = decreaseRectangleLayout.getChildAt(0);
                        ((DecreaseRectangle) childView).setTrackSelectionColor(thumbCollection.get(count).getSelectedTrackColor());
                        ((DecreaseRectangle) childView).mOffsettop = Math.abs(getMaximum() - getMinimum()) - valueIndex.get(count);
                        ((DecreaseRectangle) childView).mOffsetbottom = Math.abs(getMaximum() - getMinimum()) - Math.abs(getMinimum() - thumbCollection.get(count).getMinimum());
                        childView.invalidate();
                        if (isShowMultipleRange() || isShowRange()) {
                            childView = decreaseRectangleLayout.getChildAt(1);
                            ((DecreaseRectangle) childView).setTrackSelectionColor(thumbCollection.get(count + 1).getSelectedTrackColor());
                            ((DecreaseRectangle) childView).mOffsettop = Math.abs(getMaximum() - getMinimum()) - valueIndex.get(count + 1);
                            ((DecreaseRectangle) childView).mOffsetbottom = Math.abs(getMaximum() - getMinimum()) - valueIndex.get(count);
                            childView.invalidate();
                        }
                    } else if (count + 1 == thumbCollection.size() && count == getIndex()) {
                        childView = decreaseRectangleLayout.getChildAt(count);
                        ((DecreaseRectangle) childView).setTrackSelectionColor(thumbCollection.get(count).getSelectedTrackColor());
                        ((DecreaseRectangle) childView).mOffsettop = Math.abs(getMaximum() - getMinimum()) - valueIndex.get(count);
                        ((DecreaseRectangle) childView).mOffsetbottom = Math.abs(getMaximum() - getMinimum()) - valueIndex.get(count - 1);
                        childView.invalidate();
                    } else if (count == getIndex()) {
                        childView = decreaseRectangleLayout.getChildAt(count);
                        ((DecreaseRectangle) childView).setTrackSelectionColor(thumbCollection.get(count).getSelectedTrackColor());
                        ((DecreaseRectangle) childView).mOffsettop = Math.abs(getMaximum() - getMinimum()) - valueIndex.get(count);
                        ((DecreaseRectangle) childView).mOffsetbottom = Math.abs(getMaximum() - getMinimum()) - valueIndex.get(count - 1);
                        childView.invalidate();

                        childView = decreaseRectangleLayout.getChildAt(count + 1);
                        ((DecreaseRectangle) childView).setTrackSelectionColor(thumbCollection.get(count + 1).getSelectedTrackColor());
                        ((DecreaseRectangle) childView).mOffsettop = Math.abs(getMaximum() - getMinimum()) - valueIndex.get(count + 1);
                        ((DecreaseRectangle) childView).mOffsetbottom = Math.abs(getMaximum() - getMinimum()) - valueIndex.get(count);
                        childView.invalidate();

                    }
                }
            }
        }
    }

    /**
     * Builds one renderer per thumb, placed at its offset (mirrored when reversed). Each Thumb
     * gets this slider as its owner. Renderer order must match valueIndex, because the check
     * methods fetch the renderer with getChildAt(getIndex()).
     */
    private void HorizontalThumbRendererDraw(ArrayList<Thumb> thumbCollections) {
        int count;
        if (thumbRendererLayout != null) {
            thumbRendererLayout.removeAllViews();
        }
        thumbRendererLayout = new FrameLayout(getContext());
        if (!isDirectionReversed()) {
            if (thumbCollection != null) {
                for (count = 0; count < thumbCollections.size(); count++) {
                    thumbCollections.get(count).slider = this;
                    thumbRenderer = new ThumbRenderer(getContext(), this);
                    thumbRenderer.slider = this;
                    thumbRenderer.setThumbView(thumbCollections.get(count).getThumbView());
                    thumbRenderer.setKnobColor(thumbCollections.get(count).getKnobColor());
                    thumbRenderer.setRangeLeft(thumbCollection.get(count).getValue() - getMinimum());
                    thumbRendererLayout.addView(thumbRenderer);
                }
            }
        } else {

            if (thumbCollection != null) {
                for (count = 0; count < thumbCollections.size(); count++) {
                    thumbCollections.get(count).slider = this;
                    thumbRenderer = new ThumbRenderer(getContext(), this);
                    thumbRenderer.slider = this;
                    thumbRenderer.setThumbView(thumbCollections.get(count).getThumbView());
                    thumbRenderer.setKnobColor(thumbCollections.get(count).getKnobColor());
                    // Mirrored position. Example with range 100: a thumb at offset 25 is placed at
                    // 75.
                    thumbRenderer.setRangeLeft((Math.abs(getMaximum() - getMinimum())) - (thumbCollection.get(count).getValue() - getMinimum()));
                    thumbRendererLayout.addView(thumbRenderer);
                }
            }
        }
        addView(thumbRendererLayout);
    }

    /**
     * Vertical counterpart. An unreversed slider gets mirrored positions so that larger values sit
     * higher.
     */
    private void VerticalThumbRendererDraw(ArrayList<Thumb> thumbCollections) {

        int count;
        if (thumbRendererLayout != null) {
            thumbRendererLayout.removeAllViews();
        }
        thumbRendererLayout = new FrameLayout(getContext());
        if (isDirectionReversed()) {
            if (thumbCollection != null) {
                for (count = 0; count < thumbCollections.size(); count++) {
                    thumbCollections.get(count).slider = this;
                    thumbRenderer = new ThumbRenderer(getContext(), this);
                    thumbRenderer.slider = this;
                    thumbRenderer.setThumbView(thumbCollections.get(count).getThumbView());
                    thumbRenderer.setKnobColor(thumbCollections.get(count).getKnobColor());
                    thumbRenderer.setRangeLeft(thumbCollection.get(count).getValue() - getMinimum());
                    thumbRendererLayout.addView(thumbRenderer);
                }
            }
        } else {

            if (thumbCollection != null) {
                for (count = 0; count < thumbCollections.size(); count++) {
                    thumbCollections.get(count).slider = this;
                    thumbRenderer = new ThumbRenderer(getContext(), this);
                    thumbRenderer.slider = this;
                    thumbRenderer.setThumbView(thumbCollections.get(count).getThumbView());
                    thumbRenderer.setKnobColor(thumbCollections.get(count).getKnobColor());
                    thumbRenderer.setRangeLeft((Math.abs(getMaximum() - getMinimum())) - (thumbCollection.get(count).getValue() - getMinimum()));
                    thumbRendererLayout.addView(thumbRenderer);
                }
            }
        }
        addView(thumbRendererLayout);

    }

    double thumbOffset;
    double distance;
    double width;
    double value, signedDistance;
    double height;
    double frequency;
    double halfFrequency;
    double returnValue;
    /**
     * Current thumb offsets from the minimum, one per thumb in collection order. mirroredValueIndex holds
     * the mirrored offsets (range - offset) used only while building reversed segments.
     */
    ArrayList<Double> valueIndex = new ArrayList<Double>();
    ArrayList<Double> mirroredValueIndex = new ArrayList<Double>();
    /**
     * index is the thumb chosen on ACTION_DOWN. It is kept until the next DOWN.
     */
    int index = 0, stepValue, minTextLength, maxTextLength;

    /**
     * Picks the thumb nearest the touch offset and stores its index for the rest of the gesture. A
     * thumb above the touch wins only when strictly closer; a thumb at or below the touch also
     * wins on a tie. So when two thumbs sit on the same value, touching to the right selects the
     * later one and touching to the left keeps the earlier one, and they can separate either way.
     * Example: thumbs at 20 and 70, touch at 50 gives distances 30 and 20, so index 1. If no thumb
     * lies within the full range distance, index keeps its previous value.
     */
    void ThumbChanged() {
        int count;
        double nearestDistance = Math.abs(getMaximum() - getMinimum());
        if (thumbCollection != null) {
            for (count = 0; count < thumbCollection.size(); count++) {
                thumbOffset = valueIndex.get(count);
                distance = Math.abs(thumbOffset - getTouchXPosition());
                signedDistance = thumbOffset - getTouchXPosition();
                if (signedDistance > 0) {
                    if (nearestDistance > distance) {
                        nearestDistance = distance;
                        index = count;
                    }
                } else {
                    if (nearestDistance >= distance) {
                        nearestDistance = distance;
                        index = count;
                    }
                }

            }
            setIndex(index);
            nearestDistance = Math.abs(getMaximum() - getMinimum());
        }
    }

    /**
     * Clamps a proposed offset for the active thumb (getIndex()). The bounds are that thumb's own
     * minimum and maximum, taken as offsets from the slider minimum, and, with more than one
     * thumb, the neighbours' current offsets in valueIndex, so thumbs can meet but never cross. In
     * single-thumb mode only the thumb's own bounds apply. In range or multi mode the first thumb
     * reads valueIndex.get(1), so such collections need at least two thumbs. Example: thumbs at 20
     * and 70, dragging the first to 85 returns 70.
     */
    private double correctValueMethod(double value) {

        int count;
        if (thumbCollection != null) {
            for (count = 0; count < thumbCollection.size(); count++) {
                if (count == 0 && count == getIndex()) {
                    if (!isShowMultipleRange() && !isShowRange()) {
                        if (value >= Math.abs(getMinimum() - thumbCollection.get(count).getMinimum())
                                && value <= Math.abs(getMinimum() - thumbCollection.get(count).getMaximum())) {
                            return value;
                        } else if (value < Math.abs(getMinimum() - thumbCollection.get(count).getMinimum())) {
                            return Math.abs(getMinimum() - thumbCollection.get(count).getMinimum());
                        } else {
                            return Math.abs(getMinimum() - thumbCollection.get(count).getMaximum());
                        }
                    } else {
                        if (value >= Math.abs(getMinimum() - thumbCollection.get(count).getMinimum())
                                && value <= valueIndex.get(count + 1)
                                && value <= Math.abs(getMinimum() - thumbCollection.get(count).getMaximum())) {
                            return value;
                        } else if (value < Math.abs(getMinimum() - thumbCollection.get(count).getMinimum())) {
                            return Math.abs(getMinimum() - thumbCollection.get(count).getMinimum());
                        } else if (valueIndex.get(count + 1) < Math.abs(getMinimum() - thumbCollection.get(count).getMaximum())) {
                            if (value > valueIndex.get(count + 1)) {
                                return valueIndex.get(count + 1);
                            }
                        } else {
                            return Math.abs(getMinimum() - thumbCollection.get(count).getMaximum());
                        }
                    }
                } else if (count + 1 == thumbCollection.size() && count == getIndex()) {
                    if (value >= Math.abs(getMinimum() - thumbCollection.get(count).getMinimum())
                            && value >= valueIndex.get(count - 1)
                            && value <= Math.abs(getMinimum() - thumbCollection.get(count).getMaximum())) {
                        return value;
                    } else if (value > Math.abs(getMinimum() - thumbCollection.get(count).getMaximum())) {
                        return Math.abs(getMinimum() - thumbCollection.get(count).getMaximum());
                    } else if (Math.abs(getMinimum() - thumbCollection.get(count).getMinimum()) < valueIndex.get(count - 1)) {
                        if (value < valueIndex.get(count - 1)) {
                            return valueIndex.get(count - 1);
                        }
                    } else {
                        return Math.abs(getMinimum() - thumbCollection.get(count).getMinimum());
                    }
                } else if (count == getIndex()) {
                    if (value >= Math.abs(getMinimum() - thumbCollection.get(count).getMinimum())
                            && value >= valueIndex.get(count - 1)
                            && value <= valueIndex.get(count + 1)
                            && value <= Math.abs(getMinimum() - thumbCollection.get(count).getMaximum())) {
                        return value;
                    } else if (valueIndex.get(count + 1) < Math.abs(getMinimum() - thumbCollection.get(count).getMaximum())
                            && Math.abs(getMinimum() - thumbCollection.get(count).getMinimum()) < valueIndex.get(count - 1)) {
                        if (value > valueIndex.get(count + 1)) {
                            return valueIndex.get(count + 1);
                        } else if (value < valueIndex.get(count - 1)) {
                            return valueIndex.get(count - 1);
                        }
                    } else if (Math.abs(getMinimum() - thumbCollection.get(count).getMinimum()) < valueIndex.get(count - 1)) {
                        if (value < valueIndex.get(count - 1)) {
                            return valueIndex.get(count - 1);
                        } else if (value > Math.abs(getMinimum() - thumbCollection.get(count).getMaximum())) {
                            return Math.abs(getMinimum() - thumbCollection.get(count).getMaximum());
                        }
                    } else {
                        if (valueIndex.get(count + 1) < Math.abs(getMinimum() - thumbCollection.get(count).getMaximum())) {
                            if (value > valueIndex.get(count + 1)) {
                                return valueIndex.get(count + 1);
                            } else if (value < Math.abs(getMinimum() - thumbCollection.get(count).getMinimum())) {
                                return Math.abs(getMinimum() - thumbCollection.get(count).getMinimum());
                            }
                        } else {
                            if (value > Math.abs(getMinimum() - thumbCollection.get(count).getMaximum())) {
                                return Math.abs(getMinimum() - thumbCollection.get(count).getMaximum());
                            } else if (value < Math.abs(getMinimum() - thumbCollection.get(count).getMinimum())) {
                                return Math.abs(getMinimum() - thumbCollection.get(count).getMinimum());
                            }
                        }

                    }
                }
            }
        }
        // Reached only when none of the clamping branches above returned.
        return 567;
    }

    /**
     * Always returns true so that MOVE and UP keep arriving after DOWN. Thumb selection happens
     * only on DOWN, so a drag stays with the thumb chosen there even if it passes another.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (colorValue != 1) {
            popUpText.setBackgroundColor(TooltipBackgroundColor);
            popUpText.setTextColor(TooltipTextColor);
            colorValue = 1;
        }
        switch (ev.getAction()) {
            // Order matters: choose the thumb, clamp and store its offset, redraw the adjacent
            // segments from that stored offset, then show the tooltip.
            case MotionEvent.ACTION_DOWN: {
                if (thumbCollection != null) {
                    mPreX = ev.getX();
                    mPreY = ev.getY();
                    TouchPositionValue(mPreX, mPreY);
                    if (getOrientation() == Orientation.Horizontal) {
                        ThumbChanged();
                        HorizontalCheckMethod();
                        HorizontalDecreceRectangle();
                        HorizontalShowPopUpValue();
                    } else {
                        ThumbChanged();
                        VerticalCheckMethod();
                        VerticalDecreceRectangle();
                        VerticalShowPopUpValue();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Keeps a scrolling parent from taking over the gesture mid-drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (thumbCollection != null) {
                    mPosX = ev.getX();
                    mPosY = ev.getY();
                    TouchPositionValue(mPosX, mPosY);
                    if (getOrientation() == Orientation.Horizontal) {
                        // Moves outside the view's own bounds are ignored, so the thumb stays
                        // where it last was instead of following off the track.
                        if (ev.getX() >= 0 && ev.getX() <= getWidth()) {
                            HorizontalCheckMethod();
                            HorizontalDecreceRectangle();
                            HorizontalShowPopUpValue();
                        }
                    } else {
                        if (ev.getY() >= 0 && ev.getY() <= getHeight()) {
                            VerticalCheckMethod();
                            VerticalDecreceRectangle();
                            VerticalShowPopUpValue();
                        }
                    }
                }
                break;
            }
            // Hides the tooltip, also on the cancel a parent sends when it takes the gesture.
            // Values were already reported during DOWN and MOVE.
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_CANCEL:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
        }
        return true;
    }

    /**
     * Converts a touch coordinate to an offset from the minimum in value units and stores it as
     * touchXPosition, in both orientations. The usable length is the view size minus one thumb
     * width. Example: width 540, thumb 40, range 100, x = 250 gives 250 / 500 * 100 = 50. When
     * reversed horizontally, or not reversed vertically, the result is mirrored: x = 100 then
     * gives 100 - 20 = 80. Snapping happens here, before the value is stored.
     */
    void TouchPositionValue(double xPosition, double yPosition) {
        if (getOrientation() == Orientation.Horizontal) {
            if (!isDirectionReversed()) {
                width = getWidth() - thumbWidth;
                value = (xPosition / width) * (Math.abs(getMaximum() - getMinimum()));
            } else {
                width = getWidth() - thumbWidth;
                value = (xPosition / width) * (Math.abs(getMaximum() - getMinimum()));
                value = (Math.abs(getMaximum() - getMinimum())) - value;
            }
        } else {
            if (isDirectionReversed()) {
                height = getHeight() - thumbWidth;
                value = (yPosition / height) * (Math.abs(getMaximum() - getMinimum()));
            } else {
                height = getHeight() - thumbWidth;
                value = (yPosition / height) * (Math.abs(getMaximum() - getMinimum()));
                value = (Math.abs(getMaximum() - getMinimum())) - value;
            }
        }
        if (getSnapsTo() != SnapsTo.None) {
            value = UpdateSnaps(value);
        }
        if (getThumbInterval() > 0) {

        }
        setTouchXPosition(value);
    }

    /**
     * Rounds an offset to the nearest multiple of the tick or step frequency, counted from the
     * minimum. It counts whole half-steps: an odd count rounds up and an even count rounds down.
     * Example with frequency 10: 27 / 5 gives 5 (odd), so 3 * 10 = 30; 24 / 5 gives 4, so 20;
     * exactly 25 gives 5, so 30, meaning halves round up. The result still goes through
     * correctValueMethod afterwards.
     */
    private double UpdateSnaps(double value) {
        if (getSnapsTo() == SnapsTo.Ticks) {
            frequency = getTickFrequency();
        } else if (getSnapsTo() == SnapsTo.StepValues) {
            frequency = getStepFrequency();
        }
        halfFrequency = frequency / 2;
        stepValue = (int) (value / halfFrequency);
        if (stepValue % 2 == 1) {
            stepValue = ((stepValue / 2) + 1);
            returnValue = stepValue * frequency;
        } else {
            stepValue = (stepValue / 2);
            returnValue = stepValue * frequency;
        }
        return returnValue;
    }

    /**
     * Clamps the touch offset, stores it for the active thumb and moves that thumb's renderer. In
     * multi mode the clamped value (minimum + offset) is also written into the caller's Thumb
     * object, which is what keeps the position across refresh(). The renderer gets the raw
     * offset, or range - offset when reversed. Example with range 100: 30 becomes 70.
     */
    void HorizontalCheckMethod() {
        if (!isDirectionReversed()) {
            double correctedValue = correctValueMethod(getTouchXPosition());
            valueIndex.set(getIndex(), correctedValue);
            if (isShowMultipleRange())
                getThumbCollections().get(getIndex()).setValue(getMinimum() + correctedValue);
            childView = thumbRendererLayout.getChildAt(getIndex());
            ((ThumbRenderer) childView).setRangeLeft(correctedValue);
            childView.invalidate();
        } else {
            double correctedValue = correctValueMethod(getTouchXPosition());
            valueIndex.set(getIndex(), correctedValue);
            if (isShowMultipleRange())
                getThumbCollections().get(getIndex()).setValue(getMinimum() + correctedValue);
            childView = thumbRendererLayout.getChildAt(getIndex());
            correctedValue = (Math.abs(getMaximum() - getMinimum())) - correctedValue;
            ((ThumbRenderer) childView).setRangeLeft(correctedValue);
            childView.invalidate();
        }
    }

    /**
     * Vertical counterpart with the mirroring condition inverted, so the unreversed slider shows
     * the maximum at the top.
     */
    void VerticalCheckMethod() {
        if (isDirectionReversed()) {
            double correctedValue = correctValueMethod(getTouchXPosition());
            valueIndex.set(getIndex(), correctedValue);
            if (isShowMultipleRange())
                getThumbCollections().get(getIndex()).setValue(getMinimum() + correctedValue);
            childView = thumbRendererLayout.getChildAt(getIndex());
            ((ThumbRenderer) childView).setRangeLeft(correctedValue);
            childView.invalidate();
        } else {
            double correctedValue = correctValueMethod(getTouchXPosition());
            valueIndex.set(getIndex(), correctedValue);
            if (isShowMultipleRange())
                getThumbCollections().get(getIndex()).setValue(getMinimum() + correctedValue);
            childView = thumbRendererLayout.getChildAt(getIndex());
            correctedValue = (Math.abs(getMaximum() - getMinimum())) - correctedValue;
            ((ThumbRenderer) childView).setRangeLeft(correctedValue);
            childView.invalidate();
        }
    }

    /**
     * Positions and fills the value tooltip for a horizontal slider. It is sized and shown once
     * per gesture while hidden, and moved with update() while already showing.
     */
    private void HorizontalShowPopUpValue() {
        // Half of the extra width, used to centre the popup over the thumb. Integer division:
        // popup 60 and thumb 40 give 10.
        double toolTipXPosition = (getPopUpWidth() - thumbWidth) / 2;
        double correctedValue = correctValueMethod(getTouchXPosition());
        double trackLength = getWidth() - thumbWidth;
        double range = Math.abs(getMaximum() - getMinimum());
        double left = trackLength / range * correctedValue;
        if (isDirectionReversed()) {
            left = trackLength / range * (Math.abs(getMaximum() - getMinimum()) - correctedValue);
        }
        xValue = left - toolTipXPosition;
        // With a precision, the absolute value is rounded half-up to that many decimals.
        // doubleValue() can drop trailing zeros, so 12.50 shows as "12.5". With precision 0,
        // offset 37.6 and minimum 10 display as 48.
        if (getToolTipPrecision() != 0) {
            correctedValue += getMinimum();
            bigDecimal = new BigDecimal(correctedValue);
            bigDecimal = bigDecimal.setScale(getToolTipPrecision(), BigDecimal.ROUND_HALF_UP);
            popUpText.setText(String.valueOf(bigDecimal.doubleValue()));
        } else {
            correctedValue = Math.round(correctedValue + getMinimum());
            popUpText.setText(String.valueOf((int) correctedValue));
        }
        // Listeners fire on every DOWN and MOVE that reaches here, not only on release.
        EventListeners();
        if (!popupWindow.isShowing()) {
            popUpTextLength = popUpText.length();
            // Width is taken from the longer of the minimum and maximum as text, plus one
            // character per decimal, so it does not change while dragging. The decimal point is
            // not counted. Example: minimum 0, maximum 100, precision 2 gives 3 + 2 = 5
            // characters.
            if (getToolTipPrecision() != 0) {
                if ((getMinimum() % 1) == 0) {
                    minTextLength = String.valueOf((int) getMinimum()).length() + getToolTipPrecision();
                } else {
                    minTextLength = String.valueOf(getMinimum()).length() + getToolTipPrecision();
                }
                if ((getMaximum() % 1) == 0) {
                    maxTextLength = String.valueOf((int) getMaximum()).length() + getToolTipPrecision();
                } else {
                    maxTextLength = String.valueOf(getMaximum()).length() + getToolTipPrecision();
                }
                if (minTextLength > maxTextLength) {
                    maxTextLength = minTextLength;
                }
                popUpTextLength = maxTextLength;
            } else {
                if ((getMinimum() % 1) == 0) {
                    minTextLength = String.valueOf((int) getMinimum()).length();
                } else {
                    minTextLength = String.valueOf(getMinimum()).length();
                }
                if ((getMaximum() % 1) == 0) {
                    maxTextLength = String.valueOf((int) getMaximum()).length();
                } else {
                    maxTextLength = String.valueOf(getMaximum()).length();
                }
                if (minTextLength > maxTextLength) {
                    maxTextLength = minTextLength;
                }
                popUpTextLength = maxTextLength;
            }
            // Each character is `size` pixels (10dp). Five characters at density 2 give 100px.
            popupWindow.setWidth(popUpTextLength * size);
            setPopUpWidth(popUpTextLength * size);
            // Keeps the popup's right edge at least 5px inside the screen width captured in
            // init(). getLeft() is added to turn the view-relative x into a parent-relative one.
            if ((xValue + getLeft()) > popUpEndPixel - getPopUpWidth() - 5) {
                xValue = popUpEndPixel - getPopUpWidth() - 5 - getLeft();
            }
            if ((getToolTipPlacement()) == ToolTipPlacement.TopLeft) {
                // The negative y lifts the popup above the anchor's bottom edge. Its top lands at
                // height/2 - thumb/2 - popupHeight, so its bottom edge touches the top of a
                // vertically centred thumb.
                popupWindow.showAsDropDown(this, (int) xValue, -(thumbWidth / 2 + getHeight() / 2 + getPopUpHeight()));
            } else if ((getToolTipPlacement()) == ToolTipPlacement.BottomRight) {
                // The popup top lands at height/2 + thumb/2 + 5, which is 5px below a vertically
                // centred thumb.
                popupWindow.showAsDropDown(this, (int) xValue, -(-(thumbWidth / 2) + getHeight() / 2 - 5));
            }
        } else {
            if (xValue + getLeft() > popUpEndPixel - getPopUpWidth() - 5) {
                xValue = popUpEndPixel - getPopUpWidth() - 5 - getLeft();
            }
            if ((getToolTipPlacement()) == ToolTipPlacement.TopLeft) {
                popupWindow.update(this, (int) xValue, -(thumbWidth / 2 + getHeight() / 2 + getPopUpHeight()), getPopUpWidth(), getPopUpHeight());
            } else if ((getToolTipPlacement()) == ToolTipPlacement.BottomRight) {
                popupWindow.update(this, (int) xValue, -(-(thumbWidth / 2) + getHeight() / 2 - 5), getPopUpWidth(), getPopUpHeight());
            }
        }
    }

    /**
     * Vertical tooltip. xValue here is a distance from the top of the view, and the popup is
     * centred on the thumb using the popup height.
     */
    private void VerticalShowPopUpValue() {

        double toolTipXPosition = (getPopUpHeight() - thumbWidth) / 2;
        double correctedValue = correctValueMethod(getTouchXPosition());
        double trackLength = getHeight() - thumbWidth;
        double range = Math.abs(getMaximum() - getMinimum());
        double left = trackLength / range * (correctedValue);
        if (!isDirectionReversed()) {
            left = trackLength / range * (Math.abs(getMaximum() - getMinimum()) - correctedValue);
        }
        xValue = left - toolTipXPosition;
        if (getToolTipPrecision() != 0) {
            correctedValue += getMinimum();
            bigDecimal = new BigDecimal(correctedValue);
            bigDecimal = bigDecimal.setScale(getToolTipPrecision(), BigDecimal.ROUND_HALF_UP);
            popUpText.setText(String.valueOf(bigDecimal.doubleValue()));
        } else {
            correctedValue = Math.round(correctedValue + getMinimum());
            popUpText.setText(String.valueOf((int) correctedValue));
        }
        EventListeners();
        if (!popupWindow.isShowing()) {
            popUpTextLength = popUpText.length();
            if (getToolTipPrecision() != 0) {
                if ((getMinimum() % 1) == 0) {
                    minTextLength = String.valueOf((int) getMinimum()).length() + getToolTipPrecision();
                } else {
                    minTextLength = String.valueOf(getMinimum()).length() + getToolTipPrecision();
                }
                if ((getMaximum() % 1) == 0) {
                    maxTextLength = String.valueOf((int) getMaximum()).length() + getToolTipPrecision();
                } else {
                    maxTextLength = String.valueOf(getMaximum()).length() + getToolTipPrecision();
                }
                if (minTextLength > maxTextLength) {
                    maxTextLength = minTextLength;
                }
                popUpTextLength = maxTextLength;
            } else {
                if ((getMinimum() % 1) == 0) {
                    minTextLength = String.valueOf((int) getMinimum()).length();
                } else {
                    minTextLength = String.valueOf(getMinimum()).length();
                }
                if ((getMaximum() % 1) == 0) {
                    maxTextLength = String.valueOf((int) getMaximum()).length();
                } else {
                    maxTextLength = String.valueOf(getMaximum()).length();
                }
                if (minTextLength > maxTextLength) {
                    maxTextLength = minTextLength;
                }
                popUpTextLength = maxTextLength;
            }
            popupWindow.setWidth(popUpTextLength * size);
            setPopUpWidth(popUpTextLength * size);
            // Keeps the popup from running past the bottom of the view.
            if ((xValue > getHeight() - getPopUpHeight())) {
                xValue = getHeight() - getPopUpHeight();
            }
            if ((getToolTipPlacement()) == ToolTipPlacement.TopLeft) {
                // The popup's right edge sits at the left side of a horizontally centred thumb.
                // The negative y of -(height - xValue) puts its top xValue pixels below the view's
                // top.
                popupWindow.showAsDropDown(this, getWidth() / 2 - getPopUpWidth() - thumbWidth / 2, -(int) (getHeight() - xValue));
            } else if ((getToolTipPlacement()) == ToolTipPlacement.BottomRight) {
                // The popup starts at the right side of a horizontally centred thumb.
                popupWindow.showAsDropDown(this, getWidth() / 2 + thumbWidth / 2, -(int) (getHeight() - xValue));
            }
        } else {
            if ((xValue > getHeight() - getPopUpHeight())) {
                xValue = getHeight() - getPopUpHeight();
            }
            if ((getToolTipPlacement()) == ToolTipPlacement.TopLeft) {
                popupWindow.update(this, getWidth() / 2 - getPopUpWidth() - thumbWidth / 2, -(int) (getHeight() - xValue), getPopUpWidth(), getPopUpHeight());
            } else if ((getToolTipPlacement()) == ToolTipPlacement.BottomRight) {
                popupWindow.update(this, getWidth() / 2 + thumbWidth / 2, -(int) (getHeight() - xValue), getPopUpWidth(), getPopUpHeight());
            }
        }
    }

    private static String doubleToString(double number, int digits) {

        String outputValue = Double.toString(number);
        while (outputValue.length() < digits)
            outputValue += "0";
        return outputValue;
    }

    /**
     * Copies valueIndex back into Value, or into RangeStart and RangeEnd, as absolute values
     * (minimum + offset), then notifies the listeners. Because refresh() rebuilds every thumb from
     * these fields, this write-back is what keeps a dragged position after the next setter call.
     * In multi mode the positions survive instead through the Thumb.setValue calls in the check
     * methods.
     */
    private void EventListeners() {

        if (isShowMultipleRange()) {
            // The listener gets the absolute values (minimum + offset) in a list of its own.
            ArrayList<Double> values = new ArrayList<Double>();
            for (double offset : valueIndex)
                values.add(getMinimum() + offset);
            MultiRangeChanged(this, values);
        } else if (!isShowRange()) {
            Value = getMinimum() + valueIndex.get(0);
            ValuesChanged(this, Value);
        } else {
            RangeStart = getMinimum() + valueIndex.get(0);
            RangeEnd = getMinimum() + valueIndex.get(1);
            RangeChanged(this, RangeStart, RangeEnd);
            RangeStartChanged(this, RangeStart);
            RangeEndChanged(this, RangeEnd);
        }
    }

    public void setValueChangedListener(ValueChangedListener val) {
        this.ValueChangedListener = val;
    }

    public void setRangeChangedListener(RangeChangedListener range) {
        this.RangeChangedListener = range;
    }

    public void setRangeStartChanged(RangeStartChangedListener rangeStart) {
        this.RangeStartChangedListener = rangeStart;
    }

    public void setRangeEndChanged(RangeEndChangedListener rangeEnd) {
        this.RangeEndChangedListener = rangeEnd;
    }

    public void setMultiRangeChanged(MultiRangeChangedListener multiRange) {
        this.MultiRangeChangedListener = multiRange;
    }

    private void ValuesChanged(Object sender, double value) {
        if (ValueChangedListener != null)
            ValueChangedListener.ValueChanged(sender, value);
    }

    private void RangeChanged(Object sender, double RangeStart, double RangeEnd) {
        if (RangeChangedListener != null)
            RangeChangedListener.RangeChanged(sender, RangeStart, RangeEnd);
    }

    private void RangeStartChanged(Object sender, double RangeStart) {
        if (RangeStartChangedListener != null)
            RangeStartChangedListener.RangeStartChanged(sender, RangeStart);
    }

    private void RangeEndChanged(Object sender, double RangeEnd) {
        if (RangeEndChangedListener != null)
            RangeEndChangedListener.RangeEndChanged(sender, RangeEnd);
    }

    private void MultiRangeChanged(Object sender, ArrayList MultiRange) {
        if (MultiRangeChangedListener != null)
            MultiRangeChangedListener.MultiRangeChanged(sender, MultiRange);
    }

}
