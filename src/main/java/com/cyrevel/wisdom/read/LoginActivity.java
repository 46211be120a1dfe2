/*
 * Runs the account login screen. It restores remembered credentials, checks the input, then chains
 * network calls: retrofitLogin authenticates, onLoginSuccess fetches the profile and stores the
 * account, and requestMedal may open a medal screen before the activity finishes. While a request
 * runs, recycleEmptyView shows a loading state and canBack is false; each failure path hides the
 * overlay and sets canBack true again. The remember tick is kept as a "1"/"0" string tag on its
 * ImageView. Register and find-password fragments go on the back stack inside login_frame. An
 * EventBus LoginEventMessage is a second way to complete a login.
 */
package com.cyrevel.wisdom.read;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.exception.DbException;
import com.lornevik.utils.NetUtils;
import com.lornevik.utils.ToastUtils;
import com.lornevik.widget.SizeChangeView;
import com.cyrevel.db.SearchRecordBean;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.UserAccountManage;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.author.AuthorCallBack;
import com.cyrevel.wisdom.author.TencentAuthor;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.event.LoginEventMessage;
import com.cyrevel.wisdom.fragment.FindPsdFragment;
import com.cyrevel.wisdom.fragment.RegisterFragment;
import com.cyrevel.wisdom.preferences.UserSharedPreferences;
import com.cyrevel.wisdom.presenter.LoginPresenter;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.tencent.xinge.XGPushManger;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.activity.MedalShowActivity;
import com.cyrevel.wisdom.structure.user.bean.MedalInfoBean;
import com.cyrevel.wisdom.structure.utils.PackageUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * The activity is its own click listener, third-party auth callback and layout-change listener.
 * The annotated view fields are filled in by ButterKnife.bind in onCreate.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, AuthorCallBack, SizeChangeView.OnLayoutChangListener {
    @BindView(R.id.login_duozai)
    ImageView loginDuozai;
    @BindView(R.id.login_yue)
    ImageView loginYue;
    @BindView(R.id.login_username)
    EditText loginUsername;
    @BindView(R.id.login_psd)
    EditText loginPsd;
    @BindView(R.id.login_tick)
    ImageView loginTick;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.login_register)
    TextView loginRegister;
    @BindView(R.id.login_forget)
    TextView loginForget;
    @BindView(R.id.login_qq)
    ImageView loginQq;
    /**
     * Created lazily on the first login attempt that passes the empty-field checks.
     */
    LoginPresenter loginPresenter;
    @BindView(R.id.activity_login)
    FrameLayout frameLogin;
    @BindView(R.id.login_frame)
    FrameLayout loginFrame;
    @BindView(R.id.fresh_view)
    RecycleEmptyView recycleEmptyView;

    private TencentAuthor tencentAuthor;
    /**
     * False from the moment a login request starts until it succeeds or fails. onKeyDown swallows
     * the back key while it is false.
     */
    private boolean canBack = true;
    /**
     * Copied from the input fields in login(), so the asynchronous callbacks save exactly what was
     * submitted even if the fields are edited meanwhile.
     */
    private String account;
    private String passWord;
    /**
     * Set to true on each touch of either input field, together with isClickEdit (true) and
     * isFirstChange (false); onChange only logs it.
     */
    private boolean canFinish = true;
    private boolean isClickEdit;
    private boolean isFirstChange = false;
    @BindView(R.id.size_change_view)
    SizeChangeView sizeChangeView;
    private final String TAG = "login";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration comes first so onLoginEvent can receive messages, and it is paired with
        // unregister in onDestroy. Without that pairing the bus would keep referencing the
        // finished activity.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EventBus.getDefault().register(this);
        // Binding must come before initClick and initView, because both dereference the bound
        // views.
        ButterKnife.bind(this);
        initClick();
        uiHandler = new UIHandler(this);
        uiHandler.sendEmptyMessageDelayed(-1, 500L);
        // Because the overlay is clickable, it consumes taps while visible, so the form beneath
        // cannot be pressed during a request.
        recycleEmptyView.setClickable(true);
        initView();
    }

    private void initView() {
        // Both input fields share one touch listener that resets the focus-related flags.
        sizeChangeView.setOnLayoutChangListener(this);
        loginPsd.setOnTouchListener(editClickListener);
        loginUsername.setOnTouchListener(editClickListener);
    }

    /**
     * Only logs canFinish; layout changes reported by sizeChangeView have no other effect.
     */
    @Override
    public void onChange(boolean changed, int left, int top, int right, int bottom) {
        Log.i(TAG, "onChange: canFinish   " + canFinish);
    }


    /**
     * 点击输入框
     */
    private View.OnTouchListener editClickListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN updates the flags, so they change once per gesture. Returning false
            // leaves the event to the EditText, so focus, cursor and keyboard still work.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isClickEdit = true;
                canFinish = true;
                isFirstChange = false;
                Log.i(TAG, "设置false");
            }
            return false;
        }
    };

    @Override
    protected void initAnimal() {
        playAnimal();
    }

    /**
     * Wires each clickable view to this activity and restores saved state. The user name is always
     * restored. The password and a ticked box are restored only when the isRemember preference
     * equals "1"; any other value, including the "0" default, leaves the password field empty and
     * the box unticked.
     */
    public void initClick() {
        loginDuozai.setOnClickListener(this);
        loginYue.setOnClickListener(this);
        loginYue.setImageResource(PackageUtils.getAppLoginIcon());
        loginTick.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        loginRegister.setOnClickListener(this);
        loginForget.setOnClickListener(this);
        loginQq.setOnClickListener(this);
        frameLogin.setOnClickListener(this);
        final String isRem = UserSharedPreferences.getLoadingString(this, "isRemember", "0");
        final String userName = UserSharedPreferences.getLoadingString(this, "usN", "");
        loginUsername.setText(userName);
        if (TextUtils.equals("1", isRem)) {
            // The tag, not the drawable, is what onViewClick, onLoginEvent and onLoginSuccess
            // later read to decide whether credentials are remembered.
            loginTick.setTag("1");
            loginPsd.setText(UserSharedPreferences.getLoadingString(this, "usP", "0"));
            loginTick.setImageResource(R.drawable.login_tick);
        } else {
            loginTick.setTag("0");
            loginTick.setImageResource(R.drawable.logi_no_tick);
        }
    }

    /**
     * Slides loginDuozai right by 90% of its measured width while rocking it from -10 to 10
     * degrees about its centre, both over 800 ms. For a 200 px wide view the shift is 180 px.
     * getMeasuredWidth() is 0 before layout, so an earlier call would give no slide. setFillAfter
     * keeps the final pose.
     */
    private void playAnimal() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, loginDuozai.getMeasuredWidth() * 0.9f, 0, 0);
        translateAnimation.setDuration(800);
        RotateAnimation rotateAnimation = new RotateAnimation(-10, 10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(800);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(rotateAnimation);
        animationSet.setFillAfter(true);
        loginDuozai.startAnimation(animationSet);
    }

    /**
     * Creates the TencentAuthor on first use and reuses it for later taps.
     */
    public void qqLogin() {
        if (tencentAuthor == null) {
            tencentAuthor = new TencentAuthor(this, this);
        }
        tencentAuthor.login();
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.login_tick:
                // Any tag other than "0" counts as ticked and is flipped to "0". So "1" becomes
                // "0", and "0" becomes "1".
                if (!TextUtils.equals((String) loginTick.getTag(), "0")) {
                    loginTick.setTag("0");
                    loginTick.setImageResource(R.drawable.logi_no_tick);
                } else {
                    loginTick.setTag("1");
                    loginTick.setImageResource(R.drawable.login_tick);
                }
                break;
            case R.id.login_btn:
                login();
                break;
            case R.id.login_register:
                showRegisterFragment();
                break;
            case R.id.login_forget:
                showFindPsdFragment();
                break;
            case R.id.login_qq:
                qqLogin();
                break;
        }
    }

    /**
     * Adds the fragment over the form inside login_frame with a slide-in animation and pushes it
     * on the back stack. Back then pops the fragment instead of closing the activity. aspectRatio
     * is inherited from BaseActivity.
     */
    private void showFindPsdFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        FindPsdFragment findPsdFragment = FindPsdFragment.newInstance(aspectRatio);
        ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
        ft.add(R.id.login_frame, findPsdFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * The same transaction as showFindPsdFragment, here for the registration fragment.
     */
    private void showRegisterFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        RegisterFragment registerFragment = RegisterFragment.newInstance(aspectRatio);
        ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
        ft.add(R.id.login_frame, registerFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    private void login() {
        account = loginUsername.getText().toString();
        passWord = loginPsd.getText().toString();
        // The checks run in order and stop at the first failure: empty account first, then empty
        // password. The text is not trimmed, so a value of only spaces passes as non-empty.
        if (TextUtils.isEmpty(account)) {
            CommonUtils.showShortToast(this, "账号不能为空");
        } else if (TextUtils.isEmpty(passWord)) {
            CommonUtils.showShortToast(this, "密码不能为空");
        } else {
            if (loginPresenter == null)
                loginPresenter = new LoginPresenter(this);
            // Shows the loading overlay and blocks back before the request starts. Every exit path
            // of retrofitLogin and its callbacks must undo both.
            recycleEmptyView.setVisibility(View.VISIBLE);
            recycleEmptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
            canBack = false;

            retrofitLogin();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_login:
            /*对注册和忘记密码FragmentManager的判断，当backStackEntryCount == 0 时进行finish()*/
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager.getBackStackEntryCount() == 0) {
                    finish();
                }
                break;
            // Every other clicked view is handed to BaseActivity's onClickViewAnimal.
            default:
                onClickViewAnimal(view);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Prints the platform type and open id to standard output and does nothing else.
     */
    @Override
    public void authorCallBack(int platformType, String accessToken, String openId) {
        System.out.println(platformType + "===" + openId);
    }


    /**
     * Runs on the main thread at priority 1000, ahead of lower-priority subscribers. For any login
     * type, the cached SearchRecordBean rows are deleted first; a DbException or
     * NullPointerException there is only logged. Only type 0 runs the success steps. For every
     * type, the overlay is then hidden and back is re-enabled.
     */
    @Subscribe(priority = 1000, threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEventMessage loginEventMessage) {
        try {
            WisDomApplication.getInstance().getCacheDbUtils().deleteAll(SearchRecordBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        switch (loginEventMessage.getLoginType()) {
            case 0:
                UserAccountManage.sendSwitchAccountBroadcast(LoginActivity.this, LoginActivity.class.getSimpleName());
                requestMedal();
                // finish() only schedules the close, so the preference writes below still run.
                finish();
                if (TextUtils.equals((String) loginTick.getTag(), "1")) {
                    UserSharedPreferences.savaLoadingString(this, "usN", account);
                    UserSharedPreferences.savaLoadingString(this, "usP", passWord);
                    UserSharedPreferences.savaLoadingString(this, "isRemember", "1");
                } else {
                    UserSharedPreferences.savaLoadingString(this, "isRemember", "0");
                }
                break;
        }
        recycleEmptyView.setVisibility(View.GONE);
        recycleEmptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
        canBack = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a request runs, the key is consumed and nothing else happens. Otherwise, with an
        // empty back stack the activity finishes. The event is still passed on to super for the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!canBack) {
                return true;
            }

            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * If NetUtils.showNet reports no connection, this undoes the loading state and returns without
     * sending a request.
     */
    private void retrofitLogin() {
        if (!NetUtils.showNet(this)) {
            recycleEmptyView.setVisibility(View.GONE);
            recycleEmptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
            canBack = true;
            return;
        }
        // Chooses between two user-service calls by comparing two fixed strings. login2 returns a
        // bare UserModule whose result code must be "0" for success. login wraps the model in
        // BaseResponse and reports errors through onFailed.
        if ("https://m.reading.example/".equals("http://192.168.1.216:8077/")) {
            // The password is sent as MD5Util's digest of the typed text, and the first argument
            // is an empty string.
            Call<UserModule> call = RetrofitRequest.getInstance().getUserRetrofit().login2("", account, MD5Util.getMD5Code(passWord));
            call.enqueue(new BaseCallback<UserModule>() {
                @Override
                public void onSuccess(UserModule data) {
                    if (TextUtils.equals(data.getResultCode(), "0")) {
                        onLoginSuccess(data);
                    } else {
                        // A result code other than "0" is a rejected login: show the server
                        // message and reset the loading state.
                        ToastUtils.show(data.getMessage());
                        recycleEmptyView.setVisibility(View.GONE);
                        recycleEmptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                        canBack = true;
                    }
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    ToastUtils.show(message);
                    recycleEmptyView.setVisibility(View.GONE);
                    recycleEmptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                    canBack = true;

                }
            });
        } else {
            Call<BaseResponse<UserModule>> call = RetrofitRequest.getInstance().getUserRetrofit().login("", account, MD5Util.getMD5Code(passWord));
            call.enqueue(new BaseCallback<BaseResponse<UserModule>>() {
                @Override
                public void onSuccess(BaseResponse<UserModule> data) {
                    // The unwrapped model goes into the same success chain as the other endpoint.
                    UserModule userModule = data.getData();
                    onLoginSuccess(userModule);
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    ToastUtils.show(message);
                    recycleEmptyView.setVisibility(View.GONE);
                    recycleEmptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                    canBack = true;
                }
            });
        }
    }


    /**
     * Second step. It queries the profile, passing the user id for both parameters, and copies
     * only userIdentify from the returned record into the login model. It then broadcasts the
     * switch, stores the model in the application, requests medals, saves the model, saves or
     * clears remembered credentials per the tick, registers push when allowed, and finishes. On
     * success the loading overlay stays up until the activity closes.
     */
    private void onLoginSuccess(final UserModule userModule) {
        Call<BaseResponse<UserModule>> userModuleCall = RetrofitRequest.getInstance().getNormalRetrofit().queryUserInfo(userModule.getUserId(), userModule.getUserId());
        userModuleCall.enqueue(new BaseCallback<BaseResponse<UserModule>>() {
            @Override
            public void onSuccess(BaseResponse<UserModule> data) {
                userModule.setUserIdentify(data.getRecord().getUserIdentify());
                UserAccountManage.sendSwitchAccountBroadcast(LoginActivity.this, LoginActivity.class.getSimpleName());
                WisDomApplication.getInstance().setUserModule(userModule);
                // requestMedal reads the user id from UserModelManger, and this call comes before
                // saveUserModel below.
                requestMedal();
                UserModelManger.getInstance().saveUserModel(userModule);
                if (TextUtils.equals((String) loginTick.getTag(), "1")) {
                    UserSharedPreferences.savaLoadingString(LoginActivity.this, "usN", LoginActivity.this.account);
                    UserSharedPreferences.savaLoadingString(LoginActivity.this, "usP", passWord);
                    UserSharedPreferences.savaLoadingString(LoginActivity.this, "isRemember", "1");
                } else {
                    UserSharedPreferences.savaLoadingString(LoginActivity.this, "isRemember", "0");
                }
                if (PackageUtils.isNormal()) {
                    XGPushManger.getInstance().register(userModule.getUserId());
                }
                finish();
            }

            // Even though the first login call succeeded, a failed profile query saves nothing and
            // lets the user try again.
            @Override
            public void onFailed(int errorCode, String message) {
                ToastUtils.show(message);
                recycleEmptyView.setVisibility(View.GONE);
                recycleEmptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                canBack = true;
            }
        });

    }

    private void onGetUserInfoSuccess() {

    }

    /**
     * Fetches medal info for the current user and opens MedalShowActivity when at least one entry
     * comes back. An empty user id skips the request entirely.
     */
    private void requestMedal() {
        String userId = UserModelManger.getInstance().getUserModel().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Call<BaseResponse<MedalInfoBean>> userMedalCall = RetrofitRequest.getInstance().getNormalRetrofit().startForMedal(userId, userId);
        userMedalCall.enqueue(new BaseCallback<BaseResponse<MedalInfoBean>>(false) {
            @Override
            public void onSuccess(BaseResponse<MedalInfoBean> data) {
                ArrayList<MedalInfoBean> list = data.getList();
                if (list != null && list.size() > 0) {
                    Intent intent = new Intent(LoginActivity.this, MedalShowActivity.class);
                    // ArrayList matches putExtra(String, Serializable), so the list travels as a
                    // Serializable extra.
                    intent.putExtra("list", list);
                    startActivity(intent);
                }
            }

            // A failure is ignored; the login flow goes on without showing medals.
            @Override
            public void onFailed(int errorCode, String message) {

            }
        });
    }
}
