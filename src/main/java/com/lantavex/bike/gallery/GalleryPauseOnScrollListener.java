/*
 * Connects the picker's scroll callbacks to Glide: the base class decides when pause and resume
 * are called, and this class applies them to the picker activity's requests.
 */
package com.lantavex.bike.gallery;

import com.bumptech.glide.Glide;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

/**
 * Pauses Glide's image loads while the photo picker's grid scrolls (as configured) and resumes
 * them when it stops.
 */
public class GalleryPauseOnScrollListener extends PauseOnScrollListener {

    public GalleryPauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void resume() {
        // getActivity comes from the base class, so only that activity's Glide requests are paused
        // and resumed.
        Glide.with(getActivity()).resumeRequests();
    }

    @Override
    public void pause() {
        Glide.with(getActivity()).pauseRequests();
    }
}
