/*
 * Shows a single tutorial screen picked by the "which" string extra of the launching Intent: a
 * title, a description and an animated image. onCreate looks up the views and sizes and pads them
 * as integer percentages of MainActivity.w and MainActivity.h. It applies the NewArcTheme font,
 * fills in the texts and image for the matching key, and finally styles the watch-video row with a
 * play icon.
 */
package valrodex.arc.Tutorial;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainActivity;
import valrodex.arc.R;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import pl.droidsonroids.gif.GifImageView;

public class AnimTutorial extends AppCompatActivity{
    GifImageView gifImageView;
    TextView titleText,descText;
    /**
     * Key read from the "which" extra and compared case-insensitively against four fixed keys in
     * onCreate.
     */
    String whichOne="";

    ImageView videoIcon;

    TextView watchVideoText;

    LinearLayout videoLay;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        setContentView(R.layout.anim_tutorial);

        // getExtras() is used directly, so the launching Intent must carry extras with a "which"
        // string.
        whichOne=getIntent().getExtras().getString("which");

        gifImageView=(GifImageView)findViewById(R.id.gif_image);
        titleText=(TextView)findViewById(R.id.titleText);
        descText=(TextView)findViewById(R.id.descriptionText);

        videoLay=(LinearLayout)findViewById(R.id.watchvideoLay);
        watchVideoText=(TextView)findViewById(R.id.videoText);
        videoIcon=(ImageView)findViewById(R.id.videoIcon);


        // Integer percentages truncate: with MainActivity.w at 1080 and MainActivity.h at 1920 the
        // image box is 540 by 960, while an odd value such as 1079 gives 539.
        LinearLayout.LayoutParams gifLay= new LinearLayout.LayoutParams((MainActivity.w*50)/100,(MainActivity.h*50)/100);
        gifImageView.setLayoutParams(gifLay);


        Typeface tf= NewArcTheme.getFont(this);

        titleText.setTypeface(tf);

        descText.setTypeface(tf);

        // Every padding here, vertical ones included, is scaled from MainActivity.w; at 1080 the
        // title gets 32 left and right, 108 on top and 32 at the bottom.
        titleText.setPadding((MainActivity.w*3)/100,(MainActivity.w*10)/100,(MainActivity.w*3)/100,(MainActivity.w*3)/100);

        descText.setPadding((MainActivity.w*2)/100,(MainActivity.w*5)/100,(MainActivity.w*2)/100,(MainActivity.w*3)/100);


        titleText.setGravity(Gravity.CENTER);
        descText.setGravity(Gravity.CENTER);

        // equalsIgnoreCase lets "HOME_TOP" match as well; a key that matches none of the four
        // branches leaves the text and image as the layout defines them.
        if(whichOne.equalsIgnoreCase("home_top"))
        {
            titleText.setText("Add Arc Widget or System Widget\nat Home");
            descText.setText("Long press on the Widget and drop it\nat the centre of the arc\nThen Long Press at the empty space");
            gifImageView.setImageResource(R.drawable.anim_one);
        }
        else if(whichOne.equalsIgnoreCase("all_apps")){
            titleText.setText("All Apps Drawer");
            descText.setText("Swipe up or Drag the bottom dock to see all your apps");
            gifImageView.setImageResource(R.drawable.all_apps_anim);
        }else if(whichOne.equalsIgnoreCase("search_app")){
            titleText.setText("Search Apps and Contacts");
            descText.setText("Swipe Down or drag the view down to Search All your apps and contacts");
            gifImageView.setImageResource(R.drawable.search_anim);
        }else if(whichOne.equalsIgnoreCase("app_info")){
            titleText.setText("Apps Option");
            descText.setText("Long Press on apps and drop it on Info to get app options like-\n\n-Customise App Icon\n-Hide App\n-Lock App\n-Uninstall App");
            gifImageView.setImageResource(R.drawable.app_info_anim);
            // Only this branch overrides the CENTER gravity set above, so the bulleted option list
            // lines up on the left.
            descText.setGravity(Gravity.LEFT);
        }

        videoLay.setPadding((MainActivity.w*3)/100,(MainActivity.w*2)/100,(MainActivity.w*3)/100,(MainActivity.w*2)/100);
        // The play glyph comes from the Ionicons font through Iconify, tinted #fbfbfb, and is
        // drawn in a square box 5 percent of MainActivity.w wide, with a right margin separating
        // it from the label.
        IconDrawable drawable= new IconDrawable(this, IoniconsIcons.ion_ios_play_outline)
                .color(Color.parseColor("#fbfbfb"));
        LinearLayout.LayoutParams icon_lay= new LinearLayout.LayoutParams((MainActivity.w*5)/100,(MainActivity.w*5)/100);
        icon_lay.setMargins(0,0,(MainActivity.w*3)/100,0);
        videoIcon.setLayoutParams(icon_lay);
        videoIcon.setImageDrawable(drawable);
        watchVideoText.setText("Watch Video Tutorial");
        watchVideoText.setTypeface(tf);

    }
}
