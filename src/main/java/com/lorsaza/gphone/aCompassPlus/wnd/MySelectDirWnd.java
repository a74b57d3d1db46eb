/*
 * Directory picker activity that adds nothing to its base class beyond the creation call.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import android.os.Bundle;

import unnamed.DirectoryPickerWnd;

public class MySelectDirWnd extends DirectoryPickerWnd {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
