/*
 * Shared constants: the mount path BrowserRoot lists, flag values for tblHideLog rows, and
 * hidden-directory and config-file paths built from the external storage directory.
 */
package yogesh.folderlock.com.folderlock;

import android.os.Environment;

public interface Configration {

	
	public final Integer rowid_signin_status_folder_lock = 0;

	/**
	 * Stored in tblHideLog.flag. getHideLog selects rows with this value, and UpdateHideStaus sets
	 * rows to Const_decoded.
	 */
	public final Integer Const_encoded = 1;
	
	public final Integer Const_decoded = 0;
	
	public final Integer CONST_INCRI_INTEGER = 1;
	
	public final Integer CONST_DECRI_INTEGER = 2;
	
	public final String STRING_SD_CARD_ROOT_PATHA_STRING = "/mnt";
	
	public static final String HEDER_OLD_PATH_STRING = "OLD_PATH";
	
	public static final String HEDER_NEW_PATH_STRING = "NEW_PATH";
	
	public static final String HEDER_FLAG_STRING = "FLAG";
	
	public final static String STRING_NETUX_HIDEN_DIRCTORY_STRING = Environment
			.getExternalStorageDirectory().getPath() + "/.folderLockHidenDirectory";
	
	public final String STRING_CONFIG_FILE_STRING = STRING_NETUX_HIDEN_DIRCTORY_STRING+"/config.nxfl";
	
	
}
