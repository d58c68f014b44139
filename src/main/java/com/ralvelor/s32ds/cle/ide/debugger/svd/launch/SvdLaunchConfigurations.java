/*
 * Reads SVD settings from a debug launch configuration and builds the ordered SVD source list for
 * it. The boolean getters return false and log when SvdLaunchParams cannot be built. getSvdSources
 * starts from getDefaultSvdSources, which resolves the device core through the hardware launch
 * service. It looks up a registry descriptor per source type and picks CSR or CSR_SIM using the
 * simulator extension point. The defaults are then trimmed by merge strategy, and a user file may
 * replace the SVD entry.
 */
package com.ralvelor.s32ds.cle.ide.debugger.svd.launch;

import static com.ralvelor.s32ds.cle.ide.debugger.svd.SvdSourceType.ARM;
import static com.ralvelor.s32ds.cle.ide.debugger.svd.SvdSourceType.CSR;
import static com.ralvelor.s32ds.cle.ide.debugger.svd.SvdSourceType.CSR_SIM;
import static com.ralvelor.s32ds.cle.ide.debugger.svd.SvdSourceType.SVD;
import static com.ralvelor.s32ds.cle.ide.debugger.svd.SvdSourceType.SYS;

import com.ralvelor.s32ds.cle.ide.debugger.internal.svd.DebuggerSvdActivator;
import com.ralvelor.s32ds.cle.ide.debugger.svd.SvdPathSource;
import com.ralvelor.s32ds.cle.ide.debugger.svd.SvdSource;
import com.ralvelor.s32ds.cle.ide.debugger.svd.SvdSourceType;
import com.ralvelor.s32ds.cle.ide.debugger.svd.SvdSources;
import com.ralvelor.s32ds.cle.ide.debugger.svd.SvdUrlSource;
import com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service.HardwareLaunchConfigurationActivator;
import com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service.HardwareLaunchConfigurationService;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.svd.registry.SvdDescriptor;
import com.ralvelor.s32ds.cle.runtime.svd.registry.core.SvdDescriptors;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.variables.IStringVariableManager;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * Utility class for obtaining SVD launch configuration settings.
 *
 */
public class SvdLaunchConfigurations {
	private static final String ATTR_ID = "id";
	private static final String ATTR_SIM = "simulator";

	/**
	 * A Function that may throw a checked exception, so the descriptor lambdas can call
	 * createUrlSource; createSvdSource catches the CoreException.
	 */
	private interface ThrowableFunction<T, R, E extends Throwable> {
		R apply(T t) throws E;
	}

	/**
	 * 
	 * @param configuration
	 * @return the value of "use system bus" setting in given debug configuration
	 */
	public static boolean isUseSystemBus(ILaunchConfiguration configuration) {
		return getFromLaunchParam(configuration, p -> p.isUseSystemBus(), false);
	}

	/**
	 * 
	 * @param configuration
	 * @return the value of "clean watch view" setting in given debug configuration
	 */
	public static boolean isCleanWatchView(ILaunchConfiguration configuration) {
		return getFromLaunchParam(configuration, p -> p.isCleanWatchView(), false);
	}

	/**
	 * 
	 * @param configuration
	 * @return the value of "ask before cleaning watch view" setting in given debug configuration
	 */
	public static boolean isAskBeforeClean(ILaunchConfiguration configuration) {
		return getFromLaunchParam(configuration, p -> p.isAskBeforeClean(), false);
	}

	/**
	 * 
	 * @param configuration
	 * @param function
	 * @param defaultValue
	 * @return the result of running given function on {@link SvdLaunchParams} obtained from passed the configuration
	 */
	private static <T> T getFromLaunchParam(ILaunchConfiguration configuration, Function<SvdLaunchParams, T> function,
			T defaultValue) {
		try {
			// The SvdLaunchParams constructor may throw CoreException, which is logged before
			// defaultValue is returned.
			return function.apply(new SvdLaunchParams(configuration));
		} catch (CoreException e) {
			DebuggerSvdActivator.getInstance().log(e.getStatus());
			return defaultValue;
		}
	}

	//returns default SVD files based on board, core and launch type
	public static SvdSources getDefaultSvdSources(ILaunchConfiguration configuration) {
		//always add these
		EnumSet<SvdSourceType> set = EnumSet.of(SVD, ARM, SYS);

		String configId = getConfigurationId(configuration);

		Set<String> simulatorIds = getSimulatorLaunchConfigIds();
		SvdSourceType typeofSvdPathToAdd;
		// Launch types that a simulator extension lists get the CSR_SIM file; every other type
		// gets CSR. This includes the empty id used when the type lookup fails.
		if (simulatorIds.contains(configId)) {
			typeofSvdPathToAdd = CSR_SIM;
		} else {
			typeofSvdPathToAdd = CSR;
		}
		
		//Can mask-out 'svdPath' for configuration using plugin extension point
		boolean isSvdPathVisible = getIsSvdPathVisible(configId);
		
		// If an extension sets isSvdPathVisible to false for this id, neither CSR variant is
		// added.
		if (isSvdPathVisible) {
			set.add(typeofSvdPathToAdd);
		}

		//Sort svd sources by type
		SvdSource[] array = set.stream()
				.sorted((t0,t1)->t0.compareTo(t1))
				.map(t -> getSvdSource(configuration, t))
				.filter(Objects::nonNull)
				.toArray(i->new SvdSource[i]);

		// Types whose lookup gives null are dropped, so the result may be empty. Example: a
		// non-simulator launch with no ARM descriptor yields [SVD, SYS, CSR].
		return new SvdSources(array);
	}

	// Passes every "simulator" element of the simulatorSvdLaunchConfig extension point to the consumer
	private static void processSimulatorConfigElements(String configId, Consumer<IConfigurationElement> consumer) {
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(
				DebuggerSvdActivator.getInstance().getBundleId() + ".simulatorSvdLaunchConfig");
		if (ep != null) {
			IExtension[] extensions = ep.getExtensions();
			for (IExtension ext : extensions) {
				IConfigurationElement[] ces = ext.getConfigurationElements();
				for (IConfigurationElement ce : ces) {
					// Only elements named simulator reach the consumer.
					if (!ATTR_SIM.equals(ce.getName())) continue;
					consumer.accept(ce);
				}
			}
		}
	}

	/**
	 * 
	 * @param configId
	 * @return whether the SVD path is visible for the given configuration id, {@code true} unless an extension says otherwise
	 */
	private static boolean getIsSvdPathVisible(String configId) {
		// The AtomicBoolean is a holder the lambda can write to. Each matching element overwrites
		// it, so the last one wins. An element with no isSvdPathVisible attribute leaves it
		// unchanged. Any value other than a case-insensitive "true" sets it to false.
		AtomicBoolean isVisible = new AtomicBoolean(true);
		processSimulatorConfigElements(configId, ce->{
			String tcid = ce.getAttribute(ATTR_ID);
			if (tcid != null && tcid.equals(configId)) {
				String isVisibleString = ce.getAttribute("isSvdPathVisible");
				if (isVisibleString != null) {
					isVisible.set(Boolean.parseBoolean(isVisibleString));
				}
			}
		});
		return isVisible.get();
	}

	/**
	 * 
	 * @return a set of target configuration ids for all installed simulators
	 */
	private static Set<String> getSimulatorLaunchConfigIds() {
		// Elements without an id are skipped, and duplicate ids collapse in the set.
		Set<String> simulatorIds = new HashSet<>();
		processSimulatorConfigElements(null, ce->{
			String tcid = ce.getAttribute(ATTR_ID);
			if (tcid != null) simulatorIds.add(tcid);
		});
		return simulatorIds;
	}


	private static String getConfigurationId(ILaunchConfiguration configuration) {
		String configurationId = "";
		try {
			configurationId = configuration.getType().getIdentifier();
		} catch (CoreException e) {
			DebuggerSvdActivator.getInstance().log(e.getStatus());
		}
		return configurationId;
	}

	/**
	 * 
	 * @param configuration
	 * @return a sorted list of all SVD sources that should be used.
	 *         The order of the returned list should be used as file's priority, from the lowest priority first.
	 */
	public static SvdSources getSvdSources(ILaunchConfiguration configuration) {
		Stream<SvdSource> stream = getDefaultSvdSources(configuration).stream();
		try {
			SvdLaunchParams params = new SvdLaunchParams(configuration);

			// Unless the strategy is ALL, and a null strategy counts as not ALL, only SVD and SYS
			// remain from the defaults. Example: [SVD, ARM, SYS, CSR] becomes [SVD, SYS].
			if (!SvdLaunchParams.MERGE_STRATEGY.ALL.name().equals(params.getMergeStrategy())) {
				stream = stream.filter(s->s.getType() != ARM && s.getType() != CSR_SIM && s.getType() != CSR);
			}

			if (!params.isUseDefault()) {
				String svdPath = params.getSvdPath();
				if (svdPath != null && !svdPath.isEmpty()) {
					IStringVariableManager manager = VariablesPlugin.getDefault().getStringVariableManager();
					String path = manager.performStringSubstitution(svdPath, true/*reportUndefinedVariables*/);
					SvdSource source;
					// The expanded string is tried as a URL first. A plain /home/user/board.svd
					// has no scheme, so new URL fails and SvdPathSource is used instead. An
					// invalid path throws CoreException to the outer catch.
					try {
						source = new SvdUrlSource(SVD, path);
					} catch (CoreException e) {
						source = new SvdPathSource(SVD, path);
					}
					// The user file replaces the default SVD entry. In the example above, [SVD,
					// SYS] becomes [user file, SYS].
					stream = Stream.concat(Stream.of(source), stream.filter(s->s.getType() != SVD));
				} else {
					DebuggerSvdActivator.getInstance().logWarning("User defined SVD path is empty");
				}
			}
		} catch (CoreException e) {
			// Failures are logged, and the stream as it stood before the failure is still
			// returned, so the defaults survive a broken user setting.
			DebuggerSvdActivator.getInstance().log(e.getStatus());
		}

		return new SvdSources(stream.sorted((s0,s1)->s0.getType().compareTo(s1.getType()))
				.toArray(i->new SvdSource[i]));
	}

	private static SvdUrlSource getSvdSource(ILaunchConfiguration configuration, SvdSourceType type) {
		// The descriptor is looked up again for each type; null means no known device core, and so
		// no source of any type.
		DeviceCoreDescriptor descriptor = getDeviceCoreByLaunchConfiguration(configuration);
		if (descriptor == null) return null;
		return getSvdSource(descriptor, type);
	}

	private static SvdUrlSource getSvdSource(DeviceCoreDescriptor deviceCoreDescriptor, SvdSourceType type) {
		// ARM, CSR and CSR_SIM all read the core-registers descriptor and differ only in which
		// path they take. getDefaultSvdSources never asks for SPR, WATCH or COMPOSITE.
		switch (type) {
		case SVD:
			return createSvdSource(
					()->SvdDescriptors.getSvdDescriptorsByDeviceIdCoreIds(deviceCoreDescriptor.getDeviceId(),
																		  deviceCoreDescriptor.getCoreId()),
								d-> createUrlSource(SVD, d.getSvdPath()));
		case ARM:
			return createSvdSource(
					()-> SvdDescriptors.getCoreRegistersSvdByCoreId(deviceCoreDescriptor.getCoreId()),
					d-> createUrlSource(ARM, d.getArmPath()));
		case SYS:
			return createSvdSource(
					()-> SvdDescriptors.getSystemRegistersSvdByCoreId(deviceCoreDescriptor.getCoreId()),
					d-> createUrlSource(SYS, d.getSysPath()));
		case CSR:
			return createSvdSource(
					()-> SvdDescriptors.getCoreRegistersSvdByCoreId(deviceCoreDescriptor.getCoreId()),
					d-> createUrlSource(CSR, d.getCsrPath()));
		case CSR_SIM:
			return createSvdSource(
					()-> SvdDescriptors.getCoreRegistersSvdByCoreId(deviceCoreDescriptor.getCoreId()),
					d-> createUrlSource(CSR_SIM, d.getCsrSimulatorPath()));
		default:
			throw new IllegalArgumentException("Unknown SVD source type " + type);
		}
	}

	private static SvdUrlSource createUrlSource(SvdSourceType svdSourceType, String path) throws CoreException {
		// A blank path means the descriptor has no file of this kind, so null is returned rather
		// than an error.
		if (path == null || path.trim().isEmpty()) return null;
		return new SvdUrlSource(svdSourceType, path);
	}

	private static SvdUrlSource createSvdSource(Supplier<Optional<SvdDescriptor>> s, ThrowableFunction<SvdDescriptor, SvdUrlSource, CoreException> f) {
		// Both a missing descriptor and a logged CoreException give null, so callers only check
		// for null.
		Optional<SvdDescriptor> optional = s.get();
		if (!optional.isPresent()) {
			return null;
		}
		try {
			return f.apply(optional.get());
		} catch (CoreException e) {
			DebuggerSvdActivator.getInstance().log(e.getStatus());
			return null;
		}
	}

	private static DeviceCoreDescriptor getDeviceCoreByLaunchConfiguration(ILaunchConfiguration configuration) {
		HardwareLaunchConfigurationService service = HardwareLaunchConfigurationActivator.getInstance().getService();
		return service.getDeviceCoreDescriptor(configuration);
	}
}
