/*
 * Registration screen that checks a phone number, a password and an SMS code, then hands them to
 * the next step. Send-code and register taps reach sendRandomCode and register through
 * onViewClcik, and these validate the input before calling RegisterPresenter. The presenter
 * answers through setIdentifier, which stores the code identifier and starts a 60-second countdown
 * driven by mHandler messages, and through bindSuccess, which pushes IdentifierFragment. register
 * must run before bindSuccess, because it fills in phoneNumber, psd and rand_code, which
 * bindSuccess packs into the bundle. The agree image toggles canRegister, and a clickable span in
 * the agreement text opens WebViewFragment.
 */
package com.cyrevel.wisdom.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.presenter.RegisterPresenter;

public class RegisterFragment extends BaseFragment implements View.OnClickListener, RegisterPresenter.OnIdentifierListner, RegisterPresenter.OnBindListner, Handler.Callback {
    @BindView(R.id.agree_image)
    ImageView agreeBt;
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
    private String phoneNumber;
    /**
     * Holds the code typed at the last register call; bindSuccess reads it later.
     */
    private String rand_code;
    private RegisterPresenter registerPresenter;
    /**
     * Stays empty until setIdentifier runs, and register refuses to check a code while it is still
     * empty.
     */
    private String identifier = "";
    private String psd;
    private String text;
    private Handler mHandler = new Handler(this);
    /**
     * canGetSmsCode is false while the countdown runs, and seconds counts that countdown down from
     * 60 through message 1.
     */
    private boolean canGetSmsCode = true;
    private int seconds = 60;
    /**
     * Flipped by each tap on the agree image; while it is false, register returns without doing
     * anything.
     */
    private boolean canRegister = true;
    /**
     * Passed on unchanged to WebViewFragment and IdentifierFragment.
     */
    private float aspectRatio;


    /**
     * The value goes into the arguments bundle and onCreate reads it back; if the key is missing,
     * aspectRatio stays 0.
     */
    public static RegisterFragment newInstance(float aspectRatio) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        args.putFloat("aspectRatio", aspectRatio);
        fragment.setArguments(args);
        return fragment;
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
    public void onDestroy() {
        // Drops any pending countdown message, so handleMessage cannot update sendCode after the
        // fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, null, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // The plain text must be read before it is replaced, because getClickableSpan builds its
        // SpannableString from this field.
        text = (String) agreeText.getText();
        agreeText.setText((getClickableSpan()));
        // agree_image is not among the @OnClick ids, so its listener has to be set here.
        agreeBt.setOnClickListener(this);
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan.
        agreeText.setMovementMethod(LinkMovementMethod
                .getInstance());
        // The fragment registers itself for both presenter callbacks: setIdentifier and
        // bindSuccess/bindFail.
        registerPresenter = new RegisterPresenter((BaseActivity) getActivity());
        registerPresenter.setOnIdentifierListner(this);
        registerPresenter.setOnBindListner(this);
    }

    private SpannableString getClickableSpan() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                WebViewFragment webViewFragment = WebViewFragment.newInstance(aspectRatio);
                ft.setCustomAnimations(
                        R.anim.push_right_in, R.anim.push_right_out);
                // The fragment is added on top and put on the back stack, so Back returns to this
                // registration screen.
                ft.add(R.id.login_frame, webViewFragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        };
        SpannableString spanableInfo = new SpannableString(text);
        // Characters 7 through 15 become clickable, since end is exclusive. The text must be at
        // least 16 characters long, or setSpan throws IndexOutOfBoundsException.
        int start = 7;
        int end = 16;
        spanableInfo.setSpan(new Clickable(listener), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    @Override
    public void setIdentifier(String identifier) {
        //设置标志码
        seconds = 60;
        // Message 1 is sent at once, so the label shows 59 seconds right away, and sendRandomCode
        // rejects new requests until the count reaches zero.
        canGetSmsCode = false;
        mHandler.sendEmptyMessage(1);
        this.identifier = identifier;
    }

    @Override
    public void bindSuccess() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        // The password goes into the bundle as its MD5 hash, not as typed.
        bundle.putString("pwd", MD5Util.getMD5Code(psd));
        bundle.putString("randCode", rand_code);
        bundle.putString("identifier", identifier);
        // The phone, code and password values come from the fields set by the most recent register
        // call.
        IdentifierFragment identifierFragment = IdentifierFragment.newInstance(aspectRatio, bundle);
        ft.setCustomAnimations(
                R.anim.push_right_in, R.anim.push_right_out);
        ft.add(R.id.login_frame, identifierFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void bindFail() {

    }

    @Override
    protected void onViewClcik(View view) {
        // Dispatches by view id. agree_image arrives here through the listener set in initView,
        // and the other ids arrive through @OnClick.
        switch (view.getId()) {
            case R.id.register_back:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.send_code:
                sendRandomCode();
                break;
            case R.id.agree_label:
                showIntroduce();
                break;
            case R.id.agree_image:
                setCanRegisterStyle();
                break;
            case R.id.register_btn:
                register();
                break;
            default:
                break;
        }

    }


    private void setCanRegisterStyle() {
        canRegister = !canRegister;
        if (canRegister) {
            agreeBt.setImageResource(R.drawable.login_tick);
            registerBtn.setBackgroundResource(R.drawable.login_btn_bg);
        } else {
            agreeBt.setImageResource(R.drawable.logi_no_tick);
            registerBtn.setBackgroundResource(R.drawable.login_btn_bg_cannot);
        }

    }

    private void sendRandomCode() {
        if (canGetSmsCode) {
            // This local shadows the field, so sending a code does not record the number for
            // bindSuccess.
            String phoneNumber = registerPhoneNumber.getText().toString();
            // The pattern accepts exactly 11 digits, starting with 1 and with a second digit of 3,
            // 4, 5, 7 or 8. For example, 13812345678 passes, while 12812345678 and 1381234567
            // fail.
            String regExp = "^[1][34578][0-9]{9}$";
            if (!phoneNumber.matches(regExp)) {
                CommonUtils.showShortToast(getContext(), "请输入正确的手机号");
            } else {
                registerPresenter.sendCodePresenter(getUserModule().getUserId(), phoneNumber, "register");
            }
        } else {
            // Shown while the countdown started by setIdentifier is still running.
            CommonUtils.showShortToast(getActivity(), "每分钟只能获取一次验证码");

        }
    }

    private void showIntroduce() {
    }

    private void register() {
        if (canRegister) {
            psd = registerPsd.getText().toString();
            // Both bounds are inclusive: 6 and 20 characters pass, while 5 and 21 fail.
            if (psd.length()>=6&&psd.length()<=20){
                phoneNumber = registerPhoneNumber.getText().toString();
                String regExp = "^[1][34578][0-9]{9}$";
                if (!phoneNumber.matches(regExp)) {
                    CommonUtils.showShortToast(getContext(), "请输入正确的手机号");
                } else {
                    rand_code = sureOde.getText().toString();
                    // Checks run in order: code entered first, then an identifier received. Only
                    // when both hold is the code sent to the presenter.
                    if (TextUtils.isEmpty(rand_code)) {
                        CommonUtils.showShortToast(getContext(), "请输入验证码");
                    } else if (TextUtils.equals("", identifier)) {
                        //弹框提示未发送验证码
                        CommonUtils.showShortToast(getContext(), "未发送验证码");
                    } else {
                        // 验证验证码是否正确
                        registerPresenter.checkCodePresenter(getUserModule().getUserId(), phoneNumber, identifier, rand_code, "register");
                    }
                }
            }else {
                CommonUtils.showShortToast(getContext(), "密码长度应为6-20位");
            }
        }
    }

    /**
     * Covers four ids, and every click is passed to onClickViewAnimal from the base class.
     */
    @OnClick({R.id.send_code, R.id.register_btn, R.id.register_back, R.id.agree_label})
    @Override
    public void onClick(View view) {
        onClickViewAnimal(view);
    }


    /**
     * Adapts a plain View.OnClickListener to a ClickableSpan, so the span's tap runs the listener
     * built in getClickableSpan.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View view) {
            mListener.onClick(view);
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Each message lowers seconds by one and schedules the next one a second later.
                // The message at 59 s shows 0, and the one at 60 s restores the label and
                // re-enables sending.
                if (seconds == 0) {
                    seconds = 60;
                    canGetSmsCode = true;
                    sendCode.setText(R.string.sendcode);
                    mHandler.removeMessages(1);
                } else {
                    seconds--;
                    sendCode.setText(seconds + "秒后重试");
                    canGetSmsCode = false;
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, as Handler.Callback
        // defines.
        return false;
    }
}
