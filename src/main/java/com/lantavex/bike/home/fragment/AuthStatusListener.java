package com.lantavex.bike.home.fragment;

/**
 * Receives the status string chosen by the authentication step: "1", "2" or "5".
 */
public interface AuthStatusListener {

    void onStatusChanged(String status);
}
