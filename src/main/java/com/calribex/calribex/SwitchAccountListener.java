/*
 * Asks the user to confirm an account switch in a dialog that cannot be cancelled. The right
 * button closes the dialog and calls activity.killMe. The left button logs out through XmwMatrix;
 * on code 0 it leaves the login activity, records the switch in the "xmw" preferences, removes the
 * floating icon and reports code 1 to the game's change-user callback.
 */
package com.calribex.calribex;

import android.content.Context;
import android.view.View;

import com.calribex.control.XmwLog;
import com.calribex.control.XmwMatrix;
import com.calribex.inface.XmwIDispatcherCallback;
import com.calribex.view.WKDialog;

class SwitchAccountListener
        implements View.OnClickListener {
    final XmwLoginActivity activity;

    SwitchAccountListener(final XmwLoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        // Set when the dialog opens, before the user chooses, and stays set whichever button is
        // pressed.
        activity.isOnChange = true;
        final WKDialog dialog = new WKDialog(XmwLoginActivity.con, "切换账号", "是否确定切换当前登录账号？");
        // WKDialog gives the first text to the left button, which setNegitiveButton wires below,
        // and the second text to the right button, which setPositiveButton wires.
        dialog.setButtonText("确定", "取消");
        // The back key cannot dismiss the dialog; only the two buttons close it.
        dialog.setCancelable(false);
        dialog.setPositiveButton(new View.OnClickListener() {

            public void onClick(final View v) {
                dialog.dismiss();
                activity.killMe();
            }
        });
        dialog.setNegitiveButton(new View.OnClickListener() {

            public void onClick(final View v) {
                dialog.dismiss();
                XmwMatrix.getInstance().logoutXMW(XmwMatrix.getInstance().mcontext, new XmwIDispatcherCallback() {

                    public void onFinished(final int code,
                                           final String data) {
                        // logoutXMW shown here calls back synchronously with 0, so this branch
                        // runs within the same click.
                        if (code == 0) {
                            activity.onBackPressed();
                            // commit writes synchronously, so the "isqiehuan" flag is stored
                            // before the game's callback runs.
                            XmwLoginActivity.con.getSharedPreferences("xmw", Context.MODE_PRIVATE).edit()
                                    .putString("isqiehuan", "1").commit();
                            XmwLog.e("xmt中切换账号");
                            // logoutXMW has already removed the icon and cleared floatingView, so
                            // this call finds nothing to remove.
                            XmwMatrix.getInstance().closeXmw( XmwMatrix.getInstance().mcontext);
                            // changeUserCallback must have been set by the game, or this line
                            // throws.
                            XmwMatrix.getInstance().changeUserCallback.onFinished(1, "切换账号");
                        }
                    }
                });
            }
        });
        dialog.show();
    }
}
