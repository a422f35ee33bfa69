/*
 * Shows the home layout with a male pad and a female pad. Pressing a pad starts its result screen,
 * ResultMale or ResultFemale, and passes the press point as float extras "x" and "y". Each pad
 * gets its own listener from scanPad, and the two listeners differ only in the target class.
 */
package com.belretro.fingerbloodpressureprankapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;

public class Home extends ActionBarActivity {
	/**
	 * Package-private so HomeTest can reach the pads directly; both are null until onCreate runs.
	 */
	Button male, female;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		male = (Button) findViewById(R.id.male);
		female = (Button) findViewById(R.id.female);
		male.setOnTouchListener(scanPad(ResultMale.class));
		female.setOnTouchListener(scanPad(ResultFemale.class));
	}

	// A touch on a scan pad opens the result screen with the touch's x and y
	private OnTouchListener scanPad(final Class<?> result) {
		return new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN starts a screen, so one press opens it once and not again on
				// the MOVE or UP events that follow.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Intent i = new Intent(Home.this, result);
					i.putExtra("x", event.getX());
					i.putExtra("y", event.getY());
					startActivity(i);
				}
				// Returning true for every event consumes the whole gesture, so the button's own
				// press and click handling never runs.
				return true;
			}
		};
	}
}
