/*
 * Shows a list of SamplePeiyinBean items as a four-column grid and reacts to taps on them. The
 * list can arrive through setData or setData2 before or after the view exists: if the view is not
 * built yet it is only stored and initView picks it up, otherwise it goes straight to the adapter.
 * The edit flag works the same way, and it decides whether a tap asks the delete listener to
 * remove the item or opens ListenDubActivity with that item.
 */
package com.cyrevel.wisdom.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.adapter.PeiyinGridAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.SamplePeiyinBean;
import com.cyrevel.wisdom.read.ListenDubActivity;
import com.cyrevel.wisdom.structure.user.fragment.IDataSet;

import java.util.ArrayList;
import java.util.List;

public class SamplePeiyinFragment extends BaseFragment implements IDataSet, RecycleCommonAdapter.OnItemClickListener {

    private PeiyinGridAdapter peiyinGridAdapter;
    @BindView(R.id.wo_bian_recyclerview)
    RecyclerView woBianRecyclerview;

    private boolean isEditState = false;
    private List<SamplePeiyinBean> data;
    private SampleBianFragment.OnDeleteWorkCollectionListener listener;

    public static SamplePeiyinFragment newInstance() {
        SamplePeiyinFragment f = new SamplePeiyinFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    /**
     * Safe to call before the view exists, because initView copies the stored flag into the
     * adapter when it creates it.
     */
    public void setEditState(boolean isEditState) {
        this.isEditState = isEditState;
        if (peiyinGridAdapter != null) {
            peiyinGridAdapter.setEditState(isEditState);
        }
    }

    public void setListener(SampleBianFragment.OnDeleteWorkCollectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wo_bian, null, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // Null or empty data falls back to a fresh empty list, so the adapter is never handed
        // null.
        List<SamplePeiyinBean> sublist = new ArrayList<>();
        if (data == null || data.size() == 0) {
        } else {
            sublist = data;
        }
        // The adapter is built only once. Later calls replace its data and attach it to the new view.
        if (peiyinGridAdapter == null) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
            peiyinGridAdapter = new PeiyinGridAdapter(getContext(), sublist);
            peiyinGridAdapter.setEditState(isEditState);
            woBianRecyclerview.setLayoutManager(layoutManager);
            woBianRecyclerview.setAdapter(peiyinGridAdapter);
            peiyinGridAdapter.setOnItemClickListener(this);
        } else {
            peiyinGridAdapter.setData(sublist);
            // A new layout manager is needed because onCreateView has just inflated a new
            // RecyclerView, and a RecyclerView rejects a layout manager that is already attached
            // to another RecyclerView.
            woBianRecyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            woBianRecyclerview.setAdapter(peiyinGridAdapter);
        }
    }

    public void setData(List<SamplePeiyinBean> data) {
        this.data = data;
        if (peiyinGridAdapter != null) {
            // Null or empty input becomes a new empty list for the adapter, while the field keeps
            // the caller's value, which may be null.
            if (data == null || data.size() == 0) {
                peiyinGridAdapter.setData(new ArrayList<SamplePeiyinBean>());
            } else {
                peiyinGridAdapter.setData(data);
            }
        }
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        // pos comes from the adapter but indexes the stored data field, which is the very list the
        // adapter shows whenever data is non-empty.
        SamplePeiyinBean samplePeiyinBean = data.get(pos);
        if (isEditState) {
            if (listener != null) {
                listener.deletePeiYinWork(samplePeiyinBean);
            }
        } else {
            Bundle b = new Bundle();
            // ListenDubActivity receives the tapped item parcelled under the key SamplePeiyinBean.
            b.putParcelable("SamplePeiyinBean", samplePeiyinBean);
            openActivity(ListenDubActivity.class, b);
        }

    }

    @Override
    public void setData2(Object object, String type) {
        // The type argument is not used here. The object is cast to a list without checking its
        // elements, so a list of some other type only fails once an item is read.
        setData((List<SamplePeiyinBean>) object);
    }
}
