/*
 * Connects ChooseGuideDialog to its inflated layout in ButterKnife's generated-binder style. bind
 * looks up each required view by id, stores it in the dialog's package-visible field, and routes
 * clicks on the three map entries and the cancel entry to the dialog's single onClick. It records
 * every view that got a listener in a ChooseGuideUnbinder, which it returns. Calling unbind later
 * clears those listeners and the dialog's fields, and the unbinder refuses to run a second time.
 */
package com.telnotix.expand.common;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.express.R;

public class ChooseGuideDialog$$ViewBinder<T extends ChooseGuideDialog>  implements ViewBinder<T>{

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // Created before any lookup so every clickable view can be recorded on it as it is bound.
        ChooseGuideUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The description string names the field and method that needed this id and is used in the
        // failure message when the layout lacks it.
        view = finder.findRequiredView(source, R.id.tv_choose_tencentmap, "field 'tvChooseTencentmap' and method 'onClick'");
        target.tvChooseTencentmap = finder.castView(view, R.id.tv_choose_tencentmap, "field 'tvChooseTencentmap'");
        unbinder.tencentMapView = view;
        // The debouncing listener drops a repeated tap that arrives before the previous click has
        // finished, so one tap launches one map app.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_choose_baidumap, "field 'tvChooseBaidumap' and method 'onClick'");
        target.tvChooseBaidumap = finder.castView(view, R.id.tv_choose_baidumap, "field 'tvChooseBaidumap'");
        unbinder.baiduMapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_choose_amap, "field 'tvChooseAmap' and method 'onClick'");
        target.tvChooseAmap = finder.castView(view, R.id.tv_choose_amap, "field 'tvChooseAmap'");
        unbinder.amapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The two divider lines get no click listener, so the unbinder only nulls their fields and
        // keeps no reference to them.
        target.lineBaiduTop = finder.findRequiredView(source, R.id.line_baidu_top, "field 'lineBaiduTop'");
        target.lineBaiduBottom = finder.findRequiredView(source, R.id.line_baidu_bottom, "field 'lineBaiduBottom'");
        // The cancel entry has no field on the dialog, only a listener, so just the view is kept
        // for unbinding.
        view = finder.findRequiredView(source, R.id.tv_choose_guide_cancel, "method 'onClick'");
        unbinder.cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        return unbinder;
    }

    /** Creates the unbinder for target . Override to return extended classes for the target. */
    protected ChooseGuideUnbinder<T> createUnbinder(T target) {
        // Subclasses can override this to return an unbinder that also clears their own extra
        // bindings.
        return new ChooseGuideUnbinder<>(target);
    }

    /**
     * Holds the clicked views separately from the target's fields so their listeners can still be
     * removed after the fields are nulled.
     */
    protected static class ChooseGuideUnbinder<T extends ChooseGuideDialog> implements Unbinder {
        View tencentMapView;
        View baiduMapView;
        View amapView;
        View cancelView;
        private T target;
        protected ChooseGuideUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A null target means unbind already ran, so a second call throws instead of touching
            // views that were already cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            unbindViews(target);

            // Nulling only after unbindViews returns lets an exception there leave the bindings
            // intact.
            this.target = null;
        }

        /**
         * Each listener is cleared through the saved view rather than the target field, and cancel
         * is handled only through its saved view.
         */
        protected void unbindViews(T target) {
            tencentMapView.setOnClickListener(null);
            target.tvChooseTencentmap = null;
            baiduMapView.setOnClickListener(null);
            target.tvChooseBaidumap = null;
            amapView.setOnClickListener(null);
            target.tvChooseAmap = null;
            target.lineBaiduTop = null;
            target.lineBaiduBottom = null;
            cancelView.setOnClickListener(null);
        }
    }
}
