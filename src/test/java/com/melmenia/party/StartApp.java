/*
 * Runs the app as a phone would and reports the screen it settles on. It looks up the manifest's
 * launcher activity through the package manager, then keeps following each activity started until
 * none is left, printing and skipping implicit intents meant for system screens. Finally it prints
 * the last screen's title and texts and saves a PNG of its decor view to target/start.png. Nothing
 * is asserted.
 */
package com.melmenia.party;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The start: runs the app as a phone would, from the manifest's launcher, and shows the screen it ends on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Phone.startServer();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(App.getContext().getPackageName());
        List<ResolveInfo> launchers = App.getContext().getPackageManager().queryIntentActivities(main, 0);
        // Takes the first launcher entry; a manifest with none would make get(0) throw.
        main.setClassName(App.getContext(), launchers.get(0).activityInfo.name);
        Activity screen = Phone.follow(main);
        Intent next;
        do {
            // Each round idles 3000 ms before reading the next intent, so a screen that starts the
            // next one after a delay has the chance to do so.
            Phone.idle(3000);
            next = Phone.nextStarted();
            // An intent without a component is implicit and is meant for a system screen; it is
            // only reported, and the loop goes on.
            if (next != null && next.getComponent() == null) {
                System.out.println("== the system's screen for " + next.getAction() + " is not shown");
            } else if (next != null) {
                screen = Phone.follow(next);
            }
        } while (next != null);
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + screen.getTitle());
        System.out.print(Phone.texts(root));
        // Bitmap.createBitmap refuses a width or height of zero, so an unmeasured view still gets
        // a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }
}
