/*
 * Shows the books currently marked selected in the static
 * BookListSelectBookAdapter.mAllSelectBookHashMap in a three-column grid, with a count label. The
 * collect, select and search controls do not switch screens themselves; they report a type code to
 * the OnSelectTypeSwitchListener set by the host. Long-pressing a book asks for confirmation, then
 * removes the book from both the grid and the shared map.
 */
package com.cyrevel.wisdom.structure.bookList.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.structure.bookList.adapter.BookListSelectBookAdapter;
import com.cyrevel.wisdom.structure.bookList.bean.BookListBookBean;
import com.cyrevel.wisdom.structure.dialog.EnsureDialog;
import com.cyrevel.wisdom.structure.widget.BookListSelectBookCheckBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookListAddShowFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {

    private View mRootView;
    private RecyclerView mRecyclerView;
    private BookListSelectBookAdapter adapter;
    private TextView mTVBookNum;

    private OnSelectTypeSwitchListener onSelectTypeSwitchListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_book_list_add_show, container, false);
        findView();
        initView();
        initData();
        return mRootView;
    }

    /**
     * Fills the grid at creation only when the arguments carry hasBookList set to true; otherwise
     * the grid stays empty until showSelectBook is called.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean hasBookList = bundle.getBoolean("hasBookList");
            if (hasBookList) {
                showSelectBook();
            }
        }
    }

    private void initView() {
        mRootView.findViewById(R.id.collect).setOnClickListener(this);
        mRootView.findViewById(R.id.select).setOnClickListener(this);
        mRootView.findViewById(R.id.img_search).setOnClickListener(this);
        mRootView.findViewById(R.id.et_search).setOnClickListener(this);
        mTVBookNum = (TextView) mRootView.findViewById(R.id.tv_add_book_num);
        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.tv_select));
        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.tv_collect));
        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.tv_add_book));
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

    }

    private void findView() {
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
    }

    /**
     * Must be set before any of the four controls is clicked, since onClick calls the listener
     * directly.
     */
    public void setOnSelectTypeSwitchListener(OnSelectTypeSwitchListener onSelectTypeSwitchListener) {
        this.onSelectTypeSwitchListener = onSelectTypeSwitchListener;
    }

    @Override
    public void onClick(View v) {
        // Codes: collect sends 2, select sends 3, and the search icon or search field sends 1.
        if (v.getId() == R.id.collect) {
            onSelectTypeSwitchListener.onSelectType(2);

        } else if (v.getId() == R.id.select) {
            onSelectTypeSwitchListener.onSelectType(3);
        } else if (v.getId() == R.id.img_search || v.getId() == R.id.et_search) {
            onSelectTypeSwitchListener.onSelectType(1);

        }
    }

    /**
     * Rebuilds the grid on every call from the shared map, which is also used by the adapter
     * class. Entries are sorted by ascending id key and only those with isSelect() are kept. For
     * example, keys 9 (selected), 3 (selected) and 5 (not selected) show 3 then 9 with a count of
     * 2. A new adapter replaces any earlier one, and nothing changes if the map is null.
     */
    public void showSelectBook() {

        HashMap<Long, BookListBookBean> bookHashMap = BookListSelectBookAdapter.mAllSelectBookHashMap;

        if (bookHashMap != null) {

            List<Map.Entry<Long, BookListBookBean>> dataList = new ArrayList<Map.Entry<Long, BookListBookBean>>(bookHashMap.entrySet());

            Collections.sort(dataList, new Comparator<Map.Entry<Long, BookListBookBean>>() {
                @Override
                public int compare(Map.Entry<Long, BookListBookBean> longBookListBookBeanEntry, Map.Entry<Long, BookListBookBean> t1) {
                    return longBookListBookBeanEntry.getKey().compareTo(t1.getKey());
                }
            });
            ArrayList<BookListBookBean> dataListTemp = new ArrayList<BookListBookBean>();
            for (int i = 0; i < dataList.size(); i++) {
                Map.Entry<Long, BookListBookBean> longBookListBookBeanEntry = dataList.get(i);
                BookListBookBean bookBean = longBookListBookBeanEntry.getValue();
                if (bookBean.isSelect()) {
                    dataListTemp.add(bookBean);
                }
            }
            mTVBookNum.setText("共添加" + dataListTemp.size() + "本");
            adapter = new BookListSelectBookAdapter(getActivity(), dataListTemp, false);
            adapter.setOnLongClickListener(this);
            mRecyclerView.setAdapter(adapter);
        }
    }

    public interface OnSelectTypeSwitchListener {
        void onSelectType(int type);
    }

    public String getSearchText() {
        return ((EditText) mRootView.findViewById(R.id.et_search)).getText().toString();

    }

    /**
     * The pressed view is a checkbox carrying the book as getObject and its grid position as
     * getObject1. The position is stored on the bean, and the bean is set as the dialog tag, so
     * the confirm callback can read it back and remove the matching row.
     */
    @Override
    public boolean onLongClick(View view) {
        BookListSelectBookCheckBox checkBox = (BookListSelectBookCheckBox) view;
        final BookListBookBean bookListBookBean = (BookListBookBean) checkBox.getObject();
        bookListBookBean.setPos((Integer) checkBox.getObject1());
        EnsureDialog ensureDialog = new EnsureDialog(getActivity(), "是否删除 " + bookListBookBean.getBookName() + " 这本书?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                EnsureDialog ensureDialogTemp = ((EnsureDialog) dialog);
                BookListBookBean tempBookBean = (BookListBookBean) ensureDialogTemp.getTag();
                // On the positive button, removes the row at the stored position, recounts from
                // the adapter, and removes the book's id from the shared map so later
                // showSelectBook calls no longer list it.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (adapter != null) {
                        adapter.removeItem(tempBookBean.getPos());
                        mTVBookNum.setText("共添加"+adapter.getItemCount() + "本");
                    }
                    if (BookListSelectBookAdapter.mAllSelectBookHashMap != null) {
                        BookListSelectBookAdapter.mAllSelectBookHashMap.remove(Long.valueOf(bookListBookBean.getId()));
                    }
                }
            }
        });
        ensureDialog.setTag(bookListBookBean);
        ensureDialog.show();


        return false;
    }
}
