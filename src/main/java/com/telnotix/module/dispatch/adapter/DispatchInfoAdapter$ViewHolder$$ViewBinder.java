/*
 * Fills the eight view fields of a detail-row holder from its row view and clears them on unbind.
 * bind makes the unbinder first through createUnbinder, then finds each required view by id
 * through the Finder. It casts the LinearLayout and TextView ones, and assigns the three divider
 * Views as they are found. InfoUnbinder holds the holder until unbind, which nulls the same eight
 * fields and drops its reference, so a second unbind throws.
 */
package com.telnotix.module.dispatch.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.express.R;

public class DispatchInfoAdapter$ViewHolder$$ViewBinder<T extends DispatchInfoAdapter.ViewHolder>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InfoUnbinder<T> unbinder = createUnbinder(target);
        target.topDivideView = finder.findRequiredView(source, R.id.top_divide_view, "field 'topDivideView'");
        // The field is named lInfoItem while its id is ll_info_item; only the id decides which
        // view is found.
        target.lInfoItem = finder.castView(finder.findRequiredView(source, R.id.ll_info_item, "field 'lInfoItem'"), R.id.ll_info_item, "field 'lInfoItem'");
        target.tvInfoType = finder.castView(finder.findRequiredView(source, R.id.tv_info_type, "field 'tvInfoType'"), R.id.tv_info_type, "field 'tvInfoType'");
        target.tvInfoCreateTime = finder.castView(finder.findRequiredView(source, R.id.tv_info_create_time, "field 'tvInfoCreateTime'"), R.id.tv_info_create_time, "field 'tvInfoCreateTime'");
        target.tvInfoDistpatchFee = finder.castView(finder.findRequiredView(source, R.id.tv_info_distpatch_fee, "field 'tvInfoDistpatchFee'"), R.id.tv_info_distpatch_fee, "field 'tvInfoDistpatchFee'");
        target.tvInfoDispatchState = finder.castView(finder.findRequiredView(source, R.id.tv_info_dispatch_state, "field 'tvInfoDispatchState'"), R.id.tv_info_dispatch_state, "field 'tvInfoDispatchState'");
        target.middleDivideView = finder.findRequiredView(source, R.id.middle_divide_view, "field 'middleDivideView'");
        target.bottomDivideView = finder.findRequiredView(source, R.id.bottom_divide_view, "field 'bottomDivideView'");
        return unbinder;
    }

    protected InfoUnbinder<T> createUnbinder(T target) {
        return new InfoUnbinder<T>(target);
    }

    protected static class InfoUnbinder<T extends DispatchInfoAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected InfoUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // unbind is final, so this check always runs, and a subclass can change only what
            // unbindViews clears.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);

            target = null;
        }

        protected void unbindViews(T target) {
            target.topDivideView = null;
            target.lInfoItem = null;
            target.tvInfoType = null;
            target.tvInfoCreateTime = null;
            target.tvInfoDistpatchFee = null;
            target.tvInfoDispatchState = null;
            target.middleDivideView = null;
            target.bottomDivideView = null;
        }
    }
}
