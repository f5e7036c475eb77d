/*
 * Binds the login screen's views onto a LoginActivity and later releases them. bind looks up each
 * required view by resource id in the source and casts it to the field's type. It then wires the
 * login button to target.onClick and returns a ViewUnbinder that keeps the button view. Calling
 * unbind on that unbinder nulls every bound field and detaches the click listener. It can succeed
 * only once per bind.
 */
package com.telnotix.module.dispatch.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.express.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so the button view can be stored on it while
        // binding proceeds.
        ViewUnbinder<T> unbinder = createUnbinder(target);
        target.topviewLogin = (TelnoTixTopView) finder.castView((View) finder.findRequiredView(source, R.id.topview_login, "field 'topviewLogin'"), R.id.topview_login, "field 'topviewLogin'");
        target.ivShopLogo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_shop_logo, "field 'ivShopLogo'"), R.id.iv_shop_logo, "field 'ivShopLogo'");
        target.tvShopName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'"), R.id.tv_shop_name, "field 'tvShopName'");
        target.etLoginName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_login_name, "field 'etLoginName'"), R.id.et_login_name, "field 'etLoginName'");
        target.etLoginPassword = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_login_password, "field 'etLoginPassword'"), R.id.et_login_password, "field 'etLoginPassword'");
        target.cbLoginShowPwd = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_login_show_pwd, "field 'cbLoginShowPwd'"), R.id.cb_login_show_pwd, "field 'cbLoginShowPwd'");
        target.llOrdinaryLoginView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_ordinary_login_view, "field 'llOrdinaryLoginView'"), R.id.ll_ordinary_login_view, "field 'llOrdinaryLoginView'");
        target.etLoginMobile = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_login_mobile, "field 'etLoginMobile'"), R.id.et_login_mobile, "field 'etLoginMobile'");
        target.llPhoneLoginView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_phone_login_view, "field 'llPhoneLoginView'"), R.id.ll_phone_login_view, "field 'llPhoneLoginView'");
        View view;
        // The button lookup is kept apart from its cast so the same View can be assigned to
        // btnLogin, stored on the unbinder and given a listener; the description names both the
        // field and the method so a missing view reports both uses.
        view = (View) finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
        target.btnLogin = (Button) finder.castView(view, R.id.btn_login, "field 'btnLogin'");
        unbinder.buttonView = view;
        // The debouncing listener filters rapid repeat taps before forwarding to the no-argument
        // target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick();
            }
        });
        target.rootView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.root_view, "field 'rootView'"), R.id.root_view, "field 'rootView'");
        return unbinder;
    }

    /**
     * Kept protected so a subclass binder can return its own ViewUnbinder subclass.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    /**
     * Holds the target only until unbind; a null target is how a repeated unbind call is detected.
     */
    protected static class ViewUnbinder<T extends LoginActivity> implements Unbinder {
        private T target;

        /**
         * Kept separately from target.btnLogin so the listener can still be cleared on the exact
         * view that received it.
         */
        View buttonView;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // A second unbind fails here instead of touching a target whose fields are already
            // cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);
            target = null;
        }

        protected void unbindViews(T target) {
            target.topviewLogin = null;
            target.ivShopLogo = null;
            target.tvShopName = null;
            target.etLoginName = null;
            target.etLoginPassword = null;
            target.cbLoginShowPwd = null;
            target.llOrdinaryLoginView = null;
            target.etLoginMobile = null;
            target.llPhoneLoginView = null;
            // Clearing the listener drops the anonymous listener's reference to the target
            // activity.
            buttonView.setOnClickListener(null);
            target.btnLogin = null;
            target.rootView = null;
        }
    }
}
