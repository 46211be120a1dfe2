/*
 * Shows the sublist entries of a ReadingWoDeBean result as a four-column grid through
 * WoHuaGridAdapter. A tap either hands the entry to the delete listener in edit state or opens its
 * content as a picture in DialogActivity. setData and setData2 store the result and refresh the
 * adapter once it is built, and initViews reads the stored result when onCreateView makes the
 * view, so data may come before or after the view.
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

public class WoPaiFragment extends BaseFragment implements IDataSet, RecycleCommonAdapter.OnItemClickListener{

    /**
     * Filled by ButterKnife.bind in onCreateView, which runs before initViews uses it.
     */
    @BindView(R.id.wo_bian_recyclerview)
    RecyclerView woBianRecyclerview;
    private ReadingWoDeBean.ResultEntity data;
    private WoHuaGridAdapter woHuaGridAdapter;
    private List<ReadingWoDeBean.ResultEntity.SublistEntity> sublist;
    private String type;
    private boolean isEditState=false;
    private WoBianFragment.OnDeleteMyWorkListener listener;

    public static WoPaiFragment newInstance() {
        WoPaiFragment f = new WoPaiFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }


    public void setEditState(boolean editState) {
        isEditState = editState;
        if (woHuaGridAdapter!=null){
            woHuaGridAdapter.setEditState(editState);
        }
    }

    public void setListener(WoBianFragment.OnDeleteMyWorkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments from newInstance carry no "type" key, so this sets type to null even if
        // setType ran earlier.
        type = getArguments().getString("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wo_bian, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }


    /**
     * A null result hands the adapter an empty list rather than null.
     */
    public void setData(ReadingWoDeBean.ResultEntity result) {
        this.data = result;
        if (result != null) {
            this.sublist = data.getSublist();

        } else {
            sublist = new ArrayList<>();
        }
        if (woHuaGridAdapter != null) {
            woHuaGridAdapter.setData(sublist);
        }
    }

    private void initViews() {
        List<ReadingWoDeBean.ResultEntity.SublistEntity> sublists = new ArrayList<>();
        if (data != null) {
            sublists = data.getSublist();
        }
        // The adapter is built on the first call only; later calls, for a new view, pass it the
        // list and attach it. Edit state is set before attaching, so the first layout already
        // shows the right mode.
        if (woHuaGridAdapter == null){
            GridLayoutManager grg=new GridLayoutManager(getActivity(),4);
            woHuaGridAdapter = new WoHuaGridAdapter(getActivity(), sublists,type);
            woHuaGridAdapter.setEditState(isEditState);
            woBianRecyclerview.setLayoutManager(grg);
            woBianRecyclerview.setAdapter(woHuaGridAdapter);
            woHuaGridAdapter.setOnItemClickListener(this);
        }else {
            woHuaGridAdapter.setData(sublists);
            // Reattaching to a new view needs a new layout manager, as one instance cannot belong
            // to two RecyclerViews.
            woBianRecyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            woBianRecyclerview.setAdapter(woHuaGridAdapter);
        }
    }



    @Override
    public void onItemClick(View itemView, int pos) {
        // pos indexes the stored result's list, so setData must have stored a non-null result
        // before the first tap.
        List<ReadingWoDeBean.ResultEntity.SublistEntity> sublists = data.getSublist();
        ReadingWoDeBean.ResultEntity.SublistEntity v = sublists.get(pos);
        if (isEditState) {
            if (listener != null) {
                listener.deleteWorkItem(v);
            }
        } else {
            // In view mode the content field is taken as the picture URL and sent with the tag
            // "hua".
            String picUrl = v.getContent();
            Intent intent1 = new Intent(getContext(), DialogActivity.class);
            intent1.putExtra("picUrl", picUrl);
            intent1.putExtra("tag", "hua");
            startActivity(intent1);
        }
    }
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void setData2(Object obj, String tag) {
        // tag is unused; a non-null obj of another type throws ClassCastException at the cast.
        ReadingWoDeBean.ResultEntity result=(ReadingWoDeBean.ResultEntity) obj;
        setData(result);
    }
}
