/*
 * Turns a bitmap or a drawable resource into a circular Drawable. The image is centred on a square
 * canvas whose edge is its shorter side plus the border width. A ring is stroked around it when
 * the border is positive, and RoundedBitmapDrawable then clips the result to a circle.
 */
package com.telnotix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.Gravity;

/**
 * 创建圆形Drawable
 * 
 */
public class BitmapCircleUtils
{
	public static Drawable createCircleDrawable(Context context, int res) 
	{
		// The border width is 0, so the green colour is passed along but no ring is drawn.
		return createCircleDrawable(context, BitmapFactory.decodeResource(context.getResources(), res), 0, "#47AA4D");
    }
	
	public static Drawable createCircleDrawable(Context context, Bitmap bitmap) 
	{
		return createCircleDrawable(context, bitmap, 0, "#47AA4D");
    }
	
	/**
	 * create a bitmapDrawable with border
	 * 
	 * @param context
	 * @param bitmap
	 * @param borderWidth
	 * @param borderColor
	 */
	public static Drawable createCircleDrawable(Context context, Bitmap bitmap, 
					int borderWidth, String borderColor)
	{
	    int width = bitmap.getWidth();
	    int height = bitmap.getHeight();
	    // Holds the shorter side, which becomes the square's edge and the circle's diameter.
	    int radius = Math.min(width, height);
	
	    Bitmap output = Bitmap.createBitmap(radius + borderWidth,
	    		radius + borderWidth, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(output);
	    
	    // This is negative when the bitmap is larger than the square, so the longer side is
	    // cropped evenly; a 200x100 bitmap with no border gives left -50 and top 0.
	    final int left = (radius + borderWidth - width) / 2;
	    final int top = (radius + borderWidth - height) / 2;
	    canvas.drawBitmap(bitmap, left, top, null);
	    
	    if(borderWidth > 0)
	    {
	        Paint paint = new Paint();
	        paint.setStyle(Paint.Style.STROKE);
	        paint.setStrokeWidth(borderWidth);//设置画笔宽度
	        paint.setColor(Color.parseColor(borderColor));//设置边框颜色
	        canvas.drawCircle(canvas.getWidth() / 2, 
	        		canvas.getWidth() / 2, (radius + borderWidth) / 2, paint);
	    }
	    
	    RoundedBitmapDrawable circleDrawable = RoundedBitmapDrawableFactory
	    		.create(context.getResources(), output);
	    circleDrawable.setGravity(Gravity.CENTER);
	    circleDrawable.setCircular(true);   
	
	    return circleDrawable;
	}
}
