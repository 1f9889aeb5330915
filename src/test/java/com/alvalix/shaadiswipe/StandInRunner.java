/*
 * Keeps the servers in a static field under the class lock, so the test classes, each built with
 * its own runner, share one pair; if starting throws, that class fails with InitializationError,
 * servers stays null and the next class tries again.
 */
package com.alvalix.shaadiswipe;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServers;

/**
 * Runs the tests under Robolectric with the backend and chat stand-ins started first, once for
 * the whole run, on free loopback ports that the app is pointed at.
 */
public class StandInRunner extends RobolectricTestRunner {
    private static StandInServers servers;

    public StandInRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        synchronized (StandInRunner.class) {
            if (servers == null) {
                try {
                    servers = new StandInServers(StandInServers.freePort(), StandInServers.freePort());
                } catch (Exception e) {
                    throw new InitializationError(e);
                }
            }
        }
    }
}
