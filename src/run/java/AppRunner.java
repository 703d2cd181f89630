/*
 * Runs the app once under Robolectric with native graphics in order to render its first screen,
 * not to check anything. Before the run, a stub server is started unless dist.url is already set,
 * and its URLs are published as system properties. The run finds the launcher activity through the
 * package manager, takes it through setup and drains the main looper. It then draws the window's
 * decor view into a bitmap, saves it, and walks the view tree depth-first to print the visible
 * text.
 */
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app, not a test: the server replacement from stubs/, then MyApplication and the
 * manifest's launcher activity under Robolectric. Writes target/first-screen.png and prints the
 * screen's visible text. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @BeforeClass
    public static void startServer() throws Exception {
        // A dist.url given from outside takes priority and no stub is started; otherwise the stub
        // listens on dist.port, which defaults to 8082.
        if (System.getProperty("dist.url") == null) {
            StubServer server = StubServer.start(Integer.getInteger("dist.port", 8082));
            System.setProperty("dist.url", server.url());
            System.setProperty("dist.imageurl", server.imageUrl());
        }
        System.out.println("server: " + System.getProperty("dist.url"));
    }

    @Test
    public void run() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the window is laid out
        // before it is drawn.
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // Runs the messages already posted to the main looper, such as work queued during
        // start-up, without waiting for any that arrive later.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this depends on the decor view having
        // been measured by setup.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/first-screen.png");
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + type.getName() + ", picture: " + png.getAbsolutePath());
        printText(root);
    }

    private static void printText(View view) {
        // A hidden view ends the walk for its whole subtree, because children of an invisible
        // parent are not shown.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint in brackets, e.g. a hint of "user" prints "[user]"
            // and a missing hint prints "[null]". Any other TextView prints its text as it is.
            String shown = text.getText().length() > 0 || !(view instanceof EditText)
                    ? text.getText().toString() : "[" + text.getHint() + "]";
            // Skips empty and whitespace-only text so layout spacers don't print blank lines.
            if (!shown.trim().isEmpty()) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}
