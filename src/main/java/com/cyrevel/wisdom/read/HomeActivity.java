/*
 * onCreate wires one click listener to thirteen entries, registers with EventBus, creates the
 * presenter and handles any push. onClick then routes each entry id to an activity, a dialog or a
 * fragment placed in home_fragment. The presenter and the EventBus registration live from onCreate
 * to onDestroy. onResume queries with the presenter, and onSchoolHuiBenExist sets the school entry
 * whenever that event arrives. The user center, book list and read state entries send a guest to
 * login instead.
 */
package com.cyrevel.wisdom.read;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.event.SchoolHuiBenExistEvent;
import com.cyrevel.wisdom.fragment.ReadStateInfoFragment;
import com.cyrevel.wisdom.fragment.SearchFragment;
import com.cyrevel.wisdom.fragment.SelectFileFragment;
import com.cyrevel.wisdom.presenter.QueryTeacherClassPresenter;
import com.cyrevel.wisdom.structure.bookList.activity.BookListActivity;
import com.cyrevel.wisdom.structure.picturebook.activity.HuibenGridShowActivity;
import com.cyrevel.wisdom.structure.shelf.BookShelfActivity;
import com.cyrevel.wisdom.structure.tencent.xinge.bean.PushBean;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.activity.UserCenterActivity;
import com.cyrevel.wisdom.structure.utils.PushTool;
import com.cyrevel.wisdom.structure.vipCard.InviteDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * The app's hub, opened by the welcome screen and by pushes: it leads to each screen of the app.
 * A push that opened it (extra "pushBean") is handed on to its screen. For a logged-in user it
 * reads the VIP state when it opens and the whole user again when it comes back to the front, and
 * shows the school books entry only when the user's school has its own books.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The request code for the video picker; onActivityResult acts only on results carrying it.
     */
    private static final int PICK_VIDEO = 1;

    /**
     * Created in onCreate and released in onDestroy; onCreate and onResume use it only for a
     * logged-in user.
     */
    private QueryTeacherClassPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // All thirteen entries share this activity as their listener, and onClick tells them apart
        // by id. A new entry needs both an id here and a case there, and an id missing from
        // activity_home makes findViewById return null and the call throw.
        int[] entries = {R.id.home_chinese, R.id.home_english, R.id.home_original, R.id.home_school,
                R.id.home_grid, R.id.home_shelf, R.id.home_search, R.id.home_circle, R.id.home_user_center,
                R.id.home_book_list, R.id.home_read_state, R.id.home_invite, R.id.home_local_video};
        for (int id : entries) {
            findViewById(id).setOnClickListener(this);
        }
        // Registered before the first onResume, so onSchoolHuiBenExist can receive events from
        // then on.
        EventBus.getDefault().register(this);
        presenter = new QueryTeacherClassPresenter(this);
        UserModule user = getUserModule();
        // Guests skip the VIP query, since it takes the user's id.
        if (user.isLogin()) {
            presenter.queryUserVipInfo(user.getUserId());
        }
        // Handles a push that launched the activity; onNewIntent handles one delivered while it is
        // already running.
        handlePush(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserModule user = getUserModule();
        // Queried on every return to the front, with the user's current school id. For a guest the
        // school entry is hidden directly, without a query.
        if (user.isLogin()) {
            presenter.queryModuleList(user.getSchoolId());
        } else {
            findViewById(R.id.home_school).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        // onRestart runs only after the activity was stopped, not on first open. So the whole user
        // is refreshed on returns, while the first open only queries VIP info.
        super.onRestart();
        if (getUserModule().isLogin()) {
            UserModelManger.getInstance().updateInfo();
        }
    }

    /**
     * Runs on the main thread because it changes a view. A what of 0 shows the school entry; any
     * other value, e.g. 1, hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSchoolHuiBenExist(SchoolHuiBenExistEvent event) {
        findViewById(R.id.home_school).setVisibility(event.getWhat() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps EventBus from calling into a destroyed activity; presenter.onDestroy
        // ends the presenter made in onCreate.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handlePush(intent);
    }

    private void handlePush(Intent intent) {
        // getSerializableExtra returns null when the extra is absent, as in a normal launch, and
        // then nothing is opened.
        PushBean pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        if (pushBean != null) {
            PushTool.openActivity(this, pushBean);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_chinese:
                openBooks(HuibenGridShowActivity.TYPE_CHINESE);
                break;
            case R.id.home_english:
                openBooks(HuibenGridShowActivity.TYPE_ENGLISH);
                break;
            case R.id.home_original:
                openBooks(HuibenGridShowActivity.TYPE_ORIGINAL);
                break;
            case R.id.home_school:
                openBooks(HuibenGridShowActivity.TYPE_SCHOOL);
                break;
            // Opens PictureBookGirdActivity with the Chinese type under the key HuiBenType, not
            // through openBooks.
            case R.id.home_grid:
                Bundle bundle = new Bundle();
                bundle.putString("HuiBenType", PictureBookBean.TYPE_CHINESE);
                openActivity(PictureBookGirdActivity.class, bundle);
                break;
            case R.id.home_shelf:
                openActivity(BookShelfActivity.class);
                break;
            // Search replaces the content of home_fragment. The back stack entry lets Back return
            // to the hub.
            case R.id.home_search:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.home_fragment, SearchFragment.newInstance(aspectRatio))
                        .addToBackStack(null)
                        .commit();
                break;
            case R.id.home_circle:
                openActivity(HuiBenCircleActivity.class);
                break;
            case R.id.home_user_center:
                // A guest is sent to login rather than to the user center.
                if (getUserModule().isLogin()) {
                    openActivity(UserCenterActivity.class);
                } else {
                    openLoginActicity();
                }
                break;
            case R.id.home_invite:
                new InviteDialog(this).show();
                break;
            case R.id.home_local_video:
                Bundle videos = new Bundle();
                videos.putInt(SelectFileFragment.FileCategoryType, SelectFileFragment.Video);
                openActivityForResult(SelectFileActivity.class, videos, PICK_VIDEO);
                break;
            // Both entries need login, so they share one check and then split by id. Read state
            // opens as a fragment on the back stack, like search.
            case R.id.home_book_list:
            case R.id.home_read_state:
                if (!getUserModule().isLogin()) {
                    openLoginActicity();
                } else if (v.getId() == R.id.home_book_list) {
                    openActivity(BookListActivity.class);
                } else {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.home_fragment, ReadStateInfoFragment.newInstance())
                            .addToBackStack(null)
                            .commit();
                }
                break;
        }
    }

    /**
     * A video picked from the phone's files (本地视频) plays.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data can be null, so it is checked before the result list is read.
        ArrayList<String> picked = data == null ? null : data.getStringArrayListExtra("result");
        // Only the first path plays: a result of [a.mp4, b.mp4] opens PlayVideoActivity with
        // a.mp4, and an empty list opens nothing.
        if (requestCode == PICK_VIDEO && resultCode == RESULT_OK && picked != null && !picked.isEmpty()) {
            Bundle video = new Bundle();
            video.putString(PlayVideoActivity.VideoPath, picked.get(0));
            openActivity(PlayVideoActivity.class, video);
        }
    }

    /**
     * Puts the type under TYPE_STR and opens HuibenGridShowActivity; the Chinese, English,
     * original and school entries all use this.
     */
    private void openBooks(String type) {
        Bundle bundle = new Bundle();
        bundle.putString(HuibenGridShowActivity.TYPE_STR, type);
        openActivity(HuibenGridShowActivity.class, bundle);
    }
}
