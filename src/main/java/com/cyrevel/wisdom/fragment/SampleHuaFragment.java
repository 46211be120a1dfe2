/*
 * Shows a four-column grid of SampleBean items, using the same layout and listener interface as
 * SampleBianFragment. Here a tapped item's content is sent to DialogActivity as "picUrl" with the
 * tag "hua". Data and edit state may arrive before or after the view exists: setData and
 * setEditState store them and push them to the adapter if it has been built, and initView reads
 * them again when the view is created. onItemClick reads from data directly, so data must be set
 * before items are tapped.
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
import com.cyrevel.wisdom.adapter.SampleHuaGridAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.SampleBean;
import com.cyrevel.wisdom.bean.SampleInforBean;
import com.cyrevel.wisdom.read.DialogActivity;

import java.util.ArrayList;
import java.util.List;

public class SampleHuaFragment extends BaseFragment implements RecycleCommonAdapter.OnItemClickListener {


    @BindView(R.id.wo_bian_recyclerview)
    RecyclerView woBianRecyclerview;
    private SampleHuaGridAdapter woHuaGridAdapter;
    private boolean isEditState = false;
    /**
     * This field is public, but assigning it directly skips both the sublist update and the
     * adapter refresh that setData performs.
     */
    public SampleInforBean data;
    private List<SampleBean> sublist = new ArrayList<>();
    private SampleBianFragment.OnDeleteWorkCollectionListener listener;

    public SampleHuaFragment() {
        // Required empty public constructor
    }

    public static SampleHuaFragment newInstance() {
        SampleHuaFragment f = new SampleHuaFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned bundle is discarded, so this call has no effect on state.
        getArguments();
    }

    /**
     * Stored so that an adapter built later in initView picks it up, and forwarded at once if the
     * adapter already exists.
     */
    public void setEditState(boolean isEditState) {
        this.isEditState = isEditState;
        if (woHuaGridAdapter != null) {
            woHuaGridAdapter.setEditState(isEditState);
        }
    }

    public void setListener(SampleBianFragment.OnDeleteWorkCollectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wo_bian, null, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }


    private void initView() {
        // This local shadows the field. Missing data or an empty list leaves the grid empty.
        List<SampleBean> sublist = new ArrayList<>();
        if (data != null) {
            if (data.getSampleBeanList() != null && data.getSampleBeanList().size() != 0) {
                sublist = data.getSampleBeanList();
            }
        }
        // The adapter survives view recreation, so on later calls it is refilled and attached to
        // the new RecyclerView.
        if (woHuaGridAdapter == null) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
            woHuaGridAdapter = new SampleHuaGridAdapter(getContext(), sublist);
            woHuaGridAdapter.setEditState(isEditState);
            woBianRecyclerview.setLayoutManager(layoutManager);
            woBianRecyclerview.setAdapter(woHuaGridAdapter);
            woHuaGridAdapter.setOnItemClickListener(this);
        } else {
            woHuaGridAdapter.setData(sublist);
            // A new GridLayoutManager is needed for the new RecyclerView, because one already in
            // use by another cannot be reused.
            woBianRecyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            woBianRecyclerview.setAdapter(woHuaGridAdapter);
        }
    }

    public void setData(SampleInforBean data) {
        this.data = data;
        // A null data, a missing list or an empty list all give a new empty list, so the adapter
        // never receives null.
        if (data != null && data.getSampleBeanList() != null && data.getSampleBeanList().size() != 0) {
            sublist = data.getSampleBeanList();
        } else {
            sublist = new ArrayList<>();
        }
        if (woHuaGridAdapter != null) {
            woHuaGridAdapter.setData(sublist);
        }
    }

    public void onItemClick(View itemView, int pos) {
        // pos has to match this list's order, which holds when the adapter was filled from the
        // same data.
        List<SampleBean> sublist = data.getSampleBeanList();
        SampleBean sublistEntity = sublist.get(pos);
        if (isEditState) {
            if (listener != null) {
                listener.deleteWorkItem(sublistEntity);
            }
        } else {
            // The item's content is sent as the picture address, under the extra name "picUrl".
            String picUrl = sublistEntity.getContent();
            Intent intent = new Intent(getContext(), DialogActivity.class);
            intent.putExtra("picUrl", picUrl);
            intent.putExtra("tag", "hua");
            startActivity(intent);
        }

    }
}
