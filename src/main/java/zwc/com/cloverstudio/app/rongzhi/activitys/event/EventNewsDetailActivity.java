package zwc.com.cloverstudio.app.rongzhi.activitys.event;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.event.adapter.EventNewsDetailFileListAdapter;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.web.MyWebView;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.event.EventNewsDetailResp;
import zwc.com.cloverstudio.app.rongzhi.utils.DateTimeTools;
import zwc.com.cloverstudio.app.rongzhi.utils.DialogUtils;
import zwc.com.cloverstudio.app.rongzhi.utils.FileProviderUtils;
import zwc.com.cloverstudio.app.rongzhi.utils.HttpDownloadUtil;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class EventNewsDetailActivity extends BaseActivity {

    private int avtivityNewsId = -1;
    private MyWebView mWebView;
    private ConstraintLayout cl_file_list;
    private RecyclerView rcv_data;
    private EventNewsDetailFileListAdapter fileListAdapter;

    @Override
    public int getView() {
        return R.layout.activity_zr_event_news_detail;
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    @Override
    public void initView() {
        avtivityNewsId = getIntent().getExtras().getInt("data");

        mWebView = (MyWebView) findViewById(R.id.mWebView);
        cl_file_list = (ConstraintLayout) findViewById(R.id.cl_file_list);
        rcv_data = findViewById(R.id.rcv_data);

        this.initWebView();

        this.fileListAdapter = new EventNewsDetailFileListAdapter(EventNewsDetailActivity.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(EventNewsDetailActivity.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rcv_data.setLayoutManager(layoutManager);
        rcv_data.setAdapter(this.fileListAdapter);

        this.fileListAdapter.setOnItemClickListener(new EventNewsDetailFileListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String url) {
                if (TextUtils.isEmpty(url) || url.endsWith(".zip") || url.endsWith(".rar")) return;

                Bundle data = new Bundle();
                data.putString("data", url);
                startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.FilePreViewActivity", getString(R.string.zr_nav_title_file_preview), data);
            }
        });

        loadServerData();
    }

    private void loadServerData() {
        String mhUrl = CacheTool.getInstance().getSelectedCity().getOsMhUrl();

        if (this.avtivityNewsId < 0 || TextUtils.isEmpty(mhUrl)) {
            this.showFailureToast();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(this.avtivityNewsId));

        this.httpGetAsync(
                getUrlWithParam(mhUrl + "fiActivityInfo/selectFiActivityInfomation", params),
                getString(R.string.load_ing),
                json -> {
                    SystemUtils.log(json);
                    hander4GetEventNewsDetailResp(json);
                },
                errorMsg -> {
                    this.printLog(errorMsg);
                }
        );
    }

    private void hander4GetEventNewsDetailResp(String json) {
        this.hander4JsonResult(json, EventNewsDetailResp.class, (eventNewsDetailResp) -> {

            if (!eventNewsDetailResp.isRequestSuccess()) {
                return;
            }

            if (eventNewsDetailResp.getData() != null && eventNewsDetailResp.getData().getFiActivityInfo() != null) {
                EventNewsDetailResp.DataBasic.FiActivityInfoBean fiActivityInfoBean = eventNewsDetailResp.getData().getFiActivityInfo();
                TextView tv_title = (TextView) findViewById(R.id.tv_title);
                tv_title.setText(Optional.ofNullable(fiActivityInfoBean.getInfoName()).orElse(""));

                TextView tv_start_date = (TextView) findViewById(R.id.tv_start_date);
                tv_start_date.setText(DateTimeTools.changeLongToDateString(fiActivityInfoBean.getInfoCreatetime()));

                TextView tv_sign_up_num = (TextView) findViewById(R.id.tv_sign_up_num);
                tv_sign_up_num.setText(String.valueOf(Optional.ofNullable(fiActivityInfoBean.getInfoHits()).orElse(0)));

                mWebView.loadDataWithBaseURL(null, fiActivityInfoBean.getInfoContent(), "text/html", "UTF-8", null);
            }

            if (eventNewsDetailResp.getData() != null && eventNewsDetailResp.getData().getFiActivityFileList() != null && eventNewsDetailResp.getData().getFiActivityFileList().size() > 0) {
                this.cl_file_list.setVisibility(View.VISIBLE);
                this.fileListAdapter.setImageUrl(eventNewsDetailResp.getData().getNginxAddress());
                this.fileListAdapter.setData(eventNewsDetailResp.getData().getFiActivityFileList());

            }

        });
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDefaultFixedFontSize(25);
        webSettings.setDefaultFontSize(25);
        webSettings.setTextZoom(150);

        WebSettings.ZoomDensity zoomDens = WebSettings.ZoomDensity.MEDIUM;
        int mDensity = getResources().getDisplayMetrics().densityDpi;
        switch (mDensity) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDens = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDens = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDens = WebSettings.ZoomDensity.FAR;
                break;
        }
        webSettings.setDefaultZoom(zoomDens);

        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = mWebView.getHitTestResult();
                //获取长按位置的类型
                int type = result.getType();
                switch (type) {
                    case WebView.HitTestResult.PHONE_TYPE:
                        break;
                    case WebView.HitTestResult.EMAIL_TYPE:
                        break;
                    case WebView.HitTestResult.GEO_TYPE:
                        break;
                    case WebView.HitTestResult.SRC_ANCHOR_TYPE: // 超链接
                        break;
                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                    case WebView.HitTestResult.IMAGE_TYPE: // 处理长按图片的菜单项
                        showMenuSingleChoiceDialog(null, new String[]{"保存图片"}, new DialogUtils.SingleChoiceDialogListener() {
                            @Override
                            public void onClickListener(String selectedItem, int which) {
                                checkPermissions(result.getExtra());
                            }
                        });
                        return true;
                    default:
                        break;
                }

                return false;
            }
        });
    }

    public void showMenuSingleChoiceDialog(String title, String[] items, final DialogUtils.SingleChoiceDialogListener listener) {
        items = Optional.ofNullable(items).orElse(new String[]{});
        final String[] finalItems = items;

        QMUIDialog.MenuDialogBuilder builder = new QMUIDialog.MenuDialogBuilder(this);
        builder.setTitle(title)
                .addItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Optional.ofNullable(listener).ifPresent(listener1 -> {
                            listener.onClickListener(finalItems[which], which);
                        });
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    private void checkPermissions(final String url) {
        getExternalStoragePermissions((permission) -> {
            downloadImage(url);
        });
    }

    private void downloadImage(final String url) {
        HttpDownloadUtil.get().download(this, url, "event", System.currentTimeMillis() + ".jpg", new HttpDownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String filePath) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(filePath)) return;
                        File f = new File(filePath);
                        if (!f.exists()) return;

                        try {
                            MediaStore.Images.Media.insertImage(EventNewsDetailActivity.this.getContentResolver(), f.getAbsolutePath(), f.getName(), null);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                        EventNewsDetailActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileProviderUtils.getUriForFile(EventNewsDetailActivity.this, f)));

                        EventNewsDetailActivity.this.showToast("保存成功");
                    }
                });
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed() {

            }
        });
    }
}
