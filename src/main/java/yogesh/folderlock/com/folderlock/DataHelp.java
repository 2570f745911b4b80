/*
 * Wraps the app's SQLite database, opened writable through MyOpenHelper in the constructor and
 * released by close, which each owning activity calls in onDestroy. It stores the login password
 * in tblLogin and also hands it to Preferences, records hide entries with a flag in tblHideLog,
 * and reads and updates tblConfiguration. Write methods report success as a boolean derived from
 * the row id or the affected-row count. The two query getters return open cursors that the caller
 * must close.
 */
package yogesh.folderlock.com.folderlock;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

@SuppressLint("SdCardPath")
public class DataHelp {

	SQLiteDatabase db;
	Context context;
	String mPath = "/data/data/com.example.folderlock/databases/dbFolderLock";
	public boolean bIsLocalDatabaseUpdated = false;
	String defaultPassword;
	Preferences pre;

	public DataHelp(Context con) {
		pre = new Preferences(con);
		defaultPassword = "99999";
		context = con;
		SQLiteOpenHelper myHelper = new MyOpenHelper(context);
		db = myHelper.getWritableDatabase();

	}

	public void close() {
		// Checking isOpen means a second call to close skips the close.
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	public boolean insertpassword(String password) {

		long count;

		ContentValues conV = new ContentValues();
		conV.put("password", password);

		count = db.insert("tblLogin", null, conV);
		pre.setPassword(password);
		// insert returns -1 on failure, so any other row id counts as success; the preference is
		// written whatever the outcome.
		return count != -1 ? true : false;
	}

	public boolean updatepasword(String password) {

		long count;

		ContentValues conV = new ContentValues();
		conV.put("password", password);

		// Only the row with _id 1 is changed. If no such row exists the count is 0 and false is
		// returned, but the preference has already been written.
		count = db.update("tblLogin", conV, "_id=1", null);
		pre.setPassword(password);
		return count != 0 ? true : false;
	}

	public boolean inserthidenpath(String path, String priv_Path, Integer flag) {

		long count;

		ContentValues conV = new ContentValues();
		conV.put("path", path);
		conV.put("priv_Path", priv_Path);
		conV.put("flag", flag);

		count = db.insert("tblHideLog", null, conV);
		return count != -1 ? true : false;
	}

	public Integer getMaxHidenPath() {

		Integer iCount = 0;

		// If the cursor has no first row, the initial value 0 is returned.
		Cursor c = db.rawQuery("select max(_id) from tblHideLog ", null);

		if (c != null) {
			if (c.moveToFirst()) {
				iCount = c.getInt(0);
				c.close();
			} else {
				c.close();
			}
		}

		return iCount;
	}

	/**
	 * Succeeds when at least one tblLogin row has exactly this password. The value is bound as a
	 * query parameter, and the cursor is closed on both paths.
	 */
	public boolean login(String password) {
		Cursor c = db.rawQuery("select * from tblLogin " + "where password = ? ",
				new String[] { password });

		if (c != null) {
			if (c.moveToFirst()) {
				c.close();
			} else {
				c.close();
				return false;
			}
		} else {
			return false;
		}

		return true;
	}

	public Cursor getConfigrationValues() {

		Cursor c = db.rawQuery("Select * from tblConfiguration", null);

		return c;

	}

	public Cursor getHideLog() {

		// Returns only rows whose flag equals Const_encoded (1); the caller owns the cursor.
		Cursor c = db.rawQuery("Select * from tblHideLog where flag = "
				+ Configration.Const_encoded + " ", null);

		return c;

	}

	/**
	 * Sets map_value to "1" on configuration_id 1; FolderLockSignup reads this flag back to skip
	 * sign-up. Any exception is swallowed and reported as false.
	 */
	public boolean UpdateSignInStatus() {
		boolean result = false;
		try {

			ContentValues conV = new ContentValues();
			conV.put("map_value", "1");

			int count = db.update("tblConfiguration", conV,
					"configuration_id = " + 1, null);

			Log.v("updateStatus tblConfiguration ", "no of row upadated "
					+ count);
			if (count != 0) {

				result = true;
			}

		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Exceptions are swallowed, so false means either that no row has this _id or that the
	 * statement failed.
	 */
	public boolean UpdateHideStaus(Integer _id) {
		boolean result = false;
		try {

			ContentValues conV = new ContentValues();
			conV.put("flag", Configration.Const_decoded);

			int count = db
					.update("tblHideLog", conV, "_id = " + _id, null);

		
			if (count != 0) {

				result = true;
			}

		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * As with UpdateHideStaus, false covers both a missing _id and a failed delete.
	 */
	public boolean DeleteHideRecord(Integer _id) {

		boolean result = false;
		try {

			int count = db.delete(
					"tblHideLog", "_id = " + _id, null);

			if (count != 0) {

				result = true;
			}

		} catch (Exception e) {
		}
		return result;
	}
}
