/*
 * Confirm dialog with a message and two buttons. Either button first reports BUTTON_POSITIVE or
 * BUTTON_NEGATIVE to the listener and then dismisses. A tap on the background dismisses with no
 * callback. Null or empty button texts keep the layout's own labels. Two tag slots let callers
 * attach objects to read back in the callback.
 */
package com.cyrevel.wisdom.structure.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyrevel.minxue.read.R;

public class EnsureDialog extends BaseDialog implements DialogInterface.OnClickListener {
    private OnClickListener onClickListener;

    private TextView message;

    public EnsureDialog(@NonNull Context context, String content, OnClickListener onClickListener) {
        this(context, content, null, null, onClickListener);
    }

    public EnsureDialog(@NonNull Context context, String content, String noText, String yesText, OnClickListener onClickListener) {
        super(context, R.layout.dialog_ensure, R.style.dialog);
        this.onClickListener = onClickListener;
        message = (TextView) findViewById(R.id.message);
        message.setText(content);
        TextView positive = (TextView) findViewById(R.id.positive);
        if (!TextUtils.isEmpty(yesText)) {
            positive.setText(yesText);
        }
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(EnsureDialog.this, BUTTON_POSITIVE);
                }
                dismiss();
            }
        });
        TextView negative = (TextView) findViewById(R.id.negative);
        if (!TextUtils.isEmpty(noText)) {
            negative.setText(noText);
        }
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(EnsureDialog.this, BUTTON_NEGATIVE);
                }
                dismiss();
            }
        });

        // Background dismissal skips the listener, so callers get no button code in that case.
        findViewById(R.id.bg_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Forwards to the listener given at construction; a null listener makes this do nothing.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (onClickListener != null) {
            onClickListener.onClick(dialog, which);
        }
    }

    /**
     * Plain holders for caller data; the dialog itself never reads them.
     */
    private Object tag, tag2;

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag2(Object tag2) {
        this.tag2 = tag2;
    }

    public Object getTag2() {
        return tag2;
    }

    /**
     * Replaces the text set at construction; can be called while the dialog is showing.
     */
    public void setMessage(String string) {
        message.setText(string);
    }
}
