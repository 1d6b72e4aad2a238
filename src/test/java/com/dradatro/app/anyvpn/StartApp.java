/*
 * Drives one cold start of the app under Robolectric's native graphics: the first screen, the
 * privacy screen and its consent click, the screen after it with its start ad closed, then the
 * main screen once the server list has loaded. Each screen's visible texts are printed under its
 * class name. The main window is then drawn into a PNG under target, and its path is printed.
 */
package com.dradatro.app.anyvpn;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.any.vpn.R;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import app.monitor.ServerManager;
import app.monitor.VpnManager;

/** The start command (README, "Start the app"): mvn -B test -Dtest=StartApp */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity splash = launch();
        print(splash);
        Activity privacy = next(splash);
        print(privacy);
        // The click on R.id.ja is what moves on from the privacy screen, and the activity it
        // starts is taken as the splash again.
        privacy.findViewById(R.id.ja).performClick();
        splash = next(privacy);
        print(splash);
        InterstitialAd.dismissShown();
        Activity main = next(splash);
        // The result of waitFor is not checked here. If the condition never holds within 20000,
        // the test still prints and saves the main screen as it is.
        waitFor(() -> !VpnManager.INSTANCE.serverListLoading && ServerManager.INSTANCE.getCurrentServer() != null, 20000);
        // Picasso delivers its images on delayed messages and fades them in, both on the host's clock
        SystemClock.sleep(1000);
        idle(1000);
        SystemClock.sleep(1000);
        print(main);

        View decor = main.getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory and made absolute so the printed path can
        // be opened directly; mkdirs creates target when it is missing.
        File png = new File("target/anyvpn-main.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of the main screen: " + png);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first walk: a view that is not shown, itself or through a hidden ancestor, is skipped
     * with its whole subtree, and every non-empty TextView, buttons and edit fields included,
     * prints one indented line.
     */
    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
