/* Stand-in for Baidu Mobile Stat's StatService (the served mtj-sdk 4.0.7.6 lacks autoTrace and is not on the build): does nothing. */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void autoTrace(Context context) {
    }
}
