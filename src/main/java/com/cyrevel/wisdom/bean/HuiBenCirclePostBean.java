/*
 * Models one post in a circle board: author info, content, counters, flags, a board id, attachment
 * JSON, and an embedded object described by objectType and objectContent. Helper methods turn the
 * stored strings into richer values: getCircleName maps three board ids to display names,
 * getAttachBeanList parses attachUrl into AttachBean objects, and getSamplePeiyinBean and
 * getPictureBookBean parse objectContent with Gson. All nineteen fields travel through a Parcel in
 * one fixed order shared by writeToParcel and the Parcel constructor.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class HuiBenCirclePostBean implements Parcelable {
	/**
	 * These are values for objectType; getSamplePeiyinBean checks the literal "record", which
	 * equals TYPE_RECORD.
	 */
	public final static String TYPE_BOOK = "book";
	public final static String TYPE_WORK = "work";
	public final static String TYPE_RECORD = "record";

	private String createTime = "";// :"创建时间",
	private int replyNum = 0;// :"回复量",
	private String topFlag = "";// :"置顶标志",
	private String logoUrl = "";// :"头像url",
	private String essenceFlag = "";// :"精华标志位",
	private String id = "";// :"帖子编号",
	private String content = "";// :"帖子内容",
	private String isPraise = "";// :"是否点赞",
	private String userId = "";// :"用户编号",
	private String userSex = "";// :"用户性别",
	private String userName = "";// :"用户姓名",
	private String circleId = "";// :"板块id",
	private String attachUrl = "";// :"附件路劲",
	/**
	 * -1 marks page size and page number as unset; no method here derives anything from them.
	 */
	private int pageSize = -1;// :"每页显示记录数",
	private int pageNumber = -1;// :"显示页码"
	private int praiseNum = 0;
	private String objectContent = "";
	private String objectType = "";
	private String replyTime = "";

	public String getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getObjectContent() {
		return objectContent;
	}

	public void setObjectContent(String objectContent) {
		this.objectContent = objectContent;
	}

	public String getCircleId() {
		return circleId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getEssenceFlag() {
		return essenceFlag;
	}

	public void setEssenceFlag(String essenceFlag) {
		this.essenceFlag = essenceFlag;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	/**
	 * Reads and writes replyNum; the accessor name and the field name differ.
	 */
	public int getReplyCount() {
		return replyNum;
	}

	public void setReplyCount(int replyCount) {
		this.replyNum = replyCount;
	}

	public String getTopFlag() {
		return topFlag;
	}

	public void setTopFlag(String topFlag) {
		this.topFlag = topFlag;
	}

	public String getUserId() {
		return userId;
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

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getCircleName() {
		// 32320 配音区
		// 32322 原创区
		String circleName = "";
		// Only exact string matches are mapped; any other id, such as "32321", leaves circleName
		// as "".
		if (circleId.equals("32322")) {
			circleName = "原创区";
		} else if (circleId.equals("32320")) {
			circleName = "配音区";
		} else if (circleId.equals("32324")) {
			circleName = "爱聊区";
		}

		return circleName;
	}

	/**
	 * @return 获取附件列表
	 */
	public List<AttachBean> getAttachBeanList() {
		// A fresh list is returned on every call, so edits to it never change the post; it stays
		// empty when attachUrl is empty or cannot be parsed.
		List<AttachBean> mAttachList = new ArrayList<AttachBean>();
		String attachUrlTemp = CommonUtils.nullToString(attachUrl);
		if (!attachUrlTemp.equals("")) {
			List<AttachBean> mAttachBeanList = new ArrayList<AttachBean>();
			try {
				Gson gson = new Gson();
				// Parses attachUrl as a JSON array of AttachBean; a parse exception is printed and
				// leaves mAttachBeanList as the empty list created above.
				mAttachBeanList = gson.fromJson(attachUrlTemp,
						new TypeToken<List<AttachBean>>() {
						}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Gson can return null, for example for the JSON text "null", so the null check guards
			// the loop.
			if (mAttachBeanList != null) {
				for (AttachBean mAttachBean : mAttachBeanList) {
					// Each entry is copied into a new bean carrying only url, description and a
					// file type derived from the url by CommonUtils.getAttachFileType. Any type or
					// local path in the JSON is dropped, and progress and state take their
					// defaults of -1 and 0.
					AttachBean attachBean = new AttachBean();
					attachBean.setUrl(mAttachBean.getUrl());
					attachBean.setFileType(CommonUtils.getAttachFileType(mAttachBean.getUrl()));
					// getDiscription turns a missing description in the JSON into "" before it is
					// copied.
					attachBean.setDiscription(mAttachBean.getDiscription());
					mAttachList.add(attachBean);
				}
			}
		}
		return mAttachList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the reads in the Parcel constructor field for field; a
		// new field has to be added at the same position in both.
		dest.writeString(this.createTime);
		dest.writeInt(this.replyNum);
		dest.writeString(this.topFlag);
		dest.writeString(this.logoUrl);
		dest.writeString(this.essenceFlag);
		dest.writeString(this.id);
		dest.writeString(this.content);
		dest.writeString(this.isPraise);
		dest.writeString(this.userId);
		dest.writeString(this.userSex);
		dest.writeString(this.userName);
		dest.writeString(this.circleId);
		dest.writeString(this.attachUrl);
		dest.writeInt(this.pageSize);
		dest.writeInt(this.pageNumber);
		dest.writeInt(this.praiseNum);
		dest.writeString(this.objectContent);
		dest.writeString(this.objectType);
		dest.writeString(this.replyTime);
	}

	public HuiBenCirclePostBean() {
	}

	protected HuiBenCirclePostBean(Parcel in) {
		this.createTime = in.readString();
		this.replyNum = in.readInt();
		this.topFlag = in.readString();
		this.logoUrl = in.readString();
		this.essenceFlag = in.readString();
		this.id = in.readString();
		this.content = in.readString();
		this.isPraise = in.readString();
		this.userId = in.readString();
		this.userSex = in.readString();
		this.userName = in.readString();
		this.circleId = in.readString();
		this.attachUrl = in.readString();
		this.pageSize = in.readInt();
		this.pageNumber = in.readInt();
		this.praiseNum = in.readInt();
		this.objectContent = in.readString();
		this.objectType = in.readString();
		this.replyTime = in.readString();
	}

	public int getPraiseNums() {
		return praiseNum;
	}

	public void setPraiseNums(int praiseNums) {
		this.praiseNum = praiseNums;
	}

	/**
	 * @return 配音对象, objectContent 为空、类型不是 record 或解析失败时为 null
	 */
	public SamplePeiyinBean getSamplePeiyinBean() {
		SamplePeiyinBean bean = null;
		// Both conditions are needed: a non-empty objectContent and an objectType of exactly
		// "record"; any other type returns null without parsing.
		if (!TextUtils.isEmpty(objectContent) && objectType.equals("record")) {
			try {
				Gson gson = new Gson();
				bean = gson.fromJson(objectContent,
						new TypeToken<SamplePeiyinBean>() {
						}.getType());
			} catch (Exception e) {
				// Parse failures are printed and reach the caller only as a null result.
				e.printStackTrace();
				bean = null;
			}
		}
		return bean;
	}

	/**
	 * @return 绘本对象, objectContent 为空或解析失败时为 null
	 */
	public PictureBookBean getPictureBookBean() {
		PictureBookBean bean = null;
		// Unlike getSamplePeiyinBean, objectType is not checked here, so any non-empty
		// objectContent is parsed as a picture book, and Gson fills only the fields whose names
		// match.
		if (!TextUtils.isEmpty(objectContent)) {
			try {
				Gson gson = new Gson();
				bean = gson.fromJson(objectContent,
						new TypeToken<PictureBookBean>() {
						}.getType());
			} catch (Exception e) {
				e.printStackTrace();
				bean = null;
			}
		}
		return bean;
	}

	public static final Parcelable.Creator<HuiBenCirclePostBean> CREATOR = new Parcelable.Creator<HuiBenCirclePostBean>() {
		@Override
		public HuiBenCirclePostBean createFromParcel(Parcel source) {
			return new HuiBenCirclePostBean(source);
		}

		@Override
		public HuiBenCirclePostBean[] newArray(int size) {
			return new HuiBenCirclePostBean[size];
		}
	};
}
