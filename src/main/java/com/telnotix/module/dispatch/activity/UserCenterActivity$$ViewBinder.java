/*
 * Binds UserCenterActivity's layout views and wires eight clickable views to the activity's single
 * onClick(View), then returns an unbinder that undoes both. bind looks up each required view in
 * source through the Finder, casts it to the field's type and stores it on the target. Views that
 * take clicks are also kept on the ViewUnbinder so their listeners can be removed later. The
 * unbinder is meant for one use, after bind and before the activity's views are dropped; a second
 * unbind call throws.
 */
package com.telnotix.module.dispatch.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.express.R;

public class UserCenterActivity$$ViewBinder<T extends UserCenterActivity> implements ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an exception naming the quoted field or method if the id
   * is absent from source, and castView fails if the view is not of the field's declared type, so
   * a missing or retyped layout view shows up here at bind time rather than as a later null.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    target.userCenterTopview = finder.castView(finder.findRequiredView(source, R.id.user_center_topview, "field 'userCenterTopview'"), R.id.user_center_topview, "field 'userCenterTopview'");
    target.userImg = finder.castView(finder.findRequiredView(source, R.id.user_img, "field 'userImg'"), R.id.user_img, "field 'userImg'");
    // One local is reused for every view that needs both a field and a listener.
    View view;
    view = finder.findRequiredView(source, R.id.user_img_layout, "field 'userImgLayout' and method 'onClick'");
    target.userImgLayout = finder.castView(view, R.id.user_img_layout, "field 'userImgLayout'");
    unbinder.imgLayoutView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches target.onClick
    // once; every listener in this method forwards to the same onClick, which tells the views
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.userUsername = finder.castView(finder.findRequiredView(source, R.id.user_username, "field 'userUsername'"), R.id.user_username, "field 'userUsername'");
    view = finder.findRequiredView(source, R.id.user_username_layout, "field 'userUsernameLayout' and method 'onClick'");
    target.userUsernameLayout = finder.castView(view, R.id.user_username_layout, "field 'userUsernameLayout'");
    unbinder.usernameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.userLevel = finder.castView(finder.findRequiredView(source, R.id.user_level, "field 'userLevel'"), R.id.user_level, "field 'userLevel'");
    target.userPhone = finder.castView(finder.findRequiredView(source, R.id.user_phone, "field 'userPhone'"), R.id.user_phone, "field 'userPhone'");
    view = finder.findRequiredView(source, R.id.user_phone_layout, "field 'userPhoneLayout' and method 'onClick'");
    target.userPhoneLayout = finder.castView(view, R.id.user_phone_layout, "field 'userPhoneLayout'");
    unbinder.phoneLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_emaill_layout, "field 'user_emaill_layout' and method 'onClick'");
    target.user_emaill_layout = finder.castView(view, R.id.user_emaill_layout, "field 'user_emaill_layout'");
    unbinder.emailLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_password_layout, "field 'userPasswordLayout' and method 'onClick'");
    target.userPasswordLayout = finder.castView(view, R.id.user_password_layout, "field 'userPasswordLayout'");
    unbinder.passwordLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.userEmail = finder.castView(finder.findRequiredView(source, R.id.user_email, "field 'userEmail'"), R.id.user_email, "field 'userEmail'");
    target.userLastLoginTime = finder.castView(finder.findRequiredView(source, R.id.user_last_login_time, "field 'userLastLoginTime'"), R.id.user_last_login_time, "field 'userLastLoginTime'");
    view = finder.findRequiredView(source, R.id.user_sign_out, "field 'userSignOut' and method 'onClick'");
    target.userSignOut = finder.castView(view, R.id.user_sign_out, "field 'userSignOut'");
    unbinder.signOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.user_nic_username = finder.castView(finder.findRequiredView(source, R.id.user_nic_username, "field 'user_nic_username'"), R.id.user_nic_username, "field 'user_nic_username'");
    view = finder.findRequiredView(source, R.id.user_user_nic_name_layout, "field 'user_user_nic_name_layout' and method 'onClick'");
    target.user_user_nic_name_layout = finder.castView(view, R.id.user_user_nic_name_layout, "field 'user_user_nic_name_layout'");
    unbinder.nicNameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvFingerprintState = finder.castView(finder.findRequiredView(source, R.id.tv_fingerprint_state, "field 'tvFingerprintState'"), R.id.tv_fingerprint_state, "field 'tvFingerprintState'");
    // This view gets a listener but has no field on the activity, so it is kept only on the
    // unbinder, which later clears its listener.
    view = finder.findRequiredView(source, R.id.set_fingerprint_lock, "method 'onClick'");
    unbinder.fingerprintLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /** Creates the unbinder to be used for instances of this class */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  /**
   * Keeps the target and each clicked view so unbind can detach the listeners and clear the
   * activity's view fields.
   */
  protected static class ViewUnbinder<T extends UserCenterActivity> implements Unbinder {
    /**
     * Set to null after the first unbind, and that null marks the bindings as cleared.
     */
    private T target;

    /**
     * Each of these is recorded during bind and must be non-null before unbindViews runs, since it
     * calls setOnClickListener on all of them.
     */
    View imgLayoutView;
    View usernameLayoutView;
    View phoneLayoutView;
    View emailLayoutView;
    View passwordLayoutView;
    View signOutView;
    View nicNameLayoutView;
    View fingerprintLockView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    /**
     * Declared final so subclasses can change what is cleared through unbindViews but not the
     * one-time guard.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    /**
     * Removes each recorded listener before nulling the matching field, so the views stop holding
     * the activity through the listener closures; fields without a listener are only nulled.
     */
    protected void unbindViews(T target) {
      target.userCenterTopview = null;
      target.userImg = null;
      imgLayoutView.setOnClickListener(null);
      target.userImgLayout = null;
      target.userUsername = null;
      usernameLayoutView.setOnClickListener(null);
      target.userUsernameLayout = null;
      target.userLevel = null;
      target.userPhone = null;
      phoneLayoutView.setOnClickListener(null);
      target.userPhoneLayout = null;
      emailLayoutView.setOnClickListener(null);
      target.user_emaill_layout = null;
      passwordLayoutView.setOnClickListener(null);
      target.userPasswordLayout = null;
      target.userEmail = null;
      target.userLastLoginTime = null;
      signOutView.setOnClickListener(null);
      target.userSignOut = null;
      target.user_nic_username = null;
      nicNameLayoutView.setOnClickListener(null);
      target.user_user_nic_name_layout = null;
      target.tvFingerprintState = null;
      fingerprintLockView.setOnClickListener(null);
    }
  }
}
