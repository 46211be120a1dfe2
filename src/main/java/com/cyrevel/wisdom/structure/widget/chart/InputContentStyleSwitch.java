/*
 * Holds one of two input modes at a time, either a full-size text field or an InputRecordView, and
 * setIsInputText swaps between them. The text field is shown after construction. Record callbacks
 * reach the caller only after setOnContentClickListener, which passes the listener down to the
 * record view. The other public methods forward playback state and the reset to that view or read
 * the text field.
 */
package com.cyrevel.wisdom.structure.widget.chart;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.cyrevel.minxue.read.R;

public class InputContentStyleSwitch extends RelativeLayout {

    private boolean isInput;
    private EditText mETInput;
    private InputRecordView mRLRecord;
    private OnContentClickListener onContentClickListener;

    public InputContentStyleSwitch(Context context) {
        this(context, null);


    }

    public InputContentStyleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEditText(context);
        addEditText();
        initRecordView(context);
    }

    private void addEditText() {
        addView(mETInput);
        // The params exist only once the field is added, which is why sizing follows addView; it
        // is reapplied each time the field is added again.
        mETInput.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        mETInput.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    private void initRecordView(Context context) {
        mRLRecord = new InputRecordView(context);
        // At construction onContentClickListener is still null, so the record view has no listener
        // until setOnContentClickListener runs.
        mRLRecord.setContentClickListener(onContentClickListener);
    }

    private void initEditText(Context context) {
        mETInput = (EditText) LayoutInflater.from(context).inflate(R.layout.widget_input_text, null);
    }

    public void setIsInputText(boolean isInput) {
        this.isInput = isInput;
        // Removing all children first means only the chosen view is attached afterwards.
        removeAllViews();
        if (isInput) {
            addEditText();
        } else {
            // briefly prepare a recorder on the microphone before showing the record view
            MediaRecorder mRecorders = new MediaRecorder();
            try {
                mRecorders.setAudioSource(MediaRecorder.AudioSource.MIC);
                mRecorders.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the recorder is released and the record view is still shown.
                mRecorders.release();
            }
            addView(mRLRecord);
        }
    }


    public interface OnContentClickListener {
        /**
         * onRecordPressed and onRecordStopPressed come from the record button's touch, onPlayClick
         * and onPauseClick from the play toggle, and onReRecordClick from a tap on the playback
         * panel.
         */
        void onRecordPressed();

        void onRecordStopPressed();

        void onPlayClick();

        void onPauseClick();

        void onReRecordClick();


    }

    public void setOnContentClickListener(OnContentClickListener onContentClickListener) {
        this.onContentClickListener = onContentClickListener;
        mRLRecord.setContentClickListener(onContentClickListener);
    }

    public void setInputTextNull() {
        mETInput.setText("");
    }

    public void setPlayCompleted() {
        mRLRecord.setPreparedToPlayState();
    }

    public void setAudioDuration(int duration) {
        mRLRecord.setAudioDuration(duration);
    }

    public void setProgress(int total, int progress) {
        mRLRecord.setProgress(total, progress);
    }

    public void resetRecord() {
        // Sends the record view back to its press-to-record button.
        mRLRecord.setIsRecord(true);
    }

    public String getInputText() {
        return mETInput.getText().toString();
    }
}
