/*
 * Callbacks RemoteHandler uses to reflect request progress and failure in the UI.
 */
package video.tao.core.uiperform;

public interface RemoteView {
    void show();
    void hide();
    void error();
}
