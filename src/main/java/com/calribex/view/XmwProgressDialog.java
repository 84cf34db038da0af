/*
 * Dialog whose content is an indeterminate spinner; it is closed only by code.
 */
package com.calribex.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.calribex.app.lib.Rxmw;

/**
 * 加载中的转圈提示，默认不可取消
 */
public class XmwProgressDialog extends Dialog {

    public XmwProgressDialog(Context context) {
        super(context, Rxmw.style.transparentDialog);
        setContentView(new ProgressBar(context));
        // The back key cannot close it, so the caller must call dismiss.
        setCancelable(false);
    }
}
