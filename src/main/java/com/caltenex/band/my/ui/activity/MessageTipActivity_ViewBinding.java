/*
 * Wires MessageTipActivity's settings button to its onClick method through a debouncing listener,
 * and removes that link on unbind.
 */
package com.caltenex.band.my.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenex.band.my.R;

public class MessageTipActivity_ViewBinding<T extends MessageTipActivity> implements Unbinder {
    protected T target;
    private View setButton;

    @UiThread
    public MessageTipActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Throws an error naming onClick if the layout lacks this button.
        View view = Utils.findRequiredView(source, R.id.btn_message_set, "method 'onClick'");
        setButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Calling unbind twice throws, since target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        setButton.setOnClickListener(null);
        setButton = null;

        target = null;
    }
}
