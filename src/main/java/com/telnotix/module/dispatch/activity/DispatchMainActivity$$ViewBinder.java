/*
 * Connects the activity's layout to its fields and to its click handler. bind looks up each
 * required view in source by id, casts it and stores it in the matching activity field. Clicks on
 * four of those views go to the activity's onClick through debouncing listeners. The returned
 * unbinder keeps those four clickable views, and unbind later nulls the activity fields and
 * removes the listeners. unbind may run only once per bind.
 */
package com.telnotix.module.dispatch.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.expand.xlist.XListView;
import com.telnotix.express.R;

public class DispatchMainActivity$$ViewBinder <T extends DispatchMainActivity>
    implements ViewBinder<T> {
  /**
   * target is final so the anonymous click listeners below can capture it. findRequiredView fails
   * with the given description if no view has that id, so every id listed here must exist in the
   * bound layout.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded in it as soon as
    // it is found.
    MainActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each plain field is looked up and cast in one call, and the description names the field in
    // any error message.
    target.xlvMainList = finder.castView(finder.findRequiredView(source, R.id.xlv_main_list, "field 'xlvMainList'"), R.id.xlv_main_list, "field 'xlvMainList'");
    target.tvWaitPickupNum = finder.castView(finder.findRequiredView(source, R.id.tv_wait_pickup_num, "field 'tvWaitPickupNum'"), R.id.tv_wait_pickup_num, "field 'tvWaitPickupNum'");
    target.tvReceiveOrder = finder.castView(finder.findRequiredView(source, R.id.tv_receive_order, "field 'tvReceiveOrder'"), R.id.tv_receive_order, "field 'tvReceiveOrder'");
    target.tvReceiveOrderTime = finder.castView(finder.findRequiredView(source, R.id.tv_receive_order_time, "field 'tvReceiveOrderTime'"), R.id.tv_receive_order_time, "field 'tvReceiveOrderTime'");
    // ll_receive_order is both a field and a click source, so one lookup feeds both the cast and
    // the listener.
    view = finder.findRequiredView(source, R.id.ll_receive_order, "field 'llReceiveOrder' and method 'onClick'");
    target.llReceiveOrder = finder.castView(view, R.id.ll_receive_order, "field 'llReceiveOrder'");
    unbinder.receiveOrderView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the first one has been
    // handled, so a quick double tap normally reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.dispatchMain = finder.castView(finder.findRequiredView(source, R.id.dispatch_main, "field 'dispatchMain'"), R.id.dispatch_main, "field 'dispatchMain'");
    // These three views have no field. They are looked up only to attach the click listener, and
    // the unbinder keeps them so the listener can be cleared later.
    view = finder.findRequiredView(source, R.id.rl_main_bottom_wait_pickup, "method 'onClick'");
    unbinder.waitPickupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_main_bottom_send_status, "method 'onClick'");
    unbinder.sendStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_main_bottom_send_history, "method 'onClick'");
    unbinder.sendHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can supply its own unbinder type.
   */
  protected MainActivityUnbinder<T> createUnbinder(T target) {
    return new MainActivityUnbinder<>(target);
  }

  protected static class MainActivityUnbinder<T extends DispatchMainActivity> implements Unbinder {
    private T target;

    View receiveOrderView;

    View waitPickupView;

    View sendStatusView;

    View sendHistoryView;

    protected MainActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target also serves as the bound flag. Null means unbind already ran, so a second call
      // throws instead of touching views that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Expects the four view fields to have been set by bind. It detaches their listeners and nulls
     * the same activity fields that bind assigned.
     */
    protected void clearViews(T target) {
      target.xlvMainList = null;
      target.tvWaitPickupNum = null;
      target.tvReceiveOrder = null;
      target.tvReceiveOrderTime = null;
      receiveOrderView.setOnClickListener(null);
      target.llReceiveOrder = null;
      target.dispatchMain = null;
      waitPickupView.setOnClickListener(null);
      sendStatusView.setOnClickListener(null);
      sendHistoryView.setOnClickListener(null);
    }
  }
}
