/*
 * Overrides two hooks of RobolectricTestRunner. Before each test it replaces the JVM's default
 * uncaught-exception handler. When it builds a method's class-loader configuration, it leaves
 * org.apache.http to the parent loader and adds a class name unique to that method.
 */
package com.yr.reader;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/**
 * Robolectric's runner, with org.apache.http taken from the app's own httpclient 4.5 rather than the
 * older copy inside the Android jar, and a sandbox of its own for each test method, so that every test
 * starts the app in a fresh process (its singletons included), as a phone does.
 */
public class ReaderTestRunner extends RobolectricTestRunner {
    public ReaderTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // Each test's process starts with the platform's own handler, which prints an uncaught exception,
        // and not with the crash handler an earlier test's app installed.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        // The handler is reset before super.beforeTest, so it is in place before the test's
        // application is created.
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The "process.<class>.<method>" entry exists only to make each method's configuration
        // different. Robolectric reuses a sandbox only for an equal configuration, so no two
        // methods share one.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                .doNotAcquireClass("process." + method.getDeclaringClass().getName() + "." + method.getName())
                .build();
    }
}
