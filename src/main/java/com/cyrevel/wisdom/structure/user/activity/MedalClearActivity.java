/*
 * Screen that, as soon as it is created, asks the server to reset the current user's medals and,
 * when the response lists any medals, opens MedalShowActivity with that list. With an empty user
 * id no request is made, and a failed request has no visible effect.
 */
package com.cyrevel.wisdom.structure.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.bean.MedalInfoBean;

import java.util.ArrayList;

public class MedalClearActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal_clear);

        requestMedal();
    }

    private void requestMedal() {
        // The user id comes from the application's user model through UserModelManger.
        String userId = UserModelManger.getInstance().getUserModel().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            // The same id fills both parameters of resetMedal.
            RetrofitRequest.getInstance().getNormalRetrofit().resetMedal(userId, userId).enqueue(new BaseCallback<BaseResponse<MedalInfoBean>>(false) {
                @Override
                public void onSuccess(BaseResponse<MedalInfoBean> medalBeanBaseResponse) {
                    ArrayList<MedalInfoBean> list = medalBeanBaseResponse.getList();
                    // A null or empty list opens nothing, so only this screen's own layout stays
                    // visible.
                    if (list != null && list.size() > 0) {
                        Intent intent = new Intent(MedalClearActivity.this, MedalShowActivity.class);
                        // The ArrayList travels as a Serializable extra, so each MedalInfoBean in
                        // it has to be serializable for the intent to be delivered.
                        intent.putExtra("list", list);
                        startActivity(intent);
                    }
                }

                // Failures are ignored; no message is shown and the screen stays open.
                @Override
                public void onFailed(int code, String message) {
                }
            });
        }
    }
}
