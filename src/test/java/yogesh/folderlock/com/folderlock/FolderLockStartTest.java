/*
 * Robolectric test of the first launch. The launcher intent targets sign-up, whose checks run
 * empty, then too short, then mismatch before a password is accepted.
 */
package yogesh.folderlock.com.folderlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.yku.folderlock.R;

import org.junit.Test;

/** The launcher opens sign-up, which stores the password and opens log-in. */
public class FolderLockStartTest extends AppTestCase {

	@Test
	public void launcherSignsUpThenGoesStraightToLogin() throws Exception {
		Intent launch = launcher();
		assertEquals(FolderLockSignup.class.getName(), launch.getComponent().getClassName());
		FolderLockSignup signup = start(FolderLockSignup.class, launch);
		// With no password stored, sign-up stays open.
		assertFalse(signup.isFinishing());

		click(signup, R.id.btn_signup);
		assertEquals("Please enter password", error(signup));
		type(signup, R.id.edit_password, "abc");
		click(signup, R.id.btn_signup);
		assertEquals("password to Short(min 4 Char)", error(signup));
		type(signup, R.id.edit_password, "secret");
		type(signup, R.id.edit_retype_password, "secrets");
		click(signup, R.id.btn_signup);
		assertEquals("Both password are not matching, please check retype password",
				error(signup));
		assertFalse(signup.isFinishing());

		type(signup, R.id.edit_retype_password, "secret");
		click(signup, R.id.btn_signup);
		opened(signup, FolderLockLogin.class);
		// The password is kept both in DataHelp and in the settings file.
		assertTrue(new DataHelp(app).login("secret"));
		assertEquals("secret", config().getProperty("password"));

		// A second launch skips straight to log-in.
		opened(start(FolderLockSignup.class, launcher()), FolderLockLogin.class);
	}
}
