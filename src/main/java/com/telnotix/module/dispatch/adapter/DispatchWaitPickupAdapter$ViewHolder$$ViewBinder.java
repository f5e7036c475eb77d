/*
 * Binds the sixteen views of one waiting-for-pickup row to a DispatchWaitPickupAdapter.ViewHolder
 * through ButterKnife's Finder API. bind finds each view by id in the source, casts it to the
 * field's type and stores it on the holder. It then returns a WaitPickupUnbinder tied to that
 * holder. Calling unbind once nulls every bound field. A second call throws, because the unbinder
 * drops its reference after the first.
 */
package com.telnotix.module.dispatch.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.express.R;

public class DispatchWaitPickupAdapter$ViewHolder$$ViewBinder<T extends DispatchWaitPickupAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, but it is only handed back once every required
    // view has been found and cast.
    Unbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with a message naming the field when the id is missing from the
    // source. castView fails if the view found is not of the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_order_sn, "field 'tvOrderSn'");
    target.tvOrderSn = finder.castView(view, R.id.tv_order_sn, "field 'tvOrderSn'");
    view = finder.findRequiredView(source, R.id.tv_order_pay_type, "field 'tvOrderPayType'");
    target.tvOrderPayType = finder.castView(view, R.id.tv_order_pay_type, "field 'tvOrderPayType'");
    view = finder.findRequiredView(source, R.id.tv_receive_address, "field 'tvReceiveAddress'");
    target.tvReceiveAddress = finder.castView(view, R.id.tv_receive_address, "field 'tvReceiveAddress'");
    view = finder.findRequiredView(source, R.id.tv_send_address, "field 'tvSendAddress'");
    target.tvSendAddress = finder.castView(view, R.id.tv_send_address, "field 'tvSendAddress'");
    view = finder.findRequiredView(source, R.id.tv_dispatch_away_me, "field 'tvDispatchAwayMe'");
    target.tvDispatchAwayMe = finder.castView(view, R.id.tv_dispatch_away_me, "field 'tvDispatchAwayMe'");
    view = finder.findRequiredView(source, R.id.tv_watch_route, "field 'tvWatchRoute'");
    target.tvWatchRoute = finder.castView(view, R.id.tv_watch_route, "field 'tvWatchRoute'");
    view = finder.findRequiredView(source, R.id.iv_watch_route, "field 'ivWatchRoute'");
    target.ivWatchRoute = finder.castView(view, R.id.iv_watch_route, "field 'ivWatchRoute'");
    view = finder.findRequiredView(source, R.id.tv_customer_name, "field 'tvCustomerName'");
    target.tvCustomerName = finder.castView(view, R.id.tv_customer_name, "field 'tvCustomerName'");
    view = finder.findRequiredView(source, R.id.tv_customer_phone, "field 'tvCustomerPhone'");
    target.tvCustomerPhone = finder.castView(view, R.id.tv_customer_phone, "field 'tvCustomerPhone'");
    view = finder.findRequiredView(source, R.id.tv_order_time, "field 'tvOrderTime'");
    target.tvOrderTime = finder.castView(view, R.id.tv_order_time, "field 'tvOrderTime'");
    view = finder.findRequiredView(source, R.id.tv_expect_receive_time, "field 'tvExpectReceiveTime'");
    target.tvExpectReceiveTime = finder.castView(view, R.id.tv_expect_receive_time, "field 'tvExpectReceiveTime'");
    view = finder.findRequiredView(source, R.id.tv_product_fee, "field 'tvProductFee'");
    target.tvProductFee = finder.castView(view, R.id.tv_product_fee, "field 'tvProductFee'");
    view = finder.findRequiredView(source, R.id.tv_dispatch_distance_and_fee, "field 'tvDispatchDistanceAndFee'");
    target.tvDispatchDistanceAndFee = finder.castView(view, R.id.tv_dispatch_distance_and_fee, "field 'tvDispatchDistanceAndFee'");
    view = finder.findRequiredView(source, R.id.btn_receive, "field 'btnReceive'");
    // btnReceive is cast to Button, so the layout must use a Button, or a subclass of it, for
    // btn_receive.
    target.btnReceive = finder.castView(view, R.id.btn_receive, "field 'btnReceive'");
    view = finder.findRequiredView(source, R.id.iv_dispatch_type, "field 'ivDispatchType'");
    target.ivDispatchType = finder.castView(view, R.id.iv_dispatch_type, "field 'ivDispatchType'");
    view = finder.findRequiredView(source, R.id.bottom_divide_view, "field 'bottomDivideView'");
    // The divider field has type View, so the found view is assigned directly without castView.
    target.bottomDivideView = view;
    return unbinder;
  }

  /**
   * This method is protected and overridable, so a subclass of this binder can supply a
   * WaitPickupUnbinder subclass that clears extra state.
   */
  protected WaitPickupUnbinder<T> createUnbinder(T target) {
    return new WaitPickupUnbinder<T>(target);
  }

  /**
   * Keeps the holder that bind filled. The reference is nulled on the first unbind, which also
   * marks the bindings as cleared.
   */
  protected static class WaitPickupUnbinder<T extends DispatchWaitPickupAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected WaitPickupUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws, so clearFields runs at most once per
      // bind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * The fields listed here must match the sixteen assigned in bind. Adding a bound view means
     * adding its null assignment here, or the holder keeps a reference to that view.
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
      target.bottomDivideView = null;
    }
  }
}
