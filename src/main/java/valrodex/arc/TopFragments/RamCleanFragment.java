/*
 * Runs a full-screen memory clean. onCreate styles and sizes the views, zooms in the Lottie
 * animation, then after 4 seconds starts a LongOperation. Its background step, cleanMem, asks the
 * system to kill other apps' background processes and stores the change in available memory in
 * disp. onPostExecute runs back on the main thread: it writes disp into the result text, refreshes
 * the RAM widgets and, one second later, swaps the animation for the result panel. The screen
 * closes itself 15 seconds after creation, or earlier when the close button, which is wired only
 * after the clean, is tapped.
 */
package valrodex.arc.TopFragments;

import android.animation.Animator;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import valrodex.arc.Activity.Pro;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArcUtilities.ArcPerformanceCentre;
import valrodex.arc.ArcWidgets.ArcPerformanceCentreMini;
import valrodex.arc.ArcWidgets.HomeTop;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import com.airbnb.lottie.LottieAnimationView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import java.util.List;
import java.util.Objects;

public class RamCleanFragment extends AppCompatActivity{

    RelativeLayout mainLay;
    SharedPreferences sharedPreferences;
    LottieAnimationView ionJet;
    RelativeLayout memoryFreedLay;
    LongOperation longOperation;
    /**
     * Screen width and height in pixels, read once in onCreate and reused for every size and
     * margin, including those in onPostExecute.
     */
    int w,h;
    TextView memoryText;
    TextView phoneOptiText;
    ImageView closeButton;
    /**
     * Set to true in onPostExecute once the clean has finished.
     */
    boolean closeAllow = false;
    GetColors getColors;






    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        //SET STATUS AND NAVBAR COLORS
        getWindow().setStatusBarColor(Color.parseColor("#111111"));
        getWindow().setNavigationBarColor(Color.parseColor("#111111"));
        getColors = new GetColors();
        sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        setContentView(R.layout.tab1);
        mainLay = findViewById(R.id.mainLay);


        int s1;
        // The colours below are ARGB hex strings: #99000000 is black at alpha 0x99 (153 of 255).
        int a1 = Color.parseColor("#99000000");
        int a2 = Color.parseColor("#000000");
        s1 = Color.parseColor(getColors.getSecondaryColor(this));
        // Replaces the secondary colour's alpha with 99 of 255 before it is blended over the
        // translucent black a1 to make the gradient's top colour.
        s1=  ColorUtils.setAlphaComponent(s1,99);
        int finalColor = ColorUtils.compositeColors(s1,a1);



        // Translucent black composited over opaque black gives opaque black (#FF000000), which
        // overrides the #111111 bar colours set just above.
        int finalColor2 = ColorUtils.compositeColors(a1,a2);
        getWindow().setStatusBarColor(finalColor2);
        getWindow().setNavigationBarColor(finalColor2);
        GradientDrawable t=new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {finalColor, Color.parseColor("#222222")});
        mainLay.setBackgroundColor(Color.parseColor("#111111"));
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        w = displayMetrics.widthPixels;
        h = displayMetrics.heightPixels;


        ionJet = findViewById(R.id.presetProgressBar);
        phoneOptiText = findViewById(R.id.phoneOptimizedText);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                w*70/100, w*70/100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        ionJet.setLayoutParams(params);





        if (sharedPreferences == null) {
            sharedPreferences = getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
        }
        closeButton = findViewById(R.id.closeButton);


        // Hidden here and made visible in onAnimationStart, so the view first appears at the start
        // of the 400 ms zoom instead of flashing at full size.
        ionJet.setVisibility(View.GONE);
        YoYo.with(Techniques.ZoomIn)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        ionJet.setVisibility(View.VISIBLE);



                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                })
                .duration(400)
                .playOn(ionJet);

        memoryFreedLay = findViewById(R.id.memoryFreedLay);

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {finalColor, Color.parseColor("#222222")});
        // Stroke width is an integer division of MainActivity.w, e.g. 2 px when that width is
        // 1080.
        gd.setStroke(MainActivity.w/400, Color.parseColor("#90fbfbfb"));
        gd.setCornerRadius(5);
        memoryFreedLay.setBackground(gd);


        memoryText = findViewById(R.id.memoryFreedText);

        // The no-argument Handler binds to this thread's looper, here the main thread, so the
        // clean starts 4 seconds after onCreate and leaves the animation running alone for that
        // long.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                longOperation = new LongOperation();
                longOperation.execute();
            }
        }, 4000);

        mainLay.setPadding(w*7/100, w/100, MainActivity.w*7/100, MainActivity.w*2/100);

        memoryText.setTypeface(NewArcTheme.getFont(this));
        memoryText.setTextColor(Constants.getFontColor(this));
        // Stays hidden until one second after onPostExecute, when the delayed runnable there makes
        // it visible.
        memoryFreedLay.setVisibility(View.GONE);

        RelativeLayout.LayoutParams parmas = new RelativeLayout.LayoutParams((android.widget.RelativeLayout.LayoutParams.MATCH_PARENT),(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT));
        parmas.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Top margin is 20% of MainActivity.h; these params are replaced before onCreate ends.
        parmas.setMargins(0,MainActivity.h*20/100,0,0);

        memoryFreedLay.setLayoutParams(parmas);


        RelativeLayout.LayoutParams paramsPhone = new RelativeLayout.LayoutParams((android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT),(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT));
        paramsPhone.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsPhone.setMargins(0,h*2/100,0,0);

        phoneOptiText.setLayoutParams(paramsPhone);
        phoneOptiText.setTypeface(NewArcTheme.getFont(this));
        phoneOptiText.setPadding(w*2/100,0,0,0);
        phoneOptiText.setTextColor(Constants.getFontColor(this));


        RelativeLayout.LayoutParams paramsMem = new RelativeLayout.LayoutParams((android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT),(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT));
        paramsMem.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Places the memory text under phoneOptiText inside the result panel, so the two lines
        // stack and share a horizontal centre.
        paramsMem.addRule(RelativeLayout.BELOW,phoneOptiText.getId());
        paramsMem.setMargins(0,w/100,0,0);

        memoryText.setLayoutParams(paramsMem);


        if (Pro.isIt(this)){
            RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams((android.widget.RelativeLayout.LayoutParams.MATCH_PARENT),(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT));
            params4.addRule(RelativeLayout.CENTER_IN_PARENT);
            memoryFreedLay.setLayoutParams(params4);

        }


        // Applied after the Pro branch, so these centred params are the ones memoryFreedLay keeps
        // whether or not that branch ran.
        RelativeLayout.LayoutParams paramsFinal = new RelativeLayout.LayoutParams((android.widget.RelativeLayout.LayoutParams.MATCH_PARENT),(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT));
        paramsFinal.addRule(RelativeLayout.CENTER_IN_PARENT);


        memoryFreedLay.setLayoutParams(paramsFinal);




        // Closes the screen 15 seconds after creation even if the user never taps the close
        // button.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mainLay!=null){
                    finish();
                }

            }
        }, 15000);
        Constants.addRateDialog(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    public void setNavBarColorIfPossible(int navBarcolor,Dialog dialog) {
        // Throws NullPointerException if the dialog has no window. The flag lets the window draw
        // the system bar background, without which the navigation bar colour below has no effect.
        Objects.requireNonNull(dialog.getWindow()).addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        dialog.getWindow().setNavigationBarColor(navBarcolor);

    }





    // Kills background processes and records how many MB became available.
    void cleanMem() {

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // Converts bytes to MiB: 1,610,612,736 bytes divided by 1,048,576 gives 1536.
        long availableMegs = mi.availMem / 1048576L;
        long what = (mi.availMem / mi.totalMem) ;
        Log.i("tag1",String.valueOf(availableMegs));
        Log.i("tag2",String.valueOf(what));

        ActivityManager am = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
        // Each process name is passed to killBackgroundProcesses as if it were a package name,
        // except names containing cleanram.
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        for (int i = 0; i < procInfos.size(); i++) {
            String packageName = procInfos.get(i).processName;

            if (!packageName.contains("cleanram")) {
                // The system only kills processes it treats as background, and the call needs the
                // KILL_BACKGROUND_PROCESSES permission.
                am.killBackgroundProcesses(packageName);
            }

        }

        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = getPackageManager();
        //get a list of installed apps.
        packages = pm.getInstalledApplications(0);

        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String myPackage = getPackageName();

        for (ApplicationInfo packageInfo : packages) {
            // FLAG_SYSTEM is bit 1, so the masked value is 0 or 1. The non-short-circuit & skips a
            // package only when it is a system app and its name also contains cleanram.
            if((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1 & packageInfo.packageName.contains("cleanram")) continue;
            // Skips this app's own package so its process is not asked to kill itself.
            if(packageInfo.packageName.equals(myPackage)) continue;
            mActivityManager.killBackgroundProcesses(packageInfo.packageName);


        }

        ActivityManager.MemoryInfo mi2 = new ActivityManager.MemoryInfo();
        // Reuses the first ActivityManager to take a second reading after both kill passes, so the
        // two readings bracket the cleaning.
        activityManager.getMemoryInfo(mi2);
        long availableMegs2 = mi2.availMem / 1048576L;
        what = (mi2.availMem / mi2.totalMem) ;
        Log.i("tag3",String.valueOf(availableMegs2));
        Log.i("tag4",String.valueOf(what));
        // Difference in MiB between the second and first readings, e.g. 1536 before and 1710 after
        // gives 174. It is negative if available memory fell meanwhile.
        disp =(availableMegs2-availableMegs);

    }




    /**
     * Written in doInBackground through cleanMem and read in onPostExecute; AsyncTask makes the
     * background write visible on the main thread. It stays 0 if cleanMem throws before assigning
     * it.
     */
    long disp;


    public class LongOperation extends AsyncTask<String, Void, String> {



        @Override
        protected String doInBackground(String... params) {
            try {
                // Any exception from cleanMem is dropped, so onPostExecute still runs and shows
                // whatever disp holds.
                cleanMem();
            }catch (Exception e){

            }
            return null;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {


            closeAllow = true;

            // The RAM widgets are refreshed only while MainActivity.appInBackground is false.
            if (!MainActivity.appInBackground){
                HomeTop.ramUpdate();
                ArcPerformanceCentre.ramUpdate();
                ArcPerformanceCentreMini.ramUpdate();
            }

            // An ad is loaded only for users who are not prime.
            if (!Constants.isUserPrime(RamCleanFragment.this)){
                Constants.loadAdMob(RamCleanFragment.this);
            }
            memoryFreedLay.setGravity(Gravity.CENTER_VERTICAL);
            // Close button is a square of 7% of the width, e.g. 75 px on 1080 px, held 3% (32 px)
            // from the right edge and centred vertically.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w*7/100, w*7/100);
            params.setMargins(0,0,w*3/100,0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            closeButton.setLayoutParams(params);

            IconDrawable app_icon = new IconDrawable(RamCleanFragment.this, IoniconsIcons.ion_android_close)
                    .color(Color.parseColor("#fbfbfb"));
            closeButton.setImageDrawable(app_icon);
            // The memory_freed string resource is formatted with disp, the MiB difference measured
            // by cleanMem.
            memoryText.setText(getString(R.string.memory_freed, disp));
            memoryText.setPadding(w* 2/100,0,0,w*2/100);
            memoryText.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));
            phoneOptiText.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));



            // The close listener is attached only here, so taps before the clean finishes do
            // nothing.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   finish();
                }
            });



            // The slide-in plays while memoryFreedLay is still GONE; it becomes visible only in
            // the runnable below.
            YoYo.with(Techniques.SlideInDown)
                    .duration(200)
                    .playOn(memoryFreedLay);

            // After one second the animation is stopped and hidden and the result panel is
            // animated in. The null check covers ionJet having no view.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ionJet!=null) {
                        ionJet.clearAnimation();
                        ionJet.animate().cancel();
                        ionJet.setVisibility(View.INVISIBLE);
                        YoYo.with(Techniques.BounceInDown)
                                .duration(200)
                                .playOn(memoryFreedLay);

                        YoYo.with(Techniques.FadeIn)
                                .duration(200)
                                .playOn(memoryFreedLay);

                        // Set after the two animations start, so the panel appears with the bounce
                        // and fade already running.
                        memoryFreedLay.setVisibility(View.VISIBLE);
                    }

                }
            }, 1000);





            // Runs right away, before the one-second delay, so the animation is drawn above the
            // panel until the runnable hides it.
            ionJet.bringToFront();

        }
    }


}
