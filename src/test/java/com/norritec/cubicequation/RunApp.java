/*
 * Launches MainActivity visible with native graphics and lets the main looper run for 600 ms. It
 * then walks the decor view tree to print each visible non-empty text, and renders the same tree
 * into a PNG. It asserts nothing, so it fails only on an exception.
 */
package com.norritec.cubicequation;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as the phone would (mvn -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false):
 * the manifest's Myapp and launcher activity, with the Pro product on offer in the billing
 * stand-in's catalog. Prints the title and the visible texts, and saves target/screens/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    public void start() throws Exception {
        BillingClient.addProduct("sku_cubicequation_lite_to_pro", "$1.99");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Connection, details and purchase results are all posted to the main looper; idling for
        // 600 ms runs them before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        System.out.println("Title: " + activity.getTitle());
        View root = activity.getWindow().getDecorView();
        printTexts(root);

        // createBitmap throws for a zero width or height, so this relies on the decor view having
        // been laid out by visible().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/main.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screens/main.png");
    }

    static void printTexts(View view) {
        // A hidden or gone view is skipped together with all its children, so texts inside
        // invisible containers are never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
