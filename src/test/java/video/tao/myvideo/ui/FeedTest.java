/*
 * Tests of the path from the app to Feed's mock server: loading each tab's first page, adding and
 * reloading pages, retrying a failed page, keeping rows over pause and resume, and the OkHttp
 * timeouts. They also check how RemoteCallback maps responses to its own callbacks and to the
 * RemoteView, and that Gson reads a video list under any sid key. Responses are handed to the main
 * looper, so tests that start the app wait through Feed.await.
 */
package video.tao.myvideo.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;
import video.tao.core.data.DataManager;
import video.tao.core.data.modle.VideoDataWaraper;
import video.tao.core.data.remote.RemoteHandler;
import video.tao.core.data.remote.base.RemoteCallback;
import video.tao.core.data.remote.base.RemoteFactory;
import video.tao.core.uiperform.RemoteView;
import video.tao.myvideo.Feed;
import video.tao.myvideo.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    @Before
    public void clear() {
        Feed.NEXT.clear();
    }

    /** Starts the app and waits until every tab has its first page; returns the named tab. */
    static OneFragment loadedTab(String tag) throws Exception {
        // Waits for all three tabs, not just the one asked for, so no tab's first request is still
        // open to take an answer a test later queues in Feed.NEXT.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<OneFragment> tabs = new ArrayList<>();
        for (String name : asList("oneFragment", "twoFragment", "threeFragment")) {
            tabs.add((OneFragment) activity.getSupportFragmentManager().findFragmentByTag(name));
        }
        // Three rows is one full page from Feed.
        Feed.await(() -> tabs.stream().allMatch(tab -> tab.listVideoAdapter.getCount() == 3));
        return (OneFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void aTabLoadsThePageOfTheSidAtItsPosition() throws Exception {
        OneFragment tab = loadedTab("twoFragment");
        assertTrue(Feed.PATHS.contains("/nc/video/home/4-10.html"));
        // The sid list is S0, VAP4BFR16, VAP4BG6DL, VAP4BGTVD. The second tab reads index 2,
        // VAP4BG6DL, so S0 at index 0 belongs to no tab. Its page 1 then yields titles
        // VAP4BG6DL-1-0 to -2.
        assertTrue(Feed.PATHS.contains("/nc/video/list/VAP4BG6DL/y/1-200.html"));
        assertEquals(asList("VAP4BG6DL-1-0", "VAP4BG6DL-1-1", "VAP4BG6DL-1-2"), RunApp.titles(tab));
        assertEquals("loading", ShadowToast.getTextOfLatestToast());
        // The loading Toast was shown for the request and cancelled by hide() once the answer
        // came.
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }

    @Test
    public void pullUpAddsAPagePullDownReloadsAndAFailedPageIsAskedAgain() throws Exception {
        OneFragment tab = loadedTab("oneFragment");
        // The listener the tab registered is read from the library's private field and called
        // directly, in place of a drag gesture.
        PullToRefreshBase.OnRefreshListener2<ListView> pull =
                Feed.field(tab.pullRefreshList, PullToRefreshBase.class, "mOnRefreshListener2");
        pull.onPullUpToRefresh(tab.pullRefreshList);
        // Pulling up appends page 2 to page 1, 3 + 3 = 6 rows, the last being VAP4BFR16-2-2.
        Feed.await(() -> tab.listVideoAdapter.getCount() == 6);
        assertEquals("VAP4BFR16-2-2", RunApp.titles(tab).get(5));
        pull.onPullDownToRefresh(tab.pullRefreshList);
        // Pulling down reloads page 1 and replaces the rows, so the count falls back to 3.
        Feed.await(() -> tab.listVideoAdapter.getCount() == 3);
        assertEquals(asList("VAP4BFR16-1-0", "VAP4BFR16-1-1", "VAP4BFR16-1-2"), RunApp.titles(tab));

        // The 500 goes to the next non-cover request, which is the page 2 request below.
        Feed.NEXT.add(new MockResponse().setResponseCode(500));
        // Puts the list into its refreshing state, without the scroll animation, so the wait below
        // can see the failed request end it.
        tab.pullRefreshList.setRefreshing(false);
        pull.onPullUpToRefresh(tab.pullRefreshList);
        Feed.await(() -> !tab.pullRefreshList.isRefreshing());
        // BaseFragment.error() shows the load_failed string.
        assertEquals("load failed", ShadowToast.getTextOfLatestToast());
        pull.onPullUpToRefresh(tab.pullRefreshList);
        Feed.await(() -> tab.listVideoAdapter.getCount() == 6);
        // Page 2 was asked three times: the first pull-up, the failed one and the retry. The
        // failure did not advance the page number.
        assertEquals(3, Feed.PATHS.stream().filter("/nc/video/list/VAP4BFR16/y/2-200.html"::equals).count());
    }

    @Test
    public void aReturnToTheScreenKeepsTheRows() throws Exception {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        OneFragment tab = (OneFragment) app.get().getSupportFragmentManager().findFragmentByTag("oneFragment");
        Feed.await(() -> tab.listVideoAdapter.getCount() == 3);
        app.pause().resume();
        // Gives a reload about half a second to change the count. The return value is ignored;
        // only the unchanged count of 3 is asserted.
        RunApp.idleUntil(() -> tab.listVideoAdapter.getCount() != 3, 50);
        assertEquals(3, tab.listVideoAdapter.getCount());
    }

    @Test
    public void aStalledRequestIsGivenUpWithinSeconds() {
        OkHttpClient client = RemoteFactory.initOkhttp();
        // Six seconds to connect, ten to read.
        assertEquals(6000, client.connectTimeoutMillis());
        assertEquals(10000, client.readTimeoutMillis());
    }

    @Test
    public void remoteCallbackMapsTheStatus() {
        List<String> events = new ArrayList<>();
        DataManager.initDataManager(new RemoteHandler(new RemoteView() {
            public void show() {
                events.add("show");
            }

            public void hide() {
                events.add("hide");
            }

            public void error() {
                events.add("error");
            }
        }));
        RemoteCallback<String> callback = new RemoteCallback<String>() {
            public void onSuccess(String body) {
                events.add("success " + body);
            }

            public void onUnauthorized() {
                events.add("unauthorized");
            }

            public void onFailed(Throwable throwable) {
                events.add(throwable.getMessage());
            }
        };
        // An empty body is enough for the error responses, whose status alone is mapped.
        ResponseBody empty = ResponseBody.create(MediaType.get("text/plain"), "");
        // A 2xx code other than 200 still reaches onSuccess.
        callback.onResponse(null, Response.success(201, "a"));
        callback.onResponse(null, Response.success((String) null));
        callback.onResponse(null, Response.error(401, empty));
        callback.onResponse(null, Response.error(empty, new okhttp3.Response.Builder().code(404)
                .message("Not Found").protocol(Protocol.HTTP_1_1)
                .request(new Request.Builder().url("http://localhost/").build()).build()));
        callback.onFailure(null, new SocketTimeoutException("timeout"));
        shadowOf(Looper.getMainLooper()).idle();
        // The direct callbacks come first, in call order. The null-body success gives no
        // onSuccess, and the 404 reaches onFailed with its code and message joined. The view's
        // hide and two error calls arrive only after the main looper idles, so RemoteCallback
        // posts them rather than making them at once.
        assertEquals(asList("success a", "unauthorized", "Default404Not Found", "timeout", "hide",
                "error", "error"), events);
    }

    @Test
    public void videoListIsReadFromEachOfItsKeys() {
        // Feed's list pages put the videos under the sid itself as key, so the wrapper must read
        // any of the three.
        for (String key : asList("VAP4BFR16", "VAP4BG6DL", "VAP4BGTVD")) {
            VideoDataWaraper data = new Gson().fromJson("{\"" + key + "\":[{\"title\":\"t\"}]}",
                    VideoDataWaraper.class);
            assertEquals("t", data.getVideoList().get(0).getTitle());
        }
    }
}
