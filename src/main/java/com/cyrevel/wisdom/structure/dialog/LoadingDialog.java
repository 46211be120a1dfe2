/*
 * Wraps a loading indicator in a dialog that can also show a message. By default it ignores back
 * and is dismissed by taps on its background; either behaviour can be turned on or off with a
 * setter. Dismissal is always routed through this class first, so the indicator is reset before
 * any listener the caller registered is called.
 */
package com.cyrevel.wisdom.structure.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.RecycleEmptyView;

public class LoadingDialog extends BaseDialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    private RecycleEmptyView recycleEmptyView;
    private OnDismissListener dismissListener;
    private boolean canBackDismiss;
    private View.OnClickListener onClickListener;
    private boolean canDismiss = true;
    private TextView mTextView;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.layout.loading_dialog);
        // The dialog registers itself as the dismiss listener so that onDismiss can reset the view
        // before calling the caller's listener.
        super.setOnDismissListener(this);
        // Because the dialog is not cancelable, the platform's own back handling does not close
        // it; onKeyDown hands back presses to onBackClick, which honours canBackDismiss.
        setCancelable(false);
    }

    @Override
    protected void initView() {
        recycleEmptyView = (RecycleEmptyView) findViewById(R.id.recycle_empty_view);
        mTextView = recycleEmptyView.getTextView();
        recycleEmptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        mRootView.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * mTextView is assigned in initView, so this works only after that has run.
     */
    public void setText(String s) {
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setText(s);
    }

    public TextView getTextView() {
        return mTextView;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        recycleEmptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialogInterface);
        }
    }

    public void onBackClick() {
        if (canBackDismiss) {
            dismiss();
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        // Re-registering this dialog keeps the reset in onDismiss; the caller's listener is only
        // stored and is called from onDismiss.
        super.setOnDismissListener(this);
        this.dismissListener = listener;
    }

    public void setOnBgClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }

    @Override
    public void setCanClickBGDismiss(boolean canDismiss) {
        this.canDismiss = canDismiss;
    }

    public void setCanBackClickDismiss(boolean canDismiss) {
        this.canBackDismiss = canDismiss;
    }

    /**
     * The background listener, if set, runs before the dismiss, and canDismiss defaults to true,
     * so background taps close the dialog unless disabled.
     */
    @Override
    public void onClick(View view) {
        if (onClickListener != null)
            onClickListener.onClick(view);
        if (canDismiss)
            dismiss();
    }

    @Override
    public void show() {
        super.show();
        // The state is set to loading again on each show because onDismiss switched it to empty.
        recycleEmptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
        }
        return super.onKeyDown(keyCode, event);
    }
}
