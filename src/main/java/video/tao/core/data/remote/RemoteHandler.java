/*
 * Turns request-state messages into calls on the RemoteView: start shows it, success hides it, an
 * unknown failure shows the error state. The messages come from RemoteFactory's interceptor and
 * from RemoteCallback.
 */
package video.tao.core.data.remote;

import android.os.Handler;
import android.os.Message;

import video.tao.core.uiperform.RemoteView;

public class RemoteHandler extends Handler {
    public static final int START_RQUEST = -1;
    public static final int RESPONSE_SUCCESS = -2;
    public static final int UN_KNOW = -3;
    public static final int HTTP_UNAUTHORIZED = -4;

    /**
     * Static, so every new RemoteHandler replaces the view used by all instances.
     */
    public static RemoteView remoteView;
    /**
     * The no-argument Handler super constructor binds to the Looper of the constructing thread, so
     * build this on a thread that has one.
     */
    public RemoteHandler(RemoteView view) {
        remoteView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case START_RQUEST:
                remoteView.show();
                break;
            case RESPONSE_SUCCESS:
                remoteView.hide();
                break;
            case UN_KNOW:
                remoteView.error();
                break;
            case HTTP_UNAUTHORIZED:
                // Unauthorized responses change nothing on the view here; RemoteCallback reports
                // them through onUnauthorized.
                break;
        }

    }
}
