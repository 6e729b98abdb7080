/*
 * Shows one wallpaper, passed in the intent as WallpaperData, full screen with three floating
 * buttons: apply, save and back. onCreate builds the storage folder, wires the buttons and, if a
 * connection is available, starts loading the wallpaper URL into the PhotoView with a load
 * listener and a progress listener. When the load succeeds, the listener picks a target size from
 * the screen size and density and keeps a possibly resized copy in scaledBitmap. Save copies the
 * image into the wallpaper folder on a background thread. Apply (ApplyWallpaperTask) writes
 * scaledBitmap as a PNG template and passes it to CropImageActivity with the chosen size. On API
 * 23 and later both actions first need WRITE_EXTERNAL_STORAGE, and onRequestPermissionsResult
 * resumes the matching action once the permission is granted.
 */
package atomic.black.icon.pack;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import atomic.black.icon.pack.core.wallpaper.NetworkChecker;
import atomic.black.icon.pack.core.wallpaper.ScalingUtilities;
import atomic.black.icon.pack.core.wallpaper.WallpaperData;
import atomic.black.icon.pack.core.wallpaper.WallpaperSize;
import atomic.black.icon.pack.core.wallpaper.crop.CropImageActivity;
import atomic.black.icon.pack.core.wallpaper.crop.CropIntentBuilder;
import atomic.black.icon.pack.util.DimensionUtils;
import atomic.black.icon.pack.util.ThemePreferences;
import atomic.black.icon.pack.util.Utils;

import com.a.a.b.d_2;
import com.a.a.b.f.c;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.crashlytics.android.Crashlytics;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.analytics.HitBuilders;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/*
 * Shows a wallpaper full screen and lets the user save it or apply it through the crop screen.
 */
public class WallpaperFullActivity extends AppCompatActivity{
	/**
	 * Read from the "wallpaper_activity_data" intent extra; its url is loaded and its name is the
	 * base of every file written to wallpaperDir.
	 */
	private WallpaperData wallpaperData;
	/**
	 * Folder under external storage built from three string resources; save and apply each create
	 * it on demand before writing.
	 */
	private File wallpaperDir;
    /**
     * Static, so it is shared by every instance of this activity; onCreate reassigns it to the
     * current layout's image view.
     */
    public static PhotoView photoView;
	/**
	 * Stays null until the load listener succeeds; buildCropUris refuses to run without it, so
	 * apply depends on the load having finished.
	 */
	Bitmap scaledBitmap;
	Bitmap sourceBitmap;
	/**
	 * Set together with scaledBitmap in the load listener and copied into WallpaperSize by
	 * buildCropUris to size the crop.
	 */
	int wallpaperWidth;
	int wallpaperHeight;
	FloatingActionMenu fabMenu;
	/**
	 * The download dialog, built only when no existing file is found for the URL; the progress and
	 * result callbacks reach it only while downloading is true.
	 */
	MaterialDialog loadingDialog;
	/**
	 * True only while loadingDialog is showing; it gates progress updates and keeps the callbacks
	 * from dismissing a dialog that was never built.
	 */
	Boolean downloading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Example path shape: external storage root, then the main, theme and wallpaper folder
		// strings joined with "/".
		wallpaperDir = new File(Environment.getExternalStorageDirectory(), super.getResources().getString(R.string.main_external_storage_folder)+"/"+ super.getResources().getString(R.string.theme_external_storage_folder)+"/"+super.getResources().getString(R.string.wallpaper_external_storage_folder));
		setContentView(R.layout.activity_wallpaper_full);
		final Activity activity = WallpaperFullActivity.this;
		fabMenu = findViewById(R.id.fab_main);
		final FloatingActionButton applyFab = findViewById(R.id.fab_apply);
		applyFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				// Below API 23 storage permission is granted at install, so the task runs at once;
				// from API 23 it must be checked at runtime.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// If the user denied before, a snackbar that stays until dismissed
						// explains why, and its button repeats the request with code 3; otherwise
						// the request goes out directly.
						if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							Snackbar.make(activity.findViewById(android.R.id.content), activity.getString(R.string.snackbar_storage_permission_msg), Snackbar.LENGTH_INDEFINITE)
									.setActionTextColor(activity.getResources().getColor(R.color.white))
									.setAction(activity.getString(R.string.snackbar_allow_button), new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
										}
									}).show();

						} else {

							ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
						}
					} else {

						new ApplyWallpaperTask().execute();

					}
				}else {

					new ApplyWallpaperTask().execute();
				}
			}
		});
		final FloatingActionButton saveFab = findViewById(R.id.fab_save);
		saveFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

						// Same flow as the apply button, but with request code 2 so a grant leads
						// to saveWallpaper.
						if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							Snackbar.make(activity.findViewById(android.R.id.content), activity.getString(R.string.snackbar_storage_permission_msg), Snackbar.LENGTH_INDEFINITE)
									.setActionTextColor(activity.getResources().getColor(R.color.white))
									.setAction(activity.getString(R.string.snackbar_allow_button), new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
										}
									}).show();

						} else {

							ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

						}
					}else {

						saveWallpaper();

					}
				}else {

					saveWallpaper();
				}
			}
		});
		final FloatingActionButton backFab = findViewById(R.id.fab_back);
		backFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				WallpaperFullActivity.this.finish();
			}
		});
		photoView = findViewById(R.id.wp_image);
		// CENTER_CROP fills the view on both axes, trimming whichever side overflows.
		photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		wallpaperData = (WallpaperData) getIntent().getSerializableExtra("wallpaper_activity_data");
		
		assert wallpaperData != null;

		// With no connection the image is never requested; the dialog's OK logs an analytics event
		// and closes the activity.
		if (!NetworkChecker.isConnected(this)) {
				new MaterialDialog.Builder(this).title(getString(R.string.noconnection)).content(getString(R.string.noconnection_msg)).positiveText(R.string.okay).callback(new MaterialDialog.ButtonCallback() {
									@Override
									public final void onPositive(MaterialDialog dialog) {
										Analytics.getInstance().getTracker(Analytics.TrackerName.APP)
												.send(new HitBuilders.EventBuilder("Event", "open").setLabel("No Connection").build());
										dialog.dismiss();
										WallpaperFullActivity.this.finish();
									}
								}).theme(this.getDialogTheme()).build().show();

		} else {
				final d_2 imageLoader = d_2.a();
				String imageUrl = wallpaperData.url;
				PhotoView imageView = photoView;
				// Load listener: the first callback decides whether a progress dialog is needed,
				// the second reports failure and the third receives the bitmap.
				c imageLoadingListener = new c() {
					@Override
					public void a(String imageUri) {
						// A null result, or a file that does not exist on disk, both count as no
						// local copy.
						File imageFile = d_2.a().e().a(imageUri);
						if (!(imageFile != null && imageFile.exists())) {
							imageFile = null;
						}
						// Only show the download dialog when the image is not cached on disk yet
						if(imageFile == null) {
							downloading = true;

							// The dialog is not cancelable, so only its Cancel button closes it;
							// that button calls the loader with photoView and finishes the
							// activity.
							loadingDialog = new MaterialDialog.Builder(WallpaperFullActivity.this).title(R.string.wallpaper_dialog_downloading).negativeText(R.string.cancel).customView(R.layout.dialog_loading_full, false).callback(new MaterialDialog.ButtonCallback() {
												@Override
												public final void onNegative(MaterialDialog dialog) {
													super.onNegative(dialog);
													dialog.dismiss();
													imageLoader.a(photoView);
													WallpaperFullActivity.this.finish();
												}
											}).cancelable(false).theme(getDialogTheme()).build();
							// Starts the bar at 0 so it does not show a stale value before the
							// first progress callback.
							ProgressBar progress = loadingDialog.getCustomView().findViewById(R.id.progressHorizontal);
							progress.setProgress(0);
							loadingDialog.show();
						}

					}
					@Override
					public void a(com.a.a.b.a.b failReason) {
						failReason.a.name();
						// A failed download closes its dialog and says so.
						if(downloading == true){
							loadingDialog.dismiss();
							downloading = false;
						}
						Snackbar.make(findViewById(android.R.id.content), getString(R.string.wallpaper_error), Snackbar.LENGTH_SHORT).show();
					}
					@Override
					public void a(View view, Bitmap loadedImage){
						// Closes the download dialog before the image fades in; if the image came
						// from an existing file there is no dialog to close.
						if(downloading == true){

							loadingDialog.dismiss();
							downloading = false;

						}
						// Palette runs off the main thread; the three FABs take the vibrant colour
						// only when the image has one, otherwise they keep their layout colours.
						Palette.generateAsync(loadedImage, new Palette.PaletteAsyncListener() {
							@Override
							public void onGenerated(Palette palette) {
								Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
								if(vibrantSwatch != null){
									applyFab.setColorNormal(vibrantSwatch.getRgb());
									backFab.setColorNormal(vibrantSwatch.getRgb());
									saveFab.setColorNormal(vibrantSwatch.getRgb());
								}
							}
						});
						// All eight target sizes come from integer resources, so the size tiers
						// can be changed without touching this code.
						int maxWidth = getResources().getInteger(R.integer.wall_max_width);
						int maxHeight = getResources().getInteger(R.integer.wall_max_height);
						int bigWidth = getResources().getInteger(R.integer.wall_large_width);
						int bigHeight = getResources().getInteger(R.integer.wall_large_height);
						int mediumWidth = getResources().getInteger(R.integer.wall_medium_width);
						int mediumHeight = getResources().getInteger(R.integer.wall_medium_height);
						int smallWidth = getResources().getInteger(R.integer.wall_small_width);
						int smallHeight = getResources().getInteger(R.integer.wall_small_height);
						// The unscaled bitmap is kept for branches that use the max size without
						// resizing.
						sourceBitmap = loadedImage;

						// Pick the wallpaper size from the screen size and density buckets
						if (Utils.getScreenSize(WallpaperFullActivity.this).equalsIgnoreCase("small") && (Utils.getScreenDensity(WallpaperFullActivity.this).equalsIgnoreCase("hdpi") || Utils.getScreenDensity(WallpaperFullActivity.this).equalsIgnoreCase("mdpi"))) {
								wallpaperHeight = smallHeight;
								wallpaperWidth = smallWidth;
								scaledBitmap = resizeBitmap(sourceBitmap, smallWidth, smallHeight);

						} else if (Utils.getScreenSize(WallpaperFullActivity.this).equalsIgnoreCase("normal") && (Utils.getScreenDensity(WallpaperFullActivity.this).equalsIgnoreCase("hdpi") || Utils.getScreenDensity(WallpaperFullActivity.this).equalsIgnoreCase("mdpi"))) {
								wallpaperHeight = smallHeight;
								wallpaperWidth = smallWidth;
								scaledBitmap = resizeBitmap(sourceBitmap, smallWidth, smallHeight);

						} else if (Utils.getScreenSize(WallpaperFullActivity.this).equalsIgnoreCase("normal") && Utils.getScreenDensity(WallpaperFullActivity.this).equalsIgnoreCase("xhdpi")) {
								wallpaperHeight = mediumHeight;
								wallpaperWidth = mediumWidth;
								scaledBitmap = resizeBitmap(sourceBitmap, mediumWidth, mediumHeight);

						} else if (Utils.getScreenSize(WallpaperFullActivity.this).equalsIgnoreCase("normal") && Utils.getScreenDensity(WallpaperFullActivity.this).equalsIgnoreCase("xxhdpi")) {
								wallpaperHeight = bigHeight;
								wallpaperWidth = bigWidth;
								scaledBitmap = resizeBitmap(sourceBitmap, bigWidth, bigHeight);

						} else if (Utils.getScreenSize(WallpaperFullActivity.this).equalsIgnoreCase("normal") && Utils.getScreenDensity(WallpaperFullActivity.this).equalsIgnoreCase("xxxhdpi")) {
								// At the max tier the loaded bitmap is used as it is, while the
								// reported dimensions are the max width and height.
								wallpaperHeight = maxHeight;
								wallpaperWidth = maxWidth;
								scaledBitmap = sourceBitmap;

						} else if (Utils.getScreenSize(WallpaperFullActivity.this).equalsIgnoreCase("large") && Utils.getScreenDensity(WallpaperFullActivity.this).equalsIgnoreCase("hdpi")) {
								wallpaperHeight = mediumHeight;
								wallpaperWidth = mediumWidth;
								scaledBitmap = resizeBitmap(sourceBitmap, mediumWidth, mediumHeight);

						} else if (Utils.getScreenSize(WallpaperFullActivity.this).equalsIgnoreCase("large") && (Utils.getScreenDensity(WallpaperFullActivity.this).equalsIgnoreCase("xxhdpi") || Utils.getScreenDensity(WallpaperFullActivity.this).equalsIgnoreCase("xhdpi"))) {
								wallpaperHeight = bigHeight;
								wallpaperWidth = bigWidth;
								scaledBitmap = resizeBitmap(sourceBitmap, bigWidth, bigHeight);

						} else if (Utils.getScreenSize(WallpaperFullActivity.this).equalsIgnoreCase("large") && (Utils.getScreenDensity(WallpaperFullActivity.this).equalsIgnoreCase("xxxhdpi") || Utils.getScreenDensity(WallpaperFullActivity.this).equalsIgnoreCase("xxhdpi"))) {
								wallpaperHeight = maxHeight;
								wallpaperWidth = maxWidth;
								scaledBitmap = sourceBitmap;

						} else if (Utils.getScreenSize(WallpaperFullActivity.this).equalsIgnoreCase("xlarge") && Utils.getScreenDensity(WallpaperFullActivity.this).equalsIgnoreCase("hdpi")) {
								wallpaperHeight = mediumHeight;
								wallpaperWidth = mediumWidth;
								scaledBitmap = resizeBitmap(sourceBitmap, mediumWidth, mediumHeight);

						} else if (Utils.getScreenSize(WallpaperFullActivity.this).equalsIgnoreCase("xlarge") && (Utils.getScreenDensity(WallpaperFullActivity.this).equalsIgnoreCase("xxhdpi") || Utils.getScreenDensity(WallpaperFullActivity.this).equalsIgnoreCase("xhdpi"))) {
								wallpaperHeight = bigHeight;
								wallpaperWidth = bigWidth;
								scaledBitmap = resizeBitmap(sourceBitmap,bigWidth,bigHeight);

						} else if (Utils.getScreenSize(WallpaperFullActivity.this).equalsIgnoreCase("xlarge") && (Utils.getScreenDensity(WallpaperFullActivity.this).equalsIgnoreCase("xxxhdpi") || Utils.getScreenDensity(WallpaperFullActivity.this).equalsIgnoreCase("xxhdpi"))) {
								wallpaperHeight = maxHeight;
								wallpaperWidth = maxWidth;
								scaledBitmap = sourceBitmap;

						} else {

								// Any combination not listed above, such as a small screen at
								// xhdpi, falls back to the max size with the unscaled bitmap.
								wallpaperHeight = maxHeight;
								wallpaperWidth = maxWidth;
								scaledBitmap = sourceBitmap;

						}

						// The image fades in over 500 ms once it has loaded.
						YoYo.AnimationComposer fadeIn = YoYo.with(Techniques.FadeIn);
						fadeIn.duration(500L);
						fadeIn.playOn(photoView);
					}
				};
                // Progress listener: it updates the download dialog's labels and bar only while
                // downloading is true, so loads with no dialog are ignored.
                com.a.a.b.f.b imageLoadingProgressListener = new com.a.a.b.f.b() {
					@Override
					public void a(int current, int total) {
						if(downloading) {
							View v = loadingDialog.getCustomView();
							TextView currentSize = v.findViewById(R.id.current);
							TextView totalSize = v.findViewById(R.id.total);
							TextView separator = v.findViewById(R.id.slash);
							ProgressBar progressSpinner = v.findViewById(R.id.wall_progressSpinner);
							ProgressBar progressHorizontal = v.findViewById(R.id.progressHorizontal);

							currentSize.setVisibility(View.VISIBLE);
							totalSize.setVisibility(View.VISIBLE);
							separator.setVisibility(View.VISIBLE);
							progressHorizontal.setVisibility(View.VISIBLE);

							// Converted to a whole percent; for example 250000 of 1000000 bytes
							// gives 25.
							int percent = Math.round(100.0f * current / total);

							progressHorizontal.setProgress(percent);
							// Theme 0 gives the light dialog theme in getDialogTheme, so the size
							// labels use the dark text colour; any other theme uses light text.
							if (ThemePreferences.getTheme(WallpaperFullActivity.this) == 0) {

								currentSize.setTextColor(getResources().getColor(R.color.mat_text_dark));
								totalSize.setTextColor(getResources().getColor(R.color.mat_text_dark));

							} else {

								currentSize.setTextColor(getResources().getColor(R.color.mat_text_light));
								totalSize.setTextColor(getResources().getColor(R.color.mat_text_light));
							}

							// Sizes are shown in thousands of bytes with integer division; for
							// example 1536000 bytes shows as 1536 KB.
							int currentKb = current / 1000;
							int totalKb = total / 1000;

							currentSize.setText(Integer.toString(currentKb) + " KB");
							totalSize.setText(Integer.toString(totalKb) + " KB");

							// The indeterminate spinner is hidden once more than 5 units have
							// arrived, leaving the horizontal bar.
							if (current > 5) {

								progressSpinner.setVisibility(View.INVISIBLE);

							}
						}
					}

				};

				// Starts the load with the PhotoView wrapped, no display options, and both
				// listeners.
				imageLoader.a(imageUrl, new com.a.a.b.e.b(imageView), null, imageLoadingListener,imageLoadingProgressListener);

		}
	}

	/**
	 * Theme 0 selects the light dialog theme, and any other value selects the dark one.
	 */
	private Theme getDialogTheme(){
		return (ThemePreferences.getTheme(WallpaperFullActivity.this) == 0) ? Theme.LIGHT : Theme.DARK;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Sends one analytics event each time the activity starts, including when it comes back to
		// the foreground.
		Analytics.getInstance().getTracker(Analytics.TrackerName.APP)
				.send(new HitBuilders.EventBuilder("UX", "open").setLabel("wallpaperfull").build());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The cast needs the FAB menu's layout params to be margin params; only the bottom margin
		// changes, keeping the other three.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.fabMenu.getLayoutParams();

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			// Landscape gets a 24 dp bottom margin and portrait 64 dp; any other orientation
			// leaves the margin as it was.
			params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, DimensionUtils.dpToPx(this, 24));

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, DimensionUtils.dpToPx(this, 64));
		}
	}

	// Scales the bitmap so it covers width x height, then center-crops any extra height.
	static Bitmap resizeBitmap(Bitmap sourceBitmap, int width, int height) {
			float multiplier;
			int sourceWidth = sourceBitmap.getWidth();
			int sourceHeight = sourceBitmap.getHeight();
			// multiplier is the percent change that makes the width equal the target; for a
			// 1000x2000 source and a 500x900 target it is -50, giving an exact height of 1000.
			multiplier = (((float) (width - sourceWidth)) / sourceWidth) * 100;
			float exactHeight = ((multiplier * sourceHeight) / 100) + sourceHeight;
			float exactWidth = width;
			// If the height would still be short, the percent needed to close the gap is added and
			// both sides are recomputed with it, keeping the aspect ratio. For a 1000x800 source
			// and a 500x900 target: -50 becomes 12.5, giving 1125x900, so the width can end up
			// wider than the target.
			if (exactHeight < height) {
				multiplier = (((float) (height - exactHeight)) / sourceHeight) * 100 + multiplier;
				exactHeight = sourceHeight + ((multiplier * sourceHeight) / 100);
				exactWidth = sourceWidth + ((multiplier * sourceWidth) / 100);
			}

			// The casts truncate, so a height of 899.6 becomes 899.
			int scaledHeight = (int) exactHeight;
			int scaledWidth = (int) exactWidth;
			// With scalingLogic set to FIT, srcRect is the whole source bitmap, so the full image
			// is stretched into dstRect.
			int scalingLogic = ScalingUtilities.ScalingLogic.FIT;
			int srcWidth = sourceBitmap.getWidth();
			int srcHeight = sourceBitmap.getHeight();
			Rect srcRect;
			if (scalingLogic == ScalingUtilities.ScalingLogic.CROP) {
				float dstAspect = (float) scaledWidth / scaledHeight;
				if ((float) srcWidth / srcHeight > dstAspect) {
					int srcRectWidth = (int) (srcHeight * dstAspect);
					int srcRectLeft = (srcWidth - srcRectWidth) / 2;
					srcRect = new Rect(srcRectLeft, 0, srcRectWidth + srcRectLeft, srcHeight);
				} else {
					int srcRectHeight = (int) (srcWidth / dstAspect);
					int srcRectTop = (srcHeight - srcRectHeight) / 2;
					srcRect = new Rect(0, srcRectTop, srcWidth, srcRectHeight + srcRectTop);
				}
			} else {
				srcRect = new Rect(0, 0, srcWidth, srcHeight);
			}
			Rect dstRect = new Rect(0, 0, scaledWidth, scaledHeight);
			// The scaled copy is drawn into a new ARGB_8888 bitmap, with bitmap filtering to
			// smooth the scaling.
			Bitmap tmpBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
			new Canvas(tmpBitmap).drawBitmap(sourceBitmap, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
			// Only extra height is trimmed, centred on both axes; the 1000x2000 example gives
			// 500x1000 and is cut from y=50 to 500x900. Extra width alone is returned as it is.
			if (tmpBitmap.getHeight() > height) {

				tmpBitmap = Bitmap.createBitmap(
                        tmpBitmap, (tmpBitmap.getWidth() - width) / 2, (tmpBitmap.getHeight() - height)
                        / 2, width, height);

			}
			return tmpBitmap;
	}

	// Request code 2 saves the wallpaper, 3 applies it
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
			switch(requestCode) {
				case 2: {

					// Only a single granted result counts; an empty result array is treated as a
					// denial and shows the snackbar.
					if ((grantResults.length == 1) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

							saveWallpaper();

					} else {

						Snackbar.make(findViewById(android.R.id.content), getString(R.string.snackbar_storage_denied), Snackbar.LENGTH_LONG)
								.setActionTextColor(getResources().getColor(R.color.white))
								.setAction(getString(R.string.snackbar_permission_button), new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										// The settings link goes through MainActivity.instance,
										// and openAppSettings does nothing when that is null.
										WallpaperFullActivity.openAppSettings(MainActivity.instance);
									}
								}).show();
					}
					break;
				}
				case 3: {

					if ((grantResults.length == 1) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

						new ApplyWallpaperTask().execute();

					} else {

						Snackbar.make(findViewById(android.R.id.content), getString(R.string.snackbar_storage_denied), Snackbar.LENGTH_LONG)
								.setActionTextColor(getResources().getColor(R.color.white))
								.setAction(getString(R.string.snackbar_permission_button), new View.OnClickListener() {
									@Override
									public void onClick(View view) {
                                        WallpaperFullActivity.openAppSettings(MainActivity.instance);
									}
								}).show();
					}
					break;
				}
			}
		}

    public static void openAppSettings(Activity activity) {

        // With a null activity nothing happens.
        if (activity != null){

            Intent intent = new Intent();
            // Opens this package's app details page in Settings, in a new task that is kept out of
            // history and the recents list.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            activity.startActivity(intent);

        }

    }

	public final void saveWallpaper() {
		// The copy may download the image, which the main thread must not do.
		AsyncTask.execute(new Runnable() {
		@Override
		public void run() {

		// The mkdirs result is ignored; if the folder cannot be made, opening the output stream
		// fails and the catch shows the error snackbar.
		if (!wallpaperDir.exists()) wallpaperDir.mkdirs();

		File wallImageFile = new File(wallpaperDir, wallpaperData.name + ".png");
			// Any earlier save with the same name is deleted first so the new copy replaces it.
			if (wallImageFile.exists()) wallImageFile.delete();

				try {
						// Prefer the disk cache, otherwise download the image again
						File imageFile = d_2.a().e().a(wallpaperData.url);
						InputStream imageStream = (imageFile != null && imageFile.exists()) ? new FileInputStream(imageFile) : new com.a.a.b.d.a(WallpaperFullActivity.this).a(wallpaperData.url, null);

						// A null stream skips the copy silently: no file and no snackbar, though
						// the media scan below still runs.
						if(imageStream != null){
							OutputStream outStream;
							// The nested finally blocks close the output stream and then the input
							// stream, even if the copy throws.
							try {
                                outStream = new FileOutputStream(wallImageFile);
                                try {
                                    com.a.a.c.b.a(imageStream, outStream, null, 32768);
                                    Snackbar.make(getWindow().findViewById(android.R.id.content), getString(R.string.wallpaper_toast_saved) + wallImageFile.toString(), Snackbar.LENGTH_LONG).show();
                                } finally {
                                    outStream.close();
                                }

                            } finally {

                                imageStream.close();
                            }
					}	}

                catch (IOException | NullPointerException e) {

                    e.printStackTrace();
                        Crashlytics.logException(e);
                    Snackbar.make(getWindow().findViewById(android.R.id.content), getString(R.string.wallpaper_error), Snackbar.LENGTH_LONG).show();

                }
                // A media scan is requested whether or not the copy succeeded. Up to API 18 this
                // uses MEDIA_MOUNTED on the folder, and from API 19 it scans the saved file.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                            Uri.parse("file://" + wallpaperDir.toString()));
                    sendBroadcast(intent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + wallImageFile.toString()));
                    sendBroadcast(intent);
                }
		}
		});
	}

    /**
     * Runs buildCropUris off the main thread behind a modal progress dialog, then opens the crop
     * screen and closes this activity.
     */
    final class ApplyWallpaperTask extends AsyncTask<Object, Object, List<Uri>> {
        MaterialDialog progressDialog;

        @Override
        protected final List<Uri> doInBackground(Object[] args) {
            // Returns either two URIs (template, output) or an empty list when writing failed.
            return buildCropUris();
        }
        @Override
        protected final void onPostExecute(List<Uri> result) {
            progressDialog.dismiss();
            // Writing the template file failed; the error was already shown
            if (result.size() < 2) {
                return;
            }
            Uri in = result.get(0);
            Uri out = result.get(1);

            // The aspect ratio and the maximum crop size are both the wallpaper dimensions that
            // buildCropUris stored in WallpaperSize, so the crop cannot run before that method has
            // succeeded.
            CropIntentBuilder cropIntent = new CropIntentBuilder(in);
            cropIntent.intent.putExtra("output", out);
            int aspectX = WallpaperSize.width;
            int aspectY = WallpaperSize.height;
            cropIntent.intent.putExtra("aspect_x", aspectX);
            cropIntent.intent.putExtra("aspect_y", aspectY);
            int maxX = WallpaperSize.width;
            int maxY = WallpaperSize.height;
            cropIntent.intent.putExtra("max_x", maxX);
            cropIntent.intent.putExtra("max_y", maxY);
            Activity activity = WallpaperFullActivity.this;
            cropIntent.intent.setClass(activity, CropImageActivity.class);
            // The crop activity is started with request code 6709, and this activity finishes
            // right after.
            activity.startActivityForResult(cropIntent.intent, 6709);
            WallpaperFullActivity.this.finish();
        }
        @Override
        protected final void onPreExecute() {
            progressDialog = new MaterialDialog.Builder(WallpaperFullActivity.this)
                    .title(R.string.wallpaper_dialog_apply)
                    .negativeText(WallpaperFullActivity.this.getString(R.string.cancel))
                    .customView(R.layout.dialog_loading, false)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public final void onNegative(MaterialDialog dialog) {
                            // Cancel only dismisses the dialog; it does not cancel the task.
                            super.onNegative(dialog);
                            progressDialog.dismiss();
                        }
                    })
                    .cancelable(false)
                    .theme(WallpaperFullActivity.this.getDialogTheme())
                    .build();
            progressDialog.show();
        }

        // Writes the scaled wallpaper to disk and returns the crop input and output URIs
        @SuppressWarnings("ResultOfMethodCallIgnored")
        private List<Uri> buildCropUris() {
            List<Uri> uris = new ArrayList<Uri>();

            try {
                // Apply before the image has loaded, or after its load failed, has nothing to write.
                if (scaledBitmap == null) throw new IOException("The wallpaper is not loaded");
                // Same folder as saves; the template and crop files use the wallpaper name with
                // "_template" and "_crop" suffixes.
                if (!wallpaperDir.exists()) wallpaperDir.mkdirs();

                File wallTemplateFile = new File(wallpaperDir, wallpaperData.name + "_template" + ".png");
                File wallOutputFile = new File(wallpaperDir, wallpaperData.name + "_crop" + ".png");

                // A stale crop output is deleted only when a template from an earlier apply
                // exists.
                if (wallTemplateFile.exists()) {
                    wallTemplateFile.delete();
                    wallOutputFile.delete();
                }

                OutputStream out;
                out = new FileOutputStream(wallTemplateFile);
                try {
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }

                Uri templateUri = Uri.parse("file://" + wallTemplateFile.toString());
                Uri outputUri = Uri.parse("file://" + wallOutputFile.toString());

                uris.add(0, templateUri);
                uris.add(1, outputUri);

                // WallpaperSize is written only after the template is saved, so a failed write
                // leaves the previous dimensions in place.
                WallpaperSize.height = wallpaperHeight;
                WallpaperSize.width = wallpaperWidth;
                
            } catch (IOException e) {

                Snackbar.make(findViewById(android.R.id.content), getString(R.string.wallpaper_error), Snackbar.LENGTH_SHORT).show();
                e.printStackTrace();
                Crashlytics.getInstance().core.logException(e);

            }
            // The list is empty when the catch ran, which makes onPostExecute return early.
            return uris;
        }
    }
}
