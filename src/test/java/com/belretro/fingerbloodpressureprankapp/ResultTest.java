/*
 * Runs both result screens through the same checks with the parameterised runner: male with
 * picture view R.id.image, female with R.id.image1. The checks cover the share popup and its save,
 * share and cancel buttons, rescan and back to Home, and the store links from the more button and
 * the options menu. They also cover the network check and the ads. Each test gets a fresh screen
 * built from the point (30,45) and made visible. Started intents, dialogs and toasts are read
 * through Robolectric shadows.
 */
package com.belretro.fingerbloodpressureprankapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class ResultTest {
	private final int imageId;
	private final Activity result;

	@Parameters(name = "{0}")
	public static List<Object[]> screens() {
		// Each row feeds the constructor in order: the screen class, then its picture view id; the
		// name "{0}" labels each run with the class.
		return Arrays.asList(new Object[][] { { ResultMale.class, R.id.image }, { ResultFemale.class, R.id.image1 } });
	}

	public ResultTest(Class<? extends Activity> screen, int imageId) {
		this.imageId = imageId;
		// The runner makes a new instance for every test method, so no test sees another's
		// activity. visible() attaches the window so views get a size, and
		// shareWithoutBitmapToastsStorage works by taking that size away.
		result = Robolectric.buildActivity(screen, new Intent().putExtra("x", 30f).putExtra("y", 45f)).setup()
				.visible().get();
	}

	private Dialog share() {
		result.findViewById(R.id.share).performClick();
		// getLatestDialog returns the last dialog shown, so it is the popup only if the click
		// showed one.
		return ShadowDialog.getLatestDialog();
	}

	private Intent next() {
		// Each call consumes one started intent, so calls must follow the order in which the
		// screen started them.
		return shadowOf(result).getNextStartedActivity();
	}

	private File todaysFile() {
		// Rebuilds the name the save is expected to use: on the external storage root, "Blood
		// Pressure Scanner_" plus today's date as MM-dd-yyyy. A second save on the same day
		// therefore targets the same file.
		return new File(Environment.getExternalStorageDirectory(),
				"Blood Pressure Scanner_" + new SimpleDateFormat("MM-dd-yyyy").format(new Date()) + ".jpeg");
	}

	@Test
	public void shareShowsPopupThatBackAndOutsideKeep() {
		Dialog popup = share();
		ImageView preview = (ImageView) popup.findViewById(R.id.ImageViewPreview);
		ImageView image = (ImageView) result.findViewById(imageId);
		// A preview bitmap as wide as the picture view shows that the popup previews a capture of
		// that view.
		assertEquals(image.getWidth(), ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
		// Back is passed to the popup itself; it stays open, and a touch outside will not close it
		// either, so only its buttons end it.
		popup.onBackPressed();
		assertTrue(popup.isShowing());
		assertFalse(shadowOf(popup).isCancelableOnTouchOutside());
	}

	@Test
	public void shareWithoutBitmapToastsStorage() {
		// Laying the view out at zero size leaves nothing to capture, and the screen is expected
		// to answer with the storage toast instead of a popup.
		result.findViewById(imageId).layout(0, 0, 0, 0);
		share();
		assertEquals("External Storage not detected.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveReplacesTodaysFileAndClosesPopup() throws Exception {
		File file = todaysFile();
		// A marker written first lets the test tell an overwrite apart from a file left as it was.
		Files.write(file.toPath(), "earlier".getBytes());
		Dialog popup = share();
		// This save button is looked up on the dialog, so it is the popup's button and not one on
		// the screen.
		popup.findViewById(R.id.save).performClick();
		assertTrue(file.length() > 0);
		assertNotEquals("earlier", new String(Files.readAllBytes(file.toPath())));
		assertEquals("saved in sdcard.", ShadowToast.getTextOfLatestToast());
		assertFalse(popup.isShowing());
	}

	@Test
	public void popupShareSendsSavedFileAndCancelCloses() {
		Dialog popup = share();
		// This R.id.share is found on the dialog, so it is the popup's own share button and not
		// the screen's.
		popup.findViewById(R.id.share).performClick();
		Intent chooser = next();
		// The chooser carries the real ACTION_SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Image via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(
				"https://play.google.com/store/apps/details?id=com.belretro.fingerbloodpressureprankapp"));
		// The stream is a file Uri for today's file, and that file exists afterwards, so sharing
		// saves before it sends.
		assertEquals(Uri.fromFile(todaysFile()), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(todaysFile().exists());
		// Sharing leaves the popup open; only cancel closes it.
		assertTrue(popup.isShowing());
		popup.findViewById(R.id.cancel).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void rescanAndBackOpenHome() {
		result.findViewById(R.id.rescan).performClick();
		assertEquals(Home.class.getName(), next().getComponent().getClassName());
		// Back both finishes the screen and starts Home, so a second intent is popped after the
		// one from rescan.
		result.onBackPressed();
		assertTrue(result.isFinishing());
		assertEquals(Home.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void moreOpensStoreSearchOrToasts() {
		result.findViewById(R.id.more).performClick();
		assertTrue(next().getDataString().startsWith("market://search?q=pub:"));
		// checkActivities(true) makes startActivity throw when no activity resolves the intent, as
		// on a device without the market app; the screen is expected to catch this and toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		result.findViewById(R.id.more).performClick();
		assertEquals("Could not open Android market, please install the market app.",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuOpensStorePageAndWebPage() {
		RoboMenu menu = new RoboMenu(result);
		// The menu is inflated into a RoboMenu so its items can be found by id and passed back to
		// onOptionsItemSelected.
		assertTrue(result.onCreateOptionsMenu(menu));
		assertTrue(result.onOptionsItemSelected(menu.findItem(R.id.menu_like)));
		assertEquals("market://details?id=com.belretro.fingerbloodpressureprankapp", next().getDataString());
		assertTrue(result.onOptionsItemSelected(menu.findItem(R.id.menu_more)));
		assertEquals("https", next().getData().getScheme());
		// An id the screen does not handle must fall through and return false.
		assertFalse(result.onOptionsItemSelected(new RoboMenuItem(android.R.id.copy)));
	}

	@Test
	public void connectedOnlyWithConnectedNetwork() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI })
			shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, false, NetworkInfo.State.DISCONNECTED));
		// The method is called by name through reflection, so a rename breaks this test at run
		// time, not compile time.
		assertFalse(ReflectionHelpers.<Boolean>callInstanceMethod(result, "isConnectingToInternet"));
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Connecting Wi-Fi alone is enough to make the check return true.
		assertTrue(ReflectionHelpers.<Boolean>callInstanceMethod(result, "isConnectingToInternet"));
	}

	@Test
	public void adsLoad() {
		assertTrue(ReflectionHelpers.getField(result, "adView") instanceof AdView);
		// The interstitial reports loaded right after setup, so loading starts while the screen is
		// being created.
		assertTrue(ReflectionHelpers.<InterstitialAd>getField(result, "interstitial").isLoaded());
	}
}
