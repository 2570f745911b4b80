/*
 * Builds the app's SQLite database and, when the database is first created, fills it from the
 * properties-backed Preferences file. The constructor loads Preferences before SQLiteOpenHelper
 * can call onCreate. onCreate then copies the saved password, sign-up state and indexed hide
 * records into tblLogin, tblConfiguration and tblHideLog. onUpgrade simply reruns onCreate.
 */
package yogesh.folderlock.com.folderlock;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class MyOpenHelper extends SQLiteOpenHelper {
    /* Database properties */
    private static final String DATABASE_NAME = "dbFolderLock";
    private static final int DATABASE_VERSION = 1;
    /* Table Names */
    public static final String TBL_Login = "tblLogin";
    public static final String TBL_configuration = "tblConfiguration";
    public static final String TBL_tblHideLog = "tblHideLog";
    /* For prefference */
    Preferences pre;
    /* Update interval */
    private static long UPDATE_INTERVAL = 10 * 1000; // update interval, 10 second
    /*
     * Constructor
     */
    public MyOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Loaded here, before any database access, so the config file has already been read, or
        // created empty if missing, by the time onCreate imports from it.
        pre = new Preferences(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Check for directoty exist or not.
        File fini, dir;
        // This is the same path Preferences uses as its settings file; it is created empty here if
        // absent.
        fini = new File(Configration.STRING_CONFIG_FILE_STRING);
        dir = new File(Configration.STRING_NETUX_HIDEN_DIRCTORY_STRING);
        // The directory is made first because createNewFile fails when the parent folder is
        // missing.
        if (!dir.exists()) {
            dir.mkdir();
            try {
                fini.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (!fini.exists()) {
            try {
                fini.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        /* Create the Configuration table */
        String CREATE_CONFIGURATION_TABLE = "CREATE TABLE IF NOT EXISTS "
                + TBL_configuration + " ("
                + "configuration_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "key_value" + " TEXT,"
                + "map_value" + " TEXT)";
        db.execSQL(CREATE_CONFIGURATION_TABLE);
        //Create Login table
        String CREATE_TABLE_LOGIN = "CREATE TABLE IF NOT EXISTS "
                + TBL_Login + "  ("
                + "_id"
                + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "password" + " TEXT)";
        db.execSQL(CREATE_TABLE_LOGIN);
        //Create Hide Log table
        String CREATE_TABLE_HIDE_LOG = "CREATE TABLE IF NOT EXISTS "
                + TBL_tblHideLog + "(" + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "path" + " TEXT,"
                + "priv_Path" + " TEXT,"
                + "flag" + " INTEGER)";
        db.execSQL(CREATE_TABLE_HIDE_LOG);
        //Import data from the former settings file.
        String strPassword = pre.getPassword();
        // getPassword returns an empty string when no password key exists, which marks the user as
        // not signed up; isSignUp is stored as text "1" or "0".
        if (!strPassword.equalsIgnoreCase("")) {
            db.execSQL("insert into " + TBL_Login + "  values(" + 1 + ",?)", new Object[]{strPassword});
            db.execSQL("insert into " + TBL_configuration + "  values(" + 1 + ",'" + "isSignUp" + "','" + 1 + "')");

        } else {
            db.execSQL("insert into " + TBL_configuration + "  values(" + 1 + ",'" + "isSignUp" + "','" + 0 + "')");
        }
        // max_record defaults to "0", so with no saved records the loop is skipped; a non-numeric
        // value makes parseInt throw NumberFormatException.
        Integer maxCount = Integer.parseInt(pre.getMaxCount());
        if (maxCount != 0) {
            for (int i = 1; i <= maxCount; i++) {
                ContentValues Conv = new ContentValues(); // For insert database
                String strFlag = pre.getFlag(i);
                String strNewPath = pre.getNewPath(i);
                String strOldPath = pre.getOldPath(i);
                // getFlag returns "2" when flagN is absent, so a missing flag, like an empty path,
                // skips that index. Example: max_record=3 with no flag2 inserts rows 1 and 3 only.
                if (strFlag.equals("2") || strNewPath.equals("") || strOldPath.equals("")) {
                    Log.e("MyOpenHelper", "Invalid data");
                } else {
                    Conv.put("flag", strFlag);
                    Conv.put("path", strNewPath);
                    Conv.put("priv_Path", strOldPath);
                    // Using the preference index as _id keeps row ids equal to the file's record
                    // numbers, with gaps where entries were skipped.
                    Conv.put("_id", i);
                    db.insert(TBL_tblHideLog, null, Conv);
                }
            }
        }


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Existing tables survive because each CREATE uses IF NOT EXISTS; the import steps then
        // run again.
        onCreate(db);
    }
}
