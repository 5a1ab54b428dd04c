/*
 * Run through main, JUnitCore executes the single method under the Robolectric runner, which
 * builds the Android environment that launch needs. Every failure trace is printed, and the exit
 * code is 0 only if the run succeeded.
 */
package com.dalvora.voaenglish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start (not a test): as a device would, with its SD card mounted, it launches the activity
 * the manifest declares as launcher, brings it to resumed and writes its window, with the dialog
 * it shows on top, to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

  public static void main(String[] args) {
    // Running through JUnitCore applies @RunWith and @GraphicsMode; calling launch directly would
    // have no Android environment.
    Result result = JUnitCore.runClasses(Start.class);
    for (Failure failure : result.getFailures()) {
      System.err.println(failure.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void launch() throws Exception {
    // Set before the activity is built, so any storage check it makes while starting sees a
    // mounted card.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    Context context = RuntimeEnvironment.getApplication();
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // asSubclass throws ClassCastException if the manifest's launcher class is not an Activity.
    Class<? extends Activity> launcher =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
    View window = activity.getWindow().getDecorView();
    // The size comes from the decor view laid out during setup; a zero width or height would make
    // createBitmap throw.
    Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(picture);
    window.draw(canvas);
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null) {
      View dialogWindow = dialog.getWindow().getDecorView();
      // Centres the dialog over the window: for example, a 480-wide window and a 400-wide dialog
      // shift it 40 pixels right.
      canvas.translate((window.getWidth() - dialogWindow.getWidth()) / 2f,
          (window.getHeight() - dialogWindow.getHeight()) / 2f);
      dialogWindow.draw(canvas);
    }
    // The target folder must already exist, otherwise opening the stream throws
    // FileNotFoundException.
    try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
      picture.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("wrote target/launcher.png");
  }
}
