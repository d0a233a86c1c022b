/*
 * Wraps a Context to show a loading HUD and two-button alert dialogs. Each instance tracks its
 * current HUD in hud. showHUD and showCustomHUD both call hudDismiss before creating a new HUD, so
 * a second show replaces the first instead of stacking. hudDismiss is the way to close a HUD,
 * since the custom one cannot be cancelled by the user.
 */
package zwc.com.cloverstudio.app.rongzhi.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * 加载框（HUD）与普通对话框；同一时间只有一个 HUD
 */
public class DialogUtils {

    private final Context context;
    private Dialog hud;

    public interface SingleChoiceDialogListener {
        void onClickListener(String data, int position);
    }

    /**
     * Private, so instances come only from newInstance; the context is held for the object's
     * lifetime, and dialogs need an Activity context to get a window.
     */
    private DialogUtils(Context context) {
        this.context = context;
    }

    public static DialogUtils newInstance(Context context) {
        return new DialogUtils(context);
    }

    public void showHUD(String text) {
        hudDismiss();
        hud = new QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(text)
                .create(false);
        hud.show();
    }

    /**
     * 自定义加载框（如 ZrProgressHudView）
     *
     * @param themeResId 对话框主题，0 为默认
     */
    public void showCustomHUD(View view, int themeResId) {
        hudDismiss();
        hud = new Dialog(context, themeResId);
        hud.setCancelable(false);
        hud.setContentView(view);
        // The window is null-checked first; the transparent background leaves only the given view
        // visible.
        if (hud.getWindow() != null) {
            hud.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        hud.show();
    }

    public void hudDismiss() {
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
        // Cleared even when the dialog was already hidden, so a HUD closed elsewhere is not
        // dismissed again later.
        hud = null;
    }

    /**
     * title 为空时只显示内容
     */
    public void showNormalAlertDialog(String title, String content, String positiveText, String negativeText,
                                      Runnable onNegative, Runnable onPositive) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(content)
                .addAction(negativeText, (dialog, index) -> {
                    dialog.dismiss();
                    if (onNegative != null) onNegative.run();
                })
                .addAction(positiveText, (dialog, index) -> {
                    dialog.dismiss();
                    if (onPositive != null) onPositive.run();
                })
                .create()
                .show();
    }
}
