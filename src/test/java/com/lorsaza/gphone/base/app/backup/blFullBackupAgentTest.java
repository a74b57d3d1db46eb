package com.lorsaza.gphone.base.app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.backup.BackupAgent;
import android.content.Context;
import android.content.pm.ApplicationInfo;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class blFullBackupAgentTest {
	/** The backup service starts the agent the manifest names, and only for full backups. */
	@Test
	public void manifestNamesTheAgentForFullBackupOnly() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), 0);
		assertEquals(blFullBackupAgent.class.getName(), info.backupAgentName);
		assertTrue((info.flags & ApplicationInfo.FLAG_FULL_BACKUP_ONLY) != 0);
		@SuppressWarnings("unchecked")
		Class<? extends BackupAgent> cls = (Class<? extends BackupAgent>) Class.forName(info.backupAgentName);
		assertNotNull(Robolectric.buildBackupAgent(cls).create().get());
	}
}
