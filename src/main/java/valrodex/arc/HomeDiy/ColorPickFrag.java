/*
 * Shows a strip of five colour swatches with labels: primary, secondary, arc, wave and font.
 * Tapping one opens a colour wheel dialog seeded with the current value; confirming stores the new
 * colour and applies it. Colours are read and written as hex strings through GetColors, except the
 * font colour, which Constants keeps as an int. context, w and h are set in onAttach, before
 * onCreateView lays out the strip. After each accepted choice the strip is rebuilt; a primary
 * colour change also tints the cached wallpaper image in the background and sets it as the system
 * wallpaper.
 */
package valrodex.arc.HomeDiy;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import valrodex.arc.ApplyChanges;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.HomeCircle;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.IOException;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class ColorPickFrag extends Fragment {
    /**
     * Set in onAttach; addViews returns early while this is null or the fragment is not added.
     */
    Context context ;
    int w,h;
    GetColors getColors ;
    LinearLayout cont_1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.color_pick_frag, container, false);
        getColors = new GetColors();

        HorizontalScrollView horizontalScrollView = view.findViewById(R.id.hori_scroll);
         cont_1 = view.findViewById(R.id.cont_1);
        // Strip height is 30% of the screen width, e.g. 324 px at 1080. It relies on w from
        // onAttach, which runs before onCreateView.
        RelativeLayout.LayoutParams layoutParams  = new RelativeLayout.LayoutParams(MATCH_PARENT,w*30/100);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        horizontalScrollView.setLayoutParams(layoutParams);
        cont_1.setGravity(Gravity.CENTER);

        addViews();
        return view;
    }



    /**
     * Rebuilds the strip from scratch, removing old swatches first so repeated calls do not
     * duplicate them. Each swatch is an oval GradientDrawable filled with the stored colour;
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse. Each click
     * handler re-reads the stored colour at tap time and passes a selector from 1 to 5 that
     * decides which setting the dialog writes.
     */
    void addViews(){
        if (!isAdded()||context ==null)
            return;
        cont_1.removeAllViews();

        GradientDrawable background1 = new GradientDrawable();
        background1.setColor(Color.parseColor(getColors.getPrimaryColor(context)));
        background1.setShape(GradientDrawable.OVAL);

        GradientDrawable background2 = new GradientDrawable();
        background2.setColor(Color.parseColor(getColors.getSecondaryColor(context)));
        background2.setShape(GradientDrawable.OVAL);

        GradientDrawable background3 = new GradientDrawable();
        background3.setColor(Color.parseColor(getColors.getArcColor(context)));
        background3.setShape(GradientDrawable.OVAL);

        GradientDrawable background4 = new GradientDrawable();
        background4.setColor(Color.parseColor(getColors.getPulsatorColor(context)));
        background4.setShape(GradientDrawable.OVAL);

        GradientDrawable background5 = new GradientDrawable();
        background5.setColor(Constants.getFontColor(context));
        background5.setShape(GradientDrawable.OVAL);



        LinearLayout l1 = addItemSettings(context,background1,getString(R.string.primary_color));
        LinearLayout l2 = addItemSettings(context,background2,getString(R.string.secondary_color));
        LinearLayout l3 = addItemSettings(context,background3,getString(R.string.arc_color));
        LinearLayout l4 = addItemSettings(context,background4,getString(R.string.wave_color_text));
        LinearLayout l5 = addItemSettings(context,background5,getString(R.string.fonts_text));


        cont_1.addView(l1);
        cont_1.addView(l2);
        cont_1.addView(l3);
        cont_1.addView(l4);
        cont_1.addView(l5);

                l1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int primaryColor = Color.parseColor(getColors.getPrimaryColor(context));
                        showColorPicker(primaryColor,1);
                    }
                });

                l2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int secondaryColor = Color.parseColor(getColors.getSecondaryColor(context));
                        showColorPicker(secondaryColor,2);
                    }
                });


                l3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int arccolor = Color.parseColor(getColors.getArcColor(context));
                        showColorPicker(arccolor,3);
                    }
                });

                l4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pulsatorcolor = Color.parseColor(getColors.getPulsatorColor(context));
                        showColorPicker(pulsatorcolor,4);
                    }
                });

                l5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pulsatorcolor = Constants.getFontColor(context);
                        showColorPicker(pulsatorcolor,5);
                    }
                });



    }

    /**
     * currentColor seeds the wheel; defaultColor is not a colour but the 1 to 5 selector from
     * addViews. On confirm, the chosen ARGB int becomes a hex string that includes alpha. For
     * example, opaque 0xFF3366CC becomes "#ff3366cc", which Color.parseColor reads back to the
     * same int.
     */
    void showColorPicker(int currentColor, final int defaultColor) {
        ColorPickerDialogBuilder.with(context)
                .setTitle("Choose color")
                .initialColor(currentColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("Okay", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        String hexColor = "#" + Integer.toHexString(selectedColor);
                        if (defaultColor == 1) {
                            getColors.setPrimaryColor(context, hexColor);
                            dialog.dismiss();
                            // The path is the cache directory plus MainActivity.ARC_WALLPAPER.
                            // decodeFile returns null when the file is absent; changeBitmapColor
                            // then returns null and no wallpaper is set.
                            Bitmap bitmap = BitmapFactory.decodeFile(String.valueOf(Uri.parse(context.getCacheDir() + MainActivity.ARC_WALLPAPER)));
                            new ColorAndSetWallpaper(bitmap).execute();
                            // Primary and secondary changes both go through applyColors, which
                            // dismisses the dialog, resets the theme with an empty name and calls
                            // ApplyChanges.now(true).
                            applyColors(dialog);
                        }
                        if (defaultColor == 2) {
                            getColors.setSecondaryColor(context, hexColor);
                            applyColors(dialog);
                        }
                        if (defaultColor == 3) {
                            getColors.setArcColor(context, hexColor);
                            // The arc is redrawn only when a HomeCircle instance exists; the
                            // colour is saved either way.
                            if (HomeCircle.getInstance() != null)
                                HomeCircle.getInstance().settingarcTheme();
                        }

                        if (defaultColor == 4) {
                            getColors.setPulsatorColor(context, hexColor);
                            HomeCircle.addPulsator(getActivity());
                        }

                        if (defaultColor == 5) {

                            // For a non-prime user this shows the prime dialog, and the return
                            // skips both saving the font colour and the strip rebuild below.
                            if (!Constants.isUserPrime(context)){
                                Constants.showPrimeDialog(context);
                                return;
                            }
                            Constants.setFontColor(context,Color.parseColor(hexColor));
                            applyFontColor();
                        }
                        // Runs after every accepted change except the blocked font case, so the
                        // swatches show the newly saved colours.
                        addViews();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }
    /**
     * Tints the bitmap passed in with the current primary colour and sets it as the wallpaper off
     * the main thread. It returns nothing and onPostExecute is empty, so a wallpaper failure is
     * only printed.
     */
    private class ColorAndSetWallpaper extends AsyncTask<String, Integer, Bitmap> {

        Bitmap resultBitmap;
        Bitmap bitmap;
        public ColorAndSetWallpaper(Bitmap mbitmap) {
            this.bitmap = mbitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Bitmap doInBackground(String... params) {

           // Reads the primary colour again here; setPrimaryColor ran before this task started, so
           // the new value is used.
           resultBitmap = changeBitmapColor(bitmap,Color.parseColor(getColors.getPrimaryColor(context)));

            if (resultBitmap!= null) {
                try {
                    WallpaperManager.getInstance(context).setBitmap(resultBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute( Bitmap bitmap) {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
    void applyColors(DialogInterface dialog){
        dialog.dismiss();
        Constants.setTheme(context,"");
        ApplyChanges.now(true);

    }

    void applyFontColor(){
        ApplyChanges.now(true);

    }



    /**
     * Builds one swatch tile: a vertical layout 22% of the width wide, holding a circle 7% of the
     * width across, over a centred, end-ellipsized label in the theme font and current font
     * colour. At w=1080 that is 237 px and 75 px. Five tiles take 110% of the width, so the strip
     * scrolls inside the HorizontalScrollView.
     */
    LinearLayout addItemSettings(Context context, Drawable background, String text){
        Typeface typeface = NewArcTheme.getFont(context);
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w*22/100,MATCH_PARENT);
        linearLayout.setLayoutParams(params);

        ImageView color2 = new ImageView(context);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(w*7/100,w*7/100);
        color2.setLayoutParams(params1);
        color2.setImageDrawable(background);

        TextView tt2 = new TextView(context);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT);
        params2.setMargins(w/100,h/100,w/100,0);
        tt2.setLayoutParams(params2);
        tt2.setText(text);
        tt2.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_small_size));
        tt2.setEllipsize(TextUtils.TruncateAt.END);

        tt2.setTypeface(typeface);
        tt2.setTextColor(Constants.getFontColor(context));

        linearLayout.addView(color2);
        linearLayout.addView(tt2);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        linearLayout.setGravity(Gravity.CENTER);
        tt2.setGravity(Gravity.CENTER);
        // The local copy shadows the field only for the padding call below, which uses 1% of the
        // screen height top and bottom.
        int h = this.h;
        linearLayout.setPadding(0,h/100,0,h/100);

        return linearLayout;

    }

    /**
     * Returns null when the fragment is detached or the source is missing or recycled. Otherwise
     * it copies the source minus its last row and column and draws through a LightingColorFilter.
     * That filter scales each channel by the matching channel of newColor over 255, then adds 1.
     * For example, red 200 with multiplier 0x80 gives about 200*128/255 = 100, plus 1.
     */
    private Bitmap changeBitmapColor(Bitmap source, int newColor) {

        if (context ==null|| !isAdded())
            return null;
        BitmapFactory.decodeResource(getResources(),R.drawable.khali);
        if (source == null|| source.isRecycled()) {

            return null;
        }
        Bitmap resultBitmap = Bitmap.createBitmap(source

                , 0, 0, source.getWidth() - 1, source.getHeight() - 1);
        Paint p = new Paint();
        ColorFilter filter = new LightingColorFilter(newColor, 1);
        p.setColorFilter(filter);

        Canvas canvasResult = new Canvas(resultBitmap);
        canvasResult.drawBitmap(resultBitmap, 0, 0, p);

        return resultBitmap;
    }


    /**
     * Context and screen size are stored here because onCreateView and addViews need them, and
     * onAttach runs first.
     */
    @Override
    public void onAttach( Context context) {
        super.onAttach(context);
        this.context = context;
        w = getResources().getDisplayMetrics().widthPixels;
        h =  getResources().getDisplayMetrics().heightPixels;
    }

}
