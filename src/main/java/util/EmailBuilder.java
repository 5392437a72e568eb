package util;

import android.content.Context;
import android.os.Build;

/**
 * Builds the support email and runs the installation check: an app that Google Play did not
 * install gets an error code.
 */
public class EmailBuilder {
    static final String SUPPORT_ADDRESS = "support@developer.example";
    static final String PLAY_STORE_INSTALLER = "com.android.vending";

    public EmailMessage build(Context context, boolean withDeviceInfo) {
        EmailMessage message = new EmailMessage();
        message.to = SUPPORT_ADDRESS;
        message.subject = FileOpener.getEmailSubject(context);
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        if (!PLAY_STORE_INSTALLER.equals(installer)) {
            message.code = "INSTALLER";
        }
        message.body = "Code: " + message.code;
        if (withDeviceInfo) {
            message.body += "\nAndroid " + Build.VERSION.RELEASE + ", " + Build.MANUFACTURER + " " + Build.MODEL;
        }
        return message;
    }
}
