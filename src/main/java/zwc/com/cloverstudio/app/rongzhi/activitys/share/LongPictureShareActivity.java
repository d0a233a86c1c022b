/*
 * Shows a long image handed over by file path, with an optional company header and a watermark,
 * and lets the user save it to the gallery or share it to WeChat. The first save or share click
 * renders fl_content into a bitmap on the UI thread, stamps the watermark, writes a JPEG in the
 * background and records savedPath and hasSaved. Later clicks reuse that file instead of rendering
 * again. isSave remembers which button started the task, so onPostExecute knows whether to insert
 * into the gallery or open the share sheet.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.AppApplication;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.utils.FileProviderUtils;
import zwc.com.cloverstudio.app.rongzhi.utils.HttpDownloadUtil;
import zwc.com.cloverstudio.app.rongzhi.utils.WatermarkUtil;

public class LongPictureShareActivity extends BaseActivity {

    private FrameLayout fl_content;
    /**
     * A null or empty value selects the default watermark variants, both on screen and in the
     * saved bitmap.
     */
    String watermark = "";
    /**
     * Set by the most recent click and read again when saving finishes; hasSaved and savedPath are
     * filled by SaveImageTask.
     */
    private boolean isSave = true;
    private boolean hasSaved = false;
    private String savedPath = "";

    @Override
    public void initView() {
        // Requires the starting intent to carry extras, since getExtras is used without a null
        // check.
        watermark = getIntent().getExtras().getString("save_long_picture_watermark", null);
        if (watermark == null || watermark.isEmpty()) {
            showWaterMark();
        } else {
            // A custom watermark is drawn with 13sp text and 80dp horizontal spacing, converted to
            // pixels for this display.
            WatermarkUtil.getInstance()
                    .setTextSize(QMUIDisplayHelper.sp2px(this, 13))
                    .setHSpaceWidth(QMUIDisplayHelper.dp2px(this, 80))
                    .show(this, watermark);
        }

        showNavBottomLine();
        fl_content = findViewById(R.id.fl_content);

        String companyName = getIntent().getExtras().getString("save_long_picture_company_name");
        // With no company name the whole header is hidden; otherwise a missing type falls back to
        // a fixed default label.
        if (TextUtils.isEmpty(companyName)) {
            findViewById(R.id.ll_top_info).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tv_company_name)).setText(companyName);
            String type = getIntent().getExtras().getString("save_long_picture_type");
            ((QMUIRoundButton) findViewById(R.id.rbtn_type)).setText(Optional.ofNullable(type).orElse("详细信息"));
        }

        String path = getIntent().getExtras().getString("save_long_picture_path");
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                SubsamplingScaleImageView view = findViewById(R.id.iv_image);
                view.setZoomEnabled(false);
                // The image is decoded into memory before the source file is deleted, so
                // afterwards the view holds the only copy.
                view.setImage(ImageSource.bitmap(BitmapFactory.decodeFile(path)));
                file.delete();
            }
        }

        findViewById(R.id.rbtn_save).setOnClickListener(v -> onClick(v));
        findViewById(R.id.rbtn_share).setOnClickListener(v -> onClick(v));
    }

    private void onClick(View v){
        // Returns early if the view is not bound yet.
        if (fl_content == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.rbtn_save:
                isSave = true;
                break;
            case R.id.rbtn_share:
                isSave = false;
                break;
        }

        // After the first save, save inserts the same file into the gallery again and share opens
        // the sheet directly; before it, the task runs and onPostExecute continues the chosen
        // action.
        if (hasSaved) {
            if (isSave) {
                addToBlum(savedPath);
            } else {
                showBottomSheetGrid();
            }
        } else {
            new SaveImageTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Inserts the file into MediaStore and then broadcasts a media scan for it; an empty path
     * shows a failure toast, while a missing file returns silently.
     */
    private void addToBlum(String path) {
        if (TextUtils.isEmpty(path)) {
            showToast("保存失败");
            return;
        }

        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 更新图库
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileProviderUtils.getUriForFile(this, file)));
        showToast("保存成功");
    }

    private void shareToPlatform(int scene) {
        // An empty savedPath means no save has completed yet.
        if (TextUtils.isEmpty(savedPath)) {
            showToast("分享失败");
            return;
        }

        shareWeb(getString(R.string.zr_share_title), getString(R.string.zr_share_text), scene);
    }

    /**
     * 分享已保存的图片到微信
     *
     * @param title
     * @param desc
     * @param scene WXSceneSession:微信好友 WXSceneTimeline:微信朋友圈
     */
    public void shareWeb(String title, String desc, int scene) {
        // Stops before building any message if WeChat is not installed.
        if (!AppApplication.wxApi.isWXAppInstalled()) {
            showToast("您还没有安装微信");
            return;
        }

        WXImageObject webpage = new WXImageObject();
        // imagePath receives a FileProvider content URI string, not a raw path, and is null if the
        // file is gone.
        webpage.imagePath = getFileUri(new File(savedPath));
        //使用WXImageObject生成一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        //将title和describe添加到msg中
        msg.title = title;
        msg.description = desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        //指定发送的场景
        req.scene = scene;
        AppApplication.wxApi.sendReq(req);
    }

    /**
     * The authority is the package name plus ".provider", which must match the provider declared
     * for this app; read permission on the URI is granted to the WeChat package.
     */
    public String getFileUri(File file) {
        if (file == null || !file.exists()) {
            return null;
        } else {
            Uri uri = FileProvider
                    .getUriForFile(this, getPackageName() + ".provider", file);
            grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

            return uri.toString();
        }
    }
    private void showBottomSheetGrid() {
        new QMUIBottomSheet.BottomGridSheetBuilder(this)
                .addItem(R.mipmap.icon_more_operation_share_friend, getString(R.string.zr_share_type_wechat), 0, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.mipmap.icon_more_operation_share_moment, getString(R.string.zr_share_type_wechatmoments), 1, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .setAddCancelBtn(true)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView) {
                        dialog.dismiss();
                        // The tag is the int passed as the third argument to addItem: 0 sends to a
                        // WeChat chat, 1 to Moments.
                        int tag = (int) itemView.getTag();
                        switch (tag) {
                            case 0:
                                shareToPlatform(SendMessageToWX.Req.WXSceneSession);
                                break;
                            case 1:
                                shareToPlatform(SendMessageToWX.Req.WXSceneTimeline);
                                break;
                        }
                    }
                })
                .build()
                .show();
    }
    @Override
    public int getView() {
        return R.layout.activity_zr_long_picture_share;
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent intent) {

    }

    /**
     * An inner class that reads and writes the activity's fields directly; the weak reference is
     * used only for the directory lookup and for checking that the activity still exists.
     */
    class SaveImageTask extends AsyncTask<Void, Void, String> {
        WeakReference<LongPictureShareActivity> mReference;
        Bitmap bitmap;

        public SaveImageTask(LongPictureShareActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getDialogUtils().showHUD(getString(R.string.load_ing));
            // An UNSPECIFIED spec with size 0 lets fl_content measure its full content height, so
            // the bitmap covers the whole long image and not just the screen.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            fl_content.measure(w, h);
            // RGB_565 uses 2 bytes per pixel, so a 1080 by 5000 pixel capture needs 1080 × 5000 ×
            // 2 = 10,800,000 bytes.
            bitmap = Bitmap.createBitmap(fl_content.getMeasuredWidth(), fl_content.getMeasuredHeight(), Bitmap.Config.RGB_565);
            // Drawing happens in onPreExecute because that runs on the UI thread, where views can
            // be drawn; only the file write runs in the background.
            Canvas c = new Canvas(bitmap);
            fl_content.draw(c);
            if (watermark == null || watermark.isEmpty()) {
                addWaterMarkToBitmap(fl_content.getMeasuredWidth(), fl_content.getMeasuredHeight(), c);
            } else {
                addWaterMarkToBitmap(fl_content.getMeasuredWidth(), fl_content.getMeasuredHeight(), c, watermark);
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            // 首先保存图片
            File file = HttpDownloadUtil.isExistDir(mReference.get(), "risksearch");
            // Naming by current milliseconds gives each save a new file in the "risksearch"
            // directory.
            String fileName = System.currentTimeMillis() + ".jpg";
            File saveFile = new File(file, fileName);
            try {
                FileOutputStream fos = new FileOutputStream(saveFile);
                // Compressed as JPEG at quality 80; the path is returned even if writing threw,
                // and addToBlum later checks that the file exists.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return saveFile.getAbsolutePath();
        }

        @Override
        protected void onPostExecute(String s) {
            // The saved state is recorded before the activity reference is checked, so later
            // clicks reuse this path.
            hasSaved = true;
            savedPath = s;
            if (mReference.get() != null) {
                getDialogUtils().hudDismiss();
                if(isSave){
                    addToBlum(s);
                }else{
                    showBottomSheetGrid();
                }

            }
        }

        @Override
        protected void onCancelled() {
            // On cancel, only the loading HUD is dismissed; hasSaved stays false.
            super.onCancelled();
            if (mReference.get() != null) {
                getDialogUtils().hudDismiss();
            }
        }
    }
}
