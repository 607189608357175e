/*
 * Builds a row or column of square dot buttons, one for each item in the rotator's data source,
 * and lets a tap on a dot select that item. The constructor reads the strip position from the
 * shared SfRotator to choose orientation, then sizes every dot from the dot_space dimension. Each
 * dot's click listener writes straight back into that SfRotator: it flags user interaction when
 * autoplay is on, sets the play direction and changes the selected index.
 */
package com.evdevex.rotator;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Timer;

/**
 * This class represents how the dot view is created and used on Primary strip. It can be positioned at top, right, left and bottom position.
 */
class TabStrip extends LinearLayout {
    Context con;
    SfRotator rotator;
    Timer dotTimer;
    int count;
    ButtonView stripButton;
    boolean dotStart;

    /**
     * sfRotator must be non-null, and con must be set before createButtonStrip runs, because that
     * method reads its resources.
     */
    public TabStrip(Context context, SfRotator sfRotator) {
        super(context);
        con = context;
        rotator = sfRotator;
        createButtonStrip();
    }

    /**
     * Leaves con and rotator null and creates no dots.
     */
    public TabStrip(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private void createButtonStrip() {
        // Top or Bottom gives a horizontal row; any other position gives a vertical column.
        if (rotator.getNavigationStripPosition() == NavigationStripPosition.Top || rotator.getNavigationStripPosition() == NavigationStripPosition.Bottom) {
            this.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            this.setOrientation(LinearLayout.VERTICAL);
        }
        // With a null data source no dots are added, count stays 0 and the strip's layout params
        // are left unchanged.
        if (rotator.getDataSource() != null) {
            count = rotator.getDataSource().size();
            final int dotSize = con.getResources().getDimensionPixelOffset(R.dimen.dot_space);
            for (int i = 0; i < count; i++) {
                // After the loop, stripButton holds the last dot created.
                stripButton = new ButtonView(con, dotSize);
                stripButton.setIndex(i);
                stripButton.setClickable(true);
                // Only the dot matching the selected index at build time is highlighted.
                if (rotator.getSelectedIndex() == i) {
                    stripButton.setSelectedImage(true);
                }
                this.addView(stripButton, new ViewGroup.LayoutParams(dotSize, dotSize));
                stripButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (rotator.isEnableAutoPlay()) {
                            rotator.isAnimationinteracted = true;
                        }
                        ButtonView cView = (ButtonView) view;
                        // Example: with item 2 selected, tapping dot 4 sets MoveBackward, and
                        // tapping dot 1 or dot 2 sets MoveForward. The direction is set even when
                        // the tapped dot is already selected.
                        if (cView.getIndex() > rotator.getSelectedIndex()) {
                            rotator.setPlayDirection(PlayDirection.MoveBackward);
                        } else {
                            rotator.setPlayDirection(PlayDirection.MoveForward);
                        }
                        // Tapping the dot that is already selected changes nothing beyond the
                        // direction.
                        if (cView.getIndex() != rotator.getSelectedIndex()) {
                            rotator.setSelectedIndex(cView.getIndex());
                            Handler handler = new Handler();
                            if (rotator.isEnableAutoPlay()) {
                                dotStart = true;
                            }
                        }
                    }
                });
            }
            this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
        }
    }
}
