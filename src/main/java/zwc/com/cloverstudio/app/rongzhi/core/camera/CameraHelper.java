/*
 * Opens the PictureSelector camera so the user can take one photo, with the result coming back to
 * the calling activity's onActivityResult under CHOOSE_REQUEST. takePhoto builds the whole request
 * in one builder chain, takes its image loader from GlideEngine and its screen styling from
 * getDefaultStyle, then launches it with forResult. Nothing is kept between calls: each call
 * builds a fresh request and a fresh style object.
 */
package zwc.com.cloverstudio.app.rongzhi.core.camera;

import android.app.Activity;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.style.PictureParameterStyle;

import zwc.com.cloverstudio.app.rongzhi.R;

/**
 * 照相
 */

public class CameraHelper {

    /**
     * 拍照结果请求码
     */
    public final static int CHOOSE_REQUEST = 188;

    /**
     * 拍照
     */
    public static void takePhoto(Activity act) {
        // A null activity makes the call do nothing, so no camera opens and no result ever arrives
        // for CHOOSE_REQUEST.
        if (act == null) {
            return;
        }

        // Each builder call only records one option, and nothing opens until forResult at the end
        // of the chain. Selection is held to exactly one image: minSelectNum and maxSelectNum are
        // both 1, alongside single selection mode. Compression is switched on at output quality
        // 60. The request code given to forResult is the one the activity must match in
        // onActivityResult to pick up the photo.
        PictureSelector.create(act)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .setButtonFeatures(257)// 只拍照
                .loadImageEngine(GlideEngine.createGlideEngine())
                .setPictureStyle(getDefaultStyle(act))// 动态自定义相册主题
                .maxSelectNum(1)
                .isUseCustomCamera(false)
                .minSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .previewImage(false)// 是否可预览图片
                .previewVideo(false)
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .compressQuality(60)// 图片压缩后输出质量 0~ 100
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .hideBottomControls(false)// 是否显示uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .openClickSound(true)// 是否开启点击声音
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(CHOOSE_REQUEST);
        //结果回调onActivityResult code

    }


    /**
     * Builds a new style object on every call from two kinds of values. Fixed hex colors are
     * parsed with Color.parseColor. App resource colors are read through ContextCompat.getColor
     * with the given activity, so a live Context is required.
     */
    private static PictureParameterStyle getDefaultStyle(Activity mContext) {
        // Any field not set below keeps the default that PictureParameterStyle gives it.
        PictureParameterStyle mPictureParameterStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色(黑白切换)
        mPictureParameterStyle.isChangeStatusBarFontColor = false;
        // 是否开启右下角已完成(0/9)风格
        mPictureParameterStyle.isOpenCompletedNumStyle = false;
        // 是否开启类似QQ相册带数字选择风格
        mPictureParameterStyle.isOpenCheckNumStyle = false;
        // 相册状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        // 相册列表标题栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        // 相册列表标题栏右侧上拉箭头
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_arrow_up;
        // 相册列表标题栏右侧下拉箭头
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_arrow_down;
        // 相册文件夹列表选中图标
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        // 相册返回箭头
        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_back;
        // 标题栏字体颜色
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(mContext, R.color.picture_color_white);
        // 相册右侧取消按钮字体颜色
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(mContext, R.color.picture_color_white);
        // 图片列表勾选样式
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_checkbox_selector;
        // 相册列表底部背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(mContext, R.color.picture_color_grey);
        // 已选数量圆点背景样式
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 相册列表底下预览文字色值(预览按钮可点击时的色值)
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(mContext, R.color.picture_color_fa632d);
        // 相册列表底下不可预览文字色值(预览按钮不可点击时的色值)
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(mContext, R.color.picture_color_white);
        // 相册列表底下完成文字色值(完成按钮可点击时的色值)
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(mContext, R.color.picture_color_fa632d);
        // 相册列表底下不可完成文字色值(完成按钮不可点击时的色值)
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(mContext, R.color.picture_color_white);
        // 预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(mContext, R.color.picture_color_grey);
        // 外部预览界面删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        // 原图按钮勾选样式
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        // 原图文字颜色
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(mContext, R.color.colorPrimary);
        // 外部预览界面是否显示删除按钮
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;
        // 设置NavBar Color
        mPictureParameterStyle.pictureNavBarColor = Color.parseColor("#393a3e");
        // The style is returned unshared, so takePhoto passes it straight to setPictureStyle, and
        // one call's style never affects another.
        return mPictureParameterStyle;
    }


}
