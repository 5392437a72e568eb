/*
 * Explains why a permission is needed and leads the user to this app's settings page.
 */
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.norritec.cubicequation.R;

public class PermissionHelper {
    /**
     * Explains why a permission is needed; OK opens this app's settings page, where it can be
     * allowed.
     */
    public static void showSettingsRequest(Context context, Activity activity, int messageId) {
        // The dialog is built on context; the settings screen is started from activity.
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(messageId)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The "package:" Uri with this app's name opens its details page; Cancel
                        // only closes the dialog.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .setNegativeButton(R.string.CANCEL, null)
                .show();
    }
}
