/*
 * Drives the reply box under a circle post: ButterKnife binds the EditText and button from the
 * passed view, and each button tap sends the trimmed text. A caller first picks a target with
 * replayFriendsCircleBlog (a reply to the post itself, with an empty hint) or
 * replayKeepFriendsCircleBlog (a reply to an existing reply, with a hint naming its user). Both
 * store the sendId and the optional reply bean that onEditText reads later. postReplay builds the
 * form fields and posts them through one reused BaseEntry. On code "0" its callback broadcasts a
 * CirclePostEvent carrying the new reply count; otherwise it toasts the server message.
 */
package com.cyrevel.wisdom.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.HuiBenCirclePostReplayBean;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.event.CirclePostEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 评论界面Presenter
 */

public class CircleReplayPresenter extends BasePresenter {
    @BindView(R.id.replay_content)
    EditText editText;
    @BindView(R.id.replay)
    Button replayButton;
    private HuiBenCirclePostReplayBean huiBenCirclePostReplayBean;
    private String sendId = "";
    private BaseEntry replayEntry;
    private String replaySendId;

    public CircleReplayPresenter(BaseActivity activity, View replayView) {
        super(activity);
        // Binding must come before initBindView, because the listener is attached to replayButton,
        // which stays null until ButterKnife assigns it.
        ButterKnife.bind(this, replayView);
        initBindView();
    }

    private void initBindView() {
        replayButton.setOnClickListener(view -> {
            onEditText(editText.getText().toString().trim());
        });
    }

    public void replayFriendsCircleBlog(int itemCount, String sendId) {
        this.sendId = sendId;
        // Clearing the bean makes the next send leave out the "id" field, so an earlier reply
        // target does not carry over into a reply to the post.
        this.huiBenCirclePostReplayBean = null;
        editText.setHint("");
    }

    public void replayKeepFriendsCircleBlog(int itemCount, String sendId, HuiBenCirclePostReplayBean huiBenCirclePostReplayBean) {
        this.sendId = sendId;
        this.huiBenCirclePostReplayBean = huiBenCirclePostReplayBean;
        String contentHint = "回复:" + huiBenCirclePostReplayBean.getUserName();
        editText.setHint(contentHint);
    }

    private void onEditText(String contentInfo) {
        if (TextUtils.isEmpty(contentInfo)) {
            CommonUtils.showShortToast(activity, "说点什么吧...");
            return;
        }

        // Nothing is sent until one of the replay methods has set a non-empty sendId; a tap before
        // that returns silently after the empty-text check.
        if (sendId == null || sendId.equals("")) {
            return;
        }
        String replayId = "";
        if (huiBenCirclePostReplayBean != null) {
            replayId = huiBenCirclePostReplayBean.getReceiverId();
        }
        postReplay(replayId, sendId, contentInfo);
    }

    public void postReplay(String receiverId, String sendId, String content) {
        // The entry and its callback are built on the first post only and reused for every later
        // post.
        if (replayEntry == null) {
            // The callback reads the sendId of the latest request
            replayEntry = new BaseEntry(activity, (String code, String message, JSONObject jsonObject) -> {
                if (code.equals("0")) {
                    // optInt returns 0 when the response has no replyCount.
                    int replyCount = jsonObject.optInt("replyCount");
                    CirclePostEvent circlePostEvent = new CirclePostEvent(CirclePostEvent.Replay, replaySendId, replyCount);
                    EventBus.getDefault().post(circlePostEvent);
                } else {
                    CommonUtils.showShortToast(activity, message);
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", CommonUtils.nullToString(userModule.getUserId()));
        params.put("operatorId", CommonUtils.nullToString(userModule.getUserId()));
        params.put("sendId", sendId);
        // For a reply to the post itself, onEditText passes an empty receiverId, so the "id" field
        // is left out.
        if (!TextUtils.isEmpty(receiverId)) {
            params.put("id", receiverId);
        }
        params.put("content", content);
        params.put("version", "1.0");
        replaySendId = sendId;
        replayEntry.postUrl("circle/savaReplyInfo", params, "");
    }
}
