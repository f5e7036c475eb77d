/*
 * Connects the history screen's title bar, pull-to-refresh list and empty-state view to the
 * activity's fields, and clears them again. bind finds each required view by id, casts it, assigns
 * it and returns an unbinder holding the target. unbind nulls the three fields and the target, so
 * a second call throws IllegalStateException.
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

public class DispatchHistoryActivity$$ViewBinder<T extends DispatchHistoryActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder comes from a protected factory before any lookup, so a subclass can supply
        // its own.
        HistoryUnbinder<T> unbinder = createUnbinder(target);
        // A missing id or a wrong view type makes this lookup fail, with a message naming the
        // field.
        target.dispatchHistoryTopview = (TelnoTixTopView) finder.castView(finder.findRequiredView(source, R.id.dispatch_history_topview, "field 'dispatchHistoryTopview'"), R.id.dispatch_history_topview, "field 'dispatchHistoryTopview'");
        target.dispatchHistoryList = (XListView) finder.castView(finder.findRequiredView(source, R.id.dispatch_history_list, "field 'dispatchHistoryList'"), R.id.dispatch_history_list, "field 'dispatchHistoryList'");
        target.historyNull = (ErrorView) finder.castView(finder.findRequiredView(source, R.id.dispatch_history_null, "field 'historyNull'"), R.id.dispatch_history_null, "field 'historyNull'");
        return unbinder;
    }

    protected HistoryUnbinder<T> createUnbinder(T target) {
        return new HistoryUnbinder<T>(target);
    }

    protected static class HistoryUnbinder<T extends DispatchHistoryActivity> implements Unbinder {
        private T target;

        protected HistoryUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // A null target means unbind has already run for this bind.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);

            target = null;
        }

        /**
         * Clears exactly the fields that bind assigned, releasing the views from the activity.
         */
        protected void unbindViews(T target) {
            target.dispatchHistoryTopview = null;
            target.dispatchHistoryList = null;
            target.historyNull = null;
        }
    }
}
