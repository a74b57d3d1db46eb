/*
 * Starts the choice of a save folder when its preference is clicked. On scoped-storage SDKs it
 * opens the system document-tree picker with code 12, starting at the current save folder or at a
 * computed storage root. Otherwise it requests read and write storage permissions with code 11. If
 * that request returns true, it calls PrefFragment.launchDirPicker.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.os.storage.VolumeInfo;
import android.provider.DocumentsContract;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import unnamed.DocumentFileEntry;
import unnamed.StorageVolumes;

public final class StorageAccessClickListener implements Preference.OnPreferenceClickListener {
	public final PrefWnd.PrefFragment owner;

	public StorageAccessClickListener(PrefWnd.PrefFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Uri uri;
		int reqCode;
		final FragmentActivity a = owner.getActivity();
		if (PrefWnd.isScopedStorageSdk()) {
			reqCode = 12;
			DocumentFileEntry df = PrefWnd.getSaveFolder(a);
			uri = df == null ? null : df.file.getUri();
			Intent i;
			// Without a saved folder, a start location is derived from the primary storage volume.
			if (uri == null) {
				int sdk = Build.VERSION.SDK_INT;
				StorageManager mgr = (StorageManager) a.getSystemService(Context.STORAGE_SERVICE);
				if (mgr != null) {
					StorageVolume vol = mgr.getPrimaryStorageVolume();
					// From Android Q the volume builds its own tree intent, so the code returns
					// early without the extras below.
					if (sdk >= Build.VERSION_CODES.Q) {
						i = vol.createOpenDocumentTreeIntent();
						a.startActivityForResult(i, reqCode);
						return true;
					} else {
						// An emulated volume is addressed as primary and a physical one by its
						// UUID, under the external storage documents provider.
						String volId = vol.isEmulated() ? "primary" : vol.getUuid();
						uri = DocumentsContract.buildRootUri("com.android.externalstorage.documents", volId);
					}
				} else {
					// look for the primary public volume when external storage is not emulated
					String volId = null;
					// The do-while(false) is a block that break can leave early. Every early exit
					// leaves volId null, which falls back to primary.
					do {
						try {
							if (Environment.isExternalStorageEmulated()) {
								break;
							}
						} catch (Throwable ex) {
							// empty
						}
						mgr = (StorageManager) a.getSystemService(Context.STORAGE_SERVICE);
						if (mgr == null) {
							break;
						}
						for (VolumeInfo info : StorageVolumes.getVolumes(mgr)) {
							if (info.isPrimary() && info.getType() == VolumeInfo.TYPE_PUBLIC) {
								volId = info.getFsUuid();
								break;
							}
						}
					} while (false);

					uri = DocumentsContract.buildRootUri("com.android.externalstorage.documents",
						volId == null ? "primary" : volId);
				}
			}

			i = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).putExtra("android.provider.extra.SHOW_ADVANCED", true);
			// EXTRA_INITIAL_URI exists only from Android O, so older releases open the picker at
			// its default place.
			if (uri != null && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
				i.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
			}
			a.startActivityForResult(i, reqCode);
			return true;
		} else {
			if (RuntimePermissionsWnd.requestPermissions(a , 11,
				new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE })) {
				PrefWnd.PrefFragment.launchDirPicker(a);
				return true;
			}
		}
		// False reports the click as unhandled when the permission request returned false.
		return false;
	}
}
