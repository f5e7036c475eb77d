// Stand-in for the portrait zxing scanner library's ViewfinderView (cn.itguy.zxingportrait.view),
// which no public Maven registry serves. It marks where the camera looks; the camera is a device, so
// this is a plain view, usable in a layout by its class name.
package cn.itguy.zxingportrait.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * No onDraw here, so nothing is painted over the preview, unlike the library's view.
 */
public class ViewfinderView extends View {

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
