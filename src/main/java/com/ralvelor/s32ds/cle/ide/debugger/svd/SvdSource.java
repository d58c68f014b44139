package com.ralvelor.s32ds.cle.ide.debugger.svd;

import java.io.IOException;
import java.io.InputStream;

public interface SvdSource {
	/**
	 * Obtains the {@link InputStream} for the SVD file represented by this object.
	 * 
	 * @return a stream to the contents of SVD file
	 * @throws IOException if the SVD file could not be opened
	 */
	InputStream getInputStream() throws IOException;

	/**
	 * @return the unique identifier of the file represented by this object
	 */
	String getUID();

	/**
	 * The type sets the sort position of the source in SvdSources, and so its priority.
	 */
	SvdSourceType getType();
}
