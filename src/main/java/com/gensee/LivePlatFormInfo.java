/*
 * Holds one viewing session's parameters and the viewer's identity, and is passed between Android
 * components as a Parcelable. It answers the GenseeParam getters by choosing between two
 * credential sets: isLive compares viewType with "Live", and then getDomain, getNumber and getPwd
 * read either the zhibo fields or the playback fields. The string setters and getters turn null
 * into "", so callers always get a non-null string, even when a field was never set or came from a
 * Parcel as null.
 */
package com.gensee;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.gensee.common.ServiceType;

import io.gardetec.uniplugin.util.Constant;

public class LivePlatFormInfo implements Parcelable, GenseeParam {
    private int viewLogId;
    private String viewType;
    private String name;
    private long userId;
    private String nickName;
    //4是回放，5是直播
    private int source = Constant.GENNSEE_COURSE_PLAYBACK;  //打开视频的模式

    private String playbackAuthCode;
    private String playbackNumber;
    private String playbackSite;
    private String zhiboClientAuthCode;
    private String zhiboNumber;
    private String zhiboSite;

    //看课记录详情id
    private int viewLogDetailId;
    private int videoId;


    public LivePlatFormInfo() {
    }

    /**
     * Reads must follow the exact order of writeToParcel. viewLogDetailId is read second, not in
     * declaration order, and videoId is read last. Swapping two reads of the same type would put
     * values into the wrong fields without any error.
     */
    public LivePlatFormInfo(Parcel in) {
        viewLogId = in.readInt();
        viewLogDetailId = in.readInt();
        viewType = in.readString();
        name = in.readString();
        userId = in.readLong();
        nickName = in.readString();
        source = in.readInt();

        playbackAuthCode = in.readString();
        playbackNumber = in.readString();
        playbackSite = in.readString();
        zhiboClientAuthCode = in.readString();
        zhiboNumber = in.readString();
        zhiboSite = in.readString();
        videoId=in.readInt();
    }

    /**
     * Parcelable requires this CREATOR so Android can rebuild the object, for example from an
     * Intent extra, through the Parcel constructor.
     */
    public static final Creator<LivePlatFormInfo> CREATOR = new Creator<LivePlatFormInfo>() {
        @Override
        public LivePlatFormInfo createFromParcel(Parcel in) {
            return new LivePlatFormInfo(in);
        }

        @Override
        public LivePlatFormInfo[] newArray(int size) {
            return new LivePlatFormInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract the Parcel constructor reads back. Any field added
        // or moved must be changed in both places.
        dest.writeInt(viewLogId);
        dest.writeInt(viewLogDetailId);
        dest.writeString(viewType);
        dest.writeString(name);
        dest.writeLong(userId);
        dest.writeString(nickName);
        dest.writeInt(source);

        dest.writeString(playbackAuthCode);
        dest.writeString(playbackNumber);
        dest.writeString(playbackSite);
        dest.writeString(zhiboClientAuthCode);
        dest.writeString(zhiboNumber);
        dest.writeString(zhiboSite);

        dest.writeInt(videoId);

    }


    /**
     * The match is exact and case-sensitive. "live", or an unset viewType (which getViewType turns
     * into ""), gives false, so the playback fields are used.
     */
    public boolean isLive() {
        return getViewType().equals("Live");
    }

    public String getStr() {
        return getName();
    }


    /**
     * Example: with viewType "Live" this returns zhiboSite; with any other value it returns
     * playbackSite.
     */
    @Override
    public String getDomain() {
        if (isLive())
            return getZhiboSite();
        else return getPlaybackSite();
    }

    @Override
    public String getNumber() {
        if (isLive())
            return getZhiboNumber();
        else
            return getPlaybackNumber();
    }

    /**
     * The account and password getters return "" whatever the object holds. The mode-specific auth
     * code comes from getPwd instead.
     */
    @Override
    public String getLoginAccount() {
        return "";
    }

    @Override
    public String getLoginPwd() {
        return "";
    }

    @Override
    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    @Override
    public ServiceType getServiceType() {
        return ServiceType.TRAINING;
    }

    /**
     * Returns zhiboClientAuthCode in live mode and playbackAuthCode otherwise, using the same
     * isLive check as getDomain and getNumber.
     */
    @Override
    public String getPwd() {
        if (isLive())
            return getZhiboClientAuthCode();
        else
            return getPlaybackAuthCode();
    }

    @Override
    public long getUserId() {
        return userId;
    }

    /**
     * A null or empty name is replaced by a fixed guest nickname. After this setter, the stored
     * nickname is never empty.
     */
    public void setNickName(String nickName) {
        if (TextUtils.isEmpty(nickName))
            nickName = "游客";
        this.nickName = nickName;
    }

    /**
     * The stored id is offset by 1000000000, and getUserId returns the offset value. Example:
     * setUserId(42) makes getUserId() return 1000000042. Passing getUserId's result back into this
     * setter adds the offset a second time.
     */
    public void setUserId(long userId) {
        this.userId = userId + 1000000000;
    }

    public int getViewLogId() {
        return viewLogId;
    }

    public void setViewLogId(int viewLogId) {
        this.viewLogId = viewLogId;
    }

    public String getViewType() {
        return viewType == null ? "" : viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType == null ? "" : viewType;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getPlaybackAuthCode() {
        return playbackAuthCode == null ? "" : playbackAuthCode;
    }

    public void setPlaybackAuthCode(String playbackAuthCode) {
        this.playbackAuthCode = playbackAuthCode == null ? "" : playbackAuthCode;
    }

    public String getPlaybackNumber() {
        return playbackNumber == null ? "" : playbackNumber;
    }

    public void setPlaybackNumber(String playbackNumber) {
        this.playbackNumber = playbackNumber == null ? "" : playbackNumber;
    }

    public String getPlaybackSite() {
        return playbackSite == null ? "" : playbackSite;
    }

    public void setPlaybackSite(String playbackSite) {
        this.playbackSite = playbackSite == null ? "" : playbackSite;
    }

    public String getZhiboClientAuthCode() {
        return zhiboClientAuthCode == null ? "" : zhiboClientAuthCode;
    }

    public void setZhiboClientAuthCode(String zhiboClientAuthCode) {
        this.zhiboClientAuthCode = zhiboClientAuthCode == null ? "" : zhiboClientAuthCode;
    }

    public String getZhiboNumber() {
        return zhiboNumber == null ? "" : zhiboNumber;
    }

    public void setZhiboNumber(String zhiboNumber) {
        this.zhiboNumber = zhiboNumber == null ? "" : zhiboNumber;
    }

    public String getZhiboSite() {
        return zhiboSite == null ? "" : zhiboSite;
    }

    public void setZhiboSite(String zhiboSite) {
        this.zhiboSite = zhiboSite == null ? "" : zhiboSite;
    }

    public int getViewLogDetailId() {
        return viewLogDetailId;
    }

    public void setViewLogDetailId(int viewLogDetailId) {
        this.viewLogDetailId = viewLogDetailId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }
}
