/*
 * Shows the samples held in a SampleInforBean as a four-column grid and reacts to taps on them.
 * setData may run before or after the view is created: it stores the info object and pushes its
 * sample list to the adapter only once the adapter exists, and initView builds or re-attaches the
 * adapter from the same object. A tap in edit mode passes the SampleBean to the delete listener.
 * Otherwise it starts VideoPlayerActivity with the sample's content as the video URL.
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
import com.cyrevel.wisdom.adapter.SampleYanGridAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.SampleBean;
import com.cyrevel.wisdom.bean.SampleInforBean;
import com.cyrevel.wisdom.read.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class SampleYanFragment extends BaseFragment implements RecycleCommonAdapter.OnItemClickListener {

    private SampleYanGridAdapter woYanGridAdapter;
    @BindView(R.id.wo_bian_recyclerview)
    RecyclerView woBianRecyclerview;

    private boolean isEditState = false;
    /**
     * Both initView and every click read the sample list from this object, so it must still hold
     * the list the adapter is showing.
     */
    private SampleInforBean data;
    private SampleBianFragment.OnDeleteWorkCollectionListener listener;
    /**
     * Written by setData. initView and onItemClick build their own local lists with the same name
     * and do not read this field.
     */
    private List<SampleBean> sublist;
    private String type;

    public static SampleYanFragment newInstance() {
        SampleYanFragment f = new SampleYanFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    public void setEditState(boolean isEditState) {
        this.isEditState = isEditState;
        if (woYanGridAdapter != null) {
            woYanGridAdapter.setEditState(isEditState);
        }
    }

    public void setListener(SampleBianFragment.OnDeleteWorkCollectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments must not be null here, and newInstance always sets a Bundle. That Bundle
        // has no type key, so type stays null unless the caller adds one or setType runs later.
        type = bundle.getString("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wo_bian, null, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        List<SampleBean> sublist = new ArrayList<>();
        // Each null check guards the next call, so a missing info object, a missing list or an
        // empty list all give an empty grid.
        if (data == null || data.getSampleBeanList() == null || data.getSampleBeanList().size() == 0) {
        } else {
            sublist = data.getSampleBeanList();
        }
        // The adapter is created once. Later calls swap its data and attach it to the current view.
        if (woYanGridAdapter == null) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
            woYanGridAdapter = new SampleYanGridAdapter(getContext(), sublist);
            woYanGridAdapter.setEditState(isEditState);
            woBianRecyclerview.setLayoutManager(layoutManager);
            woBianRecyclerview.setAdapter(woYanGridAdapter);
            woYanGridAdapter.setOnItemClickListener(this);
        } else {
            woYanGridAdapter.setData(sublist);
            // The RecyclerView here is freshly inflated, and it cannot reuse a layout manager that
            // is already attached elsewhere, so a new one is built.
            woBianRecyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            woBianRecyclerview.setAdapter(woYanGridAdapter);
        }
    }

    public void setData(SampleInforBean data) {
        this.data = data;
        // The same fallback as initView, so the adapter gets an empty list instead of null.
        if (data == null || data.getSampleBeanList() == null || data.getSampleBeanList().size() == 0) {
            sublist = new ArrayList<>();
        } else {
            sublist = data.getSampleBeanList();
        }
        if (woYanGridAdapter != null) {
            woYanGridAdapter.setData(sublist);
        }
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        // The list is read again from data and not from the adapter, so pos only matches if
        // setData has not swapped the object since the grid was filled.
        List<SampleBean> sublist = data.getSampleBeanList();
        SampleBean sublistEntity = sublist.get(pos);
        if (isEditState) {
            if (listener != null) {
                listener.deleteWorkItem(sublistEntity);
            }
        } else {
            // The sample's content is sent as the videoUrl extra, together with its title and the
            // fixed tag value yan.
            String videoUrl = sublistEntity.getContent();
            String title = sublistEntity.getTitle();
            Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
            intent.putExtra("videoUrl", videoUrl);
            intent.putExtra("title", title);
            intent.putExtra("tag", "yan");
            startActivity(intent);
        }

    }

    /**
     * If this runs before onCreate, onCreate replaces the value with the argument's type, which is
     * null for a Bundle from newInstance. Only calls made after onCreate keep their value.
     */
    public void setType(String type) {
        this.type = type;
    }
}
