/*
 * Shows a paged ranking list of dubbing works for one book and opens a chosen work in
 * ListenDubActivity. onCreate runs findView, initView and initData in that order, and the first
 * page is requested at the end of initData. Each load asks for 20 items of the page after
 * currentPos, appends them to datas and refreshes the adapter; pull-to-refresh starts again from
 * page one. Callers start it through jumpDubRankActivity: the cancel button and the back key
 * return RESULT_OK, while the start-record button finishes without setting a result.
 */
package com.cyrevel.wisdom.structure.dub.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.lornevik.utils.ToastUtils;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.bean.SamplePeiyinBean;
import com.cyrevel.wisdom.read.ListenDubActivity;
import com.cyrevel.wisdom.structure.dub.adapter.DubRankAdapter;
import com.cyrevel.wisdom.structure.dub.bean.DubRankBean;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.utils.RecyclerViewUtils2;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

public class DubRankActivity extends AppCompatActivity implements ScaleImageView.OnScaleViewClickListener {
    private TextView mTVTitle;
    private TextView mTVCancel;
    private TextView mTVStartRecord;
    private RecyclerView mRecyclerView;
    /**
     * Request code used by jumpDubRankActivity, so the caller's onActivityResult can recognise
     * this screen.
     */
    public static final int REQUEST_RECORD_RANK = 1;
    private XRefreshView xrefreshview;
    private DubRankAdapter adapter;
    /**
     * Number of the last page requested; 0 means nothing has been requested yet, so the next load
     * asks for page 1.
     */
    private int currentPos = 0;
    /**
     * Created in initData; setData appends to it, onRefresh empties it, and the adapter is built
     * over it.
     */
    private List<DubRankBean> datas;
    private String userId;
    private String bookId;
    private RetrofitService retrofitService;
    private ScaleImageView mCancel;
    private ScaleImageView mStartRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dub_rank);
        findView();
        initView();
        initData();
    }

    private void findView() {
        // The title id comes from the support library's R, not the app's own R.
        mTVTitle = (TextView) findViewById(android.support.v4.R.id.title);
        mTVCancel = (TextView) findViewById(R.id.cancel_text);
        mTVStartRecord = (TextView) findViewById(R.id.start_record_text);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xrefreshview = (XRefreshView) findViewById(R.id.xrefreshview);
        mCancel = (ScaleImageView) findViewById(R.id.cancel);
        mStartRecord = (ScaleImageView) findViewById(R.id.start_record);
    }


    private void initView() {
        FontUtils.setFontType(mTVCancel);
        FontUtils.setFontType(mTVTitle);
        FontUtils.setFontType(mTVStartRecord);
        mStartRecord.setOnScaleViewClickListener(this);
        mCancel.setOnScaleViewClickListener(this);
        // Refresh and load-more both go through load; only refresh resets the paging first.
        RecyclerViewUtils2.initPullRecyclerView(this, xrefreshview, mRecyclerView, new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 and emptying the list makes the load below fetch page 1 into an
                // empty list.
                currentPos = 0;
                datas.removeAll(datas);
                // The adapter does not exist until the first successful page.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                load();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                load();
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

    private void initData() {
        // The service and both ids must be set before the first load below uses them.
        retrofitService = RetrofitRequest.getInstance().getNormalRetrofit();
        userId = UserModelManger.getInstance().getUserId();
        // Kept as a string; listen parses it as an int, so a non-numeric value throws there.
        bookId = getIntent().getStringExtra("bookId");
        datas = new ArrayList<>();
        load();
    }

    public void load() {
        // The page is bumped before the request. A failed request below undoes this, so the next
        // load-more asks for the same page again.
        currentPos++;
        // userId is passed twice, followed by the page size 20 and the page number. Example: after
        // a refresh currentPos goes 0 to 1 and page 1 is fetched; the next load-more fetches page
        // 2.
        retrofitService.queryDubRank(userId, userId, bookId, 20, currentPos).enqueue(new BaseCallback<BaseResponse<DubRankBean>>(false) {
            @Override
            public void onSuccess(BaseResponse<DubRankBean> baseResponse) {
                // Both indicators are stopped because either gesture may have triggered this load.
                xrefreshview.stopLoadMore();
                xrefreshview.stopRefresh();
                setData(baseResponse.getList());
            }

            @Override
            public void onFailed(int code, String message) {
                // Code -2 is treated as an empty page. Example: an empty page 1 closes the screen
                // with no result set, so the caller gets RESULT_CANCELED; an empty page 3 shows a
                // toast and sets currentPos back to 2.
                if (code == -2) {
                    // Nothing on the first page closes the screen; on later pages just step back
                    if (currentPos==1){
                        finish();
                    }else {
                        ToastUtils.show("没有更多作品啦！");
                        xrefreshview.stopLoadMore();
                        xrefreshview.stopRefresh();
                        currentPos--;
                    }
                } else {
                    // Any other failure shows the server's message and rolls the page back the
                    // same way.
                    ToastUtils.show(message);
                    xrefreshview.stopLoadMore();
                    xrefreshview.stopRefresh();
                    currentPos--;
                }
            }
        });
    }

    /**
     * The first call creates the adapter and attaches it; later calls only notify it, because
     * datas has already grown.
     */
    public void setData(ArrayList<DubRankBean> list) {
        datas.addAll(list);
        if (adapter == null) {
            adapter = new DubRankAdapter(this, datas, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked item's view must carry its DubRankBean as its tag, or this cast
                    // fails.
                    listen((DubRankBean) v.getTag());
                }
            });
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the work's id and isAcross flag, plus this screen's book id, into the bean
     * ListenDubActivity takes.
     */
    public void listen(DubRankBean dubRankBean) {
        SamplePeiyinBean samplePeiyinBean = new SamplePeiyinBean();
        samplePeiyinBean.setId((int) dubRankBean.getObjectId());
        samplePeiyinBean.setBookId(Integer.parseInt(bookId));
        samplePeiyinBean.setIsAcross(dubRankBean.getIsAcross());
        ListenDubActivity.jumpActivity(this, samplePeiyinBean);
    }


    public static void jumpDubRankActivity(Activity activity, String bookId) {
        Intent intent = new Intent(activity, DubRankActivity.class);
        intent.putExtra("bookId", bookId);
        activity.startActivityForResult(intent, REQUEST_RECORD_RANK);
    }

    @Override
    public void onScaleViewClick(ScaleImageView scaleImageView) {
        // Start-record finishes without setResult, so the caller sees RESULT_CANCELED. The other
        // listener, cancel, reports RESULT_OK.
        if (scaleImageView.getId() == R.id.start_record) {
            finish();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and returns RESULT_OK like cancel; every other key keeps its default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
