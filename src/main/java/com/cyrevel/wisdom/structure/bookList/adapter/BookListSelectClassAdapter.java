/*
 * Lists one class's students as check boxes, and row 0 is a select-all box for that class. Each
 * student's choice and each class's select-all flag live in static maps shared by every instance,
 * so they carry over between classes and screens. selectNum counts the checked students in this
 * class, not counting row 0. Toggling select-all writes every row; toggling a student updates the
 * count and switches the select-all flag on or off when the count reaches all or none.
 */
package com.cyrevel.wisdom.structure.bookList.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.structure.user.bean.StudentInfoBean;

import java.util.HashMap;
import java.util.List;

public class BookListSelectClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CompoundButton.OnCheckedChangeListener
{
    private Context context;
    private List<StudentInfoBean> studentInfoBeans;
    /**
     * Checked students without row 0; it equals studentInfoBeans.size() - 1 when everyone is
     * checked.
     */
    private int selectNum;

    public static HashMap<Long,Boolean> selectHashMap; //存放，每个学生ID是否被选中
    public  static HashMap<String,Boolean> selectAllHashMap; //存放，每个班级是否全选
    private String classId;

    public BookListSelectClassAdapter(Context context,String classId,List<StudentInfoBean> studentInfoBeans)
    {
        this.context = context;
        this.studentInfoBeans = studentInfoBeans;
        this.classId = classId;
        if(selectHashMap == null)
        {
            selectHashMap = new HashMap<>();
        }
        if(selectAllHashMap == null)
        {
            selectAllHashMap = new HashMap<>();
        }
        Boolean aBoolean = selectAllHashMap.get(classId);
        if(aBoolean == null)
        {
            // A class seen for the first time starts with select-all off, so the unboxing in
            // onBindViewHolder never meets null for it.
            selectAllHashMap.put(classId,false);
        }
        // Start the count from the students already checked, skipping the select-all row 0.
        if(studentInfoBeans != null)
        {
            for(int i = 1;i<studentInfoBeans.size();i++)
            {
                Boolean checked = selectHashMap.get(studentInfoBeans.get(i).getUserId());
                if(checked != null && checked)
                {
                    selectNum++;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        CheckBox checkBox = (CheckBox) LayoutInflater.from(context).inflate(R.layout.check_box_for_select_book, parent, false);
        return new RecyclerView.ViewHolder(checkBox)
        {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        CheckBox checkBox = (CheckBox) holder.itemView;
        // The listener is removed before setChecked so that restoring state on a recycled row does
        // not fire onCheckedChanged and change selectNum.
        checkBox.setOnCheckedChangeListener(null);
        StudentInfoBean studentInfoBean = studentInfoBeans.get(position);
        long id=studentInfoBean.getUserId();
        checkBox.setText(studentInfoBean.getUserName());
        // onCheckedChanged reads the user id back from this tag, and an id of -1 is treated as the
        // select-all box.
        checkBox.setTag(id);
        if(position == 0)
        {
            checkBox.setChecked(selectAllHashMap.get(classId));
        }else {
            Boolean b = selectHashMap.get(id);
            checkBox.setChecked(b == null ? false : b);
        }
        checkBox.setOnCheckedChangeListener(this);
    }

    @Override
    public int getItemCount()
    {
        return studentInfoBeans != null ? studentInfoBeans.size() : 0;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        long id = (long) buttonView.getTag();
        //ID为-1的是全选按钮
        if(id == -1L)
        {
            for(int i = 0;i<studentInfoBeans.size();i++)
            {
                StudentInfoBean bean = studentInfoBeans.get(i);
                // The loop starts at 0, so the select-all row's own id is also written into the
                // map.
                selectHashMap.put(bean.getUserId(),isChecked);
            }
            selectAllHashMap.put(classId,isChecked);
            if(isChecked)
            {
                // Row 0 is not a student, so "all checked" means size - 1; with 5 rows that is 4.
                selectNum = studentInfoBeans.size()-1;
            }else{
                selectNum = 0;
            }
            // Rebinds every row to show the new state; bind removes the listener first, so the
            // setChecked calls do not re-enter this method.
            notifyDataSetChanged();
        }else{
            selectHashMap.put(id,isChecked);
            if(isChecked)
            {
                selectNum++;
            }else{
                selectNum--;
            }
            if(selectNum == 0)
            {
                selectAllHashMap.put(classId,false);
                notifyDataSetChanged();
            }else if(selectNum == (studentInfoBeans.size() -1))
            {
                selectAllHashMap.put(classId,true);
                notifyDataSetChanged();
            }else if(!isChecked){
                //判断取消时候的状况 如果全选按钮是开的,就需要把全选按钮关闭
                boolean b = selectAllHashMap.get(classId);
                if(b)
                {
                    selectAllHashMap.put(classId,false);
                    notifyDataSetChanged();
                }
            }
        }
    }
}
