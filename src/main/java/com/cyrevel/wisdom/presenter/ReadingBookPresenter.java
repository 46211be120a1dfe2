/*
 * Backs a picture-book reading screen: it loads the book's configuration from the server, caches
 * it, and falls back to that cache when loading fails, reporting through
 * ReadingBookConfigListener. It also sends the open-book, read-over and parent-read requests for
 * the book passed to the constructor, and opens the medal screen whenever a medal request returns
 * a non-empty list. All requests are enqueued asynchronously, so results reach callers only
 * through the listener or a new activity, never through return values. The query does not fill the
 * stored config field; getImageBookConfigBean returns only what setImageBookConfigBean stored.
 */
package com.cyrevel.wisdom.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.preferences.BookDetailCachePreferences;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.activity.MedalShowActivity;
import com.cyrevel.wisdom.structure.user.bean.MedalInfoBean;

import java.util.ArrayList;
import java.util.HashMap;

public class ReadingBookPresenter extends BasePresenter {
    private Activity activity;
    /**
     * Book whose getId() feeds every medal and parent-read request, so it must be non-null before
     * any of those is called.
     */
    private PictureBookBean pictureBookBean;

    private SDFileManager sdFileManager = null;
    private ReadingBookConfigListener listener;
    /**
     * Assigned only through the setter; queryBookConfig hands its result to the listener without
     * storing it here.
     */
    private ImageBookConfigBean imageBookConfigBean;
    private BaseEntry queryBookDetailEntry;

    public PictureBookBean getPictureBookBean() {
        return pictureBookBean;
    }

    /**
     * The activity is kept here as well as passed to super because the medal callbacks need it to
     * build Intents and start MedalShowActivity.
     */
    public ReadingBookPresenter(BaseActivity activity, PictureBookBean pictureBookBean,
                                ReadingBookConfigListener listener) {
        super(activity);
        this.pictureBookBean = pictureBookBean;
        this.activity = activity;
        this.listener = listener;

        sdFileManager = WisDomApplication.getInstance().getSDFileManager();
    }

    public void initQuery(int bookId) {
        queryBookConfig(bookId);
    }

    /**
     * The int id is sent as text (12 becomes "12"), and the current user id fills both the user
     * and operator arguments.
     */
    public void queryBookConfig(int bookId) {
        RetrofitService retrofitService = RetrofitRequest.getInstance().getNormalRetrofit();
        String operatorId = UserModelManger.getInstance().getUserId();
        retrofitService.queryBookDetail(operatorId, operatorId, bookId + "").enqueue(new BaseCallback<BaseResponse<ImageBookConfigBean>>() {
            @Override
            public void onSuccess(BaseResponse<ImageBookConfigBean> response) {
                ImageBookConfigBean bookConfigBean = response.getRecord();
                // A response without a record is routed into onFailed(-1, "") so it takes the same
                // cache fallback as a network failure.
                if (bookConfigBean == null) {
                    onFailed(-1, "");
                    return;
                }
                // The cache is written under the id the server returns, while the fallback reads
                // under the requested bookId as text, so a cached entry is found only when those
                // two keys match.
                BookDetailCachePreferences.catchBookConfig(bookConfigBean.getId(), bookConfigBean);
                if (listener != null) {
                    listener.onGetConfigSuccess(bookConfigBean);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // fall back to the cached config when the request fails
                ImageBookConfigBean imageBookConfigBean = BookDetailCachePreferences.getBookConfig(bookId + "");
                // A cached config is delivered through the same success callback, so the listener
                // cannot tell stale data from fresh; onGetConfigError fires only when nothing was
                // cached.
                if (imageBookConfigBean != null) {
                    listener.onGetConfigSuccess(imageBookConfigBean);
                } else {
                    listener.onGetConfigError();
                }
            }
        });
    }


    public ImageBookConfigBean getImageBookConfigBean() {
        return imageBookConfigBean;
    }

    public void setImageBookConfigBean(ImageBookConfigBean imageBookConfigBean) {
        this.imageBookConfigBean = imageBookConfigBean;
    }

    /**
     * Only onGetConfigSuccess and onGetConfigError are invoked by this presenter.
     */
    public interface ReadingBookConfigListener {
        void onGetConfigSuccess(ImageBookConfigBean imageBookConfigBean);

        void onGetConfigError();

        void onAudioPlayStart();

        void onAudioPlayStop();

        void onNextpage();
    }

    /**
     * Sends two requests for the current book: a BaseEntry call to user/readOverBook with no
     * callback passed here, then a Retrofit readBookForMedal call whose medal list decides whether
     * the medal screen opens.
     */
    public void requestReadOverMark() {
        BaseEntry readOverMarkEntry = new BaseEntry(activity);
        // The user id here comes from the application's UserModule, unlike the other methods,
        // which read it from UserModelManger.
        UserModule userModule = WisDomApplication.getInstance().getUserModule();
        String url = "user/readOverBook";
        String baseUrl = "https://api.example/huiyuedu2/";
        HashMap<String, String> params = new HashMap<String, String>();
        String userId = userModule.getUserId();
        String bookId = pictureBookBean.getId() + "";
        params.put("userId", userId);
        params.put("operatorId", userId);
        params.put("bookId", bookId);
        params.put("version", "1.0");
        // Arguments are the base URL, relative path, params, the response key "result" and 0L.
        readOverMarkEntry.getUrl(baseUrl, url, params, "result", 0L);
        // The failure callback is empty, so a failed medal check neither shows anything nor
        // retries.
        RetrofitRequest.getInstance().getNormalRetrofit().readBookForMedal(userId, userId, bookId).enqueue(new BaseCallback<BaseResponse<MedalInfoBean>>(false) {
            @Override
            public void onSuccess(BaseResponse<MedalInfoBean> medalBeanBaseResponse) {
                ArrayList<MedalInfoBean> list = medalBeanBaseResponse.getList();
                // The medal screen opens only for a non-null list with at least one entry, which
                // travels under the "list" extra.
                if (list != null && list.size() > 0) {
                    Intent intent = new Intent(activity, MedalShowActivity.class);
                    intent.putExtra("list", list);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * Same medal flow as requestReadOverMark, but sent through openBookForMedal when a book is
     * opened, with the user id read from the user model.
     */
    public void requestReadMedal() {

        UserModelManger userModelManger = UserModelManger.getInstance();

        String userId = userModelManger.getUserModel().getUserId();

        RetrofitRequest.getInstance().getNormalRetrofit().openBookForMedal(userId, userId, pictureBookBean.getId() + "").enqueue(new BaseCallback<BaseResponse<MedalInfoBean>>(false) {
            @Override
            public void onSuccess(BaseResponse<MedalInfoBean> medalBeanBaseResponse) {
                ArrayList<MedalInfoBean> list = medalBeanBaseResponse.getList();
                if (list != null && list.size() > 0) {
                    Intent intent = new Intent(activity, MedalShowActivity.class);
                    intent.putExtra("list", list);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });

    }

    public void requestParentRead(String isParent) {
        // TextUtils.isEmpty is true for both null and "", so no request is sent in either case.
        if(!TextUtils.isEmpty(isParent)) {
            RetrofitService retrofitService = RetrofitRequest.getInstance().getNormalRetrofit();
            String operatorId = UserModelManger.getInstance().getUserId();
            // The book id is passed as returned by getId(), not converted to text as in the other
            // requests; both outcomes are only logged.
            retrofitService.requestParentRead(operatorId, operatorId, isParent, pictureBookBean.getId()).enqueue(new BaseCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    Log.i("requestParent", "onSuccess: ");
                }

                @Override
                public void onFailed(int code, String message) {
                    Log.i("requestParent", "onFailed: ");
                }
            });
        }

    }
}
