/*
 * Binds the phone screen's views for ButterKnife. bind looks up the phone text view and the change
 * button in the source and stores both in the activity's fields. It also routes button clicks to
 * the activity's onClick through a debouncing listener. The returned unbinder keeps the button
 * view so that unbind can detach that listener and null the fields. unbind may run once; a second
 * call throws.
 */
package com.telnotix.module.dispatch.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.express.R;

public class DispatchWatchPhoneActivity$$ViewBinder<T extends DispatchWatchPhoneActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before any lookup so the button view can be recorded on it for later listener
    // removal.
    PhoneUnbinder<T> unbinder = createUnbinder(target);
    target.dispatchWatchPhonePhone = (TextView) finder.castView(finder.findRequiredView(source, R.id.dispatch_watch_phone_phone, "field 'dispatchWatchPhonePhone'"), R.id.dispatch_watch_phone_phone, "field 'dispatchWatchPhonePhone'");
    View view;
    view = finder.findRequiredView(source, R.id.dispatch_watch_phone_change, "field 'dispatchWatchPhoneChange' and method 'onClick'");
    target.dispatchWatchPhoneChange = (Button) finder.castView(view, R.id.dispatch_watch_phone_change, "field 'dispatchWatchPhoneChange'");
    unbinder.changeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected PhoneUnbinder<T> createUnbinder(T target) {
    return new PhoneUnbinder<T>(target);
  }

  protected static class PhoneUnbinder<T extends DispatchWatchPhoneActivity> implements Unbinder {
    private T target;

    View changeButtonView;

    protected PhoneUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null at the end of unbind, so a repeated call ends up here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.dispatchWatchPhonePhone = null;
      // The listener is removed through the view kept at bind time, not through the target's
      // field.
      changeButtonView.setOnClickListener(null);
      target.dispatchWatchPhoneChange = null;
    }
  }
}
