/*
 * Image loader for the zoomable preview library.
 */
package zwc.com.cloverstudio.app.rongzhi.core.picturePreview;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.previewlibrary.loader.IZoomMediaLoader;

/**
 * 图片预览加载器（Glide）
 */
public class GlideImageLoader implements IZoomMediaLoader {

    @Override
    public void displayImage(Fragment context, String path, ImageView imageView) {
        // Passing the Fragment ties the Glide request to its lifecycle.
        Glide.with(context).load(path).into(imageView);
    }
}
