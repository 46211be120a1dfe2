package com.cyrevel.wisdom.structure.user.presenter;

import com.cyrevel.wisdom.structure.user.bean.MedalBean;
import com.cyrevel.wisdom.structure.user.bean.MedalInfoBean;

import java.util.HashMap;
import java.util.List;

/**
 * Results MedalModel reports to the medal presenter.
 */
public interface MedalPresenterListener {
    void onGetMedalList(List<MedalBean> medalBeanList);

    /**
     * The medal texts and media stored with the downloaded resources, keyed by medal code.
     */
    void onGetLocalResHashMap(HashMap<String, MedalInfoBean> beanHashMap);
}
