// The start: plays Android's part under Robolectric, and no more. It starts the stand-in backend
// (stubs/host), launches the manifest's launcher activity, lets the splash load the config and open
// the main screen, and prints what that screen shows. Where Robolectric's native graphics run (x86),
// it also saves target/main-screen.png.
package com.fenneza.hdwallpapersbycategory;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import java.io.FileOutputStream;
import java.util.function.Supplier;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import standin.ShadowNativeJpegTranscoderSoLoader;
import standin.ShadowNativeMemoryChunk;
import standin.StandInBackend;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeMemoryChunk.class, ShadowNativeJpegTranscoderSoLoader.class}, // the phone's native code
        instrumentedPackages = {"com.facebook.imagepipeline.memory", "com.facebook.imagepipeline.nativecode"})
public class Start {
    public static void main(String[] args) {
        boolean nativeGraphics = System.getProperty("os.arch").matches("amd64|x86_64");
        Result result = new JUnitCore().run(nativeGraphics ? NativeGraphics.class : Start.class);
        result.getFailures().forEach(failure -> failure.getException().printStackTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The same start with Robolectric's native graphics. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class NativeGraphics extends Start {
    }

    @Test
    public void start() throws Exception {
        StandInBackend backend = StandInBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()));
        Intent next = waitFor(() -> shadowOf(app).getNextStartedActivity());
        FragmentActivity main = (FragmentActivity) launch(next);
        waitFor(() -> null, 1500);

        System.out.println("Main screen (" + main.getClass().getSimpleName() + "):");
        printTexts(main.findViewById(android.R.id.content), "  ");
        Fragment list = main.getSupportFragmentManager().findFragmentById(R.id.container);
        ViewPager pager = list.requireView().findViewById(R.id.pager);
        System.out.println("List \"" + list.getTag() + "\", " + pager.getAdapter().getCount() + " wallpapers:");
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            waitFor(() -> null, 200);
            Fragment page = list.getChildFragmentManager().getFragments().stream()
                    .filter(f -> f.isResumed()).findFirst().orElseThrow();
            System.out.println("  " + ((TextView) page.requireView().findViewById(R.id.elementIndex)).getText()
                    + "  " + page.requireArguments().getParcelable("wallpaper"));
        }
        if (getClass() == NativeGraphics.class) {
            pager.setCurrentItem(0, false);
            waitFor(() -> null, 1500);
            View root = main.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved to target/main-screen.png");
        }
        backend.stop();
    }

    /** Starts the activity that the intent resolves to, as Android does. */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo;
        Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the supplier gives a value, or the time (ms) is up. */
    private static <T> T waitFor(Supplier<T> value, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        T result;
        while ((result = value.get()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result;
    }

    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        T result = waitFor(value, 20000);
        if (result == null) throw new IllegalStateException("nothing came in time");
        return result;
    }

    /** Prints the text of every shown text view and button, with the selected state of buttons. */
    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            View button = view.getParent() instanceof com.ixvovan.appcore.controls.FancyButton ? (View) view.getParent() : view;
            System.out.println(indent + ((TextView) view).getText() + (button.isSelected() ? "  [selected]" : ""));
        }
        if (view instanceof ViewGroup && !(view instanceof ViewPager)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
