package com.calribex.calribex;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenSettingsListener
        implements DialogInterface.OnClickListener {
    final XmwLoginActivity this$0;
    final int val$requestCode;

    OpenSettingsListener(final XmwLoginActivity activity, final int requestCode) {
        super();
        this$0 = activity;
        val$requestCode = requestCode;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", this$0.getPackageName(), null));
        try {
            this$0.startActivityForResult(intent, val$requestCode);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
