/*
 * Wires MeActivity's views into its fields and routes their clicks to its onClick, then undoes
 * that wiring. bind looks up each view by id in source, casts it to the field's type and stores it
 * on the target. Six of these views also get a debouncing click listener that forwards to
 * target.onClick, and those six are kept on the returned BindingUnbinder. Calling unbind on that
 * unbinder removes the six listeners and nulls every field that bind set; calling it a second time
 * throws IllegalStateException.
 */
package com.telnotix.module.dispatch.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.expand.common.ScrollView_Main;
import com.telnotix.expand.xlratingbar.XLHRatingBar;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.view.MyChatView;

public class MeActivity$$ViewBinder<T extends MeActivity> implements ViewBinder<T> {
  /**
   * Binds in a fixed order. findRequiredView throws when an id is absent from source, with the
   * quoted description in its message. Binding then stops partway, and any fields set before that
   * point stay set.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // Made first so each clickable view can be recorded on it as soon as it is found.
    // createUnbinder is protected so a subclass can supply its own unbinder.
    BindingUnbinder<T> unbinder = createUnbinder(target);
    // Reused for every clickable entry. It keeps the plain View for the listener and the unbinder,
    // while the field receives the cast type.
    View view;
    // castView fails with the description when the view is not a TextView. A layout that changes
    // the widget class therefore breaks here instead of at first use.
    target.userName = (TextView) finder.castView(finder.findRequiredView(source, R.id.user_name, "field 'userName'"), R.id.user_name, "field 'userName'");
    target.commentRank = (XLHRatingBar) finder.castView(finder.findRequiredView(source, R.id.comment_rank, "field 'commentRank'"), R.id.comment_rank, "field 'commentRank'");
    // The description names both the field and onClick because this one lookup serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.me_user_image, "field 'meUserImage' and method 'onClick'");
    target.meUserImage = (ImageView) finder.castView(view, R.id.me_user_image, "field 'meUserImage'");
    // Stored so releaseViews can still reach the view to remove its listener.
    unbinder.userImageView = view;
    // ButterKnife's debouncing listener ignores further clicks, on any listener of this kind,
    // until the main thread runs its posted re-enable. A quick double tap therefore calls onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All six listeners call the same target.onClick, which tells them apart by view id.
        target.onClick(p0);
      }
    });
    target.meWaitGetNum = (TextView) finder.castView(finder.findRequiredView(source, R.id.me_wait_get_num, "field 'meWaitGetNum'"), R.id.me_wait_get_num, "field 'meWaitGetNum'");
    view = finder.findRequiredView(source, R.id.me_wait_get, "field 'meWaitGet' and method 'onClick'");
    target.meWaitGet = (LinearLayout) finder.castView(view, R.id.me_wait_get, "field 'meWaitGet'");
    unbinder.waitGetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.meWaitSendNum = (TextView) finder.castView(finder.findRequiredView(source, R.id.me_wait_send_num, "field 'meWaitSendNum'"), R.id.me_wait_send_num, "field 'meWaitSendNum'");
    view = finder.findRequiredView(source, R.id.me_wait_send, "field 'meWaitSend' and method 'onClick'");
    target.meWaitSend = (LinearLayout) finder.castView(view, R.id.me_wait_send, "field 'meWaitSend'");
    unbinder.waitSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.me_dispatch_info, "field 'meDispatchInfo' and method 'onClick'");
    target.meDispatchInfo = (LinearLayout) finder.castView(view, R.id.me_dispatch_info, "field 'meDispatchInfo'");
    unbinder.dispatchInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.meOrderNumber = (TextView) finder.castView(finder.findRequiredView(source, R.id.me_order_number, "field 'meOrderNumber'"), R.id.me_order_number, "field 'meOrderNumber'");
    target.meOrderFee = (TextView) finder.castView(finder.findRequiredView(source, R.id.me_order_fee, "field 'meOrderFee'"), R.id.me_order_fee, "field 'meOrderFee'");
    target.meHistoryNumber = (TextView) finder.castView(finder.findRequiredView(source, R.id.me_history_number, "field 'meHistoryNumber'"), R.id.me_history_number, "field 'meHistoryNumber'");
    target.meDispatchTable = (MyChatView) finder.castView(finder.findRequiredView(source, R.id.me_dispatch_table, "field 'meDispatchTable'"), R.id.me_dispatch_table, "field 'meDispatchTable'");
    target.llMineArea = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.ll_mine_area, "field 'llMineArea'"), R.id.ll_mine_area, "field 'llMineArea'");
    target.scvMine = (ScrollView_Main) finder.castView(finder.findRequiredView(source, R.id.scv_mine, "field 'scvMine'"), R.id.scv_mine, "field 'scvMine'");
    target.fragMine = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.frag_mine, "field 'fragMine'"), R.id.frag_mine, "field 'fragMine'");
    view = finder.findRequiredView(source, R.id.me_dispatch_single, "field 'me_dispatch_single' and method 'onClick'");
    target.me_dispatch_single = (LinearLayout) finder.castView(view, R.id.me_dispatch_single, "field 'me_dispatch_single'");
    unbinder.dispatchSingleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.me_dispatch_leaflets, "field 'me_dispatch_leaflets' and method 'onClick'");
    target.me_dispatch_leaflets = (LinearLayout) finder.castView(view, R.id.me_dispatch_leaflets, "field 'me_dispatch_leaflets'");
    unbinder.dispatchLeafletsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.me_leaflets_numbers = (TextView) finder.castView(finder.findRequiredView(source, R.id.me_leaflets_numbers, "field 'me_leaflets_numbers'"), R.id.me_leaflets_numbers, "field 'me_leaflets_numbers'");
    target.me_single_numbers = (TextView) finder.castView(finder.findRequiredView(source, R.id.me_single_numbers, "field 'me_single_numbers'"), R.id.me_single_numbers, "field 'me_single_numbers'");
    // The caller must keep this object to unbind later; this binder holds no reference to it.
    return unbinder;
  }

  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<>(target);
  }

  /**
   * Holds the target until unbind, plus the six views whose listeners it must remove.
   */
  protected static class BindingUnbinder<T extends com.telnotix.module.dispatch.activity.MeActivity>
      implements Unbinder {
    /**
     * Set to null by unbind, which makes it the flag that a second unbind checks.
     */
    private T target;

    View userImageView;

    View waitGetView;

    View waitSendView;

    View dispatchInfoView;

    View dispatchSingleView;

    View dispatchLeafletsView;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    /**
     * final keeps the guard and the nulling fixed, while subclasses can still extend releaseViews.
     * target is cleared only after the release, so a repeated call meets the null check.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Each listener is removed through its stored view before the matching field is nulled. The
     * target arrives as a parameter because unbind clears its own reference right after this
     * returns.
     */
    protected void releaseViews(T target) {
      target.userName = null;
      target.commentRank = null;
      userImageView.setOnClickListener(null);
      target.meUserImage = null;
      target.meWaitGetNum = null;
      waitGetView.setOnClickListener(null);
      target.meWaitGet = null;
      target.meWaitSendNum = null;
      waitSendView.setOnClickListener(null);
      target.meWaitSend = null;
      dispatchInfoView.setOnClickListener(null);
      target.meDispatchInfo = null;
      target.meOrderNumber = null;
      target.meOrderFee = null;
      target.meHistoryNumber = null;
      target.meDispatchTable = null;
      target.llMineArea = null;
      target.scvMine = null;
      target.fragMine = null;
      dispatchSingleView.setOnClickListener(null);
      target.me_dispatch_single = null;
      dispatchLeafletsView.setOnClickListener(null);
      target.me_dispatch_leaflets = null;
      target.me_leaflets_numbers = null;
      target.me_single_numbers = null;
    }
  }
}
