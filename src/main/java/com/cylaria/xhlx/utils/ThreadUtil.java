/*
 * Creates a fixed pool of five threads on the first getThreadPool call and returns that same pool
 * on later calls.
 */
package com.cylaria.xhlx.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

    private static ExecutorService threadPool;

    public static ExecutorService getThreadPool(){
        if (null==threadPool){
            threadPool = Executors.newFixedThreadPool(5);
        }
        return threadPool;
    }
}
