/*
 * Loads the circle's banner list with an asynchronous Retrofit call, sending the current user id
 * as both arguments, and keeps the result in a list that getHuiBenBannerBeanList returns. On
 * success the list contents are replaced and a HuiBenCircleHomePageEvent with what set to 0 is
 * posted, so the page knows to read the new banners. On failure only a toast is shown and the
 * previous banners remain.
 */
package com.cyrevel.wisdom.presenter;

import com.lornevik.utils.ToastUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.HuiBenBannerBean;
import com.cyrevel.wisdom.event.HuiBenCircleHomePageEvent;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 会本圈Banner Presenter
 */

public class HuiBenCircleBannerPresenter extends BasePresenter {
    /**
     * The list object stays the same for the presenter's lifetime; only its contents are replaced.
     */
    private List<HuiBenBannerBean> huiBenBannerBeanList = new ArrayList<>();

    public HuiBenCircleBannerPresenter(BaseActivity activity) {
        super(activity);
    }

    public void queryBannerData() {
        String userId=userModule.getUserId();
        RetrofitRequest.getInstance().getNormalRetrofit()
                .queryBannerList(userId,userId)
                .enqueue(new BaseCallback<BaseResponse<HuiBenBannerBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<HuiBenBannerBean> response) {
                        // Clearing before addAll keeps repeated queries from appending duplicate
                        // banners.
                        huiBenBannerBeanList.clear();
                        huiBenBannerBeanList.addAll(response.getList());
                        HuiBenCircleHomePageEvent homePageEvent=new HuiBenCircleHomePageEvent();
                        // Subscribers use what = 0 to recognise this as the banner update among
                        // home page events.
                        homePageEvent.setWhat(0);
                        EventBus.getDefault().post(homePageEvent);
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        ToastUtils.show(message);
                    }
                });
    }

    /**
     * Returns the live list rather than a copy, so callers see later refreshes, and any change
     * they make alters the presenter's data.
     */
    public List<HuiBenBannerBean> getHuiBenBannerBeanList() {
        return huiBenBannerBeanList;
    }
}
