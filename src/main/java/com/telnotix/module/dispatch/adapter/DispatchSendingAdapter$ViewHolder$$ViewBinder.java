/*
 * Binds the views of one row of the in-delivery list to a DispatchSendingAdapter.ViewHolder, using
 * ButterKnife's Finder API. bind looks up each view by resource id inside the source and stores it
 * in the matching holder field. It returns an Unbinder that holds the same holder. A single call
 * to unbind later sets all of those fields back to null. bind and clearFields must cover the same
 * nine fields.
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

public class DispatchSendingAdapter$ViewHolder$$ViewBinder<T extends DispatchSendingAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    // Each field takes two steps. findRequiredView fails with a message naming the field if the id
    // is not in the source. castView then converts the view to the field's declared type, for
    // example TextView for tvOrderSn.
    view = finder.findRequiredView(source, R.id.tv_order_sn, "field 'tvOrderSn'");
    target.tvOrderSn = finder.castView(view, R.id.tv_order_sn, "field 'tvOrderSn'");
    view = finder.findRequiredView(source, R.id.tv_order_pay_type, "field 'tvOrderPayType'");
    target.tvOrderPayType = finder.castView(view, R.id.tv_order_pay_type, "field 'tvOrderPayType'");
    view = finder.findRequiredView(source, R.id.tv_send_address, "field 'tvSendAddress'");
    target.tvSendAddress = finder.castView(view, R.id.tv_send_address, "field 'tvSendAddress'");
    view = finder.findRequiredView(source, R.id.tv_expect_receive_time, "field 'tvExpectReceiveTime'");
    target.tvExpectReceiveTime = finder.castView(view, R.id.tv_expect_receive_time, "field 'tvExpectReceiveTime'");
    view = finder.findRequiredView(source, R.id.ll_sending_detail, "field 'llSendingDetail'");
    target.llSendingDetail = finder.castView(view, R.id.ll_sending_detail, "field 'llSendingDetail'");
    view = finder.findRequiredView(source, R.id.iv_dispatch_type, "field 'ivDispatchType'");
    target.ivDispatchType = finder.castView(view, R.id.iv_dispatch_type, "field 'ivDispatchType'");
    view = finder.findRequiredView(source, R.id.tv_watch_route, "field 'tvWatchRoute'");
    target.tvWatchRoute = finder.castView(view, R.id.tv_watch_route, "field 'tvWatchRoute'");
    view = finder.findRequiredView(source, R.id.iv_watch_route, "field 'ivWatchRoute'");
    target.ivWatchRoute = finder.castView(view, R.id.iv_watch_route, "field 'ivWatchRoute'");
    view = finder.findRequiredView(source, R.id.bottom_divide_view, "field 'bottomDivideView'");
    // bottomDivideView is declared as a plain View, so the found view is stored without a cast.
    target.bottomDivideView = view;
    return unbinder;
  }

  /**
   * This method is protected and not final, so a subclass can override it to return a subclass of
   * SendingUnbinder with extra cleanup.
   */
  protected SendingUnbinder<T> createUnbinder(T target) {
    return new SendingUnbinder<T>(target);
  }

  protected static class SendingUnbinder<T extends DispatchSendingAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected SendingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after clearing makes a second unbind throw instead of repeating the work.
      // Only the first call clears anything.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Every field that bind assigns must be nulled here, so the holder stops referencing the row's
     * views. A new bound field needs a line in both methods.
     */
    protected void clearFields(T target) {
      target.tvOrderSn = null;
      target.tvOrderPayType = null;
      target.tvSendAddress = null;
      target.tvExpectReceiveTime = null;
      target.llSendingDetail = null;
      target.ivDispatchType = null;
      target.tvWatchRoute = null;
      target.ivWatchRoute = null;
      target.bottomDivideView = null;
    }
  }
}
