/*
 * Shows a book cover with a shade and a check icon that mark it as chosen. Tapping the cover flips
 * the choice through setSelect, which redraws the shade and icon and tells the
 * OnBookCheckListener; setSelectState does the same without telling it. While canSelect is false
 * the icon is hidden and both setters do nothing, so the last state stays. Two untyped slots let
 * callers attach their own data to the tile.
 */
package com.cyrevel.wisdom.structure.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.cyrevel.minxue.read.R;

public class BookListSelectBookCheckBox extends LinearLayout implements View.OnClickListener {

    private ImageView scaleImageView;
    private android.widget.RelativeLayout shadow;
    private ImageView checkBox;


    private boolean isSelect;

    private BookListSelectBookCheckBox.OnBookCheckListener onBookCheckListener;
    private Object object, object1;

    private boolean canSelect = true;

    public BookListSelectBookCheckBox(Context context) {
        this(context, null);
    }

    public BookListSelectBookCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_book_list_selectt_book, this, false);
        addView(view);
        scaleImageView = (ImageView) view.findViewById(android.support.design.R.id.image);
        // Only the cover takes clicks, so taps on other parts of the tile do not toggle the
        // choice.
        scaleImageView.setOnClickListener(this);
        shadow = (android.widget.RelativeLayout) view.findViewById(R.id.shadow);
        checkBox = (ImageView) view.findViewById(R.id.check_box);
    }

    @Override
    public void onClick(View v) {
        if (canSelect)
            setSelect(!isSelect);
    }

    public void setSelect(boolean select) {
        if (canSelect) {
            isSelect = select;
            setLayoutSelect(select);
            if (onBookCheckListener != null) {
                // The listener receives this tile, so callers can read its attached objects.
                onBookCheckListener.onCheck(this, isSelect);
            }
        }

    }

    public void setSelectState(boolean select) {
        if (canSelect) {
            isSelect = select;
            setLayoutSelect(select);
        }
    }

    private void setLayoutSelect(boolean select) {
        if (select) {
            // Chosen tiles get a darker shade (alpha 0x66) than unchosen ones (0x22).
            shadow.setBackgroundColor(Color.parseColor("#66000000"));
            checkBox.setImageResource(R.mipmap.icon_book_selected);
        } else {
            checkBox.setImageResource(R.mipmap.icon_book_select_no);
            shadow.setBackgroundColor(Color.parseColor("#22000000"));
        }
    }

    public void setOnBookCheckListener(OnBookCheckListener onBookCheckListener) {
        this.onBookCheckListener = onBookCheckListener;
    }

    public void setCanSelect(boolean canSelect) {
        if (canSelect) {
            checkBox.setVisibility(VISIBLE);
        } else {
            checkBox.setVisibility(GONE);
        }
        // Hiding the icon does not clear the choice, so a chosen tile keeps its dark shade.
        this.canSelect = canSelect;
    }

    /**
     * 设置图片
     *
     * @param url
     */
    public void setImage(String url) {
        // Picasso shows the default cover while the image loads and when the load fails.
        Picasso.with(getContext()).load(url)
                .placeholder(R.drawable.default_book_image)
                .error(R.drawable.default_book_image)
                .into(scaleImageView);
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setObject1(Object object1) {
        this.object1 = object1;
    }

    public Object getObject1() {
        return object1;
    }

    public Object getObject() {
        return object;
    }

    public interface OnBookCheckListener {
        void onCheck(BookListSelectBookCheckBox bookCheckBox, boolean isSelect);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        // A null listener is ignored, so any earlier one stays on the cover. The listener is set
        // on the cover image, not on this layout, and it is passed this tile in place of the
        // image.
        if (onLongClickListener != null) {
            scaleImageView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onLongClickListener.onLongClick(BookListSelectBookCheckBox.this);
                }
            });
        }
    }
}
