/*
 * Sends a support message to its one recipient through the email chooser.
 */
package util;

import android.content.Context;

public class EmailSender {
    public static void send(Context context, EmailMessage message) {
        FileOpener.sendEmail(context, new String[]{message.to}, message.subject, message.body);
    }
}
