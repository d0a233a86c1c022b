package devtools;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * BaseController.showToast makes its toast with null text and sets the text after, as a device allows;
 * Robolectric's ShadowToast rejects the null. Registered for every test and the run command in robolectric.properties.
 */
@Implements(Toast.class)
public class ToastWithoutText extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // A null text becomes an empty one, which the shadow accepts; any other text passes
        // through unchanged.
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
