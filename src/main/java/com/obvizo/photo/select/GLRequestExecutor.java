/*
 * Runs submitted tasks asynchronously on one shared pool of fifteen threads, created once when the
 * class loads.
 */
package com.obvizo.photo.select;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GLRequestExecutor {
	private static final int THREAD_NUMBER = 15;

	private static ExecutorService threadPool = Executors
			.newFixedThreadPool(THREAD_NUMBER);

	// 异步执行的方法
	public static void doAsync(Runnable command) {
		threadPool.execute(command);
	}
}
