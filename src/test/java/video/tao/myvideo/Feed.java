package video.tao.myvideo;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import video.tao.myvideo.ui.RunApp;

/**
 * The feed server of every test in a run: the base URL setting is read once, when the app's
 * RemoteFactory loads. Categories are S0 and the three sids the tabs read; each page holds three
 * videos named sid-page-index.
 */
public class Feed {
    public static final List<String> PATHS = new CopyOnWriteArrayList<>();
    /** Answers a test queues go before the feed's own; covers, which Glide loads at any time, take none. */
    public static final Queue<MockResponse> NEXT = new ConcurrentLinkedQueue<>();
    private static final MockWebServer SERVER = new MockWebServer();

    static {
        // On the device Retrofit hands its callbacks to the main looper; it tells by this name.
        System.setProperty("java.vm.name", "Dalvik");
        SERVER.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                PATHS.add(path);
                MockResponse next = path.startsWith("/cover/") ? null : NEXT.poll();
                if (next != null) {
                    return next;
                }
                if (path.startsWith("/nc/video/home/")) {
                    return new MockResponse().setBody("{\"videoSidList\":[{\"sid\":\"S0\"},"
                            + "{\"sid\":\"VAP4BFR16\"},{\"sid\":\"VAP4BG6DL\"},{\"sid\":\"VAP4BGTVD\"}]}");
                }
                String[] parts = path.split("/");
                if (!path.startsWith("/nc/video/list/")) {
                    return new MockResponse().setResponseCode(404);
                }
                StringBuilder body = new StringBuilder("{\"" + parts[4] + "\":[");
                for (int i = 0; i < 3; i++) {
                    String name = parts[4] + "-" + parts[6].split("-")[0] + "-" + i;
                    body.append(i > 0 ? "," : "").append("{\"title\":\"").append(name)
                            .append("\",\"cover\":\"").append(SERVER.url("/cover/" + name))
                            .append("\",\"mp4_url\":\"").append(SERVER.url("/" + name + ".mp4"))
                            .append("\"}");
                }
                return new MockResponse().setBody(body.append("]}").toString());
            }
        });
        System.setProperty("video.base.url", SERVER.url("/").toString());
    }

    /** Runs the main looper until the condition holds, five seconds at the most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        assertTrue(RunApp.idleUntil(condition, 500));
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
