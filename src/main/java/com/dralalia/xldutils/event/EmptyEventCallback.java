/*
 * Callback type that adds a no-argument onComplete notification to the event callback contract.
 */
package com.dralalia.xldutils.event;

public interface EmptyEventCallback extends EventCallback {
    void onComplete();
}
