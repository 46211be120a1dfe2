/*
 * Dialog base that inflates a layout, adds it as full-size content, then calls the initData1,
 * initView and initData hooks in that order. Subclasses override the hooks. They run inside this
 * constructor, so a subclass's own field initializers and constructor body have not run yet when
 * they are called.
 */
package com.cyrevel.wisdom.structure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyrevel.minxue.read.R;

public class BaseDialog extends Dialog {
    protected View mRootView;
    protected Context mContext;

    public BaseDialog(@NonNull Context context, int layoutId) {
        this(context, layoutId, R.style.dialog);
    }

    public BaseDialog(@NonNull Context context, int layoutId, int themeId) {
        super(context, themeId);
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(layoutId, null);
        addContentView(mRootView, new LinearLayout.LayoutParams(-1, -1));
        initData1();
        initView();
        initData();
    }

    protected void initData1() {
    }


    protected void initView() {

    }

    protected void initData() {
    }


    /**
     * True makes a tap on the root view, outside any child that consumes it, dismiss the dialog.
     * False removes that listener.
     */
    public void setCanClickBGDismiss(boolean canClickBGDismiss) {
        if (canClickBGDismiss) {
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            mRootView.setOnClickListener(null);
        }
    }
}
