/*
 * Downloads an installer package through HttpDownloadUtil and, once it arrives, opens the system
 * viewer for it from the UI thread. getApkFile builds the same directory and name that download
 * passes, so clean removes the very file a download writes.
 */
package zwc.com.cloverstudio.app.rongzhi.utils;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import zwc.com.cloverstudio.app.rongzhi.consts.Consts;

/**
 * 新版本安装包下载：下载到 应用外部文件目录/apk/rongzhi.apk 后打开安装界面；clean() 删除安装包
 */
public class DownloadUtils {

    private final Activity activity;

    public DownloadUtils(Activity activity) {
        this.activity = activity;
    }

    private File getApkFile() {
        // Calling this also creates the apk directory if it is missing, even when clean only wants
        // to delete.
        return new File(HttpDownloadUtil.isExistDir(activity, "apk"), Consts.DOWNLOAD_APP_NAME);
    }

    public void download(String url) {
        HttpDownloadUtil.get().download(activity, url, "apk", Consts.DOWNLOAD_APP_NAME, new HttpDownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String filePath) {
                // Download callbacks arrive on a background thread, so the activity is started on
                // the UI thread.
                activity.runOnUiThread(() -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Passes writeAble as false, so the receiving app gets read permission only.
                    FileProviderUtils.setIntentDataAndType(activity, intent, new File(filePath), false);
                    activity.startActivity(intent);
                });
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed() {
                // A failure is only logged with the URL; no dialog or retry follows here.
                SystemUtils.log("安装包下载失败：" + url);
            }
        });
    }

    public void clean() {
        File apk = getApkFile();
        if (apk.exists()) {
            apk.delete();
        }
    }
}
