/*
 * Binds and unbinds the view fields of PushAdapterForDispatch.ViewHolder through ButterKnife's
 * ViewBinder interface. bind looks up each view by resource id in the source through the Finder,
 * casts it to the field's type and stores it on the target. It then returns an Unbinder that holds
 * the target. Calling unbind on that Unbinder nulls the same fields and drops the target, so
 * unbind only works after a bind and only once.
 */
package com.telnotix.module.dispatch.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.express.R;

/**
 * The bound T may be ViewHolder or any subclass of it, since every field is reached through the
 * target typed as T.
 */
public class PushAdapterForDispatch$ViewHolder$$ViewBinder<T extends PushAdapterForDispatch.ViewHolder>
        implements ViewBinder<T> {
    /**
     * Each field takes two steps: findRequiredView fails with an error when the id is absent from
     * the source, and castView converts the found view to the field's declared type. The quoted
     * description names the field, so a failure identifies which field could not be bound.
     */
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder comes from the overridable createUnbinder hook, so a subclass can return an
        // Unbinder that clears more fields.
        ViewBinderUnbinder<T> unbinder = createUnbinder(target);
        // One local is reused for every lookup; it only carries each found view from
        // findRequiredView to castView.
        View view;
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tv_message_type, "field 'tvMessageType'");
        target.tvMessageType = finder.castView(view, R.id.tv_message_type, "field 'tvMessageType'");
        view = finder.findRequiredView(source, R.id.tv_message_time, "field 'tvMessageTime'");
        target.tvMessageTime = finder.castView(view, R.id.tv_message_time, "field 'tvMessageTime'");
        view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
        target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
        view = finder.findRequiredView(source, R.id.tv_order_money, "field 'tvOrderMoney'");
        target.tvOrderMoney = finder.castView(view, R.id.tv_order_money, "field 'tvOrderMoney'");
        // The ll* containers are bound alongside their text views because
        // PushAdapterForDispatch.getItemView shows and hides these containers rather than only the
        // text inside them.
        view = finder.findRequiredView(source, R.id.ll_order_money, "field 'llOrderMoney'");
        target.llOrderMoney = finder.castView(view, R.id.ll_order_money, "field 'llOrderMoney'");
        view = finder.findRequiredView(source, R.id.ll_desc, "field 'llDesc'");
        target.llDesc = finder.castView(view, R.id.ll_desc, "field 'llDesc'");
        view = finder.findRequiredView(source, R.id.tv_pay_type, "field 'tvPayType'");
        target.tvPayType = finder.castView(view, R.id.tv_pay_type, "field 'tvPayType'");
        view = finder.findRequiredView(source, R.id.ll_pay_type, "field 'llPayType'");
        target.llPayType = finder.castView(view, R.id.ll_pay_type, "field 'llPayType'");
        view = finder.findRequiredView(source, R.id.tv_order_type, "field 'tvOrderType'");
        target.tvOrderType = finder.castView(view, R.id.tv_order_type, "field 'tvOrderType'");
        view = finder.findRequiredView(source, R.id.ll_order_type, "field 'llOrderType'");
        target.llOrderType = finder.castView(view, R.id.ll_order_type, "field 'llOrderType'");
        view = finder.findRequiredView(source, R.id.tv_pick_address, "field 'tvPickAddress'");
        target.tvPickAddress = finder.castView(view, R.id.tv_pick_address, "field 'tvPickAddress'");
        view = finder.findRequiredView(source, R.id.ll_pick_address, "field 'llPickAddress'");
        target.llPickAddress = finder.castView(view, R.id.ll_pick_address, "field 'llPickAddress'");
        view = finder.findRequiredView(source, R.id.tv_consignee_address, "field 'tvConsigneeAddress'");
        target.tvConsigneeAddress = finder.castView(view, R.id.tv_consignee_address, "field 'tvConsigneeAddress'");
        view = finder.findRequiredView(source, R.id.ll_consignee_address, "field 'llConsigneeAddress'");
        target.llConsigneeAddress = finder.castView(view, R.id.ll_consignee_address, "field 'llConsigneeAddress'");
        view = finder.findRequiredView(source, R.id.tv_consignee_name_and_phone, "field 'tvConsigneeNameAndPhone'");
        target.tvConsigneeNameAndPhone = finder.castView(view, R.id.tv_consignee_name_and_phone, "field 'tvConsigneeNameAndPhone'");
        view = finder.findRequiredView(source, R.id.ll_consignee_name_and_phone, "field 'llConsigneeNameAndPhone'");
        target.llConsigneeNameAndPhone = finder.castView(view, R.id.ll_consignee_name_and_phone, "field 'llConsigneeNameAndPhone'");
        view = finder.findRequiredView(source, R.id.ll_order_info, "field 'llOrderInfo'");
        target.llOrderInfo = finder.castView(view, R.id.ll_order_info, "field 'llOrderInfo'");
        view = finder.findRequiredView(source, R.id.tv_to_read, "field 'tvToRead'");
        target.tvToRead = finder.castView(view, R.id.tv_to_read, "field 'tvToRead'");
        view = finder.findRequiredView(source, R.id.iv_isread, "field 'ivIsread'");
        target.ivIsread = finder.castView(view, R.id.iv_isread, "field 'ivIsread'");
        view = finder.findRequiredView(source, R.id.ll_to_read, "field 'llToRead'");
        target.llToRead = finder.castView(view, R.id.ll_to_read, "field 'llToRead'");
        // The binder itself keeps no fields, so the returned Unbinder is the only handle for
        // clearing these references later.
        return unbinder;
    }

    /**
     * The default returns an Unbinder that wraps the target, so unbind can reach the same holder
     * later.
     */
    protected ViewBinderUnbinder<T> createUnbinder(T target) {
        return new ViewBinderUnbinder<>(target);
    }

    /**
     * Static, so it keeps no reference to the binder instance and holds only the target until
     * unbind.
     */
    protected static class ViewBinderUnbinder<T extends PushAdapterForDispatch.ViewHolder> implements Unbinder {
        /**
         * Not final, because unbind sets it to null to mark the bindings as cleared.
         */
        private T target;

        protected ViewBinderUnbinder(T target) {
            this.target = target;
        }

        /**
         * Final, so a subclass can change only clearViews. The null check makes a second unbind
         * throw IllegalStateException instead of clearing twice. clearViews has to run before
         * target is nulled because it needs the target.
         */
        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearViews(target);
            target = null;
        }

        /**
         * Nulls each of the 21 fields that bind assigns. A field added to bind also has to be
         * added here, or its view stays referenced after unbind.
         */
        protected void clearViews(T target) {
            target.tvTime = null;
            target.tvMessageType = null;
            target.tvMessageTime = null;
            target.tvDesc = null;
            target.tvOrderMoney = null;
            target.llOrderMoney = null;
            target.llDesc = null;
            target.tvPayType = null;
            target.llPayType = null;
            target.tvOrderType = null;
            target.llOrderType = null;
            target.tvPickAddress = null;
            target.llPickAddress = null;
            target.tvConsigneeAddress = null;
            target.llConsigneeAddress = null;
            target.tvConsigneeNameAndPhone = null;
            target.llConsigneeNameAndPhone = null;
            target.llOrderInfo = null;
            target.tvToRead = null;
            target.ivIsread = null;
            target.llToRead = null;
        }
    }
}
