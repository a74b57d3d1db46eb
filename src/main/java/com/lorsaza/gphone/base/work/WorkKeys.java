package com.lorsaza.gphone.base.work;

import java.util.UUID;

public final class WorkKeys {

	/** The key under which a work request's id is kept: the prefix and the id. */
	public static String makeKey(String prefix, UUID id) {
		return id == null ? "" : prefix + id;
	}
}
