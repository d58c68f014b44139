/*
 * An SVD source read from a local file path. The string is checked when the object is built, so a
 * bad path fails early with a CoreException. Streams open lazily from the file. The normalized
 * path text serves as both the identity and the UID.
 */
package com.ralvelor.s32ds.cle.ide.debugger.svd;

import com.ralvelor.s32ds.cle.ide.debugger.internal.svd.DebuggerSvdActivator;
import com.ralvelor.s32ds.cle.ide.debugger.internal.svd.Messages;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.osgi.util.NLS;

public class SvdPathSource implements SvdSource {
	private final SvdSourceType type;
	private final Path path;

	public SvdPathSource(SvdSourceType type, String path) throws CoreException {
		this.type = type;
		try {
			// An InvalidPathException is wrapped in a CoreException whose message includes the
			// rejected string; SvdLaunchConfigurations relies on that exception type.
			this.path = Paths.get(path);
		} catch (InvalidPathException e) {
			throw new CoreException(DebuggerSvdActivator.getInstance()
					.createError(NLS.bind(Messages.SvdPathSource_invalid_path_to_svd_0, path), e));
		}
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return Files.newInputStream(path);
	}

	@Override
	public String getUID() {
		return path.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + path.hashCode();
		return result;
	}

	/**
	 * Equality and hashCode consider only the path, so two sources for the same file with
	 * different types are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		SvdPathSource other = (SvdPathSource) obj;
		if (!path.equals(other.path)) {
			return false;
		}
		return true;
	}

	@Override
	public SvdSourceType getType() {
		return type;
	}
}
