/*
 * Lists one directory as a checkable file list, opens folders in place and files through a
 * chooser, and on the lock button moves each selected entry into a hidden directory. The move
 * copies files in 10 KB chunks through CFileNx.EncrytDecrypt, stores the old and new paths in
 * DataHelp and Preferences, and only then deletes the source. A worker thread counts the files to
 * size the progress dialog and then copies them, while the Handler h carries every dialog, toast
 * and refresh back to the UI thread. The Item selection flags in mFiles are shared by the row
 * checkboxes, select-all and lock. The static lock flag rejects a second lock run while one is
 * active.
 */
package yogesh.folderlock.com.folderlock;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.yku.folderlock.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the row click listener and the button click listener; onClick dispatches on the
 * view id.
 */
public class BrowserActivity extends ListActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * The extension lists are filled from string-array resources in init and matched against file
	 * names with endsWith, so entries include the leading dot; getMimeType strips the first
	 * character before its MimeTypeMap lookup.
	 */
	private String[] mAudioExt;
	private String[] mImageExt;
	private String[] mArchiveExt;
	private String[] mWebExt;
	private String[] mTextExt;
	private String[] mVideoExt;
	private String[] mGeoPosExt;
	ImageView img;
	TableRow table;
	Button btnselectAll;
	Button btnLock;
	/**
	 * Number of selected items counted on a lock press; it sizes the two skipped-name arrays.
	 */
	Integer iCnt = 0;
	Preferences pre;
	DataHelp dh;
	String RootPath;
	File fini;
	ArrayAdapter adapter;
	/**
	 * Names of selected items skipped because an entry of the same name already exists in the
	 * hidden directory. The worker thread fills the first iCountAllredyexist slots and the final
	 * UI runnable reads them.
	 */
	String[] strarryAllradyexist;
	Integer[] iarryAllradyexist_id;
	Integer iCountAllredyexist = 0;
	/**
	 * Static, so it is shared by every instance of this activity. It is 1 while a lock run is in
	 * progress and is reset to 0 on every early exit of onClick and after the worker finishes.
	 */
	private static int lock = 0;
	// File

	File mCurrentDir;
	File mPrieviousdir;

	static final String tag = "BrowserActivity";

	// List
	private ArrayList<Item> mFiles = new ArrayList<Item>();
	ListView lv;

	ProgressDialog progressBar;
	/**
	 * Created with the activity on the main thread, so Runnables posted from the worker thread run
	 * where views may be touched.
	 */
	Handler h = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView for the title bar to be removed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		

		setContentView(R.layout.browser_activity);
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// init looks up views, so it has to run after setContentView.
		init();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Closes the DataHelp instance that init opened.
		dh.close();
		
	}

	private void init() {
		dh = new DataHelp(getApplicationContext());
		lv = (ListView) findViewById(android.R.id.list);
		lv.setOnItemClickListener(this);
		img = (ImageView) findViewById(R.id.imgNoImage);
		img.setBackgroundResource(R.drawable.no_files);
		btnselectAll = (Button) findViewById(R.id.btn_selectAll);
		btnselectAll.setOnClickListener(this);
		btnLock = (Button) findViewById(R.id.btn_Lock);
		table = (TableRow) findViewById(R.id.toolbar);

		btnLock.setOnClickListener(this);

		// The config file is created up front if missing; an IOException is only printed.
		fini = new File(Configration.STRING_CONFIG_FILE_STRING);
		if (!fini.exists()) {
			try {
				fini.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		pre = new Preferences(this);

		// The launching intent must carry both "mCurrentDir" and "RootPath" extras; getExtras()
		// returns null when there are none, and this line then throws.
		String path = getIntent().getExtras().getString("mCurrentDir");
		RootPath = getIntent().getExtras().getString("RootPath");
		mCurrentDir = new File(path);
		// Load supported extensions
		mAudioExt = getResources().getStringArray(R.array.fileEndingAudio);
		mImageExt = getResources().getStringArray(R.array.fileEndingImage);
		mArchiveExt = getResources().getStringArray(R.array.fileEndingPackage);
		mWebExt = getResources().getStringArray(R.array.fileEndingWebText);
		mTextExt = getResources().getStringArray(R.array.fileEndingText);
		mVideoExt = getResources().getStringArray(R.array.fileEndingVideo);
		mGeoPosExt = getResources().getStringArray(
				R.array.fileEndingGeoPosition);

		browseTo(mCurrentDir);

	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		switch (keycode) {
		case KeyEvent.KEYCODE_BACK:
			// back key goes to the upper directory, or to the root browser when already at the root
			Log.v(tag, "Back key Pressed");
			// File equality compares paths, so the root check needs mCurrentDir to be spelled the
			// same way as RootPath.
			if (mCurrentDir.equals(new File(RootPath))) {
				Intent i = new Intent(this, BrowserRoot.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			} else {
				// Instead of browsing in place, this starts a fresh instance on the parent path
				// and finishes the current one.
				Intent i = new Intent(this, BrowserActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("mCurrentDir", mCurrentDir.getParentFile()
						.getAbsolutePath());
				i.putExtra("RootPath", RootPath);
				startActivity(i);
				finish();
			}
		}

		// Every key, including back after the new activity is started, is also passed to the
		// default handling.
		return (super.onKeyDown(keycode, e));
	}

	/**
	 * position indexes mFiles directly because the adapter is built over that same list.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// open or view file
		File f = new File(mFiles.get(position).getFile().getAbsolutePath());

		// check if file is directory
		if (f.isDirectory()) {
			// Folders are entered in place by rebuilding the list, so back always goes to the
			// parent of the current folder, not to the folder viewed before.
			mCurrentDir = f;
			// browse to directory
			browseTo(mCurrentDir);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// A name matching no extension list gets "" as its type from getMimeType.
			intent.setDataAndType(Uri.fromFile(f), getMimeType(f));
			startActivity(Intent.createChooser(intent, null));
		}
	}

	// Methode to test file Type
	private String getMimeType(File file) {
		// Audio
		for (String ext : mAudioExt)
			if (file.getName().endsWith(ext))
				return "audio/*";
		// Package
		for (String ext : mArchiveExt)
			if (file.getName().endsWith(ext))
				return "archive/*";
		// Image
		for (String ext : mImageExt)
			if (file.getName().endsWith(ext))
				return "image/*";
		// Web- Words
		for (String ext : mWebExt)
			if (file.getName().endsWith(ext))
				return "text/html";
		// Text
		for (String ext : mTextExt)
			if (file.getName().endsWith(ext))
				return "text/plain";
		// Video
		for (String ext : mVideoExt)
			if (file.getName().endsWith(ext))
				return "video/*";
		// Geolocation
		for (String ext : mGeoPosExt)
			if (file.getName().endsWith(ext))
				return MimeTypeMap.getSingleton().getMimeTypeFromExtension(
						ext.substring(1));
		// Completely Different
		if (file.getName().toLowerCase().endsWith(".apk"))
			return "application/vnd.android.package-archive";
		// Default Type
		return "";
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Lock:

			// A press while a run is active falls through to break and is silently ignored.
			if (lock == 0) {
				lock = 1;
				if (CFileNx.checkAvailabilityOfExternalStorage() == true) {
					// Per-run counters are reset before the worker thread reads them.
					iCountAllredyexist = 0;
					iTotalFiles = 0;
					boolean isAtlistselected = false;

					// mkdir creates only the last path element, so the parent of the hidden
					// directory must already exist.
					File folderLockHidenDir = new File(
							Configration.STRING_NETUX_HIDEN_DIRCTORY_STRING);
					if (!folderLockHidenDir.exists()) {
						if (folderLockHidenDir.mkdir()) {
							System.out.println("directory make succesfully");
						} else {
							System.out.println("directory make failed");
						}

						// Both branches make sure the config file exists before any entries are
						// recorded.
						if (!fini.exists()) {
							try {
								if (fini.createNewFile()) {
									System.out
											.println("File create succesfully");
								} else {
									System.out.println("File createing failed");
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					} else {
						if (!fini.exists()) {
							try {
								if (fini.createNewFile()) {
									System.out
											.println("File create succesfully");
								} else {
									System.out.println("File createing failed");
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

					}
					iCnt = 0;
					for (Item model : mFiles) {
						if (model.isSelected()) {
							isAtlistselected = true;

							iCnt++;
						}
					}
					// Each selected item can be skipped at most once, so the selected count bounds
					// the number of skipped names.
					strarryAllradyexist = new String[iCnt];
					iarryAllradyexist_id = new Integer[iCnt];

					if (isAtlistselected)

					{
						// Not cancelable, and its maximum is set only after the counting pass.
						progressBar = new ProgressDialog(this);
						progressBar.setCancelable(false);

						progressBar.setMessage("Loading.....");
						progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						progressBar.setProgress(0);

						progressBar.show();
						// Static counter that CopyFile and copyFolder raise once per regular file
						// written.
						progressBarStatus = 0;
						new Thread(new Runnable() {
							@Override
							public void run() {

								// Counting pass. A selected plain file adds 1, and a selected
								// folder adds its nested regular files: one with 3 files and a
								// subfolder of 2 adds 5.
								for (Item model : mFiles)

								{
									if (model.isSelected() == true) {
										if (model.getFile().isDirectory()) {
											getFileCount(model.getFile());
										} else {
											iTotalFiles++;
										}
									}
								}

								h.post(new Runnable() {
									@Override
									public void run() {
										progressBar.setMax(iTotalFiles);
										progressBar
												.setMessage("Locking...Please Wait");
									}
								});

								// Copy pass over the same list, in the same order as the counting
								// pass.
								for (Item model : mFiles) {
									if (model.isSelected() == true) {

										File srcfile = model.getFile();
										Log.v(tag, ""
												+ folderLockHidenDir
														.getAbsolutePath());

										// Destinations are flat: hidden directory plus the item's
										// own name, so two items with the same name clash and the
										// later one is skipped.
										if (!new File(folderLockHidenDir
												.getPath()
												+ "/"
												+ srcfile.getName()).exists()) {
											if (CopyFile(
													srcfile.getAbsolutePath(),
													folderLockHidenDir
															.getPath()
															+ "/"
															+ srcfile.getName()) == true) {
												// The record is written only after the copy returned
												// true.
												if (dh.inserthidenpath(
														folderLockHidenDir
																.getPath()
																+ "/"
																+ srcfile
																		.getName(),
														srcfile.getAbsolutePath(),
														Configration.Const_encoded)) {
													// Takes the largest stored id as the id of the row
													// just inserted, then mirrors flag, new path, old
													// path and count into Preferences under that id.
													Integer _id = dh
															.getMaxHidenPath();
													pre.setFlag(_id,
															Configration.Const_encoded
																	.toString());
													pre.setNewPath(
															_id,
															folderLockHidenDir
																	.getPath()
																	+ "/"
																	+ srcfile
																			.getName());
													pre.setOldPath(
															_id,
															srcfile.getAbsolutePath());
													pre.setMaxCount(_id);
													// The source is removed only after both the copy and
													// the insert succeeded. A failed delete is only
													// printed, and the original stays beside the copy.
													if (srcfile.isDirectory()) {
														if (deleteFolder(srcfile) == true) {
															System.out
																	.println("deleted successfully");
														} else {
															System.out
																	.println("deleting failed");
														}
													} else {
														if (srcfile.delete()) {
															System.out
																	.println("deleted successfully");
														} else {
															System.out
																	.println("deleting failed");
														}
													}
												} else {
													System.out
															.println("In databse insert failed");
												}
											} else {
												System.out
														.println("Coppy failed");
											}
										} else {
											// Skipped items are remembered for the final toast,
											// with id 0.
											strarryAllradyexist[iCountAllredyexist] = srcfile
													.getName();
											iarryAllradyexist_id[iCountAllredyexist] = 0;

											iCountAllredyexist++;
										}
									}
								}
								h.post(new Runnable() {
									@Override
									public void run() {
										progressBar.dismiss();
										String faliedfliename = "";
										// Joins the non-null names with commas and puts no comma
										// after the last one. For example, two skips "a" and "b"
										// give "a,b".
										if (iCountAllredyexist != 0) {
											int i = 0;
											for (String fileName : strarryAllradyexist) {
												if (null != fileName) {
													i++;
													if (iCountAllredyexist == i) {
														faliedfliename = faliedfliename
																+ fileName;
													} else {
														faliedfliename = faliedfliename
																+ fileName + ",";
													}

												}
											}

											// Picks the singular or plural wording by the skip
											// count.
											if (iCountAllredyexist == 1)

											{

												Toast.makeText(
														getApplicationContext(),
														faliedfliename
																+ " is Skipped dew to destination file allready exist please rename and Try",
														Toast.LENGTH_LONG)
														.show();
											} else {
												Toast.makeText(
														getApplicationContext(),
														faliedfliename
																+ " are is Skipped dew to destination file allready exist please rename and Try",
														Toast.LENGTH_LONG)
														.show();
											}

										}

										// Refreshes the listing, which no longer shows the moved
										// items, and releases the lock.
										browseTo(mCurrentDir);
										lock = 0;

										File root = new File(Configration.STRING_SD_CARD_ROOT_PATHA_STRING);

										File[] f = root.listFiles();

										if ((root != null) && (f != null)) {
											// ask the media scanner to rescan every sd mount

											for (File file : root.listFiles()) {
												// Only folders directly under the root whose
												// lowercased name contains "sd" get a broadcast.
												// From API 19 a scan-file intent is sent, and before
												// that a media-mounted intent.
												if (file.isDirectory()) {
													if (file.getName()
															.toLowerCase()
															.contains("sd")) {
														if (Build.VERSION.SDK_INT >= 19) {
															sendBroadcast(new Intent(
																	Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
																	Uri.parse("file://"
																			+ file)));
														} else {
															sendBroadcast(new Intent(
																	Intent.ACTION_MEDIA_MOUNTED,
																	Uri.parse("file://"
																			+ file)));
														}
													}
												}
											}
										}
									}

								});
							}
						}).start();

					}

					else {
						// Nothing selected, so the lock is released at once.
						lock = 0;
						Toast.makeText(this, "Please Select at least one",
								Toast.LENGTH_LONG).show();
					}

				} else

				{
					// Storage is unavailable, so the lock is released without starting work.
					lock = 0;
					Toast.makeText(getApplicationContext(),
							"Memory card Removed Plese Insert memory card", Toast.LENGTH_LONG)
							.show();

				}
			}
			break;
		case R.id.btn_selectAll:
			// Toggle: if every item is already selected, all are cleared, otherwise all are
			// selected. An empty list counts as all selected, and the loops do nothing.
			boolean isAllselected = true;
			for (Item model : mFiles) {
				if (!model.isSelected()) {
					isAllselected = false;
				}
			}
			if (isAllselected) {
				for (Item model : mFiles) {
					model.setSelected(false);
				}
			} else {
				for (Item model : mFiles) {
					model.setSelected(true);
				}
			}
			// Redraws the rows so the checkboxes reflect the changed Item flags.
			adapter.notifyDataSetChanged();
			break;
		}

	}

	/**
	 * Synchronized on the activity. It replaces mCurrentDir and rebuilds mFiles from the directory
	 * listing.
	 */
	private synchronized void browseTo(final File location) {
		// ------------ Inflate an adapter for list-view settings ------------
		if (CFileNx.checkAvailabilityOfExternalStorage()) {

			mCurrentDir = location;
			mFiles.clear();
			File[] f;

			// listFiles returns null for an unreadable path or one that is not a directory, which
			// leads to the empty-state branch below.
			f = mCurrentDir.listFiles();

			if (mCurrentDir != null) {
				if (f != null) {

					for (File file : mCurrentDir.listFiles()) {
						// At the root, the "Android" folder is left out.
						if (mCurrentDir.equals(new File(RootPath))) {
							if (file.getName().equals("Android")) {
								continue;
							}
						}
						// Entries whose name starts with a dot are left out.
						if (file.getName().charAt(0) != '.') {
							Item item = new Item(file, false);
							if (file.isDirectory()) {
								mFiles.add(item);
							} else {
								mFiles.add(item);
							}
						}
					}
					// An empty result hides the toolbar and list and shows the no-files image.
					if (mFiles.size() == 0) {
						table.setVisibility(View.GONE);
						lv.setVisibility(View.GONE);
						img.setVisibility(View.VISIBLE);

					}

					// A new adapter is built each time, but over the same mFiles object.
					adapter = new IconAdapter(this,
							R.layout.listview_elements_file_browser, mFiles);
					lv.setAdapter(adapter);

				} else {
					table.setVisibility(View.GONE);
					lv.setVisibility(View.GONE);
					img.setVisibility(View.VISIBLE);
					Log.e(tag, "directoty list null");
					adapter = new IconAdapter(this,
							R.layout.listview_elements_file_browser, mFiles);
					lv.setAdapter(adapter);
				}
			} else {
				Log.e(tag, "directoty  null");
			}
		} else {
			// Without external storage, the user is sent back to FolderLockMainActivity and this
			// screen is closed.
			Toast.makeText(getApplicationContext(),
					"Memory card Removed Plese Insert memory card", Toast.LENGTH_LONG).show();

			Intent i = new Intent(this, FolderLockMainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}

	}

	/**
	 * The posted runnables read this counter when they run, not when they are posted, so the shown
	 * progress can jump several steps at once.
	 */
	private static int progressBarStatus = 0;

	/**
	 * Returns true when the whole file or tree was written. A null from EncrytDecrypt or an
	 * IOException gives false.
	 */
	public boolean CopyFile(String SrcPath, String DesPath) {
		boolean sucess;

		try {
			File fromFile = new File(SrcPath);
			File toFile = new File(DesPath);
			// An existing destination is deleted first; File.delete does nothing to a non-empty
			// directory.
			if (toFile.exists()) {
				toFile.delete();
			}
			if (!toFile.exists()) {
				System.out.println(toFile.getAbsolutePath());
				if (fromFile.isDirectory()) {
					toFile.mkdirs();
				} else {
					toFile.createNewFile();
				}
			}

			if (!fromFile.isDirectory()) {
				FileInputStream in = new FileInputStream(fromFile);
				FileOutputStream out = new FileOutputStream(toFile);

				// Streams in 10 KB chunks. A 25 KB file is read as 10240, 10240 and 5120 bytes,
				// and only the first len bytes of each transformed buffer are written.
				byte[] buf = new byte[1024 * 10];
				int len;
				boolean bFileEncrypted = true;
				try {
					while ((len = in.read(buf)) > 0) {
						// buf is replaced by the returned array; null stops the loop and makes the
						// method return false.
						buf = CFileNx.EncrytDecrypt(buf, len,
								Configration.CONST_INCRI_INTEGER);
						if (buf == null) {
							bFileEncrypted = false;
							break;
						}
						out.write(buf, 0, len);

					}
				} finally {
					// Both streams are closed even when the loop breaks or throws.
					in.close();
					out.close();
				}
				// One progress tick per regular file, matching the count from getFileCount.
				progressBarStatus = progressBarStatus + 1;
				h.post(new Runnable() {
					@Override
					public void run() {
						progressBar.setProgress(progressBarStatus);

					}
				});
				if (!bFileEncrypted) {
					return false;
				}
			} else {
				// Directories are handed to copyFolder, with the destination directory already
				// created above.
				if (copyFolder(new File(SrcPath), new File(DesPath)))

				{

				} else {
					return false;
				}
			}
			sucess = true;
		}

		catch (IOException ioe) {
			System.err.println("Unhandled exception:");
			ioe.printStackTrace();
			sucess = false;
		}
		return sucess;

	}

	/**
	 * Recursive copy with the same chunked transform per file. Any Exception, including a null
	 * from src.list(), is caught and returned as false, so the declared IOException never escapes.
	 */
	public boolean copyFolder(File src, File dest) throws IOException {
		boolean sucess;

		try {
			if (src.isDirectory() == false) {
				FileInputStream in = new FileInputStream(src);
				FileOutputStream out = new FileOutputStream(dest);
				byte[] buf = new byte[1024 * 10];
				int len;
				boolean bFileEncrypted = true;
				try {
					while ((len = in.read(buf)) > 0) {
						buf = CFileNx.EncrytDecrypt(buf, len,
								Configration.CONST_INCRI_INTEGER);
						if (buf == null) {
							bFileEncrypted = false;
							break;
						}
						out.write(buf, 0, len);

					}
				} finally {
					in.close();
					out.close();
				}
				progressBarStatus = progressBarStatus + 1;
				h.post(new Runnable() {
					@Override
					public void run() {
						progressBar.setProgress(progressBarStatus);

					}
				});

				if (!bFileEncrypted) {

					return false;
				}

				System.out.println("File copied from " + src + " to " + dest);

			}

			else {
				// mkdirs also creates missing parents of the destination.
				if (!dest.exists())

				{
					dest.mkdirs();
					System.out.println("Directory copied from " + src + "  to "
							+ dest);
				} else {
					System.out.println("Directory copied from " + src + "  to "
							+ dest);
				}
				String files[] = src.list();
				for (String file : files) {
					// construct the src and dest file structure
					File srcFile = new File(src, file);
					File destFile = new File(dest, file);
					// recursive copy
					if (!copyFolder(srcFile, destFile)) {
						// The first failing child stops the walk, and the children already copied
						// stay in place.
						return false;
					}
				}

			}
			sucess = true;
		} catch (Exception e) {
			sucess = false;
		}
		return sucess;

	}

	/**
	 * items is the list passed in, mFiles, so checkbox changes write straight into the Items that
	 * lock and select-all read.
	 */
	public class IconAdapter extends ArrayAdapter<Item> {
		private List<Item> items;

		public IconAdapter(Context context, int textViewResourceId,
				List<Item> objects) {
			super(context, textViewResourceId, objects);
			items = objects;
		}

		public int getCount() {
			return items.size();
		}

		public Item getItem(int i) {
			return items.get(i);
		}

		/**
		 * The row position serves as the id.
		 */
		public long getItemId(int i) {
			return i;
		}

		public View getView(final int index, View v, ViewGroup vg) {
			class ViewHolder {
				TextView txt_file_name;
				ImageView icon_image;
				CheckBox list_cb;

			}
			// A fresh holder is made on every call but is kept only when a view is inflated.
			// Recycled views use the holder stored in their tag.
			final ViewHolder viewHolder = new ViewHolder();

			if (null == v) {
				v = LayoutInflater.from(getContext()).inflate(
						R.layout.listview_elements_file_browser, null);

				viewHolder.txt_file_name = (TextView) v.findViewById(R.id.txt_name);
				viewHolder.icon_image = (ImageView) v.findViewById(R.id.icon);
				viewHolder.list_cb = (CheckBox) v.findViewById(R.id.cb);

				// The listener reads its Item from the checkbox tag, so re-tagging a recycled view
				// points it at the new row's Item before setChecked fires it.
				viewHolder.list_cb
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								Item element = (Item) viewHolder.list_cb.getTag();
								element.setSelected(buttonView.isChecked());

							}
						});
				v.setTag(viewHolder);

				viewHolder.list_cb.setTag(items.get(index));
				if (items.get(index).isSelected()) {
					viewHolder.list_cb.setChecked(true);
				} else {
					viewHolder.list_cb.setChecked(false);
				}

				if (viewHolder.txt_file_name != null) {
					viewHolder.txt_file_name.setText(items.get(index).getFile()
							.getName());
				}

				if (viewHolder.icon_image != null) {
					viewHolder.icon_image.setBackgroundResource(getIconId(items
							.get(index).getFile()));
					Log.e(tag,
							"icon set to " + items.get(index).getFile().getName()
									+ " at index" + index);
				}

			} else {
				((ViewHolder) v.getTag()).list_cb.setTag(items.get(index));
			}

			// From here, fresh and recycled views alike are bound from the stored holder.
			ViewHolder holder = (ViewHolder) v.getTag();
			if (items.get(index).isSelected()) {
				holder.list_cb.setChecked(true);
			} else {
				holder.list_cb.setChecked(false);
			}

			if (null != holder.txt_file_name) {
				holder.txt_file_name.setText(items.get(index).getFile()
						.getName());
			}

			if (null != holder.icon_image) {
				if (items != null) {
					File filetemp = items.get(index).getFile();
					if (filetemp != null) {

						holder.icon_image.setBackgroundResource(getIconId(filetemp));

					} else {
						Log.e(tag, "file is null at index" + index);
					}
				} else {
					Log.e(tag, "item is null at index" + index);
				}
			}
			// Runs after the tag is set, so the listener it triggers writes back to this row's own
			// Item.
			holder.list_cb.setChecked(items.get(index).isSelected());

			return v;
		}

		// Methode to find icon id
		private int getIconId(File file) {
			// The archive check runs before the directory check, so a folder whose name ends in an
			// archive extension gets the archive icon. Names are lowercased before matching.
			try {
				for (String ext : mArchiveExt)
					if (file.getName().toLowerCase().endsWith(ext))
						return R.drawable.archive;

				if (file.isDirectory()) {
					return R.drawable.directory;
				}

				for (String ext : mAudioExt)
					if (file.getName().toLowerCase().endsWith(ext))
						return R.drawable.audio;
				for (String ext : mArchiveExt)
					if (file.getName().toLowerCase().endsWith(ext))
						return R.drawable.archive;
				for (String ext : mImageExt)
					if (file.getName().toLowerCase().endsWith(ext))
						return R.drawable.image;
				// Web- Words
				for (String ext : mWebExt)
					if (file.getName().toLowerCase().endsWith(ext))
						return R.drawable.webdoc;
				// Text
				for (String ext : mTextExt)
					if (file.getName().toLowerCase().endsWith(ext))
						return R.drawable.text;
				// Video
				for (String ext : mVideoExt)
					if (file.getName().toLowerCase().endsWith(ext))
						return R.drawable.video;
				// Geolocation
				for (String ext : mGeoPosExt)
					if (file.getName().toLowerCase().endsWith(ext))
						return R.drawable.geoposition;
				if (file.getName().toLowerCase().endsWith(".apk"))
					return R.drawable.ic_launcher;

				return R.drawable.unknown;
			} catch (Exception e) {
				Log.e(tag, "in exception at " + e.getMessage());
			}
			return R.drawable.unknown;
		}

	}

	/**
	 * Deletes depth-first, children before the folder itself. Individual delete results are
	 * ignored, so it returns true unless an exception is thrown.
	 */
	public boolean deleteFolder(File folder) {
		boolean sucess;

		try {
			File[] files = folder.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f.isDirectory()) {
						deleteFolder(f);
					} else {
						f.delete();
					}
				}
			}
			folder.delete();

			sucess = true;
		} catch (Exception e) {

			sucess = false;
		}
		return sucess;

	}

	/**
	 * Written by the worker thread during counting and read by the runnable that sets the dialog
	 * maximum.
	 */
	int iTotalFiles = 0;
	int iProcessedFiles = 0;

	/**
	 * Adds only regular files, never the directories themselves, so the total matches one progress
	 * tick per copied file. For example, a folder with a.txt and sub/b.txt adds 2.
	 */
	public boolean getFileCount(File folder) {
		boolean sucess;

		try {
			File[] files = folder.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f.isDirectory()) {
						getFileCount(f);
					} else {
						iTotalFiles = iTotalFiles + 1;
					}
				}
			}

			sucess = true;
		} catch (Exception e) {

			sucess = false;
		}
		return sucess;

	}

}
