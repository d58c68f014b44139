package com.ralvelor.s32ds.cle.ide.debugger.svd;

public enum SvdSourceType {
	//Order of enum element in declaration is important for sorting
	SVD,
	/**
	 * Sorting uses the ordinal, so earlier constants come first and have the lowest priority.
	 */
	SPR,
	ARM,
	SYS,
	WATCH,
	COMPOSITE, //Keep this
	CSR,
	CSR_SIM;
}
