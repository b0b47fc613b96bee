/*
 * Renders one screen of the app to a PNG under Robolectric with native graphics, then prints which
 * activity the app started next. The "launch" system property picks the screen: BanglaKeypad
 * builds the input method's view and lays it out by hand, and any other value is taken as an
 * Activity class in com.quadelix.bangla. For an activity, the test builds it with fixed intent
 * extras, runs pending main-looper work, and draws its window's decor view.
 */
package com.quadelix.bangla;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app: mvn test -Dtest=Launch [-Dlaunch=ActivityName|BanglaKeypad]. Draws the screen
 * into target/launch-NAME.png and prints which activity it started next.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        // With no -Dlaunch the main screen is drawn; a value naming no class in the package fails
        // at Class.forName, and one naming a non-Activity class fails at asSubclass.
        String name = System.getProperty("launch", "StartingActivity");
        Application app = RuntimeEnvironment.getApplication();
        View view;
        if (name.equals("BanglaKeypad")) {
            BanglaKeypad ims = Robolectric.setupService(BanglaKeypad.class);
            view = ims.onCreateInputView();
            ims.onStartInputView(new EditorInfo(), false);
            int width = app.getResources().getDisplayMetrics().widthPixels;
            // The input view is never attached to a window, so it is sized here: exactly the
            // display width, with an unspecified height so it takes its own. Without measure and
            // layout its width and height stay 0 and createBitmap below would throw.
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        } else {
            Intent intent = new Intent(app, Class.forName("com.quadelix.bangla." + name))
                    .putExtra("flgbool", false).putExtra("backflg", false).putExtra("previewflg", true);
            Activity activity = Robolectric.buildActivity(Class.forName("com.quadelix.bangla." + name).asSubclass(Activity.class), intent).setup().get();
            // Runs work that setup posted to the main looper, so the frame drawn is the settled
            // one.
            shadowOf(Looper.getMainLooper()).idle();
            view = activity.getWindow().getDecorView();
        }
        // The bitmap takes the view's laid-out size, so it must be non-zero in both directions.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String png = "target/launch-" + name + ".png";
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        // An intent with no component, such as a settings action, is printed by its action
        // instead.
        System.out.println("Drew " + png + "; started next: " + (next == null ? "nothing" : next.getComponent() != null ? next.getComponent().getShortClassName() : next.getAction()));
    }
}
