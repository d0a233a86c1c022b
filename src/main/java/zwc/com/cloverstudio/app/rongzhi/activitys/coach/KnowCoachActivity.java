/*
 * Shows three fixed info sections, each with a banner, a text and a button, and sends each button
 * to a different place. The first button looks up a cached operate entry and opens its web page or
 * a placeholder page. The second asks KnowCoachController for the policy card URL, which comes
 * back through serveBtnOnClick. The third opens the demand form only once loadBaseInfo has stored
 * team info in dataBasic, and otherwise shows a dialog. Both the controller's cards and dataBasic
 * arrive asynchronously, so a tap made before its response arrives finds nothing or falls back.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.coach;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrNotInCoachCompanyListDialog;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.counsellorappraise.CounsellorTeamInfoResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.me.OperateInfo;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

/**
 * 了解投融资辅导tab页
 */
public class KnowCoachActivity extends BaseActivity implements KnowCoachController.Delegate{

    /**
     * Built in initView, and its constructor already starts the card request, so policy taps do
     * nothing until that response has filled its list.
     */
    KnowCoachController controller;

    @Override
    public int getView() {
        return  R.layout.activity_know_coach;
    }

    /**
     * Stays null until the team-info request in loadBaseInfo succeeds; the third button uses null
     * to choose between the dialog and the demand form.
     */
    CounsellorTeamInfoResp.DataBasic dataBasic;

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    @Override
    public void initView() {

        controller = new KnowCoachController(this);
        // The delegate is set after construction, but the card response only fills the
        // controller's list, so the order does not lose data; policyOnClick reads the delegate
        // only at tap time.
        controller.setDelegate(this);

        View view1 = findViewById(R.id.know_layout_1);
        ImageView imageView1 = view1.findViewById(R.id.item_know_header);
        imageView1.setBackgroundResource(R.mipmap.bg_know_banner1);
        TextView textView1 = view1.findViewById(R.id.item_know_text);
        textView1.setText("金融伙伴机制，是指根据省委省政府要求，在全省范围内建立由金融、财务、法律专业人员组成近2000余支金融伙伴团队，聚焦企业融资难、融资贵问题，通过点对点精准对接，切实打通金融服务落地的“最后一公里”。");
        Button button1 = view1.findViewById(R.id.item_know_button);
        button1.setText("发布融资");
        button1.setOnClickListener(v -> {
            checkOnClick(this, () -> {
                sendToFunctionDetail(Consts.MeOperateTypeEnum.PUBLISH_MESSAGE, getString(R.string.zr_nav_title_fabu_xuqiu));
            });

        });

        View view2 = findViewById(R.id.know_layout_2);
        ImageView imageView2 = view2.findViewById(R.id.item_know_header);
        imageView2.setBackgroundResource(R.mipmap.bg_know_banner2);
        TextView textView2 = view2.findViewById(R.id.item_know_text);
        textView2.setText("企业加入金融伙伴服务后金融伙伴专员将对企业进行精准推送、解读金融政策，帮助企业更好地学政策、懂政策、用政策。");
        Button button2 = view2.findViewById(R.id.item_know_button);
        button2.setText("查找政策");
        button2.setOnClickListener(v -> {
            controller.policyOnClick();
        });

        View view3 = findViewById(R.id.know_layout_3);
        ImageView imageView3 = view3.findViewById(R.id.item_know_header);
        imageView3.setBackgroundResource(R.mipmap.bg_know_banner3);
        TextView textView3 = view3.findViewById(R.id.item_know_text);
        textView3.setText("根据企业的财务状况、经营及融资等状况，对企业改进经营管理、完善财务制度、强化信用建设等提出意见建议。按照“一企一策、一问题一方案”的要求，指导企业量身定制个性化融资方案；根据企业融资等合理金融需求，协调金融顾问团专家、服务专员等帮助解决实际问题。");
        Button button3 = view3.findViewById(R.id.item_know_button);
        button3.setText("发布金融需求");
        button3.setOnClickListener(v -> {
            checkOnClick(this, () -> {
                // Null also covers the cases where no city URL was set or the request failed,
                // because loadBaseInfo then never assigns it.
                if(dataBasic == null){
                    //未查询到企业专员信息时，弹出提示框
                    showNotInCoachManageList();
                }else {
                    startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.AddCoachActivity", getString(R.string.zr_nav_title_add_coach_demand));
                }
            });
        });

        // Runs after all listeners are set; its result only changes what later taps on the third
        // button do.
        loadBaseInfo();

    }

    @Override
    public void serveBtnOnClick(String destllHostOuterUrl) {
        //点击"查找政策"按钮，加载对应的网页
        String htmlPath = destllHostOuterUrl;
        // An empty URL from the card leads to the developing page inside toWebDetailPage.
        toWebDetailPage(htmlPath, getString(R.string.zr_nav_title_serve_cyzc));
    }

    private void toWebDetailPage(String netUrl, String navTitle) {
        // Null or empty URL opens the placeholder page with the title only; otherwise the URL goes
        // to the detail page under the "data" key.
        if (TextUtils.isEmpty(netUrl)) {
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.DevelopingActivity", navTitle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("data", netUrl);
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.MyFunctionDetailActivity", navTitle, bundle);
        }
    }

    private void sendToFunctionDetail(Consts.MeOperateTypeEnum operateType, String navTitle) {
        // Passes false, so the detail page always receives "force_close" as false from this path.
        sendToFunctionDetail(operateType, navTitle, false);
    }

    private void sendToFunctionDetail(Consts.MeOperateTypeEnum operateType, String navTitle, boolean needFinish) {
        Bundle bundle = new Bundle();
        // The cache is keyed by the enum's numeric value as a string, e.g. value 5 looks up "5"; a
        // missing key yields null and the not-open toast.
        OperateInfo operateInfo = (OperateInfo) getCache4TypeAndUrl().getOrDefault(String.valueOf(operateType.getVal()), null);
        if(null==operateInfo){
            //尚未开通
            showToast(getString(R.string.error_hint_serve_not_open));
        }else{
            String finalNetUrl = operateInfo.getUrl();
            // A sort value of exactly "1" marks pages that need the login token.
            boolean needToken = "1".equals(operateInfo.getSort());
            if (TextUtils.isEmpty(operateInfo.getUrl())) {
                //开发中...
                startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.DevelopingActivity", navTitle);
            } else {
                //需要登录才允许访问的，拼接token
                bundle.putString("data", needToken && checkLogin() ? finalNetUrl+"?token="+getToken() : finalNetUrl);
                bundle.putBoolean("force_close", needFinish);
                //分享类功能跳转到分享页面，其余默认跳转到功能详情页面WebView
                if(operateType== Consts.MeOperateTypeEnum.SHARE_APP){
                    startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.AppShareActivity", navTitle, bundle);
                }else{
                    // Both the logged-in and not-logged-in callbacks open the same page with the
                    // same bundle, so the login check never blocks navigation here.
                    checkLoginStatus(() -> {
                        //已登录
                        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.MyFunctionDetailActivity", navTitle, bundle);
                    },(code)->{
                        //未登录时同样跳转
                        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.MyFunctionDetailActivity", navTitle, bundle);
                    });
                }
            }
        }
    }


    /**
     * Created lazily on the first need and reused for later taps.
     */
    private ZrNotInCoachCompanyListDialog notInCoachCompanyListDialog;

    private void showNotInCoachManageList() {
        if(null==notInCoachCompanyListDialog){
            notInCoachCompanyListDialog = new ZrNotInCoachCompanyListDialog(this);
            notInCoachCompanyListDialog.setDelegate(new ZrNotInCoachCompanyListDialog.ZrNotInCoachCompanyListDialogDelegate() {
                @Override
                public void sendToCompanyOfficePage() {
                    Bundle bundle = new Bundle();
                    // Fixed page opened from the dialog, independent of the selected city.
                    bundle.putString("data", "http://finance-office.example/information/aboutUS.html");
                    startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.CommonWebActivity", getString(R.string.zr_nav_title_coach_work_office), bundle);
                }
            });
        }
        // The isShowing check keeps repeated taps from calling show on a dialog already on screen.
        if(null!=notInCoachCompanyListDialog && !notInCoachCompanyListDialog.isShowing()){
            notInCoachCompanyListDialog.show();
        }
    }

    /**
     * 查询企业专员信息
     */
    private void loadBaseInfo() {
        String selectCityUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        // Without a selected city URL no request is made and dataBasic stays null.
        if(TextUtils.isEmpty(selectCityUrl)){
            return;
        }

        String url = selectCityUrl.replaceAll("apppp/","")+"comEvaluation/queryGuidanceTeamInfo";
        Map<String, String> param = new HashMap<>();
        param.put("token", getToken());

        String realUrl = getUrlWithParam(url, param);

        httpGetAsyncWithAppHead(realUrl, getString(R.string.load_ing), (response) -> {
            SystemUtils.log(response);
            hander4JsonResult(response, CounsellorTeamInfoResp.class, (obj) -> {
                // Unsuccessful responses and the empty error handler leave dataBasic unchanged.
                if(obj.isRequestSuccess()){
                    dataBasic = obj.getData();
                }
            });
        }, (error) -> {
        });
    }


}
