package video.tao.myvideo.ui;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import video.tao.core.data.modle.VideoModel;
import video.tao.myvideo.MainActivity;
import video.tao.myvideo.R;
import video.tao.myvideo.ui.dapater.ListVideoAdapter;

/**
 * Plays the Android host's part for a try of the app: starts MainActivity through Robolectric
 * against the feed server at video.base.url (default http://localhost:8080/), waits for the first
 * tab's rows, prints what the screen shows and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    public static void main(String[] args) throws Exception {
        URL url = new URL(System.getProperty("video.base.url", "http://localhost:8080/"));
        try (Socket socket = new Socket(url.getHost(), url.getPort() < 0 ? url.getDefaultPort() : url.getPort())) {
            System.setProperty("video.base.url", url.toString());
        } catch (IOException e) {
            System.out.println("No feed server at " + url + "; start it first: "
                    + "java stubs/server/FeedServer.java 8080 stubs/server/videos.tsv");
            System.exit(1);
        }
        // As on the device, Retrofit then hands its callbacks to the main looper.
        System.setProperty("java.vm.name", "Dalvik");
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(RunApp.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs the main looper until the condition holds, rounds of 10 ms at the most. */
    public static boolean idleUntil(BooleanSupplier condition, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    /** The titles of the tab's rows, in the adapter's order. */
    static List<String> titles(OneFragment tab) throws Exception {
        Field list = ListVideoAdapter.class.getDeclaredField("list");
        list.setAccessible(true);
        List<String> titles = new ArrayList<>();
        for (Object video : (List<?>) list.get(tab.listVideoAdapter)) {
            titles.add(((VideoModel) video).getTitle());
        }
        return titles;
    }

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        OneFragment tab = (OneFragment) activity.getSupportFragmentManager().findFragmentByTag("oneFragment");
        if (!idleUntil(() -> tab.listVideoAdapter.getCount() > 0, 1000)) {
            throw new AssertionError("no rows loaded within 10 s");
        }
        ListView rows = tab.pullRefreshList.getRefreshableView();
        // Covers come a moment later; the screen is saved without them if they don't.
        idleUntil(() -> ((ImageView) ((ViewGroup) rows.getChildAt(1).findViewById(R.id.list_item_container))
                .getChildAt(0)).getDrawable() != null, 300);
        System.out.println("title: " + ((TextView) activity.findViewById(R.id.main_title)).getText());
        RadioGroup group = (RadioGroup) activity.findViewById(R.id.group);
        System.out.println("tab: " + ((RadioButton) activity.findViewById(group.getCheckedRadioButtonId())).getText());
        titles(tab).forEach(title -> System.out.println("row: " + title));
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }
}
