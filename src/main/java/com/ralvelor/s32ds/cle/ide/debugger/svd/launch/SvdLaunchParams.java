/*
 * Holds the SVD settings of a debug launch configuration. The constructor reads them from an
 * ILaunchConfiguration, the setters change them in memory, and apply writes them back to a working
 * copy. applyDefaults instead writes the fixed default constants. Each setting has its own
 * attribute key, and the constructor falls back to the same defaults when a key is absent. The
 * system-bus flag is worked out once from the configuration type and is never written back.
 */
package com.ralvelor.s32ds.cle.ide.debugger.svd.launch;

import java.util.stream.Stream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

public class SvdLaunchParams {

	
	/**
	 * Strategies are kept as strings through name(), so ALL is stored as "ALL".
	 */
	public enum MERGE_STRATEGY { ALL, NONE }
	
	/**
	 * Configuration type identifiers that turn useSystemBus on; they are matched by exact string
	 * equality.
	 */
	private static final String[] SUPPORTED_LAUNCH_CONFIGURATION_TYPES = { "com.ralvelor.s32ds.debug.ide.s32debugger.core.s32DebuggerLaunchConfigurationType", //$NON-NLS-1$
			"com.ralvelor.s32ds.cle.s32esz.s250.simulator.core.s250SimulatorLaunchConfigurationType" }; //$NON-NLS-1$
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$
	private static final String SVD_PATH = "com.ralvelor.s32ds.ext.cdt.debug.svd.svd_path"; //$NON-NLS-1$
	private static final String USE_DEFAULT = "com.ralvelor.s32ds.ext.cdt.debug.svd.use_default"; //$NON-NLS-1$
	private static final String MERGING_STRATEGY = "com.ralvelor.s32ds.ext.cdt.debug.svd.merge_strategy"; //$NON-NLS-1$
	private static final String CLEAN_WATCH_VIEW = "com.ralvelor.s32ds.ext.cdt.debug.svd.clean_watch_view"; //$NON-NLS-1$
	private static final String ASK_BEFORE_CLEAN = "com.ralvelor.s32ds.ext.cdt.debug.svd.ask_before_clean"; //$NON-NLS-1$

	private static final String DEFAULT_SVD_PATH = ""; //$NON-NLS-1$
	private static final boolean DEFAULT_USE_DEFAULT = true;
	private static final String DEFAULT_MERGE_ALL_STRATEGY = MERGE_STRATEGY.ALL.name();
	private static final boolean DEFAULT_CLEAN_WATCH_VIEW = false;
	private static final boolean DEFAULT_ASK_BEFORE_CLEAN = false;

	// Members
	private String svdPath = EMPTY_STRING;
	private boolean useDefault = DEFAULT_USE_DEFAULT;
	private String mergeStrategy = DEFAULT_MERGE_ALL_STRATEGY;
	/**
	 * Final because it depends only on the configuration's type: there is no setter, and neither
	 * apply nor applyDefaults writes it.
	 */
	private final boolean useSystemBus;
	private boolean cleanWatchView = DEFAULT_CLEAN_WATCH_VIEW;
	private boolean askBeforeClean = DEFAULT_ASK_BEFORE_CLEAN;
	
	/**
	 * Constructor for parsing {@link ILaunchConfiguration}
	 * 
	 * @param configuration
	 *            Launch configuration to parse
	 * @throws CoreException When there wasn't possible to get required information 
	 */
	public SvdLaunchParams(ILaunchConfiguration configuration) throws CoreException {
		// Fill fields from attribute map
		svdPath = configuration.getAttribute(SVD_PATH, EMPTY_STRING);
		useDefault = configuration.getAttribute(USE_DEFAULT, DEFAULT_USE_DEFAULT);
		mergeStrategy = configuration.getAttribute(MERGING_STRATEGY, DEFAULT_MERGE_ALL_STRATEGY);
		cleanWatchView = configuration.getAttribute(CLEAN_WATCH_VIEW, DEFAULT_CLEAN_WATCH_VIEW);
		askBeforeClean = configuration.getAttribute(ASK_BEFORE_CLEAN, DEFAULT_ASK_BEFORE_CLEAN);
		
		// getType can throw CoreException, which the constructor passes on to its caller.
		String configurationId = configuration.getType().getIdentifier();
		// True when the identifier equals any listed entry. For example, the simulator type gives
		// true and an unlisted type gives false.
		useSystemBus = Stream.of(SUPPORTED_LAUNCH_CONFIGURATION_TYPES)
				.filter(type -> type.equals(configurationId)).findAny().isPresent();
	}

	/**
	 * Returns the stored text, which is not checked against MERGE_STRATEGY. A configuration
	 * holding some other string passes through unchanged.
	 */
	public String getMergeStrategy(){
		return mergeStrategy;
	}

	/**
	 * A null strategy throws NullPointerException from name().
	 */
	public void setMergeStrategy(MERGE_STRATEGY strategy) {
		this.mergeStrategy = strategy.name();
	}

	public String getSvdPath() {
		return svdPath;
	}

	public void setSvdPath(String svdPath) {
		this.svdPath = svdPath;
	}

	public boolean isUseDefault() {
		return useDefault;
	}

	public void setUseDefault(boolean useDefault) {
		this.useDefault = useDefault;
	}

	public boolean isUseSystemBus() {
		return useSystemBus;
	}

	public boolean isCleanWatchView() {
		return cleanWatchView;
	}

	public void setCleanWatchView(boolean cleanWatchView) {
		this.cleanWatchView = cleanWatchView;
	}

	public boolean isAskBeforeClean() {
		return askBeforeClean;
	}

	public void setAskBeforeClean(boolean askBeforeClean) {
		this.askBeforeClean = askBeforeClean;
	}
	
	/**
	 * Applies all default values on {@link ILaunchConfigurationWorkingCopy}
	 * 
	 * @param configuration {@link ILaunchConfigurationWorkingCopy} to apply defaults
	 */
	public static void applyDefaults(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute(SVD_PATH, DEFAULT_SVD_PATH);
		configuration.setAttribute(USE_DEFAULT, DEFAULT_USE_DEFAULT);
		configuration.setAttribute(MERGING_STRATEGY, DEFAULT_MERGE_ALL_STRATEGY);
		configuration.setAttribute(CLEAN_WATCH_VIEW, DEFAULT_CLEAN_WATCH_VIEW);
		configuration.setAttribute(ASK_BEFORE_CLEAN, DEFAULT_ASK_BEFORE_CLEAN);
	}
	
	/**
	 * Applies values of field to {@link ILaunchConfigurationWorkingCopy}
	 * 
	 * @param configuration {@link ILaunchConfigurationWorkingCopy} to apply fields
	 */
	public void apply(ILaunchConfigurationWorkingCopy configuration) {
		// Setter changes reach the configuration only through this call. Every stored key is
		// overwritten with the current field value.
		configuration.setAttribute(SVD_PATH, svdPath);
		configuration.setAttribute(USE_DEFAULT, useDefault);
		configuration.setAttribute(MERGING_STRATEGY, mergeStrategy);
		configuration.setAttribute(CLEAN_WATCH_VIEW, cleanWatchView);
		configuration.setAttribute(ASK_BEFORE_CLEAN, askBeforeClean);
	}
}
