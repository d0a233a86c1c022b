/*
 * Subclasses the JPush common service, adding only a no-argument constructor that calls the
 * parent's.
 */
package zwc.com.cloverstudio.app.rongzhi.services;

import cn.jpush.android.service.JCommonService;

@SuppressWarnings("WeakerAccess")
public class PushService extends JCommonService {

    public PushService() {
        super();
    }

}
