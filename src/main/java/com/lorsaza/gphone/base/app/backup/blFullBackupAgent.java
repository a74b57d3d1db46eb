/*
 * Backup agent whose backup and restore callbacks have empty bodies, so neither callback writes to
 * or reads from the backup data streams.
 */
package com.lorsaza.gphone.base.app.backup;

import android.app.backup.BackupAgent;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.os.ParcelFileDescriptor;


public final class blFullBackupAgent extends BackupAgent {
	@Override
	public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) {
	}

	@Override
	public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) {
	}

}
