/*
 * Backs a grid of book check boxes and keeps the selections in two maps keyed by book id. Checks
 * go first into a map owned by this adapter; addToAll copies them into a static map shared by
 * every instance, and onResume clears this adapter's map so rows reload from the shared one. When
 * binding, the adapter's own entry wins, then the shared entry, and a book in neither map shows
 * unchecked.
 */
package com.cyrevel.wisdom.structure.bookList.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.wisdom.structure.bookList.bean.BookListBookBean;
import com.cyrevel.wisdom.structure.widget.BookListSelectBookCheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class BookListSelectBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BookListSelectBookCheckBox.OnBookCheckListener, View.OnLongClickListener
{
    /**
     * Choices made through this adapter since the last onResume; each entry holds the bean with
     * its select flag, whether that flag is true or false.
     */
    private  HashMap<Long, BookListBookBean> mCurrentSelectBookHashMap;
    private Context mContext;
    private ArrayList<BookListBookBean> listBookBeans;
    /**
     * Static, so selections copied in by addToAll outlive this adapter and are read by every later
     * instance.
     */
    public  static HashMap<Long, BookListBookBean> mAllSelectBookHashMap;

    private android.view.View.OnLongClickListener onLongClickListener;

    /**
     * Passed to each row on bind; the two-argument constructor sets it to true.
     */
    private final boolean canSelect;

    public BookListSelectBookAdapter(Context context, ArrayList<BookListBookBean> listBookBeans)
    {
        this(context, listBookBeans, true);
    }

    public BookListSelectBookAdapter(Context context, ArrayList<BookListBookBean> listBookBeans, boolean canSelect)
    {
        this.mContext = context;
        this.canSelect = canSelect;
        this.listBookBeans = listBookBeans;
        if (mAllSelectBookHashMap == null)
        {
            mAllSelectBookHashMap = new HashMap<>();
        }
        mCurrentSelectBookHashMap = new HashMap<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        BookListSelectBookCheckBox x = new BookListSelectBookCheckBox(mContext);
        return new RecyclerView.ViewHolder(x)
        {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        BookListSelectBookCheckBox layout = (BookListSelectBookCheckBox) holder.itemView;
        layout.setCanSelect(canSelect);
        BookListBookBean bean = listBookBeans.get(position);
        bean.setPos(position);
        layout.setImage(bean.getBookIcon());
        long key = bean.getId();
        BookListBookBean currentBook = mCurrentSelectBookHashMap.get(key);
        if(currentBook == null)
        {
            BookListBookBean allBook = mAllSelectBookHashMap.get(key);
            if(allBook == null)
            {
                layout.setSelectState(false);
            }else{
                layout.setSelectState(allBook.isSelect());
                // Copies the shared entry into this adapter's map so that later binds and addToAll
                // work on the same bean object.
                mCurrentSelectBookHashMap.put(key,allBook);
            }
        }else{
            layout.setSelectState(currentBook.isSelect());
        }
        // onCheck reads the tag back as the map key and the object as the bean whose select flag
        // it updates.
        layout.setTag(bean.getId());
        layout.setObject(bean);
        layout.setObject1(position);
        layout.setOnBookCheckListener(this);
        layout.setOnLongClickListener(this);
    }

    @Override
    public int getItemCount()
    {
        return listBookBeans != null ? listBookBeans.size() : 0;
    }

    @Override
    public void onCheck(BookListSelectBookCheckBox bookCheckBox, boolean isSelect)
    {
        Long key = (Long) bookCheckBox.getTag();
        Object object = bookCheckBox.getObject();
        if (object != null)
        {
            BookListBookBean bean = (BookListBookBean) object;
            bean.setSelect(isSelect);
            // An uncheck is stored too, as an entry with select false, so on bind and after
            // addToAll it overrides a true entry in the shared map.
            mCurrentSelectBookHashMap.put(key, bean);
        }
    }

    public void addToAll()
    {
        Set<Long> sets = mCurrentSelectBookHashMap.keySet();
        for(Long key : sets)
        {
            BookListBookBean bookListBookBean = mCurrentSelectBookHashMap.get(key);
            mAllSelectBookHashMap.put(key,bookListBookBean);
        }
    }

    public void setData(ArrayList<BookListBookBean> listBookBeans)
    {
        this.listBookBeans = listBookBeans;
    }

    @Override
    public boolean onLongClick(View v)
    {
        // Returns false when no outer listener is set, which leaves the long press unconsumed.
        return onLongClickListener != null && onLongClickListener.onLongClick(v);
    }

    public void setOnLongClickListener(android.view.View.OnLongClickListener onLongClickListener)
    {
        this.onLongClickListener = onLongClickListener;
    }

    public void resetList()
    {
        if(listBookBeans != null)
        {
            // Removing the list from itself empties it in place; no change notification is sent
            // from here.
            listBookBeans.removeAll(listBookBeans);
        }
    }

    public void removeItem(int pos)
    {
        // Positions at or past the end are ignored.
        if(listBookBeans != null && listBookBeans.size() > pos)
        {
            listBookBeans.remove(pos);
            notifyDataSetChanged();
        }
    }


    public void onResume()
    {
        if(mCurrentSelectBookHashMap != null)
        {
            // With this adapter's entries dropped, the rebind falls back to the shared map, so
            // checks that addToAll never copied are thrown away.
            mCurrentSelectBookHashMap.clear();
            notifyDataSetChanged();
        }
    }
}
