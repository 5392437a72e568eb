package com.norritec.common;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norritec.cubicequation.R;
import util.ActivityTheme;

/**
 * This is a generic activity to display html, using webview.
 * It can be from assest folder web resource or external url.
 * Html resource: normal link version or dark link version
 */
public class Activity_webview extends AppCompatActivity {
    WebView webView;
    Context context = this;

    /**
     * activity parameters for different html source
     * 0: normal link version in asset folder
     * 1: external url
     * 2: file in local folder
     */
    public static String EXTRA_TITLE = "TITLE";                                 //display title
    public static String EXTRA_HTML_SRC = "html_src";                           //int, defines html source, 0: asset, 1: external url, 2: local folder
    public static String EXTRA_HTML_IN_ASSET = "HTML_IN_ASSET";                 //path to html resource in asset folder (normal link version)
    public static String EXTRA_HTML_IN_ASSET_DARK = "HTML_IN_ASSET_DARK";       //dark link version


    String url = "";
    String darkUrl = "";
    String title = "";
    int contentType = 0;

    public void loadContent() {
        switch (contentType) {
            case 0: {
                String src = "file:///android_asset/" + url;
                webView.loadUrl(src);
            }
            break;
            case 1:
                webView.loadUrl(url);
                break;
            case 2: {
                String src = "file://" + url;
                webView.loadUrl(src);
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // Set before anything else so the caller always receives RESULT_OK when this activity
        // closes.
        setResult(RESULT_OK);

        webView = findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAllowFileAccess(true);

        /* get data from previous activity */
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString(EXTRA_HTML_IN_ASSET);
            darkUrl = extras.getString(EXTRA_HTML_IN_ASSET_DARK);
            // getString returns null for a missing key; the empty string keeps "null" out of the
            // loaded URL.
            if (url == null) url = "";
            if (darkUrl == null) darkUrl = "";

            title = extras.getString(EXTRA_TITLE);
            if (title == null) title = "";

            // A missing source type defaults to 0, the asset folder.
            contentType = extras.getInt(EXTRA_HTML_SRC, 0);
        }
        /* init toolbar */
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(title);

        ActivityTheme.apply(this);

        // Runs last, after the extras and webView are in place; without extras it loads the bare
        // asset root.
        loadContent();
    }
}
