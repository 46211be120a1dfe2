/*
 * Feeds a RecyclerView for one circle post's detail screen: position 0 shows the post itself, and
 * each later position shows one reply from the list at index position minus one. getItemViewType
 * picks a type per position, and onCreateViewHolder inflates the head or reply layout for that
 * type. onBindViewHolder then fills the views and wires click handlers that forward to the
 * optional listener interfaces set through the setters. The delete button's visibility uses the
 * UserModule captured in the constructor, while the click handlers fetch the UserModule from the
 * application again on each click.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.HuiBenCirclePostBean;
import com.cyrevel.wisdom.bean.HuiBenCirclePostReplayBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.SamplePeiyinBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.im.OnCirclePostAttachClickListener;
import com.cyrevel.wisdom.im.OnCirclePostDetailClickListener;
import com.cyrevel.wisdom.im.OnCirclePostOperateClickListener;
import com.cyrevel.wisdom.im.OnCirclePostShareClickListener;
import com.cyrevel.wisdom.structure.dialog.EnsureDialog;

import java.util.ArrayList;
import java.util.List;

import static com.cyrevel.utils.CommonUtils.nullToString;

public class CircleHomeDetailListAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {
    /**
     * View type constants returned by getItemViewType; onCreateViewHolder only tests for PostHead,
     * so any other value gets the reply layout.
     */
    private final int PostHead = 1;//帖子头
    private final int PostReplay = 2;//帖子回复
    private Context context;
    /**
     * Replies in display order; the reply at index i appears at adapter position i + 1 because
     * position 0 is reserved for the post head.
     */
    private List<HuiBenCirclePostReplayBean> list = new ArrayList<>();
    /**
     * The post bound at position 0; onBindViewHolder dereferences it without a null check, so it
     * must be non-null before the list is laid out.
     */
    private HuiBenCirclePostBean data = null;
    /**
     * Captured once here and used only to decide whether the delete button is shown for the head
     * row.
     */
    private UserModule userModule;
    private LayoutInflater layoutInflater;
    private OnCirclePostDetailClickListener onCirclePostDetailClickListener;
    private OnCirclePostOperateClickListener onCirclePostOperateClickListener;
    private OnCirclePostShareClickListener onCirclePostShareClickListener;
    private OnCirclePostAttachClickListener onCirclePostAttachClickListener;

    public CircleHomeDetailListAdapter(Context context, HuiBenCirclePostBean data, List<HuiBenCirclePostReplayBean> list) {
        this.context = context;
        this.userModule = WisDomApplication.getInstance().getUserModule();
        this.layoutInflater = LayoutInflater.from(context);
        this.list = list;
        this.data = data;
    }

    /**
     * Wires the head row's clicks to the listeners; called on every bind, so each call replaces
     * the handlers left on a recycled view. Praise and reply check login at click time and route
     * to onLoginClick when logged out, and share only fires when the post carries a picture book.
     */
    public void bindEventClick(RecycleCommonViewHolder recycleCommonViewHolder, final HuiBenCirclePostBean data) {
        recycleCommonViewHolder.getView(R.id.share_layout).setOnClickListener(v -> {
            if (onCirclePostShareClickListener != null && data.getPictureBookBean() != null) {
                onCirclePostShareClickListener.openPictureBook(data);
            }
        });
        recycleCommonViewHolder.getView(R.id.userPhoto).setOnClickListener(v -> {
            if (onCirclePostOperateClickListener != null) {
                // Builds a new UserModule holding only the post author's name and id, so the
                // listener gets the author, not the logged-in user.
                UserModule clickUserModule = new UserModule();
                clickUserModule.setUserName(data.getUserName());
                clickUserModule.setUserId(data.getUserId());
                onCirclePostOperateClickListener.onUserPhotoClick(clickUserModule, data);
            }
        });

        recycleCommonViewHolder.getView(R.id.view_user_praise_num).setOnClickListener(view -> {
            UserModule userModule = WisDomApplication.getInstance().getUserModule();
            if (!userModule.isLogin()) {
                if (onCirclePostOperateClickListener != null) {
                    onCirclePostOperateClickListener.onLoginClick();
                }
            } else {
                if (onCirclePostOperateClickListener != null) {
                    onCirclePostOperateClickListener.onPraseCirclePost(data);
                }
            }
        });

        recycleCommonViewHolder.getView(R.id.view_user_replay_num).setOnClickListener(view -> {
            UserModule userModule = WisDomApplication.getInstance().getUserModule();
            if (!userModule.isLogin()) {
                if (onCirclePostOperateClickListener != null) {
                    onCirclePostOperateClickListener.onLoginClick();
                }
            } else {
                if (onCirclePostOperateClickListener != null) {
                    // Passing null as the reply marks this as a reply to the post itself, unlike
                    // the reply-row click below, which passes the tapped reply.
                    onCirclePostOperateClickListener.onReplayCirclePost(data, null);
                }
            }
        });

        recycleCommonViewHolder.getView(R.id.root_view).setOnClickListener(v -> {
            if (onCirclePostDetailClickListener != null) {
                onCirclePostDetailClickListener.openCircleDetail(data);
            }
        });

        recycleCommonViewHolder.getView(R.id.deletePost).setOnClickListener(v -> {
            if (onCirclePostOperateClickListener != null) {
                // The listener is checked before the dialog opens, and deletion runs only when the
                // positive button is pressed; any other button just closes the dialog.
                new EnsureDialog(context, "你确定要删除这条帖子吗?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == DialogInterface.BUTTON_POSITIVE) {
                            onCirclePostOperateClickListener.onDeleteCirclePost(data);
                        }

                    }
                }).show();
            }
        });
    }

    public void setOnCirclePostDetailClickListener(OnCirclePostDetailClickListener onCirclePostDetailClickListener) {
        this.onCirclePostDetailClickListener = onCirclePostDetailClickListener;
    }

    public void setOnCirclePostOperateClickListener(OnCirclePostOperateClickListener onCirclePostOperateClickListener) {
        this.onCirclePostOperateClickListener = onCirclePostOperateClickListener;
    }

    public void setOnCirclePostShareClickListener(OnCirclePostShareClickListener onCirclePostShareClickListener) {
        this.onCirclePostShareClickListener = onCirclePostShareClickListener;
    }

    public void setOnCirclePostAttachClickListener(OnCirclePostAttachClickListener onCirclePostAttachClickListener) {
        this.onCirclePostAttachClickListener = onCirclePostAttachClickListener;
    }

    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecycleCommonViewHolder recycleCommonViewHolder = null;
        // Only position 0 yields PostHead, so exactly one head view holder is bound at a time.
        if (viewType == PostHead) {
            recycleCommonViewHolder = new RecycleCommonViewHolder(context, layoutInflater.inflate(R.layout.adapter_circle_home_list_item, parent, false));
        } else {
            recycleCommonViewHolder = new RecycleCommonViewHolder(context, layoutInflater.inflate(R.layout.adapter_circle_list_replay_item, parent, false));
        }

        return recycleCommonViewHolder;
    }

    @Override
    public void onBindViewHolder(RecycleCommonViewHolder holder, int position) {
        if (position == 0) {
            // Delete is shown only when a user is logged in and their id equals the post author's
            // id; INVISIBLE rather than GONE keeps the button's space in the layout.
            if (userModule.isLogin()) {
                if (userModule.getUserId().equals(data.getUserId())) {
                    holder.getTextView(R.id.deletePost).setText("删除");
                    holder.getTextView(R.id.deletePost).setVisibility(View.VISIBLE);
                } else {
                    holder.getTextView(R.id.deletePost).setVisibility(View.INVISIBLE);
                }
            } else {
                holder.getTextView(R.id.deletePost).setVisibility(View.INVISIBLE);
            }

            // The constant is compared first, so a null or any value other than "1" hides the
            // badge instead of throwing.
            if ("1".equals(data.getTopFlag())) {
                holder.getTextView(R.id.style_top).setVisibility(View.VISIBLE);
            } else {
                holder.getTextView(R.id.style_top).setVisibility(View.GONE);
            }

            if ("1".equals(data.getEssenceFlag())) {
                holder.getTextView(R.id.style_jing).setVisibility(View.VISIBLE);
            } else {
                holder.getTextView(R.id.style_jing).setVisibility(View.GONE);
            }

            holder.getTextView(R.id.userName).setText(nullToString(data.getUserName()));
            holder.getTextView(R.id.postType).setText("#" + CommonUtils.nullToString(data.getCircleName()));
            holder.getTextView(R.id.postComment).setText(nullToString(data.getContent()));
            // A non-empty reply time wins; otherwise the relative time derived from the creation
            // time by dateDifferent is shown.
            String replyTime = data.getReplyTime();
            String postTime = nullToString(CommonUtils.dateDifferent(data.getCreateTime()));
            holder.getTextView(R.id.postTime).setText(nullToString(!TextUtils.isEmpty(replyTime) ? replyTime : postTime));
            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.userPhoto), data.getLogoUrl());
            // equals is called on the praise flag itself, so the post must supply a non-null value
            // here.
            if (data.getIsPraise().equals("1")) {
                holder.getImageView(R.id.praise_num_image).setImageResource(R.drawable.circle_zan_red);
            } else {
                holder.getImageView(R.id.praise_num_image).setImageResource(R.drawable.circle_zan_normal);
            }
            // Counts up to 999 are shown as-is; for example 999 shows "999", while 1000 shows
            // "999+".
            int praiseNums = data.getPraiseNums();
            if (praiseNums <= 999) {
                holder.getTextView(R.id.user_praise_num).setText(nullToString(data.getPraiseNums() + ""));
            } else {
                holder.getTextView(R.id.user_praise_num).setText(nullToString("999+"));
            }

            int replayNums = data.getReplyCount();
            if (replayNums <= 999) {
                holder.getTextView(R.id.user_replay_num).setText(nullToString(data.getReplyCount() + ""));
            } else {
                holder.getTextView(R.id.user_replay_num).setText(nullToString("999+"));
            }
            // Both optional sections are hidden first so a rebind clears what an earlier bind
            // showed; the branches below make at most one of them visible.
            holder.getView(R.id.share_view).setVisibility(View.GONE);
            holder.getView(R.id.attach_view).setVisibility(View.GONE);
            String objectType = data.getObjectType();
            //用作动态分享到圈子的，并且不是作品
            if (data.getPictureBookBean() != null && !TextUtils.equals("work", objectType)) {
                holder.getView(R.id.share_view).setVisibility(View.VISIBLE);
                PictureBookBean pictureBookBean = data.getPictureBookBean();
                holder.getTextView(R.id.share_system_title).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.share_system_title).setText(nullToString("分享了一本书"));
                ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.share_image), pictureBookBean.getBookIcon());
                holder.getView(R.id.share_layout).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.share_title).setText(nullToString(pictureBookBean.getBookName()));
                holder.getTextView(R.id.share_content).setText(nullToString(pictureBookBean.getBookDesc()));

                SamplePeiyinBean samplePeiyinBean = data.getSamplePeiyinBean();
                View scoreLin = holder.getView(R.id.rel3);
                // The score row stays hidden unless a sample exists with a positive score; a score
                // of 85 shows "85分", and 0 keeps the row hidden.
                scoreLin.setVisibility(View.GONE);
                if (samplePeiyinBean != null) {
                    int score = samplePeiyinBean.getScore();
                    if (score > 0) {
                        scoreLin.setVisibility(View.VISIBLE);
                        TextView textView = holder.getTextView(R.id.score);
                        textView.setText(score + "分");
                    }

                }
            } else if (data.getAttachBeanList().size() > 0) {
                holder.getView(R.id.attach_view).setVisibility(View.VISIBLE);
                holder.getAttachRecyclerView(R.id.attachRecyclerView).setAttachList(context, data.getAttachBeanList(), false, onCirclePostAttachClickListener);
            }
            bindEventClick(holder, data);

        } else {
            // Shifts by one for the head row; for example, position 3 reads list index 2.
            HuiBenCirclePostReplayBean huiBenCirclePostReplayBean = list.get(position - 1);
            String sex = nullToString(huiBenCirclePostReplayBean.getUserSex());
            // Made visible first because an earlier bind of this recycled view may have hidden it;
            // a sex value other than the three tested leaves the icon visible with whatever image
            // it already had.
            holder.getImageView(R.id.replay_user_sex).setVisibility(View.VISIBLE);
            if (sex.equals("男")) {
                holder.getImageView(R.id.replay_user_sex).setImageResource(R.drawable.sex_man);
            } else if (sex.equals("女")) {
                holder.getImageView(R.id.replay_user_sex).setImageResource(R.drawable.sex_woman);
            } else if (sex.equals("")) {
                holder.getImageView(R.id.replay_user_sex).setVisibility(View.INVISIBLE);
            }

            holder.getTextView(R.id.replay_user_name).setText(nullToString(huiBenCirclePostReplayBean.getUserName()));
            String replayedStr = huiBenCirclePostReplayBean.getReceiverName();
            // With no receiver the content is shown plainly; otherwise it is prefixed as a reply
            // addressed to that receiver.
            if (replayedStr == null || replayedStr.equals("")) {
                holder.getTextView(R.id.replay_content).setText(nullToString(huiBenCirclePostReplayBean.getContent()));
            } else {
                String content = "回复" + replayedStr + ":" + nullToString(huiBenCirclePostReplayBean.getContent());
                SpannableString contentStr = new SpannableString(content);
                // The span starts at 2 to skip the two-character "回复" prefix and ends at name
                // length + 3 to cover the name plus the colon; for the name "Tom" it colours
                // characters 2 to 5, "Tom:".
                contentStr.setSpan(new ForegroundColorSpan(Color.parseColor("#007aff")), 2, replayedStr.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.getTextView(R.id.replay_content).setText(contentStr);
            }

            holder.getTextView(R.id.replay_time).setText(huiBenCirclePostReplayBean.getReplyTime());
            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.replay_user_photo), huiBenCirclePostReplayBean.getLogoUrl());

            // Tapping a reply starts a reply to that specific reply, or asks for login when the
            // user is logged out.
            holder.getView(R.id.replay_view).setOnClickListener(v -> {
                UserModule userModule = WisDomApplication.getInstance().getUserModule();
                if (!userModule.isLogin()) {
                    if (onCirclePostOperateClickListener != null) {
                        onCirclePostOperateClickListener.onLoginClick();
                    }
                } else {
                    if (onCirclePostOperateClickListener != null) {
                        onCirclePostOperateClickListener.onReplayCirclePost(data, huiBenCirclePostReplayBean);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return PostHead;
        }
        return PostReplay;
    }

    @Override
    public int getItemCount() {
        // The extra one is the head row, so an empty reply list still shows the post.
        return list.size() + 1;
    }

    /**
     * Swaps in the caller's list reference and redraws every row, head included.
     */
    public void setData(List<HuiBenCirclePostReplayBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Empties the currently held list in place, so the list object last passed in is cleared too
     * and must support removal; the head row stays.
     */
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }
}
