/*
 * Shows the list of pay plans in a grid, one cell per plan, in reverse list order. Each cell's
 * views are found once, kept in a ViewHolder stored in the view's tag, and reused when the grid
 * recycles the cell. The pay button sends its plan to the listener set through
 * setOnPayClickListener. Two string-array resources are read once in the constructor and picked by
 * cell position. PackageUtils decides whether the day, level and discount labels are filled in or
 * hidden.
 */
package com.cyrevel.wisdom.structure.pay.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.structure.pay.bean.PayBean;
import com.cyrevel.wisdom.structure.utils.PackageUtils;

import java.util.List;

public class PayGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<PayBean> payList;
    private OnPayClickListener listener;
    /**
     * Four backgrounds that getView cycles through by cell position.
     */
    private int[] resImg = new int[]{R.mipmap.nkbg, R.mipmap.bnkbg, R.mipmap.jkbg, R.mipmap.ykbg};
    private String[] discount1List;
    private String[] discount2List;

    public PayGridViewAdapter(Context context, List<PayBean> payList) {
        this.context = context;
        this.payList = payList;
        // Loaded once here, so getView only indexes into the arrays.
        discount1List = context.getResources().getStringArray(R.array.discount1);
        discount2List = context.getResources().getStringArray(R.array.discount2);
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid rather than an exception.
        return payList != null ? payList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_view_pay, viewGroup, false);
            // The holder rides in the tag, so a recycled cell skips the findViewById lookups.
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // Cells run from the end of the list backward: with three plans, position 0 shows
        // payList[2] and position 2 shows payList[0].
        final PayBean payBean = payList.get(payList.size() - 1 - position);
        // Only a degree of exactly "1" shows the recommend badge. Any other value, including null,
        // hides it, so a reused cell never keeps an old badge.
        if ("1".equals(payBean.getDegree()) ) {
            viewHolder.recommend.setVisibility(View.VISIBLE);
        } else {
            viewHolder.recommend.setVisibility(View.GONE);
        }
        // The background repeats every four cells: position 5 gives 5 % 4 = 1, the second image.
        viewHolder.bg.setImageResource(resImg[position % 4]);
        viewHolder.name.setText(payBean.getTitle());
        String dayInfo = "(" + payBean.getDuration() + "天)";
        viewHolder.name2.setText("/" + payBean.getRemark());
        // The listener field is read at click time, so a listener set after the cells were bound
        // still gets the click.
        viewHolder.payBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPay(payBean);
                }
            }
        });
        viewHolder.money.setText("" + payBean.getSalePrice());
        if (PackageUtils.isNormal()) {
            viewHolder.day.setText(dayInfo);
            viewHolder.name3.setText("" + payBean.getDegreeName());
            // These arrays are indexed by on-screen position, not by the reversed list index.
            // Entry 0 therefore labels the last plan in payList, and each array needs at least
            // getCount() entries.
            viewHolder.discount1.setText(discount1List[position]);
            viewHolder.discount2.setText(discount2List[position]);
        } else if ("com.cyrevel.minxue.read".equals(PackageUtils.getPackageName())) {
            viewHolder.name3.setVisibility(View.GONE);
            viewHolder.day.setVisibility(View.GONE);
            viewHolder.discount1.setVisibility(View.GONE);
            viewHolder.discount2.setVisibility(View.GONE);
        }
        return convertView;
    }


    public void setOnPayClickListener(OnPayClickListener payClickListener) {
        this.listener = payClickListener;
    }

    public interface OnPayClickListener {
        void onPay(PayBean payBean);
    }

    /**
     * Holds the views of one grid cell, found once from the inflated item layout.
     */
    public static class ViewHolder {
        private TextView name;
        private TextView money;
        private TextView name2;
        private TextView name3;
        private TextView day;
        private TextView payBt;
        private ImageView recommend;
        private ImageView bg;
        private TextView discount1;
        private TextView discount2;

        public ViewHolder(View rootView) {
            name = rootView.findViewById(R.id.item_pay_name);
            money = rootView.findViewById(R.id.item_pay_money);
            name2 = rootView.findViewById(R.id.item_pay_name2);
            name3 = rootView.findViewById(R.id.item_pay_name3);
            day = rootView.findViewById(R.id.item_pay_day);
            payBt = rootView.findViewById(R.id.item_pay_bt);
            recommend = rootView.findViewById(R.id.item_pay_recommend);
            bg = rootView.findViewById(R.id.item_pay_bg);
            discount1 = rootView.findViewById(R.id.item_pay_discount1);
            discount2 = rootView.findViewById(R.id.item_pay_discount2);
            // The strike-through is set once per holder, and recycled cells keep it.
            discount2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        }
    }
}
