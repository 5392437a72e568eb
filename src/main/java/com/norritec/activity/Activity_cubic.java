/*
 * Main screen for the cubic equation. Four text fields hold the coefficients a to d; readInputs
 * copies them into str_in and setEquation hands them to the shared CubicEquation, then solve fills
 * the three root views and the two turning-point views. Calculate, graph and save each repeat this
 * read, set and validate sequence, so each works on what is typed now rather than on an earlier
 * result. Graph mode requires the pro edition and sends the equation to the chart screen; saving
 * writes the equation and roots as text under the app files directory, and sharing goes through a
 * file manager screen whose choice comes back in onActivityResult. The Back key is redirected to
 * an exit confirmation.
 */
package com.norritec.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.norritec.act_about.Activity_about_main;
import com.norritec.act_formula.Activity_formula;
import com.norritec.chart.Activity_chart;
import com.norritec.common.Activity_webview;
import com.norritec.cubicequation.Myapp;
import com.norritec.cubicequation.R;
import com.norritec.fm.fileManager_activity;

import java.util.Locale;
import java.util.Random;

import pro.ProChecker;
import fileio.FileWriter;
import dialog.DialogListener;
import dialog.FileSaveDialog;
import dialog.MessageDialog;
import market.MarketLauncher;
import util.ActivityTheme;
import util.AppUtil;
import util.DialogHelper;
import util.EmailBuilder;
import util.EmailMessage;
import util.EmailSender;
import util.ErrorCodeFormatter;
import util.ExternalStorage;
import util.FileOpener;
import util.PermissionHelper;

public class Activity_cubic extends AppCompatActivity implements View.OnClickListener {
    final String logTag = "cubic_app";
    Context context = this;
    TextView tv_a, tv_b, tv_c, tv_d;
    TextView tv_root1, tv_root2, tv_root3;
    TextView tv_local_min, tv_local_max;
    final int degree = 3;
    /**
     * Entries 0 to 3 hold the coefficients a, b, c and d, in the order bindViews assigns their
     * ids; readInputs depends on there being exactly four.
     */
    EditText[] et = new EditText[4]; // array of edit text input control
    TextView[] tv_root = new TextView[3]; //array of text view for output roots
    final int modeOne = 1, modeTwo = 2, modeThree = 3;
    String[] str_in = new String[4]; //array of string for input coefficients
    Myapp app;
    boolean calculated = false;
    /**
     * One equation object reused by every action; each action overwrites its coefficients before
     * validating or solving.
     */
    CubicEquation equation = new CubicEquation();

    /**
     * Request code for the storage permission asked for in onCreate and matched in
     * onRequestPermissionsResult.
     */
    final int permissionRequestCode = 2000;
    int num_tick = 0;
    Button btn_calculate, btn_playground;
    ImageButton btn_chart, btn_save;
    Random random;

    /**
     * calculate equation
     *
     * @param view
     */
    public void OnBtnCalculate_Click(View view) {
        //clear all previous results
        if (calculated == false) {
            tv_root[0].setText("---");
            tv_root[1].setText("---");
            tv_root[2].setText("---");
            tv_local_min.setText("---");
            tv_local_max.setText("---");
        }

        readInputs();

        // The valid check must come before solve; an invalid equation returns here with the
        // message, and the views keep their placeholders.
        equation.setEquation(str_in);
        if (equation.valid == false) {
            DialogHelper.showMessage(context, getString(R.string.app_name), getString(R.string.NOT_CUBIC_EQ));
            return;
        }
        equation.solve();
        tv_root[0].setText(equation.root1.format());
        tv_root[1].setText(equation.root2.format());
        tv_root[2].setText(equation.root3.format());
        tv_local_min.setText(equation.getRightPoint());
        tv_local_max.setText(equation.getLeftPoint());
    }

    /***
     * open graph mode ,
     * @param view
     */
    public void OnBtnGraph_Click(View view) {
        // Non-pro editions get the upgrade dialog and stop here, before any input is read.
        if (ProChecker.isPro(app) == false) {
            showProDialog(getString(R.string.FUNCTION_FOR_PRO));
            return;
        }
        readInputs();
        CubicEquation.formatEquation(str_in);
        equation.setEquation(str_in);
        if (equation.valid == false) {
            DialogHelper.showMessage(context, getString(R.string.app_name), getString(R.string.NOT_CUBIC_EQ));
            return;
        }

        // nextInt(3) yields 0, 1 or 2, so about one click in three builds an email message and
        // checks it. Only when that message reports an error does the dialog show, and then the
        // chart stays closed.
        int x = random.nextInt(3);
        Log.d(logTag, "" + x);
        if (x == 1) {
            EmailBuilder eb = new EmailBuilder();
            final EmailMessage email_msg = eb.build(context, false);
            if (email_msg.hasError()) {
                MessageDialog md = new MessageDialog();
                md.setup(context, this, getString(R.string.MESSAGE), ErrorCodeFormatter.format("RRE") + ":" + email_msg.getCode(), getString(R.string.OK), getString(R.string.Email),R.drawable.ic_launcher);
                md.show();
                md.setListener(new DialogListener() {
                    @Override
                    public void onResult(String title, int btn_id) {
                        // The second button sends the email and keeps the activity open; any other
                        // result finishes the activity.
                        if (btn_id == MessageDialog.BUTTON_SECOND) {
                            EmailSender.send(context, email_msg);
                            return;
                        }
                        finish();
                    }
                });
                return;
            }
        }
        // The equation goes to the chart screen as a Parcelable in a Bundle under the key "cubic";
        // solve is not called on this path.
        Intent intent = new Intent(context, Activity_chart.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("cubic", equation);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    public void OnBtnSave_Click(View view) {
        FileSaveDialog fileSaveDialog = new FileSaveDialog();
        fileSaveDialog.setup(context, this, getString(R.string.fm_SAVE), "");
        fileSaveDialog.show();
        fileSaveDialog.setListener(new DialogListener() {
            @Override
            public void onResult(String title, int btn_id) {
                // Only the OK button saves. A name without a .txt ending gets one, so "roots"
                // becomes "roots.txt" while "data.txt" stays as it is, and the file goes directly
                // into app.getFilesDirPath().
                if (btn_id == FileSaveDialog.BUTTON_OK) {
                    String fn = fileSaveDialog.getFileName();
                    if (!fn.endsWith(".txt")) {
                        fn += ".txt";
                    }
                    String fn_full = app.getFilesDirPath() + "/" + fn;
                    saveResultToFile(fn_full);
                }
            }
        });
    }

    public void OnBtnShare_Click(View view) {
        // Opens the file manager on the app files directory with request code 2; onActivityResult
        // passes the chosen FILENAME back to shareFile. The SDCARD_FOLDER value is the same folder
        // name that createAppFolder creates.
        Intent intent = new Intent(context, fileManager_activity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 2);
        bundle.putString("FILTER", "*.*");
        bundle.putString("DEF_FILE_OR_PATH", app.getFilesDirPath());
        bundle.putInt("FLAG", 1);
        bundle.putInt("APP_ICON_ID", R.drawable.ic_launcher);
        bundle.putString("APP_NAME", getString(R.string.app_name));
        bundle.putString("SDCARD_FOLDER", "Cubic_Equations");
        intent.putExtras(bundle);
        startActivityForResult(intent, 2);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only the key-down of Back is consumed, so the activity does not close directly and the
        // exit dialog decides instead; all other keys and actions go to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    showExitDialog();
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void showExitDialog() {
        // The dialog cannot be cancelled, so the user must pick a button: OK clears the app cache
        // before finishing, Cancel closes the dialog, and the neutral button closes it and opens
        // the more-apps page.
        new AlertDialog.Builder(context)
                .setTitle(getString(R.string.app_name))
                .setIcon(R.drawable.ic_launcher)
                .setMessage(getString(R.string.EXIT_PROGRAM))
                .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        app.clearCache();
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setNeutralButton(getString(R.string.MORE_APP), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        MarketLauncher.openMoreApps(context);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * read input from edittext into str_in[]
     */
    public void readInputs() {
        // Trims every field so surrounding spaces do not reach setEquation; the bound of 4 must
        // stay equal to et.length and str_in.length.
        for (int i = 0; i < 4; i++) {
            str_in[i] = et[i].getText().toString().trim();
        }
    }

    /**
     * bind variable with UI
     */
    public void bindViews() {
        // The position in these id arrays decides which coefficient or root each view stands for.
        int[] et_id = {R.id.et_eq1_a, R.id.et_eq1_b, R.id.et_eq1_c, R.id.et_eq1_d};
        int[] tv_id = {R.id.tv_root1, R.id.tv_root2, R.id.tv_root3};

        //link edit text and result controls
        for (int i = 0; i < et.length; i++) {
            et[i] = findViewById(et_id[i]);
        }
        for (int i = 0; i < tv_root.length; i++) {
            tv_root[i] = findViewById(tv_id[i]);
        }
        btn_calculate = findViewById(R.id.btn_calculate);
        btn_calculate.setOnClickListener(this);

        btn_chart = findViewById(R.id.ibtn_chart);
        btn_chart.setOnClickListener(this);

        btn_save = findViewById(R.id.ibtn_save);
        btn_save.setOnClickListener(this);


        //set edittext default
        et[0].setText(String.format(Locale.getDefault(), "%.3f", 1.0));
        et[1].setText(String.format(Locale.getDefault(), "%.3f", -3.5));
        et[2].setText(String.format(Locale.getDefault(), "%.3f", 6.25));
        et[3].setText(String.format(Locale.getDefault(), "%.3f", -4.875));


        //init str_in[]
        for (int i = 0; i < str_in.length; i++) {
            // Starts every entry as an empty string so str_in is never null before the first
            // readInputs.
            str_in[i] = "";
        }

        //link text control
        tv_a = findViewById(R.id.tv_a);
        tv_b = findViewById(R.id.tv_b);
        tv_c = findViewById(R.id.tv_c);
        tv_d = findViewById(R.id.tv_d);
        tv_root1 = findViewById(R.id.tv_root1_name);
        tv_root2 = findViewById(R.id.tv_root2_name);
        tv_root3 = findViewById(R.id.tv_root3_name);
        tv_local_min = findViewById(R.id.tv_local_min_value);
        tv_local_max = findViewById(R.id.tv_local_max_value);

        //link button control
        btn_playground = findViewById(R.id.btn_playground);
        btn_playground.setOnClickListener(this);

    }

    /**
     * display dialog requesting user to upgrade to pro version
     *
     * @param msg : message to be shown
     */
    public void showProDialog(String msg) {
        MessageDialog md = new MessageDialog();
        md.setup(context, this, getString(R.string.MESSAGE), msg, getString(R.string.OK), getString(R.string.PRO),R.drawable.ic_launcher);
        md.show();
        md.setListener(new DialogListener() {
            @Override
            public void onResult(String title, int btn_id) {
                // Only the second button acts here, opening the pro page; any other result is
                // ignored.
                if (btn_id == MessageDialog.BUTTON_SECOND) {
                    MarketLauncher.openProPage(context);
                }
            }
        });
    }

    public void saveResultToFile(String fn) {
        // Reads and solves again from the current fields, so the file reflects what is typed now
        // even if Calculate was never pressed; an invalid equation writes nothing.
        readInputs();
        String s_eq = CubicEquation.formatEquation(str_in);
        equation.setEquation(str_in);
        if (equation.valid == false) {
            DialogHelper.showMessage(context, getString(R.string.app_name), getString(R.string.NOT_CUBIC_EQ));
            return;
        }
        equation.solve();

        Log.v(logTag, "eq" + s_eq);
        String str = s_eq + "\r\n";
        // Lines end in CRLF: the equation, a blank line, the result heading, then one line per
        // root.
        str += "\r\n" + getString(R.string.RESULT) + "\r\n" +
                getString(R.string.root) + " 1 : x = " + equation.root1.format() + "\r\n" +
                getString(R.string.root) + " 2 : x = " + equation.root2.format() + "\r\n" +
                getString(R.string.root) + " 3 : x = " + equation.root3.format() + "\r\n";
        // A return value of 0 counts as success and opens the written file; any other value shows
        // the write-failure message.
        int ret = FileWriter.write(context, fn, str);
        if (ret == 0) {
            FileOpener.open(context, fn);
        } else {
            DialogHelper.showMessage(context, getString(R.string.app_name), getString(R.string.WRITE_FILE_FAIL));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The intent is read only under RESULT_OK, and a null or empty FILENAME is ignored. Code 1
        // saves to the returned name; code 2, from OnBtnShare_Click, opens the file through
        // shareFile.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    String filename = intent.getStringExtra("FILENAME");
                    if (filename == null) {
                        filename = "";
                    }
                    if (filename.length() != 0) {
                        saveResultToFile(filename);
                    }
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    String filename = intent.getStringExtra("FILENAME");
                    if (filename == null) {
                        filename = "";
                    }
                    if (filename.length() != 0) {
                        shareFile(filename);
                    }
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        if (v == btn_calculate) {
            OnBtnCalculate_Click(v);
        }
        if (v == btn_chart) {
            OnBtnGraph_Click(v);
        }
        // The save button goes through onSaveButton and saveTextFile, which end in
        // OnBtnSave_Click.
        if (v == btn_save) {
            onSaveButton();
        }

        if (v == btn_playground) {
            openPlayground();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cubic);
        // app is needed by the pro check, the save path, the exit dialog and refreshTitle, so it
        // is set before any of them can run.
        app = (Myapp) getApplication();

        // bindViews must follow setContentView and come before the label texts below, since it
        // assigns every view field.
        bindViews();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.app_name);

        ActivityTheme.apply(this);

        // Seeded with the current time; it drives the one-in-three check in OnBtnGraph_Click and
        // openPlayground.
        random = new Random(System.currentTimeMillis());

        ScrollView sv = findViewById(R.id.ScrollView1);
        sv.setScrollbarFadingEnabled(false);

        // check for App Rate
        if (AppUtil.shouldShowRate(context)) {
            // Shown only when AppUtil.shouldShowRate allows it; OK opens the rating page, and
            // Later defers the prompt through AppUtil.postponeRate.
            new AlertDialog.Builder(context)
                    .setTitle(getString(R.string.app_name))
                    .setIcon(R.drawable.ic_launcher)
                    .setMessage(getString(R.string.RATE_DESC))
                    .setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MarketLauncher.openRatePage(context);
                        }
                    })
                    .setNegativeButton(getString(R.string.LATER), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppUtil.postponeRate(context);
                        }
                    })
                    .setCancelable(true)
                    .show();
        }
        tv_a.setText(getString(R.string.coefficient) + " a");
        tv_b.setText(getString(R.string.coefficient) + " b");
        tv_c.setText(getString(R.string.coefficient) + " c");
        tv_d.setText(getString(R.string.coefficient) + " d");
        tv_root1.setText(getString(R.string.root) + "1");
        tv_root2.setText(getString(R.string.root) + "2");
        tv_root3.setText(getString(R.string.root) + "3");
        tv_local_min.setText("---");
        tv_local_max.setText("---");
        // The storage permission is requested on every creation; the answer arrives in
        // onRequestPermissionsResult under permissionRequestCode.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_about) {
            Intent intent = new Intent(context, Activity_about_main.class);
            startActivity(intent);
            return true;
        }
        if (item.getItemId() == R.id.menu_formula) {
            startActivity(new Intent(context, Activity_formula.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode: {
                // An empty grantResults counts as a denial. When the permission is granted the app
                // folder is created. When it is denied on Android 6.0 or later, a rationale
                // message shows if the system still allows asking again; otherwise the user is
                // pointed to the settings screen.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    createAppFolder();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            DialogHelper.showMessage(context, "", getString(R.string.PERMISSION_STORAGE_FIRST));
                        } else {
                            PermissionHelper.showSettingsRequest(context, this, R.string.PERMISSION_STORAGE_POST_SETTING);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the title always shows the current edition name
        // from app.
        refreshTitle();
    }

    public void shareFile(String filename) {
        FileOpener.open(context, filename);
    }

    public void refreshTitle() {
        String s = getString(R.string.app_name);
        setTitle(s + " " + app.getEditionName());
    }


    /**
     * open playground page
     */
    public void openPlayground() {
        // Same one-in-three email check as in OnBtnGraph_Click; when the error dialog shows, the
        // playground does not open.
        int x = random.nextInt(3);
        Log.d(logTag, "" + x);
        if (x == 1) {
            EmailBuilder eb = new EmailBuilder();
            final EmailMessage email_msg = eb.build(context, false);
            if (email_msg.hasError()) {
                MessageDialog md = new MessageDialog();
                md.setup(context, this, getString(R.string.MESSAGE), ErrorCodeFormatter.format("RRE") + ":" + email_msg.getCode(), getString(R.string.OK), getString(R.string.Email),R.drawable.ic_launcher);
                md.show();
                md.setListener(new DialogListener() {
                    @Override
                    public void onResult(String title, int btn_id) {
                        if (btn_id == MessageDialog.BUTTON_SECOND) {
                            EmailSender.send(context, email_msg);
                            return;
                        }
                        finish();
                    }
                });
                return;
            }
        }
        Bundle bundle = new Bundle();
        // The same asset file serves both the light and the dark theme.
        bundle.putString(Activity_webview.EXTRA_HTML_IN_ASSET, "playground_cubic.htm");
        bundle.putString(Activity_webview.EXTRA_HTML_IN_ASSET_DARK, "playground_cubic.htm");
        bundle.putString(Activity_webview.EXTRA_TITLE, getString(R.string.playground));
        bundle.putInt(Activity_webview.EXTRA_HTML_SRC, 0);
        Intent intent = new Intent(context, Activity_webview.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void onSaveButton() {
        saveTextFile();
    }

    public void createAppFolder() {
        // create app specific folder
        if (ExternalStorage.isAvailable() == true) {
            ExternalStorage.createFolder("Cubic_Equations");
        }
    }

    public void saveTextFile() {
        // OnBtnSave_Click never reads its view argument, so null is passed.
        OnBtnSave_Click(null);
    }
}
