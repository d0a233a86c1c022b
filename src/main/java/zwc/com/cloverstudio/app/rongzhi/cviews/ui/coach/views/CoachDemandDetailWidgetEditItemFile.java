/*
 * A form row for attaching a file, whose stored value is a file id rather than a path. Uploading
 * is handed off to a delegate: the host reacts to onUploadClick and then calls setFileSelected
 * with the chosen path and id. In read-only mode, setFileTextListener shows an existing file's
 * name and a click handler for it, or the placeholder "无". setEditable switches between the upload
 * controls and the file icon, and it clears that read-only state.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

import java.io.File;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandEditItemOptions;

/**
 * 基础信息填写页面上传文件类型
 */
public class CoachDemandDetailWidgetEditItemFile extends LinearLayout implements ICoachDemandWidgetEditItem {

    CoachDemandEditItemOptions itemOptions;
    TextView tv_required, tv_title, tv_upload, tv_upload_file;
    Context context;
    View view_divider;
    Group group_upload;
    ImageView iv_file;

    //选中的文件
    private String selectedFilePath = null;
    /**
     * This is the value reported by getInputValue. It starts from the options value and changes
     * only through setFileSelected.
     */
    private String selectedFileId = null;

    public CoachDemandDetailWidgetEditItemFile(Context context) {
        this(context, null);
    }

    public CoachDemandDetailWidgetEditItemFile(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoachDemandDetailWidgetEditItemFile(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    //带自定义参数
    public CoachDemandDetailWidgetEditItemFile(CoachDemandEditItemOptions itemOptions, Context context) {
        this(context, null);
        this.itemOptions = itemOptions;
        tv_required.setVisibility(itemOptions.isRequired() ? VISIBLE : GONE);
        view_divider.setVisibility(itemOptions.isDivider() ? VISIBLE : GONE);
        tv_title.setText(Optional.ofNullable(itemOptions.getTitle()).orElse(""));
        // A null value becomes "", so getInputValue never writes null unless setFileSelected
        // passes one.
        selectedFileId = Optional.ofNullable(itemOptions.getValue()).orElse("");
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.zr_coach_demand_widget_edit_item_file, this, true);

        tv_required = findViewById(R.id.tv_required);
        tv_title = findViewById(R.id.tv_title);
        tv_upload = findViewById(R.id.tv_upload);
        tv_upload_file = findViewById(R.id.tv_upload_file);
        iv_file = findViewById(R.id.iv_file);
        group_upload = findViewById(R.id.group_upload);
        view_divider = findViewById(R.id.view_divider);

        // The tap does nothing without a delegate. Any selection returns through setFileSelected.
        tv_upload.setOnClickListener((view) -> {
            QMUIKeyboardHelper.hideKeyboard(view);
            if (delegate != null) delegate.onUploadClick();
        });
    }


    public String getSelectedFilePath() {
        return selectedFilePath;
    }

    @Override
    public CoachDemandEditItemOptions getInputValue() {
        // The id, not the local path, goes into the options object. The path is available only
        // through getSelectedFilePath.
        itemOptions.setValue(selectedFileId);
        itemOptions.setViewVisibility(getVisibility() == VISIBLE);
        return itemOptions;
    }

    @Override
    public void setEditable(boolean editable) {
        // The upload group and the file icon are mutually exclusive, so exactly one of them is
        // visible.
        group_upload.setVisibility(editable ? VISIBLE : GONE);
        iv_file.setVisibility(editable ? GONE : VISIBLE);
        if (editable) {
            // The read-only placeholder "无" is cleared, and the click handler is removed so that
            // tapping the name does nothing while editing.
            if ("无".equals(tv_upload_file.getText().toString())) {
                tv_upload_file.setText("");
            }
            tv_upload_file.setOnClickListener(null);
            tv_required.setVisibility(itemOptions.isRequired() ? VISIBLE : GONE);
        } else {
            tv_required.setVisibility(GONE);
        }
    }

    //重新赋值文件
    public void setFileSelected(String path, String id) {
        // Both fields are stored even when the path is missing on disk. Only the label reflects
        // whether the file exists. For example, "/a/b/report.pdf" is shown as "report.pdf".
        selectedFilePath = path;
        selectedFileId = id;
        if (TextUtils.isEmpty(selectedFilePath)) {
            tv_upload_file.setText("");
        } else {
            File file = new File(selectedFilePath);
            if (!file.exists()) {
                tv_upload_file.setText("");
            } else {
                tv_upload_file.setText(file.getName());
            }
        }
    }

    //设置下载监听
    public void setFileTextListener(String fileName, String fileUrl, OnClickListener onClickListener) {
        // Both the name and the URL must be non-empty. The URL is kept in the view tag for the
        // click handler to read.
        if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(fileUrl)) {
            tv_upload_file.setText(fileName);
            tv_upload_file.setTag(fileUrl);
            tv_upload_file.setOnClickListener(onClickListener);
        } else {
            // This placeholder is what setEditable(true) later clears.
            tv_upload_file.setText("无");
        }
    }

    private CoachDemandDetailWidgetEditItemFileDelegate delegate;

    public interface CoachDemandDetailWidgetEditItemFileDelegate {
        //        上传按钮
        void onUploadClick();
    }

    public void setDelegate(CoachDemandDetailWidgetEditItemFileDelegate delegate) {
        this.delegate = delegate;
    }
}
