/*
 * Controller whose only behavior is printing a fixed line to standard output for each
 * HomeControllerEventMessage. EventBus delivers it on the main thread, and only while this object
 * is registered.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.home;

import android.content.Context;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zwc.com.cloverstudio.app.rongzhi.base.BaseController;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.HomeControllerEventMessage;

public class EmptyController extends BaseController {
    public EmptyController(Context context) {
        super(context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeControllerEventMessage event) {
        System.out.println("EmptyController");
    }
}
