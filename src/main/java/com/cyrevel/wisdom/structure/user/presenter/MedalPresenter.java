/*
 * Loads medals through MedalModel, fills each one with locally stored text, image and audio chosen
 * by whether the medal has been earned, then hands the list to MedalView. The local data arrives
 * through onGetLocalResHashMap and is kept in a map keyed by medal code. Medals handled while that
 * map is still null are shown without this data, so getLocalRes needs to finish before the medal
 * list arrives.
 */
package com.cyrevel.wisdom.structure.user.presenter;

import android.app.Activity;

import com.lornevik.utils.PathUtils;
import com.cyrevel.wisdom.structure.user.bean.MedalBean;
import com.cyrevel.wisdom.structure.user.bean.MedalInfoBean;
import com.cyrevel.wisdom.structure.user.model.MedalModel;
import com.cyrevel.wisdom.structure.user.view.MedalView;

import java.util.HashMap;
import java.util.List;

public class MedalPresenter implements MedalPresenterListener {
    private Activity mActivity;
    private MedalView mView;
    private MedalModel mModel;


    /**
     * Null until onGetLocalResHashMap runs; its keys are medal codes.
     */
    private HashMap<String, MedalInfoBean> mInfoBeanHashMap;

    public MedalPresenter(Activity activity, MedalView medalFragment) {
        this.mActivity = activity;
        this.mView = medalFragment;
        mModel = new MedalModel(activity, this);
    }

    /**
     * 获取勋章列表
     */
    public void getMedalList() {
        mModel.requestMedalList();
    }

    @Override
    public void onGetMedalList(List<MedalBean> medalBeanList) {
        for (int i = 0; i < medalBeanList.size(); i++) {
            transMedalBean(medalBeanList.get(i));
        }
        mView.displayData(medalBeanList);
    }

    @Override
    public void onGetLocalResHashMap(HashMap<String, MedalInfoBean> beanHashMap) {
        this.mInfoBeanHashMap = beanHashMap;
    }

    /**
     * 获取本地资源数据
     */
    public void getLocalRes() {
        mModel.queryLocalRes();
    }

    /**
     * Medals whose code has no entry are left unchanged. Earned medals take the normal audio,
     * content and image fields, the others take the un-prefixed ones, and the real medal code is
     * then derived from the chosen image URL through PathUtils.getPathFromUrl.
     */
    public void transMedalBean(MedalBean medalBean) {
        //按照Code找到本地存的数据
        if (mInfoBeanHashMap != null) {
            MedalInfoBean medalInfoBean = mInfoBeanHashMap.get(medalBean.getMedalCode());
            if (medalInfoBean != null) {
                if (medalBean.isHasGain()) {
                    medalBean.setAudioUrl(medalInfoBean.getAudioUrl());
                    medalBean.setContent(medalInfoBean.getContent());
                    medalBean.setImageUrl(medalInfoBean.getImageUrl());
                } else {
                    medalBean.setAudioUrl(medalInfoBean.getUnAudioUrl());
                    medalBean.setContent(medalInfoBean.getUnContent());
                    medalBean.setImageUrl(medalInfoBean.getUnImageUrl());
                }
                medalBean.setRealMedalCode(PathUtils.getPathFromUrl(medalBean.getImageUrl()));
            }

        }


    }


}
