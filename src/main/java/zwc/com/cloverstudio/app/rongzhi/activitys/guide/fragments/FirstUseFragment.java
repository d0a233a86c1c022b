/*
 * Shows one guide page and passes taps on its enter and agreement views to a callback. It inflates
 * the layout named in its arguments and decodes the page image in the background at the image
 * view's measured size. The decode is posted so width and height are read after layout. MyTask
 * then checks the shared LruImageCache by resource id, and only an image that was not cached is
 * decoded and stored. Both views are optional, so a layout lacking either just has no listener for
 * it.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.guide.fragments;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.libs.LruImageCache;
import zwc.com.cloverstudio.app.rongzhi.utils.BitmapUtils;

public class FirstUseFragment extends Fragment {
    /**
     * Argument keys written by newInstance and read back in onCreateView and the posted runnable.
     */
    static final String LAYOUT_ID = "layoutid";
    static final String IMAGE_ID = "imageid";

    public interface FirstUseFragmentDeleagte {
        void enterApp();

        void showAgreement();
    }

    /**
     * Not kept in the arguments, so after the fragment is recreated it stays null until the owner
     * sets it again.
     */
    private FirstUseFragmentDeleagte deleagte;

    public void setDeleagte(FirstUseFragmentDeleagte deleagte) {
        this.deleagte = deleagte;
    }

    /**
     * Ids travel in the arguments bundle so the system can rebuild the fragment with the same
     * page.
     */
    public static FirstUseFragment newInstance(int layoutid, int imageid) {
        FirstUseFragment fragment = new FirstUseFragment();
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID, layoutid);
        args.putInt(IMAGE_ID, imageid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                getArguments().getInt(LAYOUT_ID, -1), container, false);

        final ImageView imageView = rootView.findViewById(R.id.image);
        // Runs after the first layout pass, when getWidth and getHeight return measured sizes
        // instead of 0.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                final int width = imageView.getWidth();
                final int height = imageView.getHeight();
                final int id = getArguments().getInt(IMAGE_ID, -1);
                // THREAD_POOL_EXECUTOR lets this decode run beside other AsyncTasks instead of
                // waiting on the default serial executor.
                new MyTask(imageView, id, width, height).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        final View enterApp = rootView.findViewById(R.id.enterApp);
        if (enterApp != null) enterApp.setOnClickListener(onClickListener);
        final View agreement = rootView.findViewById(R.id.ff_agreement);
        if (agreement != null) agreement.setOnClickListener(onClickListener);
        return rootView;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id){
                case R.id.enterApp:
                    if(deleagte!=null){
                        deleagte.enterApp();
                        // Runs only after the delegate has been told to enter, and is skipped when
                        // no delegate is set.
                        BitmapUtils.clearImageReference();
                    }
                    break;
                case R.id.ff_agreement:
                    if(deleagte!=null){
                        deleagte.showAgreement();
                    }
                    break;
            }

        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    /*
     * 加载缩略图
     */
    private Bitmap decodeSampledBitmapFromResource(Resources resource, int id,
                                                   int w, int h) {
        // 第一次解析，仅读取原始图片的尺寸
        final BitmapFactory.Options options5 = new BitmapFactory.Options();
        // Bounds-only pass fills outWidth and outHeight without allocating pixel memory.
        options5.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resource, id, options5);
        options5.inSampleSize = calculateInSampleSize(options5, w, h);
        // Bounds-only mode must be switched off, or the second decode returns no bitmap.
        options5.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resource, id, options5);
    }

    /*
     * 计算压缩比例
     */
    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Example: a 1080x1920 image for a 540x800 view gives heightRatio round(2.4)=2 and
        // widthRatio 2, so the sample size is 2 and the decode is 540x960. The smaller ratio is
        // taken so neither side is shrunk more than the looser side allows. The decoder rounds the
        // value down to a power of two.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    class MyTask extends AsyncTask<Void, Void, Bitmap>{
        ImageView imageView;
        int imageId;
        int reqWidth, reqHeight;
        public MyTask(ImageView imageView, int imageId, int width, int height) {
            this.imageView = imageView;
            this.imageId = imageId;
            this.reqWidth = width;
            this.reqHeight = height;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bm = null;
            try {
                // The key is only the resource id, so one cached bitmap serves that image whatever
                // size is requested later.
                String imageKey = String.valueOf(imageId);
                bm = LruImageCache.getBitmapFromMemCache(imageKey);
                if(null==bm){
                    bm = decodeSampledBitmapFromResource(getResources(), imageId,
                            reqWidth, reqHeight);
                    LruImageCache.addBitmapToMemoryCache(imageKey,bm);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return bm;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if(null!=bitmap) imageView.setImageBitmap(bitmap);
        }
    }
}
