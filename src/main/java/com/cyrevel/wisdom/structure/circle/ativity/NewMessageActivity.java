/*
 * Shows the current user's new messages and opens the post behind a tapped message. It loads the
 * messages once with queryNewMessage, then builds NewMessageAdapter over the returned list with
 * this activity as click listener. A tap records its position and starts HbCircleDetailActivity
 * for a result. On RESULT_OK every message about that same post is removed from the shared list in
 * place, and the adapter is refreshed. The canClick flag and delayHandler make a second tap within
 * 500 ms do nothing.
 */
package com.cyrevel.wisdom.structure.circle.ativity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lornevik.utils.ToastUtils;
import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.bean.HuiBenCirclePostBean;
import com.cyrevel.wisdom.read.HbCircleDetailActivity;
import com.cyrevel.wisdom.structure.circle.adapter.NewMessageAdapter;
import com.cyrevel.wisdom.structure.circle.bean.NewMessageBean;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.ArrayList;
import java.util.List;

public class NewMessageActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mTitle;
    private RecyclerView mRecyclerView;
    private final int REQUEST_FOR_DELETE = 1;
    private RecycleEmptyView mRecyclerEmptyView;
    /**
     * False while the 500 ms click lock is active; only delayHandler sets it back to true.
     */
    private boolean canClick = true;
    private NewMessageAdapter adatper;
    /**
     * Saved by onClick so that onActivityResult knows which message's post was opened.
     */
    int clickPosition;
    private List<NewMessageBean> list = new ArrayList<>();

    /**
     * Any message that reaches this handler ends the click lock; onClick only posts what 0.
     */
    Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            canClick = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message);
        findView();
        initView();
        initData();
    }


    private void findView() {
        mTitle = (TextView) findViewById(R.id.activity_title_name);
        mRecyclerView = (RecyclerView) findViewById(R.id.join_activity_recyclerview);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerEmptyView = (RecycleEmptyView) findViewById(R.id.recycle_empty_view);
    }

    private void initView() {
        FontUtils.setFontType(mTitle);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerEmptyView.setVisibility(View.GONE);
        // A tap on the root layout that no child consumes closes the screen.
        findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initData() {
        String userId = UserModelManger.getInstance().getUserId();
        // The same user id fills both arguments of the query.
        RetrofitRequest.getInstance().getNormalRetrofit().queryNewMessage(userId, userId)
                .enqueue(new BaseCallback<BaseResponse<NewMessageBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<NewMessageBean> newMessageBeanBaseResponse) {
                        // The response list replaces the field. The adapter is built over that
                        // same object, so the in-place edits in onActivityResult appear after
                        // notifyDataSetChanged.
                        list = newMessageBeanBaseResponse.getList();
                        mRecyclerView.setAdapter(adatper = new NewMessageAdapter(NewMessageActivity.this, list, NewMessageActivity.this));
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (canClick) {
            canClick = false;
            // Clearing any pending message first leaves exactly one re-enable scheduled, 500 ms
            // after this tap.
            delayHandler.removeMessages(0);
            delayHandler.sendEmptyMessageDelayed(0, 500);
            clickPosition = (int) v.getTag();
            // If getting the item or starting the screen throws, the exception is dropped and the
            // tap has no effect, though the click lock still runs.
            try {
                Intent intent = new Intent(this, HbCircleDetailActivity.class);
                NewMessageBean bean = list.get(clickPosition);
                intent.putExtra("HuiBenCirclePostBean", list.get(clickPosition).getSendInfo());
                startActivityForResult(intent, REQUEST_FOR_DELETE);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            NewMessageBean messageBean = list.get(clickPosition);
            if (requestCode == REQUEST_FOR_DELETE) {
                messageBean.getSendInfo().getId();
                List<NewMessageBean> newList = new ArrayList<>();
                // Keeps only the messages whose post id differs from the clicked one. For example,
                // posts A, B, A with A clicked leave just B.
                for (int i = 0; i < list.size(); i++) {
                    NewMessageBean bean = list.get(i);
                    HuiBenCirclePostBean sendInfo = bean.getSendInfo();
                    if (!sendInfo.getId().equals(messageBean.getSendInfo().getId())) {
                        newList.add(bean);
                    }
                }
                // Clearing and refilling the same list, rather than assigning newList, keeps the
                // adapter pointing at the data it shows.
                list.removeAll(list);
                list.addAll(newList);
                adatper.notifyDataSetChanged();
            }
        }
    }
}
