package com.cyrevel.wisdom.structure.user.presenter;

/**
 * The feedback presenter as FeedbackModel holds it. The model reports the upload outcome itself
 * (toasts and the activity), so there are no callbacks yet.
 */
public interface FeedbackPresenterListener {
}
