/*
 * Shows a four-column grid of SampleBean items. A tapped item either opens DialogActivity or, in
 * edit state, is reported to a delete listener. Data and edit state can arrive through setData and
 * setEditState before or after the view exists: both are stored in fields, pushed to the adapter
 * when it exists, and read again by initView when the view is created. onItemClick indexes into
 * the current data's list, so setData with a non-null value must come before any item tap.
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
import com.cyrevel.wisdom.adapter.SampleBianAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.SampleBean;
import com.cyrevel.wisdom.bean.SampleInforBean;
import com.cyrevel.wisdom.bean.SamplePeiyinBean;
import com.cyrevel.wisdom.read.DialogActivity;

import java.util.ArrayList;
import java.util.List;

public class SampleBianFragment extends BaseFragment implements RecycleCommonAdapter.OnItemClickListener {


    @BindView(R.id.wo_bian_recyclerview)
    RecyclerView woBianRecyclerview;
    private SampleBianAdapter woBianGridAdapter;
    /**
     * Kept so that an adapter created later in initView starts in the right state.
     */
    private boolean isEditState = false;
    private SampleInforBean data;
    private List<SampleBean> sublist = new ArrayList<>();
    private OnDeleteWorkCollectionListener listener;

    /**
     * Implemented by the owner of the grid; the code shown here calls only deleteWorkItem.
     */
    public interface OnDeleteWorkCollectionListener {
        void deletePeiYinWork(SamplePeiyinBean peiYinWork);

        void deleteWorkItem(SampleBean item);

    }

    public SampleBianFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle stays empty, and the data arrives later through setData.
     */
    public static SampleBianFragment newInstance() {
        SampleBianFragment f = new SampleBianFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    public void setEditState(boolean isEditState) {
        this.isEditState = isEditState;
        if (woBianGridAdapter != null) {
            woBianGridAdapter.setEditState(isEditState);
        }
    }

    public void setListener(OnDeleteWorkCollectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root layout parameters are not applied
        // against the container.
        View view = inflater.inflate(R.layout.fragment_wo_bian, null, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // This local shadows the field. A null data, a null list or an empty list all leave it as
        // a new empty list.
        List<SampleBean> sublist = new ArrayList<>();
        if (data != null) {
            if (data.getSampleBeanList() != null && data.getSampleBeanList().size() != 0) {
                sublist = data.getSampleBeanList();
            }
        }
        // On the first view creation, the adapter is built. If the view is recreated, the existing
        // adapter is refilled and attached to the new RecyclerView.
        if (woBianGridAdapter == null) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
            woBianGridAdapter = new SampleBianAdapter(getContext(), sublist);
            woBianGridAdapter.setEditState(isEditState);
            woBianRecyclerview.setLayoutManager(layoutManager);
            woBianRecyclerview.setAdapter(woBianGridAdapter);
            woBianGridAdapter.setOnItemClickListener(this);
        } else {
            woBianGridAdapter.setData(sublist);
            // A fresh GridLayoutManager is needed, because one already attached to the earlier
            // RecyclerView cannot be attached to another.
            woBianRecyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            woBianRecyclerview.setAdapter(woBianGridAdapter);
        }
    }

    public void setData(SampleInforBean data) {
        this.data = data;
        // A null data, a missing list or an empty list all become a new empty list, so the adapter
        // never gets null.
        if (data != null && data.getSampleBeanList() != null && data.getSampleBeanList().size() != 0) {
            sublist = data.getSampleBeanList();
        } else {
            sublist = new ArrayList<>();
        }
        if (woBianGridAdapter != null) {
            woBianGridAdapter.setData(sublist);
        }
    }


    public void onItemClick(View itemView, int pos) {
        // Reads the list from data itself rather than from the field, so pos must index the same
        // list the adapter shows.
        List<SampleBean> sublist = data.getSampleBeanList();
        SampleBean sublistEntity = sublist.get(pos);
        // In edit state, a tap deletes rather than opens, and it does nothing if no listener is
        // set.
        if (isEditState) {
            if (listener != null) {
                listener.deleteWorkItem(sublistEntity);
            }
        } else {
            String title = sublistEntity.getTitle();
            String content = sublistEntity.getContent();
            Intent intent = new Intent(getContext(), DialogActivity.class);
            // DialogActivity receives the tag "bian" together with the item's title and content.
            intent.putExtra("tag", "bian");
            intent.putExtra("title", title);
            intent.putExtra("content", content);
            startActivity(intent);
        }
    }
}
