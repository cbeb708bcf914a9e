/*
 * Binds VideoModel rows to list items that each hold a cover image, a player container and a play
 * button. Each bind registers the row with the shared ListVideoUtil under TAG. A tap on the button
 * records that row's position and tag, sets the title and starts the MP4 URL. The rows live in a
 * list that changeData fills at the front or the end and clearData empties, both called by the
 * owning fragment.
 */
package video.tao.myvideo.ui.dapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.utils.ListVideoUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.ArrayList;
import java.util.List;

import video.tao.core.data.modle.VideoModel;
import video.tao.myvideo.R;

/**
 * list with video
 */

public class ListVideoAdapter extends BaseAdapter {

    /**
     * Marks players that belong to this adapter; the fragment compares getPlayTAG with it before
     * acting on the play position.
     */
    public static final String TAG = "TT2";

    private Context context;

    /**
     * The rows. getCount returns its size and getView indexes it directly, so a position must be
     * below that size.
     */
    private List<VideoModel> list = new ArrayList<>();

    private ListVideoUtil listVideoUtil;

    /**
     * 是否在播放全屏的视频
     */
    @SuppressWarnings("FieldCanBeLocal")
    private boolean isFullVideo;

    /**
     * 旋转
     */
    private OrientationUtils orientationUtils;

    private LayoutInflater inflater = null;

    private ViewGroup rootView;

    public ListVideoAdapter(Context context, ListVideoUtil listVideoUtil) {
        this.context = context;
        this.listVideoUtil = listVideoUtil;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Read before any view reuse, so the click listener captures this row's model.
        final VideoModel videoModel = list.get(position);
        // A new item inflates the layout once and builds its cover ImageView in code; a reused
        // item takes all three views from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_video_item, null);
            holder.videoContainer = (FrameLayout) convertView.findViewById(R.id.list_item_container);
            holder.playerBtn = (ImageView) convertView.findViewById(R.id.list_item_btn);
            //增加封面
            holder.imageView = new ImageView(context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //播放按钮
        holder.playerBtn.setVisibility(View.GONE);

        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //加载封面
        Glide.with(context).load(videoModel.getCover()).asBitmap().into(holder.imageView);

        // Runs on every bind, new or reused, so the util links this position to the container that
        // now shows it.
        listVideoUtil.addVideoPlayer(position, holder.imageView, TAG, holder.videoContainer, holder.playerBtn);

        // ViewHolder充当了数据的容器，onClick里面直接适用final类型的holder很方便
        final ViewHolder holder1 = holder;

        holder.playerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebinds all rows, then records this position and tag, which the fragment's
                // scroll logic uses to find the playing row.
                notifyDataSetChanged();
                listVideoUtil.setPlayPositionAndTag(position, TAG);

                String url = videoModel.getMp4_url();
                listVideoUtil.setTitle(videoModel.getTitle());
                listVideoUtil.startPlay(url);
                holder1.playerBtn.setVisibility(View.GONE);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        //封面图
        ImageView imageView;
        //容器
        FrameLayout videoContainer;
        //播放按钮
        ImageView playerBtn;
    }

    /**
     * With isHeader the new rows go first, so [a, b] plus [c] gives [c, a, b]; otherwise it gives
     * [a, b, c]. Either way the list is notified once.
     */
    public void changeData(ArrayList<VideoModel> arrayList, boolean isHeader) {
        if (isHeader) {
            list.addAll(0, arrayList);
        } else {
            list.addAll(arrayList);
        }

        notifyDataSetChanged();
    }

    /**
     * Does not notify; OneFragment follows it with changeData, which does.
     */
    public void clearData() {
        list.clear();
    }

    public void stopVido() {
        // Releasing the player stops playback and clears the play position.
        listVideoUtil.releaseVideoPlayer();
    }

    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }
}
