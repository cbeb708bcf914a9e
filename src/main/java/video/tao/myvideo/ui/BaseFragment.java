/*
 * Base for the app's fragments that talk to the feed. onCreate passes DataManager a RemoteHandler
 * built on this fragment, then calls the subclass's hooks for its arguments and for any restored
 * Bundle. saveState runs after the framework has saved its own state. The RemoteView callbacks
 * show a loading Toast, cancel it, or show a failure Toast.
 */
package video.tao.myvideo.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import video.tao.core.data.DataManager;
import video.tao.core.data.remote.RemoteHandler;
import video.tao.core.uiperform.RemoteView;
import video.tao.myvideo.R;

/**
 * Hands the arguments and the saved state to its subclass, and shows the request state as Toasts.
 */
public abstract class BaseFragment extends Fragment implements RemoteView {
    /**
     * Holds only the latest loading Toast; a second show() replaces the reference, so hide()
     * cancels only that one.
     */
    private Toast loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataManager.initDataManager(new RemoteHandler(this));
        if (getArguments() != null) {
            // Called only when the fragment was given arguments; restoredState below runs only
            // when it is being recreated with a saved Bundle.
            consumeNewInstanceSaveArguments();
        }
        if (savedInstanceState != null) {
            restoredState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState);
    }

    @Override
    public void show() {
        loading = Toast.makeText(getActivity(), R.string.loading, Toast.LENGTH_SHORT);
        loading.show();
    }

    @Override
    public void hide() {
        // hide() can come before any show(), when no Toast exists yet.
        if (loading != null) {
            loading.cancel();
        }
    }

    @Override
    public void error() {
        // The failure Toast is not kept in loading, so a later hide() does not cancel it.
        Toast.makeText(getActivity(), R.string.load_failed, Toast.LENGTH_SHORT).show();
    }

    protected abstract void consumeNewInstanceSaveArguments();

    protected abstract void restoredState(Bundle savedInstanceState);

    protected abstract void saveState(Bundle outState);
}
