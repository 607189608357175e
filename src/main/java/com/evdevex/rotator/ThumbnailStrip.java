/*
 * Builds a strip of thumbnails, one for each data source item, inside a LinearLayout that becomes
 * this FrameLayout's child. The constructor chooses that layout's orientation from the rotator's
 * strip position, derives one thumbnail size from the given height and width, and then fills the
 * strip. Each thumbnail shows the adapter's view for its index when the adapter supplies one,
 * otherwise the item's own content. Clicks on thumbnails update the shared SfRotator's selection,
 * direction and interaction flag.
 */
package com.evdevex.rotator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Timer;

/**
 * This class represents how the thumbnail view is created and used on Primary strip. It can be used by positioning on top, right, left and bottom position.
 */
class ThumbnailStrip extends FrameLayout {
    Context con;
    SfRotator rotator;
    int count;
    LinearLayout thumbLayout;
    Timer thumbTimer;
    CustomImageView thumbnail;
    /**
     * Size of each thumbnail in pixels, fixed once in the constructor.
     */
    double viewHeight;
    double viewWidth;
    private float dX;
    boolean thumbStart;

    private float dY;
    private float X;
    private float Y;
    private boolean isDown;

    private float diffX;
    private float diffY;
    private boolean PREVIOUS, NEXT;

    /**
     * After the build, holds the choice made for the last thumbnail only.
     */
    boolean isDynamicView;

    public ThumbnailStrip(Context context, SfRotator sfRotator, double height, double width) {
        super(context);

        con = context;

        rotator = sfRotator;

        thumbLayout = new LinearLayout(context);

        if (rotator.getNavigationStripPosition() == NavigationStripPosition.Top || rotator.getNavigationStripPosition() == NavigationStripPosition.Bottom) {
            thumbLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            thumbLayout.setOrientation(LinearLayout.VERTICAL);
        }

        // Example: horizontal with height 100 and width 500 gives thumbnails 90 high and 100 wide,
        // so five fit across; vertical with height 500 and width 100 gives 100 high and 90 wide.
        if (thumbLayout.getOrientation() == LinearLayout.HORIZONTAL) {
            viewHeight = height - 10;
            viewWidth = width / 5;
        } else {

            viewHeight = height / 5;
            viewWidth = width - 10;
        }

        // Must run after the size fields are set, because each thumbnail is built from them.
        createThumbnails(con);

    }

    /**
     * Creates no thumbLayout and leaves rotator null.
     */
    public ThumbnailStrip(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private void createThumbnails(Context con) {
        if (rotator.getDataSource() != null) {
            count = rotator.getDataSource().size();
            for (int i = 0; i < count; i++) {
                View view;
                // The adapter's view is used only when an adapter exists and returns non-null for
                // this index; getThumbnailView is called a second time to fetch it.
                if (rotator.getAdapter() != null && rotator.getAdapter().getThumbnailView(rotator, i) != null) {
                    view = rotator.getAdapter().getThumbnailView(rotator, i);
                    isDynamicView = true;
                } else {
                    // Each data source element must be an SfRotatorItem, or the cast throws
                    // ClassCastException.
                    view = ((SfRotatorItem) rotator.getDataSource().get(i)).getContent();
                    isDynamicView = false;
                }
                thumbnail = new CustomImageView(con, view, (float) viewWidth, (float) viewHeight, isDynamicView);
                thumbnail.setClickable(true);
                // Every thumbnail gets 6px left padding; in a vertical strip the second call
                // replaces this one and also adds 6px top padding.
                thumbnail.setPadding(6, 0, 0, 0);
                if (thumbLayout.getOrientation() == LinearLayout.VERTICAL) {
                    thumbnail.setPadding(6, 6, 0, 0);
                }
                thumbnail.setIndex(i);
                if (i == rotator.getSelectedIndex()) {
                    thumbnail.setSelectedImage(true);
                }
                thumbnail.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // The int casts truncate the computed size, so a width of 100.8 becomes 100; each
                // thumbnail also gets a 6px left and top margin.
                FrameLayout.LayoutParams itemLayout = new FrameLayout.LayoutParams((int) viewWidth, (int) viewHeight,
                        Gravity.CENTER_VERTICAL);
                itemLayout.setMargins(6, 6, 0, 0);
                thumbLayout.addView(thumbnail, itemLayout);
                thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (rotator.isEnableAutoPlay()) {
                            rotator.isAnimationinteracted = true;
                        }
                        CustomImageView cView = (CustomImageView) view;
                        // Uses the same direction rule as the dot strip: a higher index than the
                        // current selection gives MoveBackward.
                        if (cView.getIndex() > rotator.getSelectedIndex()) {
                            rotator.setPlayDirection(PlayDirection.MoveBackward);
                        } else {
                            rotator.setPlayDirection(PlayDirection.MoveForward);
                        }
                        // Tapping the thumbnail that is already selected leaves the selection and
                        // thumbStart unchanged.
                        if (cView.getIndex() != rotator.getSelectedIndex()) {
                            rotator.setSelectedIndex(cView.getIndex());
                            if (rotator.isEnableAutoPlay()) {
                                thumbStart = true;
                            }
                        }
                    }
                });
            }
            // Added only when the data source is non-null; otherwise this frame stays empty.
            this.addView(thumbLayout);
        }
    }
}
