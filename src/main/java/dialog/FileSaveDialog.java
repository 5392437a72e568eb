/*
 * Builds a name prompt in setup, shows it with show, and reports OK to the listener, which then
 * reads the typed name with getFileName. setup must run before show or getFileName.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.norritec.cubicequation.R;

/**
 * Asks for a file name; the listener hears BUTTON_OK when the user confirms it.
 */
public class FileSaveDialog {
    public static final int BUTTON_OK = 1;

    AlertDialog.Builder builder;
    EditText nameField;
    String title;
    DialogListener listener;

    public void setup(Context context, Activity activity, String title, String defaultName) {
        this.title = title;
        // The field is owned by this object so getFileName can read it after the dialog closes.
        nameField = new EditText(activity);
        nameField.setSingleLine(true);
        nameField.setHint(R.string.file_name);
        nameField.setText(defaultName);
        builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(nameField)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is read at click time, so setListener may be called after
                        // setup; the title lets one listener tell dialogs apart.
                        if (listener != null) listener.onResult(FileSaveDialog.this.title, BUTTON_OK);
                    }
                })
                .setNegativeButton(R.string.CANCEL, null);
    }

    public void show() {
        builder.show();
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public String getFileName() {
        // Surrounding spaces are dropped: " data.txt " gives "data.txt"; a blank field gives an
        // empty string.
        return nameField.getText().toString().trim();
    }
}
