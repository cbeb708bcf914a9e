/*
 * Bridges Retrofit results to the app: each outcome first posts a state message to the shared
 * RemoteHandler, then calls the matching abstract hook that subclasses implement. The handler
 * comes from DataManager at callback time, so DataManager must be initialized before any response
 * arrives.
 */
package video.tao.core.data.remote.base;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import video.tao.core.data.DataManager;
import video.tao.core.data.remote.RemoteHandler;

/**
 * Maps the HTTP status, or a failed call, to a handler message and one of the abstract callbacks.
 */
public abstract class RemoteCallback<T> implements Callback<T> {
    /**
     * Reset from DataManager on each callback and not read anywhere else in this class.
     */
    RemoteHandler handler;

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        handler = DataManager.getsInstance().getRemoteHandler();
        // Only 200, 201, 202 and 203 count as success; any other code, including other 2xx codes
        // such as 204, goes to the default branch.
        switch (response.code()) {
            case HttpURLConnection.HTTP_OK:
            case HttpURLConnection.HTTP_CREATED:
            case HttpURLConnection.HTTP_ACCEPTED:
            case HttpURLConnection.HTTP_NOT_AUTHORITATIVE:
                // A successful status with a null body sends no message and calls no hook, so the
                // view keeps its loading state.
                if (response.body() != null) {
                    handler.sendEmptyMessage(RemoteHandler.RESPONSE_SUCCESS);
                    onSuccess(response.body());
                }
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                handler.sendEmptyMessage(RemoteHandler.HTTP_UNAUTHORIZED);
                onUnauthorized();
                break;
            default:
                handler.sendEmptyMessage(RemoteHandler.UN_KNOW);
                // The code and message are joined with no separator; a 404 with message "Not
                // Found" gives "Default404Not Found".
                onFailed(new Throwable("Default" + response.code() + response.message()));

                break;
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Reached when the call throws instead of returning a response, for example on a timeout
        // or a parse error, and it is reported the same way as an unknown status.
        handler = DataManager.getsInstance().getRemoteHandler();
        handler.sendEmptyMessage(RemoteHandler.UN_KNOW);
        onFailed(t);
    }

    //request success
    public abstract void onSuccess(T body);

    //401
    public abstract void onUnauthorized();

    //failed
    public abstract void onFailed(Throwable throwable);
}
