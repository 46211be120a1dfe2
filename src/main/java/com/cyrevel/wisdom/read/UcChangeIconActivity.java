/*
 * Lets the user replace their profile picture with a gallery image, a camera photo, or one of six
 * bundled drawables shown in a grid. Each path ends with a local file handed to
 * QiNiuManger.uploadFile, with this activity as the listener. When the upload succeeds, the
 * returned URL goes to changeUserLogo, and only when that call succeeds is the stored user record
 * updated, broadcast and the screen closed. One progress dialog field is shared by all paths and
 * dismissed on every failure and on finish. The activity registers with EventBus in onCreate,
 * unregisters in onDestroy, and a UserInfoEvent also closes it.
 */
package com.cyrevel.wisdom.read;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.lornevik.utils.ToastUtils;
import com.cyrevel.ui.DividerGridDecoration;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.RichMediaToolsUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.UcIconGridAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.UserAccountManage;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.event.UserInfoEvent;
import com.cyrevel.wisdom.presenter.QueryUserinfoPresenter;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.qiniu.QiNiuManger;
import com.zhy.android.percent.support.PercentFrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NewApi")
public class UcChangeIconActivity extends BaseActivity implements RichMediaToolsUtils.OnTakePhotoListener, RichMediaToolsUtils.OnGetPhotoListener, RecycleCommonAdapter.OnItemClickListener, QiNiuManger.UploadListener {


    @BindView(R.id.rootView)
    PercentFrameLayout rootView;
    @BindView(R.id.getPicture)
    ImageView getPicture;
    @BindView(R.id.takePhoto)
    ImageView takePhoto;
    @BindView(R.id.uc_icon_title)
    TextView ucIconTitle;
    @BindView(R.id.iconViewList)
    RecyclerView iconViewList;

    /**
     * Drawable ids in grid order. The adapter position indexes this list directly in onItemClick,
     * so the position also picks the cached file name userIcon<pos>.
     */
    List<Integer> iconList = new ArrayList<>();
    private QueryUserinfoPresenter queryUserinfoPresenter;
    public RichMediaToolsUtils richMediaToolsUtils;
    private SDFileManager sdFileManager;
    private QiNiuManger qiNiuManger;
    /**
     * Cache directory read once in initData; onItemClick joins it to the file name by plain
     * concatenation.
     */
    private String loaclCachePath;
    /**
     * Created lazily by onPhotoPath and replaced on every grid click. onPhoto does not create it,
     * so every dismiss checks it for null first.
     */
    private MaterialDialog dialog;
    private String TAG = "ucChangeIcon";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uc_change_icon);
        ButterKnife.bind(this);
        // Matched by unregister in onDestroy; while registered, userInfoEvent can close the
        // screen.
        EventBus.getDefault().register(this);
        initData();
    }


    /**
     * Both listeners are set on richMediaToolsUtils here, before any click can start getPhoto or
     * cameraTakePhoto, so the results can reach this activity.
     */
    private void initData() {
        Typeface typeFace = WisDomApplication.getInstance().getTypeface();
        ucIconTitle.setTypeface(typeFace);
        ucIconTitle.setText("选择头像");
        loaclCachePath = WisDomApplication.getInstance().getSDFileManager().getLoaclCachePath();
        iconList.add(R.drawable.uc_default_photo);
        iconList.add(R.drawable.uc_icon1);
        iconList.add(R.drawable.uc_icon2);
        iconList.add(R.drawable.uc_icon3);
        iconList.add(R.drawable.uc_icon4);
        iconList.add(R.drawable.uc_icon5);
        queryUserinfoPresenter = new QueryUserinfoPresenter(this);
        sdFileManager = WisDomApplication.getInstance().getSDFileManager();
        qiNiuManger = QiNiuManger.getInstance();
        richMediaToolsUtils = new RichMediaToolsUtils(this);
        richMediaToolsUtils.setOnGetPhotoListener(this);
        richMediaToolsUtils.setOnTakePhotoListener(this);

        // Three columns, so the six icons fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        UcIconGridAdapter ucIconGridAdapter = new UcIconGridAdapter(this, iconList);
        ucIconGridAdapter.setOnItemClickListener(this);
        iconViewList.setLayoutManager(gridLayoutManager);
        iconViewList.setAdapter(ucIconGridAdapter);


        iconViewList.addItemDecoration(new DividerGridDecoration(this, R.drawable.recycle_divider_b));
    }

    @OnClick({R.id.rootView, R.id.getPicture, R.id.takePhoto})
    public void onClick(View view) {
        onViewClick(view);
    }

    @Override
    protected void onViewClick(View view) {
        // Built on every click, though only the getPicture case passes it on.
        ArrayList<String> initFileList = CommonUtils.getFilePathList(attachBeanList);
        switch (view.getId()) {
            // A tap on the root layout itself finishes the activity without any upload.
            case R.id.rootView:
                finish();
                break;
            case R.id.getPicture:
                richMediaToolsUtils.getPhoto(1, initFileList);
                break;
            case R.id.takePhoto:
                // 拍照
                String picturePath = sdFileManager.getLoaclCachePath() + File.separator + FileUtils.getFileName(".png");
                richMediaToolsUtils.cameraTakePhoto(picturePath);
                break;
            default:
                break;
        }

    }

    private List<AttachBean> attachBeanList = new ArrayList<>();

    /**
     * Priority 998 orders this handler among other subscribers to the same event. MAIN delivers it
     * on the UI thread, so the dialog can be dismissed here.
     */
    @Subscribe(priority = 998, threadMode = ThreadMode.MAIN)
    public void userInfoEvent(UserInfoEvent userInfoEvent) {
        if (dialog != null) {
            dialog.dismiss();
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded. A cancelled pick or photo starts no upload and
        // leaves the screen open.
        if (resultCode == RESULT_OK) {   //无论是拍照还是获取本地图片
            richMediaToolsUtils.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPhotoPath(String filepath) {
        System.out.println(filepath);
        //上传七牛
        qiNiuManger.uploadFile(filepath, this);
        if (dialog == null) {
            //显示上传dialog
            dialog = new MaterialDialog.Builder(this)
                    .title("头像上传中...")
                    .titleColor(Color.parseColor("#000000"))
                    .contentColor(Color.parseColor("#000000"))
                    .progress(true, 0)
                    .progressIndeterminateStyle(true)
                    .show();
        } else {
            dialog.show();
        }
    }

    @Override
    public void onPhoto(ArrayList<String> filePathList) {
        System.out.println(filePathList.get(0));
        //上传七牛
        qiNiuManger.uploadFile(filePathList.get(0), this);
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        //显示上传dialog
        dialog = new MaterialDialog.Builder(this)
                .title("头像上传中...")
                .titleColor(Color.parseColor("#000000"))
                .contentColor(Color.parseColor("#000000"))
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .show();
        // For pos 2 this gives loaclCachePath followed directly by "userIcon2.png"; no separator
        // is added.
        String iconPath = loaclCachePath + "userIcon" + pos + ".png";
        File file = new File(iconPath);
        // The file is written once and then reused: a later click on the same icon skips decoding
        // and uploads the existing file.
        if (!file.exists()) {
            BitmapDrawable iconDrawable;
            // The two-argument getDrawable takes a theme, and null means none. Both branches cast
            // the result, so each listed resource must be a bitmap drawable.
            if (Build.VERSION.SDK_INT < 25) {
                iconDrawable = (BitmapDrawable) getResources().getDrawable(iconList.get(pos));
            } else {
                iconDrawable = (BitmapDrawable) getResources().getDrawable(iconList.get(pos), null);
            }
            Bitmap bitmap = iconDrawable.getBitmap();
            try {
                FileOutputStream out = new FileOutputStream(file);
                // The content is JPEG-encoded at quality 100, whatever the file name says.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        qiNiuManger.uploadFile(iconPath, this);
    }


    @Override
    public void onUploadStart(String filePath) {

    }

    @Override
    public void onUploadSuccess(String filePath, String key, final String url) {
        String userId = getUserModule().getUserId();
        RetrofitRequest.getInstance().getUserRetrofit().changeUserLogo(userId, userId, url).enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                Log.i(TAG, "onUploadSuccess: " + url);
                // The new URL is saved in the cached account JSON before the presenter commits it.
                getUserModule().setLogoUrl(url);
                UserAccountManage.catchUserJsonStr(UcChangeIconActivity.this, getUserModule());
                queryUserinfoPresenter.commitUserLogo(getUserModule().getUserId(),url);


                // The user record is serialized with Gson so the broadcast carries the whole
                // record with the new logo URL.
                UserModule userModule = getUserModule();
                userModule.setLogoUrl(url);
                Gson gson = new Gson() ;
                String json = gson.toJson(userModule);
                UserAccountManage.sendUpdataAccountBroadcast(UcChangeIconActivity.this, json);


                ToastUtils.show("头像修改成功啦");
                // Lets a caller that started this screen for a result see that the icon changed.
                setResult(RESULT_OK);
                if (dialog != null) {
                    dialog.dismiss();
                }
                finish();
            }

            @Override
            public void onFailed(int code, String message) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.show(message);
            }
        });
    }

    @Override
    public void onUploading(double percent) {
        Log.i(TAG, "onUploading: " + percent);
    }

    @Override
    public void onUploadError(String filePath, String errMsg) {
        if (dialog != null) {
            dialog.dismiss();
        }
        ToastUtils.show(errMsg);
    }
}
