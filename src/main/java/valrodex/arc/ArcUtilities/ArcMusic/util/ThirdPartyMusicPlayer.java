/*
 * Fragment that shows and controls the external music app named by
 * Constants.getSelectedMusicPlayer. It displays that app's icon and the track text held in
 * Constants.MUSIC_TEXT_1/2, and refreshes the text whenever MyNotificationService sends the local
 * "set_music_text" broadcast; the receiver is registered in onCreate and unregistered in
 * onDestroy. Play, pause, next and previous are sent as press-and-release media key broadcasts
 * addressed to the selected app's package. On each resume it checks secure settings for
 * notification access and shows a badge that opens the listener settings screen when access is
 * off.
 */
package valrodex.arc.ArcUtilities.ArcMusic.util;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.R;

import java.util.Objects;

public class ThirdPartyMusicPlayer extends Fragment {

    /**
     * Set in onAttach, and every later lifecycle method and button handler depends on it, so none
     * of them may run before attachment.
     */
    Context context;
    Typeface typeface;
    int h = 0, w = 0;
    ImageView musicAppIcon, next_img, play_pause_img, previous_img;
    TextView musicText, permissionReq;
    AudioManager mAudioManager;
    /**
     * Package name of the controlled player, read once in onCreateView; the icon, the launch
     * intent and every media key broadcast target it.
     */
    String SELECTED_APP = "";

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the receiver spans the whole fragment
        // lifetime rather than one view; it updates musicText through mMessageReceiver4.
        LocalBroadcastManager.getInstance(context).registerReceiver(mMessageReceiver4, new IntentFilter("set_music_text"));

        // Check if Notification permission is enabled or not
        ComponentName cn = new ComponentName(context, MyNotificationService.class);
        // This secure setting lists the enabled listener components as flattened component names,
        // so a substring test for this service's flattened name tells whether the user granted
        // notification access; a null value means none are enabled.
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");

        if (flat != null && flat.contains(cn.flattenToString())) {
            // The listener is started only when access is granted and Constants.isMyServiceRunning
            // reports it is not already running.
            if (!Constants.isMyServiceRunning(context, MyNotificationService.class)) {
                Intent intent = new Intent(context, MyNotificationService.class);
                context.startService(intent);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.music_player_fragment, container, false);

        typeface = NewArcTheme.getFont(context);
        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Read here, not in onCreate, so each new view picks up the current selection.
        SELECTED_APP = Constants.getSelectedMusicPlayer(context);

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp1.setMargins(0, (w * 15) / 100, 0, 0);

        previous_img = (ImageView) view.findViewById(R.id.previous_img);
        play_pause_img = (ImageView) view.findViewById(R.id.play_pause_img);
        next_img = (ImageView) view.findViewById(R.id.next_img);
        musicAppIcon = view.findViewById(R.id.icon);
        musicText = view.findViewById(R.id.text);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((w * 11) / 100, (w * 11) / 100);

        try {
            // If the selected package is not installed, this throws NameNotFoundException, and the
            // icon keeps whatever image the layout gave it.
            Drawable drawable = context.getPackageManager().getApplicationIcon(SELECTED_APP);
            musicAppIcon.setImageDrawable(drawable);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A literal "null" string is treated as having no second line. For example, MUSIC_TEXT_1
        // "Song" with MUSIC_TEXT_2 "null" shows just "Song", while MUSIC_TEXT_2 "Artist" gives
        // "Song\nArtist". The theme font is applied only in the two-line branch.
        if (Constants.MUSIC_TEXT_2.equalsIgnoreCase("null")) {
            Constants.MUSIC_TEXT_2 = "";
        }
        if (Constants.MUSIC_TEXT_2.equalsIgnoreCase("") || Constants.MUSIC_TEXT_2.equalsIgnoreCase("null")) {
            musicText.setText(Constants.MUSIC_TEXT_1);
        } else {
            String s = Constants.MUSIC_TEXT_1 + "\n" + Constants.MUSIC_TEXT_2;
            musicText.setText(s);
            musicText.setTypeface(typeface);
        }

        LinearLayout.LayoutParams lpNext = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpNext.setMargins((w * 7)/100, 0, (w * 7)/100, 0);

        play_pause_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action depends on whether any audio is playing on the device, not on the
                // icon shown, so a tap still does the right thing after playback was started or
                // stopped in the other app.
                if (mAudioManager.isMusicActive()) {
                    pause();
                    // Disabling and dimming the button for 200 ms means a quick second tap cannot
                    // send another key pair before the state settles; the posted runnable restores
                    // it.
                    play_pause_img.setEnabled(false);
                    play_pause_img.setAlpha(0.5f);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            play_pause_img.setEnabled(true);
                            play_pause_img.setAlpha(1.0f);
                        }
                    }, 200);

                } else {
                    play();
                    play_pause_img.setEnabled(false);
                    play_pause_img.setAlpha(0.5f);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            play_pause_img.setEnabled(true);
                            play_pause_img.setAlpha(1.0f);
                        }
                    }, 200);

                }
            }
        });
        next_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextSong();
            }
        });
        previous_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousSong();
            }
        });
        musicAppIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any failure to get or start the selected app's launch intent ends in the
                    // toast instead of a crash.
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(SELECTED_APP);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        });

        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams((w * 11) / 100, (w * 11) / 100);
        lp3.setMargins((w * 3) / 100, (w * 3) / 100, (w * 3) / 100, (w * 3) / 100);

        GradientDrawable rect = new GradientDrawable();
        rect.setShape(GradientDrawable.OVAL);
        rect.setColor(Color.parseColor("#99000000"));

        permissionReq = view.findViewById(R.id.permission_req);
        // Semi-transparent black oval drawn behind the badge's permission text.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.parseColor("#99000000"));
        permissionReq.setBackground(shape);
        permissionReq.setText(context.getResources().getString(R.string.permission_required));
        permissionReq.setGravity(Gravity.CENTER);

        permissionReq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // When the user comes back from the settings screen, onResume runs
                    // checkPermission again and hides or keeps this badge.
                    Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    startActivityForResult(intent, 101);
                } catch (Exception e) {
                }
            }
        });
        
        // Only the pause icon is set here; otherwise the layout's own image stays until play or
        // pause switches it.
        if (mAudioManager != null && mAudioManager.isMusicActive()) {
            play_pause_img.setImageResource(R.drawable.pause);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Without this call, LocalBroadcastManager would keep delivering to a receiver whose
        // fragment is gone.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mMessageReceiver4);
    }
    /**
     * Builds the display text from the static fields rather than from the intent: a null field
     * adds nothing and a literal "null" becomes "-". For example, MUSIC_TEXT_1 "Song" with
     * MUSIC_TEXT_2 "null" gives "Song\n-", and a null title with text "Artist" gives "\nArtist".
     */
    private BroadcastReceiver mMessageReceiver4 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String text1 = "", text2 = "";
            if (Constants.MUSIC_TEXT_1 != null) {
                if (Constants.MUSIC_TEXT_1.equalsIgnoreCase("null")) {
                    text1 += "-";
                } else {
                    text1 += Constants.MUSIC_TEXT_1;
                }
            }
            if (Constants.MUSIC_TEXT_2 != null) {
                if (Constants.MUSIC_TEXT_2.equalsIgnoreCase("null")) {
                    text2 += "\n-";
                } else {
                    text2 += "\n" + Constants.MUSIC_TEXT_2;
                }
            }
            String s = text1 + text2;
            musicText.setText(s);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        checkPermission();
    }

    /**
     * Uses the same secure-settings test as onCreate and runs on every resume, so granting or
     * revoking access elsewhere is reflected when the fragment returns.
     */
    void checkPermission() {
        ComponentName cn = new ComponentName(context, MyNotificationService.class);
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        boolean enabled = flat != null && flat.contains(cn.flattenToString());

        if (enabled) {
            permissionReq.setVisibility(View.GONE);
        } else {
            permissionReq.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A media button broadcast limited to SELECTED_APP by setPackage, sent twice so the player
     * sees a full key press, first ACTION_DOWN and then ACTION_UP. The same Intent is reused, and
     * the second putExtra replaces the first key event under the same extra key.
     */
    public void pause() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setPackage(SELECTED_APP);

        synchronized (this) {
            // Pause
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            context.sendOrderedBroadcast(intent, null);
            keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            context.sendOrderedBroadcast(intent, null);

            // The icon switches right away rather than waiting for the player to confirm.
            play_pause_img.setImageResource(R.drawable.play);
        }
    }

    public void play() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setPackage(SELECTED_APP);

        synchronized (this) {
            // Play
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            context.sendOrderedBroadcast(intent, null);
            keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            context.sendOrderedBroadcast(intent, null);

            play_pause_img.setImageResource(R.drawable.pause);
        }
    }

    /**
     * Uses the same down-then-up pattern as pause; the icon is left alone, and the track text
     * changes only through the set_music_text broadcast.
     */
    public void nextSong() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setPackage(SELECTED_APP);

        synchronized (this) {
            // Next Button
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            Objects.requireNonNull(context).sendOrderedBroadcast(intent, null);
            keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            context.sendOrderedBroadcast(intent, null);
        }
    }

    /**
     * Mirrors nextSong with KEYCODE_MEDIA_PREVIOUS; the requireNonNull fails fast if the fragment
     * has never been attached.
     */
    public void previousSong() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setPackage(SELECTED_APP);

        synchronized (this) {
            // Previous
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            Objects.requireNonNull(context).sendOrderedBroadcast(intent, null);
            keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            context.sendOrderedBroadcast(intent, null);
        }
    }
}
