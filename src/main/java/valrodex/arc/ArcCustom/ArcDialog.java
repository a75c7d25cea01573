/*
 * Builds three dialogs in code: a title with two text buttons, a full-screen feedback form with a
 * rating bar and text box, and a spinner beside a message. All are sized by integer fractions of
 * MainActivity.w and use the theme font and near-white text. showButton and showLoadingDialog draw
 * a black arc_dialog_back background stroked in the secondary color around their content, while
 * showFeeback puts that outline on its text box over a plain black screen. Every show method
 * replaces the single static dialog and the static widget fields. Only the most recently shown
 * dialog can be dismissed or read, and callers reach its widgets through these fields after the
 * show call returns.
 */
package valrodex.arc.ArcCustom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

public class ArcDialog {

    /**
     * Both are replaced by showButton on every call, but showFeeback sets only buttonLeft, so
     * buttonRight keeps whatever an earlier showButton call left, or null. No click listener is
     * attached here, so callers must add click handling after the show method returns.
     */
    public static TextView buttonLeft, buttonRight;
    /**
     * Set only by showFeeback; it holds 0 to 5 stars in steps of 0.5.
     */
    public static RatingBar ratingBar;
    /**
     * Set only by showFeeback; callers read the entered feedback from it.
     */
    public static EditText editText;
    /**
     * The one dialog this class tracks. Each show method overwrites it without dismissing the
     * previous one, so dismissDialog can no longer reach an older dialog that is still open.
     */
    public static Dialog dialog;


    /**
     * Dismisses the last shown dialog if it is still showing. The context is only checked for null
     * and is otherwise unused, so a null context makes the call do nothing.
     */
    public static void dismissDialog(Context context) {
        if (context != null) {
            // An IllegalArgumentException from dismiss is caught and ignored, so this call does
            // not throw it to the caller.
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            } catch (IllegalArgumentException e) {
            }
        }
    }

    /**
     * Shows a title, a thin divider image and two side-by-side text buttons labeled buttonleft and
     * buttonRightText. cancleTouch decides whether the user can cancel the dialog.
     */
    public static void showButton(Activity activity, String title, String buttonleft, String buttonRightText, boolean cancleTouch ){
        final GetColors getColors = new GetColors();
         dialog = new Dialog(activity);
        // A transparent window background means only the background drawn on childLinear is
        // visible, not the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setContentView(linearLayout);

        LinearLayout childLinear = new LinearLayout(activity);
        LinearLayout.LayoutParams dialogParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        childLinear.setLayoutParams(dialogParams);


        TextView textView = new TextView(activity);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textViewParams);
        // Margins are integer fractions of MainActivity.w: with w = 1080, 1080 * 3 / 100 = 32
        // pixels on each side. Setting them after setLayoutParams still applies, because the view
        // holds this same params object.
        textViewParams.setMargins(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(NewArcTheme.getFont(activity));
        textView.setTextColor(Color.parseColor("#fbfbfb"));

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_medium_size));

        LinearLayout buttonContainer = new LinearLayout(activity);
        LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonContainer.setLayoutParams(buttonLayout);


         buttonLeft = new TextView(activity);
        LinearLayout.LayoutParams buttonLeftLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLeft.setLayoutParams(buttonLeftLayout);
        buttonLeft.setText(buttonleft);


         buttonRight= new TextView(activity);
        LinearLayout.LayoutParams buttonRightLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonRight.setLayoutParams(buttonRightLayout);

        buttonRight.setText(buttonRightText);
        buttonContainer.setOrientation(LinearLayout.HORIZONTAL);




        buttonContainer.addView(buttonLeft);
        buttonContainer.addView(buttonRight);

        buttonLeft.setTextColor(Color.parseColor("#fbfbfb"));
        buttonRight.setTextColor(Color.parseColor("#fbfbfb"));
        // Bottom padding is 3% while the other sides are 2%; at w = 1080 that is 32 versus 21
        // pixels.
        buttonLeft.setPadding(MainActivity.w * 2/100, MainActivity.w * 2/100,MainActivity.w * 2/100,MainActivity.w * 3/100);
        buttonRight.setPadding(MainActivity.w * 2/100, MainActivity.w * 2/100,MainActivity.w * 2/100,MainActivity.w * 3/100);

        buttonLeft.setTypeface(NewArcTheme.getFont(activity));
        buttonRight.setTypeface(NewArcTheme.getFont(activity));


        ImageView imageView = new ImageView(activity);
        // The divider is 30% of w wide and w / 800 tall. Integer division makes it 1 pixel tall
        // for w from 800 to 1599, and 0 pixels (invisible) below 800.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(MainActivity.w*30/100, MainActivity.w/800));

        imageView.setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.line, null));



        childLinear.addView(textView);
        childLinear.addView(imageView);
        childLinear.addView(buttonContainer);
        childLinear.setOrientation(LinearLayout.VERTICAL);

        linearLayout.addView(childLinear);
        childLinear.setGravity(Gravity.CENTER);


        Drawable background = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.arc_dialog_back, null);
        childLinear.setBackground(background);

        // The cast requires arc_dialog_back to load as a GradientDrawable; any other drawable type
        // throws ClassCastException here.
        GradientDrawable gradientDrawable = (GradientDrawable) childLinear.getBackground();
        gradientDrawable.setColor(Color.parseColor("#000000"));
        // The stroke width w / 800 matches the divider height. getSecondaryColor must return a
        // string that Color.parseColor accepts, or this line throws IllegalArgumentException.
        gradientDrawable.setStroke(MainActivity.w/800, Color.parseColor(getColors.getSecondaryColor(activity)));
        // Only horizontal padding of 5% of w is set; vertical spacing comes from the title margins
        // and the button padding.
        childLinear.setPadding(MainActivity.w * 5 / 100, 0, MainActivity.w * 5 / 100, 0);

        dialog.show();

        // The cancelable flag is applied after show and governs later back presses.
        dialog.setCancelable(cancleTouch);

    }

    /**
     * Shows a screen-filling feedback form: a heading, a 5-star rating bar, a fixed-size text box,
     * a divider and a single submit text button stored in buttonLeft. It uses a full-screen theme
     * with no title bar instead of the default dialog theme.
     */
    public static void showFeeback(Context context) {


        final GetColors getColors = new GetColors();

        // Theme_Black_NoTitleBar makes the dialog cover the screen, and the transparent window
        // background set next lets the black content column show instead.
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        dialog.setContentView(linearLayout);

        LinearLayout childLinear = new LinearLayout(context);
        // MATCH_PARENT in both directions makes the content column fill the dialog, so the
        // centering gravity set later centers the widgets on the whole screen.
        LinearLayout.LayoutParams dialogParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        childLinear.setLayoutParams(dialogParams);


        TextView textView = new TextView(context);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textViewParams);
        textViewParams.setMargins(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
        textView.setText(R.string.quick_feedback);

        textView.setTypeface(NewArcTheme.getFont(context));
        textView.setTextColor(Color.parseColor("#fbfbfb"));

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_medium_size));

        LinearLayout buttonContainer = new LinearLayout(context);
        LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonContainer.setLayoutParams(buttonLayout);


         buttonLeft = new TextView(context);
        LinearLayout.LayoutParams buttonLeftLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLeft.setLayoutParams(buttonLeftLayout);
        buttonLeft.setText(R.string.submit_text);

        buttonContainer.setOrientation(LinearLayout.HORIZONTAL);

        buttonContainer.addView(buttonLeft);

        buttonLeft.setTextColor(Color.parseColor("#fbfbfb"));
        // Top padding of 10% of w (108 pixels at w = 1080) separates the submit label from the
        // divider above it.
        buttonLeft.setPadding(MainActivity.w * 2/100, MainActivity.w * 10/100,MainActivity.w * 2/100,MainActivity.w * 3/100);

        buttonLeft.setTypeface(NewArcTheme.getFont(context));



        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(MainActivity.w*30/100, MainActivity.w/800));
        imageView.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.line, null));


        ratingBar = new RatingBar(context);
        LinearLayout.LayoutParams ratingBarLayOut = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ratingBar.setLayoutParams(ratingBarLayOut);

        // Half-star steps over 5 stars mean getRating returns one of 0, 0.5, 1.0 and so on up to
        // 5.0.
        ratingBar.setStepSize((float) 0.5);
        ratingBar.setNumStars(5);

        editText = new EditText(context);

        // The text box has a fixed size of 70% by 50% of w, for example 756 by 540 pixels at w =
        // 1080, whatever text is entered.
        LinearLayout.LayoutParams editTextLayout = new LinearLayout.LayoutParams(MainActivity.w * 70/100, MainActivity.w * 50/100);
        editText.setLayoutParams(editTextLayout);
        editTextLayout.setMargins(0, MainActivity.w * 3/100,0,MainActivity.w * 2/100);
        editText.setLayoutParams(editTextLayout);

        // The order of the addView calls sets the vertical order: heading, rating, text box,
        // divider, then button.
        childLinear.addView(textView);
        childLinear.addView(ratingBar);
        childLinear.addView(editText);
        // Top gravity places the text at the top of the tall box instead of centering it
        // vertically.
        editText.setGravity(Gravity.TOP);

        editText.setPadding(MainActivity.w * 5/100, MainActivity.w * 5 /100, MainActivity.w * 5/100, MainActivity.w * 5/100);

        childLinear.addView(imageView);
        childLinear.addView(buttonContainer);

        childLinear.setOrientation(LinearLayout.VERTICAL);

        linearLayout.addView(childLinear);
        childLinear.setGravity(Gravity.CENTER);


        Drawable background = ResourcesCompat.getDrawable(context.getResources(), R.drawable.arc_dialog_back, null);
        // Here the rounded, stroked background goes on the text box, not on the container, so the
        // box gets the outline while the screen stays plain black.
        editText.setBackground(background);

        // Same requirement as in showButton: the drawable must be a GradientDrawable or the cast
        // throws.
        GradientDrawable gradientDrawable = (GradientDrawable) editText.getBackground();
        gradientDrawable.setColor(Color.parseColor("#000000"));
        gradientDrawable.setStroke(MainActivity.w/800, Color.parseColor(getColors.getSecondaryColor(context)));
        childLinear.setPadding(MainActivity.w * 5 / 100, 0, MainActivity.w * 5 / 100, 0);

        dialog.show();
        // Paints the whole full-screen column solid black, after show; this dialog is always
        // cancelable.
        childLinear.setBackgroundColor(Color.parseColor("#000000"));


        dialog.setCancelable(true);
    }




    /**
     * Shows an indeterminate spinner beside a message. If isCancelable is false the user cannot
     * cancel it, and the caller must close it with dismissDialog.
     */
    public static void showLoadingDialog(final Activity context, String Text, boolean isCancelable) {
        final GetColors getColors = new GetColors();

        dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        LinearLayout linearLayout = new LinearLayout(context);
        // The root is horizontal and the child keeps LinearLayout's default horizontal
        // orientation, so the spinner sits to the left of the text in one row.
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(linearLayout);

        LinearLayout childLinear = new LinearLayout(context);
        LinearLayout.LayoutParams dialogParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        childLinear.setLayoutParams(dialogParams);


        TextView textView = new TextView(context);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textViewParams);
        textViewParams.setMargins(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
        textView.setText(Text);

        textView.setTypeface(NewArcTheme.getFont(context));
        textView.setTextColor(Color.parseColor("#fbfbfb"));

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_medium_size));

        ProgressBar progressBar = new ProgressBar(context);
        // The spinner is a square 10% of w on each side with 3% margins; at w = 1080 that is 108
        // pixels with 32-pixel margins.
        LinearLayout.LayoutParams progressBarsParams = new LinearLayout.LayoutParams(MainActivity.w*10/100, MainActivity.w*10/100);
        progressBarsParams.setMargins(MainActivity.w*3/100, MainActivity.w*3/100, MainActivity.w*3/100, MainActivity.w*3/100);
        progressBar.setLayoutParams(progressBarsParams);

        // SRC_IN tints the spinner's indeterminate drawable the same near-white as the text while
        // keeping its shape.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#fbfbfb"), PorterDuff.Mode.SRC_IN);


        childLinear.addView(progressBar);
        childLinear.addView(textView);

        linearLayout.addView(childLinear);
        childLinear.setGravity(Gravity.CENTER);


        Drawable background = ResourcesCompat.getDrawable(context.getResources(), R.drawable.arc_dialog_back, null);
        childLinear.setBackground(background);

        GradientDrawable gradientDrawable = (GradientDrawable) childLinear.getBackground();
        gradientDrawable.setColor(Color.parseColor("#000000"));
        gradientDrawable.setStroke(MainActivity.w/800, Color.parseColor(getColors.getSecondaryColor(context)));
        childLinear.setPadding(MainActivity.w * 5 / 100, 0, MainActivity.w * 5 / 100, 0);

        dialog.show();

        dialog.setCancelable(isCancelable);

    }


}
