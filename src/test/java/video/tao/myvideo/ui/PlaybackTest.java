/*
 * Tests of playing a row's video through the list player. Before each test the first tab is loaded
 * and its first row's play button is clicked. The tests check that the player takes that row's
 * place while other rows keep their covers, and that it moves to a small window and back on
 * scrolling. They also check that closing the window releases it, and that back or a tab switch
 * stops it.
 */
package video.tao.myvideo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import video.tao.myvideo.Feed;
import video.tao.myvideo.R;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    OneFragment tab;
    ListView list;
    VideoView video;

    @Before
    public void playTheFirstRow() throws Exception {
        Feed.NEXT.clear();
        tab = FeedTest.loadedTab("oneFragment");
        list = tab.pullRefreshList.getRefreshableView();
        // Kept so tests can check this VideoView's state after the player is released.
        video = play(0);
    }

    private VideoView play(int position) {
        idle();
        row(position).findViewById(R.id.list_item_btn).performClick();
        idle();
        // Once playing, the container's only child is the player in place of the cover.
        return ((GSYVideoPlayer) container(position).getChildAt(0)).getVideoView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        // ListView children are only the rows on screen, with header views before adapter rows.
        // Position 0 with one header and first visible 0 is child 1.
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    private ViewGroup container(int position) {
        return (ViewGroup) row(position).findViewById(R.id.list_item_container);
    }

    private void assertCover(int position) {
        idle();
        assertTrue(container(position).getChildAt(0) instanceof ImageView);
        assertEquals(View.VISIBLE, row(position).findViewById(R.id.list_item_btn).getVisibility());
    }

    private ViewGroup smallWindow() {
        ViewGroup content = (ViewGroup) tab.getActivity().findViewById(android.R.id.content);
        // The small window is added last to the content view, so it is the last child.
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void thePlayButtonPlaysItsRowAndTheOthersKeepTheirCovers() throws Exception {
        // The request for row 1's cover shows that row was bound while row 0 played.
        Feed.await(() -> Feed.PATHS.contains("/cover/VAP4BFR16-1-1"));
        GSYVideoPlayer player = (GSYVideoPlayer) container(0).getChildAt(0);
        assertTrue(shadowOf(player.getVideoView()).getVideoPath().endsWith("/VAP4BFR16-1-0.mp4"));
        // The player's second child is its title view, holding the row's title.
        assertEquals("VAP4BFR16-1-0", ((TextView) player.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, row(0).findViewById(R.id.list_item_btn).getVisibility());
        assertCover(1);
    }

    @Test
    public void scrollingThePlayingRowAwayMovesItToTheSmallWindowAndBack() {
        list.scrollListBy(100);
        assertFalse(tab.listVideoUtil.isSmall());
        list.scrollListBy(200);
        // Scrolling 100 pixels leaves the player in its row; at 300 in total the tab has moved it
        // to the small window.
        assertTrue(tab.listVideoUtil.isSmall());
        assertEquals(150, smallWindow().getLayoutParams().width);
        assertTrue(smallWindow().getChildAt(0) instanceof GSYVideoPlayer);
        list.scrollListBy(-300);
        assertFalse(tab.listVideoUtil.isSmall());
        assertTrue(container(0).getChildAt(0) instanceof GSYVideoPlayer);
    }

    @Test
    public void closingTheSmallWindowOffScreenReleasesThePlayer() {
        list.scrollListBy(300);
        // The small window's second child is its close view.
        smallWindow().getChildAt(1).performClick();
        // Closing while the row is off screen leaves no playing row and stops the VideoView.
        assertEquals(-1, tab.listVideoUtil.getPlayPosition());
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
        idle();
        list.scrollListBy(-300);
        // Scrolling back binds row 0 with its cover and play button again.
        assertCover(0);
    }

    @Test
    public void backAndSwitchingTabsStopPlayback() {
        tab.getActivity().onBackPressed();
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
        assertCover(0);
        // Plays a second row so a tab switch is checked on a fresh player.
        video = play(1);
        tab.getActivity().findViewById(R.id.twoRadioBtn).performClick();
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
        assertCover(1);
    }
}
