/*
 * Holds one user's profile and their class list as an Android Parcelable bean, with a nested
 * Parcelable type for each class entry. Values come in through setters or reflection-based field
 * filling, and the object moves between components through writeToParcel and the Parcel
 * constructor, which must read fields in exactly the order they were written. Several getters
 * change values as they read them: token and userId get fallbacks, birthday is reformatted, and an
 * empty classInfoList is replaced in place by teacherClassInfo. isLogin checks the raw userId
 * field rather than the getter.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyrevel.wisdom.structure.dialog.SpinnerNormalDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Only part of the state is parceled, so a copy rebuilt from a Parcel holds default values for
 * classCode, classId, level, maxScore, isValid, customUrl, logoUrl and teacherClassInfo.
 */
public class UserModule implements Parcelable {

    /**
     * 是vip
     */
    public static final int IS_VIP = 1;
    /**
     * 不是vip
     */
    public static final int NOT_VIP = 0;
    /**
     * 学生
     */
    public static final String TYPE_STUDENT = "student";
    /**
     * 老师
     */
    public static final String TYPE_TEACHER = "teacher";
    /**
     * 家长
     */
    public static final String TYPE_PARENT = "parent";

    /**
     * Generic flag value 1, in the same integer form as IS_VIP.
     */
    public static final int YES = 1;
    /**
     * 2B用户类型
     */
    public static final String IDENTIFY_2B = "2B";
    /**
     * 2C用户类型
     */
    public static final String IDENTIFY_2C = "2C";

    /**
     * School id constants are Strings so they can be compared directly with the String schoolId
     * field.
     */
    public static final String SCHOOL_ID_QQCY = "2006";
    public static final String SCHOOL_ID_SZTHZH = "2008";
    public static final String SCHOOL_ID_PTLJ = "521";

    /**
     * 用户token
     */
    private String token = "";
    /**
     * 用户id
     */
    private String userId = "";
    /**
     * 用户登录名
     */
    private String userName = "";
    /**
     * 学校ID
     */
    private String schoolId = "";
    /**
     * 用户类型
     */
    private String userType = "";
    /**
     * 班级CODE
     */
    private String classCode;
    /**
     * 用户英文名
     */
    private String userEngName = "";
    /**
     * 用户签名
     */
    private String signature = "";
    /**
     * 用户性别
     */
    private String userSex = "";
    /**
     * 学校名称
     */
    private String schoolName = "";
    /**
     * 联系电话
     */
    private String linkPhone;
    /**
     * 是否是VIP用户
     */
    private int isVip;
    /**
     * 用户积分
     */
    private int score;

    /**
     * 用户累积积分
     */
    private int accumulatedScore;

    /**
     * Carried as an opaque String: it is stored, returned and parceled, and nothing here reads it.
     */
    private String msLevel;
    /**
     * 学校CODE
     */
    private String schoolCode;

    /**
     * 手机号
     */
    private String mobile;

    /**
     * Integer status that is parceled and exposed but never interpreted in this class.
     */
    private int emailStatus;

    /**
     * Free-text message that travels with the profile through the parcel.
     */
    private String message;

    /**
     * 用户等级
     */
    private String userLevel;

    /**
     * vip到期时间
     */
    private String vipDeadLine;

    /**
     * vip 结束时间
     */
    private String endTime;
    /**
     * 用户身份 2B / 2C
     */
    private String userIdentify;


    /**
     * Kept as a String, not as an int flag like isVip, so code that compares it must use String
     * values.
     */
    private String isHeadmaster;

    /**
     * Result code stored as a String alongside the profile and included in the parcel.
     */
    private String resultCode;
    /**
     * 签到状态
     */
    private int isSign;

    /**
     * A long here, while ClassInfoListBean.classId is a String, so the two need converting before
     * they can be compared.
     */
    private long classId;

    /**
     * Numeric level that getLevelStr prefixes with "LV"; it is not written to the parcel.
     */
    private int level;

    /**
     * Stored and exposed but not parceled, so it is lost when the object passes through a Parcel.
     */
    private int maxScore;


    /**
     * Alternate class list that has no setter in this class; getClassNameStr and getClassInfoList
     * fall back to it when classInfoList is null or empty.
     */
    private List<ClassInfoListBean> teacherClassInfo;


    /**
     * Starts as an empty list for objects built with the no-argument constructor, but
     * setClassInfoList can store null.
     */
    private List<ClassInfoListBean> classInfoList = new ArrayList<>();


    /**
     * One class entry; it implements ISpinnerData so a list of these can be handed to
     * SpinnerNormalDialog, with className as the shown content and classId as the tag.
     */
    public static class ClassInfoListBean implements Parcelable, SpinnerNormalDialog.ISpinnerData {

        private String gradeName;
        private String disciplineCode;
        private String disciplineName;
        private String classId;
        /**
         * Gson fills this int from the JSON key "userId", which differs from the outer class's
         * String userId.
         */
        @SerializedName("userId")
        private int userIdX;
        private String classCode;
        private int grade;
        private String className;
        private int classNum;

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public String getDisciplineCode() {
            return disciplineCode;
        }

        public void setDisciplineCode(String disciplineCode) {
            this.disciplineCode = disciplineCode;
        }

        public String getDisciplineName() {
            return disciplineName;
        }

        public void setDisciplineName(String disciplineName) {
            this.disciplineName = disciplineName;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public int getUserIdX() {
            return userIdX;
        }

        public void setUserIdX(int userIdX) {
            this.userIdX = userIdX;
        }

        public String getClassCode() {
            return classCode;
        }

        public void setClassCode(String classCode) {
            this.classCode = classCode;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public int getClassNum() {
            return classNum;
        }

        public void setClassNum(int classNum) {
            this.classNum = classNum;
        }


        /**
         * Returns 0 because the entry holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order here is the wire format and must match the Parcel constructor below, which
         * reads four strings, an int, a string, an int, a string and an int.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.gradeName);
            dest.writeString(this.disciplineCode);
            dest.writeString(this.disciplineName);
            dest.writeString(this.classId);
            dest.writeInt(this.userIdX);
            dest.writeString(this.classCode);
            dest.writeInt(this.grade);
            dest.writeString(this.className);
            dest.writeInt(this.classNum);
        }

        /**
         * Used when entries are created in code or by Gson; the fields stay null or 0 until they
         * are set.
         */
        public ClassInfoListBean() {
        }

        /**
         * Reads the fields in the same order writeToParcel wrote them; if the orders differ,
         * values are assigned to the wrong fields or reads run past the data.
         */
        protected ClassInfoListBean(Parcel in) {
            this.gradeName = in.readString();
            this.disciplineCode = in.readString();
            this.disciplineName = in.readString();
            this.classId = in.readString();
            this.userIdX = in.readInt();
            this.classCode = in.readString();
            this.grade = in.readInt();
            this.className = in.readString();
            this.classNum = in.readInt();
        }

        /**
         * Required by the Parcelable contract; readList in UserModule uses it to rebuild each
         * entry.
         */
        public static final Parcelable.Creator<ClassInfoListBean> CREATOR = new Parcelable.Creator<ClassInfoListBean>() {
            @Override
            public ClassInfoListBean createFromParcel(Parcel source) {
                return new ClassInfoListBean(source);
            }

            @Override
            public ClassInfoListBean[] newArray(int size) {
                return new ClassInfoListBean[size];
            }
        };

        /**
         * The spinner shows the class name, which can be null if the source had none.
         */
        @Override
        public String getContent() {
            return className;
        }

        /**
         * Uses the String classId as the spinner tag, so a chosen item can be mapped back to its
         * class.
         */
        @Override
        public String getTag() {
            return classId;
        }

        /**
         * Returns the entry itself, so the selection callback receives this same bean.
         */
        @Override
        public SpinnerNormalDialog.ISpinnerData getObject() {
            return this;
        }
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Builds the display label, for example level 3 gives "LV3", and level 0 when unset gives
     * "LV0".
     */
    public String getLevelStr() {
        return "LV" + level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Neither URL field is parceled; both are null after the object is rebuilt from a Parcel.
     */
    private String customUrl;
    private String logoUrl;


    /**
     * Reads 44 scalar fields and then the class list, in exactly the order writeToParcel writes
     * them. When adding a field, change both methods at the same position. A field written as null
     * comes back null, replacing its "" initializer.
     */
    protected UserModule(Parcel in) {
        this.token = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.schoolId = in.readString();
        this.userType = in.readString();
        this.userEngName = in.readString();
        this.signature = in.readString();
        this.userSex = in.readString();
        this.schoolName = in.readString();
        this.linkPhone = in.readString();
        this.isVip = in.readInt();
        this.score = in.readInt();
        this.rank = in.readInt();
        this.linkMan = in.readString();
        this.userLevel = in.readString();
        this.vipDeadLine = in.readString();
        this.regionId = in.readInt();
        this.accumulatedScore = in.readInt();
        this.userCode = in.readString();
        this.regionName = in.readString();
        this.msLevel = in.readString();
        this.schoolCode = in.readString();
        this.schoolType = in.readString();
        this.workNo = in.readString();
        this.userNickName = in.readString();
        this.email = in.readString();
        this.nextRankName = in.readString();
        this.mobile = in.readString();
        this.isSign = in.readInt();
        this.scoreFrom = in.readInt();
        this.mobileStatus = in.readInt();
        this.birthday = in.readString();
        this.endTime = in.readString();
        this.rankName = in.readString();
        this.dicInfo = in.readString();
        this.userSource = in.readString();
        this.scoreTo = in.readInt();
        this.resultCode = in.readString();
        this.schoolAddr = in.readString();
        this.qq = in.readString();
        this.emailStatus = in.readInt();
        this.message = in.readString();
        this.userIdentify = in.readString();
        this.isHeadmaster = in.readString();

        // A fresh list is needed because readList appends to the list it is given; it rebuilds
        // entries using ClassInfoListBean's class loader.
        this.classInfoList = new ArrayList();
        in.readList(this.classInfoList, ClassInfoListBean.class.getClassLoader());
    }


    /**
     * Lets Android recreate a UserModule from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<UserModule> CREATOR = new Parcelable.Creator<UserModule>() {
        @Override
        public UserModule createFromParcel(Parcel source) {
            return new UserModule(source);
        }

        @Override
        public UserModule[] newArray(int size) {
            return new UserModule[size];
        }
    };

    /**
     * Leaves every field at its initializer, so a new instance has userId "" and isLogin returns
     * false until userId is set.
     */
    public UserModule() {

    }


    public String getCustomUrl() {
        return customUrl;
    }

    public void setCustomUrl(String customUrl) {
        this.customUrl = customUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    /**
     * 班级名称，多个班级用逗号分隔；无班级时返回默认名称
     */
    public String getClassNameStr() {
        // Falls back to the teacher list when the student list is missing or empty. This
        // overwrites classInfoList itself, so later calls and the parcel see the teacher list.
        if ((classInfoList == null || classInfoList.size() == 0)) {
            if (teacherClassInfo != null && teacherClassInfo.size() != 0) {
                classInfoList = teacherClassInfo;
            }
        }

        StringBuilder str = new StringBuilder();
        // With no classes at all the label is the default class name.
        if (null == classInfoList || classInfoList.size() == 0) {
            str.append("阅读班");
        } else if (classInfoList.size() == 1) {
            // A single class with a null or empty name also gets the default label.
            if (classInfoList.get(0).getClassName() == null || TextUtils.isEmpty(classInfoList.get(0).getClassName())) {
                str.append("阅读班");
            } else {
                str.append(classInfoList.get(0).getClassName());
            }
        } else {
            // Two or more classes are joined with commas and no spaces, for example names A and B
            // give "A,B". This branch does not apply the default label to individual entries.
            for (int i = 0; i < classInfoList.size(); i++) {
                if (i == 0) {
                    str.append(classInfoList.get(i).getClassName());
                } else {
                    str.append("," + classInfoList.get(i).getClassName());
                }
            }
        }
        return str.toString();
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * A null or empty token comes back as "", so callers can concatenate it without a null check.
     */
    public String getToken() {
        return TextUtils.isEmpty(token) ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserEngName() {
        return userEngName;
    }

    public void setUserEngName(String userEngName) {
        this.userEngName = userEngName;
    }

    /**
     * A null or empty userId comes back as "-999". Callers therefore always get a non-empty id,
     * and login status has to be checked with isLogin, not with this getter.
     */
    public String getUserId() {
        return TextUtils.isEmpty(userId) ? "-999" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    /**
     * A validity flag that has a getter and a setter but is left out of the parcel.
     */
    private int isValid;

    public int getIsValid() {
        return isValid;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Declared next to its accessors and parceled right after score.
     */
    private int rank;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    private String linkMan;

    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getVipDeadLine() {
        return vipDeadLine;
    }

    public void setVipDeadLine(String vipDeadLine) {
        this.vipDeadLine = vipDeadLine;
    }

    /**
     * Fields declared here are still parceled in the order set by writeToParcel, not in the order
     * they are declared.
     */
    private int regionId;
    private String userCode;
    private String regionName;
    private String schoolType;
    private String workNo;
    private String userNickName;
    private String email;
    private String nextRankName;
    private int scoreFrom;
    private int mobileStatus;
    private String birthday;
    private String rankName;
    private String dicInfo;
    private String userSource;
    private int scoreTo;
    private String schoolAddr;
    private String qq;

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public int getAccumulatedScore() {
        return accumulatedScore;
    }

    public void setAccumulatedScore(int accumulatedScore) {
        this.accumulatedScore = accumulatedScore;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getMsLevel() {
        return msLevel;
    }

    public void setMsLevel(String msLevel) {
        this.msLevel = msLevel;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public String getSchoolType() {
        return schoolType;
    }

    public void setSchoolType(String schoolType) {
        this.schoolType = schoolType;
    }

    public String getWorkNo() {
        return workNo;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNextRankName() {
        return nextRankName;
    }

    public void setNextRankName(String nextRankName) {
        this.nextRankName = nextRankName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getScoreFrom() {
        return scoreFrom;
    }

    public void setScoreFrom(int scoreFrom) {
        this.scoreFrom = scoreFrom;
    }

    public int getMobileStatus() {
        return mobileStatus;
    }

    public void setMobileStatus(int mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    public String getBirthday() {
        // A 19-character value, a date followed by a time, is cut to its first 10 characters, the
        // yyyy-MM-dd part, and the field is overwritten, so later reads and the parcel carry the
        // short form.
        if (!TextUtils.isEmpty(birthday) && birthday.length() == 19) {
            birthday = birthday.substring(0, 10);
        } else if (!TextUtils.isEmpty(birthday) && !birthday.contains("-")) {
            try {
                long timestamp = Long.parseLong(birthday);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                return format.format(new Date(timestamp));
            } catch (NumberFormatException exception) {
                exception.printStackTrace();
            }
        }

        // Null or empty values are shown as the "not set" label instead of a blank.
        return TextUtils.isEmpty(birthday) ? "未设置" : birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public String getDicInfo() {
        return dicInfo;
    }

    public void setDicInfo(String dicInfo) {
        this.dicInfo = dicInfo;
    }

    public String getUserSource() {
        return userSource;
    }

    public void setUserSource(String userSource) {
        this.userSource = userSource;
    }

    public int getScoreTo() {
        return scoreTo;
    }

    public void setScoreTo(int scoreTo) {
        this.scoreTo = scoreTo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getSchoolAddr() {
        return schoolAddr;
    }

    public void setSchoolAddr(String schoolAddr) {
        this.schoolAddr = schoolAddr;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public int getEmailStatus() {
        return emailStatus;
    }

    public void setEmailStatus(int emailStatus) {
        this.emailStatus = emailStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public String getUserIdentify() {
        return userIdentify;
    }

    public void setUserIdentify(String userIdentify) {
        this.userIdentify = userIdentify;
    }

    public String getIsHeadmaster() {
        return isHeadmaster;
    }

    public void setIsHeadmaster(String isHeadmaster) {
        this.isHeadmaster = isHeadmaster;
    }

    public List<ClassInfoListBean> getClassInfoList() {
        // Uses the same fallback as getClassNameStr and replaces the field in place. It returns
        // the stored list itself, so changes made by the caller affect this object. The result can
        // be null if setClassInfoList stored null and the teacher list is empty.
        if ((classInfoList == null || classInfoList.size() == 0)) {
            if (teacherClassInfo != null && teacherClassInfo.size() != 0) {
                classInfoList = teacherClassInfo;
            }
        }
        return classInfoList;
    }

    /**
     * Stores the reference as given, so later changes to the caller's list show up here.
     */
    public void setClassInfoList(List<ClassInfoListBean> classInfoList) {
        this.classInfoList = classInfoList;
    }

    public String getEndTime() {
        return endTime;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the wire format that the Parcel constructor reads back, field by field and type by
     * type. Reordering, adding or removing a line here without the same change there corrupts
     * every field that follows.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.schoolId);
        dest.writeString(this.userType);
        dest.writeString(this.userEngName);
        dest.writeString(this.signature);
        dest.writeString(this.userSex);
        dest.writeString(this.schoolName);
        dest.writeString(this.linkPhone);
        dest.writeInt(this.isVip);
        dest.writeInt(this.score);
        dest.writeInt(this.rank);
        dest.writeString(this.linkMan);
        dest.writeString(this.userLevel);
        dest.writeString(this.vipDeadLine);
        dest.writeInt(this.regionId);
        dest.writeInt(this.accumulatedScore);
        dest.writeString(this.userCode);
        dest.writeString(this.regionName);
        dest.writeString(this.msLevel);
        dest.writeString(this.schoolCode);
        dest.writeString(this.schoolType);
        dest.writeString(this.workNo);
        dest.writeString(this.userNickName);
        dest.writeString(this.email);
        dest.writeString(this.nextRankName);
        dest.writeString(this.mobile);
        dest.writeInt(this.isSign);
        dest.writeInt(this.scoreFrom);
        dest.writeInt(this.mobileStatus);
        dest.writeString(this.birthday);
        dest.writeString(this.endTime);
        dest.writeString(this.rankName);
        dest.writeString(this.dicInfo);
        dest.writeString(this.userSource);
        dest.writeInt(this.scoreTo);
        dest.writeString(this.resultCode);
        dest.writeString(this.schoolAddr);
        dest.writeString(this.qq);
        dest.writeInt(this.emailStatus);
        dest.writeString(this.message);
        dest.writeString(this.userIdentify);
        dest.writeString(this.isHeadmaster);
        // Written last, after all scalar fields. Each ClassInfoListBean element is written as a
        // Parcelable, and a null list is recorded as null.
        dest.writeList(this.classInfoList);

    }

    /**
     * Checks the raw field, not getUserId, so the "-999" fallback never counts as logged in. A
     * null or empty userId means logged out.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(userId);
    }
}
