/*
 * Builds its children in code, left to right: the previous button, a ViewFlipper taking all spare
 * width, the next button and a hidden end mark. setData fills the flipper with one two-line view
 * per item and starts flipping. The click callbacks read the listener field when they are tapped,
 * so the listener may be set before or after the data. setTime sets the flip interval, and
 * onResume restarts flipping only when there is more than one item.
 */
package com.telnotix.module.dispatch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.telnotix.express.R;

import java.util.ArrayList;

/**
 * Vertical marquee: the items scroll up one after another, between a "previous" and a "next"
 * button, with an optional mark at the end. Taps on an item or on either button go to the
 * listener.
 */
public class UpMarqueeView extends LinearLayout {

    /**
     * Each of these callbacks fires only while a listener is set.
     */
    public interface MarqueeViewItemClickListener {
        /**
         * position is the item's index in the list last passed to setData.
         */
        void onItemClickListener(int position);

        void onPreItemClickListener();

        void onNextItemClickListener();
    }

    /** One line of the marquee: a title over its content. */
    public static class MarqueeItem {
        private final String title;
        private final String content;

        public MarqueeItem(String title, String content) {
            this.title = title;
            this.content = content;
        }
    }

    private final ViewFlipper flipper;
    private final ImageView endImg;
    private MarqueeViewItemClickListener listener;

    public UpMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        ImageView pre = new ImageView(context);
        pre.setImageResource(R.drawable.home_marquee_prev);
        pre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPreItemClickListener();
                }
            }
        });
        addView(pre);

        flipper = new ViewFlipper(context);
        // The incoming item starts one own height below its place and slides up into it over 500
        // ms.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        // The outgoing item leaves upward by its own height over the same 500 ms, so the two items
        // move together.
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        flipper.setInAnimation(in);
        flipper.setOutAnimation(out);
        // Zero width with weight 1 lets the flipper take whatever width the buttons and the end
        // mark leave.
        addView(flipper, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        ImageView next = new ImageView(context);
        next.setImageResource(R.drawable.home_marquee_next);
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNextItemClickListener();
                }
            }
        });
        addView(next);

        endImg = new ImageView(context);
        endImg.setImageResource(R.drawable.home_marquee_end);
        // The mark starts gone, so it takes no room until initEndImg(true) is called.
        endImg.setVisibility(GONE);
        addView(endImg);
    }

    public void setMarqueeViewItemClickListener(MarqueeViewItemClickListener listener) {
        this.listener = listener;
    }

    /** Milliseconds each item stays before the next scrolls up. */
    public void setTime(int time) {
        flipper.setFlipInterval(time);
    }

    /** Shows or hides the mark at the end of the marquee. */
    public void initEndImg(boolean show) {
        endImg.setVisibility(show ? VISIBLE : GONE);
    }

    /** Replaces the items; null or an empty list leaves the marquee empty. */
    public void setData(ArrayList<MarqueeItem> items) {
        // Flipping is stopped first and restarted through onResume only when the new list has more
        // than one item, so a list of one item, or none, stays still.
        flipper.stopFlipping();
        flipper.removeAllViews();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            // The index is copied to a final local so each item's click callback reports its own
            // index.
            final int position = i;
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(VERTICAL);
            TextView title = new TextView(getContext());
            title.setText(items.get(i).title);
            line.addView(title);
            TextView content = new TextView(getContext());
            content.setText(items.get(i).content);
            line.addView(content);
            line.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClickListener(position);
                    }
                }
            });
            flipper.addView(line);
        }
        // With a single item there is nothing to flip to, so that item stays shown without
        // animating.
        onResume();
    }

    /** Scrolls again when the screen comes back, if there is more than one item. */
    public void onResume() {
        if (flipper.getChildCount() > 1) {
            flipper.startFlipping();
        }
    }
}
