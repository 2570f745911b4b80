/*
 * Lists the entries recorded as hidden in the DataHelp log, lets the user tick them, and on Unlock
 * restores each ticked entry to its recorded previous path on a background thread. init wires the
 * views, loads the extension tables and then calls lodeList, which fills mFiles from the database
 * cursor and binds IconAdapter to it. onClick first counts files for the progress dialog, then
 * copies each entry through CopyFile and copyFolder, marks it in the database and preferences and
 * deletes the source. It posts a summary back to the UI thread via Handler h. The static lock flag
 * blocks a second Unlock run until the current one has finished.
 */
package yogesh.folderlock.com.folderlock;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The list view and both toolbar buttons report to this activity through the two listener
 * interfaces it implements.
 */
public class BrowserActivityUnhide extends ListActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	static final String tag = "BrowserActivity";
	/* path background */
	File mCurrentDir, mPrieviousdir;

	/* file extension tables */
	private String[] mImageExt, mAudioExt, mVideoExt, mWebExt, mArchiveExt,
			mTextExt, mGeoPosExt;

	/* list adapter */
	ArrayAdapter adapter;
	/**
	 * One item per hidden-log row, and the very list the adapter displays; onClick reads the
	 * selection flags from it, so clearing it in lodeList also drops every tick.
	 */
	private ArrayList<ItemUnlockFoder> mFiles = new ArrayList<ItemUnlockFoder>();
	DataHelp dh;
	Cursor c;
	TableRow table;
	ImageView img;
	Button btnselectAll;
	ListView lv;
	Preferences pre;
	File fini;
	Button btnLock;
	/**
	 * Static, so it survives the activity being recreated; it is 1 while an Unlock run is in
	 * progress and is set back to 0 when the run ends or is refused.
	 */
	private static int lock = 0 ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.browser_activity);

		// Look up the AdView as a resource and load a request.
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// init looks views up by id, so it has to run after setContentView.
		init();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the DataHelp opened in init; it relies on init having run in onCreate.
		dh.close();

	}

	private void init() {
		pre = new Preferences(this);
		dh = new DataHelp(getApplicationContext());
		lv = (ListView) findViewById(android.R.id.list);

		lv.setOnItemClickListener(this);
		btnselectAll = (Button) findViewById(R.id.btn_selectAll);
		btnselectAll.setOnClickListener(this);
		img = (ImageView) findViewById(R.id.imgNoImage);
		img.setBackgroundResource(R.drawable.no_files_locked);
		btnLock = (Button) findViewById(R.id.btn_Lock);
		// The shared browser_activity layout is reused here, so the action button's label is
		// replaced with "Unlock".
		btnLock.setText("Unlock");
		table = (TableRow) findViewById(R.id.toolbar);
		btnLock.setOnClickListener(this);
		// Makes sure the config file exists; if creating it fails, the error is only printed and
		// setup goes on.
		fini = new File(Configration.STRING_CONFIG_FILE_STRING);
		if (!fini.exists()) {
			try {
				fini.createNewFile();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}

		mCurrentDir = new File(Configration.STRING_NETUX_HIDEN_DIRCTORY_STRING);

		/* get extension string table from XML resource Tables */
		mAudioExt = getResources().getStringArray(R.array.fileEndingAudio);
		mImageExt = getResources().getStringArray(R.array.fileEndingImage);
		mArchiveExt = getResources().getStringArray(R.array.fileEndingPackage);
		mWebExt = getResources().getStringArray(R.array.fileEndingWebText);
		mTextExt = getResources().getStringArray(R.array.fileEndingText);
		mVideoExt = getResources().getStringArray(R.array.fileEndingVideo);
		mGeoPosExt = getResources().getStringArray(
				R.array.fileEndingGeoPosition);
		// Runs last because the adapter's getIconId reads the extension tables loaded just above.
		lodeList();

	}

	/**
	 * Rebuilds mFiles from dh.getHideLog(). For each row, "path" becomes the item's File,
	 * "priv_Path" its restore destination and "_id" its database key, and every item starts
	 * unselected. A cursor with no rows switches the screen to the no-files image, while a null
	 * cursor leaves the views unchanged.
	 */
	private void lodeList() {

		mFiles.clear();
		c = dh.getHideLog();
		if (c != null) {
			if (c.moveToFirst()) {

				do {
					String path = c.getString(c.getColumnIndex("path"));
					String priv_Path = c.getString(c
							.getColumnIndex("priv_Path"));
					int _id = c.getInt(c.getColumnIndex("_id"));
					File file = new File(path);
					ItemUnlockFoder item = new ItemUnlockFoder(file, false,
							priv_Path, _id);
					mFiles.add(item);

					// The adapter wraps mFiles itself, so the one set after the last row shows
					// every entry; select-all later calls notifyDataSetChanged on this adapter.
					adapter = new IconAdapter(this,
							R.layout.listview_elements_file_browser, mFiles);
					lv.setAdapter(adapter);

				} while (c.moveToNext());
				c.close();
			} else {
				table.setVisibility(View.GONE);
				lv.setVisibility(View.GONE);
				img.setVisibility(View.VISIBLE);
				Log.e(tag, "directoty list null");
				c.close();

			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to FolderLockMainActivity with FLAG_ACTIVITY_CLEAR_TOP so an existing instance
		// is brought forward instead of stacked, then this activity finishes; super still receives
		// the event.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			Log.v(tag, "Back key Pressed");

			Intent i = new Intent(this, FolderLockMainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			break;
		}

		}
		return super.onKeyDown(keyCode, event);
	}

	/* Adapter */
	public class IconAdapter extends ArrayAdapter<ItemUnlockFoder> {

		/**
		 * The same list instance as the activity's mFiles, so selection changes made there show up
		 * after notifyDataSetChanged.
		 */
		private List<ItemUnlockFoder> items;

		public IconAdapter(Context context, int textViewResourceId,
				List<ItemUnlockFoder> items) {

			super(context, textViewResourceId, items);
			this.items = items;

		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public ItemUnlockFoder getItem(int i) {
			return items.get(i);

		}

		/**
		 * The row id is simply the position.
		 */
		@Override
		public long getItemId(int i) {
			return i;
		}

		/**
		 * Caches a row's three child views; it is stored as the row view's tag so recycled rows
		 * skip findViewById.
		 */
		class ViewHolder {
			TextView txt_file_name;
			ImageView icon_image;
			CheckBox list_cb;
		}

		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder = new ViewHolder();
			View v;
			if (convertView == null) {
				v = LayoutInflater.from(getContext()).inflate(
						R.layout.listview_elements_file_browser, null);

				viewHolder.txt_file_name = (TextView) v
						.findViewById(R.id.txt_name);
				viewHolder.icon_image = (ImageView) v.findViewById(R.id.icon);
				viewHolder.list_cb = (CheckBox) v.findViewById(R.id.cb);
				viewHolder.list_cb
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								// The item comes from the checkbox tag rather than the captured
								// index, so a recycled row writes the tick into whichever item it
								// currently shows.
								ItemUnlockFoder element = (ItemUnlockFoder) viewHolder.list_cb
										.getTag();
								element.setSelected(buttonView.isChecked());

							}
						});

				v.setTag(viewHolder);
				// The tag must be set before setChecked below. setChecked fires the listener,
				// which writes the state into the tagged item, and tagging first makes that write
				// land on the right item with its own value.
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
							"icon set to "
									+ items.get(index).getFile().getName()
									+ " at index" + index);
				}

			} else {
				// The next line retags the recycled checkbox before any setChecked call, for the
				// same reason as in the inflate branch.
				v = convertView;
				((ViewHolder) v.getTag()).list_cb.setTag(items.get(index));
			}

			final ViewHolder holder = (ViewHolder) v.getTag();
			if (items.get(index).isSelected()) {
				holder.list_cb.setChecked(true);
			} else {
				holder.list_cb.setChecked(false);

			}
			if (holder.txt_file_name != null) {
				holder.txt_file_name.setText(items.get(index).getFile()
						.getName());
			}
			// Any exception is caught inside getIconId, which then falls back to the unknown icon.
			if (holder.icon_image != null) {
				if (items != null) {
					File filetemp = items.get(index).getFile();
					if (filetemp != null) {
						holder.icon_image
								.setBackgroundResource(getIconId(filetemp));

					} else {
						Log.e(tag, "file is null at index" + index);
					}
				} else {
					Log.e(tag, "item is null at index" + index);
				}
			}
			holder.list_cb.setChecked(items.get(index).isSelected());
			return v;
		}

		// The first matching extension table decides the icon
		private int getIconId(File file) {
			try {
				for (String ext : mArchiveExt) {
					if (file.getName().endsWith(ext)) {
						return R.drawable.archive;
					}
				}
				if (file.isDirectory()) {
					return R.drawable.directory;
				}
				for (String ext : mAudioExt) {
					if (file.getName().endsWith(ext)) {
						return R.drawable.audio;
					}
				}
				for (String ext : mArchiveExt) {
					if (file.getName().endsWith(ext)) {
						return R.drawable.archive;
					}
				}
				for (String ext : mImageExt) {
					if (file.getName().endsWith(ext)) {
						return R.drawable.image;
					}
				}
				for (String ext : mWebExt) {
					if (file.getName().endsWith(ext)) {
						return R.drawable.webdoc;
					}
				}
				for (String ext : mTextExt) {
					if (file.getName().endsWith(ext)) {
						return R.drawable.text;
					}
				}
				for (String ext : mVideoExt) {
					if (file.getName().endsWith(ext)) {
						return R.drawable.video;
					}
				}
				for (String ext : mGeoPosExt) {
					if (file.getName().endsWith(ext)) {
						return R.drawable.geoposition;
					}
				}
				// Only this test lowercases the name, so "APP.APK" still matches.
				if (file.getName().toLowerCase().endsWith(".apk")) {
					return R.drawable.ic_launcher;
				}
				return R.drawable.unknown;
			} catch (Exception e) {
				Log.e(tag, "in exception at " + e.getMessage());
			}
			return R.drawable.unknown;

		}
	}

	/**
	 * Tapping a row does nothing; selection changes only through the checkboxes and select-all.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * The counters and arrays below are written on the worker thread and read in the runnable it
	 * posts to h afterward.
	 */
	int iProcessedFiles = 0;
	Integer[] iarryAllradyexist_id;
	Integer[] iarryNotexist_id;
	String[] strarryAllradyexist, strarryNotexist, strarryFailedCopy;
	/**
	 * Each count is also the next free slot in its matching array, e.g. after two missing sources
	 * iCountNotexist is 2 and strarryNotexist[0..1] hold their names.
	 */
	Integer iCountNotexist = 0, iCountAllredyexist = 0, iCountFailedCopy = 0;
	/**
	 * Created while the activity is constructed on the main thread, so everything posted to it
	 * runs on the UI thread.
	 */
	Handler h = new Handler();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_Lock:
			if (lock == 0) {
				lock = 1; 
				
			// Without external storage nothing is touched: a toast is shown and the lock is
			// released.
			if (CFileNx.checkAvailabilityOfExternalStorage()) {
				iCountAllredyexist = 0;
				iCountNotexist = 0;
				iCountFailedCopy = 0;
				iTotalFiles = 0;
				boolean isAtlistselected = false;
				try {

					// iCnt sizes the result arrays. Both passes add one per selected item, so each
					// array has room for every selected item, and each item lands in at most one
					// array.
					iCnt = 0;
					for (final ItemUnlockFoder model : mFiles) {
						if (model.isSelected()) {
							isAtlistselected = true;
							if (model.getFile().isDirectory()) {
								iCnt++;
							} else {
								iCnt++;
							}

						}
					}
					for (final ItemUnlockFoder model : mFiles) {
						if (model.isSelected()) {
							isAtlistselected = true;
							if (model.getFile().isDirectory()) {
								iCnt++;
							} else {
								iCnt++;
							}

						}
					}
					strarryAllradyexist = new String[iCnt];
					iarryAllradyexist_id = new Integer[iCnt];
					iarryNotexist_id = new Integer[iCnt];
					strarryNotexist = new String[iCnt];
					strarryFailedCopy = new String[iCnt];
					strarryAllradyexist = new String[iCnt];

					if (isAtlistselected) {
						progressBar = new ProgressDialog(this);
						progressBar.setCancelable(false);
						progressBar.setMessage("Loading.....");
						progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						progressBar.setProgress(0);
						progressBar.show();
						progressBarStatus = 0;
						// The worker first totals iTotalFiles, counting folders recursively
						// through getFileCount, and posts setMax. The second pass does the
						// copying. Progress rises once per regular file copied, so both count the
						// same units: one file plus a folder of three files gives a max of 4.
						new Thread(new Runnable() {
							@Override

							public void run() {
								for (ItemUnlockFoder model : mFiles) {
									if (model.isSelected()) {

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
										progressBar.setMessage("UnLocking...Please Wait");
									}
								});
								for (final ItemUnlockFoder model : mFiles) {

									if (model.isSelected()) {
										File srcfile = model.getFile();
										// Each selected item ends in one case: a missing source
										// goes to Notexist, an existing destination is skipped as
										// Allradyexist, a failed copy goes to FailedCopy.
										// Otherwise the row is updated, flagged as decoded and the
										// source deleted.
										if (srcfile.exists()) {
											String destpath = model
													.getPrivousPath();
											Integer _id = model.get_id();
											File desfile = new File(destpath);
											if (!desfile.exists()) {
												if (CopyFile(
														srcfile.getAbsolutePath(),
														destpath)) {
													// The source is deleted only after both the copy and
													// the database update succeed; if the update returns
													// false, the source stays and the item appears in no
													// summary array.
													if (dh.UpdateHideStaus(_id)) {
														pre.setFlag(
																_id,
																Configration.Const_decoded
																		.toString());
														System.out
																.println("In databse insert successfully");
														if (srcfile
																.isDirectory()) {
															if (deleteFolder(srcfile)) {
																System.out
																		.println("deleted successfully");
															} else {
																System.out
																		.println("deleting failed");
															}
														} else {
															if (srcfile
																	.delete()) {
																System.out
																		.println("deleted successfully");
															} else {
																System.out
																		.println("deleting failed");
															}
														}
													}
												} else {
													System.out
															.println("Coppy failed");
													strarryFailedCopy[iCountFailedCopy] = srcfile
															.getName();
													iCountFailedCopy++;
												}
											} else {
												strarryAllradyexist[iCountAllredyexist] = srcfile
														.getName();
												iarryAllradyexist_id[iCountAllredyexist] = model._id;
												iCountAllredyexist++;
											}
										} else {

											strarryNotexist[iCountNotexist] = srcfile
													.getName();

											iarryNotexist_id[iCountNotexist] = model._id;
											iCountNotexist++;
										}
									}
								}
								// Runs on the UI thread once every item is processed: it closes
								// the dialog, reports results, reloads the list, releases the lock
								// and triggers a media scan.
								h.post(new Runnable() {

									@Override
									public void run() {

										try {
											progressBar.dismiss();
											String faliedfliename = "";
											if (iCountNotexist == 0
													&& iCountFailedCopy == 0
													&& iCountAllredyexist == 0) {
												Toast.makeText(
														getApplicationContext(),
														"Successfully Unlock",
														Toast.LENGTH_LONG)
														.show();
											} else {
												// i counts the non-null names, and a comma follows
												// every name except the count-th, so three names a,
												// b, c give "a,b,c".
												if (iCountNotexist != 0) {
													int i = 0;
													for (String fileName : strarryNotexist) {
														if (fileName != null) {
															i++;
															if (iCountNotexist == i) {
																faliedfliename = faliedfliename
																		+ fileName;
															} else {
																faliedfliename = faliedfliename
																		+ fileName
																		+ ",";
															}
														}
													}
													if (iCountNotexist == 1) {
														// This dialog offers to drop the missing entries
														// from the log (see displaymessge).
														displaymessge(faliedfliename
																+ " is Not exists Do you want remove from list?");
													} else {
														displaymessge(faliedfliename
																+ " are Not exists Do you want remove from list?");
													}

												}
												faliedfliename = "";
												if (iCountFailedCopy != 0) {
													int i = 0;
													for (String fileName : strarryFailedCopy) {
														if (fileName != null) {
															i++;
															if (iCountFailedCopy == i) {
																faliedfliename = faliedfliename
																		+ fileName;
															} else {
																faliedfliename = faliedfliename
																		+ fileName
																		+ ",";
															}
														}
													}

													if (iCountFailedCopy == 1) {
														Toast.makeText(
																getApplicationContext(),
																faliedfliename
																		+ " is failed to copy",
																Toast.LENGTH_LONG)
																.show();
													} else {
														Toast.makeText(
																getApplicationContext(),
																faliedfliename
																		+ " are failed to copy",
																Toast.LENGTH_LONG)
																.show();
													}
												}
												faliedfliename = "";
												if (iCountAllredyexist != 0) {
													int i = 0;
													for (String fileName : strarryAllradyexist) {
														if (fileName != null) {
															i++;
															if (iCountAllredyexist == i) {
																faliedfliename = faliedfliename
																		+ fileName;
															} else {
																faliedfliename = faliedfliename
																		+ fileName
																		+ ",";
															}
														}
													}
													if (iCountAllredyexist == 1) {
														Toast.makeText(
																getApplicationContext(),
																faliedfliename
																		+ " is Skipped dew to destination file allready exist",
																Toast.LENGTH_LONG)
																.show();
													} else {
														Toast.makeText(
																getApplicationContext(),
																faliedfliename
																		+ " are is Skipped dew to destination file allready exist",
																Toast.LENGTH_LONG)
																.show();
													}

												}

											}
										} catch (Exception e) {
										}
										// Reloads from the database so the list reflects the
										// status updates made during the run.
										lodeList();
										// The lock is released only here, after the summary, so a
										// new run cannot start while this one is still copying.
										lock = 0; 
										
										// For each top-level folder of the storage root whose
										// lowercase name contains "sd", a broadcast asks for a
										// rescan. API 19 and later use
										// ACTION_MEDIA_SCANNER_SCAN_FILE, older versions
										// ACTION_MEDIA_MOUNTED.
										File root = new File(Configration.STRING_SD_CARD_ROOT_PATHA_STRING);
										File[] f = root.listFiles();
										if (root != null && f != null) {
											File[] files = root.listFiles();
											for (File file : files) {
												if (file.isDirectory()) {
													String sdval = file.getName()
															.toLowerCase();
													if (sdval.contains("sd")) {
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
					} else {
						// Nothing ticked, so no thread is started and the lock is released at
						// once.
						Toast.makeText(this, "Please Select at least one",
								Toast.LENGTH_LONG).show();
						lock = 0; 
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"Memory card Removed Plese Insert memory card",
						Toast.LENGTH_LONG).show();
				lock = 0; 
			}
			}
			break;
		case R.id.btn_selectAll:
			// Select-all toggles: if every item is already ticked, all are cleared; otherwise all
			// are ticked. An empty list counts as all ticked.
			boolean isAllselected = true;
			for (ItemUnlockFoder model : mFiles) {
				if (!model.isSelected()) {
					isAllselected = false;

				}
			}
			if (isAllselected) {

				for (ItemUnlockFoder model : mFiles) {
					model.setSelected(false);

				}

			} else {

				for (ItemUnlockFoder model : mFiles) {
					model.setSelected(true);

				}
			}
			// Redraws the rows so the checkboxes match the new flags; the case then falls through
			// to default, which only breaks.
			adapter.notifyDataSetChanged();

		default:
			break;
		}
	}

	/**
	 * "Yes" marks every non-null id in iarryNotexist_id through UpdateHideStaus, sets its
	 * preference flag to decoded and reloads the list. "No" just closes the dialog.
	 */
	public void displaymessge(String msg) {
		AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
		dlgAlert.setMessage(msg);
		dlgAlert.setTitle("Message");
		dlgAlert.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						for (Integer _id : iarryNotexist_id) {
							if (_id != null) {
								dh.UpdateHideStaus(_id);
								pre.setFlag(_id,
										Configration.Const_decoded
												.toString());
							}
						}
						lodeList();
					}
				});
		dlgAlert.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		dlgAlert.setCancelable(true);
		dlgAlert.create().show();
	}
	/**
	 * Shows msg in a dialog whose only button closes it.
	 */
	public void displaysimpalmessge(String msg) {
		AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
		dlgAlert.setMessage(msg);
		dlgAlert.setTitle("Message");
		dlgAlert.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		dlgAlert.setCancelable(true);
		dlgAlert.create().show();
	}

	/**
	 * Clears or creates the destination, then copies a regular file in 10240-byte chunks. Each
	 * chunk passes through CFileNx.EncrytDecrypt with CONST_DECRI_INTEGER, and the first len bytes
	 * of the result are written. Directories are handed to copyFolder. It returns false on an
	 * IOException, a null chunk result or a failed folder copy.
	 */
	public boolean CopyFile(String SrcPath, String DesPath) {

		try {
			File from = new File(SrcPath);
			File to = new File(DesPath);
			boolean bFileEncrypted;
			if (to.exists()) {
				to.delete();
			}
			if (!to.exists()) {

				System.out.println(to.getAbsolutePath());
				if (from.isDirectory()) {
					to.mkdirs();
				} else {
					to.createNewFile();
				}

			}
			if (!from.isDirectory()) {
				InputStream in = new FileInputStream(from);
				OutputStream out = new FileOutputStream(to);
				byte[] buf = new byte[10240];
				int len;
				bFileEncrypted = true;
				try {
					while ((len = in.read(buf)) > 0) {

						// Decrypt the chunk and write it to the output stream
						buf = CFileNx.EncrytDecrypt(buf, len,
								Configration.CONST_DECRI_INTEGER);
						// A null result ends the copy; the partly written output is kept, the
						// streams still close, and false is returned below.
						if (buf == null) {
							bFileEncrypted = false;
							break;
						}
						out.write(buf, 0, len);

					}
				} finally {
					// Runs even if a read or write throws, so both streams are always closed
					// before the IOException reaches the outer catch.
					in.close();
					out.close();
				}
				// progressBarStatus counts finished files across the whole run; onClick resets it
				// to 0 before the worker starts.
				progressBarStatus++;
				h.post(new Runnable() {


					public void run() {
						progressBar.setProgress(progressBarStatus);

					}
				});
				if (bFileEncrypted == false)
					return false;
			} else {
				if (copyFolder(new File(SrcPath), new File(DesPath))) {
				} else {
					return false;
				}
			}
		} catch (IOException ioe) {
			System.err.println("Unhandled exception:");
			ioe.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Files are copied the same way as in CopyFile. A directory is created if needed and each
	 * child is copied recursively, and the first failing child stops the walk with false. Any
	 * exception, including a null from src.list(), is caught and returned as false.
	 */
	public boolean copyFolder(File src, File dest) throws IOException {
		boolean bFileEncrypted;
		try {
			if (!src.isDirectory()) {
				InputStream in = new FileInputStream(src);
				OutputStream out = new FileOutputStream(dest);
				byte[] buf = new byte[10240];
				int len;
				bFileEncrypted = true;
				try {
					while ((len = in.read(buf)) > 0) {
						// Decrypt the chunk and write it to the output stream
						buf = CFileNx.EncrytDecrypt(buf, len,
								Configration.CONST_DECRI_INTEGER);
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
				progressBarStatus++;
				h.post(new Runnable() {
					public void run() {
						progressBar.setProgress(progressBarStatus);
					}
				});
				if (bFileEncrypted == false) {
					return false;
				}
				System.out.println("File copied from " + src + " to " + dest);
			} else {
				if (!dest.exists()) {
					dest.mkdirs();
					System.out.println("Directory copied from " + src + "  to "
							+ dest);
				} else {
					System.out.println("Directory copied from " + src + "  to "
							+ dest);
				}
				String files[] = src.list();
				for (String file : files) {
					File srcFile = new File(src, file);
					File destFile = new File(dest, file);
					if (!copyFolder(srcFile, destFile)) {
						return false;
					}
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Deletes depth-first, children before the folder itself. The results of the individual delete
	 * calls are ignored, so true only means no exception was thrown.
	 */
	public boolean deleteFolder(File folder) {
		try {
			File[] files = folder.listFiles();
			if (files != null) { // null when the folder can't be listed
				for (File f : files) {
					if (f.isDirectory()) {
						deleteFolder(f);
					} else {
						f.delete();
					}
				}
			}
			folder.delete();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	/**
	 * The progress maximum: onClick resets it, adds one per selected file, and getFileCount adds
	 * one per regular file found under each selected folder.
	 */
	int iTotalFiles = 0;
	/**
	 * Directories add nothing to the count, matching the copy code, which raises progress only for
	 * files.
	 */
	public boolean getFileCount(File folder) {
		try {
			File[] files = folder.listFiles();
			if (files != null) { // null when the folder can't be listed
				for (File f : files) {
					if (f.isDirectory()) {
						getFileCount(f);
					} else {
						iTotalFiles++;
					}
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Static, and shared between the copy methods on the worker thread and the runnables they post
	 * to update the dialog.
	 */
	private static int progressBarStatus = 0;
	ProgressDialog progressBar;
	/**
	 * A boxed Integer, so each iCnt++ in onClick unboxes and reboxes; onClick sets it to 0 before
	 * counting.
	 */
	Integer iCnt;
}
