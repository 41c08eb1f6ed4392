// Stands in for Tencent X5's ValueCallback (the X5 core cannot be had here); as in X5, it is an
// android.webkit.ValueCallback.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
    @Override
    void onReceiveValue(T value);
}
