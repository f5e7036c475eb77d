/*
 * Looks up the ViewPager and ImageView of a StartActivity by resource id, casts them and stores
 * them in its fields. It returns an unbinder that holds the activity until unbind runs. Unbinding
 * nulls both fields and drops the reference.
 */
package com.telnotix.module.street.enter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.express.R;

public class StartActivity$$ViewBinder<T extends StartActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    StartActivityUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails on a missing id rather than storing null; castView then checks the
    // type against ViewPager.
    target.startViewpager = ((ViewPager) finder.castView(finder.findRequiredView(source, R.id.start_viewpager, "field 'startViewpager'"), R.id.start_viewpager, "field 'startViewpager'"));
    target.startImg = ((ImageView) finder.castView(finder.findRequiredView(source, R.id.start_img, "field 'startImg'"), R.id.start_img, "field 'startImg'"));
    return unbinder;
  }

  /**
   * Protected, so a subclass binder can return an unbinder that also clears its own fields.
   */
  protected StartActivityUnbinder<T> createUnbinder(T target) {
    return new StartActivityUnbinder<>(target);
  }

  protected static class StartActivityUnbinder<T extends StartActivity> implements Unbinder {
    private T target;

    protected StartActivityUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Unbinding twice is an error: the first call nulls target, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }

    protected void clearBindings(T target) {
      target.startViewpager = null;
      target.startImg = null;
    }
  }
}
