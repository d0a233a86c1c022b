/* Stand-in for ZoomPreviewPicture's IZoomMediaLoader (not served): loads an image for the preview. */
package com.previewlibrary.loader;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public interface IZoomMediaLoader {

    void displayImage(Fragment context, String path, ImageView imageView);
}
