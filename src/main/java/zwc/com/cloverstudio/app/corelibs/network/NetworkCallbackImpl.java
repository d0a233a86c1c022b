/*
 * Network callback subclass that adds no behavior, so every callback keeps the framework's empty
 * default.
 */
package zwc.com.cloverstudio.app.corelibs.network;

import android.net.ConnectivityManager;

public class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {

    public NetworkCallbackImpl() {
        super();
    }
}
