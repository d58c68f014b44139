package com.ralvelor.s32ds.cle.runtime.hardware.registry;

/**
 * Stand-in for the maker's hardware registry: one core of one device.
 */
public class DeviceCoreDescriptor {
	private final String deviceId;
	private final String coreId;

	public DeviceCoreDescriptor(String deviceId, String coreId) {
		this.deviceId = deviceId;
		this.coreId = coreId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getCoreId() {
		return coreId;
	}
}
