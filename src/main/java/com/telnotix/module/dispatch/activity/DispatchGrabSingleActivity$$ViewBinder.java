/*
 * Binds the grab-order screen's six view fields to their layout views and clears them again later.
 * bind looks up each required view by id through the Finder, casts it to the field's type and
 * assigns it on the target. It then returns an unbinder that holds the target. Calling unbind on
 * that unbinder nulls the same six fields and drops the target reference, so a second call throws
 * IllegalStateException.
 */
package com.telnotix.module.dispatch.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.expand.banner.GrabBannerView;
import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.expand.common.ErrorView;
import com.telnotix.express.R;
import com.tencent.tencentmap.mapsdk.map.MapView;

public class DispatchGrabSingleActivity$$ViewBinder<T extends DispatchGrabSingleActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder comes from an overridable factory before any lookup runs, so a subclass can
        // return one that also clears extra fields.
        GrabUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails when the id is missing from the layout, and the description
        // string names the field in that error. castView then checks the found view against the
        // field's type.
        target.mMapView = (MapView) finder.castView(finder.findRequiredView(source, R.id.mapView, "field 'mMapView'"), R.id.mapView, "field 'mMapView'");
        target.topGrabSingle = (TelnoTixTopView) finder.castView(finder.findRequiredView(source, R.id.top_grab_single, "field 'topGrabSingle'"), R.id.top_grab_single, "field 'topGrabSingle'");
        target.nullPager = (ErrorView) finder.castView(finder.findRequiredView(source, R.id.null_pager, "field 'nullPager'"), R.id.null_pager, "field 'nullPager'");
        target.lvGrabSingleList = (ListView) finder.castView(finder.findRequiredView(source, R.id.lv_grab_single_list, "field 'lvGrabSingleList'"), R.id.lv_grab_single_list, "field 'lvGrabSingleList'");
        target.grabBanner = (GrabBannerView) finder.castView(finder.findRequiredView(source, R.id.grab_banner, "field 'grabBanner'"), R.id.grab_banner, "field 'grabBanner'");
        target.bannerLayoutIn = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.banner_layout_in, "field 'bannerLayoutIn'"), R.id.banner_layout_in, "field 'bannerLayoutIn'");
        return unbinder;
    }

    protected GrabUnbinder<T> createUnbinder(T target) {
        return new GrabUnbinder<T>(target);
    }

    protected static class GrabUnbinder<T extends DispatchGrabSingleActivity> implements Unbinder {
        private T target;

        protected GrabUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // A null target means bindings were already cleared, so unbind works once per bind.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);

            target = null;
        }

        /**
         * This must list every field that bind assigns, so that no view stays referenced from the
         * activity.
         */
        protected void unbindViews(T target) {
            target.mMapView = null;
            target.topGrabSingle = null;
            target.nullPager = null;
            target.lvGrabSingleList = null;
            target.grabBanner = null;
            target.bannerLayoutIn = null;
        }
    }
}
