/*
 * Shows the directories under the fixed mount path whose names contain "sd" as a list of storage
 * roots, and when one is tapped it passes that folder's absolute path to BrowserActivity. onCreate
 * loads the banner ad and calls init, which opens a DataHelp (closed in onDestroy) and sets the
 * list click listener. It then calls browseTo, which fills mFiles and binds that list through
 * IconAdapter. If CFileNx reports external storage unavailable, or Back is pressed, the screen
 * returns to FolderLockMainActivity and finishes itself.
 */
package yogesh.folderlock.com.folderlock;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.yku.folderlock.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BrowserRoot extends ListActivity implements
		AdapterView.OnItemClickListener {

	static final String tag="BrowserActivity";
	/**
	 * The directory last passed to browseTo; it is set before listing, so it holds the mount path
	 * even when no child qualifies.
	 */
	File mCurrentDir;

	Preferences pre;
	ListView lv;
	DataHelp dh;
	/**
	 * Backing list shared by reference with IconAdapter. browseTo clears and refills it, and
	 * onItemClick indexes it by list position, so row positions and list indexes refer to the same
	 * object.
	 */
	private ArrayList<Item> mFiles = new ArrayList<Item>();
	ArrayAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.root_browser_activity);

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// init must run before browseTo, because browseTo calls lv.setAdapter and lv is only
		// assigned in init.
		init();
	
		browseTo(new File(Configration.STRING_SD_CARD_ROOT_PATHA_STRING));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dh.close();
	}

	private void init() {
		dh=new DataHelp(getApplicationContext());
		lv = (ListView) findViewById(android.R.id.list);
		lv.setOnItemClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back starts the main menu with CLEAR_TOP and finishes this activity before the default
		// key handling runs; other keys go straight to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent i = new Intent(BrowserRoot.this,
					FolderLockMainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(BrowserRoot.this,
				BrowserActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The same absolute path is sent under both keys, so the next browser both starts at the
		// chosen folder and records it as its root.
		i.putExtra("mCurrentDir", mFiles.get(position).getFile()
				.getAbsolutePath());
		i.putExtra("RootPath", mFiles.get(position).getFile()
				.getAbsolutePath());
		startActivity(i);
		finish();

	}

	/**
	 * Synchronized on the activity. The storage check comes first, so with no card the list is
	 * left unchanged and the user is sent back to the main menu with a toast.
	 */
	private synchronized void browseTo(final File _dir) {
		if (CFileNx.checkAvailabilityOfExternalStorage() != false) {
			this.mCurrentDir = _dir;
			mFiles.clear();
			File[] fs = mCurrentDir.listFiles();
		
			if (mCurrentDir != null) {
				if (fs != null) {

					// only directories whose name contains "sd" are listed as roots
					for (File f : mCurrentDir.listFiles()) {
							
						// The name is matched case-insensitively. For example, a child directory
						// named "extSdCard" or "SDcard0" is listed, while a directory named "usb"
						// or a plain file named "sd.txt" is skipped.
						if (f.isDirectory()&& (f.getName().toLowerCase().contains("sd")==true)) {
									Item item = new Item(f, false);
									mFiles.add(item);
								
						}
				
					}
					// A new IconAdapter wrapping the same mFiles list is built on every call. If
					// listFiles returned null, no adapter is set and the list keeps what it showed
					// before.
					adapter = new IconAdapter(BrowserRoot.this,
							R.layout.listview_elements_file_browser, mFiles);
					lv.setAdapter(adapter);
				}

			} else {
				Log.e(tag, "directoty  null");
			}
		} else {
			Toast.makeText(getApplicationContext(),
					"Memory card Removed Plese Insert memory card",
					Toast.LENGTH_LONG).show();
			Intent i = new Intent(BrowserRoot.this,
					FolderLockMainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
	}

	/**
	 * Renders each Item as its file name beside a directory icon. items is the list passed in,
	 * held by reference, so it always reflects the current contents of mFiles.
	 */
	public class IconAdapter extends ArrayAdapter<Item> {

		private List<Item> items;

		public IconAdapter(Context context, int textViewResourceId,
				List<Item> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Item getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when one is given and keeps a ViewHolder in the row's tag. The
		 * checkbox is hidden but is still tagged with the row's Item, so its listener writes
		 * selection to the right Item after a row is recycled.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			class ViewHolder {
				TextView txt_file_name;
				ImageView icon_image;
				CheckBox list_cb;
			};

			final ViewHolder viewHolder = new ViewHolder();

			View v = convertView;
			if (convertView == null) {
				LayoutInflater vi = LayoutInflater.from(getContext());
				v = vi.inflate(R.layout.listview_elements_file_browser, null);
				viewHolder.txt_file_name = (TextView) v
						.findViewById(R.id.txt_name);
				viewHolder.icon_image = (ImageView) v.findViewById(R.id.icon);
				viewHolder.list_cb = (CheckBox) v.findViewById(R.id.cb);
				viewHolder.list_cb.setVisibility(View.GONE);
				viewHolder.list_cb
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								// The Item is read from the checkbox tag when the change happens,
								// not captured from position, because a recycled row can be
								// showing a different position by then.
								Item element = (Item) viewHolder.list_cb
										.getTag();
								element.setSelected(buttonView.isChecked());
							}
						});
				v.setTag(viewHolder);
				viewHolder.list_cb.setTag(items.get(position));
				if (items.get(position).isSelected()) {
					viewHolder.list_cb.setChecked(true);
				} else {
					viewHolder.list_cb.setChecked(false);
				}
				if (viewHolder.txt_file_name != null) {
					viewHolder.txt_file_name.setText(items.get(position).getFile().getName());
				}
				if (viewHolder.icon_image != null) {
					viewHolder.icon_image
							.setBackgroundResource(R.drawable.directory);
					Log.e(tag, "icon set to "
							+ items.get(position).getFile().getName()
							+ " at index" + position);
				}
			} else {
				((ViewHolder) v.getTag()).list_cb
						.setTag(items.get(position));
			}

			// Both new and recycled rows pass through here, so the text, icon and checked state
			// are always refreshed to match the item at this position.
			ViewHolder holder = (ViewHolder) v.getTag();
			if (items.get(position).isSelected()) {
				holder.list_cb.setChecked(true);
			} else {
				holder.list_cb.setChecked(false);
			}
			if (holder.txt_file_name != null) {
				holder.txt_file_name.setText(items.get(position).getFile().getName());
			}
			if (holder.icon_image != null) {
				if (items != null) {
					File filetemp = items.get(position).getFile();
					if (filetemp != null) {
						holder.icon_image
								.setBackgroundResource(R.drawable.directory);
					} else {
						Log.e(tag, "file is null at index" + position);
					}
				} else {
					Log.e(tag, "item is null at index" + position);
				}
			}
			holder.list_cb.setChecked(items.get(position).isSelected());
			return v;
		}
	}
}
