/*
 * Popup that lists classes in an expandable RecyclerView, placed at a caller-given screen offset.
 * The recycler and the content margins are set up in initView2 after the base constructor, because
 * the base hooks run before left and top are assigned. setData wraps the groups in
 * ClassSelectAdapter and reports a tapped item's name, scope and id to the caller's listener.
 * Tapping the root view dismisses the dialog.
 */
package com.cyrevel.wisdom.structure.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.lornevik.widget.recyclerview.expand.ExpandBaseAdapter;
import com.lornevik.widget.recyclerview.expand.ExpandBean;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.structure.circle.bean.IClassBase;
import com.cyrevel.wisdom.structure.dialog.adapter.ClassSelectAdapter;

import java.util.List;

public class ClassSelectDialog extends BaseDialog {
    private RecyclerView mRecyclerView;
    private int left, top;

    public interface OnItemClickListener {
        void onClickItem(String className, String scope, String classId);
    }

    public ClassSelectDialog(@NonNull Context context) {
        super(context, R.layout.dialog_class_select, R.style.dialog2);
        initView2();
    }

    /**
     * The bottom argument is stored as the top margin, so the content starts just below that y
     * coordinate.
     */
    public ClassSelectDialog(BaseActivity activity, int left, int bottom) {
        super(activity, R.layout.dialog_class_select, R.style.dialog2);
        this.left = left;
        this.top = bottom;
        // Called only after left and top are set, so the margins below use the passed values.
        initView2();
    }

    private void initView2() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        View viewById = findViewById(R.id.content_view);
        // The cast requires content_view's parent in dialog_class_select to be a RelativeLayout.
        // With the Context constructor both margins stay 0.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewById.getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        viewById.setLayoutParams(layoutParams);
        findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void initData() {

    }


    public void setData(List<ExpandBean> groupBeanList, final OnItemClickListener onItemClickListener) {
        ClassSelectAdapter adapter = new ClassSelectAdapter(mContext, groupBeanList);
        // Both view types use the same item layout.
        adapter.setResIds(new int[]{R.layout.item_expand_select_class_1, R.layout.item_expand_select_class_1});
        adapter.setOnItemClickListener(new ExpandBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ExpandBean object, int state) {
                // Every ExpandBean must wrap an IClassBase, or this cast throws. A tap on any row
                // reports that row's name, scope and id.
                IClassBase object1 = (IClassBase) object.getObject();
                if (onItemClickListener != null) {
                    onItemClickListener.onClickItem(object1.getName(), object1.getScope(), object1.getId());
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }
}
