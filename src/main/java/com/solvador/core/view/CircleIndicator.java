package com.solvador.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvador.core.AppHelper;

/**
 * A row of dot images, one per page. The dots are direct children of this layout.
 */
public class CircleIndicator extends LinearLayout {
    private ImageView[] circleViews;
    private int circleCount = 0;
    private int selectedCircle = 0;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every child of the container is removed first, so any other views in it are lost.
     * circleViews must already have room for circleCount entries.
     */
    private void addCircles(Context context, LinearLayout circleContainer) {
        circleContainer.removeAllViews();

        // Loop to add the circleViews
        // to the main linear layout
        for (int i = 0; i < circleCount; i++) {

            // Create an object of ImageView
            // for representing a dot
            circleViews[i] = new ImageView(context);

            // First we have to set the image
            // resource of the dot as the unselected dot.
            circleViews[i].setImageDrawable(
                    getResources().getDrawable(AppHelper.CoreDrawables.circle_indicator_drawable));

            // Then we have to set the layout
            // parameters (HEIGHT and WIDTH)
            // and left and right margin between
            // two dots.
            LinearLayout.LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: 4 on each side puts 8 px between neighbouring dots.
            params.setMargins(4, 0, 4, 0);

            // Add the ImageView to the layout.
            circleContainer.addView(circleViews[i], params);
        }
    }

    /**
     * A position at or past the count is ignored, and the current selection stays as it was.
     */
    public void setSelectedCircle(int position) {
        if (position >= circleCount) {
            return;
        }

        if (circleCount == 0) {
            return;
        }

        selectedCircle = position;

        for (int i = 0; i < circleCount; i++) {
            if (i == selectedCircle) {
                circleViews[i].setImageDrawable(
                        getResources()
                                .getDrawable(
                                        AppHelper.CoreDrawables.circle_indicator_drawable_selected));
            } else {
                circleViews[i].setImageDrawable(
                        getResources()
                                .getDrawable(
                                        AppHelper.CoreDrawables.circle_indicator_drawable));
            }
        }
    }

    /**
     * Rebuilds every dot with the unselected drawable. A selection past the new end is clamped
     * first: selected 5 with 3 circles becomes 2, and 0 circles gives 0.
     */
    public void setNumber_of_circles(int number_of_circles) {
        if (selectedCircle >= number_of_circles) {
            selectedCircle = number_of_circles == 0? 0 : number_of_circles - 1;
        }

        this.circleCount = number_of_circles;
        circleViews = new ImageView[this.circleCount];
        this.addCircles(getContext(), this);
        this.invalidate();
    }
}
