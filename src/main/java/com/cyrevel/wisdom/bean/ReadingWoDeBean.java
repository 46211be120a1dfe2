/*
 * Holds a result code and a list of mode entries. Each entry has a score, a mode type, a
 * description and its own list of sub-entries carrying ids, a title, content, book and author ids,
 * a praise count and time strings. When parcelled, the code goes as a plain string and the whole
 * nested list as one Gson JSON string, so the two nested types need no Parcel code of their own.
 * Reading reverses this by parsing the string into new ResultEntity and SublistEntity objects, so
 * the copy shares no objects with the sender.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Wraps a result code and a list of mode entries. The entries are not Parcelable, so they are
 * parcelled as their JSON.
 */
public class ReadingWoDeBean implements Parcelable {

    private String resultCode;
    private List<ResultEntity> result;

    /**
     * This is the only declared constructor, so every instance built in this code comes from a
     * Parcel.
     */
    protected ReadingWoDeBean(Parcel in) {
        resultCode = in.readString();
        // The anonymous TypeToken subclass keeps the element type List<ResultEntity> at runtime;
        // with a plain List.class Gson would build maps instead of ResultEntity objects. A list
        // written as null arrives as the JSON text null and parses back to null.
        result = new Gson().fromJson(in.readString(), new TypeToken<List<ResultEntity>>() {
        }.getType());
    }

    public static final Creator<ReadingWoDeBean> CREATOR = new Creator<ReadingWoDeBean>() {
        @Override
        public ReadingWoDeBean createFromParcel(Parcel in) {
            return new ReadingWoDeBean(in);
        }

        @Override
        public ReadingWoDeBean[] newArray(int size) {
            return new ReadingWoDeBean[size];
        }
    };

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

    /**
     * Not static, so each ResultEntity belongs to an enclosing ReadingWoDeBean; entries only cross
     * a Parcel inside the JSON of the outer list.
     */
    public class ResultEntity {

        private int score;
        private String modeType;
        /**
         * Nested inside each entry's JSON, so sub-entries round-trip with no extra parcelling
         * step.
         */
        private List<SublistEntity> sublist;
        private String modeDesc;

        public void setScore(int score) {
            this.score = score;
        }

        public void setModeType(String modeType) {
            this.modeType = modeType;
        }

        public void setSublist(List<SublistEntity> sublist) {
            this.sublist = sublist;
        }

        public void setModeDesc(String modeDesc) {
            this.modeDesc = modeDesc;
        }

        public int getScore() {
            return score;
        }

        public String getModeType() {
            return modeType;
        }

        public List<SublistEntity> getSublist() {
            return sublist;
        }

        public String getModeDesc() {
            return modeDesc;
        }

        /**
         * One item in an entry's sublist; createTime and createDate are both kept as the raw
         * strings received, with no parsing.
         */
        public class SublistEntity {

            private String modeType;
            private String createTime;
            private int praiseNum;
            private int id;
            private String modeDesc;
            private int authorId;
            private String title;
            private String content;
            private int bookId;
            private String createDate;

            public void setModeType(String modeType) {
                this.modeType = modeType;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setPraiseNum(int praiseNum) {
                this.praiseNum = praiseNum;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setModeDesc(String modeDesc) {
                this.modeDesc = modeDesc;
            }

            public void setAuthorId(int authorId) {
                this.authorId = authorId;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setBookId(int bookId) {
                this.bookId = bookId;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public String getModeType() {
                return modeType;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getPraiseNum() {
                return praiseNum;
            }

            public int getId() {
                return id;
            }

            public String getModeDesc() {
                return modeDesc;
            }

            public int getAuthorId() {
                return authorId;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public int getBookId() {
                return bookId;
            }

            public String getCreateDate() {
                return createDate;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes resultCode, then result as JSON, in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resultCode);
        // A new Gson instance serialises the list as it is at this moment; changes made to an
        // entry's fields after this call are not in the parcel.
        dest.writeString(new Gson().toJson(result));
    }
}
