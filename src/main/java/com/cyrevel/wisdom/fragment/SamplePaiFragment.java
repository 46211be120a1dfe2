/*
 * Shows the SampleBean items of a SampleInforBean in a four-column grid using
 * SampleHuaGridAdapter, and handles taps on them. setData stores the bean and hands its list to
 * the adapter if one exists; initView builds the adapter on the first view creation and reuses it
 * on later ones. In edit state a tap sends the item to the delete listener. Otherwise
 * DialogActivity opens with the item's content as "picUrl" and the tag "hua". A type string is
 * read from the "type" argument in onCreate and can also be set through setType.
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

public class SamplePaiFragment extends BaseFragment implements RecycleCommonAdapter.OnItemClickListener {

    /**
     * Created once in initView and kept across view re-creation, so edit state and item clicks
     * stay wired.
     */
    private SampleHuaGridAdapter woHuaGridAdapter;
    /**
     * Remembered so an adapter created after this call still starts in the right mode.
     */
    private boolean isEditState = false;
    @BindView(R.id.wo_bian_recyclerview)
    RecyclerView woBianRecyclerview;
    /**
     * Set only by setData; initView and onItemClick use local lists of their own.
     */
    private List<SampleBean> sublist;
    private String type;
    private SampleBianFragment.OnDeleteWorkCollectionListener listener;
    /**
     * Source of items for both the grid and tap lookups in onItemClick.
     */
    private SampleInforBean data;

    public SamplePaiFragment() {
    }

    public static SamplePaiFragment newInstance() {
        SamplePaiFragment f = new SamplePaiFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    /**
     * Safe to call before the view is built: the adapter picks the flag up when initView creates
     * it.
     */
    public void setEditState(boolean isEditState) {
        this.isEditState = isEditState;

        if (woHuaGridAdapter != null)
            woHuaGridAdapter.setEditState(isEditState);
    }

    public void setListener(SampleBianFragment.OnDeleteWorkCollectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance puts no "type" key, so this yields null there. It also overwrites any value
        // given earlier through setType, so setType only holds if called after onCreate.
        type = getArguments().getString("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_wo_bian, null, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        List<SampleBean> sublist = new ArrayList<>();

        // Falls back to an empty list unless the bean and its list are present and non-empty.
        if (data != null) {
            if (data.getSampleBeanList() != null) {
                if (data.getSampleBeanList().size() != 0) {
                    sublist = data.getSampleBeanList();
                }
            }
        }


        // The adapter and click listener are set up once. Later calls replace the list and attach
        // the adapter with a 4-column layout manager to the new view.
        if (woHuaGridAdapter == null) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
            woHuaGridAdapter = new SampleHuaGridAdapter(getContext(), sublist);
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

    /**
     * Every missing or empty case ends as a new empty list, so the adapter never receives null.
     * Before the adapter exists only data is stored, and initView reads it later.
     */
    public void setData(SampleInforBean data) {
        this.data = data;
        if (data != null) {
            if (data.getSampleBeanList() != null) {
                if (data.getSampleBeanList().size() != 0) {
                    sublist = data.getSampleBeanList();
                } else {
                    sublist = new ArrayList<>();
                }
            } else {
                sublist = new ArrayList<>();
            }
        } else {
            sublist = new ArrayList<>();
        }
        if (woHuaGridAdapter != null) {
            woHuaGridAdapter.setData(sublist);
        }
    }

    @Override
    public void onItemClick(View itemView, int pos) {

        // Looks the item up in the bean's list, the same one the adapter shows when non-empty.
        // This needs data to be set and pos to be within that list.
        List<SampleBean> sublist = data.getSampleBeanList();
        SampleBean sublistEntity = sublist.get(pos);

        // Edit state turns a tap into a delete request instead of opening the picture.
        if (isEditState) {
            if (listener != null) {
                listener.deleteWorkItem(sublistEntity);
            }
        } else {
            // The item's content travels as the picture URL to DialogActivity.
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
}
