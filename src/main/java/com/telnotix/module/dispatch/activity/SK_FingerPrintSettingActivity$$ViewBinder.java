/*
 * Binds the three view fields of a fingerprint-setting screen from its layout, and returns an
 * unbinder that sets them back to null. bind looks up each view by resource id through the Finder,
 * which names the field in its error when a required view is absent or has the wrong type.
 * createUnbinder is the hook a subclass can override to supply an unbinder that clears more
 * fields.
 */
package com.telnotix.module.dispatch.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.express.R;

public class SK_FingerPrintSettingActivity$$ViewBinder<T extends SK_FingerPrintSettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before the lookups and holds the target until unbind is called.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    target.topviewFingerprint = (TelnoTixTopView) finder.castView((View) finder.findRequiredView(source, R.id.topview_fingerprint, "field 'topviewFingerprint'"), R.id.topview_fingerprint, "field 'topviewFingerprint'");
    target.tvLock = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_lock, "field 'tvLock'"), R.id.tv_lock, "field 'tvLock'");
    target.cbLock = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_lock, "field 'cbLock'"), R.id.cb_lock, "field 'cbLock'");
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  protected static class ActivityUnbinder<T extends SK_FingerPrintSettingActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind may run only once. The target reference is dropped after its fields are cleared, so
      // a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.topviewFingerprint = null;
      target.tvLock = null;
      target.cbLock = null;
    }
  }
}
