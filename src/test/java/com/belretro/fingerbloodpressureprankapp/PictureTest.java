/*
 * Checks which drawable each result screen sets as the background of its picture view for a given
 * point. For each POINTS entry it opens the screen with that point as extras. It then compares the
 * background's source resource with R.drawable.t<n>, where n is taken by index from that screen's
 * list. The male test also checks the colour of the action bar.
 */
package com.belretro.fingerbloodpressureprankapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PictureTest {
	// x, y on each branch's bound in table order: (0,0), the four signs, the ranges, the last else
	static final float[][] POINTS = { { 0, 0 }, { -1, -1 }, { 1, -1 }, { -1, 1 }, { 5, 10 }, { 7, 20 },
			{ 10, 30 }, { 20, 40 }, { 40, 50 }, { 50, 65 }, { 60, 80 }, { 70, 105 }, { 80, 130 },
			{ 100, 140 }, { 120, 160 }, { 150, 180 }, { 160, 200 }, { 161, 201 } };

	@Test
	public void maleTablePicksPictureOnActionBar() {
		// Values pair with POINTS by index: (10,30), the seventh point, expects t5 here and t14 on
		// the female screen. The list must be exactly as long as POINTS, because a shorter list
		// throws and extra values go unchecked.
		assertPictures(ResultMale.class, R.id.image, 1, 18, 8, 2, 3, 4, 5, 6, 7, 8, 3, 5, 4, 7, 6, 18, 2, 7);
		Activity male = open(ResultMale.class, 0, 0);
		// The bar's background lives in the private mBackground field of appcompat's action bar
		// container, so it is read by reflection; the cast assumes a plain colour drawable.
		View bar = male.findViewById(android.support.v7.appcompat.R.id.action_bar_container);
		ColorDrawable colour = ReflectionHelpers.getField(bar, "mBackground");
		// The high byte 0xFF means the colour is fully opaque.
		assertEquals(0xFF127266, colour.getColor());
	}

	@Test
	public void femaleTablePicksPicture() {
		assertPictures(ResultFemale.class, R.id.image1, 9, 17, 10, 11, 12, 13, 14, 15, 11, 17, 16, 17, 13, 14,
				15, 12, 17, 12);
	}

	private static void assertPictures(Class<? extends Activity> screen, int image, int... pictures) {
		for (int i = 0; i < POINTS.length; i++) {
			View view = open(screen, POINTS[i][0], POINTS[i][1]).findViewById(image);
			// The drawable id is looked up by name, so the check follows whatever ids the build
			// generates; a missing t<n> makes the lookup fail.
			int expected = ReflectionHelpers.getStaticField(R.drawable.class, "t" + pictures[i]);
			// The message names the point so a failure shows which bound broke;
			// getCreatedFromResId gives the resource the background was loaded from.
			assertEquals("x=" + POINTS[i][0] + " y=" + POINTS[i][1], expected,
					shadowOf(view.getBackground()).getCreatedFromResId());
		}
	}

	private static Activity open(Class<? extends Activity> screen, float x, float y) {
		// Both values go in as float extras, the same type Home sends from getX and getY.
		Intent intent = new Intent().putExtra("x", x).putExtra("y", y);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
