/*
 * Hosts three tabs, each a OneFragment built with a different index, stacked in one container and
 * switched by hiding and showing instead of replacing. A radio group picks the visible tab and
 * sets the title, and back presses go to all three fragments before the default behaviour. Ads
 * load at creation: a banner right away and an interstitial that a Timer tries to show after six
 * seconds, sent back to the main thread through the Handler field.
 */
package video.tao.myvideo;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.transition.Explode;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Timer;
import java.util.TimerTask;

import video.tao.myvideo.ui.OneFragment;

public class MainActivity extends AppCompatActivity {
    /**
     * Tags let onCreate find the fragments again after the activity is recreated.
     */
    private static String ONE_FRAGMENT = "oneFragment";
    private static String TWO_FRAGMENT = "twoFragment";
    private static String THREE_FRAGMENT = "threeFragment";
    RadioGroup group;
    RadioButton mengBtn;
    TextView title;
    OneFragment oneFragment;
    OneFragment twoFragment;
    OneFragment threeFragment;

    private InterstitialAd interstitial1;
    private InterstitialAd interstitial2;
    private AdView mAdView1;
    private AdView mAdView2;
    /**
     * Created on the main thread with the activity, so its messages run there; only what == 0 is
     * handled, and it is the Timer's signal to show the interstitial.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                displayInterstitial();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature must come before any content is set, so this block runs before
        // setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Inside your activity (if you did not enable transitions in your theme)
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            // Set an enter transition
            getWindow().setEnterTransition(new Explode());
            getWindow().setExitTransition(new Explode());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Runs after setContentView because it looks up the banner view in the layout.
        initAds();
        oneFragment =
                (OneFragment) getSupportFragmentManager().findFragmentByTag(ONE_FRAGMENT);
        if (oneFragment == null) {
            oneFragment = OneFragment.getNewInstance(1);
        }

        twoFragment =
                (OneFragment) getSupportFragmentManager().findFragmentByTag(TWO_FRAGMENT);
        if (twoFragment == null) {
            twoFragment = OneFragment.getNewInstance(2);
        }

        threeFragment =
                (OneFragment) getSupportFragmentManager().findFragmentByTag(THREE_FRAGMENT);
        if (threeFragment == null) {
            threeFragment = OneFragment.getNewInstance(3);
        }
        // Adding only on a first launch keeps a restored activity from adding a second copy of
        // each fragment; the restored hidden and shown states stay as they were.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment, oneFragment, ONE_FRAGMENT)
                    .add(R.id.fragment, twoFragment, TWO_FRAGMENT)
                    .add(R.id.fragment, threeFragment, THREE_FRAGMENT)
                    .hide(twoFragment)
                    .hide(threeFragment)
                    .show(oneFragment)
                    .commit();
        }


        title = (TextView) findViewById(R.id.main_title);
        title.setText("萌宠");

        group = (RadioGroup) findViewById(R.id.group);
        mengBtn = (RadioButton) findViewById(R.id.oneRadioBtn);
        // Checked before the listener is attached, so this first selection does not trigger the
        // switch code below.
        mengBtn.setChecked(true);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Each case first calls onBackPressed on the two tabs being hidden, then hides
                // them, shows the chosen tab and sets its title; ids not listed change nothing.
                switch (i) {
                    case R.id.oneRadioBtn:
                        twoFragment.onBackPressed();
                        threeFragment.onBackPressed();
                        getSupportFragmentManager().beginTransaction()
                                .hide(threeFragment)
                                .hide(twoFragment)
                                .show(oneFragment)
                                .commit();
                        title.setText("萌宠");
                        break;
                    case R.id.twoRadioBtn:
                        oneFragment.onBackPressed();
                        threeFragment.onBackPressed();
                        getSupportFragmentManager().beginTransaction()
                                .hide(oneFragment)
                                .hide(threeFragment)
                                .show(twoFragment)
                                .commit();
                        title.setText("美女");
                        break;
                    case R.id.threeRadioBtn:
                        oneFragment.onBackPressed();
                        twoFragment.onBackPressed();
                        getSupportFragmentManager().beginTransaction()
                                .hide(oneFragment)
                                .hide(twoFragment)
                                .show(threeFragment)
                                .commit();
                        title.setText("奇葩");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initAds() {
        // Initializes the Mobile Ads SDK with the app ID before any ad request.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView1 = (AdView) findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder()
                .build();

        // Starts loading the banner asynchronously; the view fills in once the ad arrives.
        mAdView1.loadAd(adRequest1);

        initInsertAd();
    }

    private void initInsertAd() {
        interstitial1 = new InterstitialAd(this);
        interstitial1.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial1.loadAd(adRequest);

        // Show the interstitial after a short delay
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        // The Timer runs the task on its own background thread after 6000 ms, so the task only
        // posts a message and leaves the UI work to the Handler.
        new Timer().schedule(task, 6000);

    }

    public void displayInterstitial() {
        // If the ad has not finished loading when the timer fires, nothing is shown and no retry
        // is scheduled.
        if (interstitial1.isLoaded()) {
            interstitial1.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Every tab gets the back press, visible or not, and then the default behaviour runs.
        oneFragment.onBackPressed();
        twoFragment.onBackPressed();
        threeFragment.onBackPressed();
        super.onBackPressed();
    }
}
