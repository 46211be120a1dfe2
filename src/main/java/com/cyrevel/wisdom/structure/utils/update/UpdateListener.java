package com.cyrevel.wisdom.structure.utils.update;

/**
 * Told once when a data migration with the given request code ends.
 */
public interface UpdateListener {
    void onUpdateOk(int requestCode);

    void onUpdateError(int requestCode);
}
