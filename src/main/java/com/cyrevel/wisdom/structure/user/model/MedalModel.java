/*
 * Supplies medal data to the presenter from two independent sources. requestMedalList fetches the
 * current user's medals from the server. queryLocalRes reads a config file from the unzipped medal
 * resource folder and parses it as a JSON array. It then gives the presenter a map keyed by medal
 * code. The two methods share nothing but the presenter.
 */
package com.cyrevel.wisdom.structure.user.model;

import android.app.Activity;

import com.cyrevel.utils.GsonUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.bean.MedalBean;
import com.cyrevel.wisdom.structure.user.bean.MedalInfoBean;
import com.cyrevel.wisdom.structure.user.manager.MedalResManger;
import com.cyrevel.wisdom.structure.user.presenter.MedalPresenterListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;

public class MedalModel {
    private MedalPresenterListener mPresenter;
    private Activity mActivity;

    public MedalModel(Activity activity, MedalPresenterListener presenterListener) {
        mActivity = activity;
        mPresenter = presenterListener;
    }

    public void requestMedalList() {
        UserModule userModel = UserModelManger.getInstance().getUserModel();
        // The user id is passed in both id parameters, along with the user type. A failure is
        // ignored, so the presenter gets no callback in that case.
        RetrofitRequest.getInstance().getNormalRetrofit().queryMedalList(userModel.getUserId(), userModel.getUserId(), userModel.getUserType()).enqueue(new BaseCallback<BaseResponse<MedalBean>>() {
            @Override
            public void onSuccess(BaseResponse<MedalBean> baseResponse) {
                List<MedalBean> medalBeanList = baseResponse.getList();
                mPresenter.onGetMedalList(medalBeanList);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    public void queryLocalRes() {
        String unZipPath = MedalResManger.getInstance().getUnZipPath();
        // The config file's name is the MD5 code of a fixed name, placed directly inside the unzip
        // folder.
        String configInfoPath = unZipPath + File.separator + MD5Util.getMD5Code("temp.txt");
        File file = new File(configInfoPath);
        // If the file is missing, the presenter is not called.
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                try {
                    InputStreamReader inputStreamReader = new InputStreamReader(fis);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    // Only the first line is read, so the whole JSON array must sit on one line.
                    String readLine = bufferedReader.readLine();
                    List<MedalInfoBean> medalInfoBeen = GsonUtils.fromJsonArray(readLine, MedalInfoBean.class);
                    mPresenter.onGetLocalResHashMap(transToHashMap(medalInfoBeen));
                } finally {
                    fis.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If two entries share a medal code, the later one overwrites the earlier in the map.
     */
    private HashMap<String, MedalInfoBean> transToHashMap(List<MedalInfoBean> medalInfoBeen) {
        HashMap<String, MedalInfoBean> hashMap = new HashMap<>();
        for (int i = 0; i < medalInfoBeen.size(); i++) {
            MedalInfoBean medalInfoBean = medalInfoBeen.get(i);
            String medalCode = medalInfoBean.getMedalCode();
            hashMap.put(medalCode, medalInfoBean);
        }
        return hashMap;
    }
}
