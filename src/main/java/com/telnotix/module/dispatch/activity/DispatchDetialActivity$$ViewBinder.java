/*
 * Connects a DispatchDetialActivity to the views of its inflated layout, and later disconnects it.
 * bind looks up each required view by id in source, casts it to the field's type and stores it on
 * the target. It also attaches debounced click listeners that call back into the target's onClick
 * methods. It returns a ViewUnbinder that keeps the four clickable views; calling its unbind once
 * nulls every bound field and removes those listeners, and a second call throws.
 */
package com.telnotix.module.dispatch.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.expand.common.ErrorView;
import com.telnotix.expand.common.MyListView;
import com.telnotix.express.R;

/**
 * Generic in T so that a subclass of the activity can be bound with the same lookups, as long as
 * it has the fields and onClick methods assigned below.
 */
public class DispatchDetialActivity$$ViewBinder<T extends DispatchDetialActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created first so that each view that gets a listener can be recorded on
        // it as soon as that view is bound.
        ViewUnbinder<T> unbinder = createUnbinder(target);
        // Each field follows the same pattern: findRequiredView fails with the quoted field
        // description when the id is absent from source, and castView checks that the view has the
        // field's declared type, reporting the same description on a mismatch.
        target.dispatchDetailTopview = (TelnoTixTopView) finder.castView((View) finder.findRequiredView(source, R.id.dispatch_detail_topview, "field 'dispatchDetailTopview'"), R.id.dispatch_detail_topview, "field 'dispatchDetailTopview'");
        target.tvCustomerName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_customer_name, "field 'tvCustomerName'"), R.id.tv_customer_name, "field 'tvCustomerName'");
        target.tvCustomerPhone = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_customer_phone, "field 'tvCustomerPhone'"), R.id.tv_customer_phone, "field 'tvCustomerPhone'");
        target.tvDispatchAddress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dispatch_address, "field 'tvDispatchAddress'"), R.id.tv_dispatch_address, "field 'tvDispatchAddress'");
        target.mlvOrderGoods = (MyListView) finder.castView((View) finder.findRequiredView(source, R.id.mlv_order_goods, "field 'mlvOrderGoods'"), R.id.mlv_order_goods, "field 'mlvOrderGoods'");
        target.tvGoodsNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_goods_num, "field 'tvGoodsNum'"), R.id.tv_goods_num, "field 'tvGoodsNum'");
        target.tvProductFeeTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_product_fee_title, "field 'tvProductFeeTitle'"), R.id.tv_product_fee_title, "field 'tvProductFeeTitle'");
        target.tvProductFee = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_product_fee, "field 'tvProductFee'"), R.id.tv_product_fee, "field 'tvProductFee'");
        target.tvDispatchDistanceAndFee = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dispatch_distance_and_fee, "field 'tvDispatchDistanceAndFee'"), R.id.tv_dispatch_distance_and_fee, "field 'tvDispatchDistanceAndFee'");
        target.tvDispatchOrderSn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dispatch_order_sn, "field 'tvDispatchOrderSn'"), R.id.tv_dispatch_order_sn, "field 'tvDispatchOrderSn'");
        target.tvDispatchExpressSn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dispatch_express_sn, "field 'tvDispatchExpressSn'"), R.id.tv_dispatch_express_sn, "field 'tvDispatchExpressSn'");
        target.tvDispatchOrderTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dispatch_order_time, "field 'tvDispatchOrderTime'"), R.id.tv_dispatch_order_time, "field 'tvDispatchOrderTime'");
        target.tvDispatchExpectReceiveTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dispatch_expect_receive_time, "field 'tvDispatchExpectReceiveTime'"), R.id.tv_dispatch_expect_receive_time, "field 'tvDispatchExpectReceiveTime'");
        target.tvDispatchOrderPayway = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dispatch_order_payway, "field 'tvDispatchOrderPayway'"), R.id.tv_dispatch_order_payway, "field 'tvDispatchOrderPayway'");
        target.tvReceiveProductTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_receive_product_time, "field 'tvReceiveProductTime'"), R.id.tv_receive_product_time, "field 'tvReceiveProductTime'");
        target.tvDispatchDispatchSource = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dispatch_dispatch_source, "field 'tvDispatchDispatchSource'"), R.id.tv_dispatch_dispatch_source, "field 'tvDispatchDispatchSource'");
        target.contextItem = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.context_item, "field 'contextItem'"), R.id.context_item, "field 'contextItem'");
        target.tvArriveTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_arrive_time, "field 'tvArriveTime'"), R.id.tv_arrive_time, "field 'tvArriveTime'");
        target.llArriveTime = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_arrive_time, "field 'llArriveTime'"), R.id.ll_arrive_time, "field 'llArriveTime'");
        View view;
        // Clickable views are looked up into the shared local view so one reference can be cast
        // for the field, stored on the unbinder and given a listener. The description names the
        // method as well, so a missing view is reported against both.
        view = (View) finder.findRequiredView(source, R.id.iv_watch_route, "field 'ivWatchRoute' and method 'onClick'");
        target.ivWatchRoute = (ImageView) finder.castView(view, R.id.iv_watch_route, "field 'ivWatchRoute'");
        unbinder.watchRouteView = view;
        // DebouncingOnClickListener ignores a click that follows too closely on one it has just
        // handled, so a quick double tap triggers the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This view calls the no-argument onClick, which opens the route screen; the three
                // other clickable views call onClick(View) and are told apart there by id.
                target.onClick();
            }
        });
        target.errorView = (ErrorView) finder.castView((View) finder.findRequiredView(source, R.id.dispatch_detail_null, "field 'errorView'"), R.id.dispatch_detail_null, "field 'errorView'");
        target.btnDistributionComplete = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_distribution_complete, "field 'btnDistributionComplete'"), R.id.btn_distribution_complete, "field 'btnDistributionComplete'");
        target.llProductFee = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_product_fee, "field 'llProductFee'"), R.id.ll_product_fee, "field 'llProductFee'");
        target.tv_pick_address = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_pick_address, "field 'tv_pick_address'"), R.id.tv_pick_address, "field 'tv_pick_address'");
        target.iv_oder_information_lin = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.iv_oder_information_lin, "field 'iv_oder_information_lin'"), R.id.iv_oder_information_lin, "field 'iv_oder_information_lin'");
        target.tv_goods_shop = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_goods_shop, "field 'tv_goods_shop'"), R.id.tv_goods_shop, "field 'tv_goods_shop'");
        view = (View) finder.findRequiredView(source, R.id.tv_shop_phone, "field 'tv_shop_phone' and method 'onClick'");
        target.tv_shop_phone = (ImageView) finder.castView(view, R.id.tv_shop_phone, "field 'tv_shop_phone'");
        // Kept on the unbinder because the target's field is nulled during unbind, while the
        // listener still has to be removed from the view itself.
        unbinder.callPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The two copy views have no field on the target; they are looked up only to attach the
        // listener, and the unbinder's reference is the only one kept.
        view = (View) finder.findRequiredView(source, R.id.tv_dispatch_express_sn_copy, "method 'onClick'");
        unbinder.expressCopyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_dispatch_order_sn_copy, "method 'onClick'");
        unbinder.orderCopyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        return unbinder;
    }

    /**
     * Overridable so a binder for a subclass can return its own ViewUnbinder whose clearFields
     * also clears that subclass's fields.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<T>(target);
    }

    /**
     * Holds the target until unbind, plus the four views whose listeners must be detached; the
     * view fields are package-private so bind can fill them directly after construction.
     */
    protected static class ViewUnbinder<T extends DispatchDetialActivity> implements Unbinder {
        private T target;

        View watchRouteView;

        View callPhoneView;

        View expressCopyView;

        View orderCopyView;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled after the first unbind, so a second call fails here instead of
            // clearing an activity that is already cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            // clearFields runs before target is dropped because it needs the activity in order to
            // null its fields.
            clearFields(target);
            this.target = null;
        }

        /**
         * Sets every view field that bind assigned back to null and removes the click listeners
         * from the four recorded views, so those views stop referencing the activity through their
         * listeners.
         */
        protected void clearFields(T target) {
            target.dispatchDetailTopview = null;
            target.tvCustomerName = null;
            target.tvCustomerPhone = null;
            target.tvDispatchAddress = null;
            target.mlvOrderGoods = null;
            target.tvGoodsNum = null;
            target.tvProductFeeTitle = null;
            target.tvProductFee = null;
            target.tvDispatchDistanceAndFee = null;
            target.tvDispatchOrderSn = null;
            target.tvDispatchExpressSn = null;
            target.tvDispatchOrderTime = null;
            target.tvDispatchExpectReceiveTime = null;
            target.tvDispatchOrderPayway = null;
            target.tvReceiveProductTime = null;
            target.tvDispatchDispatchSource = null;
            target.contextItem = null;
            target.tvArriveTime = null;
            target.llArriveTime = null;
            watchRouteView.setOnClickListener(null);
            target.ivWatchRoute = null;
            target.errorView = null;
            target.btnDistributionComplete = null;
            target.llProductFee = null;
            target.tv_pick_address = null;
            target.iv_oder_information_lin = null;
            target.tv_goods_shop = null;
            callPhoneView.setOnClickListener(null);
            target.tv_shop_phone = null;
            // The copy views' listeners are removed through these recorded references, since no
            // target field exists for them.
            expressCopyView.setOnClickListener(null);
            orderCopyView.setOnClickListener(null);
        }
    }
}
