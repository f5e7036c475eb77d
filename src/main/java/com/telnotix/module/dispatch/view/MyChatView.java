/*
 * Draws two bars scaled against the larger of the two counts, each centred in its own half of the
 * width. Each count is drawn just above its bar's top and each label along the bottom edge. The
 * setters only replace the arrays and do not call invalidate, so new values show at the next
 * redraw.
 */
package com.telnotix.module.dispatch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A chart of two bars side by side, each with its count above and its label below; the higher
 * count fills the height.
 */
public class MyChatView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] colors = {Color.rgb(43, 139, 242), Color.rgb(255, 152, 0)};
    private String[] labels = {"", ""};
    private int[] numbers = {0, 0};

    public MyChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLableText(int firstLabel, int secondLabel) {
        labels = new String[] {getResources().getString(firstLabel), getResources().getString(secondLabel)};
    }

    public void setNumberData(int first, int second) {
        numbers = new int[] {first, second};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A band one and a half text sizes high is kept at the top for the counts and at the
        // bottom for the labels, and the bars share the height left between the two bands.
        float textHeight = paint.getTextSize() * 1.5f;
        float chartHeight = getHeight() - 2 * textHeight;
        // This is at least 1, so two zero counts do not divide by zero and both bars get no
        // height. For example, counts 3 and 6 give max 6, so the first bar rises to half of
        // chartHeight.
        int max = Math.max(1, Math.max(numbers[0], numbers[1]));
        for (int i = 0; i < 2; i++) {
            // The centres sit at a quarter and at three quarters of the width, and each bar is an
            // eighth of the width wide.
            float center = getWidth() * (1 + 2 * i) / 4f;
            float barWidth = getWidth() / 8f;
            float top = textHeight + chartHeight * (1 - numbers[i] / (float) max);
            paint.setColor(colors[i]);
            canvas.drawRect(center - barWidth / 2, top, center + barWidth / 2, textHeight + chartHeight, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(String.valueOf(numbers[i]), center, top - paint.getTextSize() / 3, paint);
            canvas.drawText(labels[i], center, getHeight() - paint.getTextSize() / 3, paint);
        }
    }
}
