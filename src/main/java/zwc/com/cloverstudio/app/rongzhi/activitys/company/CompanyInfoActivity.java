/*
 * Shows a company profile form of fifteen labelled input rows filled with sample values, and lets
 * the user switch every row between display and edit mode with one button. initView must run
 * first, because init sets each row's title, sample value, arrow and click listener. The button's
 * own selected flag records the current mode, and inEdit and outEdit walk the same fixed list of
 * row ids. Tapping one of the three national industry rows opens a bottom sheet of ten generated
 * options. The sheet only reports the choice in a toast.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.company;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.companyinfo.ZrCompanyInfoBottomSheetView;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.companyinfo.ZrCompanyInfoBottomSheetViewListAdapter;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.companyinfo.ZrCompanyInfoInputView;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.sheet.MBottomSheet;

public class CompanyInfoActivity extends BaseActivity {


    @Override
    public void initView() {
        // All setup lives in init, so this override only delegates.
        init();
    }

    private void init() {
        initInputView(R.id.input_qymc, "*企业名称", "示例商贸有限公司", false);
        initInputView(R.id.input_qyjj, "企业简称", "示例商贸", false);
        initInputView(R.id.input_gsgw, "公司官网", "www.baidu.com", false);
        initInputView(R.id.input_gszcdz, "*工商注册地址", "某省某市某区示范路1号", false);
        initInputView(R.id.input_sjjydz, "实际经营地址", "某省某市某区示范路1号", false);
        initInputView(R.id.input_djjj, "*登记机关", "某省某市某区示范路1号", false);

        initInputView(R.id.input_rzlxr, "*融资联系人", "测试用户", false);
        initInputView(R.id.input_lxrsjh, "*联系人手机号", "13800000000", false);
        initInputView(R.id.input_lxrsfz, "联系人身份证号", "", false);
        initInputView(R.id.input_lxrzw, "联系人职位", "", false);
        initInputView(R.id.input_lxryx, "联系人邮箱", "", false);

        // Only this row passes forceHideEdit, so forcHideEdit runs on it alone, while the three
        // level rows below show a down arrow instead.
        initInputView(R.id.input_sshy, "*所属行业", "", false, true);
        initInputView(R.id.input_sshy_l1, "国家一级行业", "", true);
        initInputView(R.id.input_sshy_l2, "国家二级行业", "", true);
        initInputView(R.id.input_sshy_l3, "国家三级行业（三）", "", true);

        Button button = findViewById(R.id.button);
        button.setText("更改信息");
        // The button's selected flag is the only record of the mode: false means display mode, so
        // a tap enters edit mode and relabels the button to save. A second tap leaves edit mode
        // and restores the label. The flag is flipped last, after the branch has read the old
        // value.
        button.setOnClickListener(v -> {
            boolean selected = v.isSelected();
            if(!selected){
                inEdit();
                button.setText("保存更改");
            }else{
                outEdit();
                button.setText("更改信息");
            }
            v.setSelected(!selected);
        });
    }

    private void inEdit(){
        // This list must name the same fifteen ids that init sets up, or some rows would not
        // change mode together with the rest; outEdit repeats the list.
        List<Integer> ids = Arrays.asList(R.id.input_qymc,R.id.input_qyjj,R.id.input_gsgw,R.id.input_gszcdz,R.id.input_sjjydz,R.id.input_djjj,
        R.id.input_rzlxr,R.id.input_lxrsjh,R.id.input_lxrsfz,R.id.input_lxrzw,R.id.input_lxryx,R.id.input_sshy,R.id.input_sshy_l1,R.id.input_sshy_l2,R.id.input_sshy_l3);
        ids.forEach(id->{
            ZrCompanyInfoInputView inputView = findViewById(id);
            inputView.inEdit();
        });
    }
    private void outEdit(){
        List<Integer> ids = Arrays.asList(R.id.input_qymc,R.id.input_qyjj,R.id.input_gsgw,R.id.input_gszcdz,R.id.input_sjjydz,R.id.input_djjj,
                R.id.input_rzlxr,R.id.input_lxrsjh,R.id.input_lxrsfz,R.id.input_lxrzw,R.id.input_lxryx,R.id.input_sshy,R.id.input_sshy_l1,R.id.input_sshy_l2,R.id.input_sshy_l3);
        // Leaving edit mode only calls outEdit on each row and reads back none of the entered
        // values.
        ids.forEach(id->{
            ZrCompanyInfoInputView inputView = findViewById(id);
            inputView.outEdit();
        });
    }

    private void initInputView(int id, String title, String subTitle, boolean showDownArrow){
        initInputView(id, title, subTitle, showDownArrow, false);
    }

    /**
     * The four-argument overload calls this with forceHideEdit false. Every row gets the shared
     * click listener, even rows the listener ignores.
     */
    private void initInputView(int id, String title, String subTitle, boolean showDownArrow, boolean forceHideEdit){
        ZrCompanyInfoInputView vInput;
        vInput = findViewById(id);
        vInput.setTitle(title);
        vInput.setSubTitle(subTitle);
        if(showDownArrow){
            vInput.showDownArrow();
        }
        vInput.setOnClickListener(onClickListener);
        if(forceHideEdit){
            vInput.forcHideEdit();
        }
    }
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the three industry level rows react; a tap on any other row falls through the
            // switch and does nothing.
            switch (v.getId()){
                case R.id.input_sshy_l1:
                case R.id.input_sshy_l2:
                case R.id.input_sshy_l3:
                    showBottomSheet(v);
                    break;
            }
        }
    };
    /**
     * Kept in a field so the delegate created inside showBottomSheet can dismiss the sheet it
     * belongs to; each opening replaces it with a new sheet.
     */
    private MBottomSheet mBottomSheet;
    private void showBottomSheet(View v){
        // The sheet opens only while the tapped row reports isSelected(); otherwise the tap is
        // ignored. This activity never sets that flag on the rows itself.
        if(v.isSelected()){
            mBottomSheet = new MBottomSheet(this);
            ZrCompanyInfoBottomSheetView sheetView = new ZrCompanyInfoBottomSheetView(this);
            sheetView.setDatas(getDataItems(v));
            sheetView.setDelegate(new ZrCompanyInfoBottomSheetView.ZrCompanyInfoBottomSheetViewDelegate() {
                @Override
                public void onOptionClick(ZrCompanyInfoBottomSheetView view, ZrCompanyInfoBottomSheetView.OptionType optionType) {
                    // Both OK and CANCEL only show a toast, with OK showing the selected option's
                    // text. The sheet is dismissed after either one.
                    switch (optionType){
                        case OK:
                            showToast("确定:"+ view.getSelected().getText());
                            break;
                        case CANCEL:
                            showToast("取消");
                            break;
                    }
                    mBottomSheet.dismiss();
                }
            });
            mBottomSheet.addContentView(sheetView);
            mBottomSheet.show();

        }

    }

    private List<ZrCompanyInfoBottomSheetViewListAdapter.DataItem> getDataItems(View v){
        List<ZrCompanyInfoBottomSheetViewListAdapter.DataItem> dataItems = new ArrayList<>();

        // Stays empty for any id not matched below, so such a view would get the plain labels "1"
        // to "10".
        String prex = "";
        switch (v.getId()){
            case R.id.input_sshy_l1:
                prex = "国家一级行业";
                break;
            case R.id.input_sshy_l2:
                prex = "国家二级行业";
                break;
            case R.id.input_sshy_l3:
                prex = "国家三级行业";
                break;
        }

        // Builds ten options numbered from one. For input_sshy_l2 the texts run from 国家二级行业1 to
        // 国家二级行业10.
        for(int i=0;i<10;i++){
            ZrCompanyInfoBottomSheetViewListAdapter.DataItem dataItem = new ZrCompanyInfoBottomSheetViewListAdapter.DataItem();
            dataItem.setText(prex + (i+1));
            dataItems.add(dataItem);
        }
        return dataItems;
    }

    @Override
    public int getView() {
        return R.layout.activity_zr_company_info;
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }
}
