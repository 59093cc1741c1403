/*
 * Drives the app from its launcher activity through login into the main screen and its tabs under
 * Robolectric, and renders each screen it reaches into a numbered PNG. The replacement server's
 * address and the fixture account are typed into the login form. Each next screen is taken from
 * the app's queue of started activities and built visible, so that its window has a size to draw.
 * The count field is shared by every save in the run, so the file names keep the order of capture.
 */
package com.talmelia.xinjiangzhaocai;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the replacement server, then the manifest's launcher activity under Robolectric,
 * saving a PNG of each screen it reaches under target/screens/. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {
    /**
     * A relative path, so it resolves against the working directory of the test process.
     */
    private final File dir = new File("target/screens");
    /**
     * Raised before each file is named: the first save gives 01-splash.png, the second
     * 02-login.png, and so on.
     */
    private int count;

    private void save(Activity activity, String name) throws Exception {
        waitFor("layout of " + name, () -> true);
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which exists because open makes the
        // activity visible; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        dir.mkdirs();
        // %02d pads to two digits, so names up to 99 sort in the order they were taken.
        File file = new File(dir, String.format("%02d-%s.png", ++count, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + file.getAbsolutePath());
    }

    private Activity open(Intent intent) throws Exception {
        // Loads the class that the intent names and checks that it is an Activity; asSubclass
        // throws ClassCastException for any other class.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window, so the decor view is measured and laid out before save
        // draws it.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private Activity nextStarted() throws Exception {
        // peek leaves the intent queued; the get on the next line removes it, so the following
        // call waits for a newer start.
        waitFor("the next screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        return open(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void start() throws Exception {
        System.out.println("replacement server: " + server.address() + " (user zhangsan, password 123456)");
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // getLaunchIntentForPackage gives null when no activity of the package declares the main
        // launcher entry.
        assertNotNull("the manifest has no launcher activity", launcher);
        save(open(launcher), "splash");

        // The splash screen starts login by itself, so this waits until that start is queued.
        Activity login = nextStarted();
        ((EditText) login.findViewById(R.id.edit_address)).setText(server.address());
        ((EditText) login.findViewById(R.id.edit_username)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("123456");
        CheckBox agreed = login.findViewById(R.id.cb_private);
        agreed.setChecked(true);
        // Ends the checkbox's state animation, so the image shows it fully checked and not
        // mid-transition.
        agreed.jumpDrawablesToCurrentState();
        save(login, "login");

        click(login.findViewById(R.id.btn_login));
        Activity main = nextStarted();
        save(main, "main-message");
        String[] tabs = {"work", "contact", "me"};
        View tabLayout = main.findViewById(R.id.tablayout);
        for (int i = 0; i < tabs.length; i++) {
            // The tab buttons are children of the tab layout's first child. Index i + 1 skips
            // index 0, the message tab already saved as main-message, so tabs must follow the
            // order of the buttons.
            click(((android.view.ViewGroup) ((android.view.ViewGroup) tabLayout).getChildAt(0)).getChildAt(i + 1));
            save(main, "main-" + tabs[i]);
        }
    }
}
