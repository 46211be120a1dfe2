/*
 * Shows the user's works screen, where six tab icons switch one container between fragments for
 * each category, with the bian fragment shown first. Results come back from SampleReelsPresenter
 * as EventBus events (SampleInforBean tagged with a what code 0–4, and SuccessDeleteEvent) and
 * through the OnPeiyinDataListner callback. The activity stores each result in a field and passes
 * it to the matching fragment, either at once if that fragment exists or when its tab is first
 * opened. The text query is sent first, and its reply triggers the other four category queries and
 * the peiyin query. Fragments report deletions back through the listener interface, and a
 * successful delete re-queries only the affected data. One edit-state flag is shared by all
 * fragments.
 */
package com.cyrevel.wisdom.read;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.SampleBean;
import com.cyrevel.wisdom.bean.SampleInforBean;
import com.cyrevel.wisdom.bean.SamplePeiyinBean;
import com.cyrevel.wisdom.event.SuccessDeleteEvent;
import com.cyrevel.wisdom.fragment.SampleBianFragment;
import com.cyrevel.wisdom.fragment.SampleHuaFragment;
import com.cyrevel.wisdom.fragment.SampleJiangFragment;
import com.cyrevel.wisdom.fragment.SamplePaiFragment;
import com.cyrevel.wisdom.fragment.SamplePeiyinFragment;
import com.cyrevel.wisdom.fragment.SampleYanFragment;
import com.cyrevel.wisdom.presenter.SampleReelsPresenter;
import com.zhy.android.percent.support.PercentFrameLayout;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SampleReelsActivity extends BaseActivity implements SampleReelsPresenter.OnPeiyinDataListner,SampleBianFragment.OnDeleteWorkCollectionListener{
    @BindView(R.id.reading_sample_close)
    ImageView readingSampleClose;

    @BindView(R.id.sample_fragment)
    FrameLayout sampleFragment;
    @BindView(R.id.moduler_list)
    PercentLinearLayout modulerList;
    @BindView(R.id.sample_title)
    TextView sampleTitle;

    @BindView(R.id.sample_bian)
    ImageView sampleBian;
    @BindView(R.id.sample_jiang)
    ImageView sampleJiang;
    @BindView(R.id.sample_hua)
    ImageView sampleHua;
    @BindView(R.id.sample_yan)
    ImageView sampleYan;
    @BindView(R.id.sample_pai)
    ImageView samplePai;
    @BindView(R.id.sample_peiyin)
    ImageView samplePeiyin;
    /**
     * Fragment currently shown in sample_fragment; switchFragment hides it before showing another,
     * so it must be non-null before the first tab click, which initView ensures.
     */
    private Fragment mTempFragment;
    @BindView(R.id.fragment_reading_sample_module)
    PercentFrameLayout fragmentReadingSampleModule;

    @BindView(R.id.edit_state)
    ImageView editStateImage;
    /**
     * Shared edit flag, toggled by editStateImage and copied into each fragment when it is created
     * and whenever the flag flips.
     */
    private boolean isEditState=false;
    /**
     * Latest results for what codes 1–4, kept so that a tab opened after its data arrived still
     * receives it; each stays null until its event comes in.
     */
    private SampleInforBean jiangBean,huaBean,yanBean,paiBean;
    /**
     * Latest peiyin list from onSuccess; null until the first answer.
     */
    private List<SamplePeiyinBean> workList;
    private SampleReelsPresenter sampleReelsPresenter;
    /**
     * Work last passed to deleteWorkItem; onDeleteWorkEvent reads its mode type to decide which
     * category to reload.
     */
    private SampleBean deleteItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_reels);
        // Registered before any query is sent, so replies posted through EventBus reach this
        // activity; onDestroy unregisters.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            // Fragments restored by the system are replaced by the ones created in initView.
            List<Fragment> restored = getSupportFragmentManager().getFragments();
            if (restored != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                for (Fragment f : restored) {
                    // Only fragments held in sample_fragment are dropped, because
                    // showModuleFragment and switchFragment add fragments rather than replace
                    // them, so restored copies would otherwise sit under the fresh ones.
                    if (f != null && f.getId() == R.id.sample_fragment) {
                        ft.remove(f);
                    }
                }
                ft.commit();
            }
        }
        initData();
        initView();
    }

    private void initData() {
        sampleReelsPresenter=new SampleReelsPresenter(this);
        // Only the text category (what 0) is requested here; the other categories are requested
        // from onMyWorkEvent once this reply arrives.
        sampleReelsPresenter.queryYuanChuangInfo(getUserModule().getUserId(),"text",0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyWorkEvent(SampleInforBean sampleInforBean){
        int what=sampleInforBean.getWhat();
        // Codes outside 0–4 fall through and change nothing.
        switch (what){
            case 0:
                // The text result is not cached; it goes straight to sampleBianFragment without a
                // null check, so it depends on initView having created that fragment.
                sampleBianFragment.setData(sampleInforBean);
                // Chained here so the remaining categories and the peiyin list are requested only
                // after the text query has answered.
                sampleReelsPresenter.queryYuanChuangInfo(getUserModule().getUserId(),"audio",1);
                sampleReelsPresenter.queryYuanChuangInfo(getUserModule().getUserId(),"image",2);
                sampleReelsPresenter.queryYuanChuangInfo(getUserModule().getUserId(),"video",3);
                sampleReelsPresenter.queryYuanChuangInfo(getUserModule().getUserId(),"photo",4);
                sampleReelsPresenter.queryPeiyin(getUserModule().getUserId());
                sampleReelsPresenter.setOnPeiyinDataListner(this);
                break;
            case 1:
                // The result is cached for later tab opens and pushed now only if the tab was
                // already created; cases 2–4 follow the same pattern.
                jiangBean=sampleInforBean;
                if(sampleJiangFragment!=null){
                    sampleJiangFragment.setData(jiangBean);
                }
                break;
            case 2:
                huaBean=sampleInforBean;
                if(sampleHuaFragment!=null){
                    sampleHuaFragment.setData(huaBean);
                }
                break;
            case 3:
                yanBean=sampleInforBean;
                if(sampleYanFragment!=null){
                    sampleYanFragment.setData(yanBean);
                }

                break;
            case 4:
                paiBean=sampleInforBean;
                if(samplePaiFragment!=null){
                    samplePaiFragment.setData(paiBean);
                }

                break;
        }

    }

    private void initView() {
        Typeface typeFace = WisDomApplication.getInstance().getTypeface();
        sampleTitle.setTypeface(typeFace);
        sampleTitle.setText("我的作品");
        // The bian icon starts selected to match the first fragment shown.
        sampleBian.setSelected(true);
        sampleBianFragment=SampleBianFragment.newInstance();
        sampleBianFragment.setListener(this);
        sampleBianFragment.setEditState(isEditState);
        // Recorded as current so the first switchFragment call has a fragment to hide.
        mTempFragment=sampleBianFragment;
        showModuleFragment(R.id.sample_fragment,sampleBianFragment);
        // Flips the shared flag and pushes it to every fragment created so far; fragments created
        // later read it in onClick.
        editStateImage.setOnClickListener(view -> {
            if(isEditState){
                isEditState=false;
            }else {
                isEditState=true;
            }
            setFragmentEditState(isEditState);
        });

    }

    /**
     * Null checks are needed because every tab except bian is created lazily.
     */
    private void setFragmentEditState(boolean editState) {
        if(sampleBianFragment!=null){
            sampleBianFragment.setEditState(editState);
        }
        if(sampleJiangFragment!=null){
            sampleJiangFragment.setEditState(editState);
        }
        if(sampleHuaFragment!=null){
            sampleHuaFragment.setEditState(editState);
        }
        if(sampleYanFragment!=null){
            sampleYanFragment.setEditState(editState);
        }
        if(samplePaiFragment!=null){
            samplePaiFragment.setEditState(editState);
        }
        if(samplePeiyinFragment!=null){
            samplePeiyinFragment.setEditState(editState);
        }
    }

    /**
     * The transaction is not put on the back stack, so back closes the screen.
     */
    private void showModuleFragment(int id,Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(id, fragment);
        ft.commit();
    }

    @OnClick({R.id.sample_bian, R.id.sample_jiang, R.id.sample_hua, R.id.sample_yan, R.id.sample_pai, R.id.sample_peiyin,R.id.reading_sample_close})
    public void onClick(View view) {
        switch (view.getId()) {
            //编
            case R.id.sample_bian:
                switchModulerState(0);
                // The bian fragment is never recreated here and gets data only from onMyWorkEvent.
                switchFragment(sampleBianFragment);
                break;
            //讲
            case R.id.sample_jiang:
                if(sampleJiangFragment==null){
                    sampleJiangFragment=new SampleJiangFragment();
                    sampleJiangFragment.setListener(this);
                    sampleJiangFragment.setEditState(isEditState);
                }
                sampleJiangFragment.setData(jiangBean);
                switchFragment(sampleJiangFragment);
                switchModulerState(1);
                break;
            case R.id.sample_hua:
                if(sampleHuaFragment==null){
                    sampleHuaFragment=new SampleHuaFragment();
                    sampleHuaFragment.setListener(this);
                    sampleHuaFragment.setEditState(isEditState);
                }
                sampleHuaFragment.setData(huaBean);
                switchFragment(sampleHuaFragment);
                switchModulerState(2);
                break;
            case R.id.sample_yan:

                if(sampleYanFragment==null){
                    sampleYanFragment=SampleYanFragment.newInstance();
                    sampleYanFragment.setListener(this);
                    sampleYanFragment.setEditState(isEditState);
                }
                switchModulerState(3);
                sampleYanFragment.setData(yanBean);
                switchFragment(sampleYanFragment);

                break;
            case R.id.sample_pai:
                if(samplePaiFragment==null){
                    samplePaiFragment=SamplePaiFragment.newInstance();
                    samplePaiFragment.setListener(this);
                    samplePaiFragment.setEditState(isEditState);
                }
                switchModulerState(4);
                samplePaiFragment.setData(paiBean);
                switchFragment(samplePaiFragment);
                break;
            case R.id.sample_peiyin:
                if(samplePeiyinFragment==null){
                    samplePeiyinFragment=SamplePeiyinFragment.newInstance();
                    samplePeiyinFragment.setListener(this);
                    samplePeiyinFragment.setEditState(isEditState);
                }
                switchModulerState(5);
                samplePeiyinFragment.setData(workList);
                switchFragment(samplePeiyinFragment);
                break;
            case R.id.reading_sample_close:
                finish();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears all six icons and then selects one, so at most one tab shows as selected. Positions
     * 0–5 follow the order bian, jiang, hua, yan, pai, peiyin; any other value leaves all six
     * unselected.
     */
    private void switchModulerState(int position) {
        sampleBian.setSelected(false);
        sampleJiang.setSelected(false);
        sampleHua.setSelected(false);
        sampleYan.setSelected(false);
        samplePai.setSelected(false);
        samplePeiyin.setSelected(false);
        switch (position) {
            case 0:
                sampleBian.setSelected(true);
                break;
            case 1:
                sampleJiang.setSelected(true);
                break;
            case 2:
                sampleHua.setSelected(true);
                break;
            case 3:
                sampleYan.setSelected(true);
                break;
            case 4:
                samplePai.setSelected(true);
                break;
            case 5:
                samplePeiyin.setSelected(true);
                break;
        }

    }

    /**
     * Created on the first click of their tab, except sampleBianFragment, which initView creates;
     * once added, each stays in the container, hidden while another tab is shown.
     */
    private SampleBianFragment sampleBianFragment;
    private SampleJiangFragment sampleJiangFragment;
    private SampleHuaFragment sampleHuaFragment;
    private SampleYanFragment sampleYanFragment;
    private SamplePaiFragment samplePaiFragment;
    private SamplePeiyinFragment samplePeiyinFragment;

    /**
     * Hides the current fragment, then adds the target on its first use or shows it again
     * afterwards, so each tab keeps its view and state while hidden; choosing the fragment already
     * shown does nothing. Example: going from bian to hua the first time hides bian and adds hua;
     * going back hides hua and shows bian.
     */
    private void switchFragment(Fragment fragment) {
        if (fragment != mTempFragment) {
            if (!fragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().hide(mTempFragment).add(R.id.sample_fragment, fragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().hide(mTempFragment).show(fragment).commit();
            }
            mTempFragment = fragment;
        }
    }

    @Override
    public void onSuccess(List<SamplePeiyinBean> workList) {
        this.workList=workList;
        if(samplePeiyinFragment!=null){
            samplePeiyinFragment.setData(workList);
        }
    }

    @Override
    public void onFailed(String message) {

    }

    @Override
    public void deleteWorkItem(SampleBean sampleBean) {
        if(sampleBean!=null){
            deleteItem=sampleBean;
            deleteMyWork(sampleBean);
        }
    }

    @Override
    public void deletePeiYinWork(SamplePeiyinBean samplePeiyinBean) {
        if(samplePeiyinBean!=null){
            deletePeiYinItem(samplePeiyinBean);
        }
    }

    private void deleteMyWork(SampleBean sampleBean) {
        // The presenter is created here if absent, although initData normally sets it; the numeric
        // id is sent as a string.
        if (sampleReelsPresenter == null) {
            sampleReelsPresenter = new SampleReelsPresenter(this);
        }
        String userId = getUserModule().getUserId();
        String id = sampleBean.getId() + "";
        sampleReelsPresenter.deleteMyWork(userId,id);
    }
    private void deletePeiYinItem(SamplePeiyinBean sampleBean) {
        if (sampleReelsPresenter == null) {
            sampleReelsPresenter = new SampleReelsPresenter(this);
        }
        String userId = getUserModule().getUserId();
        String id = sampleBean.getId() + "";
        sampleReelsPresenter.deleteMyPeiYinWork(userId,id);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteWorkEvent(SuccessDeleteEvent successDeleteEvent) {
        if(successDeleteEvent.getWhat()==0){
            if(deleteItem.getModeType().equals("text")){
                sampleReelsPresenter.queryYuanChuangInfo(getUserModule().getUserId(),"text",0);
            }
            if(deleteItem.getModeType().equals("audio")){
                sampleReelsPresenter.queryYuanChuangInfo(getUserModule().getUserId(),"audio",1);
            }
            if(deleteItem.getModeType().equals("image")){
                sampleReelsPresenter.queryYuanChuangInfo(getUserModule().getUserId(),"image",2);
            }
            if(deleteItem.getModeType().equals("video")){
                sampleReelsPresenter.queryYuanChuangInfo(getUserModule().getUserId(),"video",3);
            }
            if(deleteItem.getModeType().equals("photo")){
                sampleReelsPresenter.queryYuanChuangInfo(getUserModule().getUserId(),"photo",4);
            }
        }else if(successDeleteEvent.getWhat()==1){
            sampleReelsPresenter.queryPeiyin(getUserModule().getUserId());
        }

    }
}
