package com.lorreno.lcsdk.rest;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Shared pool on which the address lookups (P2P port, MTS and REST requests) run, so their
 * results can be awaited with a timeout through the returned Future.
 */
public class CustomExecutor {
	private static final CustomExecutor INSTANCE = new CustomExecutor();

	private final ExecutorService executor = Executors.newCachedThreadPool();

	public static CustomExecutor getInstance() {
		return INSTANCE;
	}

	public <T> Future<T> sumbit(Callable<T> task) {
		return executor.submit(task);
	}
}
