package com.ralvelor.s32ds.cle.runtime.svd.registry;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Stand-in for the maker's SVD registry: one element contributed to the registry's extension
 * point, its paths given as URL strings; a path that the element lacks is null.
 */
public class SvdDescriptor {
	private final IConfigurationElement element;

	public SvdDescriptor(IConfigurationElement element) {
		this.element = element;
	}

	public String getSvdPath() {
		return element.getAttribute("svdPath");
	}

	public String getArmPath() {
		return element.getAttribute("armPath");
	}

	public String getSysPath() {
		return element.getAttribute("sysPath");
	}

	public String getCsrPath() {
		return element.getAttribute("csrPath");
	}

	public String getCsrSimulatorPath() {
		return element.getAttribute("csrSimulatorPath");
	}
}
