/*
 * Dialog built from a layout with a title, a message and two buttons. Pressing a button does not
 * close the dialog by itself; each caller's listener must call dismiss, as SwitchAccountListener
 * and the real-name listeners do.
 */
package com.calribex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calribex.app.lib.Rxmw;

/**
 * 带标题、内容和左右两个按钮的提示框
 */
public class WKDialog extends Dialog {

    /** 左边按钮 */
    private final Button negative;
    /** 右边按钮 */
    private final Button positive;

    public WKDialog(Context context, String title, String message) {
        // The views are looked up right after setContentView, so both buttons exist before any
        // setter is called.
        super(context, Rxmw.style.transparentDialog);
        setContentView(Rxmw.layout.xmw_wk_dialog);
        ((TextView) findViewById(Rxmw.id.xmw_dialog_title)).setText(title);
        ((TextView) findViewById(Rxmw.id.xmw_dialog_message)).setText(message);
        negative = findViewById(Rxmw.id.xmw_dialog_negative);
        positive = findViewById(Rxmw.id.xmw_dialog_positive);
    }

    /**
     * 设置左右按钮的文字
     */
    public void setButtonText(String negativeText, String positiveText) {
        // The first text goes on the left button, whose listener is set with setNegitiveButton,
        // and the second text on the right button.
        negative.setText(negativeText);
        positive.setText(positiveText);
    }

    /**
     * Replaces any listener set earlier on the right button.
     */
    public void setPositiveButton(View.OnClickListener listener) {
        positive.setOnClickListener(listener);
    }

    /**
     * Replaces any listener set earlier on the left button.
     */
    public void setNegitiveButton(View.OnClickListener listener) {
        negative.setOnClickListener(listener);
    }
}
