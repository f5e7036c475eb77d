/*
 * Fills the view fields of a grab-list row holder from a row view, and clears them again later.
 * bind looks up each required view by its resource id through the Finder and casts the TextView
 * ones to their field type. It then returns an unbinder that createUnbinder made first. That
 * unbinder keeps the holder until unbind nulls the same five fields and drops it.
 */
package com.telnotix.module.dispatch.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.express.R;

public class DispatchGrabSingleListAdapter$ViewHolder$$ViewBinder<T extends DispatchGrabSingleListAdapter.ViewHolder>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        GrabSingleUnbinder<T> unbinder = createUnbinder(target);
        target.tvReceiveAddress = finder.castView(finder.findRequiredView(source, R.id.tv_receive_address, "field 'tvReceiveAddress'"), R.id.tv_receive_address, "field 'tvReceiveAddress'");
        target.tvSendAddress = finder.castView(finder.findRequiredView(source, R.id.tv_send_address, "field 'tvSendAddress'"), R.id.tv_send_address, "field 'tvSendAddress'");
        target.tvGrab = finder.castView(finder.findRequiredView(source, R.id.tv_grab, "field 'tvGrab'"), R.id.tv_grab, "field 'tvGrab'");
        target.tvDispatchDistance = finder.castView(finder.findRequiredView(source, R.id.tv_dispatch_distance, "field 'tvDispatchDistance'"), R.id.tv_dispatch_distance, "field 'tvDispatchDistance'");
        // bottomDivideView is a plain View field, so the found view is assigned with no cast.
        target.bottomDivideView = finder.findRequiredView(source, R.id.bottom_divide_view, "field 'bottomDivideView'");
        return unbinder;
    }

    protected GrabSingleUnbinder<T> createUnbinder(T target) {
        return new GrabSingleUnbinder<T>(target);
    }

    protected static class GrabSingleUnbinder<T extends DispatchGrabSingleListAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected GrabSingleUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target doubles as the already-unbound flag, so a second unbind throws instead
            // of clearing fields of a holder it no longer holds.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);

            target = null;
        }

        protected void unbindViews(T target) {
            target.tvReceiveAddress = null;
            target.tvSendAddress = null;
            target.tvGrab = null;
            target.tvDispatchDistance = null;
            target.bottomDivideView = null;
        }
    }
}
