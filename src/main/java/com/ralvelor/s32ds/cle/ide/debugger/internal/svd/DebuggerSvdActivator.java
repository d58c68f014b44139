/*
 * Bundle activator that keeps a static handle to the running instance and its BundleContext. Other
 * classes use getInstance to log and build error statuses, and to read the bundle id and bundle
 * entries.
 */
package com.ralvelor.s32ds.cle.ide.debugger.internal.svd;

import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import java.net.URL;

import org.eclipse.core.runtime.ILog;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Activator for debugger-svd bundle.
 *
 */
public class DebuggerSvdActivator extends RcpBundle {
	public static final String LAUNCH_PARAM_BUNDLE_ID = "com.ralvelor.s32ds.ext.cdt.debug.svd";
	private static final String BUNDLE_ID = "com.ralvelor.s32ds.cle.ide.debugger.svd";
	private static DebuggerSvdActivator INSTANCE;

	private BundleContext context;

	public static DebuggerSvdActivator getInstance() {
		return INSTANCE;
	}

	public Bundle getBundle() {
		return context.getBundle();
	}

	@Override
	public void start(BundleContext context) throws Exception {
		// The context is stored before super.start and INSTANCE is set only after it, so
		// getInstance returns null until start completes. getBundle and getPathUrl need the
		// context, so they work only between start and stop.
		this.context = context;
		super.start(context);
		INSTANCE = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		this.context = null;
		INSTANCE = null;
	}

	public String getBundleId() {
		return BUNDLE_ID;
	}

	public URL getPathUrl(String path) {
		return context.getBundle().getEntry(path);
	}

	@Override
	public ILog getLog() {
		return super.getLog();
	}
}
