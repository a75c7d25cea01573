package valrodex.arc.MainFragments;

import android.animation.Animator;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.ArcCustom.ArcVibrate;
import valrodex.arc.ArcCustom.ArcVoiceCommands;
import valrodex.arc.ArcSettingRe.MainSettingsActivity;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.CustomLists.AppInfoModel;
import valrodex.arc.MainActivity;
import valrodex.arc.Notification.NotificationListUpdate;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Themes.MyTheme;
import valrodex.arc.Widgets.ArcVoiceAssistantActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the app drawer: a four-column grid of the apps passed in the "valuesArray" argument.
 * Tapping an entry launches it and long-pressing starts a drag.
 */
public class FragmentSingle extends Fragment{
    ArrayList<AppInfoModel> appsList;
    RecyclerView allappsrecyle;
    GetColors getColors;
    SharedPreferences sharedPreferences;
    Typeface typeface;
    RelativeLayout singleList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single, container, false);
        getColors = new GetColors();
        sharedPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        allappsrecyle = (RecyclerView)view.findViewById(R.id.allappsrecyle);
        singleList = (RelativeLayout) view.findViewById(R.id.singleList);
        // Side padding is 3% of screen width, e.g. w=1080 gives 32 px by integer division.
        singleList.setPadding(MainActivity.w *3/100,0,MainActivity.w*3/100,0);
        // The fragment must be created with arguments holding "valuesArray", as ViewPagerAppDrawer
        // does; without arguments getArguments() is null and this line throws.
        appsList = getArguments().getParcelableArrayList("valuesArray");
        typeface = NewArcTheme.getFont(getActivity());



          allAppsAdapter = new AllAppsAdapter(appsList);
          allappsrecyle.setAdapter(allAppsAdapter);
          GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),4);
          allappsrecyle.setLayoutManager(layoutManager);
          allappsrecyle.setPadding(0,MainActivity.h * 1 / 100,0,0);


        return view;
    }


    AllAppsAdapter allAppsAdapter;

    public class AllAppsAdapter extends RecyclerView.Adapter<AllAppsAdapter.MyViewHolder > {

        private List<AppInfoModel> allAppsList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView appName;
            public ImageView appicon;
            public RoundedImageView notificationDot;
            public RelativeLayout singleList;

            public MyViewHolder(View view) {
                super(view);
                appicon = view.findViewById(R.id.imageView);
                appName = view.findViewById(R.id.textView);
                singleList = view.findViewById(R.id.singlelist);
                notificationDot = view.findViewById(R.id.notificationDot);
                notificationDot.setVisibility(View.GONE);
                singleList.setPadding(MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100,  MainActivity.w * 2 / 100);
                appName.setGravity(Gravity.CENTER);
                appName.setMaxLines(1);

                appName.setTextColor(Color.parseColor("#fbfbfb"));

                if (typeface!=null) {
                    appName.setTypeface(typeface);
                }

                //APP ICON
                RelativeLayout.LayoutParams iconparams = new RelativeLayout.LayoutParams(MainActivity.w * 16 / 100, MainActivity.w * 16 / 100 );
                // The icon is a square 16% of screen width, e.g. 172 px at w=1080.
                iconparams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                appicon.setLayoutParams(iconparams);

                //APP NAME TEXT
                RelativeLayout.LayoutParams textparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The name sits below the icon by id, so the icon view in the item layout needs an
                // id.
                textparams.addRule(RelativeLayout.BELOW, appicon.getId());
                textparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                appName.setPadding(0,MainActivity.w * 1 / 100,0,  0);



                appName.setLayoutParams(textparams);

                // This replaces the uniform padding set above; at w=1080 it is 0, 21, 10, 54 px.
                singleList.setPadding(0,MainActivity.w * 2 / 100,MainActivity.w * 1 / 100,MainActivity.w * 5 / 100);

                appicon.setPadding(MainActivity.w * 2 / 100,MainActivity.w * 2 / 100,MainActivity.w * 2 / 100,MainActivity.w * 2 / 100);




                // The badge size preference is a percent of screen width. Empty or non-numeric
                // values fall back to 2, e.g. "4" at w=1080 gives a 43 px square, and the fallback
                // gives 21 px.
                String sizee = sharedPreferences.getString(MainActivity.UNREADBADGE_SIZE,"");
                int size ;
                try {
                    size = Integer.valueOf(sizee);
                }catch (Exception e){
                    size =2;
                }
                RelativeLayout.LayoutParams mparams = new RelativeLayout.LayoutParams( MainActivity.w * size / 100,size* MainActivity.w / 100);
                mparams.addRule(RelativeLayout.ALIGN_RIGHT,appicon.getId() );
                mparams.setMargins(0, MainActivity.w * 1 / 100, MainActivity.w * 2 / 100, 0 );
                notificationDot.setLayoutParams(mparams);

                // getDimension already returns pixels, so the size is set in PX to avoid scaling
                // it a second time.
                appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.text_medium_size) );

            }
        }


        public AllAppsAdapter(List<AppInfoModel> moviesList) {
            this.allAppsList = moviesList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.single_list_all_aps_grid, parent, false);
            return new MyViewHolder (itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {

            final AppInfoModel appsinfo = allAppsList.get(position);
            holder.appName.setText(appsinfo.appname);
            holder.appicon.setImageDrawable(appsinfo.icon);
            holder.appName.setTypeface(typeface);
            holder.appName.setTextColor(Color.parseColor("#fbfbfb"));
            holder.appName.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));


            String nucolor = sharedPreferences.getString(MainActivity.NOTI_COLOR,"");
            // NOTI_COLOR must hold a color string Color.parseColor accepts; an empty or unknown
            // value throws here.
            holder.notificationDot.setBackgroundColor(Color.parseColor(nucolor));

            // Visibility is set in both branches because holders are recycled and may still show
            // another app's dot.
            if (NotificationListUpdate.getNotificationList().contains(appsinfo.pname)) {
                holder.notificationDot.setVisibility(View.VISIBLE);
            }else {
                holder.notificationDot.setVisibility(View.GONE);
            }

            holder.appicon.setBackground(MyTheme.getAppback(getActivity()));

            holder.singleList.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View view) {

                    ArcVibrate.vibrate(getActivity());




                    // If a folder is open, it zooms out and the circle zooms back in while the
                    // drag proceeds.
                    if (HomeCircle.folder_fragment_container.getVisibility() == View.VISIBLE) {

                        YoYo.with(Techniques.ZoomOut)
                                .duration(300)
                                .withListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        HomeCircle.folder_fragment_container.setVisibility(View.GONE);
                                        HomeCircle.circleLayout.setVisibility(View.VISIBLE);
                                        YoYo.with(Techniques.ZoomIn)
                                                .duration(300)
                                                .playOn(HomeCircle.circleLayout);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                })
                                .playOn(HomeCircle.folder_fragment_container);


                    }




                    MyDragShadowBuilder myShadow = new MyDragShadowBuilder(holder.appicon);
                    // The clip text is the view's tag as it stands before it is set to "allapps"
                    // below.
                    ClipData.Item item = new ClipData.Item((CharSequence) view.getTag());
                    String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                    ClipData dragdata = new ClipData("allapps", clipDescription, item);

                    // The view itself is passed as local state, so drop handlers can get it from
                    // DragEvent.getLocalState().
                    view.startDrag(dragdata
                            , myShadow, view, 0);

                    view.setTag("allapps");

                    // Package and launch class are joined with "//", trailing one included, e.g.
                    // "com.a//com.a.Main//".
                    AllAppsFragment.packagenamefromallapps = appsinfo.pname + "//"+appsinfo.launch + "//";

                    // The panel collapses 500 ms later, after the drag has already started.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainHomeSlidingPanel.slidingPaneLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        }
                    },500);

                    if (appsinfo.pname.equalsIgnoreCase(MainActivity.ARC_VOICE_PNAME)){
                        HomeCircle.showRemover(getActivity(), false,false);
                    }else {
                        HomeCircle.showRemover(getActivity(), false,true);
                    }

                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });

            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    // With a folder open, a tap only closes the folder and launches nothing.
                    if (HomeCircle.folder_fragment_container.getVisibility() == View.VISIBLE) {

                        MainActivity.closeFolderView(getActivity());

                        return;
                    }
                    ArcVoiceCommands.playSoundOnClick(getActivity());

                    // The row dims to half alpha as press feedback and is restored 50 ms later,
                    // just before the launch.
                    holder.singleList.setAlpha(0.5f);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {


                            holder.singleList.setAlpha(1);

                            // The built-in entries are matched before the lock preference is read,
                            // so they never go through the app lock.
                            if (appsinfo.pname.equalsIgnoreCase(MainActivity.ARC_DIY_PNAME)) {
                            }else if (appsinfo.pname.equalsIgnoreCase(MainActivity.ARC_SETTINGS_PNAME)) {
                                startActivity(new Intent(getActivity(), MainSettingsActivity.class));
                            } else if (appsinfo.pname.equalsIgnoreCase(MainActivity.ARC_THEME_PNAME) ||
                                    appsinfo.pname.equalsIgnoreCase(MainActivity.ARC_WALLPAPER_PNAME)) {

                            }else if (appsinfo.pname.equalsIgnoreCase(MainActivity.ARC_VOICE_PNAME)) {
                                if (!MainActivity.appInBackground)
                                    startActivity(new Intent(getActivity(), ArcVoiceAssistantActivity.class));
                            }else if (sharedPreferences.getString(MainActivity.PREF_LOCKVIEW, "").equalsIgnoreCase("on")) {

                                // The target is stored in MainActivity before lockClearance is
                                // called.
                                if (MainActivity.isThisAppLocked(appsinfo.pname, getActivity())) {

                                    MainActivity.packageNameLaunch = appsinfo.pname;
                                    MainActivity.launchNameLaunch = appsinfo.launch;
                                    MainActivity.lockClearance(getActivity());
                                } else {
                                    launcheActivity(appsinfo.pname, appsinfo.launch);
                                }
                            } else {
                                try {
                                    launcheActivity(appsinfo.pname, appsinfo.launch);
                                } catch (Exception e) {

                                }
                            }


                        }
                    },50);


                }
            });


        }

        @Override
        public int getItemCount() {
            return allAppsList.size();
        }
    }

    private static class MyDragShadowBuilder extends View.DragShadowBuilder {

        // The shadow size, used to scale the drawn view
        private Point mScaleFactor;

        // Defines the constructor for myDragShadowBuilder
        public MyDragShadowBuilder(View v) {

            // Stores the View parameter passed to myDragShadowBuilder.
            super(v);

        }

        // Defines a callback that sends the drag shadow dimensions and touch point back to the
        // system.
        @Override
        public void onProvideShadowMetrics (Point size, Point touch){
            // Defines local variables
            int width;
            int height;


            width = getView().getWidth() + getView().getWidth() / 2;
            // Both sides grow by half the width, e.g. a 100x120 view gives a 150x170 shadow. The
            // canvas is then scaled by 1.5 and about 1.42.
            height = getView().getHeight() + getView().getWidth() / 2;

            // Sets the size parameter's width and height values. These get back to the system
            // through the size parameter.
            size.set(width, height);
            // Sets size parameter to member that will be used for scaling shadow image.
            mScaleFactor = size;

            // The touch point is the shadow's center, e.g. (75, 85).
            touch.set(width/2, height/2);
        }

        // Defines a callback that draws the drag shadow in a Canvas that the system constructs
        // from the dimensions passed in onProvideShadowMetrics().
        @Override
        public void onDrawShadow(Canvas canvas) {

            // Scales the canvas to the shadow size and draws the view into it.
            canvas.scale(mScaleFactor.x / ((float) getView().getWidth()),
                    mScaleFactor.y / ((float) getView().getHeight()));
            getView().draw(canvas);

        }
    }


     /**
      * Launches the given component as a new task. If that throws, it falls back to the package's
      * launch intent; if that also fails, nothing happens.
      */
     void launcheActivity(String packageg, String launchh) {
        try {
            ComponentName cn = new ComponentName(packageg, launchh);
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            // Together these bring an app's existing task to the front, as a home-screen launch
            // does, rather than stacking a new copy.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            i.setComponent(cn);
            startActivity(i);
        } catch (Exception e) {
            try {
                Intent i = getActivity().getPackageManager().getLaunchIntentForPackage(packageg);
                startActivity(i);
            } catch (Exception ee) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is not cleared here, and only rebinding happens; the list contents are not
        // reloaded.
        if (MainActivity.reloadList){
            if (allAppsAdapter != null) {
                allAppsAdapter.notifyDataSetChanged();
            }
        }
    }
}
