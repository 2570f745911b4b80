/*
 * Pairs a file with a selected flag that can be changed after construction.
 */
package yogesh.folderlock.com.folderlock;

import java.io.File;

public class Item {
	File file;

	boolean selected;

	public Item(File file, boolean selected) {
		this.file = file;
		this.selected = selected;
	}

	public File getFile() {
		return file;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
