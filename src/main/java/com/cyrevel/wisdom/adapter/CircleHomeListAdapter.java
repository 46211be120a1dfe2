/*
 * Binds each circle post into a list row and wires the row's tap targets to caller-supplied
 * listeners. The row shows the author, circle tag, first line of content, time, avatar, praise and
 * reply counts, and then either a shared-book card or an attachment list. bindData fills the views
 * and always ends by calling bindEventClick, so click handlers are re-attached on every bind and
 * capture that row's post. The four listeners come in through setters and may be null, and each
 * handler checks before calling. Login state is read from the application's user module on each
 * bind and again on each praise or reply tap.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.HuiBenCirclePostBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.SamplePeiyinBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.im.OnCirclePostAttachClickListener;
import com.cyrevel.wisdom.im.OnCirclePostDetailClickListener;
import com.cyrevel.wisdom.im.OnCirclePostOperateClickListener;
import com.cyrevel.wisdom.im.OnCirclePostShareClickListener;
import com.cyrevel.wisdom.structure.dialog.EnsureDialog;

import java.util.List;

public class CircleHomeListAdapter extends RecycleCommonAdapter<HuiBenCirclePostBean> {

    private OnCirclePostDetailClickListener onCirclePostDetailClickListener;
    private OnCirclePostOperateClickListener onCirclePostOperateClickListener;
    private OnCirclePostShareClickListener onCirclePostShareClickListener;
    private OnCirclePostAttachClickListener onCirclePostAttachClickListener;

    /**
     * Overwritten at the start of every bindData; the click handlers do their own lookup instead
     * of reading this field.
     */
    private UserModule userModule;

    public CircleHomeListAdapter(Context context, List<HuiBenCirclePostBean> dataList) {
        super(context, dataList);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, int position, final HuiBenCirclePostBean data) {

        // The delete label appears only when a user is logged in and their id equals the post's
        // user id. INVISIBLE rather than GONE keeps the label's space, so the row layout does not
        // shift between own and other posts.
        userModule = WisDomApplication.getInstance().getUserModule();
        if (userModule.isLogin()) {
            if (userModule.getUserId().equals(data.getUserId())) {
                String Rmove = "删除";
                holder.getTextView(R.id.deletePost).setText(Rmove);
                holder.getTextView(R.id.deletePost).setVisibility(View.VISIBLE);
            } else {
                holder.getTextView(R.id.deletePost).setVisibility(View.INVISIBLE);
            }
        } else {
            holder.getTextView(R.id.deletePost).setVisibility(View.INVISIBLE);
        }

        // Comparing with "1".equals means a null top or essence flag simply hides the badge, and
        // GONE collapses its space.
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

        holder.getTextView(R.id.userName).setText(CommonUtils.nullToString(data.getUserName()));
        holder.getTextView(R.id.postType).setText("#" + CommonUtils.nullToString(data.getCircleName()));
        holder.getTextView(R.id.postComment).setText(CommonUtils.nullToString(data.getContent()));
        // The content is cut to one line in the list, and the full text is left to the detail
        // screen.
        holder.getTextView(R.id.postComment).setMaxLines(1);

        // A non-empty replyTime is shown as it is. Otherwise the creation time passed through
        // CommonUtils.dateDifferent is shown, so a post with a null replyTime displays its
        // relative creation time.
        String replyTime = data.getReplyTime();
        String postTime = CommonUtils.nullToString(CommonUtils.dateDifferent(data.getCreateTime()));
        holder.getTextView(R.id.postTime).setText(CommonUtils.nullToString(TextUtils.isEmpty(replyTime) ? postTime : replyTime));

        // An empty or null logo URL falls back to the bundled default avatar.
        if (TextUtils.isEmpty(data.getLogoUrl())) {
            ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.userPhoto), R.drawable.default_user_photo);
        } else {
            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.userPhoto), data.getLogoUrl());
        }

        // An isPraise of "1" selects the red praise icon, and any other value selects the normal
        // one.
        if (data.getIsPraise().equals("1")) {
            holder.getImageView(R.id.praise_num_image).setImageResource(R.drawable.circle_zan_red);
        } else {
            holder.getImageView(R.id.praise_num_image).setImageResource(R.drawable.circle_zan_normal);
        }
        // Counts are capped for display: 999 shows "999" and 1000 shows "999+". The reply count
        // below follows the same rule.
        if (data.getPraiseNums() <= 999) {
            holder.getTextView(R.id.user_praise_num).setText(CommonUtils.nullToString(data.getPraiseNums() + ""));
        } else {
            holder.getTextView(R.id.user_praise_num).setText(CommonUtils.nullToString("999+"));
        }

        if (data.getReplyCount() <= 999) {
            holder.getTextView(R.id.user_replay_num).setText(CommonUtils.nullToString(data.getReplyCount() + ""));
        } else {
            holder.getTextView(R.id.user_replay_num).setText(CommonUtils.nullToString("999+"));
        }

        // Both optional sections are reset to hidden because rows are recycled. Without this, a
        // row reused from a post with a book or attachments would keep showing them.
        holder.getView(R.id.share_view).setVisibility(View.GONE);
        holder.getView(R.id.attach_view).setVisibility(View.GONE);

        String objectType = data.getObjectType();
        // A picture book takes precedence over attachments unless objectType is "work", in which
        // case control falls to the attachment branch. If neither applies, both sections stay
        // hidden.
        if (data.getPictureBookBean() != null && !TextUtils.equals("work", objectType)) {
            holder.getView(R.id.share_view).setVisibility(View.VISIBLE);
            PictureBookBean pictureBookBean = data.getPictureBookBean();
            holder.getTextView(R.id.share_system_title).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.share_system_title).setText(CommonUtils.nullToString("分享了一本书"));

            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.share_image), pictureBookBean.getBookIcon());
            holder.getView(R.id.share_layout).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.share_title).setText(CommonUtils.nullToString(pictureBookBean.getBookName()));
            holder.getTextView(R.id.share_content).setText(CommonUtils.nullToString(pictureBookBean.getBookDesc()));

            SamplePeiyinBean samplePeiyinBean = data.getSamplePeiyinBean();

            // The score row starts hidden and is shown only when a SamplePeiyinBean exists with a
            // score above zero. For example, 85 displays as "85分", while a score of 0 keeps the
            // row hidden.
            View scoreLin = holder.getView(R.id.rel3);
            scoreLin.setVisibility(View.GONE);

            if (samplePeiyinBean != null) {
                int score = samplePeiyinBean.getScore();

                if (score > 0) {
                    scoreLin.setVisibility(View.VISIBLE);
                    TextView sumScore = holder.getTextView(R.id.score);
                    sumScore.setText(score + "分");
                }


            }

        } else if (data.getAttachBeanList().size() > 0) {
            holder.getView(R.id.attach_view).setVisibility(View.VISIBLE);
            // The attachment listener is handed over as it stands at this bind, so a listener set
            // later reaches this row only after it is rebound.
            holder.getAttachRecyclerView(R.id.attachRecyclerView).setAttachList(context, data.getAttachBeanList(), false, onCirclePostAttachClickListener);
        }
        bindEventClick(holder, data);
    }


    /**
     * The lambdas capture data, so each tap reports the post bound at that moment. Since
     * setOnClickListener replaces any earlier handler, rebinding a recycled row swaps in the new
     * post.
     */
    public void bindEventClick(final RecycleCommonViewHolder holder, final HuiBenCirclePostBean data) {
        // The share card forwards taps only while the post still has a picture book.
        holder.getView(R.id.share_layout).setOnClickListener(view -> {
            if (onCirclePostShareClickListener != null && data.getPictureBookBean() != null) {
                onCirclePostShareClickListener.openPictureBook(data);
            }
        });

        // The avatar tap builds a fresh UserModule holding only the post author's name and id, not
        // the global logged-in module.
        holder.getView(R.id.userPhoto).setOnClickListener(view -> {
            if (onCirclePostOperateClickListener != null) {
                UserModule userModule = new UserModule();
                userModule.setUserName(data.getUserName());
                userModule.setUserId(data.getUserId());
                onCirclePostOperateClickListener.onUserPhotoClick(userModule, data);
            }
        });

        // Login is checked at tap time, so a logged-out user is routed to onLoginClick instead of
        // praising. The reply tap below does the same.
        holder.getView(R.id.view_user_praise_num).setOnClickListener(view -> {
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
        holder.getView(R.id.view_user_replay_num).setOnClickListener(view -> {
            UserModule userModule = WisDomApplication.getInstance().getUserModule();
            if (!userModule.isLogin()) {
                if (onCirclePostOperateClickListener != null) {
                    onCirclePostOperateClickListener.onLoginClick();
                }
            } else {
                if (onCirclePostOperateClickListener != null) {
                    onCirclePostOperateClickListener.onReplayCirclePost(data, null);
                }
            }
        });
        // A tap anywhere else on the row opens the post detail.
        holder.getView(R.id.root_view).setOnClickListener(view -> {
            if (onCirclePostDetailClickListener != null) {
                onCirclePostDetailClickListener.openCircleDetail(data);
            }
        });
        // The confirmation dialog appears only when a detail listener is set, but the positive
        // button reports through the operate listener. Both must be set for a deletion to reach a
        // caller.
        holder.getView(R.id.deletePost).setOnClickListener(view -> {
            if (onCirclePostDetailClickListener != null) {
                EnsureDialog dialog = new EnsureDialog(context, "你确定要删除这条帖子吗?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only the positive button triggers deletion; any other button does
                        // nothing here.
                        if (i == DialogInterface.BUTTON_POSITIVE && onCirclePostOperateClickListener != null) {
                            onCirclePostOperateClickListener.onDeleteCirclePost(data);
                        }
                    }
                });
                dialog.show();
            }
        });
    }


    @Override
    protected int getItemLayoutId(int position) {
        // Every position uses the same row layout.
        return R.layout.adapter_circle_home_list_item;
    }

    /**
     * The detail, operate and share listeners are read from their fields when a tap happens, so
     * setting them after binding still takes effect.
     */
    public void setOnCirclePostDetailClickListener(OnCirclePostDetailClickListener onCirclePostDetailClickListener) {
        this.onCirclePostDetailClickListener = onCirclePostDetailClickListener;
    }

    public void setOnCirclePostOperateClickListener(OnCirclePostOperateClickListener onCirclePostOperateClickListener) {
        this.onCirclePostOperateClickListener = onCirclePostOperateClickListener;
    }

    public void setOnCirclePostShareClickListener(OnCirclePostShareClickListener onCirclePostShareClickListener) {
        this.onCirclePostShareClickListener = onCirclePostShareClickListener;
    }

    /**
     * Unlike the other listeners, this one is passed into the attachment list during bindData, so
     * it should be set before rows are bound.
     */
    public void setOnCirclePostAttachClickListener(OnCirclePostAttachClickListener onCirclePostAttachClickListener) {
        this.onCirclePostAttachClickListener = onCirclePostAttachClickListener;
    }

}
