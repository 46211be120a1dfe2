/*
 * Shows a book's description text in the app's typeface. The book comes in through newInstance's
 * arguments, is read once in onCreate and is used in onCreateView. With no book, the text view
 * keeps whatever the layout gives it.
 */
package com.cyrevel.wisdom.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.PictureBookBean;

/**
 * The description tab of the book introduction: the book's bookDesc text.
 */
public class PictrueBookDescFragment extends BaseFragment {

    /**
     * Null when the arguments hold no book. onCreateView then leaves the text unset.
     */
    private PictureBookBean pictureBookBean;

    /**
     * The book travels in the arguments under "PictureBookBean", which onCreate reads back.
     */
    public static PictrueBookDescFragment newInstance(PictureBookBean pictureBookBean) {
        // Passing the book in the arguments, not through a setter, lets Android hand it back when
        // it recreates the fragment.
        PictrueBookDescFragment f = new PictrueBookDescFragment();
        Bundle b = new Bundle();
        b.putParcelable("PictureBookBean", pictureBookBean);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // If the arguments or the key are missing, pictureBookBean stays null and nothing fails.
        if (bundle != null && bundle.containsKey("PictureBookBean")) {
            pictureBookBean = bundle.getParcelable("PictureBookBean");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pictrue_book_desc, null, false);
        TextView bookDesc = (TextView) view.findViewById(R.id.book_desc);
        // The typeface is set even when no book is present.
        bookDesc.setTypeface(WisDomApplication.getInstance().getTypeface());
        if (pictureBookBean != null) {
            bookDesc.setText(CommonUtils.nullToString(pictureBookBean.getBookDesc()));
        }
        return view;
    }
}
