/*
 * Main menu reached after login, with three buttons. Hide opens BrowserRoot and Unhide opens
 * BrowserActivityUnhide at the mount path, but both do so only when CFileNx reports external
 * storage available; otherwise a toast is shown and the menu stays. Change password opens
 * FolderLockChangPassword without the storage check. Every navigating branch uses CLEAR_TOP and
 * finishes this activity, so the other screens come back here by starting it again.
 */
package yogesh.folderlock.com.folderlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.yku.folderlock.R;

public class FolderLockMainActivity extends Activity implements View.OnClickListener {

	Button btnHide;
	Button btnUnhide;
	Button btnChangepassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.folde_lock_main_activity);

		AdView mAdView = (AdView) findViewById(R.id.adView);

		// Unlike the other screens, this ad request adds a test device, using the ANDROID_ID read
		// from Settings.Secure.
		String deviceId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(deviceId)
				.build();

		mAdView.loadAd(adRequest);

		init();

	}

	private void init() {
		btnHide = (Button) findViewById(R.id.btn_Hide);
		btnHide.setOnClickListener(this);
		btnUnhide = (Button) findViewById(R.id.btn_Unhide);
		btnUnhide.setOnClickListener(this);
		btnChangepassword = (Button) findViewById(R.id.btn_Change_password);
		btnChangepassword.setOnClickListener(this);
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_Hide:
			if (CFileNx.checkAvailabilityOfExternalStorage() != false) {
				Intent i = new Intent(FolderLockMainActivity.this,
						BrowserRoot.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			} else {
				Toast.makeText(getApplicationContext(),
						"Please insert memory card", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btn_Unhide:
			// The unhide browser receives the mount path under the same mCurrentDir key that
			// BrowserRoot uses when it starts BrowserActivity.
			if (CFileNx.checkAvailabilityOfExternalStorage() != false) {
				Intent i = new Intent(FolderLockMainActivity.this,
						BrowserActivityUnhide.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("mCurrentDir",
						Configration.STRING_SD_CARD_ROOT_PATHA_STRING);
				startActivity(i);
				finish();
			} else {
				Toast.makeText(getApplicationContext(),
						"Please insert memory card", Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.btn_Change_password:
			// This branch has no storage check, because changing the password only touches the
			// database.
			Intent i = new Intent(FolderLockMainActivity.this,
					FolderLockChangPassword.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("mCurrentDir",
					Configration.STRING_SD_CARD_ROOT_PATHA_STRING);
			startActivity(i);
			finish();
			break;

		}

	}

}
