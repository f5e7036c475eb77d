/*
 * Resolves every child view a dispatch search row needs and stores it in the matching ViewHolder
 * field, then returns an Unbinder that can later null those same fields. bind looks up each id
 * through the Finder against the given source, casts the view to the field's declared widget type
 * and assigns it. The returned ViewHolderUnbinder holds the target until unbind clears it. The
 * binder and the unbinder share only that target object, and unbind may run once per bind, because
 * a second call finds the target gone and throws.
 */
package com.telnotix.module.dispatch.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.express.R;

/**
 * Generic over the holder type, so a subclass of DispatchSearchListAdapter.ViewHolder can be bound
 * with the same lookups; every field written here must stay reachable from this package and keep
 * its declared type.
 */
public class DispatchSearchListAdapter$ViewHolder$$ViewBinder<T extends DispatchSearchListAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * Each lookup passes the id twice, once to find the view under source and once to cast it,
   * together with a quoted field description that names the field in any failure the finder
   * reports. If one lookup throws, the whole bind stops partway, and the fields before it stay
   * assigned.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, so it holds the target from the start;
    // createUnbinder is the hook a subclass overrides to return its own unbinder.
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);
    // The first 16 fields, up to flItemWaitPickup, are the ones the adapter fills when a row is in
    // its wait_pickup state.
    target.tvOrderSn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_order_sn, "field 'tvOrderSn'"), R.id.tv_order_sn, "field 'tvOrderSn'");
    target.tvOrderPayType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_order_pay_type, "field 'tvOrderPayType'"), R.id.tv_order_pay_type, "field 'tvOrderPayType'");
    target.tvReceiveAddress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_receive_address, "field 'tvReceiveAddress'"), R.id.tv_receive_address, "field 'tvReceiveAddress'");
    target.tvSendAddress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_send_address, "field 'tvSendAddress'"), R.id.tv_send_address, "field 'tvSendAddress'");
    target.tvDispatchAwayMe = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dispatch_away_me, "field 'tvDispatchAwayMe'"), R.id.tv_dispatch_away_me, "field 'tvDispatchAwayMe'");
    target.tvWatchRoute = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_watch_route, "field 'tvWatchRoute'"), R.id.tv_watch_route, "field 'tvWatchRoute'");
    target.ivWatchRoute = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_watch_route, "field 'ivWatchRoute'"), R.id.iv_watch_route, "field 'ivWatchRoute'");
    target.tvCustomerName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_customer_name, "field 'tvCustomerName'"), R.id.tv_customer_name, "field 'tvCustomerName'");
    target.tvCustomerPhone = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_customer_phone, "field 'tvCustomerPhone'"), R.id.tv_customer_phone, "field 'tvCustomerPhone'");
    target.tvOrderTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_order_time, "field 'tvOrderTime'"), R.id.tv_order_time, "field 'tvOrderTime'");
    target.tvExpectReceiveTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_expect_receive_time, "field 'tvExpectReceiveTime'"), R.id.tv_expect_receive_time, "field 'tvExpectReceiveTime'");
    target.tvProductFee = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_product_fee, "field 'tvProductFee'"), R.id.tv_product_fee, "field 'tvProductFee'");
    target.tvDispatchDistanceAndFee = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dispatch_distance_and_fee, "field 'tvDispatchDistanceAndFee'"), R.id.tv_dispatch_distance_and_fee, "field 'tvDispatchDistanceAndFee'");
    target.btnReceive = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_receive, "field 'btnReceive'"), R.id.btn_receive, "field 'btnReceive'");
    target.ivDispatchType = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_dispatch_type, "field 'ivDispatchType'"), R.id.iv_dispatch_type, "field 'ivDispatchType'");
    target.flItemWaitPickup = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_item_wait_pickup, "field 'flItemWaitPickup'"), R.id.fl_item_wait_pickup, "field 'flItemWaitPickup'");
    // Fields ending in 2, plus llSendingDetail and flItemSending, belong to the second frame,
    // which the adapter fills in its wait_shipping branch.
    target.tvOrderSn2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_order_sn2, "field 'tvOrderSn2'"), R.id.tv_order_sn2, "field 'tvOrderSn2'");
    target.tvOrderPayType2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_order_pay_type2, "field 'tvOrderPayType2'"), R.id.tv_order_pay_type2, "field 'tvOrderPayType2'");
    target.tvSendAddress2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_send_address2, "field 'tvSendAddress2'"), R.id.tv_send_address2, "field 'tvSendAddress2'");
    target.tvWatchRoute2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_watch_route2, "field 'tvWatchRoute2'"), R.id.tv_watch_route2, "field 'tvWatchRoute2'");
    target.ivWatchRoute2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_watch_route2, "field 'ivWatchRoute2'"), R.id.iv_watch_route2, "field 'ivWatchRoute2'");
    target.tvExpectReceiveTime2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_expect_receive_time2, "field 'tvExpectReceiveTime2'"), R.id.tv_expect_receive_time2, "field 'tvExpectReceiveTime2'");
    target.llSendingDetail = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_sending_detail, "field 'llSendingDetail'"), R.id.ll_sending_detail, "field 'llSendingDetail'");
    target.ivDispatchType2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_dispatch_type2, "field 'ivDispatchType2'"), R.id.iv_dispatch_type2, "field 'ivDispatchType2'");
    target.flItemSending = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_item_sending, "field 'flItemSending'"), R.id.fl_item_sending, "field 'flItemSending'");
    // These eight fields, up to flItemHistory, belong to the frame the adapter shows for finished
    // rows.
    target.tvInfoType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_info_type, "field 'tvInfoType'"), R.id.tv_info_type, "field 'tvInfoType'");
    target.tvHistoryFee = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_history_fee, "field 'tvHistoryFee'"), R.id.tv_history_fee, "field 'tvHistoryFee'");
    target.tvHistoryCreateTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_history_create_time, "field 'tvHistoryCreateTime'"), R.id.tv_history_create_time, "field 'tvHistoryCreateTime'");
    target.dispatchHistorySellerAddress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dispatch_history_seller_address, "field 'dispatchHistorySellerAddress'"), R.id.dispatch_history_seller_address, "field 'dispatchHistorySellerAddress'");
    target.dispatchHistoryConsigneeAddress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dispatch_history_consignee_address, "field 'dispatchHistoryConsigneeAddress'"), R.id.dispatch_history_consignee_address, "field 'dispatchHistoryConsigneeAddress'");
    target.dispatchHistoryOrderState = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dispatch_history_order_state, "field 'dispatchHistoryOrderState'"), R.id.dispatch_history_order_state, "field 'dispatchHistoryOrderState'");
    target.llHistoryItem = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_history_item, "field 'llHistoryItem'"), R.id.ll_history_item, "field 'llHistoryItem'");
    target.flItemHistory = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_item_history, "field 'flItemHistory'"), R.id.fl_item_history, "field 'flItemHistory'");
    // bottomDivideView is declared as a plain View, so no castView step is needed and the lookup
    // result is assigned directly.
    target.bottomDivideView = (View) finder.findRequiredView(source, R.id.bottom_divide_view, "field 'bottomDivideView'");
    // The caller must keep this unbinder to release the views later; if it is dropped, the fields
    // stay set for as long as the holder lives.
    return unbinder;
  }

  /**
   * Returns a fresh unbinder on each bind, so binding the same holder twice gives two unbinders
   * that each clear the same fields.
   */
  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<>(target);
  }

  /**
   * Holds the bound target so that unbind can null exactly the fields bind assigned; it is static
   * and protected, so a subclass binder can extend it without an outer instance.
   */
  protected static class ViewHolderUnbinder<T extends DispatchSearchListAdapter.ViewHolder> implements Unbinder {
    /**
     * Non-null only between bind and unbind; null marks the bindings as cleared.
     */
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    /**
     * Declared final so that subclasses cannot change the guard or the order (clear the fields,
     * then drop the target); they override clearFields instead.
     */
    @Override public final void unbind() {
      // A second unbind on the same unbinder fails here instead of touching the holder again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Resets all 34 fields that bind assigned, in the same order; a field added to bind must also
     * be added here, or it keeps its view reference after unbind.
     */
    protected void clearFields(T target) {
      target.tvOrderSn = null;
      target.tvOrderPayType = null;
      target.tvReceiveAddress = null;
      target.tvSendAddress = null;
      target.tvDispatchAwayMe = null;
      target.tvWatchRoute = null;
      target.ivWatchRoute = null;
      target.tvCustomerName = null;
      target.tvCustomerPhone = null;
      target.tvOrderTime = null;
      target.tvExpectReceiveTime = null;
      target.tvProductFee = null;
      target.tvDispatchDistanceAndFee = null;
      target.btnReceive = null;
      target.ivDispatchType = null;
      target.flItemWaitPickup = null;
      target.tvOrderSn2 = null;
      target.tvOrderPayType2 = null;
      target.tvSendAddress2 = null;
      target.tvWatchRoute2 = null;
      target.ivWatchRoute2 = null;
      target.tvExpectReceiveTime2 = null;
      target.llSendingDetail = null;
      target.ivDispatchType2 = null;
      target.flItemSending = null;
      target.tvInfoType = null;
      target.tvHistoryFee = null;
      target.tvHistoryCreateTime = null;
      target.dispatchHistorySellerAddress = null;
      target.dispatchHistoryConsigneeAddress = null;
      target.dispatchHistoryOrderState = null;
      target.llHistoryItem = null;
      target.flItemHistory = null;
      target.bottomDivideView = null;
    }
  }
}
