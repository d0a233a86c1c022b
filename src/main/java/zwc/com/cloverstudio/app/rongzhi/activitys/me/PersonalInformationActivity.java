/*
 * Shows the signed-in user's profile as a list of rows and lets the user edit some of them. On
 * start it builds the rows for the cached user role, posts a profile request and fills the rows
 * from the reply. Tapping an editable row opens an edit screen for a result under UPDATE_ACCOUNT,
 * and onActivityResult writes the returned key and value back into the matching row. Tapping the
 * avatar row offers camera or album; the picked image goes through a square UCrop step, is
 * previewed locally, then uploaded to the selected city's updateIcon endpoint. Each row keeps its
 * editable flag in its view tag, and updateItemView reads that tag later.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.consts.RequestCodes;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.core.camera.CameraHelper;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.me.views.ZrMeNormalItemView;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.me.UpdateIconResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.person.GetPersonMessageResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.person.PersonBasic;
import zwc.com.cloverstudio.app.rongzhi.utils.MFileUtil;

public class PersonalInformationActivity extends BaseActivity {

    private String mCameraFilePath;
    private PictureParameterStyle mPictureParameterStyle;
    /**
     * Chooses which of two row sets is shown, filled and updated. It is set from the cached role
     * in initView before any read, so the initial true is overwritten.
     */
    private boolean isQy = true;

    @Override
    public int getView() {
        return R.layout.activity_zr_personal_information;
    }

    @Override
    public void initView() {
        setNavigationBackBtnOnClick((v)->finish());

        String userRole = getCacheDataInDisk("selected_user_role");
        // The cached role is compared as the string "7", so a missing or null cache value gives
        // false and selects the second row set.
        isQy = String.valueOf(7).equals(userRole);

        // Rows must be set up before the request is sent, because updateAllItemView reads the
        // Boolean tag that getItemView stores on each row.
        initControls();

        int selectedCityId = CacheTool.getInstance().getSelectedCity().getId();

        Map<String, String> params = new HashMap<>();
        // The selected city's numeric id is sent as text, so id 12 becomes "12".
        params.put("areaId",""+selectedCityId);
        params.put("token",getToken());

        // The reply is parsed into GetPersonMessageResp; code 0 fills the rows, any other code
        // shows the server message, and transport errors go to printLog.
        httpPostAsync("https://api.example/app/app/getPersonMessage", params, "数据加载中...", json -> {
            hander4JsonResult(json, GetPersonMessageResp.class, (resp)->{
                if(resp.getCode()==0) {
                    updateAllItemView(resp);
                } else {
                    showToast(resp.getMsg());
                }
            });
        }, this::printLog);

    }

    /**
     * Sets titles, placeholder subtitles and editable flags. The username row is read-only, while
     * nickname and real name are editable. For one role it hides the six organisation, department,
     * address and phone rows and sets up address and occupation type as editable. For the other
     * role it hides those two rows, makes the three organisation levels, department and phone
     * read-only, and makes address editable.
     */
    private void initControls() {
        ZrMeNormalItemView headerView = getItemView(R.id.item_profile, "头像", "", true);
        headerView.showProfile();
        headerView.hideSubTitle();

        getItemView(R.id.item_yhm, "用户名", "", false);
        getItemView(R.id.item_nc, "昵称", "", true);
        getItemView(R.id.item_zsxm,"真实姓名","",true);

        if(isQy) {
            findViewById(R.id.item_ssyjjg).setVisibility(View.GONE);
            findViewById(R.id.item_ssejjg).setVisibility(View.GONE);
            findViewById(R.id.item_sssjjg).setVisibility(View.GONE);
            findViewById(R.id.item_bmgw).setVisibility(View.GONE);
            findViewById(R.id.item_lxdz_jr).setVisibility(View.GONE);
            findViewById(R.id.item_lxdh).setVisibility(View.GONE);

            getItemView(R.id.item_lxdz, "联系地址", "", true);
            getItemView(R.id.item_zylx, "职业类型", "", true);
        } else {
            findViewById(R.id.item_lxdz).setVisibility(View.GONE);
            findViewById(R.id.item_zylx).setVisibility(View.GONE);
            getItemView(R.id.item_ssyjjg, "所属一级机构", "", false);
            getItemView(R.id.item_ssejjg, "所属二级机构", "", false);
            getItemView(R.id.item_sssjjg, "所属三级机构", "",false);
            getItemView(R.id.item_bmgw, "部门岗位", "",false);
            getItemView(R.id.item_lxdz_jr, "联系地址", "", true);
            getItemView(R.id.item_lxdh, "联系电话", "", false);
        }
        ZrMeNormalItemView infoItemView = getItemView(R.id.item_grxx, "个人信息", "", false);
        infoItemView.showSwitchBtn();
        infoItemView.hideSubTitle();
        infoItemView.setSwitchBtnDesp("公开");
        // The info row only carries the public/hidden switch. Clearing its click listener means
        // tapping the row opens no edit screen, while the switch still reports through the
        // delegate.
        infoItemView.setOnClickListener(null);
    }

    /**
     * Shared by every editable row. It passes the row's title and current subtitle to the edit
     * screen, plus a "data" key that names the field to change. The nickname row sends "avatar",
     * and hander4UpdateAccount maps "avatar" back to item_nc. The avatar row starts the image
     * picker and leaves targetActStr empty, so no edit screen opens. Any other editable row falls
     * to default and opens the edit screen with no "data" key.
     */
    View.OnClickListener onClickListener = (view)-> {
        Bundle bundle = new Bundle();
        ZrMeNormalItemView item = (ZrMeNormalItemView)view;

        bundle.putString("title", item.getMainTitle());
        // The subtitle may be a placeholder such as "未填写" rather than real data.
        bundle.putString("content",item.getSubTitle());

        String targetActStr = "";
        switch (view.getId()) {
            case R.id.item_zsxm:
                bundle.putString("data", "userName");
                targetActStr = "zwc.com.cloverstudio.app.rongzhi.action.PersonalInformationEditActivity";
                break;
            case R.id.item_nc:
                bundle.putString("data", "avatar");
                targetActStr = "zwc.com.cloverstudio.app.rongzhi.action.PersonalInformationEditActivity";
                break;
            case R.id.item_lxdz:
            case R.id.item_lxdz_jr:
                bundle.putString("data", "address");
                targetActStr = "zwc.com.cloverstudio.app.rongzhi.action.PersonalInformationEditActivity";
                break;
            case R.id.item_zylx:
                bundle.putString("data", "title");
                targetActStr = "zwc.com.cloverstudio.app.rongzhi.action.PersonalInformationEditZyActivity";
                break;
            case R.id.item_profile:
                hander4ModiftProfile();
                break;
            default:
                targetActStr = "zwc.com.cloverstudio.app.rongzhi.action.PersonalInformationEditActivity";
                break;
        }

        if(!TextUtils.isEmpty(targetActStr)) {
            startActivityBy(targetActStr, item.getMainTitle(), bundle, RequestCodes.UPDATE_ACCOUNT);
        }
    };

    /**
     * A null reply or null data leaves every row on its placeholder. Only the rows of the current
     * role are filled, and the avatar is loaded from its URL string only when that string is
     * non-empty.
     */
    private void updateAllItemView(GetPersonMessageResp resp) {
        if(resp!=null && resp.getData()!=null) {
            PersonBasic personBasic = resp.getData();
            if(!TextUtils.isEmpty(personBasic.getIcon())) {
                updateProfilePhoto(Uri.parse(personBasic.getIcon()));
            }
            updateItemView(R.id.item_yhm, personBasic.getAccount());
            updateItemView(R.id.item_nc, personBasic.getAvatar());
            updateItemView(R.id.item_zsxm, personBasic.getUserName());
            if(isQy) {
                updateItemView(R.id.item_lxdz, personBasic.getAddress());
                updateItemView(R.id.item_zylx, personBasic.getTitle());
            } else {
                updateItemView(R.id.item_ssyjjg, personBasic.getFiName1());
                updateItemView(R.id.item_ssejjg, personBasic.getFiName2());
                updateItemView(R.id.item_sssjjg, personBasic.getFiName3());
                updateItemView(R.id.item_bmgw, personBasic.getTitle());
                updateItemView(R.id.item_lxdz_jr, personBasic.getAddress());
                updateItemView(R.id.item_lxdh, personBasic.getMobile());
            }
        }
    }

    /**
     * An empty value is replaced by a placeholder chosen from the Boolean tag that getItemView
     * stored: "未填写" for editable rows and "无" for read-only ones. The row must have gone through
     * getItemView first, or unboxing its null tag throws a NullPointerException.
     */
    private void updateItemView(int resid, String content) {
        ZrMeNormalItemView itemView =  findViewById(resid);
        if(TextUtils.isEmpty(content)) {
            if((Boolean)itemView.getTag()==true) {
                content = "未填写";
            } else {
                content = "无";
            }
        }
        itemView.setSubTitle(content);
    }

    /**
     * An empty title or subtitle gets the same placeholder rule, so getItemView(item_yhm, "用户名",
     * "", false) shows the subtitle "无". Editable rows get the click listener and keep their
     * arrow; read-only rows get no listener and hide the arrow.
     */
    private ZrMeNormalItemView getItemView(int resid, String title, String subtitle,boolean isUnEmptyable) {
        if(TextUtils.isEmpty(title)) {
            if(isUnEmptyable) {
                title = "未填写";
            } else {
                title = "无";
            }
        }
        if(TextUtils.isEmpty(subtitle)) {
            if(isUnEmptyable) {
                subtitle = "未填写";
            } else {
                subtitle = "无";
            }
        }
        ZrMeNormalItemView normalView =  findViewById(resid);
        normalView.hideLeftImg();
        normalView.setTitle(title);
        normalView.setSubTitle(subtitle);
        normalView.setDelegate(zrMeListitemViewDelegate);
        normalView.setTag(isUnEmptyable);
        if (isUnEmptyable) {
            normalView.setOnClickListener(onClickListener);
        } else {
            normalView.hideRightArrow();
        }
        return normalView;
    }

    private void updateProfilePhoto(Uri uri) {
        ZrMeNormalItemView normalView =  findViewById(R.id.item_profile);
        normalView.updateProfilePhoto(uri);
    }

    /**
     * Only relabels the switch between "公开" and "隐身"; no request is sent here.
     */
    ZrMeNormalItemView.ZrMeListitemViewDelegate zrMeListitemViewDelegate = new ZrMeNormalItemView.ZrMeListitemViewDelegate() {
        @Override
        public void switchBtnOnClick(ZrMeNormalItemView zrMeNormalItemView, boolean isChecked) {
            zrMeNormalItemView.setSwitchBtnDesp(isChecked?"公开":"隐身");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The file-chooser result is handled whatever the result code, because hander4FileChooser
        // can still fall back to mCameraFilePath when the result is not OK.
        if(requestCode == RequestCodes.REQUEST_CODE_FILE_CHOOSER){
            hander4FileChooser(data,resultCode);
        }else if(requestCode== PictureConfig.CHOOSE_REQUEST){
            if (resultCode == RESULT_OK) {
                //有可能返回多张图片
                List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
                // Only the first selected item is used, and its compressed path is what gets
                // cropped.
                String path = mediaList.get(0).getCompressPath();
                File profilePhoto = new File(path);
                Uri uri = Uri.fromFile(profilePhoto);
                sendToCrop(uri);
            }
        }else if(resultCode==RESULT_OK){
            if(requestCode == RequestCodes.UPDATE_ACCOUNT) {
                hander4UpdateAccount(data);
            } else  if (requestCode == UCrop.REQUEST_CROP) {
                hander4CropSuccess(data);
            }
        } else if(resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
        }
    }

    /**
     * MFileUtil.getFilePath can yield the cropped file's path both as a return value and through
     * its callback. Each non-empty path is passed to hander4GetPath.
     */
    private void hander4CropSuccess(Intent data) {
        String cropImgPath = MFileUtil.getFilePath(this, UCrop.getOutput(data), localPath -> {
            if(!TextUtils.isEmpty(localPath)) {
                hander4GetPath(localPath);
            }
        });
        if(!TextUtils.isEmpty(cropImgPath)) {
            hander4GetPath(cropImgPath);
        }
    }

    /**
     * Only an existing regular file is used. The local preview is shown before the upload starts,
     * so the user sees the new image at once.
     */
    private void hander4GetPath(String cropImgPath) {
        File file = new File(cropImgPath);
        if(file.exists() && file.isFile()) {
            updateProfilePhoto(Uri.fromFile(file));
            sendDataToServer(file);
        }
    }

    /**
     * The upload URL is the selected city's base URL plus "updateIcon". An empty base URL shows
     * the network-error hint and sends nothing.
     */
    private void sendDataToServer(File croppedFile) {
        CityItem selectedCity = CacheTool.getInstance().getSelectedCity();

        if(TextUtils.isEmpty(selectedCity.getUrl())) {
            showToast(getString(R.string.zr_hint_def_network_error));
            return;
        }

        String url = selectedCity.getUrl()+ "updateIcon";

        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());

        httpPostAsync(url, params, croppedFile, "用户头像修改中...",
            resultJson -> {
                hander4JsonResult(resultJson,UpdateIconResp.class,(resp)->{
                        // On success the server's returned URL, when non-empty, replaces the local
                        // preview. The cropped file is deleted after any parsed reply, success or
                        // not.
                        if(resp.isRequestSuccess()) {
                            String resultUrl = resp.getData();
                            showToast("头像更新成功");
                            if(!TextUtils.isEmpty(resultUrl))
                                updateProfilePhoto(Uri.parse(resultUrl));
                        } else {
                            showToast(resp.getMsg());
                        }
                        if(croppedFile.exists())
                            croppedFile.delete();
                    });
                },
            error -> {

            });
    }

    /**
     * Maps the returned update_key to its row; keys other than the four handled are ignored. The
     * address value goes to the address row of the current role. "title" always updates item_zylx.
     */
    private void hander4UpdateAccount(Intent data) {
        String updateKey = data.getStringExtra("update_key");
        String updateVal = data.getStringExtra("update_val");

        if("avatar".equals(updateKey)) {
            updateItemView(R.id.item_nc, updateVal);
        } else if("userName".equals(updateKey)) {
            updateItemView(R.id.item_zsxm, updateVal);
        } else if("address".equals(updateKey)) {
            if(isQy) {
                updateItemView(R.id.item_lxdz, updateVal);
            } else {
                updateItemView(R.id.item_lxdz_jr, updateVal);
            }
        } else if("title".equals(updateKey)) {
            updateItemView(R.id.item_zylx, updateVal);
        }
    }

    /**
     * Prefers the Uri from an OK result. Otherwise it falls back to mCameraFilePath when that
     * names an existing file, and broadcasts a media scan for that file. With neither, nothing is
     * cropped.
     */
    private void hander4FileChooser(Intent data, int resultCode) {
        Uri resultUri = null;
        if(data != null && resultCode == RESULT_OK){
            resultUri = data.getData();
        }
        if(resultUri == null && !TextUtils.isEmpty(mCameraFilePath)){
            File file = new File(mCameraFilePath);
            if(file.exists()){
                resultUri = Uri.fromFile(file);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));
            }
        }
        if(resultUri != null){
            sendToCrop(resultUri);
        }
    }

    /**
     * Override left empty; this screen handles its results in onActivityResult.
     */
    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    private void hander4ModiftProfile() {
        sendToFileChooser();
    }

    private void sendToCrop(Uri originUri) {
        // The login name plus the current millis keeps each crop output file in the cache dir
        // distinct.
        String cropFileName = getLoginUserName() + "_" + System.currentTimeMillis() + "_CropImage.jpg";
        UCrop uCrop = UCrop.of(originUri, Uri.fromFile(new File(getCacheDir(), cropFileName)));

        // Both sides are capped at 50dp converted to pixels, so on a density-3 screen the crop
        // result is at most 150x150. The > 10 guard skips the cap when the conversion yields a
        // tiny value.
        int dp2 = QMUIDisplayHelper.dp2px(this, 50);
        int dp3 = QMUIDisplayHelper.dp2px(this, 50);

        if(dp2 > 10 && dp3 > 10) {
            uCrop = uCrop.withMaxResultSize(dp2, dp3);
        }

        /*
         * ratio = 1:1
         */
        uCrop.withAspectRatio(1, 1);

        uCrop.start(this);
    }

    /**
     * Sheet positions follow the addItem order below, 0 for camera and 1 for album. The camera
     * opens only when its permission callback reports granted.
     */
    private void sendToFileChooser() {
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
        builder.setGravityCenter(true)
                .setTitle(null)
                .setAddCancelBtn(true)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        if(position == 1){
                            getExternalStoragePermissions(granted -> PersonalInformationActivity.this.handler4Album());
                        }else if(position == 0){
                            getCameraPermissions(granted -> {
                                if (granted) PersonalInformationActivity.this.handler4Camera();
                            });
                        }
                    }
                });

        builder.addItem("拍照");
        builder.addItem("相册");
        builder.build().show();
    }

    private void handler4Camera() {
        CameraHelper.takePhoto(this);
    }

    private void handler4Album() {
        Intent intent;
        intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent,RequestCodes.REQUEST_CODE_FILE_CHOOSER);
    }
}
