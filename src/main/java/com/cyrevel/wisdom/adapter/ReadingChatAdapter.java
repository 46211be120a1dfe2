/*
 * Feeds a RecyclerView with a chat thread about a picture book: row 0 is a title row showing the
 * topic string, and every later row shows one chat entry from the list, shifted by one. Entry rows
 * show an avatar (a default drawable when the logo URL is empty), a name, optional text, an
 * optional audio clip and a relative date. They also show a delete button, but only on the
 * signed-in user's own entries. Delete taps go out through OnReadingChatDeleteListener; the
 * adapter never removes entries itself, so the caller must pass the new list to setData.
 */
package com.cyrevel.wisdom.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.PictureBookChatBean;
import com.cyrevel.wisdom.structure.widget.chart.ChartAudioCommonView;

import java.util.ArrayList;
import java.util.List;

public class ReadingChatAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {

    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder; PostHead is
     * the title row and PostReplay is every chat row.
     */
    private final int PostHead = 1;
    private final int PostReplay = 2;

    private LayoutInflater layoutInflater;
    private List<PictureBookChatBean> pictureBookCommentBeanList = new ArrayList<>();
    private Activity context;
    /**
     * Starts empty, so the title row binds an empty string until setTopic is called; setTopic
     * alone does not refresh the list.
     */
    private String topic = "";

    /**
     * The audio view the user tapped last, shared by all rows so that tapping a new clip stops the
     * previous clip's animation.
     */
    private ChartAudioCommonView tempChartAudioCommonView;

    private OnReadingChatDeleteListener listener;

    public ReadingChatAdapter(Activity context, List<PictureBookChatBean> pictureBookCommentBeanList) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.pictureBookCommentBeanList = pictureBookCommentBeanList;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setReadingChatDeleteListener(OnReadingChatDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than PostHead gets the chat item layout.
        return viewType == PostHead ? new RecycleCommonViewHolder(context, layoutInflater.inflate(R.layout.adapter_reading_chat_title, parent, false)) :
                new RecycleCommonViewHolder(context, layoutInflater.inflate(R.layout.adapter_reading_chat_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecycleCommonViewHolder holder, int position) {
        // Position 0 is always the title row, matching getItemViewType.
        if (position == 0) {
            holder.getTextView(R.id.chat_title).setText(topic);
        } else {
            // Subtract one because row 0 is the title; for example, row 3 shows list element 2.
            PictureBookChatBean pictureBookChatBean = pictureBookCommentBeanList.get(position - 1);
            if (!TextUtils.isEmpty(pictureBookChatBean.getLogoUrl())) {
                ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.chat_userPhoto), pictureBookChatBean.getLogoUrl());
            } else {
                ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.chat_userPhoto), R.drawable.default_user_photo);
            }

            // The entry's user id becomes a string by appending "", so an id of 42 is compared as
            // "42" with the signed-in user's id, and the delete button shows on a match. Both
            // branches set visibility because a recycled holder keeps the state of the row it
            // showed before.
            String userId = WisDomApplication.getInstance().getUserModule().getUserId();
            if(userId.equals(pictureBookChatBean.getUserId()+"")){
                holder.getTextView(R.id.chat_delete).setVisibility(View.VISIBLE);
            }else{
                holder.getTextView(R.id.chat_delete).setVisibility(View.GONE);
            }

            holder.getTextView(R.id.chat_userName).setText(CommonUtils.nullToString(pictureBookChatBean.getUserName()));
            String content = pictureBookChatBean.getContent();

            TextView tvComment = holder.getTextView(R.id.chat_userComment);

            // Text and audio are each hidden when empty, so an entry may show only text, only
            // audio, both, or neither.
            if (TextUtils.isEmpty(pictureBookChatBean.getContent())) {
                tvComment.setVisibility(View.GONE);
            } else {
                tvComment.setVisibility(View.VISIBLE);
                tvComment.setText(CommonUtils.nullToString(content));
            }

            String audioUrl = pictureBookChatBean.getAudioUrl();
            ChartAudioCommonView audioCommentView = holder.getAudioCommentView(R.id.chat_user_audio_comment);
            if (TextUtils.isEmpty(audioUrl)) {
                audioCommentView.setVisibility(View.GONE);
            } else {
                audioCommentView.setVisibility(View.VISIBLE);
                audioCommentView.loadAudio(context, audioUrl);
                audioCommentView.setOnAudioClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops the animation of the clip tapped before, then remembers the new
                        // view. If the same view is tapped twice, stopAnim runs on it before it is
                        // stored again.
                        if (tempChartAudioCommonView != null) {
                            tempChartAudioCommonView.stopAnim();
                        }
                        tempChartAudioCommonView = (ChartAudioCommonView) v;
                    }
                });
            }

            // The date text is computed from the entry's creation time by
            // CommonUtils.dateDifferent, relative to now.
            holder.getTextView(R.id.chat_userCommentDate).setText(CommonUtils.nullToString(CommonUtils.dateDifferent(pictureBookChatBean.getCreateTime())));
            // The listener field is read at tap time, so a listener set after binding still
            // receives deletes; with no listener set, the tap does nothing.
            holder.getTextView(R.id.chat_delete).setOnClickListener(view -> {
                if(listener != null){
                    listener.onItemDelete(pictureBookChatBean);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? PostHead : PostReplay;
    }

    @Override
    public int getItemCount() {
        // One extra row for the title, so an empty list still shows the topic row.
        return pictureBookCommentBeanList.size() + 1;
    }

    /**
     * Swaps in the new list reference and rebinds every row.
     */
    public void setData(List<PictureBookChatBean> pictureBookCommentBeanList) {
        this.pictureBookCommentBeanList = pictureBookCommentBeanList;
        notifyDataSetChanged();
    }

    /**
     * Callback for a tap on an entry's delete button; it receives the entry bound to that row.
     */
    public interface OnReadingChatDeleteListener{
        void onItemDelete(PictureBookChatBean pictureBookChatBean);
    }
}
