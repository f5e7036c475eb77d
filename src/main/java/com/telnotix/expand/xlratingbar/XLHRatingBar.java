/*
 * Renders the rating as plain text: each setter stores its count and rebuilds the whole star
 * string, so the two can be set in either order.
 */
package com.telnotix.expand.xlratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A row of countNum stars of which the first countSelected are filled, e.g. 5 and 3 give "★★★☆☆".
 */
public class XLHRatingBar extends TextView {

    private int countNum = 5;
    private int countSelected;

    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        showStars();
    }

    public void setCountNum(int countNum) {
        this.countNum = countNum;
        showStars();
    }

    public void setCountSelected(int countSelected) {
        this.countSelected = countSelected;
        showStars();
    }

    private void showStars() {
        StringBuilder stars = new StringBuilder();
        // A countSelected above countNum still gives countNum filled stars; a countNum of zero or
        // less shows empty text.
        for (int i = 0; i < countNum; i++) {
            stars.append(i < countSelected ? '★' : '☆');
        }
        setText(stars);
    }
}
