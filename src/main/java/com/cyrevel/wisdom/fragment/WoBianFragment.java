/*
 * Shows a four-column grid of entries from a ReadingWoDeBean.ResultEntity. Tapping an entry opens
 * DialogActivity with its title and content, or, in edit mode, passes the entry to an
 * OnDeleteMyWorkListener. Data and edit state may arrive before or after the view exists: setData
 * and setEditState store the value and forward it to the adapter only once the adapter exists, and
 * initViews reads the stored values when it builds the view. setData2 is the IDataSet entry point.
 */
package com.cyrevel.wisdom.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.WoBianGridAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.ReadingWoDeBean;
import com.cyrevel.wisdom.read.DialogActivity;
import com.cyrevel.wisdom.structure.user.fragment.IDataSet;

import java.util.ArrayList;
import java.util.List;

public class WoBianFragment extends BaseFragment implements IDataSet, RecycleCommonAdapter.OnItemClickListener {

    private OnDeleteMyWorkListener listener;

    /**
     * Implemented by the host to delete an entry; also reused by WoHuaFragment.
     */
    public interface OnDeleteMyWorkListener {
        void deleteWorkItem(ReadingWoDeBean.ResultEntity.SublistEntity sublistEntity);
    }

    @BindView(R.id.wo_bian_recyclerview)
    RecyclerView woBianRecyclerview;
    private WoBianGridAdapter woBianGridAdapter;
    /**
     * Set to an empty list when setData receives null.
     */
    private List<ReadingWoDeBean.ResultEntity.SublistEntity> sublist;
    private ReadingWoDeBean.ResultEntity data;

    public WoBianFragment() {
        // Required empty public constructor
    }

    public static WoBianFragment newInstance() {

        WoBianFragment fragment = new WoBianFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wo_bian, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    /**
     * A null ResultEntity clears the grid. Before the view exists, the data is only stored for
     * initViews.
     */
    public void setData(ReadingWoDeBean.ResultEntity data) {
        this.data = data;
        if (data != null) {
            sublist = data.getSublist();
        } else {
            sublist = new ArrayList<>();
        }
        if (woBianGridAdapter != null) {
            woBianGridAdapter.setData(sublist);
        }
    }

    /**
     * Stored so that an adapter created later starts in the same mode.
     */
    private boolean isEditState = false;

    public void setEditState(boolean editState) {
        isEditState = editState;
        if (woBianGridAdapter != null) {
            woBianGridAdapter.setEditState(editState);
        }
    }

    private void initViews() {

        List<ReadingWoDeBean.ResultEntity.SublistEntity> sublist = new ArrayList<>();
        if (data != null) {
            sublist = data.getSublist();
        }

        // The adapter survives view re-creation. When the view is rebuilt, the existing adapter
        // gets fresh data and is attached to the new RecyclerView with a new layout manager,
        // because a LayoutManager can belong to only one RecyclerView.
        if (woBianGridAdapter == null) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
            woBianGridAdapter = new WoBianGridAdapter(getActivity(), sublist);
            woBianGridAdapter.setEditState(isEditState);
            woBianRecyclerview.setLayoutManager(layoutManager);
            woBianRecyclerview.setAdapter(woBianGridAdapter);
            woBianGridAdapter.setOnItemClickListener(this);
        } else {
            woBianGridAdapter.setData(sublist);
            woBianRecyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            woBianRecyclerview.setAdapter(woBianGridAdapter);
        }


    }


    @Override
    public void onItemClick(View itemView, int pos) {
        // pos indexes data.getSublist(), not the adapter, so data must have been set non-null and
        // match what the adapter shows.
        List<ReadingWoDeBean.ResultEntity.SublistEntity> sublist = data.getSublist();
        ReadingWoDeBean.ResultEntity.SublistEntity sublistEntity = sublist.get(pos);
        if (isEditState) {
            if (listener != null) {
                listener.deleteWorkItem(sublistEntity);
            }
        } else {
            String title = sublistEntity.getTitle();
            String content = sublistEntity.getContent();
            Intent intent = new Intent(getContext(), DialogActivity.class);
            // The "bian" tag sets this entry apart from the "hua" entries that WoHuaFragment
            // sends.
            intent.putExtra("tag", "bian");
            intent.putExtra("title", title);
            intent.putExtra("content", content);
            startActivity(intent);
        }
    }

    @Override
    public void setData2(Object object, String type) {
        // The type argument is ignored; an object that is not a ResultEntity causes a
        // ClassCastException.
        setData((ReadingWoDeBean.ResultEntity) object);
    }

    public void setListener(OnDeleteMyWorkListener listener) {
        this.listener = listener;
    }
}
