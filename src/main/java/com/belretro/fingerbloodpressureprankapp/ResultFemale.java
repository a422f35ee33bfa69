/*
 * Shows a result screen whose picture is chosen from the "x" and "y" float extras of the launching
 * intent, and lets the user save or share a snapshot of that picture. onCreate finds the views,
 * loads a banner and an interstitial ad, picks the image and attaches the button handlers. The
 * share button captures the image view into the field bm through getBitmapOfView, and
 * showScreenShotPopup then previews it. That popup's save and share buttons both write bm to
 * external storage through createImageFromBitmap, and share then sends the file just written. The
 * back key and the rescan button both start Home.
 */
package com.belretro.fingerbloodpressureprankapp;

import android.app.AlertDialog;
import android.app.Dialog;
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

public class ResultFemale extends ActionBarActivity {
	ImageView image, loveView;
	AdView adView;
	Button share1, rescan;
	Button more;

	Boolean button = false;
	/**
	 * Static, so the connectivity result stored by onCreate is shared by every instance of this
	 * screen.
	 */
	static Boolean isInternetPresent = false;
	ImageView imageViewPreview;
	Dialog captureScreenPopup;
	/**
	 * Snapshot taken by the share button and read later by the popup's preview, save and share
	 * handlers, so it must be set before showScreenShotPopup runs.
	 */
	Bitmap bm;
	private InterstitialAd interstitial;
	/**
	 * Readings from the launching intent; both default to 0 when the extra is absent, which
	 * selects the t9 branch below.
	 */
	float X, Y;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resultfemale);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#127266")));

		image = (ImageView) findViewById(R.id.image1);
		share1 = (Button) findViewById(R.id.share);
		rescan = (Button) findViewById(R.id.rescan);
		more = (Button) findViewById(R.id.more);

		
		isInternetPresent = isConnectingToInternet();

		try {
			adView = (AdView) this.findViewById(R.id.adView);

			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
		} catch (Exception e) {
		}
		// The listener shows the interstitial as soon as it finishes loading, so the ad appears
		// without any user action.
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				displayInterstitial();
			}
		});
		Intent intent = getIntent();
		X = intent.getFloatExtra("x", 0);
		Y = intent.getFloatExtra("y", 0);
		

		// pick the result image from the x/y readings
		try {
			// Branches are tested in order and the first match wins: X=5, Y=0 passes the zero test
			// and the negative test, then matches X>=0 && Y<=0 and gets t10, while a negative X
			// with a positive Y falls to t11.
			if (X == 0.0 && Y == 0.0) {
				image.setBackgroundResource(R.drawable.t9);

			} else if (X < 0.0 && Y < 0.0) {
				image.setBackgroundResource(R.drawable.t17);
			} else if (X >= 0.0 && Y <= 0.0) {
				image.setBackgroundResource(R.drawable.t10);
			} else if (X <= 0.0 && Y >= 0.0) {
				image.setBackgroundResource(R.drawable.t11);
			} else if (X <= 5.0 && Y <= 10.0) {
				image.setBackgroundResource(R.drawable.t12);
			} else if (X <= 7.0 && Y <= 20.0) {
				image.setBackgroundResource(R.drawable.t13);
			} else if (X <= 10.0 && Y <= 30.0) {
				image.setBackgroundResource(R.drawable.t14);
			} else if (X <= 20.0 && Y <= 40.0) {
				
				image.setBackgroundResource(R.drawable.t15);
			} else if (X <= 40.0 && Y <= 50.0) {
				image.setBackgroundResource(R.drawable.t11);
			} else if (X <= 50.0 && Y <= 65.0) {
				image.setBackgroundResource(R.drawable.t17);
			} else if (X <= 60.0 && Y <= 80.0) {
				image.setBackgroundResource(R.drawable.t16);
			} else if (X <= 70.0 && Y <= 105.0) {
				image.setBackgroundResource(R.drawable.t17);
			} else if (X <= 80.0 && Y <= 130.0) {
				image.setBackgroundResource(R.drawable.t13);
			} else if (X <= 100.0 && Y <= 140.0) {
				image.setBackgroundResource(R.drawable.t14);
			} else if (X <= 120.0 && Y <= 160.0) {
				image.setBackgroundResource(R.drawable.t15);
			} else if (X <= 150.0 && Y <= 180.0) {
				image.setBackgroundResource(R.drawable.t12);
			} else if (X <= 160.0 && Y <= 200.0) {
				image.setBackgroundResource(R.drawable.t17);

			}

			else {
				// Reached when a reading exceeds every band, for example X=170 (all X limits are
				// at most 160) or Y=250.
				image.setBackgroundResource(R.drawable.t12);
			}
		}

		catch (Exception ex) {
		}
		try {
			share1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The bitmap is captured before the popup opens because the popup's preview
					// shows bm right away.
					bm = getBitmapOfView(image);
					
					showScreenShotPopup();
				}
			});
		} catch (Exception e) {

		}

		try {
			rescan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Starts Home without finishing this activity.
					Intent i = new Intent(ResultFemale.this.getApplicationContext(), Home.class);

					startActivity(i);

				}
			});
		} catch (Exception e) {

		}
		try {
			more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						// Opens a store search by publisher; the catch covers devices with no app
						// that can handle the market scheme.
						Intent i = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse(String
										.format("market://search?q=pub:SampleStudio")));
						startActivity(i);
					} catch (Exception e) {
						Toast.makeText(
								ResultFemale.this.getApplicationContext(),
								"Could not open Android market, please install the market app.",
								Toast.LENGTH_SHORT).show();
					}

				}

			});
		} catch (Exception e) {
		}
	}

	// SCREENSHOT LAYOU------------------------------------------------------
	public Bitmap getBitmapOfView(View yourView) {

		Bitmap returnedBitmap = null;
		try {
			// The drawing cache is turned on and rebuilt so that the copy below reflects the view
			// as it is now drawn. The finally block turns caching off again whether or not the
			// copy succeeds.
			yourView.setDrawingCacheEnabled(true);
			yourView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
			try {
				yourView.buildDrawingCache();
				returnedBitmap = Bitmap.createBitmap(yourView.getDrawingCache());
				BitmapDrawable drawable = new BitmapDrawable(returnedBitmap);
			} finally {

				yourView.setDrawingCacheEnabled(false);
			}
		} catch (Exception e) {
			// On any failure the method shows this toast and returns null.
			Toast.makeText(this, "External Storage not detected.",
					Toast.LENGTH_LONG).show();
		}

		// this is the bitmap image you want to saved

		return returnedBitmap;
	}

	public void createImageFromBitmap(Bitmap bmp) {
		try {

			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setCancelable(false);
			// The bitmap is compressed to JPEG at quality 40 in memory before any file is touched.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// format of saved image
			bmp.compress(Bitmap.CompressFormat.JPEG, 40, bytes);

			Calendar now = Calendar.getInstance();
			// The file name holds only the month, day and year, so saves on the same day share one
			// path.
			SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
			String nowDate = formatter.format(now.getTime());

			File file = new File(Environment.getExternalStorageDirectory()
					+ "/Blood Pressure Scanner_" + nowDate + ".jpeg");
			try {
				// An existing file is deleted first, so a later save on the same day replaces the
				// earlier image.
				if (file.exists())
					file.delete();
				file.createNewFile();
				FileOutputStream ostream = new FileOutputStream(file);
				try {
					ostream.write(bytes.toByteArray());
				} finally {
					ostream.close();
				}
				Toast.makeText(getApplicationContext(), "saved in sdcard.",
						Toast.LENGTH_LONG).show();

			} catch (Exception e) {
				// Any failure while creating or writing the file is reported as missing external
				// storage.
				Toast.makeText(this, "External Storage not detected.",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
		}
	}

	// showScreenShotPopup
	public void showScreenShotPopup() {
		try {
			captureScreenPopup = new Dialog(this);
			captureScreenPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
			captureScreenPopup.setContentView(R.layout.capturescreenpopup);
			// The popup cannot be closed with back or by touching outside it. Save and cancel
			// dismiss it, while share leaves it open.
			captureScreenPopup.setCancelable(false);
			captureScreenPopup.setCanceledOnTouchOutside(false);
			captureScreenPopup.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			imageViewPreview = (ImageView) captureScreenPopup
					.findViewById(R.id.ImageViewPreview);
			Button save = (Button) captureScreenPopup.findViewById(R.id.save);
			Button share = (Button) captureScreenPopup.findViewById(R.id.share);
			Button cancel = (Button) captureScreenPopup
					.findViewById(R.id.cancel);

			imageViewPreview.setImageBitmap(bm);

			captureScreenPopup.show();

			share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						// The image is written first so that the path rebuilt below names an
						// existing file.
						createImageFromBitmap(bm);
						Calendar now = Calendar.getInstance();
						SimpleDateFormat formatter = new SimpleDateFormat(
								"MM-dd-yyyy");
						String nowDate = formatter.format(now.getTime());

						Intent share = new Intent(Intent.ACTION_SEND);

						share.setType("image/*");
						share.putExtra(
								Intent.EXTRA_SUBJECT,
								"AFinger Blood Pressure Prank App");
						share.putExtra(
								Intent.EXTRA_TEXT,
								"Please Download Finger Blood Pressure Prank App from Google Play: "
										+ "https://play.google.com/store/apps/details?id="
										+ "com.belretro.fingerbloodpressureprankapp");

						// Built with the same directory, prefix and date format as
						// createImageFromBitmap, so the stream points at the file just saved.
						String imagePath = Environment
								.getExternalStorageDirectory()
								+ "/Blood Pressure Scanner_" + nowDate + ".jpeg";

						File imageFileToShare = new File(imagePath);

						Uri uri = Uri.fromFile(imageFileToShare);
						share.putExtra(Intent.EXTRA_STREAM, uri);
						startActivity(Intent.createChooser(share,
								"Share Image via"));
					} catch (Exception e) {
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
		} catch (Exception e) {
		}

	}

	@Override
	public void onBackPressed() {

		// super.onBackPressed finishes this screen, and Home is then started in its place.
		super.onBackPressed();
		Intent i1 = new Intent(ResultFemale.this, Home.class);

		startActivity(i1);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {

			// Inflate the menu; this adds items to the action bar if it is
			// present.
			getMenuInflater().inflate(R.menu.menushare, menu);
		} catch (Exception e) {
		}
		// Returns true so the menu is shown even when inflation throws.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;

		switch (item.getItemId()) {

		case R.id.menu_like:
			try {
				// %1$s is filled with the package id to open this app's store page; a failure to
				// start the intent is ignored.
				Intent i = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse(String
								.format("market://details?id=%1$s",
										"com.belretro.fingerbloodpressureprankapp")));
				startActivity(i);
			} catch (Exception e) {

			}

			break;
		case R.id.menu_more:

			try {
				// Opens the web page in whatever app handles the link, and ignores a failure to
				// start it.
				Intent i = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse(String
								.format("https://www.facebook.com/samplestudio?ref=hl")));
				startActivity(i);

			} catch (Exception e) {

			}
			break;

		default:
			// Items not handled here are passed to the base class, and its result is returned.
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;

	}

	/**
	 * Builds a plain-text send intent with a subject and a store link. It carries no image stream.
	 */
	private Intent getDefaultIntent() {
		Intent intent = new Intent(Intent.ACTION_SEND);

		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Age Scanner Prank App");
		intent.putExtra(Intent.EXTRA_TEXT,
				"Please Download Age Scanner Prank App from Google Play: "
						+ "https://play.google.com/store/apps/details?id="
						+ " " + "com.belretro.agescannerprank");

		return intent;
	}

	public void displayInterstitial() {
		// Shows the interstitial only once it has loaded; otherwise the call does nothing.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/**
	 * Checks every network the manager reports and returns true at the first one in CONNECTED
	 * state. A null manager, a null array or no connected network gives false.
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}

		}
		return false;

	}

}
