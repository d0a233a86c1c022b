/*
 * Streams a URL into a file in the app's external files directory and reports progress, success or
 * failure through OnDownloadListener. download builds a call through HttpTools and enqueues it,
 * and the response callback copies the body in 8 KB chunks, reporting percentages as it goes. One
 * shared instance comes from get(). It holds no fields, so concurrent downloads only collide when
 * they use the same dirName and fileName.
 */
package zwc.com.cloverstudio.app.rongzhi.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载（经 HttpTools 的 client），文件存到 应用外部文件目录/dirName/fileName；回调在后台线程
 */
public class HttpDownloadUtil {

    private static final HttpDownloadUtil INSTANCE = new HttpDownloadUtil();

    public interface OnDownloadListener {
        void onDownloadSuccess(String filePath);

        void onDownloading(int progress);

        void onDownloadFailed();
    }

    public static HttpDownloadUtil get() {
        return INSTANCE;
    }

    /**
     * Creates the directory under getExternalFilesDir(null) when it is missing, and returns it
     * either way.
     */
    public static File isExistDir(Context context, String dirName) {
        File dir = new File(context.getExternalFilesDir(null), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Behaves exactly like download and adds nothing for PDF files.
     */
    public void downloadPdf(Context context, String url, String dirName, String fileName, OnDownloadListener listener) {
        download(context, url, dirName, fileName, listener);
    }

    public void download(Context context, String url, String dirName, String fileName, OnDownloadListener listener) {
        File file = new File(isExistDir(context, dirName), fileName);
        Call call;
        try {
            call = HttpTools.newGetCall(url);
        } catch (IllegalArgumentException e) {
            // This path reports failure synchronously on the caller's thread, unlike the network
            // callbacks.
            listener.onDownloadFailed();
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // An HTTP error status or a missing body counts as failure, and nothing is
                    // written to the file.
                    if (!response.isSuccessful() || body == null) {
                        listener.onDownloadFailed();
                        return;
                    }
                    // contentLength is -1 when the size is unknown; then total > 0 is false and no
                    // progress is reported, only success or failure.
                    long total = body.contentLength();
                    long sum = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            sum += len;
                            // The percentage is computed in long arithmetic before the cast: 3 MB
                            // of 12 MB gives 25. It may fire many times with the same value.
                            if (total > 0) listener.onDownloading((int) (sum * 100 / total));
                        }
                    }
                    // Reached only after the inner try has closed both streams, so the file is
                    // complete on disk when success is reported.
                    listener.onDownloadSuccess(file.getAbsolutePath());
                } catch (IOException e) {
                    // Read or write errors, including failure to open the output file, end as
                    // onDownloadFailed.
                    listener.onDownloadFailed();
                }
            }
        });
    }
}
