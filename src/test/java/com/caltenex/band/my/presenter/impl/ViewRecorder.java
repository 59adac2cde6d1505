/*
 * Stands in for any view or callback interface through a dynamic proxy, recording each call's
 * method name and first argument in lists that other threads may write. Tests use next to run an
 * action and block until one more callback arrives, then read the argument of that callback. The
 * lists are never cleared here; callers clear them when they want a fresh record.
 */
package com.caltenex.band.my.presenter.impl;

import com.caltenex.band.server.BandServerRule;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A view interface that records its callbacks: "method" or "method argument".
 */
class ViewRecorder implements InvocationHandler {

    final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    final List<Object> args = Collections.synchronizedList(new ArrayList<>());

    @SuppressWarnings("unchecked")
    <T> T of(Class<T> view) {
        return (T) Proxy.newProxyInstance(view.getClassLoader(), new Class<?>[]{view}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] methodArgs) {
        // Only the first argument is kept; a call with none records null and just the method name,
        // e.g. "onLoginSuccess".
        Object arg = methodArgs == null ? null : methodArgs[0];
        args.add(arg);
        calls.add(arg == null ? method.getName() : method.getName() + " " + arg);
        return null;
    }

    /** runs the call and waits for the next callback; returns that callback's argument */
    Object next(Runnable call) throws Exception {
        // The size before the call is the index the next callback takes: with two calls already
        // recorded, the result is args.get(2).
        int count = calls.size();
        call.run();
        BandServerRule.waitFor(() -> calls.size() > count);
        return args.get(count);
    }

    /**
     * Throws IndexOutOfBoundsException when nothing has been recorded.
     */
    String last() {
        return calls.get(calls.size() - 1);
    }
}
