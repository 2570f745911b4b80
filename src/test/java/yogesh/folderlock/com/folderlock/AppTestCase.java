/*
 * Base class for Robolectric tests that drive the app's activities through their real layouts.
 * Before each test it sets external storage to mounted and removes the hidden directory, so no
 * locked files carry over between tests. Helpers build an activity from an intent, type into and
 * click views, read the error text and press back. opened hands the next intent to start, so a
 * test walks from screen to screen. signUp and mainMenu chain these steps to reach the log-in
 * screen and the main menu.
 */
package yogesh.folderlock.com.folderlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.yku.folderlock.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/** Starts the app's screens as a user reaches them, on a mounted card. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	Application app;

	@Before
	public void mountCard() {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File hidden = new File(Configration.STRING_NETUX_HIDEN_DIRCTORY_STRING);
		// Only the parent is recreated, so the hidden directory itself starts out absent.
		delete(hidden);
		hidden.getParentFile().mkdirs();
	}

	static void delete(File f) {
		// listFiles gives null for a plain file or a missing path, so those go straight to delete.
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}

	Intent launcher() {
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs whatever the click posted to the main thread before the test looks at the outcome.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String error(Activity a) {
		return ((TextView) a.findViewById(R.id.txt_error)).getText().toString();
	}

	static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** The screen that a finished activity opened, with the extras it passed. */
	static Intent opened(Activity a, Class<? extends Activity> expected) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		assertTrue(a.isFinishing());
		return next;
	}

	Intent signUp(String password) {
		FolderLockSignup signup = start(FolderLockSignup.class, launcher());
		type(signup, R.id.edit_password, password);
		type(signup, R.id.edit_retype_password, password);
		click(signup, R.id.btn_signup);
		return opened(signup, FolderLockLogin.class);
	}

	/** Signs up, logs in and returns the intent that opens the main menu. */
	Intent mainMenu() {
		// Every caller of mainMenu ends up with the password secret stored.
		FolderLockLogin login = start(FolderLockLogin.class, signUp("secret"));
		type(login, R.id.edit_password, "secret");
		click(login, R.id.btn_login);
		return opened(login, FolderLockMainActivity.class);
	}

	static Properties config() throws IOException {
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(Configration.STRING_CONFIG_FILE_STRING);
		p.load(in);
		in.close();
		return p;
	}
}
