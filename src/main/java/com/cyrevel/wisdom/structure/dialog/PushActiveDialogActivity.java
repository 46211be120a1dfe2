/*
 * Activity shown as a popup for a push message that arrives as a serialized PushBean extra. It
 * shows the message image and a close button, both loaded with Glide. Tapping the image opens a
 * picture book, a web page or a series, depending on the push type, and then closes the popup.
 * Tapping close only finishes it.
 */
package com.cyrevel.wisdom.structure.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.read.LunBoWebActivity;
import com.cyrevel.wisdom.structure.picturebook.activity.HuibenGridShowActivity;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroductionBookActivity;
import com.cyrevel.wisdom.structure.picturebook.bean.CatalogGrade;
import com.cyrevel.wisdom.structure.tencent.xinge.bean.PushBean;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

public class PushActiveDialogActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra key that senders must use for the PushBean.
     */
    public static final String STR_PUSH_BEAN = "pushBean";
    private PushBean pushBean;
    private ScaleImageView img;
    private ImageView close;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_active);
        getExtra();
        // getExtra has already called finish when the extra is missing; returning here skips the
        // view setup, which would dereference pushBean.
        if (pushBean == null) {
            return;
        }
        findView();
        initView();
        initData();
    }

    private void getExtra() {
        pushBean = (PushBean) getIntent().getSerializableExtra(STR_PUSH_BEAN);
        if (pushBean == null) {
            finish();
        }
    }

    private void findView() {
        img = (ScaleImageView) findViewById(R.id.img);
        close = (ImageView) findViewById(R.id.close);
    }

    protected void initView() {
        img.setOnClickListener(this);
        close.setOnClickListener(this);
        Glide.with(this).load(pushBean.getImgUrl()).into(img);
        // The close icon comes from a URL, and the bundled icon is shown while it loads and if
        // loading fails.
        Glide.with(this).load(pushBean.getShutDownUrl()).placeholder(R.mipmap.close_dialog_normal).error(R.mipmap.close_dialog_normal).into(close);
    }

    private void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img:
                handleClick();
                break;
            case R.id.close:
                finish();
                break;
        }
    }

    private void handleClick() {
        // The push object is a JSON string for "book" and "series" and a plain URL for "link". Any
        // other type starts nothing but still finishes the popup.
        switch (pushBean.getPushType()) {
            // intent is declared in this case and only assigned in the later ones, which is legal
            // because a switch forms one scope and each case assigns before use.
            case "book":
                //绘本
                PictureBookBean pictureBookBean = new Gson().fromJson(pushBean.getPushObject(), PictureBookBean.class);
                Intent intent = new Intent(this, IntroductionBookActivity.class);
                intent.putExtra("PictureBookBean", pictureBookBean);
                intent.putExtra("HuiBenType", pictureBookBean.getType());
                startActivity(intent);
                break;
            case "link":
                //链接
                intent = new Intent(this, LunBoWebActivity.class);
                intent.putExtra("url", pushBean.getPushObject());
                startActivity(intent);
                break;
            // The series id is passed as a string, and isSeries tells the grid screen to load a
            // series.
            case "series":
                //专辑
                CatalogGrade.SeriesBean seriesBean = new Gson().fromJson(pushBean.getPushObject(), CatalogGrade.SeriesBean.class);
                intent = new Intent(this, HuibenGridShowActivity.class);
                intent.putExtra("type", seriesBean.getSeriesType());
                intent.putExtra("isSeries", true);
                intent.putExtra("seriesId", seriesBean.getId() + "");
                startActivity(intent);
                break;
        }
        // Runs for every type, so the popup closes after a tap on the image whether or not a
        // screen was opened.
        finish();
    }
}
