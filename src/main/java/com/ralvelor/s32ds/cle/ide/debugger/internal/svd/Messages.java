/*
 * Binds each public static String field to the key of the same name in the messages properties
 * bundle, once at class load; callers fill the placeholders with NLS.bind.
 */
package com.ralvelor.s32ds.cle.ide.debugger.internal.svd;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.cle.ide.debugger.internal.svd.messages"; //$NON-NLS-1$

	public static String SvdPathSource_invalid_path_to_svd_0;
	public static String SvdDescriptorSource_svd_descriptor_contains_invalid_url_0;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
