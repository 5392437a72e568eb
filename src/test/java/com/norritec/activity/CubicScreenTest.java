/*
 * Exercises the cubic screen end to end: solving, saving and sharing result files, the playground
 * and its installation check, the exit and rate dialogs, the storage permission flow and the menu.
 * start() first resets the FileProvider cache. It then builds the screen and fixes its random
 * source at 0, which keeps the installation check from firing; tests that want the check set it to
 * 1. Most tests click a view, read the dialog it showed or the intent it started through the
 * TestSupport helpers, then press dialog buttons to follow each branch.
 */
package com.norritec.activity;

import static com.norritec.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.norritec.act_about.Activity_about_main;
import com.norritec.act_formula.Activity_formula;
import com.norritec.ads.Activity_ads_wall;
import com.norritec.common.Activity_webview;
import com.norritec.cubicequation.R;
import com.norritec.fm.fileManager_activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CubicScreenTest {
    Activity_cubic activity;

    @Before
    public void start() throws Exception {
        // FileProvider caches its roots, and so the files dir of an earlier test
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, hence setAccessible and get(null). Clearing it in every
        // setup makes each test resolve file URIs against its own files directory.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        offerPro();
        activity = Robolectric.buildActivity(Activity_cubic.class).setup().get();
        // This test shares Activity_cubic's package, so it can assign the field directly;
        // ChartTest sets the same field by reflection.
        activity.random = always(0);
    }

    void type(String... coefficients) {
        // Needs at least four strings; fewer throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 4; i++) activity.et[i].setText(coefficients[i]);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void calculateShowsRootsAndTurningPoints() {
        activity.findViewById(R.id.btn_calculate).performClick();
        assertEquals("1.500000", text(R.id.tv_root1));
        assertEquals("1.000000 +1.500000 i", text(R.id.tv_root2));
        assertEquals("1.000000 -1.500000 i", text(R.id.tv_root3));
        assertEquals("---", text(R.id.tv_local_max_value));
        assertEquals("---", text(R.id.tv_local_min_value));

        // This is (x-1)(x-2)(x-3), whose roots show in the order 3, 1, 2. The derivative
        // 3x²-12x+11 is zero at x = 2 ± 1/√3, about 1.422650 and 2.577350, where y = ±2/(3√3),
        // about ±0.384900.
        type("1", "-6", "11", "-6");
        activity.findViewById(R.id.btn_calculate).performClick();
        assertEquals("3.000000", text(R.id.tv_root1));
        assertEquals("1.000000", text(R.id.tv_root2));
        assertEquals("2.000000", text(R.id.tv_root3));
        assertEquals("(1.422650 , 0.384900)", text(R.id.tv_local_max_value));
        assertEquals("(2.577350 , -0.384900)", text(R.id.tv_local_min_value));

        type("0", "1", "1", "1");
        activity.findViewById(R.id.btn_calculate).performClick();
        // A zero leading coefficient is rejected with a dialog. The result fields are reset to
        // "---" rather than keeping the roots of the previous input.
        assertEquals(activity.getString(R.string.NOT_CUBIC_EQ), message(dialog()));
        assertEquals("---", text(R.id.tv_root1));
        assertEquals("---", text(R.id.tv_local_max_value));
        assertEquals("---", text(R.id.tv_local_min_value));
    }

    void save(String name) {
        activity.findViewById(R.id.ibtn_save).performClick();
        // The save prompt is an AlertDialog whose custom view is the EditText for the file name;
        // its positive button saves.
        AlertDialog dialog = dialog();
        assertEquals("Save", shadowOf(dialog).getTitle().toString());
        ((EditText) shadowOf(dialog).getView()).setText(name);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void saveWritesResultFileAndOpensIt() throws Exception {
        type("1", "-6", "11", "-6");
        save("result");
        File file = new File(activity.getFilesDir(), "result.txt");
        // ".txt" is appended to the name. The file holds the equation, a blank line, RESULT and
        // one line per root, each ended by CRLF.
        assertEquals("y = x\u00b3 -6x\u00b2 +11x -6\r\n\r\nRESULT\r\nRoot 1 : x = 3.000000\r\n"
                + "Root 2 : x = 1.000000\r\nRoot 3 : x = 2.000000\r\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        Intent view = started(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // After saving, the screen opens the file through the FileProvider with a content URI
        // rather than a file path.
        assertEquals("content://com.norritec.cubicequation.fileprovider/files/result.txt", view.getData().toString());

        // A name that points into a directory that does not exist makes the write fail, and this
        // is reported with WRITE_FILE_FAIL.
        save("missing/result");
        assertEquals(activity.getString(R.string.WRITE_FILE_FAIL), message(dialog()));

        type("0", "1", "1", "1");
        save("invalid");
        assertEquals(activity.getString(R.string.NOT_CUBIC_EQ), message(dialog()));
        // The equation is checked before anything is written, so an invalid equation leaves no
        // file behind.
        assertFalse(new File(activity.getFilesDir(), "invalid.txt").exists());
    }

    @Test
    public void shareListsFilesAndOpensTheChosenOne() throws Exception {
        Files.write(new File(activity.getFilesDir(), "a.txt").toPath(), "a".getBytes());
        activity.findViewById(R.id.ibtn_share).performClick();
        // Share goes through the file manager, which is started for a result with request code 2.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, request.requestCode);

        fileManager_activity files = Robolectric.buildActivity(fileManager_activity.class, request.intent).setup().get();
        assertEquals("Cubic Equation", files.getTitle().toString());
        ListView list = files.getListView();
        // a.txt is the file this test wrote and is expected at position 0. Picking it sets
        // RESULT_OK and puts its path in the FILENAME extra.
        shadowOf(list).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(files).getResultCode());
        Intent result = shadowOf(files).getResultIntent();
        assertTrue(result.getStringExtra("FILENAME").endsWith("/a.txt"));

        // Feeding that result back to the cubic screen makes it open the chosen file with a
        // content URI.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals("content://com.norritec.cubicequation.fileprovider/files/a.txt", started(activity).getData().toString());
    }

    @Test
    public void playgroundOpensPageOrInstallationCheck() {
        activity.findViewById(R.id.btn_playground).performClick();
        Intent intent = started(activity);
        Activity_webview page = Robolectric.buildActivity(Activity_webview.class, intent).setup().get();
        assertEquals("Playground", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("file:///android_asset/playground_cubic.htm", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());

        // With the random source at 1, the installation check fires instead of the page opening.
        activity.random = always(1);
        activity.findViewById(R.id.btn_playground).performClick();
        assertEquals("Error RRE:INSTALLER", message(dialog()));
        // The negative button starts an ACTION_SENDTO intent and keeps the screen open; the
        // positive one finishes it.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Intent.ACTION_SENDTO, started(activity).getAction());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btn_playground).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webviewLoadsExternalUrlAndLocalFile() {
        String[][] cases = {{"1", "https://example.com/page.htm", "https://example.com/page.htm"},
                {"2", "/data/page.htm", "file:///data/page.htm"}};
        for (String[] c : cases) {
            Intent intent = new Intent().putExtra(Activity_webview.EXTRA_HTML_SRC, Integer.parseInt(c[0]))
                    .putExtra(Activity_webview.EXTRA_HTML_IN_ASSET, c[1]);
            Activity_webview page = Robolectric.buildActivity(Activity_webview.class, intent).setup().get();
            assertEquals(c[2], shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
        }
    }

    @Test
    public void backAsksBeforeExit() throws Exception {
        File file = new File(activity.getFilesDir(), "old.txt");
        Files.write(file.toPath(), "old".getBytes());
        // Only ACTION_DOWN of the back key is dispatched, and each press shows the exit dialog
        // again.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        activity.dispatchKeyEvent(back);
        assertEquals("Exit the program?", message(dialog()));
        // Negative keeps the screen open. Neutral opens the ads wall. Positive deletes old.txt
        // from the files directory and finishes.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(back);
        press(dialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Activity_ads_wall.class.getName(), started(activity).getComponent().getClassName());

        activity.dispatchKeyEvent(back);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateAsksOnTenthStartAndLaterRestartsCount() {
        // Every creation counts as a start. In round 0, start() made the first, the inner loop
        // adds eight (i = 2..9), and the setup after the loop is the tenth, which prompts. After
        // the prompt is declined, round 1 counts nine creations (i = 1..9), and the tenth prompts
        // again. Accepting then opens the store page.
        for (int round = 0; round < 2; round++) {
            // the screen of start() was the first of the first round
            for (int i = round == 0 ? 2 : 1; i < 10; i++) {
                // create() then destroy() counts a start without resuming the screen. No rating
                // dialog may be showing after any of these.
                Robolectric.buildActivity(Activity_cubic.class).create().destroy();
                assertTrue(dialog() == null || !dialog().isShowing());
            }
            activity = Robolectric.buildActivity(Activity_cubic.class).setup().get();
            assertEquals("Do you like this app? Please rate it.", message(dialog()));
            press(dialog(), round == 0 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
        }
        assertEquals("market://details?id=com.norritec.cubicequation", started(activity).getData().toString());
    }

    @Test
    public void storagePermissionIsAskedAndAnswered() {
        // Mounted storage is set before the answer arrives, so the granted branch can create its
        // folder on external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The screen asked for WRITE_EXTERNAL_STORAGE during setup, with request code 2000.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2000, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        activity.onRequestPermissionsResult(2000, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Cubic_Equations").isDirectory());

        int[] denied = {PackageManager.PERMISSION_DENIED};
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(request.requestedPermissions[0], true);
        // A denial while a rationale should still be shown gives the explain-first message. A
        // denial without one, where the system will no longer ask, gives the message that points
        // to settings.
        activity.onRequestPermissionsResult(2000, request.requestedPermissions, denied);
        assertEquals(activity.getString(R.string.PERMISSION_STORAGE_FIRST), message(dialog()));

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(request.requestedPermissions[0], false);
        activity.onRequestPermissionsResult(2000, request.requestedPermissions, denied);
        assertEquals(activity.getString(R.string.PERMISSION_STORAGE_POST_SETTING), message(dialog()));
        // The positive button opens the app details settings for this package.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        Intent settings = started(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.norritec.cubicequation", settings.getData().toString());
    }

    @Test
    public void menuOpensAboutAndFormulaScreens() {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_about));
        assertEquals(Activity_about_main.class.getName(), started(activity).getComponent().getClassName());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_formula));
        // The formula screen is built from the intent the menu item started, so its title and list
        // come from that launch.
        Activity_formula formulas = Robolectric.buildActivity(Activity_formula.class, started(activity)).setup().get();
        assertEquals("Formula", ((Toolbar) formulas.findViewById(R.id.toolbar)).getTitle().toString());
        ListView list = formulas.findViewById(R.id.lv);
        assertEquals(7, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("General form"));
        assertTrue(list.getAdapter().getItem(3).toString().startsWith("Cardano's root"));
    }
}
