/*
 * Shows three number fields filled from an old AxisRange, and on OK parses them into its own
 * AxisRange and tells the listener. setup through init must come before show; getRange is
 * meaningful only after the listener hears RESULT_OK.
 */
package rangedialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norritec.cubicequation.R;

import java.util.Locale;

import util.AppUtil;

/**
 * Edits the min, max and step of an AxisRange; a field that does not parse keeps its old value.
 */
public class RangeDialog {
    public static final int RESULT_OK = 1;

    AlertDialog.Builder builder;
    EditText et_min, et_max, et_step;
    /**
     * A separate object, so the caller's old range is not changed; until OK it holds zeros.
     */
    AxisRange range = new AxisRange();
    String title;
    RangeListener listener;

    public void init(Context context, Activity activity, String title, AxisRange old) {
        this.title = title;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        et_min = addField(activity, layout, R.string.range_min, old.min);
        et_max = addField(activity, layout, R.string.range_max, old.max);
        et_step = addField(activity, layout, R.string.range_step, old.step);
        builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each field falls back to its old value when it does not parse, e.g. an
                        // emptied step field keeps old.step. Values are stored as parsed;
                        // normalize is not called here, so min > max or a step ≤ 0 can reach the
                        // caller.
                        range.set(AppUtil.parseDouble(et_min.getText().toString().trim(), old.min),
                                AppUtil.parseDouble(et_max.getText().toString().trim(), old.max),
                                AppUtil.parseDouble(et_step.getText().toString().trim(), old.step));
                        // Only OK notifies; Cancel closes the dialog without a call.
                        if (listener != null) listener.onResult(RangeDialog.this.title, RESULT_OK);
                    }
                })
                .setNegativeButton(R.string.CANCEL, null);
    }

    EditText addField(Activity activity, LinearLayout layout, int hintId, double value) {
        EditText field = new EditText(activity);
        field.setHint(hintId);
        // Signed decimal input lets the user type a minus sign and a decimal point.
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        // Three decimals in the default locale: 2.5 shows as "2.500", or "2,500" in German, which
        // AppUtil.parseDouble reads back.
        field.setText(String.format(Locale.getDefault(), "%.3f", value));
        layout.addView(field);
        return field;
    }

    public void show() {
        builder.show();
    }

    public void setListener(RangeListener listener) {
        this.listener = listener;
    }

    public AxisRange getRange() {
        return range;
    }
}
