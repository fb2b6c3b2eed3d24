/*
 * Works only as a pass-through: onCreate sets no layout and immediately opens MainActivity, then
 * finishes this activity.
 */
package com.obtalin.view.activities.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.obtalin.view.activities.BaseActivity;
import com.obtalin.view.activities.main.MainActivity;

public class LoginActivity extends BaseActivity {

	public static String TAG = "LoginActivity";

	private MaterialButton loginButton;
	private MaterialButton closeButton;

	private TextInputEditText usernameEditText;
	private TextInputEditText passwordEditText;

	private MaterialTextView registrationTextView;
	private MaterialTextView forgotPassTextView;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//skipping login, going straight to the main screen
		startMainActivity();
	}
	/**
	 * finish removes this activity from the back stack, so pressing Back in MainActivity does not
	 * return here.
	 */
	private void startMainActivity() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	/**
	 * Builds a spinner dialog that a back press cannot dismiss, stores it in progressDialog and
	 * returns it without showing it. The caller must call show and later dismiss, and each call
	 * replaces the stored dialog.
	 */
	public ProgressDialog createProgressDialog(Context context, String message) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		return progressDialog;
	}

}
