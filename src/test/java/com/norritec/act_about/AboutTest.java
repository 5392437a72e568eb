/*
 * Drives the about screen through Robolectric and checks what it shows and what each control
 * starts. start() builds the activity once per test. The helpers read its views, or click a list
 * row and return the intent that click started. The purchase tests depend on call order:
 * TestSupport's offerPro, buyPro and this class's noNetwork run before the click or menu item, and
 * idle() runs after it so queued work reaches the views before the asserts.
 */
package com.norritec.act_about;

import static com.norritec.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norritec.ads.Activity_ads_wall;
import com.norritec.common.Activity_webview;
import com.norritec.cubicequation.Myapp;
import com.norritec.cubicequation.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    Activity_about_main activity;

    @Before
    public void start() {
        offerPro();
        // setup() takes the activity through create, start and resume, so the views and the list
        // adapter exist before any test body runs.
        activity = Robolectric.buildActivity(Activity_about_main.class).setup().get();
        idle();
    }

    /**
     * The lite name ends in a space where the Pro name has "Pro", so tests compare "Cubic Equation
     * " with "Cubic Equation Pro".
     */
    String appName() {
        return ((TextView) activity.findViewById(R.id.tv_appname)).getText().toString();
    }

    /**
     * The upgrade block stays visible while the upgrade is still offered, and is hidden after a
     * successful purchase or restore.
     */
    boolean proOffered() {
        return activity.findViewById(R.id.ll_lite_to_pro).getVisibility() == View.VISIBLE;
    }

    /**
     * Row positions are 0 Features, 1 Tell a friend, 2 Rate us and 3 More apps. Each call reads
     * the intent that its own click started, so several calls can follow one another in one test.
     */
    Intent clickRow(int position) {
        ListView list = activity.findViewById(R.id.lv);
        shadowOf(list).performItemClick(position);
        return started(activity);
    }

    void noNetwork() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection. This must run after the
        // activity exists, since it uses the activity's system service.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void openShowsNameVersionAndRows() {
        assertEquals("About", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Cubic Equation ", appName());
        assertEquals("v 1.0", ((TextView) activity.findViewById(R.id.tv_appver)).getText().toString());
        ListView list = activity.findViewById(R.id.lv);
        String[] rows = {"Features", "Tell a friend", "Rate us", "More apps from the developer"};
        assertEquals(rows.length, list.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            // getView gets a null convertView, so each row view is built fresh from the adapter
            // before its text is read.
            assertEquals(rows[i], ((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
    }

    @Test
    public void emailButtonWritesToSupport() {
        activity.findViewById(R.id.ibtn_email).performClick();
        Intent email = started(activity);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertArrayEquals(new String[]{"support@developer.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject joins name and version without the space used in the version label: "v 1.0"
        // there, "v1.0" here.
        assertEquals("Cubic Equation v1.0", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void featuresOpensTheLanguagesPage() {
        Activity_webview page = Robolectric.buildActivity(Activity_webview.class, clickRow(0)).setup().get();
        assertEquals("Features", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("file:///android_asset/features_en.htm", shadowOf((android.webkit.WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void shareRateAndMoreApps() {
        Intent share = clickRow(1);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.norritec.cubicequation"));
        assertEquals("market://details?id=com.norritec.cubicequation", clickRow(2).getData().toString());
        assertEquals(Activity_ads_wall.class.getName(), clickRow(3).getComponent().getClassName());
    }

    @Test
    public void buyProShowsPriceAndUnlocksWhenBought() {
        Button buy = activity.findViewById(R.id.btn_lite_to_pro);
        assertTrue(proOffered());
        assertTrue(buy.isEnabled());
        assertEquals("$1.99", buy.getText().toString());

        // Without buyPro, the click leaves both the offer and the lite name unchanged.
        buy.performClick();
        idle();
        assertTrue(proOffered());
        assertEquals("Cubic Equation ", appName());

        buyPro();
        buy.performClick();
        idle();
        // After buyPro, the same click hides the offer, renames the app and clears the lite flag
        // on the application object.
        assertFalse(proOffered());
        assertEquals("Cubic Equation Pro", appName());
        assertFalse(((Myapp) activity.getApplication()).isLite());
    }

    @Test
    public void buyProWithoutNetworkShowsMessage() {
        buyPro();
        noNetwork();
        activity.findViewById(R.id.btn_lite_to_pro).performClick();
        idle();
        // The missing network is reported before any purchase is applied, so the offer stays
        // visible.
        assertEquals("No internet connection.", message(dialog()));
        assertTrue(proOffered());
    }

    @Test
    public void restoreAppliesPurchases() {
        buyPro();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_restore));
        idle();
        assertFalse(proOffered());
        assertEquals("Cubic Equation Pro", appName());

        noNetwork();
        // No idle() is needed here, because the missing network is reported right away rather than
        // through queued work.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_restore));
        assertEquals("No internet connection.", message(dialog()));
    }
}
