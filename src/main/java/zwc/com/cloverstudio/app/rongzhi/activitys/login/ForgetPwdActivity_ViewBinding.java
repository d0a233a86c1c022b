/*
 * Connects ForgetPwdActivity's four input fields and code button to views found by id, and clears
 * them again on unbind. The one-argument constructor searches the activity's whole window.
 * findRequiredViewAsType looks up each view and casts it to the field's type. unbind nulls every
 * field and can run only once.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zwc.com.cloverstudio.app.rongzhi.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // The decor view is the window's root, so every view in the layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target, View source) {
    this.target = target;

    target.forget_input_sjh = Utils.findRequiredViewAsType(source, R.id.forget_input_sjh, "field 'forget_input_sjh'", EditText.class);
    target.forget_input_yzm = Utils.findRequiredViewAsType(source, R.id.forget_input_yzm, "field 'forget_input_yzm'", EditText.class);
    target.forget_input_mima = Utils.findRequiredViewAsType(source, R.id.forget_input_mima, "field 'forget_input_mima'", EditText.class);
    target.forget_input_mima_p2 = Utils.findRequiredViewAsType(source, R.id.forget_input_mima_p2, "field 'forget_input_mima_p2'", EditText.class);
    target.forget_btn_hqyzm = Utils.findRequiredViewAsType(source, R.id.forget_btn_hqyzm, "field 'forget_btn_hqyzm'", Button.class);
  }

  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // A second unbind throws IllegalStateException because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forget_input_sjh = null;
    target.forget_input_yzm = null;
    target.forget_input_mima = null;
    target.forget_input_mima_p2 = null;
    target.forget_btn_hqyzm = null;
  }
}
