package com.norritec.cubicequation;

import static com.norritec.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.norritec.activity.Activity_cubic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    Myapp app;

    @Before
    public void start() {
        offerPro();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        app = (Myapp) activity.getApplication();
        idle();
    }

    @Test
    public void startShowsEditionInTitleAndFollowsPurchase() {
        assertEquals("Cubic Equation", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString().trim());
        // The title ends in a space where the Pro edition has "Pro" appended, as the later
        // assertion shows.
        assertEquals("Cubic Equation ", activity.getTitle().toString());
        assertTrue(app.isLite());

        buyPro();
        controller.pause().resume();
        idle();
        assertEquals("Cubic Equation Pro", activity.getTitle().toString());
        assertFalse(app.isLite());
        assertEquals("Pro", app.getEditionName());
    }

    @Test
    public void purchaseOfAnotherSkuOrNotPurchasedLeavesLite() {
        // Neither purchase may unlock Pro: the first is for another product, and the Pro one is
        // still pending.
        BillingClient.recordPurchase("sku_other", Purchase.PurchaseState.PURCHASED);
        BillingClient.recordPurchase(PRO_SKU, Purchase.PurchaseState.PENDING);
        controller.pause().resume();
        idle();
        assertEquals("Cubic Equation ", activity.getTitle().toString());
        assertTrue(app.isLite());
    }

    @Test
    public void startOpensCubicScreenAndFinishesOnItsReturn() {
        // A fixed value of 0 takes the path that opens the cubic screen; always(1) in the next
        // test takes the error path.
        activity.random = always(0);
        activity.findViewById(R.id.btn_start).performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Activity_cubic.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1000, next.requestCode);

        // Even a cancelled result finishes MainActivity, so how the cubic screen ended does not
        // matter.
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedInstallationCheckShowsErrorDialog() {
        activity.random = always(1);
        activity.findViewById(R.id.btn_start).performClick();
        AlertDialog dialog = dialog();
        assertEquals("Error RRE:INSTALLER", message(dialog));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The negative button sends an email report whose text names the failed check, and it
        // leaves the activity open so the start button can be pressed again.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        Intent email = started(activity);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("INSTALLER"));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn_start).performClick();
        // On the repeated dialog, the positive button is the one that closes the activity.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
