package com.ralvelor.s32ds.ext.rcp.runtime;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Stand-in for the maker's RCP runtime plug-in: the base of a bundle activator, which logs through
 * the Eclipse platform log of its bundle.
 */
public abstract class RcpBundle implements BundleActivator {
	public abstract Bundle getBundle();

	public abstract String getBundleId();

	@Override
	public void start(BundleContext context) throws Exception {
	}

	@Override
	public void stop(BundleContext context) throws Exception {
	}

	public ILog getLog() {
		return ILog.of(getBundle());
	}

	public void log(IStatus status) {
		getLog().log(status);
	}

	public IStatus createError(String message, Throwable exception) {
		return new Status(IStatus.ERROR, getBundleId(), message, exception);
	}

	public void logWarning(String message) {
		log(new Status(IStatus.WARNING, getBundleId(), message));
	}
}
