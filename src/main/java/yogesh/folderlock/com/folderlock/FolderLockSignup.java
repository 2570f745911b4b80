/*
 * Entry point of the password flow. init opens DataHelp and reads the sign-in flag from
 * tblConfiguration; if a password was already set, it forwards straight to FolderLockLogin.
 * Otherwise vaildate checks the two fields, and on success the trimmed password is inserted into
 * tblLogin, UpdateSignInStatus sets the flag to "1", and the login screen opens. onDestroy closes
 * the database.
 */
package yogesh.folderlock.com.folderlock;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.yku.folderlock.R;

public class FolderLockSignup extends Activity implements View.OnClickListener {

	EditText editPaswword;
	EditText editRetypePaswword;
	TextView txtError;

	Button btnSignUp;
	String stringSignInStatus = "0";
	String msg = "";
	DataHelp dh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sign_up);

		init();

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		dh.close();

	}

	private void init() {
		dh = new DataHelp(getApplicationContext());
		editPaswword = (EditText) findViewById(R.id.edit_password);
		editRetypePaswword = (EditText) findViewById(R.id.edit_retype_password);

		txtError = (TextView) findViewById(R.id.txt_error);

		btnSignUp = (Button) findViewById(R.id.btn_signup);

		btnSignUp.setOnClickListener(this);

		// rowid_signin_status_folder_lock is 0, so map_value is read from the cursor's first row.
		// The table must hold at least one row, because the result of moveToPosition is not
		// checked before getString.
		Cursor Cu = dh.getConfigrationValues();
		Cu.moveToPosition(Configration.rowid_signin_status_folder_lock);
		stringSignInStatus = Cu.getString(Cu.getColumnIndex("map_value"));
		Cu.close();

		// already signed up: go straight to login
		if (stringSignInStatus.equals("1")) {
			// finish does not stop onCreate, so the ad request after init still runs before this
			// activity closes.
			Intent i = new Intent(FolderLockSignup.this, FolderLockLogin.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_signup:

			if (vaildate()) {
				dh.insertpassword(editPaswword.getText().toString().trim());
				// The flag is set after the password insert, so later launches skip sign-up and go
				// straight to login.
				dh.UpdateSignInStatus();
				Intent i = new Intent(FolderLockSignup.this,
						FolderLockLogin.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
			// Runs on both paths: it shows an empty message after success, or the reason vaildate
			// set.
			txtError.setText(msg);

			break;

		default:
			break;
		}

	}

	private boolean vaildate() {
		boolean valid = false;
		msg = "";
		// Same rules as the change-password screen: the field must be non-empty, at least 4
		// characters after trimming, and equal to the retyped value after trimming.
		if (editPaswword.getText().toString().equals("")
				|| editPaswword.getText().toString().equals("")) {
			msg = "Please enter password";
		} else if (editPaswword.getText().toString().trim().length() < 4) {
			msg = "password to Short(min 4 Char)";
		} else if (!editPaswword.getText().toString().trim()
				.equals(editRetypePaswword.getText().toString().trim())) {
			msg = "Both password are not matching, please check retype password";
		} else {
			valid = true;
		}
		return valid;
	}

}
