/*
 * Shows one category of videos as a pull-to-refresh list whose rows play inline through a shared
 * ListVideoUtil. The category index comes from the fragment arguments. On resume, if no sid is
 * known yet, the classify list is fetched, the sid at that index is stored, and that category's
 * videos are requested. Pull-down reloads page 1, pull-up asks for the page held in pages, and
 * each successful result goes to ListVideoAdapter. Scrolling records the visible row range, which
 * decides when the playing video shrinks to a small window, returns to its row, or is released
 * when its small window closes off screen.
 */
package video.tao.myvideo.ui;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Unbinder;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.ListVideoUtil;

import java.util.ArrayList;

import video.tao.core.data.DataManager;
import video.tao.core.data.modle.ClassifyWrapper;
import video.tao.core.data.modle.VideoDataWaraper;
import video.tao.core.data.modle.VideoModel;
import video.tao.core.data.remote.base.RemoteCallback;
import video.tao.myvideo.R;
import video.tao.myvideo.ui.dapater.ListVideoAdapter;
import video.tao.myvideo.ui.listener.SampleListener;

public class OneFragment extends BaseFragment {

    Unbinder unbinder;

    FrameLayout videoFullContainer;
    FrameLayout activityListVideo;
    PullToRefreshListView pullRefreshList;

    /**
     * Built in onCreateView with the same ListVideoUtil as the scroll logic, so row players and
     * the scroll checks share one play position and tag.
     */
    ListVideoAdapter listVideoAdapter;
    ListVideoUtil listVideoUtil;
    /**
     * Stored in onAttach, which runs before onCreateView, where it builds the ListVideoUtil and
     * the adapter.
     */
    Activity activity;
    /**
     * The scroll listener writes them and onQuitSmallWidget reads them.
     */
    int firstVisibleItem, lastVisibleItem;

    /**
     * Category id, null until the classify request succeeds; onResume tests it to decide whether
     * to load.
     */
    String sid;
    /**
     * The next page for pull-up. It starts at 1 and is set after each successful load.
     */
    int pages = 1;

    /**
     * Argument key for the category index.
     */
    public static String POSITION = "position";

    /**
     * Puts the category index in the arguments, which the fragment keeps when it is recreated;
     * consumeNewInstanceSaveArguments reads it back into position.
     */
    public static OneFragment getNewInstance(int position) {
        OneFragment oneFragment = new OneFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION, position);
        oneFragment.setArguments(bundle);
        return oneFragment;
    }

    /**
     * Index into the classify list that picks this fragment's sid.
     */
    int position;

    @Override
    protected void consumeNewInstanceSaveArguments() {
        position = getArguments().getInt(POSITION);
    }

    @Override
    protected void restoredState(Bundle savedInstanceState) {

    }

    @Override
    protected void saveState(Bundle outState) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebinds the visible rows when the fragment starts again; the adapter exists by now
        // because onCreateView runs before onStart.
        listVideoAdapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment, container, false);
        pullRefreshList = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        activityListVideo = (FrameLayout) view.findViewById(R.id.activityListVideo);
        videoFullContainer = (FrameLayout) view.findViewById(R.id.video_full_container);

        // ListVideoUtil is created before the adapter, which takes it and registers each row's
        // player with it; full-screen playback goes into videoFullContainer.
        listVideoUtil = new ListVideoUtil(activity);
        listVideoUtil.setFullViewContainer(videoFullContainer);

        listVideoUtil.setHideStatusBar(true);

        listVideoUtil.setNeedLockFull(true);

        listVideoUtil.setFullLandFrist(false);

        listVideoUtil.setAutoRotation(false);

        listVideoAdapter = new ListVideoAdapter(activity, listVideoUtil);
        listVideoAdapter.setRootView(activityListVideo);
        pullRefreshList.setAdapter(listVideoAdapter);
        // Runs on every scroll; it keeps the visible range and moves the playing video between its
        // row and a small window.
        pullRefreshList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // The list counts the pull-to-refresh header; the player keeps adapter positions.
                firstVisibleItem -= ((ListView) view).getHeaderViewsCount();
                // The parameter shadows the field, hence the qualified name.
                OneFragment.this.firstVisibleItem = firstVisibleItem;
                // One past the last visible row. For example, first 3 and count 4 give 7, so rows
                // 3 to 6 are on screen.
                OneFragment.this.lastVisibleItem = firstVisibleItem + visibleItemCount;
                //大于0说明有播放
                if (listVideoUtil.getPlayPosition() >= 0 && listVideoUtil.getPlayTAG().equals(ListVideoAdapter.TAG)) {
                    //当前播放的位置
                    int position = listVideoUtil.getPlayPosition();
                    //不可视的时候
                    if ((position < firstVisibleItem || position >= lastVisibleItem)) {
                        //如果是小窗口就不需要处理
                        if (!listVideoUtil.isSmall()) {
                            //小窗口
                            int size = CommonUtil.dip2px(getContext(), 150);
                            // The playing row is off screen and no small window is shown yet, so
                            // the video moves to a 150 dp square window; the isSmall check stops
                            // this from repeating on later scroll events.
                            listVideoUtil.showSmallVideo(new Point(size, size), false, true);
                        }
                    } else {
                        // The playing row is visible again, so an open small window goes back into
                        // the row.
                        if (listVideoUtil.isSmall()) {
                            listVideoUtil.smallVideoToNormal();
                        }
                    }
                }
            }
        });

        // BOTH turns on pull-down and pull-up, which feed the two callbacks below.
        pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down loads the first page again, in place of the rows shown.
                pullVideo(sid, 1, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Appends the next page; pages moves forward only in pullVideo's success callback.
                pullVideo(sid, pages, false);
            }
        });
        // Playback callbacks from the player; each override first calls the SampleListener
        // version.
        listVideoUtil.setVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                Debuger.printfLog("Duration " + listVideoUtil.getDuration() + " CurrentPosition " + listVideoUtil.getCurrentPositionWhenPlaying());
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
                super.onQuitSmallWidget(url, objects);
                //大于0说明有播放
                if (listVideoUtil.getPlayPosition() >= 0 && listVideoUtil.getPlayTAG().equals(ListVideoAdapter.TAG)) {
                    //当前播放的位置
                    int position = listVideoUtil.getPlayPosition();
                    //不可视的时候
                    if ((position < firstVisibleItem || position >= lastVisibleItem)) {
                        //释放掉视频
                        listVideoUtil.releaseVideoPlayer();
                        // Rebinds the rows now that no player is active.
                        listVideoAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Until the classify list has loaded; a return to the screen keeps the rows it has.
        if (sid == null) {
            retrofitMethod();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 获取视频分类，再按当前位置的sid加载视频列表
     */
    private void retrofitMethod() {
        // Two chained requests: the classify list first, then, from its success callback, the
        // videos for the chosen sid.
        DataManager.getsInstance().getViedoClassify(new RemoteCallback<ClassifyWrapper>() {
            @Override
            public void onSuccess(ClassifyWrapper response) {
                //前台使用sid,才能获取到视频列表信息
                sid = response.getVideoSidList().get(position).getSid();
                // The sid stays in the field so both refresh callbacks reuse it; this request
                // inserts its rows at the front.
                pullVideo(sid, pages, true);
            }

            @Override
            public void onUnauthorized() {

            }

            @Override
            public void onFailed(Throwable throwable) {
                // Failure is only logged and sid stays null, so the next onResume tries again.
                Log.e("tao", "message:" + throwable.getMessage() + "\n" + throwable.toString());
            }
        });
    }

    /**
     * Requests one page for sid. page is final so the callback can test it and work out the next
     * page. isheader decides whether the rows go before or after the ones shown, and every outcome
     * stops the refresh indicator.
     */
    private void pullVideo(String sid, final int page, boolean isheader) {
        DataManager.getsInstance().getViedo(sid, page, new RemoteCallback<VideoDataWaraper>() {
            @Override
            public void onSuccess(VideoDataWaraper response) {
                // The first page replaces the rows shown.
                if (page == 1) {
                    // clearData does not notify the list; the changeData call right after does.
                    listVideoAdapter.clearData();
                }
                listVideoAdapter.changeData((ArrayList<VideoModel>) response.getVideoList(), isheader);
                pullRefreshList.onRefreshComplete();
                // Set only on success, so a failed load retries the same page.
                pages = page + 1;
            }

            @Override
            public void onUnauthorized() {
                // Stops the refresh indicator even though no rows arrived.
                pullRefreshList.onRefreshComplete();
            }

            @Override
            public void onFailed(Throwable throwable) {
                Log.e("tao", "message:" + throwable.getMessage() + "\n" + throwable.toString());
                pullRefreshList.onRefreshComplete();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases this list's player and then every GSYVideoPlayer, so nothing keeps playing
        // after the fragment is destroyed.
        listVideoUtil.releaseVideoPlayer();
        GSYVideoPlayer.releaseAllVideos();
    }

    /**
     * 返回键时停止播放并刷新列表
     */
    public void onBackPressed() {
        // Stops playback, then rebinds the rows so none of them still shows a player.
        listVideoAdapter.stopVido();
        listVideoAdapter.notifyDataSetChanged();
    }
}
