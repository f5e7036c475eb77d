/*
 * Fills the nine view fields of a history-row holder from its row view and clears them on unbind.
 * bind creates the unbinder through createUnbinder, then looks up each required view by resource
 * id via the Finder. It casts every view except the two divider Views to its field type and
 * returns the unbinder. HistoryUnbinder keeps the holder until unbind, which nulls the same nine
 * fields in unbindViews and then drops its reference.
 */
package com.telnotix.module.dispatch.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.express.R;

public class DispatchHistoryAdapter$ViewHolder$$ViewBinder<T extends DispatchHistoryAdapter.ViewHolder>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        HistoryUnbinder<T> unbinder = createUnbinder(target);
        // The two dividers are plain View fields, so they are assigned straight from
        // findRequiredView with no cast. The field-name text passed with each id is what the
        // Finder uses in its message when a view is missing or of the wrong type.
        target.topDivideView = finder.findRequiredView(source, R.id.top_divide_view, "field 'topDivideView'");
        target.llHistoryItem = finder.castView(finder.findRequiredView(source, R.id.ll_history_item, "field 'llHistoryItem'"), R.id.ll_history_item, "field 'llHistoryItem'");
        target.tvInfoType = finder.castView(finder.findRequiredView(source, R.id.tv_info_type, "field 'tvInfoType'"), R.id.tv_info_type, "field 'tvInfoType'");
        target.tvHistoryFee = finder.castView(finder.findRequiredView(source, R.id.tv_history_fee, "field 'tvHistoryFee'"), R.id.tv_history_fee, "field 'tvHistoryFee'");
        target.tvHistoryCreateTime = finder.castView(finder.findRequiredView(source, R.id.tv_history_create_time, "field 'tvHistoryCreateTime'"), R.id.tv_history_create_time, "field 'tvHistoryCreateTime'");
        target.dispatchHistorySellerAddress = finder.castView(finder.findRequiredView(source, R.id.dispatch_history_seller_address, "field 'dispatchHistorySellerAddress'"), R.id.dispatch_history_seller_address, "field 'dispatchHistorySellerAddress'");
        target.dispatchHistoryConsigneeAddress = finder.castView(finder.findRequiredView(source, R.id.dispatch_history_consignee_address, "field 'dispatchHistoryConsigneeAddress'"), R.id.dispatch_history_consignee_address, "field 'dispatchHistoryConsigneeAddress'");
        target.dispatchHistoryOrderState = finder.castView(finder.findRequiredView(source, R.id.dispatch_history_order_state, "field 'dispatchHistoryOrderState'"), R.id.dispatch_history_order_state, "field 'dispatchHistoryOrderState'");
        target.bottomDivideView = finder.findRequiredView(source, R.id.bottom_divide_view, "field 'bottomDivideView'");
        return unbinder;
    }

    /**
     * Because this is protected, a subclass binder can override it to return an unbinder that also
     * clears fields of its own.
     */
    protected HistoryUnbinder<T> createUnbinder(T target) {
        return new HistoryUnbinder<T>(target);
    }

    protected static class HistoryUnbinder<T extends DispatchHistoryAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected HistoryUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran, so a second call throws rather than silently
            // doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);

            target = null;
        }

        /**
         * Must clear the same fields that bind sets; any field left out here would keep its view
         * after unbind.
         */
        protected void unbindViews(T target) {
            target.topDivideView = null;
            target.llHistoryItem = null;
            target.tvInfoType = null;
            target.tvHistoryFee = null;
            target.tvHistoryCreateTime = null;
            target.dispatchHistorySellerAddress = null;
            target.dispatchHistoryConsigneeAddress = null;
            target.dispatchHistoryOrderState = null;
            target.bottomDivideView = null;
        }
    }
}
