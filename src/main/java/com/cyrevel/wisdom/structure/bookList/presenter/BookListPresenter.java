/*
 * Drives the screen that creates or edits a book list, with an Activity view implementing
 * BoolListAddView and a BookListModel for the network. Student lists are cached per class id. Book
 * and student selections are read from static maps on BookListSelectBookAdapter and
 * BookListSelectClassAdapter rather than from the view. save and send both go through active,
 * which validates the input before calling the model. The model's callbacks show toasts and may
 * finish the activity, and onDestroy clears the shared static maps.
 */
package com.cyrevel.wisdom.structure.bookList.presenter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import com.lornevik.utils.ToastUtils;
import com.cyrevel.ui.DatePickerAlertDialog;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.bookList.adapter.BookListSelectBookAdapter;
import com.cyrevel.wisdom.structure.bookList.adapter.BookListSelectClassAdapter;
import com.cyrevel.wisdom.structure.bookList.bean.BookListBookBean;
import com.cyrevel.wisdom.structure.bookList.bean.TaskTeacherBean;
import com.cyrevel.wisdom.structure.bookList.model.BookListModel;
import com.cyrevel.wisdom.structure.bookList.view.BoolListAddView;
import com.cyrevel.wisdom.structure.dialog.EnsureDialog;
import com.cyrevel.wisdom.structure.dialog.SpinnerNormalDialog;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.bean.StudentInfoBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 新建书单presenter
 */

public class BookListPresenter implements BookListPresenterListener {
    private BoolListAddView mView;
    private BookListModel mModel;
    /**
     * Spinner entries for the class chooser; every element is a UserModule.ClassInfoListBean.
     */
    private List<SpinnerNormalDialog.ISpinnerData> classInfoList;//班级
    /**
     * Class currently shown; it is passed to the spinner as the current selection.
     */
    private UserModule.ClassInfoListBean classBean;//班级信息

    /**
     * Maps a class id to its students, with an extra "全部" entry at index 0 added on a successful
     * fetch.
     */
    private HashMap<String, List<StudentInfoBean>> classHashMap;//班级下学生
    /**
     * Set only by the back dialog's save choice, so a successful save then closes the activity.
     */
    private boolean saveAndExist = false;//保存并退出
    /**
     * True once any save has succeeded, so leaving without saving still returns RESULT_OK.
     */
    private boolean hasClickSave;//是否点击了保存
    private Activity mActivity;
    /**
     * Null for a new list until initTaskBean or a successful save sets it.
     */
    private String taskId;

    public BookListPresenter(BoolListAddView bookListAddView) {
        mView = bookListAddView;
        // The view must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) mView;
        mModel = new BookListModel(this);
        classHashMap = new HashMap<>();
    }

    /**
     * 查询班级
     */
    public void queryClass() {
        List<UserModule.ClassInfoListBean> classInfoList = UserModelManger.getInstance().getUserModel().getClassInfoList();//班级信息
        this.classInfoList = new ArrayList<>();
        // A missing or empty class list in the user model falls back to a network query.
        if (classInfoList == null || classInfoList.size() == 0) {//没有获取到班级
            mModel.queryClass();
        } else {
            //显示查询结果
            this.classInfoList.addAll(classInfoList);
            // The first class is loaded at once so the screen opens with its students.
            queryStudent((UserModule.ClassInfoListBean) this.classInfoList.get(0).getObject());
        }
    }

    /**
     * 查询班级下学生
     */
    public void queryStudent(UserModule.ClassInfoListBean classBean) {
        this.classBean = classBean;
        //显示班级名
        mView.showClass(classBean.getClassName());
        List<StudentInfoBean> studentInfoBeans = classHashMap.get(classBean.getClassId());
        // Cached lists from a successful fetch always contain the "全部" entry, so in practice only
        // a class never fetched, or one whose fetch failed, triggers a request.
        if (studentInfoBeans == null || studentInfoBeans.size() == 0) {//没有查询到该班级下学生
            mModel.queryStudent(classBean.getClassId());
        } else {//显示已有结果
            mView.showStudent(classBean.getClassId(), studentInfoBeans);
        }
    }

    @Override
    public void onGetStudentSuccess(String classId, ArrayList<StudentInfoBean> studentInfos) {
        // Prepends an entry with id -1 to stand for all students. This changes the list the model
        // passed in before it is cached and shown.
        studentInfos.add(0, new StudentInfoBean(-1L, "全部"));
        classHashMap.put(classId, studentInfos);
        //显示结果
        mView.showStudent(classId, studentInfos);
    }

    @Override
    public void onGetStudentError(String classId) {
        // Null tells the view the fetch failed. Nothing is cached, so choosing the class again
        // fetches it again.
        mView.showStudent(classId, null);
    }

    @Override
    public void onSaveBookListSuccess(int id) {
        ToastUtils.show("保存成功");
        hasClickSave = true;
        // Stores the server id so later saves and shares send it.
        taskId = id + "";
        if (saveAndExist) {
            mActivity.setResult(Activity.RESULT_OK);
            mActivity.finish();
        }

    }

    @Override
    public void onSaveBookListError() {
        // Clears the flag so a failed save-and-exit does not make a later manual save close the
        // screen.
        saveAndExist = false;
    }

    @Override
    public void onShareBookListSuccess() {
        ToastUtils.show("发布成功");
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
    }

    @Override
    public void onShareBookListError() {

    }

    /**
     * 显示班级选择窗口
     *
     * @param spinner
     */
    public void showClassSpinner(View spinner) {
        // Position comes from summing ancestor offsets: x adds the left edges of three ancestors,
        // and y adds the spinner's bottom and the tops of four ancestors. The result depends on
        // the layout having that exact nesting, so changing the hierarchy moves the popup.
        int x = ((View) spinner.getParent()).getLeft() + ((View) spinner.getParent().getParent()).getLeft() + ((View) spinner.getParent().getParent().getParent()).getLeft();
        int y = spinner.getBottom() + ((View) spinner.getParent()).getTop() + ((View) spinner.getParent().getParent()).getTop() + ((View) spinner.getParent().getParent().getParent()).getTop() + ((View) spinner.getParent().getParent().getParent().getParent()).getTop();
        SpinnerNormalDialog spinnerNormalDialog = new SpinnerNormalDialog(mActivity, x, y, spinner.getRight(), classInfoList, classBean, new SpinnerNormalDialog.OnSpinnerSelectListener() {
            @Override
            public void onSelect(SpinnerNormalDialog.ISpinnerData spinnerData) {
                queryStudent((UserModule.ClassInfoListBean) spinnerData);
            }
        });
        spinnerNormalDialog.show();
    }

    /**
     * 显示选择日期
     *
     * @param endTime
     */
    public void showTimeSelect(String endTime) {
        Date date;
        if (!TextUtils.isEmpty(endTime)) {
            // A string that is not 10 characters long is padded. For example, year-3-5 becomes
            // year-03-05, so it parses with "yyyy-MM-dd". A string already 10 characters long is
            // left as is.
            if (endTime.length() != 10) {//还没有处理过
                String[] split = endTime.split("-");
                if (split.length == 3) {
                    if (split[1].length() == 1) {
                        split[1] = "0" + split[1];
                    }
                    if (split[2].length() == 1) {
                        split[2] = "0" + split[2];
                    }
                    endTime = split[0] + "-" + split[1] + "-" + split[2];
                }
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                date = simpleDateFormat.parse(endTime);
            } catch (ParseException e) {
                e.printStackTrace();
                date = new Date();
            }
        } else {
            date = new Date();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getTime());
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based and is passed to the dialog as it is. The listener adds 1
        // back before building the text.
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerAlertDialog datePickerAlertDialog = new DatePickerAlertDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picked date is built as year-month-day without padding, then getTime
                // zero-pads it before it is shown.
                String time = getTime(year + "-" + (month + 1) + "-" + dayOfMonth);
                mView.showEndTime(time);
            }
        }, year, month, dayOfMonth);
        datePickerAlertDialog.show();
    }

    /**
     * 发布
     */
    public void send() {
        active(true);
    }

    /**
     * Returns the input unchanged if it is empty, already 10 characters long, or not made of three
     * dash-separated parts; otherwise it pads one-digit month and day.
     */
    private String getTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            if (time.length() != 10) {//还没有处理过
                String[] split = time.split("-");
                if (split.length == 3) {
                    if (split[1].length() == 1) {
                        split[1] = "0" + split[1];
                    }
                    if (split[2].length() == 1) {
                        split[2] = "0" + split[2];
                    }
                    time = split[0] + "-" + split[1] + "-" + split[2];
                }
            }
        }
        return time;
    }

    /**
     * 动作
     *
     * @param send
     */
    public void active(boolean send) {
        String userIds = getUserIds();
        String bookIds = getBookIds();
        String taskName = mView.getTaskName();
        // The checks run in order: books first, then title, and then selected students only when
        // publishing. A plain save needs no students.
        if (TextUtils.isEmpty(bookIds)) {
            ToastUtils.show("请选择书本");
        } else if (TextUtils.isEmpty(taskName)) {
            ToastUtils.show("请输入标题");
        } else if (send) {//发布
            if (TextUtils.isEmpty(userIds)) {
                ToastUtils.show("请选择班级");
            } else {
                // The end time is read from the view and normalized before it is sent.
                mModel.shareBookList(taskId, taskName, getTime(mView.getEndTime()), userIds, bookIds);
            }
        } else {//仅保存
            mModel.saveBookList(taskId, taskName, getTime(mView.getEndTime()), bookIds);
        }
    }

    /**
     * 保存
     */
    public void save() {
        active(false);
    }

    /**
     * 得到已选择学生用逗号个隔
     *
     * @return
     */
    private String getUserIds() {
        StringBuilder userIds = new StringBuilder();
        // A static map shared with the class adapter, keyed by student id; only entries whose
        // value is true are included.
        HashMap<Long, Boolean> selectHashMap = BookListSelectClassAdapter.selectHashMap;
        if (selectHashMap != null) {
            Set<Long> longs = selectHashMap.keySet();
            for (Long studentId : longs) {
                Boolean isSelect = selectHashMap.get(studentId);
                if (isSelect) {
                    userIds.append(studentId).append(",");
                }
            }
        }
        // Drops the trailing comma; for example, ids 5 and 9 give "5,9," and then "5,9". The order
        // follows HashMap iteration, and an empty selection gives "".
        return userIds.length() != 0 ? userIds.subSequence(0, userIds.length() - 1).toString() : "";
    }

    /**
     * 得到选中的书单
     *
     * @return
     */
    private String getBookIds() {
        StringBuilder bookIds = new StringBuilder();
        HashMap<Long, BookListBookBean> allSelectBookHashMap = BookListSelectBookAdapter.mAllSelectBookHashMap;
        if (allSelectBookHashMap != null) {
            Set<Long> longs = allSelectBookHashMap.keySet();
            for (Long bookId : longs) {
                BookListBookBean bookListBookBean = allSelectBookHashMap.get(bookId);
                // Entries with a null bean or an unselected bean are skipped.
                if (bookListBookBean != null && bookListBookBean.isSelect()) {
                    bookIds.append(bookId).append(",");
                }
            }
        }
        return bookIds.length() != 0 ? bookIds.subSequence(0, bookIds.length() - 1).toString() : "";
    }

    /**
     * 将思考的书单初始化为本页的数据
     *
     * @param taskTeacherBean
     */
    public void initTaskBean(TaskTeacherBean taskTeacherBean) {
        // A null bean leaves the presenter in new-list state with taskId null.
        if (taskTeacherBean != null) {
            taskId = taskTeacherBean.getTaskId() + "";
            // The default name "新建书单" is not copied into the title.
            if (!TextUtils.equals("新建书单", taskTeacherBean.getTaskName())) {
                mView.setTitle(taskTeacherBean.getTaskName());
            }
            mView.setEndTime(taskTeacherBean.getEndTime());
            List<TaskTeacherBean.BookListBean> bookList = taskTeacherBean.getBookList();
            if (bookList != null) {
                // Replaces the shared book map with the task's books, each marked as selected, so
                // getBookIds returns them unless the user deselects some.
                BookListSelectBookAdapter.mAllSelectBookHashMap = new HashMap<>();
                for (int i = 0; i < bookList.size(); i++) {
                    TaskTeacherBean.BookListBean bookListBean = bookList.get(i);
                    BookListBookBean bookListBookBean = bookListBean.copyToBookListBookBean();
                    bookListBookBean.setSelect(true);
                    BookListSelectBookAdapter.mAllSelectBookHashMap.put(bookListBean.getBookId(), bookListBookBean);
                }
            }
        }
    }

    /**
     * The selection maps are static and outlive this activity; clearing them keeps this screen's
     * choices from appearing the next time these adapters are used.
     */
    public void onDestroy() {
        if (BookListSelectBookAdapter.mAllSelectBookHashMap != null) {
            BookListSelectBookAdapter.mAllSelectBookHashMap.clear();
        }
        if (BookListSelectClassAdapter.selectHashMap != null) {
            BookListSelectClassAdapter.selectHashMap.clear();
        }
        if (BookListSelectClassAdapter.selectAllHashMap != null) {
            BookListSelectClassAdapter.selectAllHashMap.clear();
        }
    }

    public void onBackClick() {
        new EnsureDialog(mActivity, "是否保存?", "取消", "保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Saving sets saveAndExist so onSaveBookListSuccess finishes the activity. If that
                // save fails, the flag is reset and the screen stays open.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    saveAndExist = true;
                    save();
                } else {
                    // Discarding still reports RESULT_OK when an earlier save succeeded, so the
                    // caller knows the data changed.
                    if (hasClickSave) {
                        mActivity.setResult(Activity.RESULT_OK);
                    }
                    mActivity.finish();
                }

            }
        }).show();
    }
}
