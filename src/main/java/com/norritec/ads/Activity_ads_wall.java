package com.norritec.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritec.cubicequation.R;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import adlauncher.AdLauncher;
import adresources.AdInfo;
import adsupport.AdPackageLoader;
import adsupport.ThemeColors;

/**
 * Full-screen ad wall. The number of rows comes from the screen height, and the rows are re-drawn
 * every refreshInterval seconds. BACK is swallowed, so the close button is the only way out that
 * reports RESULT_OK.
 */
public class Activity_ads_wall extends Activity {
    Context context = this;
    final String TAG = "ads";
    AdPackageLoader adPackages;                        // Ad package list
    int slotCount;                                  // available slots

    // Views
    LinearLayout adContainer;                    // main list wrapper
    LinearLayout closeLayout;                    // image close button layout.
    ImageView[] iconViews;                         // image
    TextView[] titleViews;                       // title
    TextView[] subtitleViews;                    // subtitle
    LinearLayout[] textLayouts;                    // for title + subtitle
    LinearLayout[] rowViews;

    ThemeColors palette;                               // light/dark theme color

    int[] preferredIndices;                     // value= -1 : selectable random
    //  value>=0 : contains an index to adPackages
    int[] selectedIndices;                      // selected index for packages
    String[] preferPackages;                         // package name that to be given priority
    boolean usePreferred;                            // If preferred package array is null, set to false.

    Timer refreshTimer;
    RefreshTask refreshTask;
    Timer hideTimer;
    HideTask hideTask;
    // Animations
    Animation fadeAnimation;
    boolean timersStarted = false;

    // Parameter receiving from Intent
    int refreshInterval = 8;
    int closeDelay = 4;
    boolean englishOnly = true;

    // Android lifecycle
    // ----------------------------------------------------------------------------

    /**
     * This method interrupts the BACK key, and does not allow the user to leave this screen
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of BACK is consumed, so the activity never starts leaving through
        // BACK. All other keys and actions pass to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_wall);

        findViews();
        // Defaults to cancelled, so any exit other than the close button reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Both delays are in seconds and are multiplied by 1000 when the timers are scheduled.
            closeDelay = b.getInt("DelayCloseButton", 4);            // default = 4 seconds
            refreshInterval = b.getInt("TimerIntervalChange", 8);    // default = 8 seconds
            preferPackages = b.getStringArray("PreferPackageArray");
            englishOnly = b.getBoolean("PackageEnglishOnly", true);
        }

        // Built after the extras are read, because it depends on englishOnly.
        adPackages = new AdPackageLoader(englishOnly);
        palette = new ThemeColors(ThemeColors.ThemeColor.LIGHT_GRAY);


        // Find out screen details
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        float scale = getResources().getDisplayMetrics().density;
        float dpHeight = metrics.heightPixels / scale;
        float dpWidth = metrics.widthPixels / scale;
        Log.v(TAG, "screen size=" + metrics.widthPixels + " x  " + metrics.heightPixels + "DP " + dpWidth + " x " + dpHeight);


        // Number of available slots
        slotCount = (int) ((dpHeight - 32) / 65.0);


        // Dynamically create all the views.
        iconViews = new ImageView[slotCount];
        titleViews = new TextView[slotCount];
        subtitleViews = new TextView[slotCount];
        textLayouts = new LinearLayout[slotCount];
        rowViews = new LinearLayout[slotCount];

        preferredIndices = new int[slotCount];
        selectedIndices = new int[slotCount];

        if (preferPackages == null) {
            for (int i = 0; i < slotCount; i++) {
                preferredIndices[i] = -1;
            }
            usePreferred = false;
        } else {
            // Only the first min(slotCount, preferPackages.length) rows take preferred packages.
            // Extra names are ignored. A name the list does not hold leaves its row at -1, random.
            int slot = Math.min(slotCount, preferPackages.length);
            for (int i = 0; i < slotCount; i++) {
                if (i < slot) {
                    preferredIndices[i] = indexOfPackage(preferPackages[i]);
                } else {
                    preferredIndices[i] = -1;
                }
            }
            usePreferred = true;
        }

        // Animation loading
        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade);

        // Create rows of linear layout
        for (int i = 0; i < slotCount; i++) {
            addRow(i);
        }

        populateAds();                              // Populate view with the first set of ad content

        if (timersStarted == false) {
            timersStarted = true;
            refreshTimer = new Timer();
            refreshTask = new RefreshTask();
            // The first refresh waits one full interval because populateAds has already filled the
            // rows. The interval must be positive, since Timer rejects a zero period.
            refreshTimer.scheduleAtFixedRate(refreshTask, refreshInterval * 1000, refreshInterval * 1000);
        }

        // A zero delay shows the close button at once. Otherwise the button stays hidden until
        // HideTask first runs, and that run cancels its own timer.
        if (closeDelay != 0) {
            closeLayout.setVisibility(View.GONE);
            hideTimer = new Timer();
            hideTask = new HideTask();
            hideTimer.scheduleAtFixedRate(hideTask, closeDelay * 1000, closeDelay * 1000);
        } else {
            // no delay for closing
            closeLayout.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Timers are cancelled here so that no task posts work to a destroyed activity.
        if (timersStarted == true) {
            // Kill the timer
            refreshTimer.cancel();
            refreshTask.cancel();
            timersStarted = false;
        }

        // hideTimer may already be null because stopHideTimers clears it after the close button
        // appears.
        if (hideTimer != null) {
            if (hideTimer != null) hideTimer.cancel();
            if (hideTask != null) hideTask.cancel();
        }
    }

    // Callback functions
    // --------------------------------------------------------------------------------------

    // Activity finish callback functions
    public void OnImageClose_Click(View v) {
        // RESULT_OK tells the caller the user dismissed the wall with the close button.
        setResult(RESULT_OK);
        finish();
    }

    // Timer callback functions
    class RefreshTask extends TimerTask {
        public void run() {
            // TimerTask runs on the Timer's background thread, so view updates are posted to the
            // UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    refreshAds();
                }
            });
        }
    }

    class HideTask extends TimerTask {
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    stopHideTimers();
                }
            });
        }
    }

    // OnClick function
    View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds an index into packageList, set in populateAds before any row can be
            // clicked. The range check guards the lookup.
            int row_idx = (int) v.getTag();

            if (row_idx >= 0 && row_idx < adPackages.packageList.size()) {
                AdInfo info = adPackages.packageList.get(row_idx);
                AdLauncher.open(context, info.link);
            }
        }
    };

    // Component factory
    // --------------------------------------------------------------------------------------
    public void addRow(int row) {
        // Create: linearLayout row
        //    Text   linearLayout textLayout
        //              TextView title
        //              TextView subtitle

        LinearLayout sp = new LinearLayout(this);                   // new spacer 15DP
        sp.setOrientation(LinearLayout.VERTICAL);
        sp.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(15)));
        adContainer.addView(sp);

        rowViews[row] = new LinearLayout(this);                     // new linearLayout row
        rowViews[row].setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(50));
        rowViews[row].setLayoutParams(pm);
        rowViews[row].setPadding(dpToPx(8), 0, dpToPx(8), 0);
        rowViews[row].setBackgroundColor(Color.TRANSPARENT);
        rowViews[row].setOnClickListener(rowClickListener);

        iconViews[row] = new ImageView(context);             // Icon     44 x 44
        pm = new LinearLayout.LayoutParams(dpToPx(44), dpToPx(44));
        pm.gravity = Gravity.CENTER_VERTICAL;
        iconViews[row].setLayoutParams(pm);
        rowViews[row].addView(iconViews[row]);
        // Child views are not focusable, so the row itself receives the click.
        iconViews[row].setFocusable(false);

        textLayouts[row] = new LinearLayout(context);
        textLayouts[row].setOrientation(LinearLayout.VERTICAL);
        pm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pm.gravity = Gravity.CENTER_VERTICAL;
        textLayouts[row].setLayoutParams(pm);
        textLayouts[row].setPadding(dpToPx(8), 0, 0, 0);
        rowViews[row].addView(textLayouts[row]);
        textLayouts[row].setFocusable(false);

        titleViews[row] = new TextView(context);
        pm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleViews[row].setLayoutParams(pm);
        titleViews[row].setText("");
        titleViews[row].setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleViews[row].setTypeface(null, Typeface.BOLD);
        textLayouts[row].addView(titleViews[row]);
        titleViews[row].setTextColor(palette.getTextColor());
        titleViews[row].setFocusable(false);

        subtitleViews[row] = new TextView(context);
        pm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subtitleViews[row].setLayoutParams(pm);
        subtitleViews[row].setText("");
        subtitleViews[row].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textLayouts[row].addView(subtitleViews[row]);
        subtitleViews[row].setTextColor(palette.getTextColor());
        subtitleViews[row].setFocusable(false);


        adContainer.addView(rowViews[row]);

    }

    public void findViews() {
        // Must run before addRow and before closeLayout is used in onCreate.
        adContainer = findViewById(R.id.linearlayout_adcontainer);
        closeLayout = findViewById(R.id.linearlayout_close);

    }

    /**
     * Stop timers and show the close button layout
     */
    public void stopHideTimers() {
        // Runs once, from HideTask. It cancels and clears the hide timer so the button is shown
        // once and the timer stops.
        closeLayout.setVisibility(View.VISIBLE);
        if (hideTask != null) hideTask.cancel();
        if (hideTimer != null) hideTimer.cancel();
        hideTask = null;
        hideTimer = null;
    }

    // Utility function
    // --------------------------------------------------------------------------------------
    public int dpToPx(int dp) {
        Resources r = context.getResources();
        // For example, 15dp at density 2.0 gives 30px. The cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }


    /**
     * Populate the rowViews with ad content.
     * Each row of content is managed separately.
     * Details:
     * - The first time this call is made during onCreate,
     * the content is populated with the preferred ads
     * that have been specified on creation of the activity.
     * <p>
     * - A random selection from the available remaining ads are then made.
     * These are done to check that:
     * a) the randomly selected ad has not already been picked for another row
     * b) the randomly selected ad differs from the one previously shown in this row
     */
    public void populateAds() {
        // Each draw must avoid up to slotCount values, so it only always finishes when size >
        // slotCount. nextInt throws if the list is empty.
        int size = adPackages.packageList.size();
        // Seeded with the clock, so each refresh gives a different sequence.
        Random random = new Random(System.currentTimeMillis());

        // At this point, preferredIndices has been populated with the required ad positions.
        // Next step is to fill in the rest with random unique ads that does not match any of the prefered ad row
        boolean duplicate;
        for (int i = 0; i < slotCount; i++) {
            if (usePreferred) {
                // Preferred rows apply only on the first call, because usePreferred is cleared at
                // the end.
                if (i < Math.min(slotCount, preferPackages.length) && preferredIndices[i] != -1) {
                    selectedIndices[i] = preferredIndices[i];
                } else {
                    // The draw repeats until the pick is unused by earlier rows and by the later
                    // preferred rows, all held in preferredIndices, and differs from this row's
                    // previous pick.
                    do {
                        selectedIndices[i] = random.nextInt(size);

                        duplicate = false;
                        for (int j = 0; j < slotCount; j++) {
                            if (selectedIndices[i] == preferredIndices[j]) duplicate = true;
                        }
                        // preferredIndices[i] is -1 on a first random fill, which never matches a
                        // drawn index.
                        if (preferredIndices[i] == selectedIndices[i]) duplicate = true;
                    } while (duplicate == true);

                }
            } else {

                do {
                    selectedIndices[i] = random.nextInt(size);

                    duplicate = false;
                    for (int j = 0; j < i; j++) {
                        if (selectedIndices[i] == selectedIndices[j]) duplicate = true;
                    }
                    if (preferredIndices[i] == selectedIndices[i]) duplicate = true;
                } while (duplicate == true);
            }

            // Record the selection so the next refresh picks a different ad for this row
            preferredIndices[i] = selectedIndices[i];

            // Internal tagging of zero-based position, read by the row click listener.
            rowViews[i].setTag(selectedIndices[i]);
        }

        //  Populate the contents
        for (int i = 0; i < slotCount; i++) {
            // Content is filled only after every row has its index, so the uniqueness checks see
            // the complete set.
            AdInfo info = adPackages.packageList.get(selectedIndices[i]);

            // Rows start transparent in addRow and get the theme background only once they have
            // content.
            rowViews[i].setBackgroundColor(palette.getBackgroundColor());
            iconViews[i].setImageResource(info.resource);
            titleViews[i].setText(info.title);
            subtitleViews[i].setText(info.subtitle);

            iconViews[i].startAnimation(fadeAnimation);
            titleViews[i].startAnimation(fadeAnimation);
            subtitleViews[i].startAnimation(fadeAnimation);

        }

        // From here on every refresh fills all rows at random.
        usePreferred = false;
    }

    /**
     * Cycle the rows with new data
     */
    public void refreshAds() {
        populateAds();
    }

    /**
     * Search the index of packageName in the ad package list
     * return  last matching index of the packageName
     * -1 if not found.
     */
    public int indexOfPackage(String packageName) {
        int retval = -1;
        for (int i = 0; i < adPackages.packageList.size(); i++) {
            // The comparison ignores case. The loop does not break, so a later match replaces an
            // earlier one.
            if (packageName.equalsIgnoreCase(adPackages.packageList.get(i).package_name)) retval = i;
        }
        return retval;
    }


}
