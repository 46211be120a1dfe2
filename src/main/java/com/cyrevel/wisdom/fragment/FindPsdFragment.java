/*
 * Shows a password-reset form on the register layout: it retitles the screen, hides the agreement
 * row and drives a presenter through three steps. Sending a code validates the phone number, asks
 * the presenter for a "reset" code and starts a 60-second countdown that blocks resends; the
 * presenter hands back an identifier through setIdentifier. Submitting validates the password
 * length, phone and code, needs that identifier, and asks the presenter to check the code. When
 * bindSuccess is called, it sends the reset with the MD5 of the password and pops the back stack.
 */
package com.cyrevel.wisdom.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornevik.utils.ToastUtils;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.presenter.FindPsdPresenter;

public class FindPsdFragment extends BaseFragment implements View.OnClickListener, FindPsdPresenter.OnIdentifierListner, FindPsdPresenter.OnBindListner {
    @BindView(R.id.register_phone_number)
    EditText registerPhoneNumber;
    @BindView(R.id.register_psd)
    EditText registerPsd;
    @BindView(R.id.sure_ode)
    EditText sureOde;
    @BindView(R.id.send_code)
    TextView sendCode;
    @BindView(R.id.agree_text)
    TextView agreeText;
    @BindView(R.id.agree_label)
    RelativeLayout agreeLabel;
    @BindView(R.id.register_btn)
    Button registerBtn;
    @BindView(R.id.register_back)
    TextView registerBack;
    @BindView(R.id.modify_psd_bg)
    FrameLayout modifyPsdBg;
    @BindView(R.id.page_title)
    TextView pageTitle;
    private String text;
    /**
     * seconds and canSendCode form the countdown state; the handler changes both and sendMsgCode
     * reads the flag to refuse a second request.
     */
    private int seconds = 60;
    boolean canSendCode = true;
    private float aspectRatio;
    private String psd;
    private String phoneNumber;
    private String randCode;
    /**
     * Filled by the presenter through setIdentifier; findPassword will not submit while it is
     * empty.
     */
    private String identifier;
    private FindPsdPresenter findPsdPresenter;

    // Counts down once per second after a code is sent, re-enabling sending at zero
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // At zero the label and flag are restored and no further tick is posted;
                    // removeMessages drops any stray pending tick.
                    if (seconds == 0) {
                        seconds = 60;
                        canSendCode = true;
                        sendCode.setText(R.string.sendcode);
                        handler.removeMessages(1);
                    } else {
                        // Each tick decrements first, so the first label after a send shows 59.
                        // The tick that finds 0 comes 60 seconds after the send, and only then is
                        // sending allowed again.
                        seconds--;
                        sendCode.setText(seconds + "秒后重试");
                        canSendCode = false;
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
        }
    };

    /**
     * Puts aspectRatio in the argument bundle so it is still there when the framework recreates
     * the fragment.
     */
    public static FindPsdFragment newInstance(float aspectRatio
    ) {
        FindPsdFragment f = new FindPsdFragment();
        Bundle b = new Bundle();
        b.putFloat("aspectRatio", aspectRatio);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("aspectRatio")) {
            aspectRatio = bundle.getFloat("aspectRatio");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root.
        View view = inflater.inflate(R.layout.fragment_register, null, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * Runs after binding because it writes to bound views and registers this fragment as both
     * presenter listeners.
     */
    private void initView() {
        registerPhoneNumber.setHint("请输入手机号");
        registerPsd.setHint("请输入6-20位新密码");
        pageTitle.setText("找回密码");
        agreeLabel.setVisibility(View.GONE);

        // The cast assumes the host activity is a BaseActivity; any other host throws
        // ClassCastException here.
        findPsdPresenter = new FindPsdPresenter((BaseActivity) getActivity());
        findPsdPresenter.setOnIdentifierListner(this);
        findPsdPresenter.setOnBindListner(this);
    }

    /**
     * Dispatch by view id; back pops this fragment off the host's back stack.
     */
    @Override
    protected void onViewClcik(View view) {
        switch (view.getId()) {
            case R.id.register_back:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.send_code:
                sendMsgCode();
                break;
            case R.id.register_btn:
                findPassword();
                break;
        }
    }

    private void sendMsgCode() {

        // Checked before the number is validated, so during a countdown even a bad number only
        // shows the wait message.
        if (canSendCode) {
            String phoneNumber = registerPhoneNumber.getText().toString();
            // Accepts 11 digits that start with 1 and have 3, 4, 5, 7 or 8 second; 13812345678
            // passes, while 16812345678 and 1381234567 fail.
            String regExp = "^[1][34578][0-9]{9}$";
            if (!phoneNumber.matches(regExp)) {
                CommonUtils.showShortToast(getContext(), "请输入正确的手机号");
            } else {
                findPsdPresenter.sendCodePresenter(getUserModule().getUserId(), phoneNumber, "reset");
                // The countdown starts as soon as the request is handed to the presenter, whatever
                // its outcome.
                handler.sendEmptyMessage(1);
            }
        } else {
            ToastUtils.show("每分钟只能发送一次验证码");
        }

    }

    private void findPassword() {
        psd = registerPsd.getText().toString();
        // Checks run in order: password length, phone, code, identifier. The first failure shows
        // its toast and stops, so a 5-character password stops here whatever the other fields
        // hold.
        if (psd.length() < 6 || psd.length() > 20) {
            CommonUtils.showShortToast(getContext(), "密码长度应为6-20位");
        } else {
            // Kept in fields rather than locals because bindSuccess later reuses phoneNumber, psd
            // and randCode.
            phoneNumber = registerPhoneNumber.getText().toString();
            String regExp = "^[1][34578][0-9]{9}$";
            if (!phoneNumber.matches(regExp)) {
                CommonUtils.showShortToast(getContext(), "请输入正确的手机号");
            } else {
                randCode = sureOde.getText().toString();
                if (TextUtils.isEmpty(randCode)) {
                    CommonUtils.showShortToast(getContext(), "请输入验证码");
                } else {
                    if (TextUtils.isEmpty(identifier)) {
                        CommonUtils.showShortToast(getContext(), "未获取到标识符identifier");
                    } else {
                        findPsdPresenter.checkCodePresenter(getUserModule().getUserId(), phoneNumber, identifier, randCode, "reset");
                    }
                }
            }
        }
    }

    @Override
    @OnClick({R.id.send_code, R.id.register_btn, R.id.register_back})
    public void onClick(View view) {
        onClickViewAnimal(view);
    }

    @Override
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public void bindSuccess() {

        findPsdPresenter.resetPresenter(phoneNumber, MD5Util.getMD5Code(psd), randCode, identifier, "reset", getUserModule().getUserId());
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void bindFail() {

    }

    @Override
    public void onDestroy() {
        // Removes pending countdown ticks so none fires after the fragment is destroyed and writes
        // to sendCode.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
