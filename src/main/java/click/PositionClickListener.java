package click;

import android.view.View;

import com.dalvevex.obrazkowo.view.medialist.MediaListAdapter;

/**
 * Play button of a movie row: plays the video of the row at the position bound.
 */
public final class PositionClickListener implements View.OnClickListener {
    public final MediaListAdapter adapter;
    public final int position;

    public PositionClickListener(MediaListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.recyclerView.playVideo(position);
    }
}
