/*
 * Presents four circle-type buttons as an overlay and highlights the one for the current circle
 * id. Every button first gets the normal background with orange text, then the match gets the
 * selected background with white text; an empty id selects "all". Tapping a button posts an event
 * carrying that button's tag as the new circle id and closes the overlay through the activity's
 * back action. Tapping the root view also closes it.
 */
package com.cyrevel.wisdom.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.event.HuiBenCirclePageEvent;

import org.greenrobot.eventbus.EventBus;

public class CircleTypeFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.all)
    Button all;
    @BindView(R.id.pyq)
    Button pyq;
    @BindView(R.id.ycq)
    Button ycq;
    @BindView(R.id.alq)
    Button alq;
    @BindView(R.id.root_view)
    AutoFrameLayout rootView;
    /**
     * Defaults to empty, which selects the "all" button when no id is passed.
     */
    private String circleId = "";

    public static CircleTypeFragment newInstance(String circleId) {
        CircleTypeFragment fragment = new CircleTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("circleId", circleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before onCreateView, which uses circleId to choose the highlighted
        // button.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("circleId")) {
            circleId = bundle.getString("circleId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle_type_layout, null, false);
        ButterKnife.bind(this, view);
        all.setOnClickListener(this);
        pyq.setOnClickListener(this);
        ycq.setOnClickListener(this);
        alq.setOnClickListener(this);

        // Resetting every button first means at most one ends up highlighted.
        all.setBackgroundResource(R.drawable.circle_type_normal_bg);
        all.setTextColor(Color.parseColor("#ff6a00"));
        pyq.setBackgroundResource(R.drawable.circle_type_normal_bg);
        pyq.setTextColor(Color.parseColor("#ff6a00"));
        ycq.setBackgroundResource(R.drawable.circle_type_normal_bg);
        ycq.setTextColor(Color.parseColor("#ff6a00"));
        alq.setBackgroundResource(R.drawable.circle_type_normal_bg);
        alq.setTextColor(Color.parseColor("#ff6a00"));

        // An id that matches none of these leaves all four buttons in the normal style.
        if (circleId.equals("")) {
            //全部
            all.setTextColor(Color.parseColor("#ffffff"));
            all.setBackgroundResource(R.drawable.circle_type_select_bg);
        } else if (circleId.equals("32320")) {
            pyq.setTextColor(Color.parseColor("#ffffff"));
            pyq.setBackgroundResource(R.drawable.circle_type_select_bg);

        } else if (circleId.equals("32322")) {
            ycq.setTextColor(Color.parseColor("#ffffff"));
            ycq.setBackgroundResource(R.drawable.circle_type_select_bg);

        } else if (circleId.equals("32324")) {
            alq.setTextColor(Color.parseColor("#ffffff"));
            alq.setBackgroundResource(R.drawable.circle_type_select_bg);

        }
        // A tap on the background outside the buttons closes the overlay.
        rootView.setOnClickListener(v -> {
            getActivity().onBackPressed();
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onCloseWindows() {
        getActivity().onBackPressed();
    }

    @Override
    public void onClick(View v) {

        // The button's tag is sent as the circle id, so each button's tag decides which circle is
        // selected.
        String tag = String.valueOf(v.getTag());
        HuiBenCirclePageEvent event = new HuiBenCirclePageEvent();
        // what is set to 2 before the event is posted; subscribers receive the same event object.
        event.setWhat(2);
        event.setCircleId(tag);
        EventBus.getDefault().post(event);
        // Closes only after posting, so the event is sent before the back action runs.
        onCloseWindows();
    }
}
