/* Stand-in for BGAQRCode's ScanBoxView (bga-qrcodecore 1.1.9 lacks members the code uses): holds the tip text; draws nothing. */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.view.View;

public class ScanBoxView extends View {

    private String mTipText;

    public ScanBoxView(Context context) {
        super(context);
    }

    public String getTipText() {
        return mTipText;
    }

    public void setTipText(String tipText) {
        mTipText = tipText;
    }
}
