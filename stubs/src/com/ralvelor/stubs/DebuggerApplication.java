package com.ralvelor.stubs;

import com.ralvelor.s32ds.cle.ide.debugger.svd.SvdSource;
import com.ralvelor.s32ds.cle.ide.debugger.svd.launch.SvdLaunchConfigurations;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

/**
 * Stand-in for the debugger plug-in that calls the SVD plug-in when a debug launch starts: for every
 * launch configuration, in name order, prints its SVD settings, then each SVD file that the launch
 * loads with its type, its UID and the bytes read from it.
 */
public class DebuggerApplication implements IApplication {
	@Override
	public Object start(IApplicationContext context) throws Exception {
		ILaunchConfiguration[] configurations = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations();
		Arrays.sort(configurations, Comparator.comparing(ILaunchConfiguration::getName));
		for (ILaunchConfiguration configuration : configurations) {
			System.out.println(configuration.getName()
					+ ": useSystemBus=" + SvdLaunchConfigurations.isUseSystemBus(configuration)
					+ " cleanWatchView=" + SvdLaunchConfigurations.isCleanWatchView(configuration)
					+ " askBeforeClean=" + SvdLaunchConfigurations.isAskBeforeClean(configuration));
			for (SvdSource source : SvdLaunchConfigurations.getSvdSources(configuration)) {
				System.out.println("  " + source.getType() + " " + source.getUID() + " " + read(source));
			}
		}
		return EXIT_OK;
	}

	private static String read(SvdSource source) {
		try (InputStream in = source.getInputStream()) {
			return in.readAllBytes().length + " bytes";
		} catch (IOException e) {
			return e.toString();
		}
	}

	@Override
	public void stop() {
	}
}
