/*
 * Binds DispatchChangePhoneActivity's phone and code fields and its get-code and confirm views by
 * id, casting each into the target's fields. Each of the two clickable views gets a
 * DebouncingOnClickListener that forwards to the target's onClick. The unbinder keeps those two
 * views so unbind can remove their listeners before nulling the fields. A second unbind throws
 * IllegalStateException.
 */
package com.telnotix.module.dispatch.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.express.R;

public class DispatchChangePhoneActivity$$ViewBinder<T extends DispatchChangePhoneActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ChangePhoneUnbinder<T> unbinder = createUnbinder(target);
    target.dispatchChangePhonePhone = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.dispatch_change_phone_phone, "field 'dispatchChangePhonePhone'"), R.id.dispatch_change_phone_phone, "field 'dispatchChangePhonePhone'");
    target.dispatchChangePhoneCode = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.dispatch_change_phone_code, "field 'dispatchChangePhoneCode'"), R.id.dispatch_change_phone_code, "field 'dispatchChangePhoneCode'");
    View view;
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = (View) finder.findRequiredView(source, R.id.dispatch_change_phone_getcode, "field 'dispatchChangePhoneGetcode' and method 'onClick'");
    target.dispatchChangePhoneGetcode = (TextView) finder.castView(view, R.id.dispatch_change_phone_getcode, "field 'dispatchChangePhoneGetcode'");
    // The view is kept on the unbinder because the target's field is nulled on unbind, yet the
    // listener still has to be removed.
    unbinder.codeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      // Passes the clicked view on to the activity's onClick, which switches on its id.
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.dispatch_change_phone_sure, "field 'dispatchChangePhoneSure' and method 'onClick'");
    target.dispatchChangePhoneSure = (Button) finder.castView(view, R.id.dispatch_change_phone_sure, "field 'dispatchChangePhoneSure'");
    unbinder.sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected ChangePhoneUnbinder<T> createUnbinder(T target) {
    return new ChangePhoneUnbinder<T>(target);
  }

  protected static class ChangePhoneUnbinder<T extends DispatchChangePhoneActivity> implements Unbinder {
    private T target;

    View codeView;

    View sureView;

    protected ChangePhoneUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.dispatchChangePhonePhone = null;
      target.dispatchChangePhoneCode = null;
      // Listeners are removed through the saved views, so these views stop calling into the
      // activity.
      codeView.setOnClickListener(null);
      target.dispatchChangePhoneGetcode = null;
      sureView.setOnClickListener(null);
      target.dispatchChangePhoneSure = null;
    }
  }
}
