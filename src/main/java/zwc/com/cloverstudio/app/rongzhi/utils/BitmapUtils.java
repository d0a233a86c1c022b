/*
 * Decodes images from resources or files at reduced size and loads them into ImageViews on
 * background tasks. Each decode path reads bounds first, picks a power-of-two sample size with
 * calculateInSampleSize, decodes, and passes the result to createScaleBitmap for exact scaling
 * when no subsampling happened. LoadResImageTask and MyTask share the static imageCache, keyed by
 * resource id string or by file path. The cache keeps soft references, so the garbage collector
 * may drop bitmaps, and an emptied entry is decoded again and replaced.
 */
package zwc.com.cloverstudio.app.rongzhi.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapUtils {

    /**
     * Cache keys omit the requested size, so a later request for the same key at another size
     * receives the bitmap decoded first.
     */
    private static HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

    /**
     * 设置inSampleSize
     * @param options BitmapFactory.Options对象
     * @param reqWidth 需要的图片宽度
     * @param reqHeight 需要的图片高度
     * @return inSampleSize的值
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 获取图片的真实宽高
        final int height = options.outHeight;
        final int width = options.outWidth;
        // 2的倍数幂缩放
        int inSampleSize = 1;
        // Example: a 4000x3000 image for 256x256 gives halves 2000 and 1500; the loop doubles to
        // 2, 4, 8 and stops when 1500/8 = 187 is not above 256, so the decode is 500x375, not
        // smaller than requested on either side.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // 保证缩放后的宽高都不小于需要的宽高
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 再次缩放图片
     */
    private static Bitmap createScaleBitmap(Bitmap dst, int reqWidth, int reqHeight, int inSampleSize) {
        // Sample sizes from calculateInSampleSize are 1 or even, so this rescale runs only when no
        // subsampling was applied. Example: 400x300 for 256x256 scales by min(0.64, 0.853) to
        // 256x192; an image smaller than the target is enlarged the same way.
        if (inSampleSize % 2 != 0) {// 非2的倍数幂再次缩放
            float scale = Math.min((float) reqWidth / dst.getWidth(), (float) reqHeight / dst.getHeight());
            int scaledWidth = Math.max(1, Math.round(dst.getWidth() * scale));
            int scaledHeight = Math.max(1, Math.round(dst.getHeight() * scale));
            Bitmap formatBmp = Bitmap.createScaledBitmap(dst, scaledWidth, scaledHeight, false);
            // createScaledBitmap can return the same instance when the size is unchanged;
            // recycling it then would destroy the returned bitmap.
            if (dst != formatBmp) {
                dst.recycle();
                dst = formatBmp;
            }
        }
        return dst;
    }
    /**
     * 获取高效的Bitmap，直接从res加载图片
     * @param res 资源文件夹
     * @param resId 资源id
     * @param reqWidth 需要的图片宽度
     * @param reqHeight 需要的图片高度
     * @return Bitmap对象
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        // 设置BitmapFactory.Options,高效加载Bitmap特有的，第一次设置true，第二次false
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decode only fills outWidth and outHeight, which
        // calculateInSampleSize needs before the real decode.
        options.inJustDecodeBounds = true;
        // 第一次decode，inJustDecodeBounds=true，检查尺寸
        BitmapFactory.decodeResource(res, resId, options);
        // 设置SampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // 第二次decode,inJustDecodeBounds=false，创建bitmap
        options.inJustDecodeBounds = false;
        Bitmap dst = BitmapFactory.decodeResource(res, resId, options);
        return createScaleBitmap(dst, reqWidth, reqHeight, options.inSampleSize);
    }

    /**
     * 获取高效的Bitmap，从文件路径加载图片
     * @param filename 文件路径
     * @param reqWidth 需要的图片宽度
     * @param reqHeight 需要的图片高度
     * @return Bitmap对象
     */
    public static Bitmap decodeSampledBitmapFromFile(String filename, int reqWidth, int reqHeight) {
        // 设置BitmapFactory.Options,高效加载Bitmap特有的，第一次设置true，第二次false
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // 第一次decode，inJustDecodeBounds=true，检查尺寸
        BitmapFactory.decodeFile(filename, options);
        // 设置SampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // 第二次decode,inJustDecodeBounds=false，创建bitmap
        options.inJustDecodeBounds = false;

        Bitmap dst = BitmapFactory.decodeFile(filename, options);
        return createScaleBitmap(dst, reqWidth, reqHeight, options.inSampleSize);
    }
    /**
     * 异步加载图片
     *
     * @param path
     */
    public static void loadImageAsync(String path, ImageView imageView, int defres) {
        // -1 means no placeholder; otherwise the resource shows until the decode finishes. Files
        // are always decoded for a 256x256 target.
        if (defres != -1) {
            imageView.setImageResource(defres);
        }
        new MyTask(path, imageView).execute();
    }

    /**
     * 清除内存软引用
     */
    public static void clearImageReference() {
        // Only drops the map entries; the bitmaps themselves are not recycled here.
        if (imageCache.size() > 0) {
            imageCache.clear();
        }
    }

    public static void loadImageAsync(Resources resources, int resID, int width, int height, ImageView imageView) {
        new LoadResImageTask(resources, imageView, resID, width, height).execute();
    }

    static class LoadResImageTask extends AsyncTask<Void, Void, Bitmap> {
        ImageView mImageView;
        int mResID, mWidth, mHeight;
        Resources mResources;

        public LoadResImageTask(Resources resources, ImageView imageView, int resID, int w, int h) {
            mImageView = imageView;
            mResID = resID;
            mWidth = w;
            mHeight = h;
            mResources = resources;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bmp = null;
            try {
                String key = String.valueOf(mResID);
                if (imageCache.containsKey(key)) {
                    // The soft reference may already be cleared, in which case the resource is
                    // decoded again and the entry replaced.
                    bmp = imageCache.get(key).get();
                    if (bmp == null) {
                        bmp = BitmapUtils.decodeSampledBitmapFromResource(mResources, mResID, mWidth, mHeight);
                        imageCache.put(key, new SoftReference<Bitmap>(bmp));
                    }
                } else {
                    bmp = BitmapUtils.decodeSampledBitmapFromResource(mResources, mResID, mWidth, mHeight);
                    imageCache.put(key, new SoftReference<Bitmap>(bmp));
                }
            } catch (Exception e) {
                // A failure returns null, which onPostExecute skips, leaving the ImageView as it
                // was.
                e.printStackTrace();
            }
            return bmp;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                mImageView.setImageBitmap(result);
                // Fades the new bitmap in from transparent over 500 ms.
                AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(500);
                mImageView.startAnimation(animation);
            }
        }
    }

    static class MyTask extends AsyncTask<Void, Void, Bitmap> {
        String mPath;
        ImageView mImageView;
        public MyTask(String path, ImageView imageView) {
            mPath = path;
            mImageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(Void... arg0) {
            Bitmap bmp = null;
            try {
                if(imageCache.containsKey(mPath)) {
                    bmp = imageCache.get(mPath).get();
                    if(bmp == null) {
                        bmp = BitmapUtils.decodeSampledBitmapFromFile(mPath, 256, 256);
                        imageCache.put(mPath, new SoftReference<Bitmap>(bmp));
                    }
                } else {
                    bmp = BitmapUtils.decodeSampledBitmapFromFile(mPath, 256, 256);
                    imageCache.put(mPath, new SoftReference<Bitmap>(bmp));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bmp;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Unlike the resource task, file images are set without a fade.
            if (result != null) {
                mImageView.setImageBitmap(result);
            }
        }
    }
}
