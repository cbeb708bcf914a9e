/*
 * Robolectric tests of MainActivity's tabs. Each test builds a fresh activity, clicks radio
 * buttons, and checks the title text. It also checks that only the chosen tab's fragment is
 * visible, while all three stay added to the activity.
 */
package video.tao.myvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import video.tao.myvideo.ui.OneFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    @Before
    public void start() {
        // NEXT is static and shared across the run, so answers left queued by an earlier test are
        // dropped before this activity's first feed requests.
        Feed.NEXT.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startsOnTheFirstTab() {
        assertEquals("萌宠", ((TextView) activity.findViewById(R.id.main_title)).getText().toString());
        assertTrue(((RadioButton) activity.findViewById(R.id.oneRadioBtn)).isChecked());
        assertShown(activity.oneFragment, activity.twoFragment, activity.threeFragment);
    }

    @Test
    public void radioButtonsSwitchTabs() {
        click(R.id.twoRadioBtn, "美女");
        assertShown(activity.twoFragment, activity.oneFragment, activity.threeFragment);
        click(R.id.threeRadioBtn, "奇葩");
        assertShown(activity.threeFragment, activity.oneFragment, activity.twoFragment);
        click(R.id.oneRadioBtn, "萌宠");
        assertShown(activity.oneFragment, activity.twoFragment, activity.threeFragment);
    }

    private void click(int id, String title) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted to the main looper, such as a committed fragment
        // transaction, before the title is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title, ((TextView) activity.findViewById(R.id.main_title)).getText().toString());
    }

    /**
     * Tabs are switched by hiding and showing, not by removing, so every fragment must stay added
     * and only the shown one may be visible.
     */
    private static void assertShown(OneFragment shown, OneFragment... hidden) {
        assertTrue(shown.isAdded());
        assertFalse(shown.isHidden());
        for (OneFragment fragment : hidden) {
            assertTrue(fragment.isAdded());
            assertTrue(fragment.isHidden());
        }
    }
}
