/*
 * Shows the user's own works for one book, one child page per kind of work, switched by five tabs.
 * onCreate registers with EventBus and builds the presenter from the "PictureBookConfig" argument.
 * onCreateView wires the tabs, adds page 0 and asks for the data. onMyWorkEvent hands each mode
 * type's works to its page. A delete asked for by a page goes through deleteWorkItem to the
 * presenter, and a successful delete causes a fresh query.
 */
package com.cyrevel.wisdom.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.ReadingWoDeBean;
import com.cyrevel.wisdom.event.SuccessDeleteEvent;
import com.cyrevel.wisdom.presenter.DownloadWoDeFilePresenter;
import com.cyrevel.wisdom.structure.user.fragment.IDataSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The reader's "my works" on the book: one tab per kind of work (编 text, 讲 audio, 画 image, 演
 * video, 拍 photo), each a Wo* page filled from user/getData (DownloadWoDeFilePresenter, whose
 * answer comes as a ReadingWoDeBean event). In edit state a tapped work is deleted, and the list is
 * asked for again when the delete is done.
 */
public class ReadingWoDeFragment extends BaseFragment implements View.OnClickListener, WoBianFragment.OnDeleteMyWorkListener {

    /**
     * Index i of MODE_TYPES, TAB_IDS and pages always names the same kind of work, so the three
     * arrays must keep the same order and length. Example: "image" is index 2, so its works go to
     * pages[2], the WoHuaFragment behind wo_hua.
     */
    private static final String[] MODE_TYPES = {"text", "audio", "image", "video", "photo"};
    private static final int[] TAB_IDS = {R.id.wo_bian, R.id.wo_jiang, R.id.wo_hua, R.id.wo_yan, R.id.wo_pai};

    /**
     * The five pages are created along with this fragment. Each is added to the child manager only
     * the first time it is shown.
     */
    private final Fragment[] pages = {WoBianFragment.newInstance(), WoJiangFragment.newInstance(),
            WoHuaFragment.newInstance(), WoYanFragment.newInstance(), WoPaiFragment.newInstance()};
    private View mRootView;
    /**
     * Index of the page on screen. It starts at 0 to match the page that onCreateView adds.
     */
    private int current;
    /**
     * Switched by edit_state and passed to all five pages, including pages not yet added.
     */
    private boolean isEditState;
    private DownloadWoDeFilePresenter presenter;
    /**
     * Told when the close button removes this fragment. It may be null.
     */
    private HaveAChatFragment.ReadingBookFragmentListener listener;

    public static ReadingWoDeFragment newInstance(ImageBookConfigBean imageBookConfigBean) {
        ReadingWoDeFragment fragment = new ReadingWoDeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("PictureBookConfig", imageBookConfigBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setReadingBookFragmentListener(HaveAChatFragment.ReadingBookFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole life of the fragment, not of its view. onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        // Expects the arguments that newInstance sets. A fragment made any other way has no
        // arguments here.
        ImageBookConfigBean imageBookConfigBean = getArguments().getParcelable("PictureBookConfig");
        presenter = new DownloadWoDeFilePresenter((BaseActivity) getActivity(), imageBookConfigBean, getUserModule());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_reading_wode, container, false);
        // Every tab sends its clicks to onClick, which tells them apart by id.
        for (int id : TAB_IDS) {
            mRootView.findViewById(id).setOnClickListener(this);
        }
        mRootView.findViewById(R.id.reading_wode_close).setOnClickListener(this);
        mRootView.findViewById(R.id.edit_state).setOnClickListener(this);
        ((WoBianFragment) pages[0]).setListener(this);
        ((WoJiangFragment) pages[1]).setListener(this);
        ((WoHuaFragment) pages[2]).setListener(this);
        ((WoYanFragment) pages[3]).setListener(this);
        ((WoPaiFragment) pages[4]).setListener(this);
        // Only page 0 is added now. Each other page is added on its tab's first click.
        getChildFragmentManager().beginTransaction().add(R.id.fragment_reading_wode_module, pages[0]).commit();
        mRootView.findViewById(TAB_IDS[0]).setSelected(true);
        // The answer comes back later through onMyWorkEvent.
        presenter.queryMyWorkData();
        return mRootView;
    }

    @Override
    public void onClick(View view) {
        // The listener is told first, then this fragment is removed from its own fragment manager.
        if (view.getId() == R.id.reading_wode_close) {
            if (listener != null) {
                listener.onFragmentClose();
            }
            getFragmentManager().beginTransaction().remove(this).commit();
        } else if (view.getId() == R.id.edit_state) {
            // One toggle sets the edit state for all five pages together.
            isEditState = !isEditState;
            view.setSelected(isEditState);
            ((WoBianFragment) pages[0]).setEditState(isEditState);
            ((WoJiangFragment) pages[1]).setEditState(isEditState);
            ((WoHuaFragment) pages[2]).setEditState(isEditState);
            ((WoYanFragment) pages[3]).setEditState(isEditState);
            ((WoPaiFragment) pages[4]).setEditState(isEditState);
        } else {
            // Marks the tapped tab selected and the others unselected, and switches pages only if
            // the tapped tab is not already current. Example: with current at 0, a tap on wo_hua
            // gives i = 2. Page 0 is hidden, page 2 is added or shown, and current becomes 2.
            for (int i = 0; i < TAB_IDS.length; i++) {
                mRootView.findViewById(TAB_IDS[i]).setSelected(TAB_IDS[i] == view.getId());
                if (TAB_IDS[i] == view.getId() && i != current) {
                    Fragment page = pages[i];
                    // A page added before is only shown again, so it keeps its state. A page never
                    // added is added now. Hidden pages stay in the manager.
                    if (page.isAdded()) {
                        getChildFragmentManager().beginTransaction().hide(pages[current]).show(page).commit();
                    } else {
                        getChildFragmentManager().beginTransaction().hide(pages[current]).add(R.id.fragment_reading_wode_module, page).commit();
                    }
                    current = i;
                }
            }
        }
    }

    /**
     * The works of each kind go to the page of that kind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyWorkEvent(ReadingWoDeBean readingWoDeBean) {
        // A null result leaves every page as it was.
        if (readingWoDeBean.getResult() == null) {
            return;
        }
        for (ReadingWoDeBean.ResultEntity resultEntity : readingWoDeBean.getResult()) {
            for (int i = 0; i < MODE_TYPES.length; i++) {
                // Works whose mode type matches no entry in MODE_TYPES are skipped. Every page
                // must implement IDataSet, or the cast throws.
                if (MODE_TYPES[i].equals(resultEntity.getModeType())) {
                    ((IDataSet) pages[i]).setData2(resultEntity, resultEntity.getModeType());
                }
            }
        }
    }

    @Override
    public void deleteWorkItem(ReadingWoDeBean.ResultEntity.SublistEntity sublistEntity) {
        // The presenter takes the work id as a string, made by appending "" to getId().
        presenter.deleteMyWork(getUserModule().getUserId(), sublistEntity.getId() + "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteWorkEvent(SuccessDeleteEvent successDeleteEvent) {
        // Only a what of 0 triggers a reload here. Other values are ignored.
        if (successDeleteEvent.getWhat() == 0) {
            presenter.queryMyWorkData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
