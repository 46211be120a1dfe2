/*
 * Shows a four-column grid of picture entries from a ReadingWoDeBean.ResultEntity, using the same
 * layout and RecyclerView id as WoBianFragment. Tapping an entry opens DialogActivity with the
 * entry's content as a picture URL, or, in edit mode, passes it to WoBianFragment's delete
 * listener. As in WoBianFragment, setData and setEditState store their values and forward them
 * only once the adapter exists, and initViews uses the stored values. The type string is handed to
 * WoHuaGridAdapter when the adapter is created.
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
import com.cyrevel.wisdom.adapter.WoHuaGridAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.ReadingWoDeBean;
import com.cyrevel.wisdom.read.DialogActivity;
import com.cyrevel.wisdom.structure.user.fragment.IDataSet;

import java.util.ArrayList;
import java.util.List;

public class WoHuaFragment extends BaseFragment implements IDataSet, RecycleCommonAdapter.OnItemClickListener {


    @BindView(R.id.wo_bian_recyclerview)
    RecyclerView woBianRecyclerview;
    private WoHuaGridAdapter woHuaGridAdapter;
    private List<ReadingWoDeBean.ResultEntity.SublistEntity> sublist;
    /**
     * Captured only when the adapter is created, so setType affects only adapters built after it
     * is called.
     */
    private String type;
    private ReadingWoDeBean.ResultEntity data;
    private WoBianFragment.OnDeleteMyWorkListener listener;

    public WoHuaFragment() {
        // Required empty public constructor
    }

    public static WoHuaFragment newInstance() {

        WoHuaFragment fragment = new WoHuaFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Requires arguments, which newInstance always sets; its bundle holds no "type" key, so
        // this yields null unless a caller added one.
        type = bundle.getString("type");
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
        if (woHuaGridAdapter != null) {
            woHuaGridAdapter.setData(sublist);
        }
    }

    private boolean isEditState = false;

    public void setEditState(boolean editState) {
        isEditState = editState;
        if (woHuaGridAdapter != null) {
            woHuaGridAdapter.setEditState(editState);
        }
    }

    private void initViews() {

        List<ReadingWoDeBean.ResultEntity.SublistEntity> sublist = new ArrayList<>();
        if (data != null) {
            sublist = data.getSublist();
        }
        // On view re-creation, the existing adapter is reattached with a new layout manager,
        // because a LayoutManager can belong to only one RecyclerView.
        if (woHuaGridAdapter == null) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
            woHuaGridAdapter = new WoHuaGridAdapter(getActivity(), sublist,type);
            woHuaGridAdapter.setEditState(isEditState);
            woBianRecyclerview.setLayoutManager(layoutManager);
            woBianRecyclerview.setAdapter(woHuaGridAdapter);
            woHuaGridAdapter.setOnItemClickListener(this);
        } else {
            woHuaGridAdapter.setData(sublist);
            woBianRecyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            woBianRecyclerview.setAdapter(woHuaGridAdapter);
        }

    }


    @Override
    public void onItemClick(View itemView, int pos) {
        // pos indexes data.getSublist(), so data must have been set non-null and match what the
        // adapter shows.
        List<ReadingWoDeBean.ResultEntity.SublistEntity> sublist = data.getSublist();
        ReadingWoDeBean.ResultEntity.SublistEntity sublistEntity = sublist.get(pos);
        if (isEditState) {
            if (listener != null) {
                listener.deleteWorkItem(sublistEntity);
            }
        } else {
            // For these entries, the content field holds the picture URL passed to DialogActivity.
            String picUrl = sublistEntity.getContent();
            Intent intent = new Intent(getContext(), DialogActivity.class);
            intent.putExtra("picUrl", picUrl);
            intent.putExtra("tag", "hua");
            startActivity(intent);
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setListener(WoBianFragment.OnDeleteMyWorkListener listener) {
        this.listener = listener;
    }

    @Override
    public void setData2(Object object,String type) {
        // The type argument is ignored and does not update the type field; an object that is not a
        // ResultEntity causes a ClassCastException.
        setData((ReadingWoDeBean.ResultEntity) object);
    }
}
