/*
 * The callback for SDK results. GalleFenSdkManager uses it with Integer results, and its click
 * handler only logs complete(Integer).
 */
package com.gallefen.jni;

/** Receives the outcome of an SDK call: a result, a bare completion, or progress. */
public interface CompletionHandler<T> {

    void complete(T result);

    void complete();

    void setProgressData(T data);
}
