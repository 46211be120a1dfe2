/*
 * Shows the catalog entries passed in as fragment arguments in a three-column grid and closes
 * itself once an entry is chosen. onCreate reads the list from the arguments, onCreateView binds
 * the views and fills the grid, and onDestroyView releases the bindings. The first tap on a cell
 * posts a PictureBookEventMessage carrying that entry and the value 1 on the default EventBus,
 * then pops the back stack, as the close button also does.
 */
package com.cyrevel.wisdom.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.DividerGridDecoration;
import com.cyrevel.wisdom.adapter.ClassifyAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.CatalogBean;
import com.cyrevel.wisdom.event.PictureBookEventMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClassifyFragment extends BaseFragment implements RecycleCommonAdapter.OnItemClickListener {

    @BindView(R.id.classify_recyclerview)
    RecyclerView classifyRecyclerview;

    private ArrayList<CatalogBean> catalogBeanList = new ArrayList<>();
    private ClassifyAdapter classifyAdapter;
    private List<Integer> backgroudList = new ArrayList<>();
    private boolean hasClick;
    private int beanPositon;
    private Unbinder unbinder;

    /**
     * Stores the list under the "Data" key so the platform can restore it with the fragment;
     * onCreate reads it back under the same key.
     */
    public static ClassifyFragment newInstance(ArrayList<CatalogBean> catalogBeanList) {
        ClassifyFragment fragment = new ClassifyFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("Data", catalogBeanList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the field keeps its initial empty list, so the grid shows no cells
        // instead of failing.
        if (args != null && args.containsKey("Data")) {
            catalogBeanList = args.getParcelableArrayList("Data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture_book_classify_layout, null, false);
        // Binding must come before showCatalogBeanList, which uses classifyRecyclerview set by
        // this call.
        unbinder = ButterKnife.bind(this, view);
        // Cleared first so that recreating the view does not append a second set of the nine
        // drawables handed to the adapter.
        backgroudList.clear();
        backgroudList.add(R.drawable.classify_bg1);
        backgroudList.add(R.drawable.classify_bg2);
        backgroudList.add(R.drawable.classify_bg3);
        backgroudList.add(R.drawable.classify_bg4);
        backgroudList.add(R.drawable.classify_bg5);
        backgroudList.add(R.drawable.classify_bg6);
        backgroudList.add(R.drawable.classify_bg7);
        backgroudList.add(R.drawable.classify_bg8);
        backgroudList.add(R.drawable.classify_bg9);
        showCatalogBeanList(catalogBeanList);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The guard and the reset below keep unbind from running twice, since the binding's unbind
        // throws IllegalStateException on a second call.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void showCatalogBeanList(List<CatalogBean> catalogBeanList) {
        // Three columns, so for example seven entries fill rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        // The adapter gets the list passed in, while onItemClick indexes the field; the two match
        // when this runs from onCreateView.
        classifyAdapter = new ClassifyAdapter(getContext(), catalogBeanList, backgroudList);
        classifyAdapter.setOnItemClickListener(this);
        classifyRecyclerview.setLayoutManager(gridLayoutManager);
        classifyRecyclerview.setItemAnimator(new DefaultItemAnimator());
        classifyRecyclerview.setAdapter(classifyAdapter);
        classifyRecyclerview.addItemDecoration(new DividerGridDecoration(getContext(), R.drawable.recycle_divider_b));
    }


    @OnClick(R.id.closeWindows)
    public void onCloseWindows() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        // Only the first tap on this fragment instance posts an event, so quick repeat taps before
        // the pop finishes cannot send duplicates.
        if (!hasClick) {
            hasClick = true;
            EventBus.getDefault().post(new PictureBookEventMessage(catalogBeanList.get(pos), 1));
            onCloseWindows();
        }
    }
}
