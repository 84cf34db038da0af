package com.calribex.calribex;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenSettingsListener
        implements DialogInterface.OnClickListener {
    final XmwLoginActivity activity;
    final int requestCode;

    OpenSettingsListener(final XmwLoginActivity activity, final int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
