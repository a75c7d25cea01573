/*
 * Builds a bottom bar of icon-and-label tabs in code and swaps a child fragment into the
 * container_item area when a tab is tapped. onCreateView inflates the layout and stores the screen
 * size in w and h. It then builds each tab through addItemSettings, which sizes them from those
 * values, and wires click listeners that call replaceFrags and showColorSelected. A delayed post
 * opens the preset page half a second after the view is created. showColorSelected clears every
 * tab background and tints one, so the index each listener passes must match the order of checks
 * in that method.
 */
package valrodex.arc.HomeDiy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.R;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.joanzapata.iconify.fonts.SimpleLineIconsIcons;

public class DiyModeFrag extends Fragment
{

    private static final int MY_PERMISSIONS_REQUEST_WRT=111;

    Context context;
    private LinearLayout adView;
    private final String TAG = "NativeAdActivity".getClass().getSimpleName();

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Kept for icon, font and colour lookups and as the null check in replaceFrags; onAttach
        // runs before onCreateView, so it is set by the time the tabs are built.
        this.context = context;
    }



    /**
     * Screen size in pixels, set in onCreateView before any addItemSettings call, because every
     * tab dimension is a percentage of these values.
     */
    int w, h;


    LinearLayout bottom_container;
    RelativeLayout container_item;

    LinearLayout presetLay, createColorLay, arcChoose, wallpaperChoose, randomChoose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.diy_mode_frag, container, false);

        getActivity().getWindow().setNavigationBarColor(Color.BLACK);
        // For example, a width of 1080 gives each tab 270 px and each icon 75 px, since 7*1080/100
        // truncates from 75.6.
        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;


        bottom_container = (LinearLayout) v.findViewById(R.id.bottom_container);
        bottom_container.setOrientation(LinearLayout.HORIZONTAL);

        container_item = (RelativeLayout)v.findViewById(R.id.container_item);

        IconDrawable presetDraw = new IconDrawable(context, FontAwesomeIcons.fa_ellipsis_h)
                .color(Color.parseColor("#fbfbfb"));

        IconDrawable colorDraw = new IconDrawable(context, MaterialIcons.md_grain)
                .color(Color.parseColor("#fbfbfb"));

        IconDrawable choosePrevDraw = new IconDrawable(context, FontAwesomeIcons.fa_empire)
                .color(Color.parseColor("#fbfbfb"));

        IconDrawable wallpaperDraw = new IconDrawable(context, SimpleLineIconsIcons.icon_picture)
                .color(Color.parseColor("#fbfbfb"));

        IconDrawable ranodmDraw = new IconDrawable(context, SimpleLineIconsIcons.icon_refresh)
                .color(Color.parseColor("#fbfbfb"));

        presetLay = addItemSettings(context, presetDraw, context.getResources().getString(R.string.diy_pre_set_styles));
        createColorLay = addItemSettings(context, colorDraw, context.getResources().getString(R.string.diy_choose_colors));
        arcChoose = addItemSettings(context, choosePrevDraw, context.getResources().getString(R.string.diy_arc_reactor));
        wallpaperChoose = addItemSettings(context, wallpaperDraw, context.getResources().getString(R.string.diy_wallpaper));
        randomChoose = addItemSettings(context, ranodmDraw, context.getResources().getString(R.string.diy_random));

        bottom_container.addView(presetLay);
        bottom_container.addView(createColorLay);
        bottom_container.addView(arcChoose);
        bottom_container.addView(wallpaperChoose);

        // Integer percent of the height: a 1920 px screen gives 3840/100 = 38 px above and below.
        bottom_container.setPadding(0, 2*h/100, 0, 2*h/100);

        GradientDrawable cornerRound = new GradientDrawable();
        cornerRound.setColor(Color.parseColor("#111111"));
        bottom_container.setBackground(cornerRound);

        bottom_container.setVisibility(View.GONE);

        presetLay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                replaceFrags(new PreSetFrag());
                showColorSelected(0);
            }
        });

        createColorLay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                replaceFrags(new ColorPickFrag());
                showColorSelected(1);
            }
        });

        arcChoose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showColorSelected(2);
                replaceFrags(new ArcFrag());

            }
        });

        wallpaperChoose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showColorSelected(3);
                replaceFrags(new WallFrag());

            }
        });

        randomChoose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showColorSelected(4);
            }
        });

        // Open the preset styles page by default after a short delay
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // If the fragment is detached within the 500 ms, replaceFrags skips the swap
                // because of its guard, but the highlight is still applied to the retained tab
                // views.
                replaceFrags(new PreSetFrag());
                showColorSelected(0);
            }
        }, 500);

        bottom_container.setVisibility(View.VISIBLE);

        return v;
    }

    /**
     * Returns a vertical tab that the caller must add and attach a listener to. It is a quarter of
     * the screen width wide, with a square icon of 7% of the width above a centred, ellipsized
     * title. The title's font and colour come from the theme helpers. It reads getResources, so it
     * must only be called while the fragment is attached.
     */
    LinearLayout addItemSettings(Context context, Drawable incoDrawable, String title)
    {

        Typeface mFont = NewArcTheme.getFont(context);

        LinearLayout gh = new LinearLayout(context);
        // At 25% each, four tabs placed side by side fill the horizontal bar exactly.
        gh.setLayoutParams(new LinearLayout.LayoutParams(w*25/100,ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView iconImg = new ImageView(context);
        iconImg.setLayoutParams(new LinearLayout.LayoutParams(7*w/100, 7*w/100));
        iconImg.setImageDrawable(incoDrawable);


        TextView titleTxt = new TextView(context);
        LinearLayout.LayoutParams tparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tparams.setMargins(1*w/100, 1*h/100,1*w/100,0);
        titleTxt.setLayoutParams(tparams);
        titleTxt.setText(title);
        // getDimension already returns scaled pixels, so the size is set in raw pixels to avoid
        // scaling it a second time.
        titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));
        titleTxt.setEllipsize(TextUtils.TruncateAt.END);
        titleTxt.setTypeface(mFont);
        titleTxt.setTextColor(Constants.getFontColor(context));



        gh.addView(iconImg);
        gh.addView(titleTxt);

        gh.setOrientation(LinearLayout.VERTICAL);
        gh.setGravity(Gravity.CENTER);
        titleTxt.setGravity(Gravity.CENTER);
        gh.setPadding(0, 1*h/100, 0, 1*h/100);

        return gh;
    }

    /**
     * Replaces whatever child fragment sits in container_item with the given one, using the child
     * fragment manager so the pages live inside this fragment.
     */
    void replaceFrags(final Fragment gh)
    {
        // getChildFragmentManager throws when the fragment is not attached, and the delayed post
        // can fire late, so the swap is skipped in that case.
        if(context != null && isAdded())
        {
            final FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            // Every page is added under the same tag, and replace removes the previous page, so at
            // most one page holds the tag at a time.
            ft.replace(R.id.container_item, gh, "HOME_FRAG_DIY");
            // Allowing state loss keeps a late call after onSaveInstanceState from throwing; the
            // swap may simply not survive a state restore.
            ft.commitAllowingStateLoss();

        }
    }

    /**
     * Index 0 to 4 maps to preset, colour, arc, wallpaper and random, in that order. Any other
     * value leaves all five tabs cleared.
     */
    void showColorSelected(int freq){
        // Colour 0 is fully transparent, which resets every tab before one is tinted.
        presetLay.setBackgroundColor(0);
        createColorLay.setBackgroundColor(0);
        arcChoose.setBackgroundColor(0);
        wallpaperChoose.setBackgroundColor(0);
        randomChoose.setBackgroundColor(0);

        if(freq == 0){
            // Every tab uses the same tint from Constants, so only the index decides which one
            // stands out.
            presetLay.setBackgroundColor(Constants.getBoldColor(context, 150));
        } else if (freq == 1){
            createColorLay.setBackgroundColor(Constants.getBoldColor(context, 150));
        } else if (freq == 2){
            arcChoose.setBackgroundColor(Constants.getBoldColor(context, 150));
        }  else if (freq == 3){
            wallpaperChoose.setBackgroundColor(Constants.getBoldColor(context, 150));
        }  else if (freq == 4){
            randomChoose.setBackgroundColor(Constants.getBoldColor(context, 150));
        }

    }
}
