/*
 * Binds the route screen's views for ButterKnife. bind finds the map view, five text views and the
 * address-type icon, and assigns them to the activity's fields. It also gives four views (back,
 * my-location, guide-now and call) a debouncing click listener that forwards to the activity's
 * onClick. Those four views have no activity fields; the unbinder keeps them so their listeners
 * can be removed. unbind nulls the seven fields and detaches the four listeners, and may run only
 * once, since a second call throws IllegalStateException.
 */
package com.telnotix.module.dispatch.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.express.R;
import com.tencent.tencentmap.mapsdk.map.MapView;

public class DispatchWatchRouteActivity$$ViewBinder<T extends DispatchWatchRouteActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Made before any lookup so each click-target view can be recorded on it as it is found.
    RouteUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails binding when no view has the id, and castView fails when the view is
    // not of the field's type; the description string names the field in that error.
    target.mMapView = (MapView) finder.castView(finder.findRequiredView(source, R.id.mapView, "field 'mMapView'"), R.id.mapView, "field 'mMapView'");
    target.tvExpressSn = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_express_sn, "field 'tvExpressSn'"), R.id.tv_express_sn, "field 'tvExpressSn'");
    target.tvDispatchDistance = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_dispatch_distance, "field 'tvDispatchDistance'"), R.id.tv_dispatch_distance, "field 'tvDispatchDistance'");
    target.tvDispatchFee = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_dispatch_fee, "field 'tvDispatchFee'"), R.id.tv_dispatch_fee, "field 'tvDispatchFee'");
    target.ivAddressType = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_address_type, "field 'ivAddressType'"), R.id.iv_address_type, "field 'ivAddressType'");
    target.tvGuideName = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_guide_name, "field 'tvGuideName'"), R.id.tv_guide_name, "field 'tvGuideName'");
    target.tvGuideAddress = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_guide_address, "field 'tvGuideAddress'"), R.id.tv_guide_address, "field 'tvGuideAddress'");
    View view;
    // A click target only: the view is kept on the unbinder, not on the activity.
    view = finder.findRequiredView(source, R.id.fl_top_back, "method 'onClick'");
    unbinder.backButtonView = view;
    // The debouncing listener ignores a rapid repeat click and otherwise calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back_mylocation, "method 'onClick'");
    unbinder.locationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_guide_now, "method 'onClick'");
    unbinder.guideNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // All four listeners share onClick, which dispatches on the view id.
    view = finder.findRequiredView(source, R.id.iv_guide_call, "method 'onClick'");
    unbinder.callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected RouteUnbinder<T> createUnbinder(T target) {
    return new RouteUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind, along with the four click views whose listeners must be
   * detached.
   */
  protected static class RouteUnbinder<T extends DispatchWatchRouteActivity> implements Unbinder {
    private T target;

    View backButtonView;

    View locationButtonView;

    View guideNowView;

    View callView;

    protected RouteUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the fields are cleared, so a repeated unbind fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mMapView = null;
      target.tvExpressSn = null;
      target.tvDispatchDistance = null;
      target.tvDispatchFee = null;
      target.ivAddressType = null;
      target.tvGuideName = null;
      target.tvGuideAddress = null;

      // These views have no activity field, so their listeners can be reached only through the
      // references kept during bind.
      backButtonView.setOnClickListener(null);
      locationButtonView.setOnClickListener(null);
      guideNowView.setOnClickListener(null);
      callView.setOnClickListener(null);
    }
  }
}
