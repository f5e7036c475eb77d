/*
 * Binds the delivery summary screen's views. bind looks up each required view in source by
 * resource id, casts it to the field's type and stores it on the target. It also routes clicks on
 * the count and fee rows to target.onClick through debouncing listeners. The returned ViewUnbinder
 * keeps those two rows so unbind can later detach their listeners and null out every field bind
 * set. bind has to run before unbind, and unbind can run only once.
 */
package com.telnotix.module.dispatch.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.expand.common.ErrorView;
import com.telnotix.expand.xlist.XListView;
import com.telnotix.express.R;

public class DispatchInfoActivity$$ViewBinder<T extends DispatchInfoActivity>
		implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		// The unbinder is created first so each clickable view can be recorded on it as soon as it
		// is found.
		ViewUnbinder<T> unbinder = createUnbinder(target);
		View view;
		// The description string labels this field in the error raised when the id is missing from
		// source or the view has another type.
		view = finder.findRequiredView(source, R.id.dispatch_info_topview, "field 'dispatchInfoTopview'");
		target.dispatchInfoTopview = (TelnoTixTopView) finder.castView(view, R.id.dispatch_info_topview, "field 'dispatchInfoTopview'");
		view = finder.findRequiredView(source, R.id.dispatch_total_num, "field 'dispatchTotalNum'");
		target.dispatchTotalNum = (TextView) finder.castView(view, R.id.dispatch_total_num, "field 'dispatchTotalNum'");
		view = finder.findRequiredView(source, R.id.dispatch_total_num_layout, "field 'dispatchTotalNumLayout' and method 'onClick'");
		target.dispatchTotalNumLayout = (LinearLayout) finder.castView(view, R.id.dispatch_total_num_layout, "field 'dispatchTotalNumLayout'");
		// The count row is kept on the unbinder so unbindViews can remove the listener set just
		// below.
		unbinder.releaseViews = view;
		// The debouncing listener keeps rapid repeated taps from reaching target.onClick more than
		// once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.dispatch_total_fee, "field 'dispatchTotalFee'");
		target.dispatchTotalFee = (TextView) finder.castView(view, R.id.dispatch_total_fee, "field 'dispatchTotalFee'");
		view = finder.findRequiredView(source, R.id.dispatch_total_fee_layout, "field 'dispatchTotalFeeLayout' and method 'onClick'");
		target.dispatchTotalFeeLayout = (LinearLayout) finder.castView(view, R.id.dispatch_total_fee_layout, "field 'dispatchTotalFeeLayout'");
		// The fee row is kept for the same reason as the count row above.
		unbinder.totalFeeLayoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.dispatch_info_order_list, "field 'dispatchInfoOrderList'");
		target.dispatchInfoOrderList = (XListView) finder.castView(view, R.id.dispatch_info_order_list, "field 'dispatchInfoOrderList'");
		view = finder.findRequiredView(source, R.id.dispatch_info_null, "field 'dispatchInfoNull'");
		target.dispatchInfoNull = (ErrorView) finder.castView(view, R.id.dispatch_info_null, "field 'dispatchInfoNull'");
		return unbinder;
	}

	protected ViewUnbinder<T> createUnbinder(T target) {
		return new ViewUnbinder<T>(target);
	}

	protected static class ViewUnbinder<T extends DispatchInfoActivity> implements Unbinder {
		private T target;

		/**
		 * Holds the count-summary row, not a list of views, despite its name.
		 */
		View releaseViews;
		View totalFeeLayoutView;

		protected ViewUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// A second unbind finds target already null and throws, so the fields are cleared only
			// once.
			if (target == null)
				throw new IllegalStateException("Bindings already cleared.");
			unbindViews(target);

			target = null;
		}

		protected void unbindViews(T target) {
			target.dispatchInfoTopview = null;
			target.dispatchTotalNum = null;
			// Each row's click listener is cleared before the activity's reference to that row is
			// dropped.
			releaseViews.setOnClickListener(null);
			target.dispatchTotalNumLayout = null;
			target.dispatchTotalFee = null;
			totalFeeLayoutView.setOnClickListener(null);
			target.dispatchTotalFeeLayout = null;
			target.dispatchInfoOrderList = null;
			target.dispatchInfoNull = null;
		}
	}
}
