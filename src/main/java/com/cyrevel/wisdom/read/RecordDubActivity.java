/*
 * Reads a PictureBookBean and an optional ImageBookConfigBean from the launching intent and shows
 * a DubFragment built from them. After recreation it reuses the fragment that the manager
 * restored.
 */
package com.cyrevel.wisdom.read;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.fragment.DubFragment;

public class RecordDubActivity extends BaseActivity {

	private PictureBookBean pictureBookBean;
	
	private ImageBookConfigBean imageBookConfigBean;

	DubFragment dubFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dub_layout);
		getBundleExtras();
		showDubFragment();
	}

	private void getBundleExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("PictureBookBean")) {
			pictureBookBean = bundle.getParcelable("PictureBookBean");
		}

		// imageBookConfigBean may stay null and is passed to the fragment as it is.
		if (bundle != null && bundle.containsKey("ImageBookConfigBean")) {
			imageBookConfigBean = bundle.getParcelable("ImageBookConfigBean");
		}

		// finish() only schedules closing. onCreate still goes on to showDubFragment, which then
		// receives a null pictureBookBean.
		if (pictureBookBean == null) {
			CommonUtils.showShortToast(this, "缺少必要参数");
			finish();
		}

	}

	private void showDubFragment() {
		// After a recreation the fragment manager has already restored the fragment.
		dubFragment = (DubFragment) getSupportFragmentManager().findFragmentById(R.id.dub_fragment_container);
		if (dubFragment != null) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		dubFragment = DubFragment.newInstance(pictureBookBean, imageBookConfigBean);
		ft.add(R.id.dub_fragment_container, dubFragment);
		// A plain commit throws if the state has already been saved. Here it runs from onCreate.
		ft.commit();
	}
}
