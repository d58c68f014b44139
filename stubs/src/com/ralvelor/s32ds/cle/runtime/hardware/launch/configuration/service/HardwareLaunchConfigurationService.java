package com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * Stand-in for the maker's hardware launch configuration service: the board's device and core are
 * read from two attributes of the launch configuration.
 */
public class HardwareLaunchConfigurationService {
	public static final String DEVICE_ID = "com.ralvelor.stubs.device_id";
	public static final String CORE_ID = "com.ralvelor.stubs.core_id";

	/**
	 * @return the device and core of the configuration, or null where either is missing or cannot
	 *         be read
	 */
	public DeviceCoreDescriptor getDeviceCoreDescriptor(ILaunchConfiguration configuration) {
		try {
			String deviceId = configuration.getAttribute(DEVICE_ID, (String) null);
			String coreId = configuration.getAttribute(CORE_ID, (String) null);
			return deviceId == null || coreId == null ? null : new DeviceCoreDescriptor(deviceId, coreId);
		} catch (CoreException e) {
			return null;
		}
	}
}
