/*
 * Shows short or long toasts from any thread by posting to the UI thread of the activity that
 * App.getInstance() returns, read again inside the runnable.
 */
package com.mb.library.utils;

import android.widget.Toast;

import com.mb.library.app.App;

public class ToastManager {
    public static void showToast(final String mes){
		App.getInstance().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(App.getInstance().getActivity(), mes, Toast.LENGTH_SHORT).show();
			}
		});
    }
	public static void showToastLong(final String mes) {
		App.getInstance().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(App.getInstance().getActivity(), mes, Toast.LENGTH_LONG).show();
				}
			});
	}

}
