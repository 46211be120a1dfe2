/*
 * Callback through which the model reports a finished audio download by page.
 */
package com.cyrevel.wisdom.structure.read.presenter;

public interface ReadPresenterListener {
    void onDownloadAudio(int pos);
}
