package com.gensee;

import android.content.Context;
import android.content.Intent;

import io.gardetec.uniplugin.util.Constant;

/**
 * Entry points that start GenseeLiveActivity with a GenseeInfo under the "data" extra. Live
 * overloads pass empty number and token, so only playback calls carry lesson credentials.
 */
public class GenseeParameterUtils {

    /**
     * 播放实时直播
     *
     * @param context 上下文
     * @param intent 额外携带的信息
     * @param tcId 站点id
     * @param id id
     * @param planId 课节id
     * @param subjectCode 课程code
     * @param name 课程名称
     * @param trainType 直播类型
     */
    public static void playLiveGensee(Context context, Intent intent, boolean isLive, int tcId, int id, int planId, String subjectCode,
                                      String name, int trainType) {
        // Passing true as isLiveDirect selects source 5. The caller's Intent is reused, so extras
        // already on it travel with the launch.
        getLiveData(context, intent, true, isLive, tcId, id, planId, subjectCode, name, "", "", trainType);
    }

    /**
     * 播放实时直播
     *
     * @param context 上下文
     * @param tcId 站点id
     * @param id id
     * @param planId 课节id
     * @param subjectCode 课程code
     * @param name 课程名称
     * @param trainType 直播类型
     */
    public static void playLiveGensee(Context context, boolean isLive, int tcId, int id, int planId, String subjectCode,
                                      String name, int trainType) {
        // Same as the overload above, but with a fresh Intent, so only "data" is carried.
        getLiveData(context, new Intent(), true, isLive, tcId, id, planId, subjectCode, name, "", "", trainType);
    }

    /**
     * 播放实时直播
     *
     * @param context 上下文
     * @param tcId 站点id
     * @param id id
     * @param planId 课节id
     * @param subjectCode 课程code
     * @param name 课程名称
     * @param trainType 直播类型
     */
    public static void playLiveGensee(Context context, int tcId, int id, int planId, String subjectCode, String name, int trainType) {
        // isLive defaults to true when the caller does not give it.
        getLiveData(context, new Intent(), true, true, tcId, id, planId, subjectCode, name, "", "", trainType);
    }

    /**
     * 播放录播课程
     *
     * @param context 上下文
     * @param intent 额外携带的信息
     * @param tcId 站点id
     * @param id id
     * @param planId 课节id
     * @param subjectCode 课程code
     * @param name 课程名称
     * @param number 课节code
     * @param token 课节token
     * @param trainType 直播类型
     */
    public static void playBackLiveGensee(Context context, Intent intent, boolean isLive, int tcId, int id, int planId, String subjectCode,
                                          String name, String number, String token, int trainType) {
        // false as isLiveDirect selects source 4, and the caller's number and token are forwarded.
        getLiveData(context, intent, false, isLive, tcId, id, planId, subjectCode, name, number, token, trainType);
    }

    /**
     * 播放录播课程
     * @param context 上下文
     * @param tcId 站点id
     * @param id id
     * @param planId 课节id
     * @param subjectCode 课程code
     * @param name 课程名称
     * @param number 课节code
     * @param token 课节token
     * @param trainType 直播类型
     */
    public static void playBackLiveGensee(Context context, boolean isLive, int tcId, int id, int planId, String subjectCode,
                                          String name, String number, String token, int trainType) {
        getLiveData(context, new Intent(), false, isLive, tcId, id, planId, subjectCode, name, number, token, trainType);
    }

    /**
     * 播放录播课程
     * @param context 上下文
     * @param tcId 站点id
     * @param id id
     * @param planId 课节id
     * @param subjectCode 课程code
     * @param name 课程名称
     * @param number 课节code
     * @param token 课节token
     * @param trainType 直播类型
     */
    public static void playBackLiveGensee(Context context, int tcId, int id, int planId, String subjectCode,
                                          String name, String number, String token, int trainType) {
        // isLive defaults to true, as in the live overload without it.
        getLiveData(context, new Intent(), false, true, tcId, id, planId, subjectCode, name, number, token, trainType);
    }

    /**
     * isLiveDirect only picks the source code, 5 for live and 4 for playback. The other arguments
     * are copied into GenseeInfo unchanged.
     */
    private static void getLiveData(Context context, Intent intent, boolean isLiveDirect, boolean isLive, int tcId, int id, int planId, String subjectCode,
                                    String name, String number, String token, int trainType) {

        GenseeInfo data = new GenseeInfo();
        data.setTcId(tcId);
        //视频来源  直播-5  回放-4
        int source;
        // The receiving screen reads source to tell live from playback, so these codes must stay
        // in step with it.
        if (isLiveDirect) {
            source = Constant.GENNSEE_COURSE_LIVE;
        } else {
            source = Constant.GENNSEE_COURSE_PLAYBACK;
        }
        data.setTrainType(trainType);
        data.setSource(source);
        data.setSubjectCode(subjectCode);
        data.setName(name);
        data.setId(id);
        data.setNumber(number);
        data.setToken(token);
        data.setPlanId(planId);
        newIntent(isLive, context, intent, data);
    }

    /**
     * 播放公开课实时直播
     *
     * @param context 上下文
     * @param intent 额外携带的信息
     * @param tcId 站点id
     * @param id id
     * @param planId 课节id
     * @param subjectCode 课程code
     * @param name 课程名称
     * @param trainType 直播类型
     */
    public static void playPublicLiveGensee(Context context, Intent intent, int tcId, int id, int planId, String subjectCode,
                                            String name, int trainType) {
        getPublicLiveData(context, intent, true, true, tcId, id, planId, subjectCode, name, "", "", trainType);
    }

    /**
     * 播放公开课实时直播
     *
     * @param context 上下文
     * @param tcId 站点id
     * @param id id
     * @param planId 课节id
     * @param subjectCode 课程code
     * @param name 课程名称
     * @param trainType 直播类型
     */
    public static void playPublicLiveGensee(Context context, int tcId, int id, int planId, String subjectCode, String name, int trainType) {
        getPublicLiveData(context, new Intent(), true, true, tcId, id, planId, subjectCode, name, "", "", trainType);
    }

    /**
     * 播放公开课录播课程
     *
     * @param context 上下文
     * @param intent 额外携带的信息
     * @param tcId 站点id
     * @param id id
     * @param planId 课节id
     * @param subjectCode 课程code
     * @param name 课程名称
     * @param number 课节code
     * @param token 课节token
     * @param trainType 直播类型
     */
    public static void playPublicBackLiveGensee(Context context, Intent intent, int tcId, int id, int planId, String subjectCode,
                                                String name, String number, String token, int trainType) {
        getPublicLiveData(context, intent, false, true, tcId, id, planId, subjectCode, name, number, token, trainType);
    }

    /**
     * 播放公开课录播课程
     *
     * @param context 上下文
     * @param tcId 站点id
     * @param id id
     * @param planId 课节id
     * @param subjectCode 课程code
     * @param name 课程名称
     * @param number 课节code
     * @param token 课节token
     * @param trainType 直播类型
     */
    public static void playPublicBackLiveGensee(Context context, int tcId, int id, int planId, String subjectCode,
                                                String name, String number, String token, int trainType) {
        getPublicLiveData(context, new Intent(), false, true, tcId, id, planId, subjectCode, name, number, token, trainType);
    }

    /**
     * 播放公开课视频
     *
     * @param context 上下文
     * @param intent 额外携带的信息
     * @param tcId 站点id
     * @param id id
     * @param planId 课节id
     * @param subjectCode 课程code
     * @param name 课程名称
     * @param number 课节code
     * @param token 课节token
     * @param trainType 直播类型
     */
    private static void getPublicLiveData(Context context, Intent intent, boolean isLiveDirect, boolean isLive, int tcId, int id, int planId, String subjectCode,
                                          String name, String number, String token, int trainType) {
        // Same field filling as getLiveData, but with a separate source range for public lessons,
        // 6 to 9.
        GenseeInfo data = new GenseeInfo();
        data.setTcId(tcId);
        //视频来源：直播 204028 为 9，其他为 7；回放 204028 为 8，其他为 6
        int source;
        if (isLiveDirect) {
            // trainType 204028 moves the code up by 2. A live lesson gets 9 instead of 7, and
            // playback gets 8 instead of 6.
            if (trainType == 204028) {
                source = Constant.NEW_OPEN_GENNSEE_LIVE;
            } else {
                source = Constant.GENNSEE_OPEN_LIVE;
            }
        } else {
            if (trainType == 204028) {
                source = Constant.NEW_OPEN_GENNSEE_PLAYBACK;
            } else {
                source = Constant.GENNSEE_OPEN_PLAYBACK;
            }
        }
        // trainType is stored as given, so the receiver also sees 204028 alongside the shifted
        // source.
        data.setTrainType(trainType);
        data.setSource(source);
        data.setSubjectCode(subjectCode);
        data.setName(name);
        data.setId(id);
        data.setNumber(number);
        data.setToken(token);
        data.setPlanId(planId);
        newIntent(isLive, context, intent, data);
    }

    private static void newIntent(boolean isLive, Context activity, Intent intent, GenseeInfo data) {
        // A null intent is replaced, so the public overloads may pass null safely.
        if (intent == null) {
            intent = new Intent();
        }
        // setClass overrides any component already set on a caller-supplied Intent, so it always
        // opens GenseeLiveActivity.
        intent.setClass(activity, GenseeLiveActivity.class);
        intent.putExtra("data", data);
        activity.startActivity(intent);
    }
}
