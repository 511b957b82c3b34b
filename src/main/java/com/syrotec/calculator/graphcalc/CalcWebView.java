/*
 * Shows a web page chosen by the "title" intent extra, which also becomes the screen title. Three
 * titles load bundled asset pages, and two others load remote grapher pages only when a network
 * connection is active. JavaScript, DOM storage and caching are switched on only on the connected
 * path, after any asset page has already been requested.
 */
package com.syrotec.calculator.graphcalc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import androidx.appcompat.app.AppCompatActivity;

public class CalcWebView
        extends AppCompatActivity
{

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calc_webview);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.mipmap.ic_launcher_round);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        WebView webView = findViewById(R.id.webView);

        String title;
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // A bundle without "title" yields a single space, which matches no branch below, so
            // the view stays blank.
            title = extras.getString("title", " ");
        }
        else
            title = "";

        setTitle(title);

        // Matching ignores case, so "about" also loads the about page; unmatched titles fall
        // through to the network check.
        if (title.equalsIgnoreCase("About"))
            webView.loadUrl("file:///android_asset/about.html");
        else if (title.equalsIgnoreCase("Instruction"))
            webView.loadUrl("file:///android_asset/instruction.html");
        else if (title.equalsIgnoreCase("Long Presses"))
            webView.loadUrl("file:///android_asset/long_presses.html");

        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; the null test keeps
        // isConnected false then.
        boolean isConnected = cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isConnected();

        if(!isConnected) {

        Snackbar.make(webView, "You need Internet connection to use the polar function graphs or parametric graphs animator.", Snackbar.LENGTH_SHORT).show();
        // Returning here keeps any asset page already loaded but skips the settings and remote
        // loads.
        return;
    }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // 8*1024*1024 bytes is 8 MiB.
        webView.getSettings().setAppCacheMaxSize(8*1024*1024);
        webView.getSettings().setAppCachePath("/data/data/" +
                getPackageName() + "/cache");
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // Remote titles are checked only here, so offline they never reach loadUrl.
        if (title.equalsIgnoreCase("Polar Animator"))
            webView.loadUrl("https://grapher-host.example/graphers/polar-function-grapher.html");
        else if (title.equalsIgnoreCase("Parametric Animator"))
            webView.loadUrl("https://grapher-host.example/graphers/parametric-grapher.html");


    }



}
