/*
 * Makes touches on this layout close the linked DragLayout while it is open or mid-drag; when it
 * is closed, touches get normal RelativeLayout handling. setDragLayout must run before the first
 * touch, because onTouchEvent reads dragLayout without a null check.
 */
package com.telnotix.module.dispatch.view.dragLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {

	private DragLayout dragLayout;

	public MyRelativeLayout(Context context) {
		super(context);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDragLayout(DragLayout dragLayout) {
		this.dragLayout = dragLayout;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Stays true in the not-closed branch, so every event of the gesture is reported as
		// handled and keeps arriving here until ACTION_UP closes the drawer.
		boolean flag = true;
		// 处理自己的事件
		if (dragLayout.getStatus() != DragLayout.Status.Close) {

			if (event.getAction() == MotionEvent.ACTION_UP) {
				dragLayout.close();
			}

		} // 交给父控件处理
		else {
			flag = super.onTouchEvent(event);
		}
		return flag;
	}
}
