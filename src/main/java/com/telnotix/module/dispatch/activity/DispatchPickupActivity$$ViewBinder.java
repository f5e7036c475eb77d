/*
 * Binds the pickup screen's views onto a DispatchPickupActivity. bind finds each required view by
 * id, casts it and assigns it to the target. It routes clicks on the scan-again and pickup buttons
 * to target.onClick through debouncing listeners. The returned ViewUnbinder keeps both buttons, so
 * unbind can remove their listeners before nulling the fields. unbind can run only once.
 */
package com.telnotix.module.dispatch.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.expand.common.MyListView;
import com.telnotix.express.R;

public class DispatchPickupActivity$$ViewBinder<T extends DispatchPickupActivity>
		implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		ViewUnbinder<T> unbinder = createUnbinder(target);
		View view;
		view = finder.findRequiredView(source, R.id.dispatch_detail_topview, "field 'dispatchDetailTopview'");
		target.dispatchDetailTopview = (TelnoTixTopView) finder.castView(view, R.id.dispatch_detail_topview, "field 'dispatchDetailTopview'");
		// The description names both the field and the onClick method, because this view is used
		// for both.
		view = finder.findRequiredView(source, R.id.btn_scan_again, "field 'btnScanAgain' and method 'onClick'");
		target.btnScanAgain = (Button) finder.castView(view, R.id.btn_scan_again, "field 'btnScanAgain'");
		// The scan-again button is kept so unbindViews can clear the listener set below.
		unbinder.releaseViews = view;
		// Debouncing stops a burst of taps from reaching target.onClick more than once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.mlv_order_goods, "field 'mlvOrderGoods'");
		target.mlvOrderGoods = (MyListView) finder.castView(view, R.id.mlv_order_goods, "field 'mlvOrderGoods'");
		view = finder.findRequiredView(source, R.id.tv_goods_num, "field 'tvGoodsNum'");
		target.tvGoodsNum = (TextView) finder.castView(view, R.id.tv_goods_num, "field 'tvGoodsNum'");
		view = finder.findRequiredView(source, R.id.btn_pickup, "field 'btnPickup' and method 'onClick'");
		target.btnPickup = (Button) finder.castView(view, R.id.btn_pickup, "field 'btnPickup'");
		// The pickup button is kept for the same reason.
		unbinder.pickupView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.scv_pickup, "field 'scvPickup'");
		target.scvPickup = (ScrollView) finder.castView(view, R.id.scv_pickup, "field 'scvPickup'");
		return unbinder;
	}

	protected ViewUnbinder<T> createUnbinder(T target) {
		return new ViewUnbinder<T>(target);
	}

	protected static class ViewUnbinder<T extends DispatchPickupActivity> implements Unbinder {
		private T target;

		/**
		 * Holds the scan-again button.
		 */
		View releaseViews;
		View pickupView;

		protected ViewUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// Unbinding twice throws, because the first unbind sets target to null.
			if (target == null)
				throw new IllegalStateException("Bindings already cleared.");
			unbindViews(target);

			target = null;
		}

		protected void unbindViews(T target) {
			target.dispatchDetailTopview = null;
			// Listeners are detached before the field references are dropped.
			releaseViews.setOnClickListener(null);
			target.btnScanAgain = null;
			target.mlvOrderGoods = null;
			target.tvGoodsNum = null;
			pickupView.setOnClickListener(null);
			target.btnPickup = null;
			target.scvPickup = null;
		}
	}
}
