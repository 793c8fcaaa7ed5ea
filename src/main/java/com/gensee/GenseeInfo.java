/*
 * Holds the room, login and course details for opening a Gensee training session and supplies them
 * through the GenseeParam getters. Instances are passed between components as a Parcelable.
 * writeToParcel writes every field in a fixed order and the Parcel constructor reads them back in
 * that same order, so adding, removing or reordering a field means changing both together. String
 * getters and setters turn null into an empty string, the nickname and user id setters transform
 * their input, and the source code decides whether the session counts as live.
 */
package com.gensee;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.gensee.common.ServiceType;

import io.gardetec.uniplugin.util.Constant;

public class GenseeInfo implements Parcelable, GenseeParam {

	/**
	 * Factory the platform uses to rebuild instances from a Parcel; it delegates to the Parcel
	 * constructor.
	 */
	public static final Creator<GenseeInfo> CREATOR = new Creator<GenseeInfo>() {
		@Override
		public GenseeInfo createFromParcel(Parcel parcel) {
			return new GenseeInfo(parcel);
		}


		@Override
		public GenseeInfo[] newArray(int size) {
			return new GenseeInfo[size];
		}
	};


	int id;
	int tcId;
	int trainType;
	String accessId;
	String coursewareId;
	String url;
	String name;
	String subject;
	String subjectCode;
	String roomId;
	String recordId;
	String descp;
	String createTime;
	String lastUptime;
	String serType;

	String domain;
	String number;
	String liveId;
	String nickName;
	String token;
	long userId;
	String loginAccount;
	String loginPwd;

	String passport;

	String sdkId;
	String thirdNo;

	int planId;
	/**
	 * Objects built with the no-argument constructor start with the course playback code; a
	 * parcelled copy instead takes whatever source value was written.
	 */
	int source = Constant.GENNSEE_COURSE_PLAYBACK;

	public GenseeInfo(){
		
	}
	
	
	/**
	 * Reads in exactly the order writeToParcel writes; any mismatch would assign values to the
	 * wrong fields. userId is restored as stored, so the setUserId offset is not applied a second
	 * time.
	 */
	public GenseeInfo(Parcel parcel) {
		this.id = parcel.readInt();
		this.tcId = parcel.readInt();
		this.trainType = parcel.readInt();
		this.accessId = parcel.readString();
		this.coursewareId = parcel.readString();
		this.url = parcel.readString();
		this.name = parcel.readString();
		this.subject = parcel.readString();
		this.subjectCode = parcel.readString();
		this.roomId = parcel.readString();
		this.recordId = parcel.readString();
		this.descp = parcel.readString();
		this.createTime = parcel.readString();
		this.lastUptime = parcel.readString();
		this.serType = parcel.readString();
		this.domain = parcel.readString();
		this.number = parcel.readString();
		this.liveId = parcel.readString();
		this.nickName = parcel.readString();
		this.token = parcel.readString();
		this.userId = parcel.readLong();
		this.loginAccount = parcel.readString();
		this.loginPwd = parcel.readString();
		this.passport = parcel.readString();
		this.sdkId = parcel.readString();
		this.thirdNo = parcel.readString();
		this.planId = parcel.readInt();
		this.source =parcel.readInt();
	}

	/**
	 * Returns 0 because only ints, a long and strings are written, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(this.id);
		parcel.writeInt(this.tcId);
		parcel.writeInt(this.trainType);
		parcel.writeString(this.accessId);
		parcel.writeString(this.coursewareId);
		parcel.writeString(this.url);
		parcel.writeString(this.name);
		parcel.writeString(this.subject);
		parcel.writeString(this.subjectCode);
		parcel.writeString(this.roomId);
		parcel.writeString(this.recordId);
		parcel.writeString(this.descp);
		parcel.writeString(this.createTime);
		parcel.writeString(this.lastUptime);
		parcel.writeString(this.serType);
		parcel.writeString(this.domain);
		parcel.writeString(this.number);
		parcel.writeString(this.liveId);
		parcel.writeString(this.nickName);
		parcel.writeString(this.token);
		parcel.writeLong(this.userId);
		parcel.writeString(this.loginAccount);
		parcel.writeString(this.loginPwd);
		parcel.writeString(this.passport);
		parcel.writeString(this.sdkId);
		parcel.writeString(this.thirdNo);
		parcel.writeInt(this.planId);
		parcel.writeInt(this.source);
	}

	public void setNickName(String nickName) {
		// Empty or null names become "游客", so after this setter getNickName never returns an empty
		// string.
		this.nickName = TextUtils.isEmpty(nickName) ? "游客" : nickName;
	}

	public void setUserId(long userId) {
		// Stores the id shifted by 1000000000, e.g. 42 is kept as 1000000042, and getUserId
		// returns the shifted value; an input above Long.MAX_VALUE minus 1000000000 wraps to a
		// negative value.
		this.userId = userId + 1000000000;
	}


	public boolean isLive() {
		// Only the three live source codes count as live; the default playback code and any other
		// value do not.
		return getSource() == Constant.GENNSEE_COURSE_LIVE || getSource() == Constant.GENNSEE_OPEN_LIVE
				|| getSource() == Constant.NEW_OPEN_GENNSEE_LIVE;
	}


	/**
	 * Alias for getName, so it also yields an empty string when no name is set.
	 */
	public String getStr() {
		return getName();
	}

	@Override
	public String getDomain() {
		// Takes the domain from Constant.GENNSEE_DOMAIN() rather than from the domain field, so
		// setDomain does not change what this returns.
		return Constant.GENNSEE_DOMAIN();
	}

	@Override
	public String getNumber() {
		// Null becomes an empty string here and in the other string field getters, so callers get
		// no null from them.
		return number == null ? "" : number;
	}

	@Override
	public String getLoginAccount() {
		return loginAccount == null ? "" : loginAccount;
	}

	@Override
	public String getLoginPwd() {
		return loginPwd == null ? "" : loginPwd;
	}

	@Override
	public String getNickName() {
		return nickName == null ? "" : nickName;
	}

	@Override
	public ServiceType getServiceType() {
		// Always reports the training service type, whatever the source code.
		return ServiceType.TRAINING;
	}

	@Override
	public String getPwd() {
		// The password handed over through GenseeParam is the token, not loginPwd.
		return getToken();
	}

	@Override
	public long getUserId() {
		return userId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTcId() {
		return tcId;
	}

	public void setTcId(int tcId) {
		this.tcId = tcId;
	}

	public int getTrainType() {
		return trainType;
	}

	public void setTrainType(int trainType) {
		this.trainType = trainType;
	}

	public String getAccessId() {
		return accessId == null ? "" : accessId;
	}

	public void setAccessId(String accessId) {
		// Setters store an empty string for null; a field filled from a Parcel can still hold
		// null, which the matching getter covers.
		this.accessId = accessId != null ? accessId : "";
	}

	public String getCoursewareId() {
		return coursewareId == null ? "" : coursewareId;
	}

	public void setCoursewareId(String coursewareId) {
		this.coursewareId = coursewareId != null ? coursewareId : "";
	}

	public String getUrl() {
		return url == null ? "" : url;
	}

	public void setUrl(String url) {
		this.url = url != null ? url : "";
	}

	public String getName() {
		return name == null ? "" : name;
	}

	public void setName(String name) {
		this.name = name != null ? name : "";
	}

	public String getSubject() {
		return subject == null ? "" : subject;
	}

	public void setSubject(String subject) {
		this.subject = subject != null ? subject : "";
	}

	public String getSubjectCode() {
		return subjectCode == null ? "" : subjectCode;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode != null ? subjectCode : "";
	}

	public String getRoomId() {
		return roomId == null ? "" : roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId != null ? roomId : "";
	}

	public String getRecordId() {
		return recordId == null ? "" : recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId != null ? recordId : "";
	}

	public String getDescp() {
		return descp == null ? "" : descp;
	}

	public void setDescp(String descp) {
		this.descp = descp != null ? descp : "";
	}

	public String getCreateTime() {
		return createTime == null ? "" : createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime != null ? createTime : "";
	}

	public String getLastUptime() {
		return lastUptime == null ? "" : lastUptime;
	}

	public void setLastUptime(String lastUptime) {
		this.lastUptime = lastUptime != null ? lastUptime : "";
	}

	public String getSerType() {
		return serType == null ? "" : serType;
	}

	public void setSerType(String serType) {
		this.serType = serType != null ? serType : "";
	}

	public void setDomain(String domain) {
		this.domain = domain != null ? domain : "";
	}

	public void setNumber(String number) {
		this.number = number != null ? number : "";
	}

	public String getLiveId() {
		return liveId == null ? "" : liveId;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId != null ? liveId : "";
	}

	public String getToken() {
		return token == null ? "" : token;
	}

	public void setToken(String token) {
		this.token = token != null ? token : "";
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount != null ? loginAccount : "";
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd != null ? loginPwd : "";
	}

	public String getPassport() {
		return passport == null ? "" : passport;
	}

	public void setPassport(String passport) {
		this.passport = passport != null ? passport : "";
	}

	public String getSdkId() {
		return sdkId == null ? "" : sdkId;
	}

	public void setSdkId(String sdkId) {
		this.sdkId = sdkId != null ? sdkId : "";
	}

	public String getThirdNo() {
		return thirdNo == null ? "" : thirdNo;
	}

	public void setThirdNo(String thirdNo) {
		this.thirdNo = thirdNo != null ? thirdNo : "";
	}

	public int getPlanId() {
		return planId;
	}

	public void setPlanId(int planId) {
		this.planId = planId;
	}

	public int getSource() {
		return source;
	}

	/**
	 * Accepts any int; isLive recognises only the three live codes.
	 */
	public void setSource(int source) {
		this.source = source;
	}

	public static Creator<GenseeInfo> getCREATOR() {
		return CREATOR;
	}

}
