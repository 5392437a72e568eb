/*
 * Shows each formula string of a FormulaList in a plain one-line-layout text row.
 */
package formula;

import android.content.Context;
import android.widget.ArrayAdapter;

public class FormulaAdapter extends ArrayAdapter<String> {
    public FormulaAdapter(Context context, FormulaList formulas) {
        super(context, android.R.layout.simple_list_item_1, formulas);
    }
}
