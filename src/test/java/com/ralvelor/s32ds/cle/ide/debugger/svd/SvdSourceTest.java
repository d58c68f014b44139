/*
 * Tests both kinds of SVD source. Each must open a stream over a file, whether the file is named
 * by a path or by a URL. Each constructor must reject a string it cannot parse with a
 * CoreException that carries a fixed message.
 */
package com.ralvelor.s32ds.cle.ide.debugger.svd;

import static com.ralvelor.s32ds.cle.ide.debugger.svd.SvdSourceType.ARM;
import static com.ralvelor.s32ds.cle.ide.debugger.svd.SvdSourceType.SVD;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;

import com.ralvelor.s32ds.cle.ide.debugger.internal.svd.DebuggerSvdActivator;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.runtime.CoreException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.BundleContext;

class SvdSourceTest {
	@BeforeAll
	static void startBundle() throws Exception {
		// Starts the plug-in's activator once, with a Mockito mock as its context, before any test
		// builds a source.
		new DebuggerSvdActivator().start(mock(BundleContext.class));
	}

	@Test
	void readsTheFileByPathAndByUrl(@TempDir Path dir) throws Exception {
		// "<device/>" is nine ASCII characters, so the file holds the nine bytes that each read
		// below must return.
		Path file = Files.writeString(dir.resolve("a.svd"), "<device/>");
		// The same file is reached both as a plain path and as a file: URI. The type passed (SVD
		// or ARM) is not checked here.
		for (SvdSource source : new SvdSource[] { new SvdPathSource(SVD, file.toString()),
				new SvdUrlSource(ARM, file.toUri().toString()) }) {
			try (InputStream in = source.getInputStream()) {
				assertEquals(9, in.readAllBytes().length);
			}
		}
	}

	@Test
	void rejectsAStringThatIsNotAPathOrNotAUrl() {
		// A NUL character cannot appear in a path, so the path source throws, and its message
		// quotes the input as given.
		CoreException e = assertThrows(CoreException.class, () -> new SvdPathSource(SVD, "a\0b"));
		assertEquals("Invalid path to SVD file: a\0b", e.getMessage());
		// "a.svd" has no scheme, so the URL source must treat it as an invalid URL rather than as
		// a relative file.
		e = assertThrows(CoreException.class, () -> new SvdUrlSource(SVD, "a.svd"));
		assertEquals("SVD descriptor contains an invalid URL: a.svd", e.getMessage());
	}
}
