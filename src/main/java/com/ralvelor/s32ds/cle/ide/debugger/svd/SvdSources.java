/*
 * An iterable, read-only view of SVD sources that is ordered by type when it is built.
 */
package com.ralvelor.s32ds.cle.ide.debugger.svd;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

public class SvdSources implements Iterable<SvdSource> {
	private final List<SvdSource> sources;

	/**
	 * Creates SvdSources for sources sorted by type
	 * 
	 * @param sources
	 */
	public SvdSources(SvdSource... sources) {
		// Sorts in SvdSourceType declaration order. The sort is stable, so sources of the same
		// type keep the order they were given in. The caller's array is sorted in place and backs
		// the fixed-size list.
		Arrays.sort(sources, (s0,s1)->s0.getType().compareTo(s1.getType()));
		this.sources = Arrays.asList(sources);
	}
	
	public List<SvdSource> getSources() {
		return sources;
	}

	public Stream<SvdSource> stream() {
		return sources.stream();
	}

	@Override
	public Iterator<SvdSource> iterator() {
		return sources.iterator();
	}
}
