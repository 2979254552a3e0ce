/*
 * Callbacks for one compression run: a start signal, then either the resulting file or the error.
 */
package com.dralalia.xldutils.utils.listener;

import java.io.File;

/**
 * Steps of ImageCompressUtils.compress.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
