/*
 * Downloads a live theme's video into the app cache, shows the download progress, then loops the
 * video in a centered preview with an apply button. onCreate reads the theme's colors, size and id
 * from intent extras, replaces blank, "null" or unparsable colors with a default, sizes the views
 * from the screen dimensions and starts DownloadGif. DownloadGif reports percentages to the
 * loading bar. On success it swaps the loading layout for the looping preview and arms the apply
 * button. applyTheme stores the colors and the file URI, clears the current wallpaper and opens
 * the system live wallpaper picker. The wentToLive flag then makes onResume hand over to the main
 * screen once the user returns.
 */
package valrodex.arc.livethemes;

import android.animation.Animator;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.ColorUtils;

import valrodex.arc.ApplyChanges;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LiveFullActivity extends AppCompatActivity
{
	private final String TAG = "NativeAdActivity".getClass().getSimpleName();
	RelativeLayout maha_main;
	RelativeLayout dummyContainer;
	TextView apply_button;
	Typeface typeface;
	AppCompatTextView headerText;
	RelativeLayout headerlay;
	AppCompatImageView backArrowImage;
	SharedPreferences sharedPreferences;
	LinearLayout loadingLay;
	TextView loadingText;
	RoundCornerProgressBar progress_bar;
	String wallBrightness;
	String secondColor, primeColor, previousPrimeColor, previousSecondryColor, arc_color, arcpulse_color, priceStr, keyStr;
	/**
	 * Screen width and height in pixels, captured in onCreate; every size and margin below is a
	 * percentage of one of them.
	 */
	int w, h;
	private LinearLayout adView;
	ImageView dark_layer;
	/**
	 * Starting value; onPostExecute skips the counter request while liveId still equals it, which
	 * here happens only when the live_id extra carries this same text.
	 */
	String liveId = "haha";
	
	ScalableView scale_video_view;
	/**
	 * File URI of the downloaded video, set when the preview starts; applyTheme saves it as a
	 * string, so it must be set before the apply button is tapped.
	 */
	Uri imgUri;
	/**
	 * Set once the live wallpaper picker is launched; onResume reads it and clears it to leave
	 * this screen.
	 */
	boolean wentToLive = false;
	/**
	 * Expected download size in bytes as text, from the live_size extra; used only as the progress
	 * denominator.
	 */
	private String VIDEO_SIZE = "";
	
	DownloadGif downloadGif;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Without live wallpaper support there is nothing to preview, so the activity closes
		// before any view is inflated.
		if(!Constants.hasLiveWallpaper(this))
		{
			finish();
			return;
		}
		
		if(getSupportActionBar() != null)
			getSupportActionBar().hide();
		
		w = getResources().getDisplayMetrics().widthPixels;
		h = getResources().getDisplayMetrics().heightPixels;
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(params);
		getWindow().setNavigationBarColor(Color.BLACK);
		setContentView(R.layout.live_full_activity);
		
		maha_main = (RelativeLayout) findViewById(R.id.maha_main);
		dummyContainer = (RelativeLayout) findViewById(R.id.dummyContainer);
		
		
		GetColors getColors = new GetColors();
		
		sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// Reads the currently stored colors under keys supplied by GetColors, before any of this
		// theme's colors are written.
		previousPrimeColor = sharedPreferences.getString(getColors.getPrimaryColor(LiveFullActivity.this), "");
		previousSecondryColor = sharedPreferences.getString(getColors.getSecondaryColor(LiveFullActivity.this), "");
		
		apply_button = (TextView) findViewById(R.id.apply_button);
		scale_video_view = (ScalableView) findViewById(R.id.scale_video_view);
		
		typeface = NewArcTheme.getFont(LiveFullActivity.this);
		headerText = (AppCompatTextView) findViewById(R.id.header_text);
		backArrowImage = (AppCompatImageView) findViewById(R.id.back_arrow);
		headerlay = (RelativeLayout) findViewById(R.id.headerlay);
		
		headerText.setTypeface(typeface);
		headerText.setTextColor(Color.parseColor("#d4d4d4"));
		headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		RelativeLayout.LayoutParams headerTextParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		headerTextParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		headerText.setLayoutParams(headerTextParam);
		
		RelativeLayout.LayoutParams headerlayParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The top margin clears the status bar plus 2% of screen height; e.g. with a 60 px status
		// bar and h = 2000, the top margin is 100 px and the bottom margin 40 px.
		headerlayParam.setMargins(0, Constants.getStatusBarHeight(LiveFullActivity.this) + h * 2 / 100, 0, h * 2 / 100);
		headerlay.setLayoutParams(headerlayParam);
		
		// The back arrow is a square 10% of screen width (108 px when w = 1080), inset 4% from the
		// left.
		RelativeLayout.LayoutParams paramsIcon = new RelativeLayout.LayoutParams(w * 10 / 100, w * 10 / 100);
		paramsIcon.addRule(RelativeLayout.CENTER_VERTICAL);
		paramsIcon.setMargins(w * 4 / 100, 0, 0, 0);
		backArrowImage.setLayoutParams(paramsIcon);
		
		
		// Back arrow icon
		MaterialIcons icon = MaterialIcons.md_reply;
		IconDrawable iconDrawable = new IconDrawable(LiveFullActivity.this, icon).color(Color.parseColor("#d4d4d4"));
		backArrowImage.setImageDrawable(iconDrawable);
		backArrowImage.setPadding(w / 100, w / 100, w / 100, w / 100);
		
		backArrowImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		
		loadingLay = (LinearLayout) findViewById(R.id.loadingLay);
		loadingText = (TextView) findViewById(R.id.loadingText);
		loadingText.setTypeface(typeface);
		progress_bar = (RoundCornerProgressBar) findViewById(R.id.seek_bar);
		dark_layer = (ImageView) findViewById(R.id.dark_layer);
		
		LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(w * 70 / 100, w * 10 / 100);
		progressParams.setMargins(0, h * 3 / 100, 0, 0);
		progress_bar.setLayoutParams(progressParams);
		
		
		// URL handed to DownloadGif; the file it fetches is later played by the video view.
		String videoUrl = getIntent().getStringExtra("gif_url");
		
		primeColor = getIntent().getStringExtra("pc");
		secondColor = getIntent().getStringExtra("sc");
		
		arc_color = getIntent().getStringExtra("arc_color");
		arcpulse_color = getIntent().getStringExtra("arcpulse_color");
		priceStr = getIntent().getStringExtra("price");
		VIDEO_SIZE = getIntent().getStringExtra("live_size");
		keyStr = getIntent().getStringExtra("key");
		liveId = getIntent().getStringExtra("live_id");
		
		// Each color extra falls back to semi-transparent black (alpha 0x50) when it is blank or
		// the text "null" in any letter case.
		if(primeColor.equalsIgnoreCase(""))
		{
			primeColor = "#50000000";
		}
		else if(primeColor.equalsIgnoreCase("null"))
		{
			primeColor = "#50000000";
		}
		
		if(secondColor.equalsIgnoreCase(""))
		{
			secondColor = "#50000000";
		}
		else if(secondColor.equalsIgnoreCase("null"))
		{
			secondColor = "#50000000";
		}
		
		if(arc_color.equalsIgnoreCase(""))
		{
			arc_color = "#50000000";
		}
		else if(arc_color.equalsIgnoreCase("null"))
		{
			arc_color = "#50000000";
		}
		
		// A blank or "null" size becomes "0", which DownloadGif turns into its assumed size of
		// 5,000,000 bytes.
		if(VIDEO_SIZE.equalsIgnoreCase(""))
		{
			VIDEO_SIZE = "0";
		}
		else if(VIDEO_SIZE.equalsIgnoreCase("null"))
		{
			VIDEO_SIZE = "0";
		}
		
		if(arcpulse_color.equalsIgnoreCase(""))
		{
			arcpulse_color = "#50000000";
		}
		else if(arcpulse_color.equalsIgnoreCase("null"))
		{
			arcpulse_color = "#50000000";
		}
		
		// Parsing here only validates: the result is discarded, and a string Color.parseColor
		// rejects, such as "#12345", is replaced by the default.
		try
		{
			int k = Color.parseColor(primeColor);
		}
		catch(IllegalArgumentException exception)
		{
			primeColor = "#50000000";
		}
		
		try
		{
			int l = Color.parseColor(secondColor);
		}
		catch(IllegalArgumentException exception)
		{
			secondColor = "#50000000";
		}
		
		
		try
		{
			int s = Color.parseColor(arc_color);
		}
		catch(IllegalArgumentException exception)
		{
			arc_color = "#50000000";
		}
		
		try
		{
			int s = Color.parseColor(arcpulse_color);
		}
		catch(IllegalArgumentException exception)
		{
			arcpulse_color = "#50000000";
		}
		
		// Brightness defaults to "50" when blank or "null"; a missing extra stays null. The value
		// is only kept in wallBrightness.
		wallBrightness = getIntent().getStringExtra("brightness");
		if(wallBrightness != null)
		{
			if(wallBrightness.equalsIgnoreCase(""))
			{
				wallBrightness = "50";
			}
			else if(wallBrightness.equalsIgnoreCase("null"))
			{
				wallBrightness = "50";
			}
		}
		// The download starts before the layout is sized. Its onPreExecute runs right away on
		// this thread and shows the loading layout. The theme's colors are stored only when it
		// is applied.
		downloadGif = new DownloadGif(videoUrl);
		downloadGif.execute();
		
		// The preview box is 35% by 62% of screen height, e.g. 700 by 1240 px when h = 2000,
		// placed 15% (300 px) below the top. The dark layer shares the same params object, so it
		// covers the box exactly.
		RelativeLayout.LayoutParams dummyParams = new RelativeLayout.LayoutParams(h * 35 / 100, h * 62 / 100);
		dummyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		dummyParams.setMargins(0, h * 15 / 100, 0, 0);
		dummyContainer.setLayoutParams(dummyParams);
		dark_layer.setLayoutParams(dummyParams);
		
		// Stays hidden until the download finishes and the loading layout has slid away.
		scale_video_view.setVisibility(View.GONE);
		
		// A separate params object with identical values, so the video lines up with the box and
		// the dark layer.
		RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(h * 35 / 100, h * 62 / 100);
		videoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		videoParams.setMargins(0, h * 15 / 100, 0, 0);
		scale_video_view.setLayoutParams(videoParams);
		
		// OR-ing with 0xFF000000 forces full alpha, so the default semi-transparent black becomes
		// opaque black before darkening. The gradient runs from near-black at the bottom to the
		// darkened theme color at the top.
		int opaquePrimeColor = ColorUtils.setAlphaComponent(Color.parseColor(primeColor) | 0xFF000000, 255);
		GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.parseColor("#111111"), Color.parseColor("#111111"), Constants.manipulateColor(opaquePrimeColor, 0.5f)});
		g.setCornerRadius(0f);
		maha_main.setBackground(g);
		
		// Same darkened color as the top of the background gradient; a maximum of 100 matches the
		// percentages DownloadGif publishes.
		progress_bar.setProgressColor(Constants.manipulateColor(opaquePrimeColor, 0.5f));
		progress_bar.setProgressBackgroundColor(Color.parseColor("#50000000"));
		progress_bar.setMax(100);
		
		dark_layer.setBackgroundColor(Color.parseColor("#50000000"));
		
		Constants.isUserPrime(LiveFullActivity.this);
	}
	
	boolean adShown = false;
	
	@Override
	public void onBackPressed()
	{
		// cancel(true) also interrupts the worker thread, and AsyncTask then calls onCancelled
		// instead of onPostExecute, so no preview or counter request follows.
		if(downloadGif != null)
		{
			if(!downloadGif.isCancelled())
			{
				downloadGif.cancel(true);
			}
		}
		finish();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if(adShown)
		{
			adShown = false;
		}
		// Set in applyTheme after launching the picker. Coming back from the picker, whether or
		// not the user applied it, routes to the main activity and closes this one.
		if(wentToLive)
		{
			wentToLive = false;
			Constants.gotoMainActivtiy(LiveFullActivity.this);
			finish();
		}
	}
	
	
	/**
	 * Sends one GET request to the URL given as the first parameter and returns the body text, or
	 * null on any exception. onPostExecute ignores the result, so the call matters only for its
	 * effect on the server.
	 */
	public class AddOneCounter extends AsyncTask<String, Void, String>
	{
		OkHttpClient client;
		
		public AddOneCounter()
		{
			client = new OkHttpClient();
		}
		
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
		
		
		@Override
		protected String doInBackground(String... params)
		{
			Request.Builder builder = new Request.Builder();
			builder.url(params[0]);
			Request request = builder.build();
			try
			{
				Response response = client.newCall(request).execute();
				String json = response.body().string();
				return json;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return null;
			}
		}
		
		@Override
		protected void onPostExecute(String json)
		{
			super.onPostExecute(json);
		}
		
	}
	
	
	/**
	 * Streams the URL into a fixed cache file and returns null on success or the exception text on
	 * failure; onPostExecute branches on that.
	 */
	private class DownloadGif extends AsyncTask<String, Integer, String>
	{
		String wallId;
		
		
		/**
		 * Holds the URL to download whatever the parameter name; execute() is called with no
		 * arguments, so f_url stays empty and unused.
		 */
		public DownloadGif(String wallId)
		{
			this.wallId = wallId;
		}
		
		@Override
		protected String doInBackground(String... f_url)
		{
			InputStream input = null;
			OutputStream output = null;
			try
			{
				URL url = new URL(wallId);
				URLConnection conection = url.openConnection();
				conection.connect();
				// The reported length is discarded; progress is measured against VIDEO_SIZE
				// instead.
				conection.getContentLength();
				// download the file
				input = new BufferedInputStream(url.openStream(), 8192);
				// Fixed path in the cache dir; onAnimationEnd reads the file back from this same
				// path, and each download overwrites it.
				output = new FileOutputStream(getCacheDir() + "/hhcc212");
				byte data[] = new byte[1024];
				long total = 0;
				int count;
				// Any failure, including a non-numeric size or a network error, lands in the catch
				// below. onPostExecute then receives a non-null result and closes the screen.
				int size = Integer.parseInt(VIDEO_SIZE);
				Log.e("sizeLive", size + "");
				// fall back to an assumed size when none is known
				if(size <= 0)
				{
					size = 5000000;
				}
				while((count = input.read(data)) != -1)
				{
					total += count;
					Log.e("totalLenght", total + "");
					// publishing the progress....
					publishProgress((int) ((total * 100) / (size)));
					// writing data to file
					output.write(data, 0, count);
				}
				
				// flushing output
				output.flush();
				
				// closing streams
				output.close();
				input.close();
			}
			catch(Exception e)
			{
				Log.e("Error: ", String.valueOf(e.getMessage()));
				return e.toString();
			}
			finally
			{
				// Closes both streams again whether or not the try finished; a failing close is
				// swallowed so it cannot replace the result.
				try
				{
					if(output != null)
						output.close();
				}
				catch(IOException ignored)
				{
				}
				try
				{
					if(input != null)
						input.close();
				}
				catch(IOException ignored)
				{
				}
			}
			// null tells onPostExecute that the download succeeded.
			return null;
		}
		
		@Override
		protected void onCancelled()
		{
			super.onCancelled();
		}
		
		@Override
		protected void onPostExecute(String file_url)
		{
			// A non-null value means doInBackground caught an exception, so there is nothing to
			// preview.
			if(file_url != null)
			{
				finish();
				return;
			}
			if(!liveId.equalsIgnoreCase("haha"))
			{
				new AddOneCounter().execute("http://themes-backend.example/apps/index.php/app/update_live_themedownload/" + liveId);
			}
			// Offers the rating dialog once per successful download, before the preview appears.
			Constants.addRateDialog(LiveFullActivity.this);
			GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.parseColor("#99000000"), Color.parseColor("#99000000"), Color.parseColor("#99000000"), Color.parseColor(primeColor), Color.parseColor(primeColor)});
			gradientDrawable.setCornerRadius(0f);
			
			// Resets the bar and text so they start from zero the next time the loading layout is
			// shown.
			loadingText.setText("0%");
			progress_bar.setProgress(0f);
			
			// The preview is wired up only when the 300 ms slide-out ends, so the loading layout
			// is gone before the video appears.
			YoYo.with(Techniques.SlideOutDown).withListener(new Animator.AnimatorListener()
			{
				@Override
				public void onAnimationStart(Animator animation)
				{
					
				}
				
				@Override
				public void onAnimationEnd(Animator animation)
				{
					loadingLay.setVisibility(View.GONE);
					dark_layer.setVisibility(View.VISIBLE);
					scale_video_view.setVisibility(View.VISIBLE);
					// imgUri is set here, before showDummy reveals the apply button, so applyTheme
					// has a path to save.
					imgUri = Uri.fromFile(new File(getCacheDir() + "/hhcc212"));
					scale_video_view.setVideoPath(getCacheDir() + "/hhcc212");
					scale_video_view.start();
					// Restarting on completion loops the preview for as long as the screen is
					// open.
					scale_video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
					{
						@Override
						public void onCompletion(MediaPlayer mp)
						{
							scale_video_view.start();
						}
					});
					showDummy();
				}
				
				@Override
				public void onAnimationCancel(Animator animation)
				{
					
				}
				
				@Override
				public void onAnimationRepeat(Animator animation)
				{
					
				}
			}).duration(300).playOn(loadingLay);
			
			// Hiding the button on click keeps a second tap from calling applyTheme again.
			apply_button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					apply_button.setVisibility(View.GONE);
					applyTheme();
				}
			});
			
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Runs on the UI thread during execute() in onCreate, so the loading layout is showing
			// before the first progress update.
			loadingLay.setVisibility(View.VISIBLE);
			YoYo.with(Techniques.SlideInUp).duration(300).playOn(loadingLay);
			
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress)
		{
			super.onProgressUpdate(progress);
			// Turns each published percentage into the label and bar value, e.g. 20 becomes
			// "Loading 20%".
			String percent = "Loading " + progress[0] + "%";
			loadingText.setText(percent);
			progress_bar.setProgress(progress[0]);
		}
	}
	
	
	void showDummy()
	{
		
		// Waits a further 300 ms, then lays out the apply button beneath the preview box and
		// slides it in; its width equals the box width h*35/100.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if(apply_button != null)
				{
					RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(h * 35 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
					buttonParams.addRule(RelativeLayout.BELOW, dummyContainer.getId());
					buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					buttonParams.setMargins(0, w * 3 / 100, 0, 0);
					apply_button.setLayoutParams(buttonParams);
					apply_button.setPadding(w * 2 / 100, w * 2 / 100, w * 2 / 100, w * 2 / 100);
					apply_button.setGravity(Gravity.CENTER);
					apply_button.setTypeface(typeface);
					apply_button.setTextColor(Color.WHITE);
					// Uses the same darkening as the background gradient, but on the color as
					// given, without forcing its alpha.
					apply_button.setBackgroundColor(Constants.manipulateColor(Color.parseColor(primeColor), 0.5f));
					apply_button.setVisibility(View.VISIBLE);
					YoYo.with(Techniques.SlideInDown).duration(300).playOn(apply_button);
				}
			}
		}, 300);
	}
	
	
	void applyTheme()
	{
		// Stores an empty theme name and the downloaded file's URI string through Constants, then
		// the four validated colors through GetColors.
		Constants.setTheme(LiveFullActivity.this, "");
		Constants.saveGifPath(LiveFullActivity.this, "" + imgUri);
		GetColors getColors = new GetColors();
		getColors.setPrimaryColor(LiveFullActivity.this, primeColor);
		getColors.setSecondaryColor(LiveFullActivity.this, secondColor);
		getColors.setArcColor(LiveFullActivity.this, arc_color);
		getColors.setPulsatorColor(LiveFullActivity.this, arcpulse_color);
		
		WallpaperManager wManager = WallpaperManager.getInstance(LiveFullActivity.this);
		try
		{
			// Clearing resets the current wallpaper; a failure is only logged and the apply
			// continues.
			wManager.clear();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
		ApplyChanges.now(true);
		
		// After one second, opens the system live wallpaper picker preselected to LiveWallService.
		// wentToLive is set right after the launch so that onResume, on return, sends the user to
		// the main activity.
		new android.os.Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				Intent live = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				live.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(LiveFullActivity.this, LiveWallService.class));
				startActivityForResult(live, 420);
				wentToLive = true;
			}
		}, 1000);
	}
}
