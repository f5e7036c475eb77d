/*
 * Inflates the title bar layout and gives it a minimum height. If no background was set, it also
 * applies a default colour. Each side is shown or hidden only through setLeftType, setRightType
 * and setLeftBackImage. The text and image setters change content and listeners but not
 * visibility, so a right-side setter needs a matching setRightType call to appear.
 */
package com.telnotix.expand.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnotix.express.R;

/**
 * Title bar: a back image on the left, the title in the middle and a text or an image on the
 * right. The left side shows once a back image or left type 1 is set; the right side shows what
 * setRightType picks (11 text, 12 image, anything else nothing).
 */
public class TelnoTixTopView extends RelativeLayout {

    /**
     * Only TEXT shows the title; passing null hides it.
     */
    public enum TitleType {
        TEXT
    }

    /**
     * Left and right use separate ranges, so a right type passed to setLeftType just hides the
     * back image.
     */
    public static final int LEFT_TYPE_IMAGE = 1;
    public static final int RIGHT_TYPE_TEXT = 11;
    public static final int RIGHT_TYPE_IMAGE = 12;

    private ImageView backImage;
    private TextView titleText;
    private TextView rightText;
    private ImageView rightImage;

    public TelnoTixTopView(Context context) {
        this(context, null);
    }

    public TelnoTixTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.views_top_view, this, true);
        backImage = findViewById(R.id.top_view_back);
        titleText = findViewById(R.id.top_view_text);
        rightText = findViewById(R.id.top_right_tv);
        rightImage = findViewById(R.id.top_view_img);
        // Ensures the bar keeps its standard height even when the inflated content is shorter.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.views_top_view_height));
        // A background from the XML attributes, already applied by the super constructor, is kept;
        // only a bar with none gets the default colour.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.views_top_view_bg));
        }
    }

    public void setTitleType(TitleType type) {
        titleText.setVisibility(type == TitleType.TEXT ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(int resId) {
        titleText.setText(resId);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public TextView getTitleTextView() {
        return titleText;
    }

    public void setLeftType(int type) {
        // Any value but LEFT_TYPE_IMAGE hides the back image.
        backImage.setVisibility(type == LEFT_TYPE_IMAGE ? View.VISIBLE : View.GONE);
    }

    public void setLeftBackImage(int resId, View.OnClickListener listener) {
        backImage.setImageResource(resId);
        backImage.setOnClickListener(listener);
        // Shows the image itself, so no setLeftType call is needed afterwards.
        backImage.setVisibility(View.VISIBLE);
    }

    public void setRightType(int type) {
        // Values other than 11 and 12 hide both right views, e.g. 0 clears the right side.
        rightText.setVisibility(type == RIGHT_TYPE_TEXT ? View.VISIBLE : View.GONE);
        rightImage.setVisibility(type == RIGHT_TYPE_IMAGE ? View.VISIBLE : View.GONE);
    }

    /**
     * Changes the text only; any click listener set earlier stays.
     */
    public void setRightText(int resId) {
        rightText.setText(resId);
    }

    public void setRightText(int resId, View.OnClickListener listener) {
        rightText.setText(resId);
        rightText.setOnClickListener(listener);
    }

    public void setRightImage(int resId, View.OnClickListener listener) {
        // Like setRightText, this does not show the image; setRightType(RIGHT_TYPE_IMAGE) does.
        rightImage.setImageResource(resId);
        rightImage.setOnClickListener(listener);
    }
}
