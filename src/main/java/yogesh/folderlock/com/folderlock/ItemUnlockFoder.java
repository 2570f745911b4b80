/*
 * Mutable holder pairing a File with a selection flag, a stored previous path and an Integer _id.
 * The no-argument constructor leaves these as null, false, an empty string and 0.
 */
package yogesh.folderlock.com.folderlock;

import java.io.File;

public class ItemUnlockFoder {
	File file=null;

	boolean selected;
	
	String privous_path="";
	
	Integer _id=0;

	public ItemUnlockFoder() {
		super();
	}

	public ItemUnlockFoder(File file, boolean selected,String Privous_path,Integer _id) {
		super();
		this.file = file;
		this.selected = selected;
		this.privous_path=Privous_path;
		this._id=_id;
	}

	public File getFile() {
		return file;
	}

	public boolean isSelected() {
		return selected;
	}
	
	public String getPrivousPath() {
		return privous_path;
	}
	
	public Integer get_id() {
		return _id;
	}

	public void setFile(File file) {
		this.file = file;
	}
	

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public void  setPrivousPath(String privous_path) {
		this.privous_path = privous_path;
	}
	
	public void  set_id(Integer _id) {
		this._id = _id;
	}

}
