/*
 * Runs a two-minute countdown on an AsyncTask and reports each remaining second, then completion,
 * to caller-supplied callbacks. The task holds the activity and both callbacks only through weak
 * references, and resumeInfo replaces them so a recreated screen can reattach to a running task.
 * Each report is delivered only while the task is not cancelled and both the activity and the
 * matching callback are still reachable.
 */
package zwc.com.cloverstudio.app.rongzhi.utils;

import android.app.Activity;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * AsyncTask 帮助类
 */
public class AsyncTaskHelper {

    public CountDownTask getCountDownTask(Activity activity, CallBack4Update update, CallBack4PostExecute postExecute) {
        return new CountDownTask(activity, update, postExecute);
    }

    /**
     * 倒计时任务
     */
    public static class CountDownTask extends AsyncTask<Void, Integer, Integer> {
        /**
         * Weak references: callers must keep their own strong references to the callbacks, or
         * those may be collected and updates silently dropped.
         */
        WeakReference<Activity> weak;
        WeakReference<CallBack4Update> wrCallBack4Update;
        WeakReference<CallBack4PostExecute> wrCallBack4PostExecute;

        public CountDownTask(Activity activity, CallBack4Update update, CallBack4PostExecute postExecute) {
            weak = new WeakReference<>(activity);
            wrCallBack4Update = new WeakReference<>(update);
            wrCallBack4PostExecute = new WeakReference<>(postExecute);
        }

        // 恢复信息
        public void resumeInfo(Activity activity, CallBack4Update update, CallBack4PostExecute postExecute) {
            // Replaces all three references at once; passing null for one turns off that kind of
            // report.
            weak = new WeakReference<>(activity);
            wrCallBack4Update = new WeakReference<>(update);
            wrCallBack4PostExecute = new WeakReference<>(postExecute);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            SystemUtils.log("onCancelled");
        }

        @Override
        protected void onCancelled(Integer result) {
            super.onCancelled(result);
            SystemUtils.log("onCancelled" + result.toString());
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (!isCancelled()) {
                // 判断当前 Activity 是否存在
                Activity ctx = weak.get();
                // 判断是否有 CallBack
                CallBack4Update cb = this.wrCallBack4Update.get();
                if (ctx == null || cb == null) {
                    return;
                }
                cb.onProgressUpdate(values);
            }
        }

        @Override
        protected void onPostExecute(Integer integer) {
            if (!isCancelled()) {
                // 判断当前 Activity 是否存在
                Activity ctx = weak.get();
                // 判断是否有 CallBack
                CallBack4PostExecute cb = this.wrCallBack4PostExecute.get();
                if (ctx == null || cb == null) {
                    return;
                }
                cb.onPostExecute(integer);
            }
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // Publishes 120, 119, down to 1 with one-second sleeps, so 0 itself is never
            // published; completion arrives as the returned 0 through onPostExecute.
            int nextInt = MAX_SECONDS; // 从 MAX_SECONDS 秒开始倒计时
            while (nextInt > 0 && !isCancelled()) {
                publishProgress(nextInt);
                nextInt --;
                // cancel(true) interrupts the sleep; the exception is only printed, and the loop
                // condition then sees isCancelled and stops.
                try {
                    Thread.sleep(1000);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return 0;
        }
    }

    /**
     * Countdown length in seconds: 2 * 60 = 120.
     */
    private static final int MAX_SECONDS = 2 * 60;

    /**
     * Task 前台执行更新显示
     */
    public interface CallBack4Update {
        void onProgressUpdate(Integer... values);
    }

    /**
     * Task 执行完成
     */
    public interface CallBack4PostExecute {
        void onPostExecute(Integer result);
    }

}
