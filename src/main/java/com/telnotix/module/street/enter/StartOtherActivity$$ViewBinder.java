/*
 * Looks up the ImageView and background View of a StartOtherActivity by id and stores them in its
 * fields. It returns an unbinder that nulls both fields once and then forgets the activity.
 */
package com.telnotix.module.street.enter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.express.R;

public class StartOtherActivity$$ViewBinder<T extends StartOtherActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    StartOtherActivityUnbinder<T> unbinder = createUnbinder(target);
    target.startImg = ((ImageView) finder.castView(finder.findRequiredView(source, R.id.start_img, "field 'startImg'"), R.id.start_img, "field 'startImg'"));
    // Needs no cast because the field is declared as a plain View, so any view type at this id is
    // accepted.
    target.startBg = ((View) finder.findRequiredView(source, R.id.start_bg, "field 'startBg'"));
    return unbinder;
  }

  /**
   * Protected, so a subclass binder can supply its own unbinder.
   */
  protected StartOtherActivityUnbinder<T> createUnbinder(T target) {
    return new StartOtherActivityUnbinder<>(target);
  }

  protected static class StartOtherActivityUnbinder<T extends StartOtherActivity> implements Unbinder {
    private T target;

    protected StartOtherActivityUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws, because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }

    protected void clearBindings(T target) {
      target.startImg = null;
      target.startBg = null;
    }
  }
}
