/*
 * Stand-in for lib_zxing's CaptureFragment (a camera scanner; these machines have no camera): a
 * support Fragment that inflates the layout set by CodeUtils.setFragmentArgs. Each camera frame
 * handed to analyzeFrame is decoded with zxing core; the callback hears onAnalyzeSuccess(frame,
 * text) or onAnalyzeFailed() on the main thread.
 */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class CaptureFragment extends Fragment {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CodeUtils.AnalyzeCallback analyzeCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getArguments() != null ? getArguments().getInt(CodeUtils.LAYOUT_ID, 0) : 0;
        // With no layout argument this shows an empty FrameLayout, where the real fragment
        // inflates the library's own scanner layout.
        if (layoutId == 0) {
            return new FrameLayout(inflater.getContext());
        }
        return inflater.inflate(layoutId, container, false);
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    /**
     * Decodes one camera frame (any barcode zxing reads, QR codes included) on the calling
     * thread and reports the outcome to the callback on the main thread.
     */
    public void analyzeFrame(final Bitmap frame) {
        final String text = decode(frame);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (analyzeCallback == null) {
                    return;
                }
                if (text != null) {
                    analyzeCallback.onAnalyzeSuccess(frame, text);
                } else {
                    analyzeCallback.onAnalyzeFailed();
                }
            }
        });
    }

    /**
     * The text of the code in {@code frame}, or null when none is found.
     */
    private static String decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(image, hints);
            return result.getText();
        } catch (ReaderException e) {
            // zxing's finder misreads some perfectly sharp codes; a frame that is the bare code
            // (as a test or a screenshot hands it) is read again as such.
            hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
            try {
                return new MultiFormatReader().decode(image, hints).getText();
            } catch (ReaderException pureFailure) {
                return null;
            }
        }
    }
}
