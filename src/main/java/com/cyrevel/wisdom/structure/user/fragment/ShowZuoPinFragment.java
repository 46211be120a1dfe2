/*
 * Shows a list of works in a RecyclerView and acts on a tapped item according to its comment type:
 * TYPE_EDIT asks for confirmation and deletes the item on the server, TYPE_SHARE hands it to
 * ShareTool, and any other value opens it in a viewer activity. The list, the adapter type index
 * and workBookBean all come from the fragment arguments read in onCreateView, so the fragment must
 * be created with those arguments. setData can later swap in a new list and comment type, and the
 * adapter reports item clicks and a remove-all event back here. Hosts read getHasDelete to learn
 * whether any delete succeeded, and may register their own RemoveAllListener to receive the
 * forwarded event.
 */
package com.cyrevel.wisdom.structure.user.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.lornevik.utils.ToastUtils;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.read.DialogActivity;
import com.cyrevel.wisdom.read.ListenDubActivity;
import com.cyrevel.wisdom.read.VideoPlayerActivity;
import com.cyrevel.wisdom.structure.dialog.EnsureDialog;
import com.cyrevel.wisdom.structure.dialog.LoadingDialog;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.adapter.ShowZuoPinAdapter;
import com.cyrevel.wisdom.structure.user.bean.MyZuoPinBean;
import com.cyrevel.wisdom.structure.user.bean.WorkBookBean;
import com.cyrevel.wisdom.structure.utils.RecyclerViewUtils2;
import com.cyrevel.wisdom.structure.user.adapter.ShowZuoPinAdapter.RemoveAllListener;
import com.cyrevel.wisdom.structure.utils.zuopin.ShareTool;

import java.util.List;

import retrofit2.Callback;

public class ShowZuoPinFragment extends Fragment implements ShowZuoPinAdapter.OnItemClickListener, ShowZuoPinAdapter.RemoveAllListener {
    private static final String TAG = "showZuoPinGragment";
    /**
     * Comment types are passed to the adapter and handed back on click, where they pick the action
     * in onZuoPinClick.
     */
    public static final int TYPE_NO = 0;
    public static final int TYPE_EDIT = 1;
    public static final int TYPE_SHARE = 2;
    private View mRootView;
    private RecyclerView mRecyclerView;
    private ShowZuoPinAdapter mAdapter;
    private RetrofitService mRetrofit;
    /**
     * Set only by a successful delete and never reset; exposed through getHasDelete.
     */
    private boolean hasDeleteData;
    private LoadingDialog loadingDialog;
    private WorkBookBean workBookBean;
    private RemoveAllListener onRemoveAllListener;
    /**
     * The same list given to the adapter; the delete callback searches it to find the row to
     * remove.
     */
    private List<MyZuoPinBean> mBeanList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated first because initView looks up the list views inside mRootView.
        mRootView = inflater.inflate(R.layout.layout_push_recycler, container, false);
        initData();
        initView();
        return mRootView;
    }

    private void initData() {
        mRetrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        // getArguments must be non-null here and in initView, so the fragment has to be created
        // with a bundle holding workBookBean, beanList and index.
        workBookBean = (WorkBookBean) getArguments().getSerializable("workBookBean");
    }

    private void initView() {
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        XRefreshView mXRefreshView = (XRefreshView) mRootView.findViewById(R.id.xrefreshview);
        RecyclerViewUtils2.initPullRecyclerViewNoLoadMoreAndFresh(getActivity(), mXRefreshView, mRecyclerView);
        Bundle arguments = getArguments();
        // Starts with TYPE_NO, so taps open items until setData supplies another comment type.
        setData((List<MyZuoPinBean>) arguments.getSerializable("beanList"), arguments.getInt("index"), TYPE_NO);
    }

    /**
     * Builds a fresh adapter on each call, so it only works after onCreateView has set
     * mRecyclerView; index is mapped through ShowZuoPinAdapter.getType to choose both the item
     * type and its layout.
     */
    public void setData(List<MyZuoPinBean> bean, int index, int commentType) {
        mBeanList = bean;
        mAdapter = new ShowZuoPinAdapter(bean, ShowZuoPinAdapter.getLayoutId(ShowZuoPinAdapter.getType(index)), ShowZuoPinAdapter.getType(index), commentType, this);
        mAdapter.setOnRemoveAllListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Debounce flag: it is cleared on each accepted click and set back by delayClickHandler 500 ms
     * later, so repeated taps in that window are ignored.
     */
    private boolean canClick = true;

    @Override
    public void onZuoPinClick(MyZuoPinBean bean, int commentType, int adapterPosition) {
        if (canClick) {
            canClick = false;
            // Dropping any pending message keeps just one re-enable scheduled.
            delayClickHandler.removeMessages(0);
            delayClickHandler.sendEmptyMessageDelayed(0, 500);
            if (commentType == TYPE_EDIT) {
                deleteZuoPin(bean, adapterPosition);
            } else if (commentType == TYPE_SHARE) {
                shareZuoPin(bean);
            } else {
                openZuoPin(bean);
            }
        }
    }

    /**
     * Every message re-enables clicks whatever its what value; only message 0 is ever sent.
     */
    Handler delayClickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            canClick = true;
        }
    };

    /**
     * The share outcome is only logged; nothing else in the fragment changes.
     */
    private void shareZuoPin(MyZuoPinBean bean) {
        ShareTool shareTool = new ShareTool();
        shareTool.share(getActivity(), workBookBean, bean, new ShareTool.ShareListener() {
            @Override
            public void onShare(boolean success) {
                Log.i(TAG, "onShare: " + success);
            }
        });
    }

    private void convertToImg(MyZuoPinBean bean) {
    }

    /**
     * Nothing is sent until the user confirms; any other button just closes the dialog.
     */
    private void deleteZuoPin(final MyZuoPinBean bean, final int adapterPosition) {
        EnsureDialog ensureDialog = new EnsureDialog(getActivity(), "是否删除 " + bean.getTitle() + "?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // The user id is passed as both of the first two request arguments.
                    String userId = UserModelManger.getInstance().getUserId();
                    Callback<BaseResponse> callback = getCallback(bean);
                    // recordBook items go to a separate delete endpoint and all other mode types
                    // use deleteData; getModeType must not be null or equals throws.
                    if (bean.getModeType().equals("recordBook")) {
                        mRetrofit.deleteStudentRecord(userId, userId, bean.getId()).enqueue(callback);
                    } else {
                        mRetrofit.deleteData(userId, userId, bean.getId()).enqueue(callback);
                    }
                }
            }
        });
        ensureDialog.show();
    }

    /**
     * The row of the deleted item is looked up again on success and removed. A failed delete
     * leaves the list and hasDeleteData unchanged.
     */
    private Callback<BaseResponse> getCallback(final MyZuoPinBean deletedBean) {
        return new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // Set before the row lookup, so it stays true even when the item is no longer in
                // mBeanList.
                hasDeleteData = true;
                ToastUtils.show("删除成功");
                // indexOf matches with MyZuoPinBean.equals at response time, so the row is found
                // even if earlier rows moved after the click; -1 means nothing is removed.
                int position = mBeanList == null ? -1 : mBeanList.indexOf(deletedBean);
                if (position >= 0) {
                    mAdapter.notifyDataDeleted(position);
                }
            }

            @Override
            public void onFailed(int code, String message) {

            }
        };
    }

    private void openZuoPin(MyZuoPinBean bean) {
        Intent intent = new Intent();
        String title = bean.getTitle();
        String content = bean.getContent();
        Log.i(TAG, "openZuoPin: " + content);
        // DialogActivity is the default target; only video and recordBook switch to another
        // activity.
        intent.setClass(getActivity(), DialogActivity.class);
        // A mode type not listed here adds no extras but still opens DialogActivity when content
        // is non-empty.
        switch (bean.getModeType()) {
            case "photo":
            case "image":
                intent.putExtra("picUrl", content);
                intent.putExtra("tag", "hua");
                break;
            case "text":
                intent.putExtra("tag", "bian");
                intent.putExtra("title", title);
                intent.putExtra("content", content);
                break;
            case "video":
                intent.setClass(getActivity(), VideoPlayerActivity.class);
                intent.putExtra("videoUrl", content);
                intent.putExtra("title", title);
                intent.putExtra("tag", "yan");
                break;
            case "audio":
                intent.putExtra("audioUrl", content);
                intent.putExtra("tag", "jiang");
                break;
            // recordBook passes the whole bean and returns early, so it skips the empty-content
            // check below.
            case "recordBook":
                intent.setClass(getActivity(), ListenDubActivity.class);
                intent.putExtra("SamplePeiyinBean", bean);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                return;
        }
        // In every other case, empty or null content shows a toast instead of launching.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("作品为空");
        } else {
            startActivity(intent);
        }
    }

    public boolean getHasDelete() {
        return hasDeleteData;
    }

    /**
     * Needs mAdapter, so call it only after onCreateView.
     */
    public void notifyTypeChanged(int type) {
        mAdapter.setTypeChanged(type);
    }


    @Override
    public void onRemoveAll() {
        if (onRemoveAllListener != null) {
            onRemoveAllListener.onRemoveAll();
        }
    }

    public void setOnRemoveAllListener(RemoveAllListener onRemoveAllListener) {
        this.onRemoveAllListener = onRemoveAllListener;
    }
}
