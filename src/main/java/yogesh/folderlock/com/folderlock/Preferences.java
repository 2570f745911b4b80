/*
 * Keeps app settings in a java.util.Properties file at the shared config path. The file holds one
 * password, a record count, and per-record flag, old-path and new-path entries keyed as name plus
 * index, such as "flag3". The constructor loads the file into memory once, and getters read only
 * that copy, falling back to defaults. Every setter changes one key and rewrites the whole file
 * from memory.
 */
package yogesh.folderlock.com.folderlock;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * for saving Settings
 *
 */
public class Preferences {

    public static final String MAX_RECORED_KEY = "max_record";
    public static final String FLAG_KEY = "flag";
    public static final String OLD_PATH_KEY = "old_path";
    public static final String NEW_PATH_KEY = "new_path";
    public static final String PASSWORD_KEY = "password";

    private static final String TAG = Preferences.class.getSimpleName();
    public static final String PREF_FILE_NAME = Configration.STRING_CONFIG_FILE_STRING;
    File filepref = new File(PREF_FILE_NAME);
    private Context context;
    /**
     * Filled from disk only in the constructor; later changes to the file made by another instance
     * are not reloaded.
     */
    private Properties props;

    public Preferences(Context context) {
        this.context = context;
        boolean isExist = true;
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(filepref);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "can't read pref file", e);
            isExist = false;
        }
        props = new Properties();

        // A missing file is created empty so the second open below can succeed; if the parent
        // directory does not exist, that creation also fails and is only logged.
        if (isExist == false) {reconstruct();}

        // The first stream is closed and a fresh one is opened, so loading starts from the
        // beginning of the file; if loading fails, props stays empty and every getter returns its
        // default.
        props.clear();
        try {
            if (fin != null) {
                fin.close();
            }
            fin = new FileInputStream(filepref);
            props.load(fin);
            fin.close();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "can't read pref file", e);
        } catch (IOException e) {
            Log.e(TAG, "can't read pref file", e);
        }
    }

    public String getOldPath(Integer _id) {
        String oldPath = "";
        try {
            // The key is OLD_PATH_KEY followed by the id, so id 2 reads "old_path2"; an absent key
            // gives "".
            oldPath = props.getProperty(OLD_PATH_KEY + _id, "");
        } catch (Exception ex) {
            // This fallback empties the file on disk and then reads the same in-memory props
            // again.
            reconstruct();
            oldPath = props.getProperty(OLD_PATH_KEY + _id, "");
        }
        return oldPath;
    }

    public String getNewPath(Integer _id) {
        String newPath = "";
        try {
            newPath = props.getProperty(NEW_PATH_KEY + _id, "");
        } catch (Exception ex) {
            reconstruct();
            newPath = props.getProperty(NEW_PATH_KEY + _id, "");
        }
        return newPath;
    }

    public String getFlag(Integer _id) {
        String flag = "";
        try {
            // "2" is the default for a missing flag, and MyOpenHelper treats it as an entry to
            // skip.
            flag = props.getProperty(FLAG_KEY + _id, "2");
        } catch (Exception ex) {
            reconstruct();
            flag = props.getProperty(FLAG_KEY + _id, "2");
        }
        return flag;
    }

    public String getMaxCount() {
        String maxCount = "";
        try {
            // A default of "0" means no records; the count is returned as text, and the caller
            // parses it.
            maxCount = props.getProperty(MAX_RECORED_KEY, "0");
        } catch (Exception ex) {
            reconstruct();
            maxCount = props.getProperty(MAX_RECORED_KEY, "0");
        }
        return maxCount;
    }

    public String getPassword() {
        String password = "";
        try {
            password = props.getProperty(PASSWORD_KEY, "");
        } catch (Exception ex) {
            reconstruct();
            password = props.getProperty(PASSWORD_KEY, "");
        }
        return password;
    }

    public void setOldPath(Integer _id, String oldPath) {
        FileOutputStream fos;
        try {
            // Opening the stream empties the file before anything is written; if opening fails,
            // setProperty is never reached, so both memory and file keep their old value.
            fos = new FileOutputStream(filepref);
            props.setProperty(OLD_PATH_KEY + _id, oldPath);
            // store writes every property, not just this one, so the file mirrors the whole of
            // props after each call.
            props.store(fos, "exampleworks");
            fos.close();

        } catch (FileNotFoundException e) {
            Log.e(TAG, "can't read pref file", e);
        } catch (IOException e) {
            Log.e(TAG, "can't read pref file", e);
        }

    }

    public void setFlag(Integer _id, String flag) {
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(filepref);
            props.setProperty(FLAG_KEY + _id, flag);
            props.store(fos, "exampleworks");
            fos.close();

        } catch (FileNotFoundException e) {
            Log.e(TAG, "can't read pref file", e);
        } catch (IOException e) {
            Log.e(TAG, "can't read pref file", e);
        }

    }

    public void setNewPath(Integer _id, String NewPath) {
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(filepref);
            props.setProperty(NEW_PATH_KEY + _id, NewPath);
            props.store(fos, "exampleworks");
            fos.close();

        } catch (FileNotFoundException e) {
            Log.e(TAG, "can't read pref file", e);
        } catch (IOException e) {
            Log.e(TAG, "can't read pref file", e);
        }

    }

    public void setMaxCount(Integer _id) {
        FileOutputStream fos;
        try {
            Log.d(TAG, "setKeywordSetting");
            fos = new FileOutputStream(filepref);

            // The count is stored as its decimal string, so 5 becomes "5", which is what
            // getMaxCount and Integer.parseInt expect.
            props.setProperty(MAX_RECORED_KEY, _id.toString());
            props.store(fos, "exampleworks");
            fos.close();

        } catch (FileNotFoundException e) {
            Log.e(TAG, "can't read pref file", e);
        } catch (IOException e) {
            Log.e(TAG, "can't read pref file", e);
        }
    }

    public void setPassword(String password) {
        FileOutputStream fos;
        try {
            Log.d(TAG, "setKeywordSetting");
            fos = new FileOutputStream(filepref);
            props.setProperty(PASSWORD_KEY, password);
            props.store(fos, "exampleworks");
            fos.close();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "can't read pref file", e);
        } catch (IOException e) {
            Log.e(TAG, "can't read pref file", e);
        }


    }


    /**
     * Opening a FileOutputStream and closing it at once leaves an empty file at the path, creating
     * it if needed and wiping any existing settings; props in memory is left as it was.
     */
    private void reconstruct() {
        try {
            Log.d(TAG, "reconstruct");

            FileOutputStream fos = new FileOutputStream(filepref);
            fos.close();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "can't create pref file", e);
        } catch (IOException e) {
            Log.e(TAG, "can't create pref file", e);
        }

    }

}
