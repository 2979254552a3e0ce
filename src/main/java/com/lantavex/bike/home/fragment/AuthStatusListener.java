package com.lantavex.bike.home.fragment;

/**
 * Receives the step an authentication step moves on to: "1" to "4", or "5" when the flow is done.
 */
public interface AuthStatusListener {

    void onStatusChanged(String status);
}
