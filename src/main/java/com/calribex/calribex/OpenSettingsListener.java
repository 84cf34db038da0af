/*
 * Handles a dialog button by opening this app's page in the system application details settings,
 * started for a result so the login activity gets control back under the given request code.
 */
package com.calribex.calribex;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class OpenSettingsListener
        implements DialogInterface.OnClickListener {
    final XmwLoginActivity activity;
    final int requestCode;

    OpenSettingsListener(final XmwLoginActivity activity, final int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme URI names this app's own package, so the settings screen shows this
        // app's details rather than a list of apps.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // If no activity can handle the intent, the exception is printed and the click does
        // nothing else.
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
