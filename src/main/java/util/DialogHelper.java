/*
 * Shows a titled message whose OK button only closes it.
 */
package util;

import android.app.AlertDialog;
import android.content.Context;

import com.norritec.cubicequation.R;

public class DialogHelper {
    public static void showMessage(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.OK, null)
                .show();
    }
}
