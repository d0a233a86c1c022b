/*
 * Stand-in for BGAQRCode's QRCodeView (bga-qrcodecore 1.1.9 lacks Delegate.onCameraAmbientBrightnessChanged):
 * a FrameLayout holding the ScanBoxView. The camera is a device, so the camera members do nothing;
 * ZXingView.decodeQRCode reports through the Delegate.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    protected Delegate mDelegate;
    private final ScanBoxView mScanBoxView;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScanBoxView = new ScanBoxView(context);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    /**
     * Unlike BGAQRCode, where startCamera opens the back camera and starts its preview, this one
     * does nothing.
     */
    public void startCamera() {
    }

    public void stopCamera() {
    }

    public void startSpotAndShowRect() {
    }

    public void stopSpotAndHiddenRect() {
    }

    public void onDestroy() {
    }

    public interface Delegate {
        /** result is null when no code was found */
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
