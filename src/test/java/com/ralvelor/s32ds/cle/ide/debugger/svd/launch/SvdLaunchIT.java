/*
 * Runs the stubs/run script once on every launch file in the sample folder and the test folder,
 * and captures the combined output. Each test then checks that output: the platform log lines, one
 * header line per configuration, and the indented SVD file lines that follow each header. The
 * launch in @BeforeAll fills the shared static dir and output fields before any test reads them.
 */
package com.ralvelor.s32ds.cle.ide.debugger.svd.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the start command once, on the samples and the launch configurations of the tests, and
 * reads what the stand-in debugger prints.
 */
class SvdLaunchIT {
	/**
	 * The file list expected for the debugger configuration. The user-path and user-url checks
	 * derive theirs by replacing only its first entry.
	 */
	private static final String DEFAULTS = "SVD demo_m7.svd, ARM arm_m7.svd, SYS sys.svd, CSR csr.svd";

	private static Path dir;
	private static String output;

	@BeforeAll
	static void launch(@TempDir Path tempDir) throws Exception {
		dir = tempDir;
		// This is the file the user-path and user-url launches should list. After files() strips
		// the folder, they show it as user.svd and file:user.svd.
		Files.writeString(dir.resolve("user.svd"), "<device/>");
		// The paths are relative, so the test must run from the project root.
		List<String> command = new ArrayList<>(List.of("bash", "stubs/run"));
		try (Stream<Path> samples = Files.list(Path.of("stubs/launches"));
				Stream<Path> tests = Files.list(Path.of("src/test/resources/launches"))) {
			// The argument order does not matter for the checks, because the application prints
			// configurations sorted by name.
			Stream.concat(samples, tests).map(Path::toString).forEach(command::add);
		}
		// Merging stderr keeps the platform log entries and the printed lines in one string.
		ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
		builder.environment().put("SVD_DIR", dir.toString());
		Process process = builder.start();
		// Reading to the end of the stream before waitFor keeps the process from blocking on a
		// full pipe.
		output = new String(process.getInputStream().readAllBytes());
		assertEquals(0, process.waitFor(), output);
	}

	// The files printed for a configuration, each as its type and its name or URL less the folder
	private static String files(String configuration) {
		StringJoiner files = new StringJoiner(", ");
		boolean inside = false;
		for (String line : output.split("\n")) {
			// Each header switches collection on or off. The trailing ": " keeps "simulator" from
			// also matching "stub-simulator".
			if (line.contains(": useSystemBus=")) {
				inside = line.startsWith(configuration + ": ");
			} else if (inside && line.startsWith("  ")) {
				// For example, "  SVD platform:/plugin/com.ralvelor.stubs/svd/demo_m7.svd 42
				// bytes" becomes "SVD demo_m7.svd". An exception text in place of the byte count
				// is not stripped, so the comparison fails and shows it.
				files.add(line.trim().replace("platform:/plugin/com.ralvelor.stubs/svd/", "").replace(dir + "/", "")
						.replaceFirst(" \\d+ bytes$", ""));
			}
		}
		// Gives "" for a configuration with no file lines, as no-device expects.
		return files.toString();
	}

	@Test
	void hostStartsTheBundleAndItsLogReachesThePlatformLog() {
		// The severity 2 is IStatus.WARNING, which the bundle logs when the user path is empty.
		assertTrue(output.contains("!ENTRY com.ralvelor.s32ds.cle.ide.debugger.svd 2 "), output);
		assertTrue(output.contains("!MESSAGE User defined SVD path is empty\n"), output);
	}

	@Test
	void readsTheSvdSettings() {
		assertTrue(output.contains("debugger: useSystemBus=true cleanWatchView=true askBeforeClean=false\n"), output);
		assertTrue(output.contains("simulator: useSystemBus=true cleanWatchView=true askBeforeClean=true\n"), output);
		// The leading newline makes the match start at the beginning of a line.
		assertTrue(output.contains("\nstub-simulator: useSystemBus=false cleanWatchView=false askBeforeClean=false\n"),
				output);
	}

	@Test
	void defaultFilesFollowDeviceCoreAndSimulator() {
		assertEquals(DEFAULTS, files("debugger"));
		assertEquals("SVD demo_m4.svd, ARM arm_m4.svd, SYS sys.svd, CSR_SIM csr_sim.svd", files("simulator"));
		assertEquals("SVD demo_m7.svd, ARM arm_m7.svd, SYS sys.svd", files("stub-simulator"));
		assertEquals("", files("no-device"));
	}

	@Test
	void launchFilesFollowMergeStrategyAndUserPath() {
		// With merge-none, only the SVD and SYS entries remain.
		assertEquals("SVD demo_m7.svd, SYS sys.svd", files("merge-none"));
		assertEquals(DEFAULTS.replace("demo_m7", "user"), files("user-path"));
		assertEquals(DEFAULTS.replace("demo_m7", "file:user"), files("user-url"));
		assertEquals(DEFAULTS, files("empty-path"));
		// An undefined variable falls back to the defaults and logs the message checked below.
		assertEquals(DEFAULTS, files("undefined-variable"));
		assertTrue(output.contains("!MESSAGE Reference to undefined variable no_such_variable\n"), output);
	}
}
