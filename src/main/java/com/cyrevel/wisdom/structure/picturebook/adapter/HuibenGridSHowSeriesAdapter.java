/*
 * Shows catalog series as a grid of tiles, each with a cycled background image and the series
 * name, and reports the id of a tapped series to a listener. The list is given once at
 * construction and read on each bind. The listener can be set or replaced at any time, because the
 * click handler reads the field when the tap happens.
 */
package com.cyrevel.wisdom.structure.picturebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.structure.picturebook.bean.CatalogGrade;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

import java.util.List;

public class HuibenGridSHowSeriesAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private final List<CatalogGrade.SeriesBean> seriesList;
    /**
     * Nine backgrounds, reused in turn by position.
     */
    private int[] bgResId = new int[]{R.mipmap.huiben_grid_show_select_type_bg_1, R.mipmap.huiben_grid_show_select_type_bg_2,
            R.mipmap.huiben_grid_show_select_type_bg_3, R.mipmap.huiben_grid_show_select_type_bg_4,
            R.mipmap.huiben_grid_show_select_type_bg_5, R.mipmap.huiben_grid_show_select_type_bg_6,
            R.mipmap.huiben_grid_show_select_type_bg_7, R.mipmap.huiben_grid_show_select_type_bg_8,
            R.mipmap.huiben_grid_show_select_type_bg_9};
    private OnClickSeriesListener onSeriesClickListener;

    public HuibenGridSHowSeriesAdapter(Context context, List<CatalogGrade.SeriesBean> seriesList) {
        this.mContext = context;
        this.seriesList = seriesList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used, and child
        // views are found again on each bind.
        return new RecyclerView.ViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_huiben_grid_show_series, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CatalogGrade.SeriesBean seriesBean = seriesList.get(position);
        ScaleImageView bgImg = (ScaleImageView) holder.itemView.findViewById(R.id.bg);
        TextView textView = (TextView) holder.itemView.findViewById(R.id.name);
        textView.setGravity(Gravity.CENTER);
        // position % 9 picks the background: position 10 gives index 1, the second image, so tiles
        // 1 and 10 look the same.
        int select_bg = bgResId[position % 9];
        Glide.with(mContext).load(select_bg).into(bgImg);
        textView.setText(seriesBean.getSeriesName());
        FontUtils.setFontType(textView);
        // The tag holds the bean, so the click handler reads the series from the tapped view
        // rather than from a captured position.
        bgImg.setTag(seriesBean);
        bgImg.setOnScaleViewClickListener(new ScaleImageView.OnScaleViewClickListener() {
            @Override
            public void onScaleViewClick(ScaleImageView scaleImageView) {
                CatalogGrade.SeriesBean listBean = (CatalogGrade.SeriesBean) scaleImageView.getTag();
                // Taps before setOnClickSeries is called are ignored.
                if (onSeriesClickListener != null) {
                    // Concatenating with "" turns the id into its string form, so id 12 is passed
                    // as "12".
                    onSeriesClickListener.onClickSeries(listBean.getId() + "");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return seriesList != null ? seriesList.size() : 0;
    }

    public void setOnClickSeries(OnClickSeriesListener onClickSeries) {
        this.onSeriesClickListener = onClickSeries;
    }

    public interface OnClickSeriesListener {
        void onClickSeries(String seriesId);
    }
}
