/*
 * Glide-backed ImageEngine for the PictureSelector library. It covers plain, preview, GIF,
 * folder-cover and grid-thumbnail loads. Preview loads draw into the plain ImageView, so the
 * long-image view and the callback go untouched. Folder covers and grid thumbnails are decoded at
 * a fixed small size, center-cropped, and show a placeholder while loading. One shared instance is
 * handed out through createGlideEngine.
 */
package zwc.com.cloverstudio.app.rongzhi.core.camera;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import zwc.com.cloverstudio.app.rongzhi.R;

/**
 * PictureSelector 的图片加载引擎（Glide 4.x）
 */
public class GlideEngine implements ImageEngine {

    /**
     * 加载图片
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 加载预览图片（长图也按普通图片显示）
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 加载gif
     */
    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        Glide.with(context).asGif().load(url).into(imageView);
    }

    /**
     * 加载相册目录封面
     */
    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Decoding at 180 by 180 pixels instead of full size keeps album covers cheap. centerCrop
        // fills the square and trims the longer side.
        Glide.with(context).load(url).override(180, 180).centerCrop().placeholder(R.drawable.picture_image_placeholder).into(imageView);
    }

    /**
     * 加载图片列表
     */
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Grid thumbnails use a slightly larger 200 by 200 pixel target with the same crop and
        // placeholder.
        Glide.with(context).load(url).override(200, 200).centerCrop().placeholder(R.drawable.picture_image_placeholder).into(imageView);
    }

    /**
     * The private constructor makes createGlideEngine the only way to get an instance.
     */
    private GlideEngine() {
    }

    private static GlideEngine instance;

    public static GlideEngine createGlideEngine() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating one.
        if (null == instance) {
            synchronized (GlideEngine.class) {
                if (null == instance) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }
}
