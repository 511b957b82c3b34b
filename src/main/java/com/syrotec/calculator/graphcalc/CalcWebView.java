package com.syrotec.calculator.graphcalc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import d.i_2;

/**
 * Shows a bundled help page, or a remote grapher page when the device is online, chosen by the
 * "title" extra.
 */
public class CalcWebView
        extends i_2
{

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState)
    {
        Object v;
        WebView webView = null;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.calc_webview);
        v = (Toolbar) findViewById(R.id.toolbar);
        t((Toolbar) (v));
        ((Toolbar)v).setLogo(R.mipmap.ic_launcher_round);
        v = r();
        if (v != null) {
            r().m(true);
        }
        webView = (WebView)findViewById(R.id.webView);

        String title;
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // With extras present but no "title" entry, the title is a single space. That matches
            // no page below, so nothing loads.
            title = extras.getString("title", " ");
        }
        else
            title = "";

        setTitle(title);

        // Help pages load before the connectivity check, so they still show when offline.
        if (title.equalsIgnoreCase("About"))
            webView.loadUrl("file:///android_asset/about.html");
        else if (title.equalsIgnoreCase("Instruction"))
            webView.loadUrl("file:///android_asset/instruction.html");
        else if (title.equalsIgnoreCase("Long Presses"))
            webView.loadUrl("file:///android_asset/longPresses.html");

        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, so it must be checked
        // before isConnected.
        boolean isConnected = cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isConnected();

        // When offline, show a snackbar and return before JavaScript is enabled or a remote page
        // is requested.
        if(!isConnected) {

        int[] attrs = Snackbar.r;
        ViewGroup targetParent = null;
        View t = webView;
        // Walk up from the WebView to find a CoordinatorLayout. The last FrameLayout passed is
        // kept as a fallback, and reaching the content view ends the search.
        do {
            if (t instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                targetParent = (ViewGroup) t;
                break;
            } else if (t instanceof FrameLayout) {
                if (t.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    targetParent = (ViewGroup) t;
                    break;
                } else {
                    // It's not the content view but we'll use it as our fallback
                    targetParent = (ViewGroup) t;
                }
            }

            if (t != null) {
                final ViewParent parent = t.getParent();
                t = parent instanceof View ? (View) parent : null;
            }
        } while (t != null);

        // This is reached only when neither a CoordinatorLayout nor a FrameLayout sits above the
        // WebView.
        if (targetParent == null) {
            throw new IllegalArgumentException(
                    "No suitable parent found from the given view. "
                            + "Please provide a valid view.");
        }

        final Context context = targetParent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);

        final TypedArray a = context.obtainStyledAttributes(attrs);
        // -1 means the theme does not set the attribute. The styled layout is used only when both
        // attributes are set.
        final int snackbarLayoutResId = a.getResourceId(0, -1);
        final int snackbarActionLayoutResId = a.getResourceId(1, -1);
        a.recycle();

        final boolean hasSnackbarStyle =
                (snackbarLayoutResId != -1 && snackbarActionLayoutResId != -1);
        final SnackbarContentLayout content =
                (SnackbarContentLayout)
                        inflater.inflate(
                                hasSnackbarStyle
                                        ? R.layout.mtrl_layout_snackbar_include
                                        : R.layout.design_layout_snackbar_include,
                                targetParent,
                                false);
        Snackbar snackbar1 = new Snackbar(context, targetParent, content, content);

        ((SnackbarContentLayout)snackbar1.c_3.getChildAt(0)).getMessageView().setText("You need Internet connection to use the polar function graphs or parametric graphs animator.");



        snackbar1.e = -1;

        com.google.android.material.snackbar.i_2 m1Manager = com.google.android.material.snackbar.i_2.b();
        int myDuration =  snackbar1.i();
        com.google.android.material.snackbar.i_2.b_2 cm1 = snackbar1.m;
        // Holding the manager lock keeps the current and next records consistent while this
        // snackbar is queued or its timeout is rescheduled.
        synchronized (m1Manager.a) {
            if (m1Manager.c(cm1)) {
                // Means that the callback is already in the queue. We'll just update
                // the duration
                com.google.android.material.snackbar.i_2.c h1Record = m1Manager.c;
                h1Record.b = myDuration;

                // If this is the Snackbar currently being shown, call re-schedule it's
                // timeout
                m1Manager.b.removeCallbacksAndMessages(h1Record);
                m1Manager.g(m1Manager.c);
            } else {
                // Means that the callback is not in the queue, so create a new record
                // with the duration given..
                if (m1Manager.d(cm1)) {
                    m1Manager.d.b = myDuration;
                } else {
                    m1Manager.d = new com.google.android.material.snackbar.i_2.c(myDuration, cm1);
                }

                if (m1Manager.c == null || !m1Manager.a(m1Manager.c, 4)) {
                    m1Manager.c = null;
                    m1Manager.h();
                }
            }
        }
        return;
    }
        // These settings apply only on the online path and serve the remote grapher pages.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 8*1024*1024 = 8388608 bytes, an 8 MiB cache limit.
        webView.getSettings().setAppCacheMaxSize(8*1024*1024);
        // The cache directory is built from the package name under the app's data path.
        webView.getSettings().setAppCachePath("/data/data/" +
                getPackageName() + "/cache");
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // Any other title leaves the WebView with the help page loaded above, or with none.
        if (title.equalsIgnoreCase("Polar Animator"))
            webView.loadUrl("https://grapher-host.example/graphers/polar-function-grapher.html");
        else if (title.equalsIgnoreCase("Parametric Animator"))
            webView.loadUrl("https://grapher-host.example/graphers/parametric-grapher.html");


    }



}
