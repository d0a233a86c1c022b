/*
 * Scans a QR code, either live from the camera or decoded from an image picked in a file chooser,
 * and uses it to confirm a login. A successful scan vibrates and pauses recognition. It then
 * checks the login state: when logged out, a message is shown and scanning resumes. When logged
 * in, the text is split into an id and an area id, a confirmation dialog is shown, and on confirm
 * both are posted with the token. The response message is then shown and the activity closes.
 * Camera preview and recognition follow onStart, onStop and onDestroy.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import java.util.HashMap;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.consts.RequestCodes;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.QrCodeLoginResp;
import zwc.com.cloverstudio.app.rongzhi.utils.MFileUtil;

public class ScanCodeActivity extends BaseActivity {

    private ZXingView mZXingView;

    /**
     * Receives scanner callbacks. Recognition is stopped before the login check so that the same
     * code is not reported again while the check or dialog is pending. Each rejection path
     * restarts it with startSpotAndShowRect.
     */
    QRCodeView.Delegate delegate = new QRCodeView.Delegate() {
        @Override
        public void onScanQRCodeSuccess(final String result) {
            vibrate();
            mZXingView.stopSpotAndHiddenRect();
            checkLoginStatus(() -> {
                showToast(getString(R.string.zr_qr_scan_unlogin));
                mZXingView.startSpotAndShowRect();
            }, (s) -> {
                qrLogin(result);
            });
        }

        @Override
        public void onCameraAmbientBrightnessChanged(boolean isDark) {
            // The brightness hint is kept as a suffix after a newline. It is appended only when
            // the tip text lacks it, and it is removed by cutting the text at the hint's index.
            // For example, "Scan" becomes "Scan\n<hint>" when dark and "Scan" again when bright.
            String tipText = mZXingView.getScanBoxView().getTipText();
            String ambientBrightnessTip = "\n" + getString(R.string.zr_qr_scan_hint_2);
            if (isDark) {
                if (!tipText.contains(ambientBrightnessTip)) {
                    mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
                }
            } else {
                if (tipText.contains(ambientBrightnessTip)) {
                    tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                    mZXingView.getScanBoxView().setTipText(tipText);
                }
            }
        }

        @Override
        public void onScanQRCodeOpenCameraError() {
            printLog(getString(R.string.zr_qr_scan_hint_1));
        }
    };

    @Override
    public int getView() {
        return R.layout.activity_zr_scan_code;
    }

    @Override
    public void initView() {
        setNavigationRightTitle(getString(R.string.zr_qr_scan_nav_right_btn_text));
        setNavigationRightTitleColor(getColor(android.R.color.black));
        setNavigationRightTitleOnClick(v -> {
            getExternalStoragePermissions(isGranted -> {
                sendToFileChooser();
            });
        });

        mZXingView = findViewById(R.id.zxingview);
        mZXingView.setDelegate(delegate);

    }

    /**
     * The GET_CONTENT request for openable images is wrapped in a chooser with a custom title. The
     * result returns through onActivityResult under REQUEST_CODE_FILE_CHOOSER.
     */
    private void sendToFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        Intent intent1 = new Intent(Intent.ACTION_CHOOSER);
        intent1.putExtra(Intent.EXTRA_TITLE,getString(R.string.zr_qr_scan_filechooser_title));
        intent1.putExtra(Intent.EXTRA_INTENT, intent);
        startActivityForResult(intent1, RequestCodes.REQUEST_CODE_FILE_CHOOSER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the file-chooser result is handled here; other request codes are ignored by this
        // override.
        if(requestCode == RequestCodes.REQUEST_CODE_FILE_CHOOSER) {
            hander4FileChooser(data, resultCode);
        }
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, including on return from the file chooser,
        // so preview and recognition restart then.
        mZXingView.startCamera(); // 打开摄像头预览
        mZXingView.startSpotAndShowRect(); // 显示扫描框并开始识别
    }

    @Override
    protected void onStop() {
        // The camera is stopped before super.onStop while the view is still fully usable.
        mZXingView.stopCamera(); // 关闭摄像头预览
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    private void hander4FileChooser(Intent data, int resultCode) {
        Uri uri = null;
        // A cancelled chooser or missing data leaves uri null, and nothing further happens.
        if(data!=null && resultCode== Activity.RESULT_OK) {
            uri = data.getData();
        }
        if(uri!=null) {
            mZXingView.startSpotAndShowRect();
            // MFileUtil.getFilePath may return the path directly or deliver it later through the
            // callback, so both paths lead to decodeQRCode. An empty path from either route is
            // skipped.
            String path = MFileUtil.getFilePath(this, uri, (resolvedPath) -> {
                if(!TextUtils.isEmpty(resolvedPath)) {
                    mZXingView.decodeQRCode(resolvedPath);
                }
            });
            if(!TextUtils.isEmpty(path)) {
                mZXingView.decodeQRCode(path);
            }
        }
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds as feedback for a successful scan.
        vibrator.vibrate(200);
    }

    private void qrLogin(String result) {
        if(TextUtils.isEmpty(result)) {
            showToast("无效的二维码");
            mZXingView.startSpotAndShowRect();
            return;
        }
        // The code must hold exactly two parts separated by &. For example, "abc&12" gives id
        // "abc" and areaId "12". "a&b&c" gives three parts, and "abc&" gives one because split
        // drops trailing empty strings; both are rejected.
        String[] params = result.split("&");
        if(params != null && params.length == 2) {
            String id = params[0];
            String areaId = params[1];
            // The first callback resumes scanning and the second sends the login request with the
            // parsed id and area id.
            showAlertDialog("提示", "是否允许登录PC端？", "确认", "取消", () -> mZXingView.startSpotAndShowRect(), () -> {
                doLogin(id,areaId);
            });
        }else{
            showToast("无效的二维码");
            mZXingView.startSpotAndShowRect();
        }
    }

    private void doLogin(String id, String area) {

        Map<String, String> map = new HashMap<>();
        map.put("token", getToken());
        map.put("areaId", area);
        map.put("id", id);
        // The token, areaId and id are posted asynchronously. On success the JSON is mapped to
        // QrCodeLoginResp, its message is shown and the activity finishes. On failure the message
        // is only written to the log.
        httpPostAsync("https://app.service.example/app/app/qrCodeLogin", map, getString(R.string.zr_qr_scan_hint_3), (json) -> {
            hander4JsonResult(json, QrCodeLoginResp.class, (resp) -> {
                showToast(resp.getMsg());
                finish();
            });
        }, (msg) -> {
            printLog(msg);
        });
    }
}
