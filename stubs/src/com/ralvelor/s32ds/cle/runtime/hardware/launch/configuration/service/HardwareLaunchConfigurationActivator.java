package com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Stand-in for the maker's hardware launch configuration plug-in: the activator of the stand-in
 * bundle, holding its hardware service.
 */
public class HardwareLaunchConfigurationActivator implements BundleActivator {
	private static HardwareLaunchConfigurationActivator instance;

	private final HardwareLaunchConfigurationService service = new HardwareLaunchConfigurationService();

	public static HardwareLaunchConfigurationActivator getInstance() {
		return instance;
	}

	public HardwareLaunchConfigurationService getService() {
		return service;
	}

	@Override
	public void start(BundleContext context) {
		instance = this;
	}

	@Override
	public void stop(BundleContext context) {
		instance = null;
	}
}
