package com.cyrevel.wisdom.structure.user.view;

import com.cyrevel.wisdom.structure.user.bean.MedalBean;

import java.util.List;

/**
 * The medal wall as MedalPresenter drives it.
 */
public interface MedalView {
    void displayData(List<MedalBean> medalBeanList);
}
