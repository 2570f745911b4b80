/*
 * Robolectric tests of the account screens: the log-in checks, the main menu's buttons, changing
 * the password and importing an existing settings file. Each test signs up afresh through the base
 * class helpers, except the import test, which writes the settings file first so that sign-up goes
 * straight to log-in. Each screen is judged by the error text it shows, its toasts and the next
 * activity it opens.
 */
package yogesh.folderlock.com.folderlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.yku.folderlock.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

/** Log in, the main menu, change password, restore. */
public class FolderLockAccountTest extends AppTestCase {

	@Test
	public void logInChecksThePassword() {
		// The checks run in order: empty, fewer than 4 characters, then a wrong password, and each
		// one leaves the screen open with an error.
		FolderLockLogin login = start(FolderLockLogin.class, signUp("secret"));
		click(login, R.id.btn_login);
		assertEquals("Please enter password", error(login));
		type(login, R.id.edit_password, "sec");
		click(login, R.id.btn_login);
		assertEquals("password to Short(min 4 Char)", error(login));
		type(login, R.id.edit_password, "secrets");
		click(login, R.id.btn_login);
		assertEquals("Invalid paswword", error(login));
		assertFalse(login.isFinishing());
		type(login, R.id.edit_password, "secret");
		click(login, R.id.btn_login);
		opened(login, FolderLockMainActivity.class);
	}

	@Test
	public void mainMenuOpensEachScreenAndNeedsTheCard() {
		Intent menu = mainMenu();
		FolderLockMainActivity main = start(FolderLockMainActivity.class, menu);
		click(main, R.id.btn_Hide);
		opened(main, BrowserRoot.class);
		// Each button finishes the menu, so a new menu is started for every press.
		main = start(FolderLockMainActivity.class, menu);
		click(main, R.id.btn_Unhide);
		opened(main, BrowserActivityUnhide.class);
		main = start(FolderLockMainActivity.class, menu);
		click(main, R.id.btn_Change_password);
		opened(main, FolderLockChangPassword.class);

		// The card is checked on the press, so Hide and Unhide show a toast and keep the menu
		// open.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		for (int button : new int[] { R.id.btn_Hide, R.id.btn_Unhide }) {
			main = start(FolderLockMainActivity.class, menu);
			// Cleared so the assertion reads the toast from this press and not from the previous
			// pass of the loop.
			ShadowToast.reset();
			click(main, button);
			assertEquals("Please insert memory card", ShadowToast.getTextOfLatestToast());
			assertFalse(main.isFinishing());
		}
	}

	@Test
	public void changePasswordReplacesTheOldOne() {
		FolderLockMainActivity main = start(FolderLockMainActivity.class, mainMenu());
		click(main, R.id.btn_Change_password);
		Intent change = opened(main, FolderLockChangPassword.class);

		FolderLockChangPassword screen = start(FolderLockChangPassword.class, change);
		type(screen, R.id.edit_old_passwrd, "wrong1");
		type(screen, R.id.edit_password, "newpass");
		type(screen, R.id.edit_retype_password, "newpass");
		click(screen, R.id.btn_Change_password);
		assertEquals("Incorrect old password", error(screen));
		// The old password is now right, but the retyped one differs by one letter.
		type(screen, R.id.edit_old_passwrd, "secret");
		type(screen, R.id.edit_retype_password, "newpas");
		click(screen, R.id.btn_Change_password);
		assertEquals("Both password are not matching, please check retype password",
				error(screen));
		type(screen, R.id.edit_retype_password, "newpass");
		click(screen, R.id.btn_Change_password);
		// A successful change sends the user to log in again.
		FolderLockLogin login = start(FolderLockLogin.class,
				opened(screen, FolderLockLogin.class));

		// The old password no longer works, and only the new one opens the menu.
		type(login, R.id.edit_password, "secret");
		click(login, R.id.btn_login);
		assertEquals("Invalid paswword", error(login));
		type(login, R.id.edit_password, "newpass");
		click(login, R.id.btn_login);
		opened(login, FolderLockMainActivity.class);

		// Back from the change screen returns to the menu.
		screen = start(FolderLockChangPassword.class, change);
		back(screen);
		opened(screen, FolderLockMainActivity.class);
	}

	@Test
	public void settingsFileIsImportedIntoANewDatabase() throws Exception {
		// The stored record points at a path in the hidden directory, and notes.txt itself is
		// never created, yet the row is still listed.
		new File(Configration.STRING_NETUX_HIDEN_DIRCTORY_STRING).mkdirs();
		String hiddenPath = Configration.STRING_NETUX_HIDEN_DIRCTORY_STRING + "/notes.txt";
		Properties saved = new Properties();
		saved.setProperty("password", "kept1");
		saved.setProperty("max_record", "1");
		saved.setProperty("flag1", "1");
		saved.setProperty("new_path1", hiddenPath);
		saved.setProperty("old_path1", "/mnt/sdcard/notes.txt");
		// The settings file is written before the app first runs in this test, so the app must
		// read it in.
		FileOutputStream out = new FileOutputStream(Configration.STRING_CONFIG_FILE_STRING);
		saved.store(out, null);
		out.close();

		// Sign-up opens log-in at once, without any typing, because a password is already stored.
		FolderLockLogin login = start(FolderLockLogin.class,
				opened(start(FolderLockSignup.class, launcher()), FolderLockLogin.class));
		type(login, R.id.edit_password, "kept1");
		click(login, R.id.btn_login);
		FolderLockMainActivity main = start(FolderLockMainActivity.class,
				opened(login, FolderLockMainActivity.class));
		click(main, R.id.btn_Unhide);
		BrowserActivityUnhide unhide = start(BrowserActivityUnhide.class,
				opened(main, BrowserActivityUnhide.class));

		ListView list = (ListView) unhide.findViewById(android.R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		// The record's new and old paths come back as the item's file and its previous path.
		ItemUnlockFoder item = (ItemUnlockFoder) list.getAdapter().getItem(0);
		assertEquals(hiddenPath, item.getFile().getPath());
		assertEquals("/mnt/sdcard/notes.txt", item.getPrivousPath());
	}
}
