/*
 * Lets the user replace the stored password. onClick runs vaildate, which first checks the old
 * password through DataHelp.login and then applies the same empty, length and retype rules as
 * sign-up, leaving the reason for any failure in msg. On success, updatepasword stores the new
 * password and the screen moves to FolderLockLogin. Back returns to the main menu, and the
 * DataHelp opened in init is closed in onDestroy.
 */
package yogesh.folderlock.com.folderlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.yku.folderlock.R;

public class FolderLockChangPassword extends Activity implements
		View.OnClickListener {

	EditText editOldPaswword;
	EditText editPaswword;
	EditText editRetypePaswword;
	TextView txtError;

	Button btnChangepassword;
	String msg = "";
	DataHelp dh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_change_password);

		// init runs before the ad loads and opens the database that vaildate depends on.
		init();

		// Look up the AdView as a resource and load a request.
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
		editOldPaswword = (EditText) findViewById(R.id.edit_old_passwrd);
		txtError = (TextView) findViewById(R.id.txt_error);
		btnChangepassword = (Button) findViewById(R.id.btn_Change_password);
		btnChangepassword.setOnClickListener(this);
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
		case R.id.btn_Change_password:

			if (vaildate()) {
				// The trimmed text is stored, so leading or trailing spaces typed in the new
				// password are dropped.
				dh.updatepasword(editPaswword.getText().toString().trim());
				Intent i = new Intent(FolderLockChangPassword.this,
						FolderLockLogin.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
			// This also runs after a successful change, when msg is empty; on failure it shows the
			// reason vaildate set.
			txtError.setText(msg);

			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// Back leaves without changing anything and reopens the main menu.
		case KeyEvent.KEYCODE_BACK:
			Intent i = new Intent(FolderLockChangPassword.this,
					FolderLockMainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			break;

		}
		return super.onKeyDown(keyCode, event);
	}

	private boolean vaildate() {
		boolean valid = false;
		msg = "";
		// The old password is checked first. If it does not match, the new-password rules are
		// never evaluated and only the old-password message is shown.
		if (dh.login(editOldPaswword.getText().toString().trim())) {

			// Catches only a truly empty field. A field of only spaces passes this test, but it
			// trims to length 0 and fails the length rule below.
			if (editPaswword.getText().toString().equals("")
					|| editPaswword.getText().toString().equals("")) {
				msg = "Please enter password";
			} else if (editPaswword.getText().toString().trim().length() < 4) {
				// Length is measured after trimming: "ab  cd" stays 6 characters and passes, while
				// "  abc " becomes "abc" (3) and is rejected.
				msg = "password to Short(min 4 Char)";
			} else if (!editPaswword.getText().toString().trim()
					.equals(editRetypePaswword.getText().toString().trim())) {
				// Reached when the trimmed fields differ; because both are trimmed, "pass1 " and
				// "pass1" count as equal.
				msg = "Both password are not matching, please check retype password";
			} else {
				valid = true;
			}
		} else {
			msg = "Incorrect old password";
		}

		return valid;
	}

}
