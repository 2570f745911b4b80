/*
 * Checks that external storage is mounted, and shifts buffer bytes in place by a fixed key, so
 * that decryption exactly undoes encryption.
 */
package yogesh.folderlock.com.folderlock;

import android.os.Environment;

public class CFileNx {

	/* added to each byte on encryption, taken off on decryption */
	private static final int BYTE_KEY = 0x5A;

	public static boolean checkAvailabilityOfExternalStorage() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	// Each byte is changed on its own, so chunks of any size can be used.
	public static byte[] EncrytDecrypt(byte[] buf, int len, Integer mode) {
		int key;
		if (Configration.CONST_INCRI_INTEGER.equals(mode)) {
			key = BYTE_KEY;
		} else if (Configration.CONST_DECRI_INTEGER.equals(mode)) {
			key = -BYTE_KEY;
		} else {
			return null;
		}
		for (int i = 0; i < len; i++) {
			// The cast wraps modulo 256. For example, 0xF0 + 0x5A = 0x14A becomes 0x4A, and 0x4A -
			// 0x5A gives back 0xF0.
			buf[i] = (byte) (buf[i] + key);
		}
		return buf;
	}

}
