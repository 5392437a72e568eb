/*
 * Fills each list row from a MenuItem: the base adapter inflates or recycles a plain text row, and
 * getView then replaces its text and left icon.
 */
package aboutmenu;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each MenuItem's title, with its icon when it has one.
 */
public class MenuAdapter extends ArrayAdapter<MenuItem> {
    public MenuAdapter(Context context, Activity activity, List<MenuItem> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        MenuItem item = getItem(position);
        row.setText(item.title);
        // Always setting the left drawable, even to null when the item has no icon, clears an icon
        // left on a recycled row by another item.
        row.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
        return row;
    }
}
