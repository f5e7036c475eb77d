// Stand-in for the portrait zxing scanner library's CaptureActivity (cn.itguy.zxingportrait), which
// no public Maven registry serves. The camera is a device: this screen shows a plain preview view and
// a ViewfinderView (subclasses may set their own layout and return theirs), and takes each frame the
// camera hands it through decodeFrame, which decodes it with zxing and calls handleDecode on a read.
package cn.itguy.zxingportrait;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.itguy.zxingportrait.view.ViewfinderView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;

public abstract class CaptureActivity extends Activity {

    /** What the scanner does on a read, a beep or a buzz: a device, so nothing here. */
    public interface DecodeFeedback {
        void onDecoded();
    }

    protected DecodeFeedback decodeFeedback = () -> { };

    private SurfaceView previewView;
    private ViewfinderView viewfinderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        previewView = new SurfaceView(this);
        viewfinderView = new ViewfinderView(this);
        layout.addView(previewView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(viewfinderView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(layout);
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public SurfaceView getPreviewView() {
        return previewView;
    }

    /** Called with what a frame held, the frame itself and its scale against the preview. */
    public abstract void handleDecode(Result result, Bitmap barcode, float scaleFactor);

    /** Takes one camera frame; returns whether it held a code (then handleDecode has been called). */
    public boolean decodeFrame(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Result result;
        try {
            result = new MultiFormatReader().decode(image, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
        } catch (NotFoundException e) {
            return false;
        }
        // handleDecode runs here on the caller's thread before decodeFrame returns, with the whole
        // frame and a scale of 1. In zxing's camera path, decoding runs on its own thread and the
        // result is posted back with a scaled thumbnail and its factor.
        handleDecode(result, frame, 1f);
        return true;
    }
}
