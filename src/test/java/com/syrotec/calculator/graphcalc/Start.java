/*
 * Acts as a driver rather than a check: nothing is asserted, so the test passes whenever
 * launching, clicking and writing the file succeed. Its products are the printed texts and the
 * image. The started activity is whatever the package manager resolves as launcher for this
 * package. Key names become ids through a resource lookup before each click.
 */
package com.syrotec.calculator.graphcalc;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start in its host here, Robolectric: launches the activity that the manifest marks as
 * launcher, as Android would, presses the keys named by -Dkeys (view ids, comma-separated), prints
 * the texts on the screen and writes a PNG of the window to -Dpng (default target/screen.png).
 * Run: mvn -q test -Dtest=Start [-Dkeys=bt1,btPlus,bt2]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // get(0) takes the first match; with no launcher it throws IndexOutOfBoundsException.
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0);
        // Naming the component makes the intent explicit for the activity it starts.
        main.setClassName(context, launcher.activityInfo.name);
        // asSubclass fails at once if the resolved class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        // An unset property splits into one empty string, which the check below skips. Names are
        // id entry names such as bt1 and are clicked in the given order.
        for (String key : System.getProperty("keys", "").split(",")) {
            if (!key.isEmpty()) {
                activity.findViewById(activity.getResources().getIdentifier(key, "id", context.getPackageName())).performClick();
            }
        }
        // One idle after all clicks lets their posted work finish before the screen is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor view's size after layout.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("png", "target/screen.png"))) {
            // PNG is lossless, so the quality of 100 has no effect. The parent directory must
            // already exist for FileOutputStream to open the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // A view that is not visible is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // A view with no id prints its bare text; other views get their id entry name as a
            // prefix.
            String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            System.out.println(name + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Depth-first, in child order, so the lines follow the layout tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
