package com.sollenex.fund.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app on its host here, Robolectric: `mvn -q test-compile exec:java@start
 * [-Dstart.url=URL | -Dstart.activity=CLASS -Dstart.stock=SYMBOL]`. Hands StartRunner to JUnit; a URL (argument or property) is given to the app as the
 * launch intent's openUrl extra, the way the app takes one.
 */
public class Start {
    public static void main(String[] args) {
        // A first argument overrides -Dstart.url.
        if (args.length > 0) {
            System.setProperty("start.url", args[0]);
        }
        Result result = new JUnitCore().run(StartRunner.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status is 0 only when the run passed, so scripts can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
