/*
 * An activity that lets the user browse directories and hand back a writable one. onCreate builds
 * the storage bookmarks, reads the optional "init_dir" and "new_dir_name" extras, wires the
 * buttons and list, and then calls navigateTo, which is the only place that fills the list,
 * replaces the directory observer and refreshes the menu. The options menu opens
 * CreateFolderDialog and, when there are two or more roots, adds one item per bookmark. OK returns
 * RESULT_FIRST_USER with a "selected_dir" extra, and Cancel returns RESULT_CANCELED.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.MutableScatterMap;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.aCompassPlus.R;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class DirectoryPickerWnd extends blBaseGgFrgWnd {

	/**
	 * Directory being shown. It is set by navigateTo after a listing succeeds, or by onCreate from
	 * "init_dir" when that path exists and is writable, and stays null otherwise.
	 */
	public File currentDir;
	/**
	 * A list click at position p opens subDirs[p], so this array and directoryNames are read by
	 * the same index.
	 */
	public File[] subDirs;
	public ArrayList<String> directoryNames;
	public TextView selectedFolderText;
	/**
	 * Maps each storage root path to the last path visited under it. The current directory is
	 * saved under its root before switching bookmarks, so coming back resumes where the user left
	 * off.
	 */
	public final MutableScatterMap<String, String> bookmarks = new MutableScatterMap<>();
	public ArrayList<MenuItem> menuItems;
	/**
	 * Default text for the create-folder dialog; after a folder is created it becomes that
	 * folder's name.
	 */
	public String newDirName;
	/**
	 * Watches currentDir. It is stopped in onPause, restarted in onResumeFragments and replaced on
	 * each successful navigateTo.
	 */
	public DirectoryObserver observer;

	public ListView directoryList;
	public ArrayAdapter<String> adapter;
	public Button confirmButton, cancelButton;
	public ImageButton navUpButton;

	/**
	 * Asks for a folder name, prefilled from the "n" argument, and creates that folder inside the
	 * activity's currentDir.
	 */
	public static class CreateFolderDialog extends BaseDialogFragment2 {

		public static final int DEFAULT_INDEX = 0;
		public EditText folderNameEdit;

		@SuppressLint("InflateParams")
		@Override
		public final Dialog onCreateDialog(Bundle savedInstanceState) {
			final Bundle args = getArguments();
			// Arguments are always set by onOptionsItemSelected before the dialog is shown.
			final String FolderName = args.getString("n");
			final DirectoryPickerWnd Ctx = (DirectoryPickerWnd) getActivity();
			final View CustView = Ctx.getLayoutInflater().inflate(R.layout.gab_select_dir_create_folder_dlg, null, false);
			folderNameEdit = (EditText) ViewUtils.findView(CustView, R.id.folder_name);
			folderNameEdit.setText(FolderName);
			// Show the keyboard now, or once the field gets attached to the window
			final EditText Edit = folderNameEdit;
			if (ViewCompat.isAttachedToWindow(Edit)) {
				if (Edit.requestFocus()) {
					new WindowInsetsControllerCompat(Ctx.getWindow(), Edit).show(WindowInsetsCompat.Type.ime());
				}
			} else {
				Edit.addOnAttachStateChangeListener(new ShowKeyboardOnAttach(Edit, Edit, Ctx));
			}

			final AlertDialog.Builder adb = new AlertDialog.Builder(Ctx);
			adb.setTitle(R.string.bab_create_folder_name);
			adb.setView(CustView);
			adb.setNegativeButton(android.R.string.cancel, null);
			adb.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					// The activity is fetched again at click time rather than reusing Ctx. It is
					// null once the fragment is detached, and in that case nothing happens.
					final DirectoryPickerWnd RealCtx = (DirectoryPickerWnd) getActivity();
					if (RealCtx != null) {
						int ErrorMessageId = 0;
						// Get user entry
						final String InputName = folderNameEdit.getText().toString().trim();
						if (InputName == null || RealCtx.currentDir == null || !RealCtx.currentDir.canWrite()) {
							// Show error message
							if (RealCtx.currentDir != null && !RealCtx.currentDir.canWrite()) {
								ErrorMessageId = R.string.bab_create_folder_error_no_write_access;
							} else {
								ErrorMessageId = R.string.bab_create_folder_error;
							}
						} else {
							// Create new folder of user entry input name
							final File NewDir = new File(RealCtx.currentDir, InputName);
							if (NewDir.exists()) {
								ErrorMessageId = R.string.bab_create_folder_error_already_exists;
							} else {
								if (!NewDir.mkdir()) {
									ErrorMessageId = R.string.bab_create_folder_error;
								} else {
									ErrorMessageId = 0;
								}
							}
						}

						// Zero means the folder was made, and its name is kept as the next
						// default; any other id is shown as a long toast.
						if (ErrorMessageId > 0) {
							Toast.makeText(RealCtx, ErrorMessageId, Toast.LENGTH_LONG).show();
						} else {
							RealCtx.newDirName = InputName;
						}
					}
				}
			});
			final Dialog dlg = adb.create();
			final Window Wnd = dlg.getWindow();
			if (Wnd != null) {
				// Keeps the soft keyboard up for as long as the dialog window is shown.
				Wnd.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}

			return dlg;
		}
	}

	@Override
	public final AdManager CreateAdManager() {
		return null;
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.gab_select_dir_wnd, menu);
		// The icon follows the action bar's themed context. Without one, colorPrimary decides, and
		// a luminance of 0.5 or more counts as light: a luminance of 0.7 picks gab_action_add, and
		// 0.3 picks the _w variant. If colorPrimary resolves to 0, the activity theme decides
		// instead.
		final MenuItem newFolderItem = menu.findItem(R.id.new_folder_item);
		if (newFolderItem != null) {
			final ActionBar actionBar = getSupportActionBar();
			final Context wrapped = actionBar != null ? actionBar.getThemedContext() : null;
			boolean IsLight;
			if (wrapped != null) {
				IsLight = ThemeUtils.isLightTheme(wrapped);
			} else {
				final int colorPrimary = ThemeUtils.getThemeColor(this, R.attr.colorPrimary, 0);
				IsLight = colorPrimary == 0
						? ThemeUtils.isLightTheme(this)
						: ColorUtils.calculateLuminance(colorPrimary) >= 0.5;
			}

			newFolderItem.setIcon(
					IsLight
							? R.drawable.gab_action_add
							: R.drawable.gab_action_add_w
			);
		}

		// Bookmark items appear only with two or more roots. They get ids from 100 upward in key
		// order, for example 100 and 101 for two keys, all with order 999, and their titles are
		// the keys.
		if (bookmarks.getSize() >= 2) {
			int iID = 100;
			menuItems = new ArrayList<>(bookmarks.getSize());
			MenuItem menuItem;
			for (String key : bookmarks.asMap().keySet()) {
				menuItem = menu.add(Menu.NONE, iID++, 999, key);
				menuItem.setCheckable(true);
				menuItems.add(menuItem);
			}
		}

		return true;
	}

	public static final int DEFAULT_INDEX = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gab_select_dir_wnd);

		// The external storage root becomes a bookmark that first points to itself; a failure here
		// just leaves it out.
		String SdRoot = null;
		try {
			SdRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
		} catch (Throwable ignored) {
		}
		if (SdRoot != null) {
			bookmarks.set(SdRoot, SdRoot);
		}

		final String ChosenRoot = StorageMounts.getExternalPath(true);
		// A second mount gets its own bookmark. Its value is the first storage root whose path
		// starts with the mount path, or the mount path itself if no root matches.
		if (ChosenRoot != null && !ChosenRoot.equals(SdRoot)) {
			String Path = ChosenRoot;
			SdRoot = Path;
			for (File File : StorageRoots.getStorageRoots(this)) {
				if (File.getAbsolutePath().startsWith(Path)) {
					SdRoot = File.getAbsolutePath();
					break;
				}
			}
			bookmarks.set(ChosenRoot, SdRoot);
		}

		SetSupportActionBar(R.id.toolbar_top);
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// 获取传入的初始目录
		String initialDir = getIntent().getStringExtra("init_dir");
		if (initialDir != null) {
			File dir = new File(initialDir);

			// Only an existing, writable start path is kept. Otherwise currentDir stays null and
			// the default below is used.
			if (!dir.exists() || !dir.canWrite()) {
				dir = null;
			}
			currentDir = dir;
		}

		// 获取传入的新目录名称
		newDirName = getIntent().getStringExtra("new_dir_name");

		// 初始化确认按钮
		confirmButton = (Button) getView(R.id.btnConfirm);
		cancelButton = (Button) getView(R.id.btnCancel);

		// 初始化返回上一级按钮
		navUpButton = (ImageButton) requireView(R.id.btnNavUp);
		navUpButton.setImageResource(
				ThemeUtils.isLightTheme(this)
						? R.drawable.gab_navigation_up
						: R.drawable.gab_navigation_up_w
		);

		// 初始化显示当前选择文件夹的文本框
		selectedFolderText = (TextView) getView(R.id.txtvSelectedFolder);

		// 初始化目录列表
		directoryList = (ListView) getView(R.id.directoryList);

		requireView(R.id.footer).setVisibility(View.VISIBLE);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setText(android.R.string.ok);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				final DirectoryPickerWnd Ctx = DirectoryPickerWnd.this;
				// Confirms only when currentDir is a readable and writable directory; otherwise
				// the click does nothing.
				if (isWritableDir(Ctx.currentDir)) {
					if (Ctx.currentDir != null) {
						Ctx.currentDir.getAbsolutePath();
					}
					final Intent postback = new Intent();
					if (Ctx.currentDir != null) {
						postback.putExtra("selected_dir", Ctx.currentDir.getAbsolutePath());
					}

					Ctx.setResult(RESULT_FIRST_USER, postback);
					Ctx.finish();
				}
			}
		});
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setText(android.R.string.cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				final DirectoryPickerWnd Ctx = DirectoryPickerWnd.this;
				Ctx.setResult(RESULT_CANCELED);
				Ctx.finish();
			}
		});

		// 设置列表点击事件
		directoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final DirectoryPickerWnd Ctx = DirectoryPickerWnd.this;

				final File[] subDirs2 = Ctx.subDirs;
				//断言：(subDirs.length == directoryNames.size())
				if (null != subDirs2 && position >= DEFAULT_INDEX && position < subDirs2.length) {
					//进入到该子目录
					Ctx.navigateTo(subDirs2[position]);
				}
			}
		});

		// 上一级按钮事件
		navUpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				final DirectoryPickerWnd Ctx = DirectoryPickerWnd.this;
				if (null != Ctx.currentDir) {
					final File parent = Ctx.currentDir.getParentFile();
					// At the filesystem root getParentFile returns null, so the Up button has no
					// effect there.
					if (null != parent) {
						//进入到该上级目录
						Ctx.navigateTo(parent);
					}
				}
			}
		});

		// 初始化目录列表
		directoryNames = new ArrayList<>();
		// The adapter reads directoryNames directly, so navigateTo must change this same list in
		// place and then notify the adapter.
		adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, directoryNames);
		directoryList.setAdapter(adapter);

		// 如果未指定初始目录，使用默认值（SD Card 根目录）。如果SD 卡也不可用，使用根目录。
		File first2Show = currentDir;
		// Without a start path, external storage is tried, then "/" if that is not a writable
		// directory; the confirm button is then enabled only if "/" passes isWritableDir.
		if (first2Show == null) {
			try {
				first2Show = Environment.getExternalStorageDirectory();
			} catch (Throwable ignored) {
			}
			if (!isWritableDir(first2Show)) {
				first2Show = new File("/");
			}
		}

		navigateTo(first2Show);
	}

	@Override
	public final void onDestroy() {
		// The reference is only dropped here; in the normal lifecycle onPause has already stopped
		// the observer.
		observer = null;
		super.onDestroy();
	}

	public static boolean isWritableDir(final File dir) {
		// All four checks must pass; null gives false.
		return dir != null && dir.isDirectory() && dir.canRead() && dir.canWrite();
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		final int iId = item.getItemId();
		if (iId == R.id.new_folder_item) {
			final String DefName = newDirName;
			final int DlgIndex = CreateFolderDialog.DEFAULT_INDEX;
			final FragmentManager Fm = getSupportFragmentManager();
			// A fragment already present under this tag means a dialog is showing, so no second
			// one is added.
			Fragment orphan = Fm.findFragmentByTag("wl$gxs");
			if (orphan == null) {
				if (!IsWndInvalid(this)) {
					final CreateFolderDialog frg = new CreateFolderDialog();
					final Bundle b = new Bundle();
					b.putString("n", DefName);
					frg.setArguments(b);
					BaseDialogFragment2.show(this, frg, Fm, "wl$gxs");
				}
			}
			return true;
		} else if (menuItems != null) {
			// Bookmark titles are map keys, so the chosen title looks up the stored path. If that
			// path is missing, handling falls through to super.
			for (final MenuItem menuItem : menuItems) {
				if (iId == menuItem.getItemId()) {
					// 切换书签之前应该 remember 住书签路径
					if (currentDir != null) {
						final String CurBm = getCurrentBookmark();
						if (CurBm != null) {
							bookmarks.set(CurBm, currentDir.getAbsolutePath());
						}
					}
					final String BmPath = bookmarks.get(menuItem.getTitle().toString());
					if (BmPath != null) {
						navigateTo(new File(BmPath));
						return true;
					}
				}
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onPause() {
		super.onPause();
		if (observer != null) {
			observer.stopWatching();
		}
	}

	@Override
	public final boolean onPrepareOptionsMenu(final Menu menu) {
		super.onPrepareOptionsMenu(menu);
		final MenuItem NewFolderItem = menu.findItem(R.id.new_folder_item);
		if (NewFolderItem != null) {
			// New-folder is offered only while the current directory is writable.
			NewFolderItem.setVisible(isWritableDir(currentDir));
		}
		if (menuItems != null) {
			// Checks the item whose title equals the current bookmark. If no bookmark matches, the
			// check marks are left as they were.
			final String CurBm = getCurrentBookmark();
			if (CurBm != null) {
				for (MenuItem item : menuItems) {
					item.setChecked(item.getTitle().toString().equals(CurBm));
				}
			}
		}

		return true;
	}

	@Override
	public final void onResumeFragments() {
		super.onResumeFragments();
		if (observer != null) {
			observer.startWatching();
		}
	}

	/**
	 * 获取当前目录所属书签路径
	 *
	 * @return 如果没有找到，返回null
	 */
	public final String getCurrentBookmark() {
		// Returns the first key, in map iteration order, that is a string prefix of the current
		// path. The match is by characters, not path segments.
		if (currentDir != null) {
			final String Current = currentDir.getAbsolutePath();
			for (String key : bookmarks.asMap().keySet()) {
				if (Current.startsWith(key)) {
					return key;
				}
			}
		}

		return null;
	}

	/**
	 * A null or non-directory argument, or a listing that returns null, leaves currentDir and the
	 * list unchanged. The first pass counts subdirectories to size subDirs, and the second fills
	 * it, stopping after that many.
	 */
	public final void navigateTo(final File dir) {
		if (null != dir && dir.isDirectory()) {
			File[] subItems = null;
			try {
				subItems = dir.listFiles();
			} catch (Throwable ignored) {
			}

			if (subItems != null) {
				// 重置目录列表
				int NewCount = 0;
				final int subItemsLength = subItems.length;
				int iIdx = 0;
				while (iIdx < subItemsLength) {
					if (subItems[iIdx].isDirectory()) {
						NewCount++;
					}
					iIdx++;
				}
				subDirs = new File[NewCount];
				directoryNames.clear();
				iIdx = 0;
				int i = 0;

				while (iIdx < NewCount) {
					final File File = subItems[i];
					if (File.isDirectory()) {
						subDirs[iIdx] = File;
						String Title = File.getName();
						// A readable but read-only folder "Music" shows as "Music (-W)", and any
						// unreadable one gets " (-R)" whether or not it is writable.
						if (!File.canRead() || !File.canWrite()) {
							if (File.canRead() && !File.canWrite()) {
								Title += " (-W)";
							} else if (!File.canRead()) {
								Title += " (-R)";
							}
						}
						directoryNames.add(Title);
						iIdx++;
					}
					i++;
				}

				// The array is sorted by path and the labels by string, each on its own.
				Arrays.sort(subDirs);
				Collections.sort(directoryNames);

				currentDir = dir;
				selectedFolderText.setText(dir.getAbsolutePath());
				// 更新列表
				adapter.notifyDataSetChanged();

				if (observer != null) {
					observer.stopWatching();
				}
				// A fresh observer is made for each new directory after the old one is stopped.
				observer = new DirectoryObserver(this, dir.getAbsolutePath());
				observer.startWatching();

				dir.getAbsolutePath();
			} else {
				dir.getAbsolutePath();
			}
		}

		// Runs even when this navigation failed, so the confirm button and menu always reflect the
		// directory still shown.
		if (currentDir != null) {
			confirmButton.setEnabled(isWritableDir(currentDir));
			supportInvalidateOptionsMenu();
		}
	}

}
