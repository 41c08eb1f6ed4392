// Stands in for Tencent X5's JsResult (the X5 core cannot be had here): the answer to a JS dialog.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void cancel();

    void confirm();
}
