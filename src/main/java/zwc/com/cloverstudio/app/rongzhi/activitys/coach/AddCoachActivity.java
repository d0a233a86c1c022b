/*
 * Collects a coaching demand from the user and posts it as JSON to the selected city's server. On
 * start, a background task fetches two things: the company profile, which prefills the contact
 * fields and is kept for the request body, and the two-level demand type list, which builds the
 * type dialog. Publishing checks the fields in a fixed order and builds a three-entry DTO. It then
 * either uploads the chosen file first and writes the returned value into the third entry, or
 * posts directly. The picked file path reaches addCoachDemand through the upload view's tag.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.coach;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.consts.RequestCodes;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrAddCoachDialog;
import zwc.com.cloverstudio.app.rongzhi.entity.coach.AddCoachDemandDTO;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandTypeListResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CoachDemandUploadResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.coach.CompanyInfoResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandDetailLoanUploadResp;
import zwc.com.cloverstudio.app.rongzhi.utils.DateTimeTools;
import zwc.com.cloverstudio.app.rongzhi.utils.HttpTools;
import zwc.com.cloverstudio.app.rongzhi.utils.MFileUtil;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

/**
 * 类描述：发布辅导需求页面
 */
public class AddCoachActivity extends BaseActivity {
    TextView tv_type;
    private EditText et_title;
    private TextView tv_solve_date;
    private EditText et_desc;
    private TextView tv_upload;
    private EditText et_remark;
    private TextView tv_publish;

    /**
     * Level-one and level-two type values chosen in the type dialog. Both stay null until the
     * dialog's onSubmit fires, and addCoachDemand refuses to publish while either is empty.
     */
    String firstType = null, secondType = null;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_email;
    /**
     * Built only after a successful type-list response; while it is null, tapping the type field
     * does nothing.
     */
    private ZrAddCoachDialog addCoachDialog;
    /**
     * Built on the first tap of the date field and reused afterwards.
     */
    private TimePickerView timePickerView;

    /**
     * Tags given to the batched requests so handler4HttpInitFinish can route each result to its
     * parser.
     */
    public static final int TYPE_BASE_INFO = 1;
    public static final int TYPE_COACH_DEMAND_TYPE_LIST = 2;
    /**
     * Positions last chosen in the type dialog, both starting at 0. They are restored through
     * firstCheck/secondCheck before each show, so the dialog reopens on the previous selection.
     */
    int firstPos = 0;
    int secondPos = 0;
    /**
     * Request body kept as a field so the upload callback can fill its third entry before doAction
     * serializes it.
     */
    private AddCoachDemandDTO addCoachDemandDTO;
    /**
     * Company profile from getComByToken. Publishing is blocked while it is null, because its
     * fields fill the first form entry.
     */
    private CompanyInfoResp.DataBasic companyInfo;

    @Override
    public void initView() {
        tv_type = (TextView) findViewById(R.id.tv_type);
        et_title = (EditText) findViewById(R.id.et_title);
        tv_solve_date = (TextView) findViewById(R.id.tv_solve_date);
        et_desc = (EditText) findViewById(R.id.et_desc);
        tv_upload = (TextView) findViewById(R.id.tv_upload);
        et_remark = (EditText) findViewById(R.id.et_remark);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_email = (EditText) findViewById(R.id.et_email);
        tv_publish = (TextView) findViewById(R.id.tv_publish);

        //需求类型弹窗
        tv_type.setOnClickListener(view -> showTypeSelector(view));
        //期望解决期限日期选择弹窗
        tv_solve_date.setOnClickListener(view -> showSolveDateSelector(view));
        //文件上传弹窗
        tv_upload.setOnClickListener(view ->showUploadFileSelector(view));
        //发布需求
        tv_publish.setOnClickListener(view -> addCoachDemand(view));


        // Loading starts after the listeners are set; taps made before data arrives are caught by
        // the null checks in showTypeSelector and addCoachDemand.
        loadServerData();
    }

    /**
     * 加载数据
     */
    private void loadServerData() {
        String selectCityUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        // With no city URL cached nothing is loaded, so companyInfo and the type dialog stay null
        // and publishing shows the generic failure tip.
        if (TextUtils.isEmpty(selectCityUrl)) {
            return;
        }
        HttpInitTask httpTask = new HttpInitTask(this, selectCityUrl);
        // The thread pool executor keeps this task from queuing behind other AsyncTasks on the
        // default serial executor.
        httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches the company profile and the type list as one background batch, shows a HUD for the
     * duration and hands the results to handler4HttpInitFinish on the main thread.
     */
    class HttpInitTask extends AsyncTask<Void, Void, List<HttpTools.HttpOperateResult>> {
        String baseUrl;
        /**
         * Only its presence is checked in onPostExecute and onCancelled; the work itself calls the
         * enclosing activity directly.
         */
        WeakReference<Context> mReference;

        public HttpInitTask(Context context, String baseUrl) {
            this.baseUrl = baseUrl;
            mReference = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getDialogUtils().showHUD(AddCoachActivity.this.getString(R.string.load_ing));
        }

        @Override
        protected List<HttpTools.HttpOperateResult> doInBackground(Void... voids) {
            Map paraMap = new HashMap<>();
            // The token is appended as a query parameter to the company-info URL only; the
            // type-list request is built without it.
            paraMap.put("token", getToken());

            //1. 企业基本信息
            HttpTools.HttpOperate op1 = HttpTools.HttpOperate.getInstance(TYPE_BASE_INFO, getUrlWithParam(baseUrl + "getComByToken", paraMap), null);
            //2. 辅导需求列表-类型
            HttpTools.HttpOperate op2 = HttpTools.HttpOperate.getInstance(TYPE_COACH_DEMAND_TYPE_LIST, baseUrl + "demandTypeList", null);

            // Each result returned here carries the type tag given to its operation, which is what
            // the later dispatch switches on.
            List<HttpTools.HttpOperateResult> tmps = executeHttpOperateBy(Arrays.asList(op1, op2));
            return tmps;
        }

        @Override
        protected void onPostExecute(List<HttpTools.HttpOperateResult> result) {
            // Results are handled and the HUD dismissed only while the reference is still set.
            if (mReference.get() != null) {
                handler4HttpInitFinish(result);
                getDialogUtils().hudDismiss();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (mReference.get() != null) {
                getDialogUtils().hudDismiss();
            }
        }
    }


    /**
     * 类型:
     * result.type #1 企业基本信息
     * result.type #2 辅导需求类型列表
     *
     * @param list
     */
    private void handler4HttpInitFinish(List<HttpTools.HttpOperateResult> list) {
        // Dispatch is by type tag, not by position, so result order does not matter; a tag other
        // than 1 or 2 is skipped.
        list.forEach((HttpTools.HttpOperateResult result) -> {
            String jsonTmp = result.getJsonData();
            SystemUtils.log(result.getType() + "======" + jsonTmp);
            switch (result.getType()) {
                case TYPE_BASE_INFO:
                    printLog("1. 企业信息 GetDemandDetailBaseResp over");
                    handler4GetDemandDetailCompanyBaseInfoResp(jsonTmp);
                    break;
                case TYPE_COACH_DEMAND_TYPE_LIST:
                    printLog("2. 需求类型列表 GetDemandDetailContactResp over");
                    hander4GetCoachDemandTypeListResp(jsonTmp);
                    break;
            }
        });

    }

    //TYPE_COACH_DEMAND_TYPE_LIST
    private void hander4GetCoachDemandTypeListResp(String jsonTmp) {
        hander4JsonResult(jsonTmp, CoachDemandTypeListResp.class, resp -> {
            // The dialog is created only when the call succeeded and the list's first entry has a
            // level-one type; otherwise addCoachDialog stays null.
            if (resp.isRequestSuccess()
                    && resp.getData() != null
                    && resp.getData().size() > 0
                    && resp.getData().get(0).getDemandTypeL1() != null) {
                addCoachDialog = new ZrAddCoachDialog(AddCoachActivity.this);
                addCoachDialog.setDelegate(new ZrAddCoachDialog.ZrAddCoachDialogDelegate() {
                    @Override
                    public void onSubmit(String finalShow, String firstType, String secondType, int firstPos, int secondPos) {
                        // Values go into the request body later; positions are used to reopen the
                        // dialog on this choice, and finalShow is the label shown in the type
                        // field.
                        AddCoachActivity.this.firstType = firstType;
                        AddCoachActivity.this.secondType = secondType;
                        AddCoachActivity.this.firstPos = firstPos;
                        AddCoachActivity.this.secondPos = secondPos;
                        tv_type.setText(finalShow + " ");
                    }
                });
                addCoachDialog.setData(resp.getData());
            }

        });
    }

    //TYPE_BASE_INFO =1
    private void handler4GetDemandDetailCompanyBaseInfoResp(String jsonTmp) {
        hander4JsonResult(jsonTmp, CompanyInfoResp.class, (CompanyInfoResp resp) -> {
            // On failure the contact fields keep whatever was typed and companyInfo stays null,
            // which blocks publishing.
            if (resp.isRequestSuccess() && resp.getData() != null) {
                companyInfo = resp.getData();
                // Null profile values become empty strings in the fields; the user can still edit
                // them before publishing.
                et_name.setText(Optional.ofNullable(companyInfo.getContactName()).orElse(""));
                et_phone.setText(Optional.ofNullable(companyInfo.getPhone()).orElse(""));
                et_email.setText(Optional.ofNullable(companyInfo.getEmail()).orElse(""));
            }

        });
    }

    /**
     * 显示类型选择器
     */
    private void showTypeSelector(View view) {
        // Ignored until the type list has loaded, and while the dialog is already open.
        if (addCoachDialog != null && !addCoachDialog.isShowing()) {
            addCoachDialog.firstCheck(firstPos);
            addCoachDialog.secondCheck(secondPos);
            addCoachDialog.show();
        }

    }

    /**
     * 显示解决期限选择器
     *
     * @param view
     */
    private void showSolveDateSelector(View view) {
        if (timePickerView == null) {
            //时间选择器
            timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The formatted date shown here is read back as solveDate by addCoachDemand,
                    // so the shown text is exactly what gets sent.
                    tv_solve_date.setText(DateTimeTools.changeMillisecondToDateStyleB(date.getTime()));
                }
            }).setTitleText("选择期望解决期限").build();
        }
        if (timePickerView != null && !timePickerView.isShowing()) {
            timePickerView.show();
        }
    }

    /**
     * 显示选择文件上传
     *
     * @param view
     */
    private void showUploadFileSelector(View view) {
        // The file picker is opened from the storage permission callback.
        getExternalStoragePermissions(granted -> openFileSelector());
    }

    /**
     * 添加辅导需求
     */
    private void addCoachDemand(View v) {
        String baseUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        // Checked first because the request URL and the first form entry depend on them.
        if (TextUtils.isEmpty(baseUrl) || companyInfo == null) {
            showFailTip(getString(R.string.zr_hint_def_action_fail));
            return;
        }

        // Checks stop at the first failing field, so one tip is shown per tap, in this order:
        // type, title, date, description, name, phone, email.
        if (TextUtils.isEmpty(firstType) || TextUtils.isEmpty(secondType)) {
            showFailTip("请选择需求类型");
            return;
        }
        String title = et_title.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showFailTip("请输入需求标题");
            return;
        }
        String solveDate = tv_solve_date.getText().toString().trim();
        if (TextUtils.isEmpty(solveDate)) {
            showFailTip("请选择期望解决期限");
            return;
        }
        String desc = et_desc.getText().toString().trim();
        if (TextUtils.isEmpty(desc)) {
            showFailTip("请输入需求描述");
            return;
        }
        String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showFailTip("请输入联系人姓名");
            return;
        }
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showFailTip("请输入联系人手机号");
            return;
        }
        // A phone or email that is present but malformed gets a toast instead of a fail tip.
        if (!SystemUtils.isTelphoneNumber(phone)) {
            showToast(getString(R.string.zr_login_error_hint3));
            return;
        }
        String email = et_email.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            showFailTip("请输入联系人邮箱");
            return;
        }
        if (!SystemUtils.isEmail(email)) {
            showToast(getString(R.string.zr_hint_error_email));
            return;
        }


        //创建实体
        addCoachDemandDTO = new AddCoachDemandDTO();
        // A new DTO replaces any earlier one on each tap, so a retry after a failed upload
        // rebuilds the body from the current inputs.
        addCoachDemandDTO.setDemandTitle(title);
        addCoachDemandDTO.setDemandTypeL1(firstType);
        addCoachDemandDTO.setDemandTypeL2(secondType);
        addCoachDemandDTO.setSourceType("guidance-demand");
        addCoachDemandDTO.setRelationParam("fudaoxuqiu");
        addCoachDemandDTO.setToken(getToken());

        // The array holds three form entries in fixed order: company profile, contact details,
        // then description with file, remark and date.
        addCoachDemandDTO.setArray(new ArrayList<>());

        AddCoachDemandDTO.ArrayBean item1 = new AddCoachDemandDTO.ArrayBean();
        item1.setFormId("11130");
        item1.setCorporateName(companyInfo.getCorporateName());
        item1.setSocialCreditNo(companyInfo.getSocialCreditNo());
        item1.setLegalName(companyInfo.getLegalName());
        item1.setSicLevel1(companyInfo.getSicLevel1());
        item1.setRegisterDate(companyInfo.getRegisterDate());
        item1.setRegisterAddress(companyInfo.getRegisterAddress());
        addCoachDemandDTO.getArray().add(item1);

        AddCoachDemandDTO.ArrayBean item2 = new AddCoachDemandDTO.ArrayBean();
        item2.setFormId("11131");
        item2.setContactName(name);
        item2.setPhone(phone);
        item2.setEmail(email);
        addCoachDemandDTO.getArray().add(item2);

        // This entry must stay third, because uploadFile writes the returned upload value at index
        // 2.
        AddCoachDemandDTO.ArrayBean item3 = new AddCoachDemandDTO.ArrayBean();
        item3.setFormId("11132");
        item3.setDescribe(Optional.ofNullable(desc).orElse(""));
        item3.setUploadFiles("");//有效值在文件上传成功后得到
        // Remark is optional and is sent without trimming.
        item3.setRemark(et_remark.getText().toString());
        item3.setSolveDate(solveDate);
        addCoachDemandDTO.getArray().add(item3);

        // The tag holds the path stored by onActivityResult; with no file picked, the demand is
        // posted directly.
        String filePath = (String) tv_upload.getTag();
        if (!TextUtils.isEmpty(filePath)) {
            uploadFile(baseUrl, filePath);
        } else {
            doAction(baseUrl);
        }
    }

    private void uploadFile(String baseUrl, String filePath) {
        if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(filePath)) {
            return;
        }

        // The file is posted to appUploadFile with the token. On success, resp.getData() is stored
        // as a string in the third entry and the demand is then posted; on any failure a tip is
        // shown and the demand is not sent.
        String full_url = baseUrl + "appUploadFile";
        Map paraMap = new HashMap<>();
        paraMap.put("token", getToken());

        httpPostAsync(full_url, paraMap, new File(filePath), getString(R.string.load_ing), s -> {
            SystemUtils.log(s);
            hander4JsonResult(s, DemandDetailLoanUploadResp.class, resp -> {
                if (resp.isRequestSuccess()) {
                    addCoachDemandDTO.getArray().get(2).setUploadFiles(String.valueOf(resp.getData()));
                    doAction(baseUrl);
                } else {
                    showFailTip(getString(R.string.zr_hint_def_action_fail));
                }
            });
        }, failed -> {
            printLog(failed);
            showFailTip(getString(R.string.zr_hint_def_action_fail));
        });
    }

    /**
     * Serializes the whole DTO with Gson and posts it as the body to addDemand. On success it
     * shows a tip and closes via finishDeleay; otherwise it shows the server message or the
     * generic failure tip.
     */
    private void doAction(String baseUrl) {
        String url = baseUrl + "addDemand";
        String content = new Gson().toJson(addCoachDemandDTO);
        httpPostAsync(url, content, getString(R.string.load_ing), success -> {
            SystemUtils.log(success);
            hander4JsonResult(success, CoachDemandUploadResp.class, resp -> {
                if (resp.isRequestSuccess()) {
                    showSuccessTip(getString(R.string.zr_hint_def_action_success));
                    finishDeleay();
                } else {
                    showFailTip(resp.getMsg());
                }
            });
        }, failed -> {
            printLog(failed);
            showFailTip(getString(R.string.zr_hint_def_action_fail));
        });
    }

    /**
     * 文件打开系统文件管理员
     */
    private void openFileSelector() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");//无类型限制
        startActivityForResult(intent, RequestCodes.REQUEST_CODE_FILE_CHOOSER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful file-chooser result whose URI resolves to an existing local file is
        // taken; otherwise any earlier selection is kept.
        if (requestCode == RequestCodes.REQUEST_CODE_FILE_CHOOSER && resultCode == RESULT_OK) {
            Uri uri = data == null ? null : data.getData();
            if (uri != null) {
                String path = MFileUtil.getFilePath(this, uri, null);
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    // The full path goes into the tag that addCoachDemand reads, while only the
                    // file name is shown.
                    tv_upload.setTag(path);
                    tv_upload.setText(new File(path).getName());
                }
            }
        }
    }


    @Override
    public int getView() {
        return R.layout.activity_zr_add_coach;
    }

    /**
     * No handling here; the file chooser result is read in onActivityResult above.
     */
    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }
}
