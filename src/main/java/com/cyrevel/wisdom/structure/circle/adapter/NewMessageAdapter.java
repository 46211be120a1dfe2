/*
 * Binds new-message items (replies and likes) into rows of item_new_message. Each row shows the
 * sender's circular avatar, name and time, the reply text or a fixed like notice, and the text of
 * the post it refers to. The row's root view is tagged with its position and given the shared
 * click listener, so the owner can map a tap back to data.get(position). The adapter holds the
 * caller's list itself rather than a copy, so changes the caller makes to that list show up after
 * a notify call.
 */
package com.cyrevel.wisdom.structure.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.lornevik.glideTransformatin.BitmapCircleTransformation;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.structure.circle.bean.NewMessageBean;

import java.util.List;

public class NewMessageAdapter extends RecyclerView.Adapter<NewMessageAdapter.ViewHolder> {
    private Context context;
    private List<NewMessageBean> data;
    private final View.OnClickListener onClickListener;

    public NewMessageAdapter(Context context, List<NewMessageBean> data, View.OnClickListener onClickListener) {
        this.context = context;
        this.data = data;
        this.onClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_new_message, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NewMessageBean newMessageBean = data.get(position);
        // Only the exact type "reply" shows the message content; any other type, null included,
        // shows the fixed like text.
        if (TextUtils.equals("reply", newMessageBean.getType())) {
            holder.mContentView.setText(newMessageBean.getContent());
        } else {
            holder.mContentView.setText("赞了你一下");
        }

        holder.mUserName.setText(newMessageBean.getUserName());
        holder.mTime.setText(newMessageBean.getReplyTime());
        // The circle transformation crops the avatar to a round image before it is set on the head
        // view.
        Glide.with(context).load(newMessageBean.getLogoUrl()).transform(new BitmapTransformation[]{new BitmapCircleTransformation(context)}).into(holder.mHeadView);
        // Every item must carry send info, because its content is read here without a null check.
        holder.mOriContentView.setText(newMessageBean.getSendInfo().getContent());

        // The listener reads this tag back as an int to find the tapped item, so the tag must stay
        // the adapter position.
        holder.rootView.setTag(position);
        holder.rootView.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before data arrives.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView mHeadView;
        private TextView mContentView;
        private TextView mTime;
        private TextView mUserName;
        private TextView mOriContentView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            mHeadView = (ImageView) itemView.findViewById(R.id.head_view);
            mContentView = (TextView) itemView.findViewById(R.id.content);
            mTime = (TextView) itemView.findViewById(R.id.time);
            mOriContentView = (TextView) itemView.findViewById(R.id.ori_content);
            mUserName = (TextView) itemView.findViewById(R.id.user_name);
        }
    }
}
