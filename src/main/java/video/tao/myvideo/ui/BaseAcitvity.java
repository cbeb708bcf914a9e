/*
 * An empty AppCompatActivity subclass that adds nothing of its own.
 */
package video.tao.myvideo.ui;

import android.support.v7.app.AppCompatActivity;

public class BaseAcitvity extends AppCompatActivity {
}
