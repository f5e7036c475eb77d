/*
 * Shows grab-able orders one at a time and can cycle through them on a timer. setDataList copies
 * the orders and shows the page at the current index. The grab button hands the order on that page
 * to the listener. For auto play, first enable it with setAutoPlayEnable(true), then start it with
 * isAutoPlay(true). From then on the nextPage runnable keeps posting itself until it is removed.
 */
package com.telnotix.expand.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.base.model.OrderInfo;
import com.telnotix.express.R;
import com.telnotix.utils.PriceFormatUtils;

import java.util.ArrayList;

/**
 * Banner of the orders open for grabbing: one order at a time (pickup and delivery address, fee,
 * grab button). With auto play on, it moves to the next order every delay time, and after the last
 * one starts again from the first.
 */
public class GrabBannerView<T extends OrderInfo> extends LinearLayout {

    public interface GrabClickListener {
        void onGrabClick(View v, Object item);
    }

    private TextView fromAddress;
    private TextView toAddress;
    private TextView fee;
    private TextView pageIndex;

    /**
     * Never null; setDataList replaces it with a copy, so outside changes to the caller's list
     * don't show here.
     */
    private ArrayList<T> dataList = new ArrayList<T>();
    /**
     * Index of the order on screen; showPage keeps it below the list size once the list has items.
     */
    private int current;
    private GrabClickListener grabClickListener;
    private boolean autoPlayEnable;
    private int delayTime = 3000;

    /**
     * Reposts itself after each page, so one post becomes an endless loop that only
     * removeCallbacks stops.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // Wraps around through the modulo in showPage, e.g. with 3 orders current 2 asks for 3
            // and shows 0.
            showPage(current + 1);
            postDelayed(this, delayTime);
        }
    };

    public GrabBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.pickup_grab_banner, this, true);
        fromAddress = findViewById(R.id.banner_from_address);
        toAddress = findViewById(R.id.banner_to_address);
        fee = findViewById(R.id.banner_fee);
        pageIndex = findViewById(R.id.banner_index);
        findViewById(R.id.banner_grab).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no orders there is nothing to grab, so the click is dropped.
                if (grabClickListener != null && dataList.size() > 0) {
                    grabClickListener.onGrabClick(v, dataList.get(current));
                }
            }
        });
    }

    /** The orders are copied, so the caller may refill its own list afterwards. */
    public void setDataList(ArrayList<T> list) {
        dataList = new ArrayList<T>(list);
        // Keeps the old index, wrapped to the new size, e.g. index 4 with 3 new orders shows order
        // 1; an empty list leaves the old texts on screen.
        showPage(current);
    }

    public void setOnGrabClickListener(GrabClickListener listener) {
        grabClickListener = listener;
    }

    public void setAutoPlayEnable(boolean enable) {
        autoPlayEnable = enable;
        // Disabling stops a pending page change, but enabling starts nothing; isAutoPlay(true)
        // does that.
        if (!enable) {
            removeCallbacks(nextPage);
        }
    }

    public void setDelayTime(int delayMs) {
        // Applies from the next post on; a change already scheduled keeps the old delay.
        delayTime = delayMs;
    }

    /** Starts (true) or stops (false) the page changes; starting needs auto play enabled. */
    public void isAutoPlay(boolean play) {
        // Removing first means repeated calls never leave two chains running at double speed.
        removeCallbacks(nextPage);
        if (play && autoPlayEnable) {
            postDelayed(nextPage, delayTime);
        }
    }

    private void showPage(int index) {
        if (dataList.size() == 0) {
            return;
        }
        current = index % dataList.size();
        T item = dataList.get(current);
        fromAddress.setText(item.getPayName());
        toAddress.setText(item.getShippingName());
        fee.setText(getResources().getString(R.string.dispatch_dispatch_fee_with_colone)
                + PriceFormatUtils.formatPrice(item.getStatus()));
        // Shown 1-based, e.g. "2/5" for index 1 of five orders.
        pageIndex.setText((current + 1) + "/" + dataList.size());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-posting loop so it does not keep running after the view leaves the
        // window.
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
