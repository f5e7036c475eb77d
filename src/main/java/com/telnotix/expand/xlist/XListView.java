/*
 * Adds a header and a footer to a plain ListView and drives them from touch events and clicks. The
 * header content's layout height is the pull state: onTouchEvent grows it while the list sits at
 * its first row, and on release either calls startRefresh, which pins it at headerHeight, or drops
 * it to zero. The refreshing and loading flags keep a second refresh or load from starting until
 * stopRefresh or stopLoadMore clears them, so callers must call those once their data arrives.
 */
package com.telnotix.expand.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotix.express.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with pull-to-refresh and load-more. Pulling the first row down past the header's
 * height and letting go calls onRefresh; a click on the "load more" footer calls onLoadMore.
 * Both pass back the id given to setXListViewListener. stopRefresh and stopLoadMore end them.
 */
public class XListView extends ListView {

    public interface OnListViewListener {
        void onRefresh(int id);

        void onLoadMore(int id);
    }

    /** The header grows by the pulled distance divided by this, so it lags behind the finger. */
    private static final float PULL_RATIO = 1.8f;

    private OnListViewListener listener;
    private int listenerId;

    private View headerContent;
    private TextView headerHint;
    private TextView headerTime;
    /**
     * Height in pixels from the dimension resource; pulling past it arms a refresh, and the header
     * is held at this height while a refresh runs.
     */
    private int headerHeight;
    private View footerContent;
    private View footerProgress;
    private TextView footerHint;

    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean topPullLoadMore;
    private boolean refreshing;
    private boolean loading;
    /**
     * Raw Y of the previous touch event; -1 means no gesture is under way, so the first move after
     * it counts as no movement.
     */
    private float lastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.views_xlist_header, this, false);
        headerContent = header.findViewById(R.id.views_xlist_header_content);
        headerHint = header.findViewById(R.id.views_xlist_header_hint);
        headerTime = header.findViewById(R.id.views_xlist_header_time);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.views_xlist_header_height);
        // Passing false makes the header row unselectable.
        addHeaderView(header, null, false);

        View footer = inflater.inflate(R.layout.views_xlist_footer, this, false);
        footerContent = footer.findViewById(R.id.views_xlist_footer);
        footerProgress = footer.findViewById(R.id.views_xlist_footer_progress);
        footerHint = footer.findViewById(R.id.views_xlist_footer_hint);
        // Only the footer content takes clicks; the footer row itself is added unselectable below.
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
    }

    public void setXListViewListener(OnListViewListener listener, int id) {
        this.listener = listener;
        this.listenerId = id;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        // INVISIBLE keeps the header content's space in the layout, whereas the footer uses GONE.
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /** The top pull is offered as "load more" instead of "refresh"; it still calls onRefresh. */
    public void setTopPullLoadMore(boolean topPullLoadMore) {
        this.topPullLoadMore = topPullLoadMore;
        // Redraws the hint at once so the new wording shows without waiting for a pull.
        showHeaderHint(false);
    }

    /** Shows the current time as the last refresh time under the header hint. */
    public void setRefreshTime() {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
        headerTime.setText(getResources().getString(R.string.views_xlist_header_last_time, now));
    }

    public void stopRefresh() {
        // Acts only while a refresh runs, so a stray call does not collapse a header the user is
        // still pulling.
        if (refreshing) {
            refreshing = false;
            setHeaderHeight(0);
            showHeaderHint(false);
        }
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footerProgress.setVisibility(View.GONE);
            footerHint.setText(R.string.views_xlist_footer_hint_normal);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Worked: lastY 300 and raw Y 336 give deltaY 36, which grows the header by 36 /
                // 1.8 = 20 pixels.
                float deltaY = lastY == -1 ? 0 : ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int height = headerContent.getLayoutParams().height;
                // Takes over the gesture only at the top of the list and only when the header is
                // already open or the finger moves down. An upward move shrinks the header,
                // clamped at zero, and returning true keeps the list from scrolling meanwhile.
                if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
                        && (height > 0 || deltaY > 0)) {
                    setHeaderHeight(Math.max(0, height + (int) (deltaY / PULL_RATIO)));
                    // The hint switches to its ready wording on the same test the release uses to
                    // start a refresh.
                    showHeaderHint(headerContent.getLayoutParams().height > headerHeight);
                    return true;
                }
                break;
            default:
                // Any other action, including up and cancel, ends the gesture.
                lastY = -1;
                // While a refresh runs, the header stays at headerHeight. Otherwise a header
                // pulled past headerHeight starts a refresh, and a shorter one snaps shut.
                if (!refreshing && headerContent.getLayoutParams().height > 0) {
                    if (pullRefreshEnabled && headerContent.getLayoutParams().height > headerHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        refreshing = true;
        // Pins the header at its full height so the loading hint stays visible until stopRefresh.
        setHeaderHeight(headerHeight);
        headerHint.setText(R.string.views_xlist_header_hint_loading);
        if (listener != null) {
            listener.onRefresh(listenerId);
        }
    }

    private void startLoadMore() {
        // Ignores clicks while load-more is off or already running, so onLoadMore runs once for
        // each stopLoadMore.
        if (!pullLoadEnabled || loading) {
            return;
        }
        loading = true;
        footerProgress.setVisibility(View.VISIBLE);
        footerHint.setText(R.string.views_xlist_footer_hint_loading);
        if (listener != null) {
            listener.onLoadMore(listenerId);
        }
    }

    private void showHeaderHint(boolean ready) {
        if (topPullLoadMore) {
            headerHint.setText(ready ? R.string.views_xlist_header_hint_more_ready : R.string.views_xlist_header_hint_more_normal);
        } else {
            headerHint.setText(ready ? R.string.views_xlist_header_hint_ready : R.string.views_xlist_header_hint_normal);
        }
    }

    /**
     * Writes into the content's existing layout params and sets them back, so the new height is
     * laid out.
     */
    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerContent.getLayoutParams();
        params.height = height;
        headerContent.setLayoutParams(params);
    }
}
