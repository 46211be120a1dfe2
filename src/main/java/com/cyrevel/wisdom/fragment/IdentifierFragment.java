/*
 * Lets a registering user pick a student or teacher role and submits the registration. Phone
 * number, password, random code and identifier arrive in the argument bundle read in onCreate;
 * tapping a role image sets userType and recolors the two labels, and the submit button passes
 * everything to RegisterPresenter. This fragment is the presenter's listener, and its
 * registerSuccess callback empties the fragment back stack.
 */
package com.cyrevel.wisdom.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.presenter.RegisterPresenter;

public class IdentifierFragment extends BaseFragment implements View.OnClickListener, RegisterPresenter.OnRegisterListner {
    @BindView(R.id.iv_student)
    ImageView ivStudent;
    @BindView(R.id.iv_teacher)
    ImageView ivTeacher;
    @BindView(R.id.identifier_btn)
    Button identifierBtn;
    @BindView(R.id.identifier_back)
    TextView identifierBack;
    @BindView(R.id.iv_student_text)
    TextView studentText;
    @BindView(R.id.iv_teacher_text)
    TextView teacherText;
    @BindView(R.id.modify_psd_bg)
    FrameLayout modifyPsdBg;

    private float aspectRatio;
    private String mobile;
    private String pwd;
    private String randCode;
    String userType;
    private String identifier;
    private RegisterPresenter registerPresenter;

    /**
     * Adds aspectRatio to the caller's bundle and uses that same bundle as the arguments, so
     * bundle must be non-null and should already hold phoneNumber, pwd, randCode and identifier.
     */
    public static IdentifierFragment newInstance(float aspectRatio, Bundle bundle) {
        IdentifierFragment f = new IdentifierFragment();

        bundle.putFloat("aspectRatio", aspectRatio);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // aspectRatio stays 0f when the key is absent; Bundle.getString gives null for any missing
        // key below.
        if (bundle != null) {
            if (bundle.containsKey("aspectRatio")) {
                aspectRatio = bundle.getFloat("aspectRatio");
            }
        }
        mobile = bundle.getString("phoneNumber");
        pwd = bundle.getString("pwd");
        randCode = bundle.getString("randCode");
        identifier = bundle.getString("identifier");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_identifier, null, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // The host activity must be a BaseActivity for this cast to succeed, and the fragment then
        // registers itself as the presenter's result listener.
        registerPresenter = new RegisterPresenter((BaseActivity) getActivity());
        registerPresenter.setOnRegisterListner(this);
    }

    @OnClick({R.id.iv_student, R.id.iv_teacher, R.id.identifier_btn, R.id.identifier_back})
    public void onClick(View view) {
        // All four bound clicks are handed to the inherited onClickViewAnimal together with the
        // tapped view.
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClcik(View v) {
        // userType stays null until a role is tapped, and registerSubmit will not send without one.
        switch (v.getId()) {
            case R.id.iv_student:
                userType = "student";
                // Green marks the chosen role and grey dims the other; tapping the same role again
                // just reapplies the same colors.
                studentText.setTextColor(Color.parseColor("#00FF00"));
                teacherText.setTextColor(Color.parseColor("#cacaca"));
                break;
            case R.id.iv_teacher:
                userType = "teacher";
                studentText.setTextColor(Color.parseColor("#cacaca"));
                teacherText.setTextColor(Color.parseColor("#00FF00"));
                break;
            case R.id.identifier_btn:
                registerSubmit();
                break;
            case R.id.identifier_back:
                // Back pops one entry off the activity's fragment back stack.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.popBackStack();
                break;
        }
    }

    private void registerSubmit() {
        if (userType == null) {
            Toast.makeText(getActivity(), "请选择身份", Toast.LENGTH_SHORT).show();
            return;
        }
        // A fresh six-letter string is made on each submit and sent first, followed by the stored
        // fields, the fixed action "register" and the user id from the base class.
        registerPresenter.registerPresenter(getRandomString(6), mobile, pwd, randCode, userType, identifier, "register", getUserModule().getUserId());
    }

    /*
     * 获取一个指定长度的随机小写字母字符串
     */
    private String getRandomString(int length) {
        // Each char comes from Math.random() * 26 + 97, a double in [97, 123) that the cast
        // truncates, so 0.5 gives 110, which is 'n'; a length of 0 yields an empty string.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // 97 - 122：a-z

            sb.append((char) (Math.random() * 26 + 97));
        }
        return sb.toString();

    }

    @Override
    public void registerSuccess() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // popBackStackImmediate pops synchronously, so the count drops on every pass; the
        // asynchronous popBackStack would leave the count unchanged and the loop would never end.
        while (manager.getBackStackEntryCount() > 0) {
            manager.popBackStackImmediate();
        }
    }

    @Override
    public void registerFail() {

    }

}
