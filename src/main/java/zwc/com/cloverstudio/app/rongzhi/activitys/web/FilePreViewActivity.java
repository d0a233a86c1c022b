/*
 * Shows a file given by URL in one of three ways, chosen from the intent extras "data" (the URL)
 * and "preview_type" (an image flag). URLs ending in a listed document or archive extension go to
 * an external app through ACTION_VIEW and this screen closes at once. Other URLs are shown in the
 * drawee view when the image flag is set, or else loaded into the web view. onDestroy tears down
 * only the web view, which is looked up only in the web branch.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.web;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.web.MyWebView;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class FilePreViewActivity extends BaseActivity {

    private String fileUrl = "";
    private MyWebView mWebView;
    private SimpleDraweeView sdv_image;
    private boolean typeImage = false;

    @Override
    public int getView() {
        return R.layout.activity_zr_file_pre_view;
    }

    @Override
    public void initView() {
        // getExtras() must be non-null here; a missing or empty "data" value finishes the activity
        // before any view is touched.
        fileUrl = getIntent().getExtras().getString("data");
        // getBoolean returns false when the extra is absent, so the web view is the default
        // display path.
        typeImage = getIntent().getExtras().getBoolean("preview_type");
        SystemUtils.log(fileUrl);
        if (TextUtils.isEmpty(fileUrl)){
            finish();
            return;
        }
        // The match is case-exact, so only all-lower or all-upper suffixes count: "a.PDF" goes to
        // the external viewer, while "a.Pdf" falls through to the image or web branch.
        if (fileUrl.endsWith(".pdf")||
                fileUrl.endsWith(".PDF")||
                fileUrl.endsWith(".doc")||
                fileUrl.endsWith(".DOC")||
                fileUrl.endsWith(".docx")||
                fileUrl.endsWith(".DOCX")||
                fileUrl.endsWith(".xls")||
                fileUrl.endsWith(".XLS")||
                fileUrl.endsWith(".xlsx")||
                fileUrl.endsWith(".XLSX")||
                fileUrl.endsWith(".ppt")||
                fileUrl.endsWith(".PPT")||
                fileUrl.endsWith(".pptx")||
                fileUrl.endsWith(".PPTX")||
                fileUrl.endsWith(".zip")||
                fileUrl.endsWith(".ZIP")||
                fileUrl.endsWith(".rar")||
                fileUrl.endsWith(".RAR")||
                fileUrl.endsWith(".txt")||
                fileUrl.endsWith(".TXT")
        ){
            // Documents and archives are handed to an external viewer
            Uri uri = Uri.parse(fileUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            finish();
        }else {
            if (typeImage) {
                sdv_image = findViewById(R.id.sdv_image);
                sdv_image.setVisibility(View.VISIBLE);
                sdv_image.setImageURI(fileUrl);
            } else {
                mWebView = findViewById(R.id.mWebView);
                mWebView.setVisibility(View.VISIBLE);
                mWebView.loadUrl(fileUrl);
            }
        }
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // A blank page is loaded and the history cleared before the view is detached from its
            // parent and destroyed; mWebView is non-null only when the web branch ran.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
