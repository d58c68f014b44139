/*
 * Checks that SvdLaunchParams writes the default attributes into a launch configuration. It also
 * checks that values set on an instance survive apply() and a fresh read. The configuration is a
 * Mockito working copy whose attributes live in a plain map.
 */
package com.ralvelor.s32ds.cle.ide.debugger.svd.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;

import com.ralvelor.s32ds.cle.ide.debugger.svd.launch.SvdLaunchParams.MERGE_STRATEGY;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.junit.jupiter.api.Test;

class SvdLaunchParamsTest {
	private static final String PREFIX = "com.ralvelor.s32ds.ext.cdt.debug.svd.";

	private final Map<String, Object> attributes = new HashMap<>();
	private final ILaunchConfigurationType type = mock(ILaunchConfigurationType.class);
	// A working copy that keeps its attributes in the map
	private final ILaunchConfigurationWorkingCopy configuration = mock(ILaunchConfigurationWorkingCopy.class,
			invocation -> {
				Object[] args = invocation.getArguments();
				switch (invocation.getMethod().getName()) {
				case "setAttribute":
					attributes.put((String) args[0], args[1]);
					return null;
				case "getAttribute":
					return attributes.getOrDefault(args[0], args[1]);
				case "getType":
					return type;
				default:
					return null;
				}
			});

	@Test
	void writesTheAttributesThatAreReadBack() throws Exception {
		SvdLaunchParams.applyDefaults(configuration);
		// Map equality also fails if any extra attribute was written.
		assertEquals(Map.of(PREFIX + "svd_path", "", PREFIX + "use_default", true, PREFIX + "merge_strategy", "ALL",
				PREFIX + "clean_watch_view", false, PREFIX + "ask_before_clean", false), attributes);

		SvdLaunchParams params = new SvdLaunchParams(configuration);
		params.setSvdPath("/x.svd");
		params.setUseDefault(false);
		params.setMergeStrategy(MERGE_STRATEGY.NONE);
		params.setCleanWatchView(true);
		params.setAskBeforeClean(true);
		params.apply(configuration);
		// A new instance can only see the map, so matching values prove they passed through the
		// attributes. The merge strategy comes back as the string "NONE".
		SvdLaunchParams read = new SvdLaunchParams(configuration);
		assertEquals(List.of("/x.svd", false, "NONE", true, true), List.of(read.getSvdPath(), read.isUseDefault(),
				read.getMergeStrategy(), read.isCleanWatchView(), read.isAskBeforeClean()));
	}
}
