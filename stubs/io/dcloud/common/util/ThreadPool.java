// Stand-in for the host runtime's thread pool: runs each task on a thread of its own.
package io.dcloud.common.util;

public class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();

    public static ThreadPool self() {
        return INSTANCE;
    }

    public void addThreadTask(Runnable task) {
        new Thread(task, "ThreadPool").start();
    }
}
