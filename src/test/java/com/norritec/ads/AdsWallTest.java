/*
 * Tests the ads wall. It must fill its rows with distinct apps, rotate them on a timer, show a
 * close button after a delay, and open a row's store link. It must also honor a preferred package
 * list and a language filter. open() starts the wall with the intent the app builds, plus test
 * extras on top. @After destroys the controller; a test that opens a second wall must destroy the
 * first one itself.
 */
package com.norritec.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.norritec.activity.Activity_cubic;
import com.norritec.cubicequation.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

import market.MarketLauncher;

@RunWith(RobolectricTestRunner.class)
public class AdsWallTest {
    ActivityController<Activity_ads_wall> controller;
    Activity_ads_wall wall;

    /** The wall as MarketLauncher.openMoreApps starts it, with the extras it reads. */
    void open(Intent extras) {
        Activity cubic = Robolectric.buildActivity(Activity_cubic.class).setup().get();
        // Clears intents queued while the cubic screen was set up, so the next started activity is
        // the wall intent from openMoreApps.
        shadowOf(cubic).clearNextStartedActivities();
        MarketLauncher.openMoreApps(cubic);
        // putExtras merges, so the test extras replace or add to those openMoreApps set.
        Intent intent = shadowOf(cubic).getNextStartedActivity().putExtras(extras);
        controller = Robolectric.buildActivity(Activity_ads_wall.class, intent).setup();
        wall = controller.get();
    }

    @After
    public void stopTimers() {
        controller.destroy();
    }

    /** Lets the wall's timers fire, then runs what they posted to the main looper. */
    static void waitSeconds(double seconds) throws InterruptedException {
        Thread.sleep((long) (seconds * 1000));
        shadowOf(Looper.getMainLooper()).idle();
    }

    String[] titles() {
        String[] titles = new String[wall.slotCount];
        for (int i = 0; i < titles.length; i++) titles[i] = wall.titleViews[i].getText().toString();
        return titles;
    }

    static void assertDistinct(String[] titles) {
        Set<String> set = new HashSet<>();
        // set.add returns false on a repeat, so duplicates and empty titles both fail, with the
        // title as the message.
        for (String title : titles) assertTrue(title, set.add(title) && !title.isEmpty());
    }

    @Test
    public void fillsRowsWithDistinctAppsAndChangesThem() throws Exception {
        open(new Intent().putExtra("TimerIntervalChange", 1));
        assertEquals(6, wall.slotCount);
        String[] first = titles();
        assertDistinct(first);

        // With TimerIntervalChange at 1, a 1.5 s wait covers one change, after which every row
        // must show a different app.
        waitSeconds(1.5);
        String[] next = titles();
        assertDistinct(next);
        for (int i = 0; i < first.length; i++) assertNotEquals(first[i], next[i]);
    }

    @Test
    public void closeButtonShowsAfterDelayAndEndsWall() throws Exception {
        open(new Intent().putExtra("DelayCloseButton", 1));
        View close = wall.findViewById(R.id.linearlayout_close);
        assertEquals(View.GONE, close.getVisibility());
        // Back is ignored while the close button is still hidden.
        wall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(wall.isFinishing());

        waitSeconds(1.5);
        assertEquals(View.VISIBLE, close.getVisibility());
        ((LinearLayout) close).getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(wall).getResultCode());
        assertTrue(wall.isFinishing());
    }

    @Test
    public void noDelayShowsCloseButtonAtOnce() {
        open(new Intent().putExtra("DelayCloseButton", 0));
        assertEquals(View.VISIBLE, wall.findViewById(R.id.linearlayout_close).getVisibility());
    }

    @Test
    public void rowOpensItsStoreLink() {
        open(new Intent());
        // Each row's tag is its index into packageList, which picks the package whose store page
        // opens.
        wall.rowViews[2].performClick();
        Intent link = shadowOf(wall).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        int index = (int) wall.rowViews[2].getTag();
        assertEquals("market://details?id=" + wall.adPackages.packageList.get(index).package_name, link.getData().toString());
    }

    @Test
    public void preferredPackagesFirstAndLanguageChoice() {
        // Preferred names found in the list take the first rows, in the order given.
        open(new Intent().putExtra("PreferPackageArray", new String[]{"com.norritec.statistics", "com.norritec.bmicalc"}));
        assertEquals("Statistics", titles()[0]);
        assertEquals("BMI Calculator", titles()[1]);
        // Destroyed here because open() replaces the controller, and @After stops only the last
        // one.
        controller.destroy();

        // Names the list does not hold leave their rows to the random fill.
        open(new Intent().putExtra("PreferPackageArray", new String[]{"no.such.app", "no.other.app"}));
        assertDistinct(titles());
        int english = wall.adPackages.packageList.size();
        controller.destroy();

        // With PackageEnglishOnly false the list grows beyond the default one.
        open(new Intent().putExtra("PackageEnglishOnly", false));
        assertTrue(wall.adPackages.packageList.size() > english);
    }
}
