/*
 * Builds a two-button message in setup and shows it with show; each button reports its own id,
 * with the title, to the listener through notifyListener. setup must run before show.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with two buttons; the listener hears which one closed it.
 */
public class MessageDialog {
    /**
     * Reported for the positive button; BUTTON_SECOND for the negative one.
     */
    static final int BUTTON_FIRST = 1;
    public static final int BUTTON_SECOND = 2;

    AlertDialog.Builder builder;
    String title;
    DialogListener listener;

    public void setup(Context context, Activity activity, String title, String message, String firstButton, String secondButton, int iconId) {
        this.title = title;
        builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setIcon(iconId)
                .setCancelable(false)
                .setPositiveButton(firstButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyListener(BUTTON_FIRST);
                    }
                })
                .setNegativeButton(secondButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyListener(BUTTON_SECOND);
                    }
                });
    }

    public void show() {
        builder.show();
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when no listener is set; otherwise the listener gets this dialog's title and
     * the button id.
     */
    void notifyListener(int btn_id) {
        if (listener != null) listener.onResult(title, btn_id);
    }
}
