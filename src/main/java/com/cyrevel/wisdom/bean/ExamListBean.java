/*
 * Wraps a result code and a list of exam items; each item has ids, a type, a topic, options, a
 * correct answer and a creation time, kept as plain strings or ints. Items are filled through
 * setters, and the getters return the stored references without copying or checks.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ExamListBean implements Parcelable {

    /**
     * Null until setResult is called.
     */
    private List<ResultEntity> result;
    private String resultCode;

    // only resultCode is parcelled; result is not
    protected ExamListBean(Parcel in) {
        // After unparcelling, result is null, so getResult on a rebuilt bean returns null rather
        // than an empty list.
        resultCode = in.readString();
    }


    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one string only; the Parcel constructor must read exactly one string to stay
        // aligned.
        dest.writeString(resultCode);
    }

    public static final Creator<ExamListBean> CREATOR = new Creator<ExamListBean>() {
        @Override
        public ExamListBean createFromParcel(Parcel in) {
            return new ExamListBean(in);
        }

        @Override
        public ExamListBean[] newArray(int size) {
            return new ExamListBean[size];
        }
    };

    /**
     * Holds one exam item; options and correct are kept as raw strings with no parsing here, and
     * the class is not Parcelable.
     */
    public class ResultEntity {
        private int id;
        private int bookId;
        private String itemType;
        private String topic;
        private String options;
        private String correct;
        private String createTime;

        public void setId(int id) {
            this.id = id;
        }
        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setOptions(String options) {
            this.options = options;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public void setCorrect(String correct) {
            this.correct = correct;
        }

        public void setBookId(int bookId) {
            this.bookId = bookId;
        }

        public String getItemType() {
            return itemType;
        }

        public String getCorrect() {
            return correct;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getOptions() {
            return options;
        }

        public String getTopic() {
            return topic;
        }

        public int getId() {
            return id;
        }

        public int getBookId() {
            return bookId;
        }
    }
}
