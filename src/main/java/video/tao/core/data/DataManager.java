/*
 * Keeps one shared entry point for the network layer: initDataManager must run first, building the
 * Retrofit service through RemoteFactory with the handler that RemoteCallback later reads back via
 * getsInstance. Each request method only enqueues an asynchronous call and leaves progress and
 * error handling to the callback.
 */
package video.tao.core.data;

import retrofit2.Call;

import video.tao.core.data.modle.ClassifyWrapper;
import video.tao.core.data.modle.VideoDataWaraper;
import video.tao.core.data.remote.RemoteHandler;
import video.tao.core.data.remote.RemoteService;
import video.tao.core.data.remote.base.RemoteCallback;
import video.tao.core.data.remote.base.RemoteFactory;

public class DataManager {
    private static DataManager sInstance;

    private RemoteService remoteService;
    private RemoteHandler remoteHandler;
    private DataManager(RemoteHandler handler) {
        remoteHandler = handler;
        remoteService = RemoteFactory.initRmoteService(handler);
    }


    /**
     * The first call wins: later calls return the existing instance and their handler is ignored,
     * so the handler cannot be swapped afterwards.
     */
    public static DataManager initDataManager(RemoteHandler handler) {
        if (sInstance == null) {
            sInstance = new DataManager(handler);
        }
        return sInstance;
    }

    /**
     * Returns null until initDataManager has run, and RemoteCallback dereferences it on every
     * response.
     */
    public static DataManager getsInstance() {
        return sInstance;
    }

    public RemoteHandler getRemoteHandler() {
        return remoteHandler;
    }

    public void getViedoClassify(RemoteCallback<ClassifyWrapper> callback) {
        // The type "video" is put into the classify path of RemoteService.
        Call<ClassifyWrapper> call = remoteService.getClassify("video");
        call.enqueue(callback);
    }

    public void getViedo(String sid, int page, RemoteCallback<VideoDataWaraper> callback) {
        Call<VideoDataWaraper> call = remoteService.getVideo(sid, page);
        call.enqueue(callback);
    }
}
