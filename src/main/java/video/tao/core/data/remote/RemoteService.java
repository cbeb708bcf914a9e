/*
 * Retrofit interface whose paths are resolved against RemoteFactory's base URL.
 */
package video.tao.core.data.remote;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

import video.tao.core.data.modle.ClassifyWrapper;
import video.tao.core.data.modle.VideoDataWaraper;

public interface RemoteService {

    @GET("nc/{type}/home/4-10.html")
    Call<ClassifyWrapper> getClassify(@Path("type") String type);

    /**
     * The page number is put before the fixed "-200" suffix; sid "abc" with page 0 gives
     * "nc/video/list/abc/y/0-200.html".
     */
    @GET("nc/video/list/{sid}/y/{page}-200.html")
    Call<VideoDataWaraper> getVideo(@Path("sid") String sid, @Path("page") int page);
}
