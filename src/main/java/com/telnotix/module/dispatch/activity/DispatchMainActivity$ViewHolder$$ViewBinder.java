/*
 * Fills the header ViewHolder's fields from the inflated header view. bind finds each required
 * view by id in source, casts it to the field's type and assigns it. No listeners are attached
 * here, so the returned unbinder keeps only the holder. Its clearViews nulls exactly the fields
 * that bind set, one for one. unbind may run once, and a second call throws.
 */
package com.telnotix.module.dispatch.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.express.R;
import com.telnotix.module.dispatch.view.UpMarqueeView;

public class DispatchMainActivity$ViewHolder$$ViewBinder <T extends DispatchMainActivity.ViewHolder>
    implements ViewBinder<T> {
  /**
   * source is the header view that the ViewHolder constructor hands to ButterKnife.bind. Every
   * lookup is required, so a header layout that lacks any of these ids makes bind fail with the
   * field's description instead of leaving a field null.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Holds only the target. Unlike the activity binder, there are no click views to record for
    // later cleanup.
    HolderUnbinder<T> unbinder = createUnbinder(target);
    // castView converts the found View to the field's declared type. If the widget in the layout
    // does not match that type, binding fails here with the id and the field named in the message.
    target.ivChangeShop = finder.castView(finder.findRequiredView(source, R.id.iv_change_shop, "field 'ivChangeShop'"), R.id.iv_change_shop, "field 'ivChangeShop'");
    target.tvUname = finder.castView(finder.findRequiredView(source, R.id.tv_uname, "field 'tvUname'"), R.id.tv_uname, "field 'tvUname'");
    target.ivTopSetting = finder.castView(finder.findRequiredView(source, R.id.iv_top_setting, "field 'ivTopSetting'"), R.id.iv_top_setting, "field 'ivTopSetting'");
    target.ivUserCenter = finder.castView(finder.findRequiredView(source, R.id.iv_user_center, "field 'ivUserCenter'"), R.id.iv_user_center, "field 'ivUserCenter'");
    target.llWaitGrabSingle = finder.castView(finder.findRequiredView(source, R.id.ll_wait_grab_single, "field 'llWaitGrabSingle'"), R.id.ll_wait_grab_single, "field 'llWaitGrabSingle'");
    target.tvWaitGrabSingleNum = finder.castView(finder.findRequiredView(source, R.id.tv_wait_grab_single_num, "field 'tvWaitGrabSingleNum'"), R.id.tv_wait_grab_single_num, "field 'tvWaitGrabSingleNum'");
    target.rlTop = finder.castView(finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'"), R.id.rl_top, "field 'rlTop'");
    target.userImg = finder.castView(finder.findRequiredView(source, R.id.user_img, "field 'userImg'"), R.id.user_img, "field 'userImg'");
    target.dispatchName = finder.castView(finder.findRequiredView(source, R.id.dispatch_name, "field 'dispatchName'"), R.id.dispatch_name, "field 'dispatchName'");
    target.dispatchIn = finder.castView(finder.findRequiredView(source, R.id.dispatch_in, "field 'dispatchIn'"), R.id.dispatch_in, "field 'dispatchIn'");
    target.dispatchOrders = finder.castView(finder.findRequiredView(source, R.id.dispatch_Orders, "field 'dispatchOrders'"), R.id.dispatch_Orders, "field 'dispatchOrders'");
    target.dispatchLinUses = finder.castView(finder.findRequiredView(source, R.id.dispatch_lin_uses, "field 'dispatchLinUses'"), R.id.dispatch_lin_uses, "field 'dispatchLinUses'");
    target.dispatchMainEdit = finder.castView(finder.findRequiredView(source, R.id.dispatch_main_edit, "field 'dispatchMainEdit'"), R.id.dispatch_main_edit, "field 'dispatchMainEdit'");
    target.dispatchMainClear = finder.castView(finder.findRequiredView(source, R.id.dispatch_main_clear, "field 'dispatchMainClear'"), R.id.dispatch_main_clear, "field 'dispatchMainClear'");
    target.dispatchMainCapture = finder.castView(finder.findRequiredView(source, R.id.dispatch_main_capture, "field 'dispatchMainCapture'"), R.id.dispatch_main_capture, "field 'dispatchMainCapture'");
    target.dispatchLin = finder.castView(finder.findRequiredView(source, R.id.dispatch_lin, "field 'dispatchLin'"), R.id.dispatch_lin, "field 'dispatchLin'");
    // marqueeview is cast to the custom UpMarqueeView type, so the layout must declare that class
    // at this id.
    target.marqueeview = finder.castView(finder.findRequiredView(source, R.id.marqueeview, "field 'marqueeview'"), R.id.marqueeview, "field 'marqueeview'");
    target.llMarqueeview = finder.castView(finder.findRequiredView(source, R.id.ll_marqueeview, "field 'llMarqueeview'"), R.id.ll_marqueeview, "field 'llMarqueeview'");
    target.tvSendingNum = finder.castView(finder.findRequiredView(source, R.id.tv_sending_num, "field 'tvSendingNum'"), R.id.tv_sending_num, "field 'tvSendingNum'");
    target.btnToDo = finder.castView(finder.findRequiredView(source, R.id.btn_to_do, "field 'btnToDo'"), R.id.btn_to_do, "field 'btnToDo'");
    target.flNull = finder.castView(finder.findRequiredView(source, R.id.fl_null, "field 'flNull'"), R.id.fl_null, "field 'flNull'");
    return unbinder;
  }

  /**
   * Protected hook so that a subclass binder can return its own unbinder.
   */
  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder<>(target);
  }

  /**
   * Keeps the holder only until unbind. Afterwards target is null, which marks the bindings as
   * cleared.
   */
  protected static class HolderUnbinder<T extends DispatchMainActivity.ViewHolder> implements Unbinder {
    private T target;

    protected HolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a repeated call throws rather than silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * This list must match the fields assigned in bind. A field added to bind but not added here
     * would keep its view after unbind.
     */
    protected void clearViews(T target) {
      target.ivChangeShop = null;
      target.tvUname = null;
      target.ivTopSetting = null;
      target.ivUserCenter = null;
      target.llWaitGrabSingle = null;
      target.tvWaitGrabSingleNum = null;
      target.rlTop = null;
      target.userImg = null;
      target.dispatchName = null;
      target.dispatchIn = null;
      target.dispatchOrders = null;
      target.dispatchLinUses = null;
      target.dispatchMainEdit = null;
      target.dispatchMainClear = null;
      target.dispatchMainCapture = null;
      target.dispatchLin = null;
      target.marqueeview = null;
      target.llMarqueeview = null;
      target.tvSendingNum = null;
      target.btnToDo = null;
      target.flNull = null;
    }
  }
}
