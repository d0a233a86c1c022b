/*
 * A card for one of three credit-report kinds. It fills its title, images, download-count badge
 * and action label from the kind and the member's auth info, then turns taps on the sample and
 * download links into delegate calls. setData must run before taps matter: it stores the type and
 * auth info that onClick reads, and until then type is 0 and taps are ignored. For the basic kind,
 * an expired membership limits downloads to a parsed count; the other kinds send expired members
 * to the membership offer.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.risk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.member.MemberAuthInfoResp;

public class ZrCreditReportInfoView extends FrameLayout implements View.OnClickListener {
    /**
     * Type codes passed to setData and handed back in every delegate call.
     */
    public static final int TYPE_BASE = 1;
    public static final int TYPE_PRO = 2;
    public static final int TYPE_CE = 3;
    Context context;

    public ZrCreditReportInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public ZrCreditReportInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZrCreditReportInfoView(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.zr_view_credit_report_info, this, true);

        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        rbtn_download_times = (QMUIRoundButton) findViewById(R.id.rbtn_download_times);
        iv_title_logo = (ImageView) findViewById(R.id.iv_title_logo);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_view_sample = (TextView) findViewById(R.id.tv_view_sample);
        tv_download = (TextView) findViewById(R.id.tv_download);
        tv_view_sample.setOnClickListener(this);
        tv_download.setOnClickListener(this);


    }

    TextView tv_title;
    ImageView iv_image;
    QMUIRoundButton rbtn_download_times;
    ImageView iv_title_logo;
    TextView tv_desc;
    TextView tv_content;
    TextView tv_view_sample;
    TextView tv_download;
    /**
     * Kept from setData so onClick can choose between download and membership without the caller
     * passing it again.
     */
    private MemberAuthInfoResp.DataBean.InfoBean authInfo;

    private int type = 0;

    /**
     * infoBean is dereferenced for the basic and pro kinds, so it must be non-null there. desc and
     * content may be null and show as empty. An unknown type updates only the two text fields.
     */
    public void setData(int type, String desc, String content, MemberAuthInfoResp.DataBean.InfoBean infoBean) {
        this.authInfo = infoBean;
        this.type = type;
        tv_desc.setText(Optional.ofNullable(desc).orElse(""));
        tv_content.setText(Optional.ofNullable(content).orElse(""));
        if (TYPE_BASE == type) {
            tv_title.setText(context.getString(R.string.report_title_base));
            iv_title_logo.setVisibility(GONE);
            iv_image.setImageResource(R.mipmap.img_cr_base);
            rbtn_download_times.setVisibility(VISIBLE);

            // When expired, the limit count string is parsed, and if parsing fails the count stays
            // 0. For example, "2" shows 2 and enables download, while "0" or a non-number shows 0
            // and disables it with the grey background. When not expired, the badge shows a fixed
            // unlimited label.
            if (infoBean.isExpire()) {
                int downloadCount = 0;
                try {
                    downloadCount = Integer.valueOf(infoBean.getLimitCount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                rbtn_download_times.setText(String.format(context.getString(R.string.free_download_times), String.valueOf(downloadCount)));
                if (downloadCount <= 0) {
                    tv_download.setBackgroundResource(R.drawable.bg_un_blue_2_con);
                    tv_download.setEnabled(false);
                } else {
                    tv_download.setBackgroundResource(R.mipmap.icon_cr_down_btn_bg);
                    tv_download.setEnabled(true);
                }
            } else {
                tv_download.setBackgroundResource(R.mipmap.icon_cr_down_btn_bg);
                tv_download.setEnabled(true);
                rbtn_download_times.setText("无限制下载");
            }
            tv_download.setText(context.getString(R.string.generate_now));
        } else if (TYPE_PRO == type) {
            tv_title.setText(context.getString(R.string.report_title_pro));
            iv_title_logo.setVisibility(VISIBLE);
            iv_title_logo.setImageResource(R.mipmap.icon_cr_vip);
            iv_image.setImageResource(R.mipmap.img_cr_pro);
            rbtn_download_times.setVisibility(VISIBLE);
            rbtn_download_times.setText(context.getString(R.string.no_limit_download_times));

            // Pro downloads are never counted. Only the action label changes, to the membership
            // offer when expired.
            if (infoBean.isExpire()) {
                tv_download.setText(context.getString(R.string.open_membership));
            } else {
                tv_download.setText(context.getString(R.string.generate_now));
            }
        } else if (TYPE_CE == type) {
            tv_title.setText(context.getString(R.string.report_title_ce));
            iv_title_logo.setVisibility(VISIBLE);
            iv_title_logo.setImageResource(R.mipmap.icon_cr_ce);
            iv_image.setImageResource(R.mipmap.img_cr_ce);
            // The custom kind hides the count badge and both sample views, and its action reads as
            // a custom report.
            rbtn_download_times.setVisibility(GONE);
            tv_download.setText(context.getString(R.string.custom_report));
            tv_view_sample.setVisibility(GONE);
            findViewById(R.id.iv_view_sample).setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {

        // All taps are dropped when no delegate is set.
        if (null != delegate) {
            switch (view.getId()) {
                case R.id.tv_view_sample:
                    if (type > 0) {
                        delegate.onShowSample(type);
                    }

                    break;
                case R.id.tv_download:
                    if (type > 0) {
                        // Parses the limit count again, the same way setData does. Expired with
                        // limit "3" calls onDownload(1, true, "3"); expired with "0" or a
                        // non-number calls onOpenVip(1). When not expired it always downloads and
                        // passes the parsed count.
                        if (TYPE_BASE == type) {
                            int downCount = 0;
                            try {
                                downCount = Integer.valueOf(authInfo.getLimitCount());
                            } catch (Exception e) {

                            }
                            if (authInfo.isExpire() && downCount <= 0) {
                                delegate.onOpenVip(type);
                            } else {
                                delegate.onDownload(type, authInfo.isExpire(), String.valueOf(downCount));
                            }
                        } else {
                            // Any other positive type, including pro and custom, needs authInfo
                            // here. Expired goes to onOpenVip; otherwise onDownload gets a fixed
                            // unlimited label in place of a count.
                            if (authInfo.isExpire()) {
                                delegate.onOpenVip(type);
                            } else {
                                delegate.onDownload(type, authInfo.isExpire(), "无限");
                            }
                        }

                    }
                    break;
            }
        }
    }

    private ZrCreditReportInfoViewDelegate delegate;

    public void setDelegate(ZrCreditReportInfoViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Implemented by the host. Every callback receives the card's type code.
     */
    public interface ZrCreditReportInfoViewDelegate {
        void onShowSample(int type);

        void onDownload(int type, boolean isExpire, String downTime);

        void onOpenVip(int type);
    }
}
