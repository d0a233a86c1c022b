/*
 * Stand-in for Android-PickerView's OptionsPickerView (not served): instead of a wheel, an AlertDialog lists
 * the items; tapping one closes it and calls onOptionsSelect(index, 0, 0, null). An item's text is its
 * getPickerViewText() when it has one (as IPickerViewData items do), else toString().
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    private final Context context;
    private final String titleText;
    private final OnOptionsSelectListener listener;
    private List<T> items = new ArrayList<>();
    private int selected = -1;
    private AlertDialog dialog;

    public OptionsPickerView(Context context, String titleText, OnOptionsSelectListener listener) {
        this.context = context;
        this.titleText = titleText;
        this.listener = listener;
    }

    public void setPicker(List<T> optionsItems) {
        this.items = optionsItems;
    }

    public void setSelectOptions(int option1) {
        this.selected = option1;
    }

    public void show() {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = textOf(items.get(i));
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(titleText)
                .setSingleChoiceItems(texts, selected, (d, which) -> {
                    selected = which;
                    d.dismiss();
                    listener.onOptionsSelect(which, 0, 0, null);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private static String textOf(Object item) {
        try {
            return String.valueOf(item.getClass().getMethod("getPickerViewText").invoke(item));
        } catch (ReflectiveOperationException e) {
            return String.valueOf(item);
        }
    }
}
