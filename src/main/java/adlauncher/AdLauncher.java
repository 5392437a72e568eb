/*
 * Opens a link with whatever app handles viewing its scheme.
 */
package adlauncher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AdLauncher {
    public static void open(Context context, String link) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
