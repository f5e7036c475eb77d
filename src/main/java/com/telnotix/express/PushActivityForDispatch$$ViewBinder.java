/*
 * Binds the three views that PushActivityForDispatch declares from its layout by id, and returns
 * an unbinder that sets them back to null. bind must run before the activity reads those fields.
 */
package com.telnotix.express;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class PushActivityForDispatch$$ViewBinder<T extends PushActivityForDispatch> implements ViewBinder<T> {

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // The text passed with each id names the target field in the error Butter Knife raises when
    // that view is absent from the layout. The view is then cast to the field's type.
    target.dispatchPushTopview = finder.castView(finder.findRequiredView(source, R.id.dispatch_push_topview, "field 'dispatchPushTopview'"), R.id.dispatch_push_topview, "field 'dispatchPushTopview'");
    target.pushListview = finder.castView(finder.findRequiredView(source, R.id.dispatch_push_listview, "field 'pushListview'"), R.id.dispatch_push_listview, "field 'pushListview'");
    target.flNotnull = finder.castView(finder.findRequiredView(source, R.id.dispatch_push_null, "field 'flNotnull'"), R.id.dispatch_push_null, "field 'flNotnull'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends PushActivityForDispatch> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is cleared after the first call, so a second unbind fails here instead of nulling
      // the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.dispatchPushTopview = null;
      target.pushListview = null;
      target.flNotnull = null;
    }
  }
}
