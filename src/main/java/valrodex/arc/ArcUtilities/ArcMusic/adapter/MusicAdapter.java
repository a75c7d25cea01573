/*
 * Shows the song list in a RecyclerView and starts playback of the row that is tapped. The
 * constructor reads the theme font and text color once. onCreateViewHolder inflates a row,
 * MyViewHolder sizes its parts from MainActivity.w, and onBindViewHolder fills in the text, loads
 * the thumbnail with Glide and marks the row whose index equals PlayerConstants.SONG_NUMBER. A tap
 * writes the new index into the shared PlayerConstants state, then either starts SongService or
 * signals SONG_CHANGE_HANDLER, and finally sends two local broadcasts. getSectionTitle supplies
 * the letter shown by the fast-scroller.
 */
package valrodex.arc.ArcUtilities.ArcMusic.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArcUtilities.ArcMusic.service.SongService;
import valrodex.arc.ArcUtilities.ArcMusic.util.MediaItem;
import valrodex.arc.ArcUtilities.ArcMusic.util.PlayerConstants;
import valrodex.arc.ArcUtilities.ArcMusic.util.UtilFunctions;
import valrodex.arc.MainActivity;
import valrodex.arc.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MyViewHolder> implements SectionTitleProvider, Filterable {

    /**
     * Held by reference, not copied; a position in this list is the song index written to
     * PlayerConstants.SONG_NUMBER.
     */
    private List<MediaItem> mainMusicList;
    Context context;
    Typeface typeface;
    int textColor;

    /**
     * The font and text color are looked up once here and reused for every row.
     */
    public MusicAdapter(Context context, List<MediaItem> musicModels) {
        typeface = NewArcTheme.getFont(context);
        mainMusicList = musicModels;
        this.context = context;
        textColor = Constants.getFontColor(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so a holder is only reused for the same
        // position.
        return position;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final MediaItem mediaItem = mainMusicList.get(position);
        holder.textViewSongName.setText(mediaItem.getTitle());
        holder.textViewArtist.setText(mediaItem.getAlbum() + " - " + mediaItem.getArtist());
        holder.textViewDuration.setText(UtilFunctions.getDuration(mediaItem.getDuration()));
        // These colors are applied on every bind and override the grey that the MyViewHolder
        // constructor sets for artist and duration.
        holder.textViewSongName.setTextColor(textColor);
        holder.textViewDuration.setTextColor(textColor);
        holder.textViewArtist.setTextColor(textColor);
        //noinspection deprecation
        Glide.with(context).load(mediaItem.getThumnailUri()).asBitmap().into(new SimpleTarget<Bitmap>(MainActivity.w * 15 / 100, MainActivity.w * 15 / 100) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                holder.roundedImageView.setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // Any load failure shows the music_notification drawable instead.
                Drawable d = ResourcesCompat.getDrawable(context.getResources(), R.drawable.music_notification, null);
                holder.roundedImageView.setImageDrawable(d);
            }
        });
        // Both branches set the icon and the background, so a reused holder does not keep the
        // highlight of the row it showed before.
        if (position == PlayerConstants.SONG_NUMBER) {
            holder.playingIcon.setVisibility(View.VISIBLE);
            holder.mainlay.setBackgroundColor(Color.parseColor("#50000000"));
        } else {
            holder.playingIcon.setVisibility(View.GONE);
            holder.mainlay.setBackgroundColor(Color.parseColor("#00000000"));
        }
        holder.mainlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    // Dims the row to half opacity and restores it after 200 ms as tap feedback;
                    // the no-argument Handler posts to the current thread's looper, which here is
                    // the main thread.
                    v.setAlpha(0.5f);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setAlpha(1.0f);
                        }
                    }, 200);
                    // Shared state is written before the service is started or signalled, so the
                    // new song index and the unpaused flag are already set when either path runs.
                    PlayerConstants.SONG_PAUSED = false;
                    PlayerConstants.SONG_NUMBER = position;
                    // Starting the service and messaging SONG_CHANGE_HANDLER are exclusive: the
                    // handler is used only when the service is already running.
                    if (!UtilFunctions.isServiceRunning(SongService.class.getName(), context.getApplicationContext())) {
                        Intent serviceIntent = new Intent(context.getApplicationContext(), SongService.class);
                        context.startService(serviceIntent);
                    } else {
                        /* As service is already running, we will call SONG_CHANGE_HANDLER, to notify
                         * song has been changes.
                         */
                        PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                    }
                    // Both broadcasts are sent whether the service was started or signalled.
                    sendMessageChangeButton(context);
                    sendMessageChangeUi(context);
                } catch (Exception ignored) {

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mainMusicList.size();
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    @Override
    public String getSectionTitle(int position) {
        // Label for the fast-scroll bubble: the title's first character in upper case, e.g.
        // "yesterday" gives "Y".
        return String.valueOf(mainMusicList.get(position).getTitle().substring(0, 1).toUpperCase());
    }

    /* This part is for songs list. */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textViewSongName;
        TextView textViewArtist;
        TextView textViewDuration;
        LinearLayout mainlay;
        LinearLayout textsLay;
        RelativeLayout thumbNailLay;
        RoundedImageView roundedImageView;
        ImageView playingIcon;

        /**
         * Runs once per created holder, so the font, sizes and paddings set below are not redone
         * on each bind.
         */
        public MyViewHolder(View view) {
            super(view);
            textViewSongName = view.findViewById(R.id.textViewSongName);
            textViewArtist = view.findViewById(R.id.textViewArtist);
            textViewDuration = view.findViewById(R.id.textViewDuration);
            mainlay = view.findViewById(R.id.mainlay);
            thumbNailLay = view.findViewById(R.id.thumbnailLay);
            roundedImageView = view.findViewById(R.id.roundedImage);
            playingIcon = view.findViewById(R.id.playingIcon);
            textsLay = view.findViewById(R.id.textLay);
            textViewSongName.setTypeface(typeface);
            textViewArtist.setTypeface(typeface);
            textViewDuration.setTypeface(typeface);
            // All sizes are percentages of MainActivity.w using integer division; e.g. w = 1080
            // gives 21 px left, 54 px right, and 10 px top and bottom.
            mainlay.setPadding(2 * MainActivity.w / 100, 1 * MainActivity.w / 100, 5 * MainActivity.w / 100, 1 * MainActivity.w / 100);
            textViewSongName.setPadding(0, 0, 0, 1 * MainActivity.w / 100);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15 * MainActivity.w / 100, 15 * MainActivity.w / 100);
            thumbNailLay.setLayoutParams(layoutParams);

            // The thumbnail is centred in its 15% square container, with a 2% right margin and 1%
            // padding on each side.
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(15 * MainActivity.w / 100, 15 * MainActivity.w / 100);
            layoutParams1.setMargins(0, 0, 2 * MainActivity.w / 100, 0);
            layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
            roundedImageView.setLayoutParams(layoutParams1);
            roundedImageView.setPadding(MainActivity.w * 1 / 100, MainActivity.w * 1 / 100, MainActivity.w * 1 / 100, MainActivity.w * 1 / 100);
            // The playing icon is 12% of the width, a little smaller than the thumbnail, and is
            // centred in the same container.
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(12 * MainActivity.w / 100, 12 * MainActivity.w / 100);
            layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
            playingIcon.setLayoutParams(layoutParams2);
            textViewArtist.setTextColor(Color.parseColor("#c1c1c1"));
            roundedImageView.setAlpha(0.7f);
            textViewDuration.setTextColor(Color.parseColor("#c1c1c1"));
        }
    }

    /**
     * LocalBroadcastManager keeps these broadcasts inside the app; each intent carries only an
     * action.
     */
    private void sendMessageChangeUi(Context context) {
        Intent intent = new Intent(MainActivity.MESSAGE_CHANGE_UI);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void sendMessageChangeButton(Context context) {
        Intent intent = new Intent(MainActivity.MESSAGE_CHANGE_BUTTON);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
