/*
 * Runs a four-step tutorial on one screen: the field i selects the step, and navigate() redraws
 * the title, description, animated image and video link for that step. onCreate does the fixed
 * styling once, wires Back and Next to decrement or increment i and call navigate(), and then
 * shows step 0. Each step hides the content and reveals it with a zoom after a short delay.
 * Finishing the last step, or pressing the system back button twice in quick succession, stores
 * TUTORIAL_COMPLETE in the "MyPrefs" preferences through the one shared Editor.
 */
package valrodex.arc.Tutorial;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.util.Constants;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import pl.droidsonroids.gif.GifImageView;

public class TutorialPager extends AppCompatActivity{
    GifImageView gifImageView;
    TextView titleText,descText;

    /**
     * Current step, 0 to 3. Back is hidden at 0 and Next is swapped for Finish at 3, so the
     * buttons never move it out of that range; navigate() does nothing for any other value.
     */
    int i=0;
    ImageView videoIcon;

    SharedPreferences sharedPreferences;
    /**
     * One Editor, created in onCreate and reused by both the Finish handler and onBackPressed;
     * each writes the same completion flag and commits.
     */
    SharedPreferences.Editor editor;
    TextView watchVideoText;

    TextView leftText,rightText;
    RelativeLayout watchVideoMain,bottomLay;
    LinearLayout videoLay;

    GetColors getColors;

    FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        // Window.setNavigationBarColor exists only from API 21, hence the version check; older
        // devices keep their default bar.
        if(Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        }
        setContentView(R.layout.anim_tutorial_pager);

        sharedPreferences= getSharedPreferences("MyPrefs",MODE_PRIVATE);
        editor=sharedPreferences.edit();
        getColors= new GetColors();
        // The colour string from GetColors must be in a form Color.parseColor accepts, or the next
        // line throws IllegalArgumentException.
        final String primaryClr=getColors.getPrimaryColor(this);

        mFirebaseAnalytics=FirebaseAnalytics.getInstance(this);
      // Keeps the primary colour's RGB but sets alpha to 50 of 255, about 20 percent opacity, for
      // the Back and Next backgrounds; for example #FF5722 becomes 0x32FF5722.
      int slideClr= ColorUtils.setAlphaComponent(Color.parseColor(primaryClr),50);

        gifImageView=(GifImageView)findViewById(R.id.gif_image);
        titleText=(TextView)findViewById(R.id.titleText);
        descText=(TextView)findViewById(R.id.descriptionText);
        watchVideoMain=(RelativeLayout)findViewById(R.id.watchVideoMain);

        videoLay=(LinearLayout)findViewById(R.id.watchvideoLay);
        watchVideoText=(TextView)findViewById(R.id.videoText);
        videoIcon=(ImageView)findViewById(R.id.videoIcon);

        leftText=(TextView)findViewById(R.id.back);
        rightText=(TextView)findViewById(R.id.next);

        bottomLay=(RelativeLayout)findViewById(R.id.bottomlay);








        // Paddings and sizes in onCreate are integer percentages of MainActivity.w and
        // MainActivity.h; with MainActivity.w at 1080, 3 percent truncates to 32 pixels.
        bottomLay.setPadding((MainActivity.w*3)/100,(MainActivity.w*3)/100,(MainActivity.w*3)/100,(MainActivity.w*3)/100);

        watchVideoMain.setPadding((MainActivity.w*3)/100,(MainActivity.w*3)/100,(MainActivity.w*3)/100,(MainActivity.w*3)/100);


        Typeface tf= NewArcTheme.getFont(this);

        titleText.setTypeface(tf);

        descText.setTypeface(tf);

        titleText.setPadding((MainActivity.w*3)/100,(MainActivity.w*3)/100,(MainActivity.w*3)/100,0);

        descText.setPadding((MainActivity.w*2)/100,(MainActivity.w*5)/100,(MainActivity.w*2)/100,(MainActivity.w*3)/100);


        titleText.setGravity(Gravity.CENTER);
        // With horizontal centring only, vertical gravity falls back to top, so multi-line
        // descriptions start at the top of their fixed-height box.
        descText.setGravity(Gravity.CENTER_HORIZONTAL);



        videoLay.setPadding((MainActivity.w*3)/100,(MainActivity.w*2)/100,(MainActivity.w*3)/100,(MainActivity.w*2)/100);
        IconDrawable drawable= new IconDrawable(this, IoniconsIcons.ion_ios_play_outline)
                .color(Color.parseColor("#fbfbfb"));
        LinearLayout.LayoutParams iconLay= new LinearLayout.LayoutParams((MainActivity.w*5)/100,(MainActivity.w*5)/100);
        iconLay.setMargins(0,0,(MainActivity.w*3)/100,0);
        videoIcon.setLayoutParams(iconLay);
        videoIcon.setImageDrawable(drawable);
        watchVideoText.setText(getString(R.string.watch_video_tutorial));
        watchVideoText.setTypeface(tf);

        rightText.setPadding((MainActivity.w*4)/100,(MainActivity.w*2)/100,(MainActivity.w*4)/100,(MainActivity.w*2)/100);
        leftText.setPadding((MainActivity.w*4)/100,(MainActivity.w*2)/100,(MainActivity.w*4)/100,(MainActivity.w*2)/100);

        rightText.setBackgroundColor(slideClr);
        leftText.setBackgroundColor(slideClr);


        leftText.setText(getString(R.string.tutorial_back));
        rightText.setText(R.string.tutorial_next);

        // Back only steps backwards, and it is GONE on step 0, which keeps i from going negative.
        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i--;
                navigate();
            }
        });

        // Initial Next handler. navigate() installs an equivalent one on steps 0 to 2, which
        // restores stepping after step 3 has swapped in the Finish handler and the user goes back.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i++;
                navigate();
            }
        });





        // Title, description, image and video row get fixed heights of 10, 25, 40 and 10 percent
        // of MainActivity.h, so the boxes keep their size whichever step's text is shown.
        LinearLayout.LayoutParams title_lay= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(MainActivity.h*10)/100);
        titleText.setLayoutParams(title_lay);
        titleText.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams descLay= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(MainActivity.h*25)/100);
        descText.setLayoutParams(descLay);
        descText.setGravity(Gravity.CENTER_HORIZONTAL);


        LinearLayout.LayoutParams gifLay= new LinearLayout.LayoutParams((MainActivity.w*40)/100,(MainActivity.h*40)/100);
        gifImageView.setLayoutParams(gifLay);




        LinearLayout.LayoutParams videoLayParam= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(MainActivity.h*10)/100);
        watchVideoMain.setLayoutParams(videoLayParam);


        // Called last so step 0 is drawn with the final sizes; i is still 0 here.
        navigate();

    }

    /**
     * Redraws the screen for step i. Each branch sets the text and image, shows or hides Back,
     * installs that step's Next handler, restarts the reveal and rebinds the video link to that
     * step's video id and description. Because every branch replaces both handlers, the active
     * listeners always belong to the step on screen.
     */
    void navigate()
    {
        if(i==0)
        {
            titleText.setText(R.string.tutorial_title_1);
            descText.setText(R.string.tutorial_desc_1);

            // A failure to load the GIF (an Error too, when the GIF library has no native part for this
            // machine) is dropped so the step still shows its text.
            try {
                gifImageView.setImageResource(R.drawable.all_apps_anim);
            }catch (Throwable e){}

            // The later steps set Back VISIBLE again.
            leftText.setVisibility(View.GONE);

            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    i++;
                    navigate();
                }
            });


            // Content is hidden at once and revealed 100 ms later with a 300 ms ZoomIn on each
            // view, so every step change plays the same entrance. Each call posts its own
            // Runnable, so fast repeated taps queue several reveals.
            titleText.setVisibility(View.GONE);
            descText.setVisibility(View.GONE);
            gifImageView.setVisibility(View.GONE);
            videoLay.setVisibility(View.GONE);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    titleText.setVisibility(View.VISIBLE);
                    descText.setVisibility(View.VISIBLE);
                    gifImageView.setVisibility(View.VISIBLE);
                    videoLay.setVisibility(View.VISIBLE);

                    YoYo.with(Techniques.ZoomIn).duration(300).playOn(titleText);
                    YoYo.with(Techniques.ZoomIn).duration(300).playOn(descText);
                    YoYo.with(Techniques.ZoomIn).duration(300).playOn(gifImageView);
                    YoYo.with(Techniques.ZoomIn).duration(300).playOn(videoLay);
                }
            },100);

            // Inside this listener i names the new Intent and shadows the step counter.
            // VideoPlayerActivity receives the video id under "videoid" and this step's
            // description under "desc".
            watchVideoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(TutorialPager.this, VideoPlayerActivity.class);
                    i.putExtra("videoid","CWRryDYFnhA");
                     i.putExtra("desc",getString(R.string.tutorial_desc_1));
                    startActivity(i);

                }
            });
            rightText.setText(getString(R.string.tutorial_next));
        }
        else if(i==1)
        {
            titleText.setText(R.string.tutorial_title_2);
            descText.setText(R.string.tutorial_desc_2);

            // As on step 0, a failure to load the GIF is ignored and the text still shows.
            try {
                gifImageView.setImageResource(R.drawable.search_anim);
            }catch (Throwable e){


            }

            // Back reappears from step 1 onward, undoing the GONE set on step 0.
            leftText.setVisibility(View.VISIBLE);

            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    i++;
                    navigate();
                }
            });

            titleText.setVisibility(View.GONE);
            descText.setVisibility(View.GONE);
            gifImageView.setVisibility(View.GONE);
            videoLay.setVisibility(View.GONE);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    titleText.setVisibility(View.VISIBLE);
                    descText.setVisibility(View.VISIBLE);
                    gifImageView.setVisibility(View.VISIBLE);
                    videoLay.setVisibility(View.VISIBLE);

                    YoYo.with(Techniques.ZoomIn).duration(300).playOn(titleText);
                    YoYo.with(Techniques.ZoomIn).duration(300).playOn(descText);
                    YoYo.with(Techniques.ZoomIn).duration(300).playOn(gifImageView);
                    YoYo.with(Techniques.ZoomIn).duration(300).playOn(videoLay);
                }
            },100);
            rightText.setText(getString(R.string.tutorial_next));

            watchVideoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(TutorialPager.this, VideoPlayerActivity.class);
                    i.putExtra("videoid","7vnFhr3sSkU");
                    i.putExtra("desc",getString(R.string.tutorial_desc_2));
                    startActivity(i);

                }
            });
        }
        else if(i==2)
        {
            titleText.setText(R.string.tutorial_title_3);
            descText.setText(R.string.tutorial_desc_3);

            try {
                gifImageView.setImageResource(R.drawable.anim_one);
            }catch (Throwable e){}


            leftText.setVisibility(View.VISIBLE);

            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    i++;
                    navigate();
                }
            });

            titleText.setVisibility(View.GONE);
            descText.setVisibility(View.GONE);
            gifImageView.setVisibility(View.GONE);
            videoLay.setVisibility(View.GONE);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    titleText.setVisibility(View.VISIBLE);
                    descText.setVisibility(View.VISIBLE);
                    gifImageView.setVisibility(View.VISIBLE);
                    videoLay.setVisibility(View.VISIBLE);

                    YoYo.with(Techniques.ZoomIn).duration(300).playOn(titleText);
                    YoYo.with(Techniques.ZoomIn).duration(300).playOn(descText);
                    YoYo.with(Techniques.ZoomIn).duration(300).playOn(gifImageView);
                    YoYo.with(Techniques.ZoomIn).duration(300).playOn(videoLay);
                }
            },100);
            rightText.setText(getString(R.string.tutorial_next));

            watchVideoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(TutorialPager.this, VideoPlayerActivity.class);
                    i.putExtra("videoid","zVNiv_RuNoU");
                    i.putExtra("desc",getString(R.string.tutorial_desc_3));
                    startActivity(i);

                }
            });
        }
        else if(i==3)
        {   //finish it
            titleText.setText(R.string.tutorial_title_4);
            descText.setText(R.string.tutorial_desc_4);

            try {
                gifImageView.setImageResource(R.drawable.app_info_anim);
            }catch (Throwable e){}

            leftText.setVisibility(View.VISIBLE);
            // Next becomes Finish here; going back to step 2 restores the Next label and handler.
            rightText.setText(getString(R.string.tutorial_finish));

            // Finish marks the tutorial done before leaving. commit() writes the flag
            // synchronously, then a Firebase Analytics event of type Constants.type_tutorial_type
            // is logged with content_type set to Constants.event_tutorial_finish, and finish()
            // closes the screen.
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor.putString(MainActivity.TUTORIAL_COMPLETE,"complete");
                    editor.commit();
                    Bundle b = new Bundle();
                    b.putString("content_type", Constants.event_tutorial_finish);
                    mFirebaseAnalytics.logEvent(Constants.type_tutorial_type,b);
                    finish();
                }
            });
            titleText.setVisibility(View.GONE);
            descText.setVisibility(View.GONE);
            gifImageView.setVisibility(View.GONE);
            videoLay.setVisibility(View.GONE);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    titleText.setVisibility(View.VISIBLE);
                    descText.setVisibility(View.VISIBLE);
                    gifImageView.setVisibility(View.VISIBLE);
                    videoLay.setVisibility(View.VISIBLE);

                    YoYo.with(Techniques.ZoomIn).duration(300).playOn(titleText);
                    YoYo.with(Techniques.ZoomIn).duration(300).playOn(descText);
                    YoYo.with(Techniques.ZoomIn).duration(300).playOn(gifImageView);
                    YoYo.with(Techniques.ZoomIn).duration(300).playOn(videoLay);
                }
            },100);

            watchVideoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(TutorialPager.this, VideoPlayerActivity.class);
                    i.putExtra("videoid","USIRBaeKeT8");
                    i.putExtra("desc",getString(R.string.tutorial_desc_4));
                    startActivity(i);

                }
            });
        }
    }

    /**
     * True for 2 seconds after a first back press; onBackPressed reads it to decide whether the
     * current press exits.
     */
    boolean doubleBackToExitPressedOnce=false;

    @Override
    public void onBackPressed() {
        if(doubleBackToExitPressedOnce){
            // A second press within the window lets the default back handling close the screen and
            // also writes the same completion flag as Finish.
            super.onBackPressed();
            editor.putString(MainActivity.TUTORIAL_COMPLETE,"complete");
            editor.commit();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, R.string.please_click_back_again, Toast.LENGTH_SHORT).show();

       // Clears the flag 2000 ms after the first press, so a later press counts as a new first
       // press and only shows the toast again.
       new Handler().postDelayed(new Runnable() {
           @Override
           public void run() {
               doubleBackToExitPressedOnce=false;
           }
       },2000);
    }
}
