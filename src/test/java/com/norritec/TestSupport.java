package com.norritec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Random;

/** Steps shared by the app's Robolectric tests. */
public class TestSupport {
    public static final String PRO_SKU = "sku_cubicequation_lite_to_pro";

    /** The billing stand-in as the store has it: Pro on offer, nothing bought. */
    public static void offerPro() {
        BillingClient.reset();
        BillingClient.addProduct(PRO_SKU, "$1.99");
    }

    public static void buyPro() {
        BillingClient.recordPurchase(PRO_SKU, Purchase.PurchaseState.PURCHASED);
    }

    /** Runs the main looper past the app's 500 ms refresh. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** A Random whose nextInt always gives n, to steer the app's one-in-three branches. */
    public static Random always(int n) {
        return new Random() {
            @Override
            public int nextInt(int bound) {
                return n;
            }
        };
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    public static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /** The next activity started, unwrapped from a chooser. */
    public static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }
}
