/*
 * Hosts the recording fragment, passing it the output path and maximum duration read from the
 * launching intent. It turns the fragment's stop callback into an activity result: the path comes
 * back as an AudioPath extra with RESULT_OK only when the recorded file is larger than 3 KB, and
 * otherwise the activity just finishes.
 */
package com.cyrevel.wisdom.read;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.LogUtil;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.fragment.RecordingAudioFragment;

import java.io.File;

public class RecordAudioActivity extends BaseActivity implements RecordingAudioFragment.OnRecordAudioListener {
	
	public static final String RecordAudioMaxTime = "RecordAudioMaxTime";
	public static final String AudioPath = "AudioPath";
	/**
	 * The -1 and the empty string stay in place when the intent lacks the matching extra, and are
	 * passed to the fragment unchanged.
	 */
	private int mRecordMaxTime = -1;
	private String filePath = "";
	
	RecordingAudioFragment newFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_audio);
		getBundleExtras();
		initFragment();
	}
	
	private void initFragment() {
		// After a recreation the fragment manager has already restored the fragment.
		newFragment = (RecordingAudioFragment) getSupportFragmentManager().findFragmentById(R.id.record_audio);
		if (newFragment != null) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		newFragment = RecordingAudioFragment.newInstance(filePath, mRecordMaxTime);
		ft.add(R.id.record_audio, newFragment);
		// Allows the add even after the state has been saved, at the cost that the transaction may
		// be lost.
		ft.commitAllowingStateLoss();
	}
	
	@Override
	public void onStopRecord(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			LogUtil.v(file.length() + "");
			// 3 * 1024 = 3072 bytes. A 3000-byte file gets a toast and no result, so the caller
			// sees the default cancelled result.
			if (file.exists() && file.length() > 3 * 1024) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString(RecordAudioActivity.AudioPath, filePath);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
			} else {
				CommonUtils.showShortToast(this, "录音时间数据太少了");
			}
		}
		finish();
	}
	
	@Override
	public void onRecordAudioClose() {
		finish();
	}
	
	private void getBundleExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey(RecordAudioMaxTime)) {
			mRecordMaxTime = bundle.getInt(RecordAudioMaxTime);
		}
		if (bundle != null && bundle.containsKey(AudioPath)) {
			filePath = bundle.getString(AudioPath);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Recording stops whenever the activity loses the foreground, not only on an explicit
		// stop.
		newFragment.stopRecored();
	}
}
