/*
 * Shows a result picture chosen from two float extras, x and y, on the launching intent, and lets
 * the user capture that picture, preview it in a dialog, save it as a JPEG on external storage, or
 * share it. onCreate binds the views, loads a banner ad and an interstitial ad, picks the image,
 * and attaches click handlers. The interstitial's listener shows the ad as soon as it loads. The
 * share button stores a snapshot in bm and opens showScreenShotPopup. That dialog's save and share
 * buttons both pass bm to createImageFromBitmap, and sharing then rebuilds the same dated file
 * path to attach it. Rescan, back and the menu all leave this screen by starting other activities.
 */
package com.belretro.fingerbloodpressureprankapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ResultMale extends ActionBarActivity {
	Button share1, rescan, more;
	ImageView image;
	/**
	 * Holds the latest snapshot from the share button; the preview, save and share handlers in the
	 * popup all read it, so it must be set before showScreenShotPopup runs.
	 */
	Bitmap bm;
	Boolean button = false;
	AdView adView;
	float X, Y;
	/**
	 * Being static, this flag is shared by every instance of the class; onCreate overwrites it on
	 * each creation.
	 */
	static Boolean isInternetPresent = false;
	private InterstitialAd interstitial;
	Dialog captureScreenPopup;
	ImageView imageViewPreview;
	ImageView loveView;

	@SuppressLint("DefaultLocale")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Each later group of listener setups has its own try, so a failure here only skips the
		// rest of this block and does not stop the buttons from being wired.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.resultmale);
			// ActionBar
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#127266")));
			image = (ImageView) findViewById(R.id.image);
			share1 = (Button) findViewById(R.id.share);
			rescan = (Button) findViewById(R.id.rescan);
			more = (Button) findViewById(R.id.more);
			isInternetPresent = isConnectingToInternet();

			// Advertisements for banner Ads
			try {
				adView = (AdView) this.findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {

				interstitial = new InterstitialAd(ResultMale.this);
				// Set the ad unit ID for the interstitial ad
				interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
				// Create ad request for the interstitial ad
				AdRequest adRequest = new AdRequest.Builder().build();
				// Begin loading your interstitial ad
				interstitial.loadAd(adRequest);
			} catch (Exception e) {

			}
			// Advertisements for interstitial ads at full screen
			interstitial.setAdListener(new AdListener() {
				// Because onAdLoaded calls displayInterstitial, the full-screen ad appears as soon
				// as loading finishes, without any user action.
				@Override
				public void onAdLoaded() {

					displayInterstitial();
				}
			});

			// Receive X and Y from the launching intent and pick the result image
			Intent intent = getIntent();
			// Missing extras default to 0, so with no extras both values are 0 and the first
			// branch picks t1.
			X = intent.getFloatExtra("x", 0);
			Y = intent.getFloatExtra("y", 0);
			// The first four branches handle every case where either value is zero or negative;
			// for example, X = -3 and Y = 0 fails the first three and matches X <= 0 && Y >= 0,
			// giving t2. Only pairs where both values are positive reach the bounds below.
			if (X == 0 && Y == 0) {
				image.setBackgroundResource(R.drawable.t1);
			} else if (X < 0 && Y < 0) {
				image.setBackgroundResource(R.drawable.t18);
			} else if (X >= 0 && Y <= 0) {
				image.setBackgroundResource(R.drawable.t8);
			} else if (X <= 0 && Y >= 0) {
				image.setBackgroundResource(R.drawable.t2);
			} else if (X <= 5 && Y <= 10) {
				image.setBackgroundResource(R.drawable.t3);
			} else if (X <= 7 && Y <= 20) {
				image.setBackgroundResource(R.drawable.t4);
			} else if (X <= 10 && Y <= 30) {
				image.setBackgroundResource(R.drawable.t5);
			} else if (X <= 20 && Y <= 40) {
				image.setBackgroundResource(R.drawable.t6);
			} else if (X <= 40 && Y <= 50) {
				image.setBackgroundResource(R.drawable.t7);
			} else if (X <= 50 && Y <= 65) {
				image.setBackgroundResource(R.drawable.t8);
			} else if (X <= 60 && Y <= 80) {
				image.setBackgroundResource(R.drawable.t3);
			} else if (X <= 70 && Y <= 105) {
				image.setBackgroundResource(R.drawable.t5);
			} else if (X <= 80 && Y <= 130) {
				image.setBackgroundResource(R.drawable.t4);
			} else if (X <= 100 && Y <= 140) {
				image.setBackgroundResource(R.drawable.t7);
			} else if (X <= 120 && Y <= 160) {
				image.setBackgroundResource(R.drawable.t6);
			} else if (X <= 150 && Y <= 180) {
				image.setBackgroundResource(R.drawable.t18);
			} else if (X <= 160 && Y <= 200) {
				image.setBackgroundResource(R.drawable.t2);
			} else {
				image.setBackgroundResource(R.drawable.t7);
			}
		} catch (Exception e) {
		}
		try {
			share1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The snapshot is taken at click time, so it matches the image as currently
					// drawn.
					bm = getBitmapOfView(image);
					showScreenShotPopup();
				}
			});
		} catch (Exception e) {
		}

		try {
			rescan.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Home is started without finishing this activity, so this screen stays on the
					// back stack beneath it.
					Intent i = new Intent(getApplicationContext(), Home.class);

					startActivity(i);

				}
			});
		} catch (Exception e) {

		}

		try {
			more.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// If no app handles the market scheme, startActivity throws, and the catch
					// shows a toast instead.
					try {
						// Play link with publisher id
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(String
								.format("market://search?q=pub:Fireboxapps")));
						startActivity(i);
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(),
								"Could not open Android market, please install the market app.",
								Toast.LENGTH_SHORT).show();

					}
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Turns on the view's drawing cache, builds it and makes a Bitmap from it. It returns null if
	 * any step throws, after showing a toast.
	 */
	public Bitmap getBitmapOfView(View yourView) {

		Bitmap snapshot = null;
		try {
			yourView.setDrawingCacheEnabled(true);
			yourView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
			try {
				yourView.buildDrawingCache();

				// The snapshot is made before the finally block below turns the drawing cache off
				// again.
				snapshot = Bitmap.createBitmap(yourView.getDrawingCache());
				BitmapDrawable bitmapDrawable = new BitmapDrawable(snapshot);
			} finally {
				// The finally block turns the cache off even when building or creating the bitmap
				// fails.
				yourView.setDrawingCacheEnabled(false);
			}
		} catch (Exception e) {
			Toast.makeText(this, "External Storage not detected.",
					Toast.LENGTH_LONG).show();
		}
		try {
			yourView.setDrawingCacheEnabled(false);
		} catch (Exception ex) {
			Toast.makeText(this, "External Storage not detected.",
					Toast.LENGTH_LONG).show();
		}

		return snapshot;
	}

	/**
	 * Compresses the bitmap to JPEG in memory, then writes it to the root of external storage
	 * under a name built from the current day. All saves on the same day therefore go to one file.
	 */
	public void createImageFromBitmap(Bitmap bmp) {

		try {
			AlertDialog.Builder fileSaveDialog = new AlertDialog.Builder(this)
					.setCancelable(false);

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// A quality of 40 on the 0 to 100 scale trades image detail for a smaller file.
			bmp.compress(Bitmap.CompressFormat.JPEG, 40, bytes);

			Calendar now = Calendar.getInstance();
			SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");

			String nowDate = formatter.format(now.getTime()); // current date
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/Blood Pressure Scanner_" + nowDate + ".jpeg");
			try {
				// An existing file for today is deleted first, so a later save on the same day
				// replaces the earlier image.
				if (file.exists())
					file.delete();

				file.createNewFile();
				FileOutputStream ostream = new FileOutputStream(file);
				// The stream is closed even if write throws; that error then reaches the catch
				// below and shows a toast.
				try {
					ostream.write(bytes.toByteArray());
				} finally {
					ostream.close();
				}
				Toast.makeText(getApplicationContext(), "saved in sdcard.",
						Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				Toast.makeText(this, "External Storage not detected.",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {

		}
	}

	// Shows the screenshot preview dialog with save, share and cancel
	public void showScreenShotPopup() {
		try {
			captureScreenPopup = new Dialog(ResultMale.this);
			captureScreenPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
			captureScreenPopup.setContentView(R.layout.capturescreenpopup);
			// Back presses and outside touches do not close the dialog; only save and cancel
			// dismiss it, while share leaves it open.
			captureScreenPopup.setCancelable(false);
			captureScreenPopup.setCanceledOnTouchOutside(false);
			captureScreenPopup.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			imageViewPreview = (ImageView) captureScreenPopup
					.findViewById(R.id.ImageViewPreview);
			Button save = (Button) captureScreenPopup.findViewById(R.id.save);
			Button share = (Button) captureScreenPopup
					.findViewById(R.id.share);
			Button cancel = (Button) captureScreenPopup
					.findViewById(R.id.cancel);

			imageViewPreview.setImageBitmap(bm);
			captureScreenPopup.show();

			share.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("SdCardPath")
				@Override
				public void onClick(View v) {
					try {

						// The file is written first, and its path is then rebuilt with the same
						// date format, so the attached path matches the saved file as long as the
						// day does not change between the two calls.
						createImageFromBitmap(bm);

						Calendar now = Calendar.getInstance();
						SimpleDateFormat formatter = new SimpleDateFormat(
								"MM-dd-yyyy");

						String nowDate = formatter.format(now.getTime()); // current date

						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("image/*");
						share.putExtra(Intent.EXTRA_SUBJECT,
								"Finger Blood Pressure Prank App");
						share.putExtra(
								Intent.EXTRA_TEXT,
								"Please Download Finger Blood Pressure Prank App from Google Play: https://play.google.com/store/apps/details?id=com.belretro.fingerbloodpressureprankapp");
						String imagePath = (Environment
								.getExternalStorageDirectory()
								+ "/Blood Pressure Scanner_" + nowDate + ".jpeg");
						File imageFileToShare = new File(imagePath);
						// The image is attached as a file URI built from the rebuilt path.
						Uri uri = Uri.fromFile(imageFileToShare);
						share.putExtra(Intent.EXTRA_STREAM, uri);
						startActivity(Intent.createChooser(share,
								"Share Image via"));
					} catch (Exception ex) {
						Toast.makeText(getApplicationContext(),
								"Exception occured", Toast.LENGTH_SHORT).show();
					}
				}
			});
			save.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					createImageFromBitmap(bm);
					captureScreenPopup.dismiss();
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					captureScreenPopup.dismiss();
				}
			});
		} catch (Exception ex) {
		}
	}

	@Override
	public void onBackPressed() {
		// super finishes this activity, and Home is then started in its place.
		super.onBackPressed();
		Intent i1 = new Intent(this, Home.class);
		startActivity(i1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		try {

			// Both paths return true, so the menu is always displayed, though it stays empty if
			// inflation throws.
			getMenuInflater().inflate(R.menu.menushare, menu);
			return true;
		} catch (Exception e) {
			return true;
		}
	}

	// Menu Item selected
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true even when startActivity throws, marking the selection as
		// consumed; any other id goes to the superclass.
		switch (item.getItemId()) {
		case R.id.menu_like:
			try {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri
						.parse(String
								.format("market://details?id=%1$s",
										"com.belretro.fingerbloodpressureprankapp")));
				startActivity(i);
			} catch (Exception ex) {
			}
			return true;
		case R.id.menu_more:
			try {
				Intent i = new Intent(Intent.ACTION_VIEW,
						Uri.parse(String
								.format("https://social.example/samplestudio?ref=hl")));
				startActivity(i);
			} catch (Exception ex) {
			}
			return true;

		default:
			return super.onOptionsItemSelected(item);

		}

	}

	// Plain text share intent
	private Intent getDefaultIntent() {
		// Builds a text-only send intent with the same subject and text as the image share, but
		// with no stream attached.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");

		intent.putExtra(Intent.EXTRA_SUBJECT, "Finger Blood Pressure Prank App");

		intent.putExtra(
				Intent.EXTRA_TEXT,
				"Please Download Finger Blood Pressure Prank App from Google Play: https://play.google.com/store/apps/details?id=com.belretro.fingerbloodpressureprankapp");

		return intent;
	}

	// Method for display full screen ads
	public void displayInterstitial() {

		// The isLoaded check ensures show is called only on an ad that has finished loading.
		if (interstitial.isLoaded()) {

			interstitial.show();

		}
	}

	// Method for check internet connectivity
	public boolean isConnectingToInternet() {
		// Returns true at the first network that reports CONNECTED. It returns false when the
		// service is null, when the array is null, or when no network is connected.
		ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED)
						return true;
		}
		return false;
	}
}
