// Stand-in for the Tencent map SDK's MapView (com.tencent.tencentmap.mapsdk.map), which no public
// Maven registry serves. A renderer: a plain view, usable in a layout by its class name, that holds
// one TencentMap keeping what the code adds. The lifecycle calls have nothing to start or stop.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final TencentMap map = new TencentMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TencentMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
