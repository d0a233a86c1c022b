/*
 * Shows a dialog asking the user to certify their company and routes them to the right company
 * page. The OK button reads the cached companyStatus from the activity's memory cache and picks
 * the certification page or the company-information page. It then closes the dialog.
 * sendToFunctionDetail looks up the page URL by operate type in the activity's type-and-URL cache
 * and opens the matching screen. The checkbox and the title text both toggle one selected state
 * and save it to disk as "hide_uncertification_dialog" with "1" or "0".
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.certification;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.me.OperateInfo;

public class ZrUnCertificationDialog extends Dialog {

    BaseActivity activity;

    public ZrUnCertificationDialog(BaseActivity mContext) {
        super(mContext, R.style.CustomDialog);
        this.activity = mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zr_dialog_swrz);
        setCanceledOnTouchOutside(false);
        View btnOk = findViewById(R.id.zr_dialog_swrz_btn_ok);
        View btnClose = findViewById(R.id.zr_dialog_swrz_btn_close);
        View checkBox = findViewById(R.id.zr_dialog_swrz_checkbox);
        View title = findViewById(R.id.zr_dialog_swrz_title);
        btnClose.setOnClickListener(v -> dismiss());
        btnOk.setOnClickListener(v -> {
            String companyStatus = activity.getCacheDataInMemory("companyStatus");
            // With no cached status the user gets a hint toast, and no page is opened.
            if (TextUtils.isEmpty(companyStatus)) {
                Toast.makeText(getContext(), getContext().getString(R.string.error_hint_company_un_certification), Toast.LENGTH_SHORT).show();
            } else {
                int companyStatusVal = Integer.parseInt(companyStatus);
                // Unverified or failed opens the certification page; in progress or complete opens
                // company information; any other value opens nothing.
                if (companyStatusVal == Consts.CompanyStatusEnum.UN_CERTIFICATION.getVal()
                        || companyStatusVal == Consts.CompanyStatusEnum.CERTIFICATION_FAILED.getVal()) {
                    sendToFunctionDetail(Consts.MeOperateTypeEnum.COMPANY_CERTIFICATION, activity.getString(R.string.zr_nav_title_company_certification));
                } else if (companyStatusVal == Consts.CompanyStatusEnum.CERTIFICATION_ING.getVal()
                        || companyStatusVal == Consts.CompanyStatusEnum.CERTIFICATION_COMPLETE.getVal()) {
                    sendToFunctionDetail(Consts.MeOperateTypeEnum.COMPANY_INFORMATION, activity.getString(R.string.zr_nav_title_company_information));
                }
            }
            // Runs after every branch, so the dialog closes even when only the toast was shown.
            dismiss();
        });
        checkBox.setOnClickListener(v -> {
            v.setSelected(!v.isSelected());
            cacheDataInDisk("hide_uncertification_dialog", v.isSelected() ? "1" : "0");
        });
        title.setOnClickListener(v -> {
            // Tapping the title flips the checkbox's state, not its own, so label and box stay one
            // toggle.
            checkBox.setSelected(!checkBox.isSelected());
            cacheDataInDisk("hide_uncertification_dialog", checkBox.isSelected() ? "1" : "0");
        });
    }

    /**
     * Only a NullPointerException from the cache is caught and printed; the choice is then simply
     * not saved.
     */
    private void cacheDataInDisk(String hideUncertificationDialog, String s) {
        try {
            CacheTool.getInstance().cacheData(hideUncertificationDialog, s);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void sendToFunctionDetail(Consts.MeOperateTypeEnum oType, String title) {
        sendToFunctionDetail(oType, title, false);
    }

    private void sendToFunctionDetail(Consts.MeOperateTypeEnum oType, String title, boolean forceClose) {
        Bundle bundle = new Bundle();
        // The cache is keyed by the enum's numeric value as a string, so COMPANY_CERTIFICATION is
        // looked up by its getVal() text.
        OperateInfo operateInfo = activity.getCache4TypeAndUrl().getOrDefault(String.valueOf(oType.getVal()), null);
        if (operateInfo == null) {
            activity.showToast(activity.getString(R.string.error_hint_serve_not_open));
        } else {
            String url = operateInfo.getUrl();
            String sort = operateInfo.getSort();
            // An entry without a URL opens the developing placeholder screen, passing just the
            // title.
            if (TextUtils.isEmpty(operateInfo.getUrl())) {
                activity.startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.DevelopingActivity", title);
            } else {
                // The token is appended only when sort is "1" and the user is logged in, e.g. url
                // becomes url + "?token=" + token; otherwise the bare url is sent.
                bundle.putString("data", "1".equals(sort) && activity.checkLogin() ? url + "?token=" + activity.getToken() : url);
                bundle.putBoolean("force_close", forceClose);
                // Sharing opens directly; other types go through checkLoginStatus, whose success
                // and failure callbacks both open the same detail page, so it opens either way.
                if (oType == Consts.MeOperateTypeEnum.SHARE_APP) {
                    activity.startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.AppShareActivity", title, bundle);
                } else {
                    activity.checkLoginStatus(() -> activity.startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.MyFunctionDetailActivity", title, bundle),
                            msg -> activity.startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.MyFunctionDetailActivity", title, bundle));
                }
            }
        }
    }

}
