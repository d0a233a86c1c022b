/*
 * Renders a titled card of label/value rows for one section of a coaching-demand detail screen,
 * using the inflated title, icon and row container. Each setData overload sets the title and icon,
 * empties the row container and infoItemList, then builds a fixed or data-driven set of
 * CoachDemandDetailWidgetInfoItem rows. The updateData overloads rewrite the values of rows
 * already built, so they only act after the matching setData has produced the expected row count.
 * Attachment rows are also gathered in fileItemList, and clicks from the appraisal views are
 * forwarded to the registered delegate.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.views.CoachDemandDetailWidgetAppraise;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.views.CoachDemandDetailWidgetInfoItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandDetailBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandProcessBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CompanyInfoResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CounsellorStartedCoachDemandDetailAppraiseBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.IndustryListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.ObjectInfoResp;

public class CoachDemandDetailWidgetInfo extends LinearLayout {


    TextView tv_title;
    ImageView iv_image;
    LinearLayout ll_info;
    Context context;
    /**
     * Rows currently shown, in display order; updateData relies on their positions (index 0 is the
     * first row added).
     */
    List<CoachDemandDetailWidgetInfoItem> infoItemList;
    /**
     * Set only when the appraisal overload builds the score-entry form because no existing
     * appraisal was passed.
     */
    CoachDemandDetailWidgetAppraise appraiseItem;
    /**
     * Rows built with item type 1 (upload elements and the process attachment row), exposed
     * through getFileItemList.
     */
    List<CoachDemandDetailWidgetInfoItem> fileItemList;

    public CoachDemandDetailWidgetInfo(Context context){
        this(context,null);
    }

    public CoachDemandDetailWidgetInfo(Context context, AttributeSet attrs) {
           this(context,attrs,0);
    }

    public CoachDemandDetailWidgetInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }
    
    /**
     * Inflates the layout with this view as the attached parent, so the findViewById lookups below
     * resolve inside it; both lists must exist before any setData call.
     */
    private void init(Context context, AttributeSet attrs){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.zr_coach_demand_widget_info, this, true);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_info = (LinearLayout)findViewById(R.id.ll_info);
        infoItemList = new ArrayList<>();
        fileItemList = new ArrayList<>();
    }

    /**
     * Builds one row per element, in list order; a null or empty list leaves the card with only
     * its title and icon.
     */
    public void setData(String title,int imageRes,List<CoachDemandDetailBasic> infoList){


        this.tv_title.setText(Optional.ofNullable(title).orElse(""));
        this.iv_image.setImageResource(imageRes);
        ll_info.removeAllViews();
        infoItemList.clear();

        if (infoList!=null && infoList.size()>0) {

            for (CoachDemandDetailBasic temp : infoList){


                // The label gets a full-width colon appended, and the item type is 1 when the
                // element type is exactly "upload" and 0 otherwise (including a null type).
                CoachDemandDetailWidgetInfoItem view1 = new CoachDemandDetailWidgetInfoItem(context,temp.getElementDisplayName()+"：",temp.getElementValue(),"upload".equals(temp.getElementType())?1:0);
                ll_info.addView(view1);
                infoItemList.add(view1);
                if ("upload".equals(temp.getElementType())){
                    // The same view object is held in both lists, so callers of getFileItemList
                    // reach the displayed row.
                    fileItemList.add(view1);
                }

            }


        }

    }

    /**
     * Shows six company rows in a fixed order, which is the order the company updateData overload
     * indexes into; a null company leaves the card empty.
     */
    public void setData(String title, int imageRes, CompanyInfoResp.DataBasic companyInfoResp, List<IndustryListResp.DataBean> hySic){


        this.tv_title.setText(Optional.ofNullable(title).orElse(""));
        this.iv_image.setImageResource(imageRes);
        ll_info.removeAllViews();
        infoItemList.clear();

        if (companyInfoResp!=null ) {


            CoachDemandDetailWidgetInfoItem view1 = new CoachDemandDetailWidgetInfoItem(context,"企业名称：",companyInfoResp.getCorporateName(),0);
            CoachDemandDetailWidgetInfoItem view2 = new CoachDemandDetailWidgetInfoItem(context,"企业法人：",companyInfoResp.getLegalName(),0);
            CoachDemandDetailWidgetInfoItem view3 = new CoachDemandDetailWidgetInfoItem(context,"注册地址：",companyInfoResp.getRegisterAddress(),0);
            CoachDemandDetailWidgetInfoItem view4 = new CoachDemandDetailWidgetInfoItem(context,"成立日期：",companyInfoResp.getRegisterDate(),0);
            // 行业

            if (hySic!=null && hySic.size()>0){

                // Resolves the level-1 industry code to its display text by taking the first entry
                // whose code equals it; with no match, or no industry list, the name stored on the
                // company object is left as it was.
                for (IndustryListResp.DataBean dataBean : hySic) {

                    if (dataBean.getCode().equals(companyInfoResp.getSicLevel1())){
                        companyInfoResp.setSicLevel1Name(dataBean.getCodeText());
                        break;
                    }

                }

            }

            // Rows five and six are created after the lookup so the industry row shows the
            // resolved name.
            CoachDemandDetailWidgetInfoItem view5 = new CoachDemandDetailWidgetInfoItem(context,"所属行业：",companyInfoResp.getSicLevel1Name(),0);
            CoachDemandDetailWidgetInfoItem view6 = new CoachDemandDetailWidgetInfoItem(context,"统一社会信用代码：",companyInfoResp.getSocialCreditNo(),0);
            ll_info.addView(view1);
            ll_info.addView(view2);
            ll_info.addView(view3);
            ll_info.addView(view4);
            ll_info.addView(view5);
            ll_info.addView(view6);
            infoItemList.add(view1);
            infoItemList.add(view2);
            infoItemList.add(view3);
            infoItemList.add(view4);
            infoItemList.add(view5);
            infoItemList.add(view6);

        }

    }

    // 更新数据
    public void updateData(CompanyInfoResp.DataBasic companyInfoResp, List<IndustryListResp.DataBean> hySic){
        // Updates values in place only when exactly six rows exist, i.e. after the company
        // setData; with any other count, or a null company, nothing changes. The industry name is
        // re-resolved first with the same first-match rule.
        if (companyInfoResp!=null && infoItemList.size()==6){


            // 行业

            if (hySic!=null && hySic.size()>0){

                for (IndustryListResp.DataBean dataBean : hySic) {

                    if (dataBean.getCode().equals(companyInfoResp.getSicLevel1())){
                        companyInfoResp.setSicLevel1Name(dataBean.getCodeText());
                        break;
                    }

                }

            }
            infoItemList.get(0).updateTextValue(companyInfoResp.getCorporateName());
            infoItemList.get(1).updateTextValue(companyInfoResp.getLegalName());
            infoItemList.get(2).updateTextValue(companyInfoResp.getRegisterAddress());
            infoItemList.get(3).updateTextValue(companyInfoResp.getRegisterDate());
            infoItemList.get(4).updateTextValue(companyInfoResp.getSicLevel1Name());
            infoItemList.get(5).updateTextValue(companyInfoResp.getSocialCreditNo());


        }


    }

    /**
     * Replaces the code in the element keyed "sicLevel1" with its industry text before delegating
     * to the list overload; the passed elements are modified in place, so the caller's list holds
     * the text afterwards.
     */
    public void setData(String title, int imageRes, List<CoachDemandDetailBasic> infoList, List<IndustryListResp.DataBean> hySic){

        if (infoList !=null && infoList.size()>0 && hySic!=null && hySic.size()>0){

            // 行业
            for (CoachDemandDetailBasic temp:infoList) {

                // Only the first element with this key is handled because of the outer break; for
                // example, a value equal to an entry's code becomes that entry's code text, while
                // a value matching no code is kept unchanged.
                if ("sicLevel1".equals(temp.getElementValueKey())){
                    for (IndustryListResp.DataBean dataBean : hySic) {

                        if (dataBean.getCode().equals(temp.getElementValue())){
                            temp.setElementValue(dataBean.getCodeText());
                            break;
                        }

                    }
                    break;
                }



            }

        }

       // Runs whether or not the lookup happened, so a null or empty industry list still renders
       // the raw values.
       setData(title,imageRes,infoList);

    }

    // 个人
    public void setData(String title, int imageRes, ObjectInfoResp.DataBean infoList){
        // Shows three contact rows for the served object; the object updateData overload depends
        // on this order and count.
        this.tv_title.setText(Optional.ofNullable(title).orElse(""));
        this.iv_image.setImageResource(imageRes);
        ll_info.removeAllViews();
        infoItemList.clear();

        if (infoList!=null ) {


            CoachDemandDetailWidgetInfoItem view1 = new CoachDemandDetailWidgetInfoItem(context,"对象名称：",infoList.getFiFullname(),0);
            CoachDemandDetailWidgetInfoItem view2 = new CoachDemandDetailWidgetInfoItem(context,"联系代表：",infoList.getName(),0);
            CoachDemandDetailWidgetInfoItem view3 = new CoachDemandDetailWidgetInfoItem(context,"联系方式：",infoList.getCellphone(),0);
            ll_info.addView(view1);
            ll_info.addView(view2);
            ll_info.addView(view3);
            infoItemList.add(view1);
            infoItemList.add(view2);
            infoItemList.add(view3);

        }
    }

    public void updateData(ObjectInfoResp.DataBean infoList){
        // Acts only when exactly three rows exist, which matches the object setData; otherwise the
        // call is ignored.
        if (infoList!=null && infoItemList.size()==3) {


         infoItemList.get(0).updateTextValue(infoList.getFiFullname());
         infoItemList.get(1).updateTextValue(infoList.getName());
         infoItemList.get(2).updateTextValue(infoList.getCellphone());

        }
    }

    // 类型
        public void setData(String title, int imageRes, String serviceTypeName){
        // Always adds one row, even for a null service type name, which is shown as an empty
        // string.
        this.tv_title.setText(Optional.ofNullable(title).orElse(""));
        this.iv_image.setImageResource(imageRes);
        ll_info.removeAllViews();
        infoItemList.clear();


        CoachDemandDetailWidgetInfoItem view1 = new CoachDemandDetailWidgetInfoItem(context,"伙伴服务类型：",Optional.ofNullable(serviceTypeName).orElse(""),0);
        ll_info.addView(view1);
        infoItemList.add(view1);


    }

    // 处理记录
    public void setData(String title, int imageRes, CoachDemandProcessBasic processBasic){
        // Shows five process-record rows; the last is created with item type 1 and added to
        // fileItemList, while the other four use type 0.
        this.tv_title.setText(Optional.ofNullable(title).orElse(""));
        this.iv_image.setImageResource(imageRes);
        ll_info.removeAllViews();
        infoItemList.clear();

        if (processBasic!=null ) {

            CoachDemandDetailWidgetInfoItem view1 = new CoachDemandDetailWidgetInfoItem(context,"处理日期：",processBasic.getCreateTime(),0);
            CoachDemandDetailWidgetInfoItem view2 = new CoachDemandDetailWidgetInfoItem(context,"状态：",processBasic.getStatus(),0);
            CoachDemandDetailWidgetInfoItem view3 = new CoachDemandDetailWidgetInfoItem(context,"处理机构：",processBasic.getTeamName(),0);
            CoachDemandDetailWidgetInfoItem view4 = new CoachDemandDetailWidgetInfoItem(context,"处理说明：",processBasic.getFeedback(),0);
            CoachDemandDetailWidgetInfoItem view5 = new CoachDemandDetailWidgetInfoItem(context,"上传附件：",processBasic.getFileIds(),1);
            fileItemList.add(view5);

            ll_info.addView(view1);
            ll_info.addView(view2);
            ll_info.addView(view3);
            ll_info.addView(view4);
            ll_info.addView(view5);
            infoItemList.addAll(Arrays.asList(view1, view2, view3, view4, view5));

        }

    }

    /**
     * With an existing appraisal, shows its score (item type 2) and remark read-only plus a back
     * button; with null, shows an entry form instead. isDemand only matters in the form case.
     */
    public void setData(boolean isDemand,String title, int imageRes, CounsellorStartedCoachDemandDetailAppraiseBasic appraiseBasic){
        this.tv_title.setText(Optional.ofNullable(title).orElse(""));
        this.iv_image.setImageResource(imageRes);
        ll_info.removeAllViews();
        infoItemList.clear();

        if (appraiseBasic!=null ) {

            CoachDemandDetailWidgetInfoItem view1 = new CoachDemandDetailWidgetInfoItem(context,"服务评分：",appraiseBasic.getEvaluationScore(),2);
            CoachDemandDetailWidgetInfoItem view2 = new CoachDemandDetailWidgetInfoItem(context,"评价说明：",appraiseBasic.getEvaluationRemark(),0);
            ll_info.addView(view1);
            ll_info.addView(view2);
            infoItemList.addAll(Arrays.asList(view1, view2));

            // Inflated with this view as parent for layout parameters but not attached, then added
            // to the row container so it appears below the two rows.
            View view = LayoutInflater.from(context).inflate(R.layout.appraise_back,this,false);
            // The delegate is read at click time, so it may be set after setData; with no delegate
            // the click does nothing.
            view.findViewById(R.id.rbtn_back).setOnClickListener(v->{
                if(null != delegate){
                    delegate.onBackClick();
                }
            });

            ll_info.addView(view);

        }else {

            // 添加提交评分
            appraiseItem = new CoachDemandDetailWidgetAppraise(context);
            // When isDemand is true, the form's confirm control is hidden via hideConfirm.
            if (isDemand){
                appraiseItem.hideConfirm();
            }

            // Passes the form's submit values and back clicks to this widget's delegate unchanged,
            // checked for null on each click.
            appraiseItem.setDelegate(new CoachDemandDetailWidgetAppraise.CoachDemandDetailWidgetAppraiseDelegate() {
                @Override
                public void onSubmitClick(String title, int score, String content) {
                    if(null != delegate){
                        delegate.onSubmitClick(title,score,content);
                    }
                }

                @Override
                public void onBackClick() {
                    if(null != delegate){
                         delegate.onBackClick();
                    }
                }
            });
            ll_info.addView(appraiseItem);
        }

    }

    /**
     * Returns the live list, not a copy, so changes made through it affect the widget.
     */
    public List<CoachDemandDetailWidgetInfoItem> getFileItemList(){
        return fileItemList;
    }

    /**
     * Receives submit and back events from the appraisal views; null until setDelegate is called.
     */
    private DemandDetailWidgetInfoDelegate delegate;


    public void setDelegate(DemandDetailWidgetInfoDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Callback for the appraisal section: onSubmitClick receives the title, score and text from
     * the form, onBackClick is called by the back button in either mode.
     */
    public interface DemandDetailWidgetInfoDelegate{

        void onSubmitClick(String title, int score, String content);

        void onBackClick();

    }


}
