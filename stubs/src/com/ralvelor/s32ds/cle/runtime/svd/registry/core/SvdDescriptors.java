package com.ralvelor.s32ds.cle.runtime.svd.registry.core;

import com.ralvelor.s32ds.cle.runtime.svd.registry.SvdDescriptor;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Stand-in for the maker's SVD registry: looks up the register descriptions that device packages
 * contribute to the extension point "com.ralvelor.stubs.svdRegistry".
 */
public final class SvdDescriptors {
	private static final String EXTENSION_POINT = "com.ralvelor.stubs.svdRegistry";
	private static final String ATTR_CORE_ID = "coreId";

	private SvdDescriptors() {
	}

	public static Optional<SvdDescriptor> getSvdDescriptorsByDeviceIdCoreIds(String deviceId, String coreId) {
		return find("device", ce -> deviceId.equals(ce.getAttribute("deviceId"))
				&& coreId.equals(ce.getAttribute(ATTR_CORE_ID)));
	}

	public static Optional<SvdDescriptor> getCoreRegistersSvdByCoreId(String coreId) {
		return find("coreRegisters", ce -> coreId.equals(ce.getAttribute(ATTR_CORE_ID)));
	}

	public static Optional<SvdDescriptor> getSystemRegistersSvdByCoreId(String coreId) {
		return find("systemRegisters", ce -> coreId.equals(ce.getAttribute(ATTR_CORE_ID)));
	}

	// The first element of the given name that matches
	private static Optional<SvdDescriptor> find(String name, Predicate<IConfigurationElement> matches) {
		return Stream.of(Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT))
				.filter(ce -> name.equals(ce.getName()))
				.filter(matches)
				.findFirst()
				.map(SvdDescriptor::new);
	}
}
