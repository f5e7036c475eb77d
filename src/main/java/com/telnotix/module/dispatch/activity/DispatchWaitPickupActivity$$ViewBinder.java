/*
 * Binds the three annotated view fields of DispatchWaitPickupActivity to views found by id, and
 * returns an unbinder that later clears them. bind finds each required view in source, casts it to
 * the field's type and assigns it. The returned ActivityUnbinder holds the target, and its unbind
 * may run only once.
 */
package com.telnotix.module.dispatch.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.expand.common.ErrorView;
import com.telnotix.expand.xlist.XListView;
import com.telnotix.express.R;

public class DispatchWaitPickupActivity$$ViewBinder<T extends com.telnotix.module.dispatch.activity.DispatchWaitPickupActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // createUnbinder is protected, so a subclass can return an unbinder with its own clearViews.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    // Finder uses the quoted field name as the description when it reports a missing or wrongly
    // typed view.
    target.topviewWaitPickup = (TelnoTixTopView) finder.castView((View) finder.findRequiredView(source, R.id.topview_wait_pickup, "field 'topviewWaitPickup'"), R.id.topview_wait_pickup, "field 'topviewWaitPickup'");
    target.nullPager = (ErrorView) finder.castView((View) finder.findRequiredView(source, R.id.null_pager, "field 'nullPager'"), R.id.null_pager, "field 'nullPager'");
    target.xlvWaitPickup = (XListView) finder.castView((View) finder.findRequiredView(source, R.id.xlv_wait_pickup, "field 'xlvWaitPickup'"), R.id.xlv_wait_pickup, "field 'xlvWaitPickup'");
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  protected static class ActivityUnbinder<T extends com.telnotix.module.dispatch.activity.DispatchWaitPickupActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind the target is null, so any later call throws instead of clearing
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Sets the same three fields that bind assigned back to null.
     */
    protected void clearViews(T target) {
      target.topviewWaitPickup = null;
      target.nullPager = null;
      target.xlvWaitPickup = null;
    }
  }
}
