/*
 * Titled two-button dialog built on dialog_update. The left text goes on the negative button and
 * the right on the positive; the short constructor fills in default labels. Buttons only report
 * BUTTON_POSITIVE or BUTTON_NEGATIVE to the listener and never dismiss, so the caller must close
 * the dialog. The getters hand out the buttons so callers can restyle or rebind them.
 */
package com.cyrevel.wisdom.structure.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.cyrevel.minxue.read.R;

public class EnsureDialog2 extends BaseDialog {
    private TextView positive, negative;


    public EnsureDialog2(@NonNull Context context, String title, String content, DialogInterface.OnClickListener onClickListener) {
        this(context, title, content, "取消", "确定", onClickListener);
    }

    public EnsureDialog2(@NonNull Context context, String title, String content, String buttonLeftText, String buttonRightText, DialogInterface.OnClickListener onClickListener) {
        super(context, R.layout.dialog_update, R.style.dialog);
        // The title view is found by the support library's title id, so dialog_update must use
        // that id for its title.
        TextView titleTv = (TextView) findViewById(android.support.v4.R.id.title);
        TextView messageTv = (TextView) findViewById(R.id.message);
        positive = (TextView) findViewById(R.id.positive);
        negative = (TextView) findViewById(R.id.negative);
        titleTv.setText(title);
        messageTv.setText(content);
        positive.setText(buttonRightText);
        negative.setText(buttonLeftText);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(EnsureDialog2.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(EnsureDialog2.this, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });

    }

    public TextView getPositive() {
        return positive;
    }

    public TextView getNegative() {
        return negative;
    }
}
