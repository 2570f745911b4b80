/*
 * Robolectric tests of the lock and unlock flows, run against real folders and the app's hidden
 * directory. Each test starts from a fresh card folder and a signed-in main menu, picks the card
 * on the root screen, ticks rows and presses the lock button. lockOrUnlock then waits until the
 * worker has finished. The tests check the files on disk, the database rows, the settings file
 * keys, and the toasts and dialogs the screens show.
 */
package yogesh.folderlock.com.folderlock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.yku.folderlock.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

/** Pick a card, browse it, lock and unlock. BrowserRoot reads the real /mnt. */
public class BrowserTest extends AppTestCase {

	/**
	 * The root screen lists this folder as a card, while other, also under /mnt, must not be
	 * listed, as the first test asserts.
	 */
	File card = new File("/mnt/sdFolderLockTest");
	File other = new File("/mnt/otherFolderLockTest");
	/**
	 * Locked items land here and keep their path relative to the card, so card/album/sub/c.mp3
	 * goes to hidden/album/sub/c.mp3.
	 */
	File hidden = new File(Configration.STRING_NETUX_HIDEN_DIRCTORY_STRING);
	Intent menu;

	@Before
	public void makeCard() {
		// Removed first so that leftovers from an earlier run don't show up in the listings.
		delete(card);
		card.mkdirs();
		// Signs up with the password secret and logs in once per test, and every helper below
		// starts from this menu intent.
		menu = mainMenu();
	}

	@After
	public void removeCard() {
		// Only one test creates other, and deleting a folder that is absent does nothing.
		delete(card);
		delete(other);
	}

	static File write(File f, String text) throws IOException {
		// Creates any missing parent folders, so a path like album/sub/c.mp3 can be written in one
		// call.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return f;
	}

	static byte[] bytes(File f) throws IOException {
		return Files.readAllBytes(f.toPath());
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(android.R.id.list);
	}

	static View row(Activity a, int position) {
		// Builds a fresh row from the adapter with no recycled view, so reads and checkbox clicks
		// go through the adapter's own binding.
		return list(a).getAdapter().getView(position, null, list(a));
	}

	static List<String> names(Activity a) {
		List<String> names = new ArrayList<String>();
		// Walks every adapter position and collects the text of each row's name field, in adapter
		// order.
		for (int i = 0; i < list(a).getAdapter().getCount(); i++) {
			names.add(((TextView) row(a, i).findViewById(R.id.txt_name)).getText().toString());
		}
		return names;
	}

	static void assertListed(Activity a, String... expected) {
		// Compares the names as sets, so order is ignored and a name listed twice would still
		// pass.
		assertEquals(new HashSet<String>(Arrays.asList(expected)), new HashSet<String>(names(a)));
	}

	static View row(Activity a, String name) {
		// Fails with the missing name instead of asking the adapter for position -1.
		assertTrue(name + " is not listed", names(a).contains(name));
		return row(a, names(a).indexOf(name));
	}

	static void tap(Activity a, String name) {
		// Clicks by adapter position, then runs the main-thread work that follows, such as opening
		// a folder or a file chooser.
		shadowOf(list(a)).performItemClick(names(a).indexOf(name));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tick(Activity a, String... names) {
		// Each click toggles that row's checkbox, so ticking the same name twice clears it.
		for (String name : names) {
			((CheckBox) row(a, name).findViewById(R.id.cb)).performClick();
		}
	}

	/** Presses the lock or unlock button, waits for its worker and its posts to the screen. */
	static void lockOrUnlock(Activity a) throws InterruptedException {
		// The button is expected to show a progress dialog at once, and the latest dialog is taken
		// to be that dialog.
		a.findViewById(R.id.btn_Lock).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		long deadline = System.currentTimeMillis() + 20000;
		// Sleeping lets the worker thread run, and idling the main looper runs the updates it
		// posted, which is when the dialog closes. After 20 seconds the assertion below fails
		// instead of hanging.
		while (progress.isShowing() && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());
	}

	Intent pickCard() {
		// Goes from the menu to Hide, then the root screen, then the card, and returns the browser
		// intent for the card root.
		FolderLockMainActivity main = start(FolderLockMainActivity.class, menu);
		click(main, R.id.btn_Hide);
		BrowserRoot root = start(BrowserRoot.class, opened(main, BrowserRoot.class));
		tap(root, card.getName());
		return opened(root, BrowserActivity.class);
	}

	void lock(String... names) throws InterruptedException {
		// Locks the named entries at the card root with one press and waits until the work is
		// done.
		BrowserActivity browser = start(BrowserActivity.class, pickCard());
		tick(browser, names);
		lockOrUnlock(browser);
	}

	BrowserActivityUnhide unhideScreen() {
		FolderLockMainActivity main = start(FolderLockMainActivity.class, menu);
		click(main, R.id.btn_Unhide);
		return start(BrowserActivityUnhide.class, opened(main, BrowserActivityUnhide.class));
	}

	@Test
	public void pickCardListsSdFoldersUnderMnt() {
		// Made so the root screen has a second /mnt folder that it must leave out.
		other.mkdirs();
		FolderLockMainActivity main = start(FolderLockMainActivity.class, menu);
		click(main, R.id.btn_Hide);
		Intent rootIntent = opened(main, BrowserRoot.class);
		BrowserRoot root = start(BrowserRoot.class, rootIntent);
		assertTrue(names(root).contains(card.getName()));
		assertFalse(names(root).contains(other.getName()));
		tap(root, card.getName());
		Intent browse = opened(root, BrowserActivity.class);
		assertEquals(card.getAbsolutePath(), browse.getStringExtra("mCurrentDir"));
		assertEquals(card.getAbsolutePath(), browse.getStringExtra("RootPath"));

		root = start(BrowserRoot.class, rootIntent);
		back(root);
		opened(root, FolderLockMainActivity.class);

		// With the card gone, the root screen shows a toast and goes back to the menu at once.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		root = start(BrowserRoot.class, rootIntent);
		assertEquals("Memory card Removed Plese Insert memory card",
				ShadowToast.getTextOfLatestToast());
		opened(root, FolderLockMainActivity.class);
	}

	@Test
	public void browseListsEntersOpensAndGoesBack() throws Exception {
		// The .nomedia file and the Android folder at the card root are left out of the listing
		// below, while the Android folder inside music is listed.
		write(new File(card, ".nomedia"), "");
		new File(card, "Android").mkdirs();
		write(new File(card, "photo.jpg"), "jpg");
		write(new File(card, "music/song.mp3"), "mp3");
		new File(card, "music/Android").mkdirs();
		new File(card, "empty").mkdirs();
		Intent atRoot = pickCard();

		BrowserActivity browser = start(BrowserActivity.class, atRoot);
		assertTrue("the folder list is given room on the screen", list(browser).getHeight() > 0);
		assertListed(browser, "photo.jpg", "music", "empty");
		View photo = row(browser, "photo.jpg").findViewById(R.id.icon);
		// A .jpg row uses the image drawable as its icon background.
		assertEquals(R.drawable.image, shadowOf(photo.getBackground()).getCreatedFromResId());

		tap(browser, "photo.jpg");
		Intent chooser = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/*", view.getType());

		// Select all toggles. The first press ticks every row, a press after one row was unticked
		// ticks them all again, and the next press clears them.
		click(browser, R.id.btn_selectAll);
		assertTrue(((CheckBox) row(browser, "music").findViewById(R.id.cb)).isChecked());
		tick(browser, "music");
		click(browser, R.id.btn_selectAll);
		assertTrue(((CheckBox) row(browser, "music").findViewById(R.id.cb)).isChecked());
		click(browser, R.id.btn_selectAll);
		assertFalse(((CheckBox) row(browser, "photo.jpg").findViewById(R.id.cb)).isChecked());

		tap(browser, "music");
		assertListed(browser, "song.mp3", "Android");
		// Back from a subfolder reopens the browser one level up, with the same root path.
		back(browser);
		Intent up = opened(browser, BrowserActivity.class);
		assertEquals(card.getAbsolutePath(), up.getStringExtra("mCurrentDir"));
		assertEquals(card.getAbsolutePath(), up.getStringExtra("RootPath"));

		browser = start(BrowserActivity.class, up);
		// An empty folder hides the list and shows the no-items image instead.
		tap(browser, "empty");
		assertEquals(View.VISIBLE, browser.findViewById(R.id.imgNoImage).getVisibility());
		assertEquals(View.GONE, list(browser).getVisibility());

		browser = start(BrowserActivity.class, atRoot);
		// Back at the card root leaves the browser for the root screen.
		back(browser);
		opened(browser, BrowserRoot.class);
	}

	@Test
	public void lockHidesEachSelectedItemEncrypted() throws Exception {
		String[] texts = { "first file", "second file", "third file" };
		File[] files = { write(new File(card, "a.txt"), texts[0]),
				write(new File(card, "b.jpg"), texts[1]),
				write(new File(card, "album/sub/c.mp3"), texts[2]) };
		write(new File(card, "keep.txt"), "stays");
		BrowserActivity browser = start(BrowserActivity.class, pickCard());
		// With nothing ticked, the lock button only shows a toast.
		click(browser, R.id.btn_Lock);
		assertEquals("Please Select at least one", ShadowToast.getTextOfLatestToast());

		// album is ticked as a whole, and its nested file moves with it.
		tick(browser, "a.txt", "b.jpg", "album");
		lockOrUnlock(browser);
		assertListed(browser, "keep.txt");
		assertFalse(new File(card, "album").exists());
		for (int i = 0; i < files.length; i++) {
			assertFalse(files[i].exists());
			// The path below the card, for example /album/sub/c.mp3, is where the locked copy sits
			// under hidden.
			String inside = files[i].getPath().substring(card.getPath().length());
			byte[] locked = bytes(new File(hidden, inside));
			// The locked copy has the same length but different bytes, because each byte is
			// changed on its own and nothing is added.
			assertEquals(texts[i].length(), locked.length);
			assertFalse(Arrays.equals(texts[i].getBytes("UTF-8"), locked));
		}

		Properties config = config();
		// There is one record per ticked item, so three ticks give 3, and the album folder counts
		// once.
		assertEquals("3", config.getProperty("max_record"));
		Cursor rows = new DataHelp(app).getHideLog();
		assertEquals(3, rows.getCount());
		// Each row is tied to its settings keys by the row's _id. flag<id> is 1 while the item is
		// locked, and new_path<id> and old_path<id> repeat path and priv_Path.
		while (rows.moveToNext()) {
			String id = rows.getString(rows.getColumnIndex("_id"));
			String name = new File(rows.getString(rows.getColumnIndex("priv_Path"))).getName();
			assertEquals(new File(card, name).getPath(), rows.getString(rows.getColumnIndex("priv_Path")));
			assertEquals(new File(hidden, name).getPath(), rows.getString(rows.getColumnIndex("path")));
			assertEquals("1", config.getProperty("flag" + id));
			assertEquals(new File(hidden, name).getPath(), config.getProperty("new_path" + id));
			assertEquals(new File(card, name).getPath(), config.getProperty("old_path" + id));
		}
		List<String> scanned = new ArrayList<String>();
		for (Intent scan : shadowOf(app).getBroadcastIntents()) {
			scanned.add(scan.getDataString());
		}
		// After locking, the card folder itself is announced by a broadcast.
		assertTrue(scanned.contains(Uri.fromFile(card).toString()));

		// a.txt now exists both on the card and in hidden, so locking it must be skipped and the
		// new text kept.
		write(files[0], "again");
		browser = start(BrowserActivity.class, pickCard());
		tick(browser, "a.txt");
		lockOrUnlock(browser);
		assertEquals("a.txt is Skipped dew to destination file allready exist please rename and Try",
				ShadowToast.getTextOfLatestToast());
		assertArrayEquals("again".getBytes("UTF-8"), bytes(files[0]));

		File kept = write(new File(card, "mixed/d.txt"), "d"); // a child that can't be copied keeps its folder
		// The link points nowhere, so copying it fails.
		Files.createSymbolicLink(new File(card, "mixed/gone").toPath(), new File(card, "nowhere").toPath());
		lock("mixed");
		assertArrayEquals("d".getBytes("UTF-8"), bytes(kept));
	}

	@Test
	public void unlockPutsEveryByteBack() throws Exception {
		// These are locked as two records, a.txt and album, which the settings file keys as flag1
		// and flag2.
		File a = write(new File(card, "a.txt"), "first file");
		File c = new File(card, "album/sub/c.mp3");
		byte[] song = new byte[25000]; // more than one chunk, every byte value
		for (int i = 0; i < song.length; i++) {
			// (byte) i cycles through 0 to 255 and wraps, so every byte value appears at least 97
			// times.
			song[i] = (byte) i;
		}
		c.getParentFile().mkdirs();
		Files.write(c.toPath(), song);
		lock("a.txt", "album");

		BrowserActivityUnhide unhide = unhideScreen();
		Button unlock = (Button) unhide.findViewById(R.id.btn_Lock);
		assertEquals("Unlock", unlock.getText().toString());
		assertListed(unhide, "a.txt", "album");
		click(unhide, R.id.btn_selectAll);
		// Unlocking moves every item back and decrypts it, and the checks below compare the exact
		// bytes.
		lockOrUnlock(unhide);

		assertEquals("Successfully Unlock", ShadowToast.getTextOfLatestToast());
		assertArrayEquals("first file".getBytes("UTF-8"), bytes(a));
		assertArrayEquals(song, bytes(c));
		assertFalse(new File(hidden, "a.txt").exists());
		assertFalse(new File(hidden, "album").exists());
		// Unlocking removes the database rows and sets both flags to 0 rather than deleting the
		// keys.
		assertEquals(0, new DataHelp(app).getHideLog().getCount());
		assertEquals("0", config().getProperty("flag1"));
		assertEquals("0", config().getProperty("flag2"));
		// With nothing left hidden, the empty image is shown.
		assertEquals(View.VISIBLE, unhide.findViewById(R.id.imgNoImage).getVisibility());
	}

	@Test
	public void unlockSkipsTakenPathsAndOffersToDropLostCopies() throws Exception {
		File x = write(new File(card, "x.txt"), "old x");
		write(new File(card, "y.txt"), "old y");
		write(new File(card, "z/d.txt"), "d");
		lock("x.txt", "y.txt", "z");
		// Three ways to fail are set up: x.txt is taken on the card again, y.txt's locked copy is
		// deleted, and z gains a dangling link that can't be copied.
		write(x, "new x");
		new File(hidden, "y.txt").delete();
		Files.createSymbolicLink(new File(hidden, "z/gone").toPath(), new File(hidden, "nowhere").toPath());

		BrowserActivityUnhide unhide = unhideScreen();
		// Pressing unlock with nothing ticked only shows a toast.
		click(unhide, R.id.btn_Lock);
		assertEquals("Please Select at least one", ShadowToast.getTextOfLatestToast());
		click(unhide, R.id.btn_selectAll);
		lockOrUnlock(unhide);

		// The latest toast is for x.txt, and z's failure was shown earlier, so showedToast is used
		// for that one.
		assertEquals("x.txt is Skipped dew to destination file allready exist",
				ShadowToast.getTextOfLatestToast());
		assertArrayEquals("new x".getBytes("UTF-8"), bytes(x));
		assertTrue(ShadowToast.showedToast("z is failed to copy"));
		// A failed folder copy leaves the locked contents in hidden.
		assertTrue(new File(hidden, "z/d.txt").exists());
		// y.txt is missing from hidden, so the screen offers to drop it, and answering yes removes
		// only that row.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("y.txt is Not exists Do you want remove from list?",
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertListed(unhide, "x.txt", "z");
		// Dropping the row must not write a settings key built from a null id.
		assertFalse(config().containsKey("flagnull"));
	}
}
