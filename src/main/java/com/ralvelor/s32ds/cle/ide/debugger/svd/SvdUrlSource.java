/*
 * An SVD source named by a URL, parsed when the object is built. Streams come from URL.openStream,
 * and the URL's text form is the UID. Like the path variant, identity ignores the type.
 */
package com.ralvelor.s32ds.cle.ide.debugger.svd;

import com.ralvelor.s32ds.cle.ide.debugger.internal.svd.DebuggerSvdActivator;
import com.ralvelor.s32ds.cle.ide.debugger.internal.svd.Messages;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.osgi.util.NLS;

public class SvdUrlSource implements SvdSource {
	private final SvdSourceType type;
	private final URL url;

	public SvdUrlSource(SvdSourceType type, String url) throws CoreException {
		this.type = type;
		try {
			// A MalformedURLException becomes a CoreException that carries the bad string; callers
			// catch it to try a file path or to drop the source.
			this.url = new URL(url);
		} catch (MalformedURLException e) {
			throw new CoreException(DebuggerSvdActivator.getInstance().createError(
					NLS.bind(Messages.SvdDescriptorSource_svd_descriptor_contains_invalid_url_0, url), e));
		}
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return url.openStream();
	}

	@Override
	public String getUID() {
		return url.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + url.hashCode();
		return result;
	}

	/**
	 * Only the URL is compared; the type plays no part in equality or the hash.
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
		SvdUrlSource other = (SvdUrlSource) obj;
		if (!url.equals(other.url)) {
			return false;
		}
		return true;
	}

	@Override
	public SvdSourceType getType() {
		return type;
	}
}
