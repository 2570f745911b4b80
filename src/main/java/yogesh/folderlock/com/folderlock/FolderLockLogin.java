/*
 * Checks the entered password before opening the main menu. vaildate rejects only empty or short
 * input and sets msg. When the input passes, DataHelp.login compares the trimmed text with
 * tblLogin: a match starts FolderLockMainActivity and finishes this screen, and a mismatch shows
 * an error. The DataHelp opened in inIt is closed in onDestroy.
 */
package yogesh.folderlock.com.folderlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.yku.folderlock.R;

public class FolderLockLogin extends Activity implements View.OnClickListener {

	EditText editPaswword;
	TextView txtError;
	Button btnLogin;
	String msg;
	DataHelp dh;
	
	static final String tag="BrowserActivity";
	private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_login);
		Log.v(tag,Environment.getExternalStorageDirectory().getPath());
		// Look up the AdView as a resource and load a request.
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		inIt();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dh.close();
	}

	private void inIt() {
		dh = new DataHelp(getApplicationContext());
		editPaswword = (EditText) findViewById(R.id.edit_password);
		txtError = (TextView) findViewById(R.id.txt_error);
		btnLogin = (Button) findViewById(R.id.btn_login);
		Log.v(tag,""+Environment.getDataDirectory().getPath());

		btnLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			if (vaildate()) {
				// Clears any earlier message, since msg is empty after vaildate passes.
				txtError.setText(msg);
				// The password is trimmed again here, so the text compared is the same as the text
				// vaildate measured.
				if (dh.login(editPaswword.getText().toString().trim())) {
					Intent i = new Intent(FolderLockLogin.this,
							FolderLockMainActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				} else {
					msg = "Invalid paswword";
					txtError.setText(msg);
				}
			} else {
				txtError.setText(msg);
			}
			break;

		default:
			break;
		}
	}

	public boolean vaildate() {
		boolean valid = false;
		msg = "";

		// Input of only spaces is not empty here, but it trims to length 0 and is caught by the
		// length rule. For example, "abc" fails and "abcd" passes.
		if (editPaswword.getText().toString().equals("")
				|| editPaswword.getText().toString().equals(null)) {
			msg = "Please enter password";
		} else if (editPaswword.getText().toString().trim().length() < 4) {
			msg = "password to Short(min 4 Char)";
		} else {
			valid = true;
		}

		return valid;
	}

}
