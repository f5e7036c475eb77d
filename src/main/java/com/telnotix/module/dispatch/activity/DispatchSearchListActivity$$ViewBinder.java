/*
 * Binds the search results screen's three views: the top bar, the empty-result view and the paged
 * list. Each one is found by id, cast and assigned to the target. No clicks are wired, so the
 * ViewUnbinder only nulls the fields when unbind is called once.
 */
package com.telnotix.module.dispatch.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.expand.common.ErrorView;
import com.telnotix.expand.xlist.XListView;
import com.telnotix.express.R;

public class DispatchSearchListActivity$$ViewBinder<T extends DispatchSearchListActivity>
		implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		ViewUnbinder<T> unbinder = createUnbinder(target);
		View view;
		// The quoted field name labels the error raised when the view is missing or has another
		// type.
		view = finder.findRequiredView(source, R.id.topview_search_list, "field 'topviewSearchList'");
		target.topviewSearchList = (TelnoTixTopView) finder.castView(view, R.id.topview_search_list, "field 'topviewSearchList'");
		view = finder.findRequiredView(source, R.id.null_pager, "field 'nullPager'");
		target.nullPager = (ErrorView) finder.castView(view, R.id.null_pager, "field 'nullPager'");
		view = finder.findRequiredView(source, R.id.xlv_search_list, "field 'xlvSearchList'");
		target.xlvSearchList = (XListView) finder.castView(view, R.id.xlv_search_list, "field 'xlvSearchList'");
		return unbinder;
	}

	protected ViewUnbinder<T> createUnbinder(T target) {
		return new ViewUnbinder<T>(target);
	}

	/**
	 * Keeps no views of its own, since bind sets no listeners that would later need clearing.
	 */
	protected static class ViewUnbinder<T extends DispatchSearchListActivity> implements Unbinder {
		private T target;

		protected ViewUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// A second unbind throws, because target is nulled after the first.
			if (target == null)
				throw new IllegalStateException("Bindings already cleared.");
			unbindViews(target);

			target = null;
		}

		protected void unbindViews(T target) {
			target.topviewSearchList = null;
			target.nullPager = null;
			target.xlvSearchList = null;
		}
	}
}
