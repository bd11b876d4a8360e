/*
 * Receives transfer progress as bytes done against total, or a failure.
 */
package com.beldano.sdk.net.frame.progress;

public interface ProgressListener {

    void onProgress(long progress, long total);

    void onError(Throwable throwable);
}
