package com.lornevik.widget.recyclerview.expand;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for a tree of ExpandBean. The rows shown are the top-level beans, each
 * followed by its children (recursively) while it is expanded. The view type of a row is its
 * bean's level, and setResIds gives one item layout per level (index = level; levels past the
 * end use the last layout).
 * <p>
 * Tapping a row with children expands or collapses it. Every tap is then reported with the bean
 * and a state: STATE_SELECT for a row without children, STATE_EXPAND or STATE_COLLAPSE for a row
 * that was just opened or closed.
 */
public abstract class ExpandBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public static final int STATE_SELECT = 0;
    public static final int STATE_EXPAND = 1;
    public static final int STATE_COLLAPSE = 2;

    protected Context mContext;
    protected List<ExpandBean> mData;
    private List<ExpandBean> mShowList = new ArrayList<>();
    private int[] resIds;
    private OnItemClickListener onItemClickListener;

    public ExpandBaseAdapter(Context mContext, List<ExpandBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
        buildShowList();
    }

    /**
     * Item layouts, indexed by level.
     */
    public void setResIds(int[] resIds) {
        this.resIds = resIds;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void buildShowList() {
        mShowList.clear();
        addShow(mData);
    }

    private void addShow(List<ExpandBean> beans) {
        if (beans == null) {
            return;
        }
        for (int i = 0; i < beans.size(); i++) {
            ExpandBean bean = beans.get(i);
            mShowList.add(bean);
            if (bean.hasChild() && bean.isExpand()) {
                addShow(bean.getChildList());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mShowList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mShowList.get(position).getLevel();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        int index = Math.max(0, Math.min(viewType, resIds.length - 1));
        View itemView = LayoutInflater.from(mContext).inflate(resIds[index], parent, false);
        return onCreateViewHolder2(parent, viewType, itemView);
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        onBindViewHolder2(holder, position, mShowList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    onClickItem(mShowList.get(pos));
                }
            }
        });
    }

    private void onClickItem(ExpandBean bean) {
        int state = STATE_SELECT;
        if (bean.hasChild()) {
            bean.setExpand(!bean.isExpand());
            state = bean.isExpand() ? STATE_EXPAND : STATE_COLLAPSE;
            buildShowList();
            notifyDataSetChanged();
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(bean, state);
        }
    }

    /**
     * Builds the holder for an item view already inflated from the layout of this level.
     */
    protected abstract VH onCreateViewHolder2(ViewGroup parent, int level, View itemView);

    protected abstract void onBindViewHolder2(VH holder, int position, ExpandBean dataBean);

    public interface OnItemClickListener {
        void onItemClick(ExpandBean object, int state);
    }
}
