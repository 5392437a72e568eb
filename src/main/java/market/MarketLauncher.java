/*
 * Starts store pages for this app, the share sheet, and the app's Pro and more-apps screens. Both
 * store links end in this app's own package name.
 */
package market;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norritec.act_about.Activity_about_main;
import com.norritec.ads.Activity_ads_wall;
import com.norritec.cubicequation.R;

/**
 * Store pages of this app, sharing its store link, and the app's own Pro and more-apps screens.
 */
public class MarketLauncher {
    static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

    /**
     * The market scheme opens the store app directly on this app's page.
     */
    public static void openRatePage(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // The web-form store link is shared because the receiver may not have the store app.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " " + STORE_LINK + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.tell_a_friend)));
    }

    /**
     * Pro is bought on the About screen.
     */
    public static void openProPage(Context context) {
        // Opens the About screen, where Pro is bought.
        context.startActivity(new Intent(context, Activity_about_main.class));
    }

    public static void openMoreApps(Context context) {
        context.startActivity(new Intent(context, Activity_ads_wall.class));
    }
}
