package com.reyun.solar.engine.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one background thread that runs the SDK's requests, in the order they come.
 */
public final class SeExecutorService {

    private static final SeExecutorService INSTANCE = new SeExecutorService();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private SeExecutorService() {
    }

    public static SeExecutorService getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
