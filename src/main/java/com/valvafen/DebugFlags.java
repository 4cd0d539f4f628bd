package com.valvafen;

public final class DebugFlags {

	/**
	 * Compile-time constant, so branches guarded by it are dropped while false.
	 */
	public static final boolean DEBUG = false;
}
