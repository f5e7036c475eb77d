/*
 * Binds DispatchChangeNameActivity's top view and username field by id. bind looks each view up as
 * required, casts it into the target's field, and returns an unbinder that later sets both fields
 * back to null. A second unbind throws IllegalStateException because the first call clears its
 * target reference.
 */
package com.telnotix.module.dispatch.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.express.R;

public class DispatchChangeNameActivity$$ViewBinder<T extends DispatchChangeNameActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ChangeNameUnbinder<T> unbinder = createUnbinder(target);
    target.changeUsernameTopview = (TelnoTixTopView) finder.castView((View) finder.findRequiredView(source, R.id.change_username_topview, "field 'changeUsernameTopview'"), R.id.change_username_topview, "field 'changeUsernameTopview'");
    target.etUsername = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_username, "field 'etUsername'"), R.id.et_username, "field 'etUsername'");
    return unbinder;
  }

  /**
   * Protected so a subclass can supply its own unbinder.
   */
  protected ChangeNameUnbinder<T> createUnbinder(T target) {
    return new ChangeNameUnbinder<T>(target);
  }

  protected static class ChangeNameUnbinder<T extends DispatchChangeNameActivity> implements Unbinder {
    private T target;

    protected ChangeNameUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Guards against releasing the same bindings twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Clearing the reference marks these bindings as released.
      target = null;
    }

    protected void unbindViews(T target) {
      target.changeUsernameTopview = null;
      target.etUsername = null;
    }
  }
}
