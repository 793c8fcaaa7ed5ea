/*
 * Hosts a Gensee live or playback session: it reads course, video, user and connection data from
 * the launching intent, checks the network, then builds the player with its document, chat and QA
 * fragments (plus a vote fragment for live), and either joins the live session or fetches the
 * playback through VodSite. Play and pause callbacks from the main doc fragment set and clear two
 * timers, which saveLog and a self-rescheduling 30-second task on the handler turn into
 * logRefresh.do posts. Network changes, upload requests, screen-swap and session-end events arrive
 * through onEventBusMain, and a session end leads to a server grading check that may open
 * AddKeTangPingJiaActivity. Constant.canNewFlow_LIVE is static state shared across screens: once
 * it is set, later network checks play straight away. onDestroy releases the fragments, clears the
 * handler queue and sets handler and platFormInfo to null, and other methods check both before
 * use.
 */
package com.gensee;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import baseframework.base.BaseTabLayout;
import baseframework.base.EvenBusInfo;
import baseframework.tools.DateUtil;
import baseframework.tools.NetUtil;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gensee.dialog.KeTangBean;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.fragement.ChatFragment;
import com.gensee.fragement.DocFragment;
import com.gensee.fragement.LiveDocFragment;
import com.gensee.fragement.QaFragment;
import com.gensee.fragement.VodChatFragment;
import com.gensee.fragement.VodDocFragment;
import com.gensee.fragement.VodQaFragment;
import com.gensee.fragement.VoteFragment;
import com.gensee.media.VODPlayer;
import com.gensee.player.Player;
import com.gensee.vod.VodSite;

import io.gardetec.uniplugin.util.Constant;
import io.gardetec.uniplugin.util.ScreenUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

import uni.ujigu.io.uniplugin_module.R;

/**
 * Gensee 直播、回放播放
 */
public class GenseePlatFormActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initView for live sessions only and shared by the main and teacher doc fragments,
     * the chat, QA and vote fragments, so all of them act on one session.
     */
    private Player mPlayer;//播放器
    private ChatFragment mChatFragment;//聊天
    private QaFragment mQaFragment;//问答
    private LiveDocFragment mLiveDocFragment;//文档
    /**
     * Built with false instead of true and placed in the draggable teacher container rather than
     * the top container; it shares mPlayer with the main doc fragment.
     */
    private LiveDocFragment mTeacherLiveDocFragment;//文档

    /**
     * Playback counterpart of mPlayer, shared only by the two VodDocFragment instances; the
     * playback chat and QA fragments are handed vodSite instead.
     */
    private VODPlayer mVodPlayer;//点播播放器
    private VodChatFragment mVodChatFragment;//聊天
    private VodQaFragment mVodQaFragment;//问答
    private VodDocFragment mVodDocFragment;//文档
    private VodDocFragment mTeacherVodDocFragment;//文档

    /**
     * Built by goPlay from platFormInfo and passed either to join for live or to getVodObject for
     * playback.
     */
    private InitParam initParam;
    /**
     * Holds the intent extras the session needs; onDestroy sets it to null, and the 30-second
     * task, saveLog and both grading requests check for null before using it.
     */
    private LivePlatFormInfo platFormInfo;
    /**
     * Created only for playback, in goPlay; its listener delivers the vod id and the chat and QA
     * histories.
     */
    private VodSite vodSite;

    private int courseId;//课程id
    private int courseItemId;//课程项id
    private int videoId;//视频id

    /**
     * Start of the current 30-second reporting interval in milliseconds; set on play and after
     * each report, set to 0 on pause, and 0 means no time is being counted.
     */
    private long flowWaterStartTime;
    /**
     * Start of the interval saveLog reports; 0 means there is no open interval and saveLog sends
     * nothing.
     */
    private long logRefreshTime;//日志刷新时间

    /**
     * Read from the isLive extra; it decides the grading resType and whether zhiboAutoAlert runs,
     * while fragment setup and the tab pages branch on platFormInfo.isLive().
     */
    private boolean isLive;
    private VoteFragment mVoteFragment;
    //倒计时消息
    private int COUNT_DOWN = 10;
    /**
     * Created in init before initPlatForm because the 30-second task is posted on it at once;
     * onDestroy clears its queue and sets it to null.
     */
    private MyHandler handler;
    //老师头像拖动framelayout
    FrameLayout dragChild;
    //老师头像拖动view
    View teacher;
    //老师头像
    ImageView teacherHead;
    //老师头像拖动关闭
    View teacherDel;
    //题
    View vote_framelayout;
    /**
     * Filled in init from ScreenUtils; the width fixes DOC_HEIGHT at a 16:9 ratio.
     */
    int screenWidth, screenHeight;
    //顶部容器高度
    int DOC_HEIGHT = 400;
    //老师margin,上边距离
    int TEACHER_TOP = 120;
    //顶部容器
    View topFrameLayout;
    //直播界面底部tablayout
    BaseTabLayout tablayout;
    /**
     * Hidden together with dragChild in landscape so the top container can fill the screen.
     */
    View content;
    //直播界面底部tab
    ViewPager pager;
    //是否第一次进入页面
    private boolean isFirstShow = true;

    /**
     * The layout must contain every view id looked up in init.
     */
    @Override
    public int getContentView() {
        return R.layout.activity_gensee_live;
    }

    private CLOrientationDetector clOrientationDetector = null;
    private boolean isFirst = true;
    //网络变化时发出 NetWork_* 事件
    private NetWorkReceiver netWorkReceiver = new NetWorkReceiver();

    /**
     * Finds the views, reads the ids from the intent, sizes the layout, registers the network
     * receiver and ends with initPlatForm; the handler has to be created before that last call,
     * since the 30-second task is posted on it right away.
     */
    @Override
    public void init() {
        dragChild = findViewById(R.id.dragChild);
        teacher = findViewById(R.id.teacher);
        teacherHead = findViewById(R.id.teacherHead);
        teacherDel = findViewById(R.id.teacherDel);
        vote_framelayout = findViewById(R.id.vote_framelayout);
        topFrameLayout = findViewById(R.id.top_framelayout);
        tablayout = findViewById(R.id.tablayout);
        content = findViewById(R.id.content);
        pager = findViewById(R.id.viewpager);
        teacherHead.setOnClickListener(this);
        teacherDel.setOnClickListener(this);
        //获取userId
        Constant.UNI_TOKEN_USERID = String.valueOf(getIntent().getIntExtra("userId", 0));
        //保持屏幕常亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //获取courseId
        courseId = getIntent().getIntExtra("courseId", 0);
        //获取courseItemId
        courseItemId = getIntent().getIntExtra("courseItemId", 0);
        //获取视频id
        videoId = getIntent().getIntExtra("videoId", 0);
        //判断是否直播
        isLive = getIntent().getBooleanExtra("isLive", false);
        //handler
        handler = new MyHandler(getMainLooper(), this);
        //手机屏幕宽、高
        int[] wh = ScreenUtils.getNormalWH(this);
        screenWidth = wh[0];
        screenHeight = wh[1];
        //用来判断容器大小
        DOC_HEIGHT = screenWidth / 16 * 9;
        // DOC_HEIGHT divides before multiplying, so it is rounded down: a 1080 px width gives 1080
        // / 16 = 67, then 67 * 9 = 603 px, a little under the exact 607.5. The top container gets
        // this height in portrait, and onConfigurationChanged restores the same value.
        topFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DOC_HEIGHT));
        //处理老师头像view，防止越界
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dragChild.getLayoutParams();
        layoutParams.gravity = Gravity.RIGHT;
        // Pins the teacher layer to the right, TEACHER_TOP px below the top container; with the
        // 603 px example its top margin is 723 px.
        layoutParams.topMargin = DOC_HEIGHT + TEACHER_TOP;
        dragChild.setLayoutParams(layoutParams);
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(netWorkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        //初始化直播数据
        initPlatForm();
    }

    /**
     * Copies the intent extras into platFormInfo, taking either the live fields or the playback
     * fields depending on isLive, sets up the two tabs, then starts playback through the network
     * check and schedules the 30-second reporting task.
     */
    private void initPlatForm() {
        platFormInfo = new LivePlatFormInfo();
        platFormInfo.setViewLogId(getIntent().getIntExtra("viewLogId", 0));
        platFormInfo.setViewType(getIntent().getStringExtra("viewType"));
        platFormInfo.setVideoId(getIntent().getIntExtra("videoId", 0));
        platFormInfo.setViewLogDetailId(getIntent().getIntExtra("viewLogDetailId", 0));
        if (isLive) {
            platFormInfo.setZhiboClientAuthCode(getIntent().getStringExtra("zhiboClientAuthCode"));
            platFormInfo.setZhiboNumber(getIntent().getStringExtra("zhiboNumber"));
            platFormInfo.setZhiboSite(getIntent().getStringExtra("zhiboSite"));
        } else {
            platFormInfo.setPlaybackAuthCode(getIntent().getStringExtra("playbackAuthCode"));
            platFormInfo.setPlaybackSite(getIntent().getStringExtra("playbackSite"));
            platFormInfo.setPlaybackNumber(getIntent().getStringExtra("playbackNumber"));
        }
        // The current time is formatted by DateUtil with the Hms pattern and parsed as an int; it
        // only serves as a suffix for a guest nickname.
        int timeSuffix = Integer.valueOf(DateUtil.DateToString(new Date(), "Hms"));
        // TextUtils.isEmpty covers a missing extra as well as an empty one, so both get the guest
        // name '游客' followed by the suffix.
        platFormInfo.setNickName(TextUtils.isEmpty(getIntent().getStringExtra("userName")) ? "游客" + timeSuffix : getIntent().getStringExtra("userName"));
        platFormInfo.setUserId(getIntent().getIntExtra("userId", 0));
        tablayout.setSimpleViewPager(pager, new BaseTabLayout.OnSimpleListener() {
            @Override
            public void onTabSelected(Object o, int position) {

            }
        });
        // Exactly two tabs are added, and ViewPagerAdapter takes its page count from the tab
        // layout, so only positions 0 and 1 are requested.
        tablayout.addCustomTab("聊天");
        tablayout.addCustomTab("问答");
        // Playback starts only if the network check calls play; the reporting task below is
        // scheduled either way, even when there is no connection.
        netWorkPlay();
        thirtySecondsRefreshVideoSave();//定时刷新日志
    }

    /**
     * Decides from the network type string whether to start playing: WIFI plays at once, '未连接'
     * only shows a toast, and any other type shows the wifipeilv text as a toast, sets the shared
     * flag and plays.
     */
    private void changeNetWork(String networkType, String wifipeilv, String mobile_netPlay, String cancelTxt, NetWorkListener listener) {
        // Once the mobile-data warning has been shown, Constant.canNewFlow_LIVE stays true for the
        // whole process, and every later check plays straight away. The mobile_netPlay, cancelTxt and
        // stop paths are never used here.
        if (Constant.canNewFlow_LIVE) {//同意过再次提示的网络，不再进行提示
            listener.play();
            return;
        }
        if (networkType.equals("WIFI")) {
            listener.play();
        } else if (networkType.equals("未连接")) {
            // Nothing retries from here; the NetWork_* handlers in onEventBusMain do not call
            // netWorkPlay.
            toast(getString(R.string.network_error_tishi));
        } else {
            toast(wifipeilv);
            Constant.canNewFlow_LIVE = true;//同意过提示过流量提示，设置为true表示已经提示并不能再次提示
            listener.play();
        }
    }

    @Subscribe
    @Override
    public void onEventBusMain(EvenBusInfo info) {
        // Every tag is ignored once the activity is finishing.
        if (!isFinishing()) {
            if (info.isTag("NetWork_MOBILE")) {
                if (!Constant.canNewFlow_LIVE) {
                    // With the warning not yet shown and neither a joined live session nor a
                    // playing playback, it returns without setting the flag, so the mobile-data
                    // switch stays unacknowledged until a later event.
                    if ((mLiveDocFragment == null || !mLiveDocFragment.isJoinSuccess()) && (mVodDocFragment == null || !mVodDocFragment.isPlay())) {
                        return;
                    }
                    //当前状态为播放中，暂停播放
                    if (mVodDocFragment != null && mVodDocFragment.isPlay()) {
                        mVodDocFragment.pause();
                    }
                    // Setting the flag here makes changeNetWork play straight away on later
                    // checks. A playback paused just above now reports isPause, so the check below
                    // resumes it at once; a live session is neither paused nor resumed in this
                    // branch.
                    Constant.canNewFlow_LIVE = true;
                    if (mVodDocFragment != null && mVodDocFragment.isPause()) {
                        mVodDocFragment.resume();
                    }
                }
            } else if (info.isTag("NetWork_NOTNET") || info.isTag("NetWork_FAIL")) {
                //当前状态为播放中，暂停播放
                if (mVodDocFragment != null && mVodDocFragment.isPlay()) {
                    mVodDocFragment.pause();
                }
                // Shown whether or not anything was playing; a live session is not paused here.
                toast(getString(R.string.network_error_tishi));
            } else if (info.isTag("NetWork_WIFI") || info.isTag("NetWork_OTHER")) {
                // Resumes any paused playback, including one the user paused.
                if (mVodDocFragment != null && mVodDocFragment.isPause()) {
                    mVodDocFragment.resume();
                }
            } else if (info.isTag("live_window_change")) {//主副屏切换
                // Posts the negation of Constant.LIVE_WINDOW_MAIN_DOC; the flag itself is not
                // changed in this class.
                busPost("live_window_main_doc", !Constant.LIVE_WINDOW_MAIN_DOC);
            } else if (info.isTag("UPLOAD_ZHIBO_FLOWER")) {//关闭或切后台上传最新直播日志
                // onStop and the leave dialog post this tag, so their uploads both run through
                // saveLog here.
                saveLog();
            } else if (info.isTag("ZHIBO_YIJING_TINGZHI")) {//直播已经停止
                // A live end passes true, so a server answer of 'Y' suppresses the grading screen;
                // the playback end below passes false, which opens it whenever the reply carries a
                // model.
                showCourseGradeDialog(true);
            } else if (info.isTag("VODDOC_KETANG_PINGJIA")) {//播放完毕
                showCourseGradeDialog(false);
            }
        }
    }

    /**
     * Copies the connection fields into a Gensee InitParam. The same getPwd value becomes the join
     * password for live or the playback password otherwise, and the user id is set only for live;
     * platFormInfo is passed in here, so LivePlatFormInfo must be a GenseeParam.
     */
    private InitParam getInitParam(GenseeParam param) {
        InitParam initParam = new InitParam();
        initParam.setDomain(param.getDomain());
        initParam.setNumber(param.getNumber());
        initParam.setLoginAccount(param.getLoginAccount());
        initParam.setLoginPwd(param.getLoginPwd());
        initParam.setNickName(param.getNickName());
        initParam.setServiceType(param.getServiceType());
        if (platFormInfo.isLive()) {
            initParam.setJoinPwd(param.getPwd());
            initParam.setUserId(param.getUserId());
        } else {
            initParam.setVodPwd(param.getPwd());
        }
        return initParam;
    }

    /**
     * Both helpers skip when handler is null, which onDestroy sets, so calls made after teardown
     * are dropped.
     */
    private void sendMessage(Message message) {
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    private void removeMessages(int what) {
        if (handler != null) {
            handler.removeMessages(what);
        }
    }

    /**
     * Runs the network check with the current type from NetUtil; play goes on to startPlay, and
     * stop would finish with a result extra type=finish, the same one the leave dialog sets. The
     * countdown handler also calls this when the remaining time reaches 0.
     */
    private void netWorkPlay() {
        changeNetWork(NetUtil.GetNetworkType(this), "正在使用非WIFI网络播放，建议在WIFI环境下观看", "流量播放", "退出", new NetWorkListener() {
            @Override
            public void stop() {
                Intent intent = new Intent();
                intent.putExtra("type", "finish");
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void play() {
                startPlay();
            }
        });
    }

    //初始化直播界面
    private void initView() {
        // Has to run before goPlay uses the fragments it creates. Returning true consumes every
        // touch on the vote overlay, so taps do not reach the views beneath it.
        vote_framelayout.setOnTouchListener(new View.OnTouchListener() { //消费投票区域的触摸事件
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (platFormInfo.isLive()) {
            mPlayer = new Player();
            mChatFragment = new ChatFragment();
            mQaFragment = new QaFragment();
            mLiveDocFragment = new LiveDocFragment(true, mPlayer);
            mTeacherLiveDocFragment = new LiveDocFragment(false, mPlayer);
            mChatFragment.setmPlayer(mPlayer);
            mQaFragment.setmPlayer(mPlayer);
            mVoteFragment = new VoteFragment();
            // The vote fragment drives the overlay's visibility through this callback.
            mVoteFragment.setmPlayer(mPlayer, new VoteFragment.OnVisibilityListener() {
                @Override
                public void visibility(boolean visibility) {
                    if (visibility) {
                        vote_framelayout.setVisibility(View.VISIBLE);
                    } else {
                        vote_framelayout.setVisibility(View.GONE);
                    }
                }
            });
            transaction.add(R.id.vote_framelayout, mVoteFragment);
            // Play and pause from the main doc fragment drive both timers: pause uploads the
            // saveLog interval and clears flowWaterStartTime so the 30-second task stops counting,
            // and play restarts both. exit opens the leave dialog and evaluate does nothing.
            mLiveDocFragment.setOnPlayListener(new DocFragment.OnPlayListener() {
                @Override
                public void pause() {
                    saveLog();
                    flowWaterStartTime = 0;
                }

                @Override
                public void play() {
                    startLog();
                    startFlowWate();
                }

                @Override
                public void exit() {
                    toolBack();
                }

                @Override
                public void evaluate() {

                }
            });
            mLiveDocFragment.setTitle(platFormInfo.getStr());
            mTeacherLiveDocFragment.setTitle(platFormInfo.getStr());
            // The main fragment fills the top container and the teacher fragment sits in the drag
            // layer, while the vote fragment above uses the overlay.
            transaction.add(R.id.top_framelayout, mLiveDocFragment);
            transaction.add(R.id.teacher, mTeacherLiveDocFragment);
        } else {
            mVodPlayer = new VODPlayer();
            mVodChatFragment = new VodChatFragment();
            mVodQaFragment = new VodQaFragment();
            mVodDocFragment = new VodDocFragment(true, mVodPlayer);
            mTeacherVodDocFragment = new VodDocFragment(false, mVodPlayer);
            // Same timer wiring as the live branch; playback has no vote fragment.
            mVodDocFragment.setOnPlayListener(new DocFragment.OnPlayListener() {
                @Override
                public void pause() {
                    saveLog();
                    flowWaterStartTime = 0;
                }

                @Override
                public void play() {
                    startLog();
                    startFlowWate();
                }

                @Override
                public void exit() {
                    toolBack();
                }

                @Override
                public void evaluate() {
                }
            });
            mVodDocFragment.setTitle(platFormInfo.getStr());
            mTeacherVodDocFragment.setTitle(platFormInfo.getStr());
            transaction.add(R.id.top_framelayout, mVodDocFragment);
            transaction.add(R.id.teacher, mTeacherVodDocFragment);
        }
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, at the cost of losing this transaction if the activity is restored.
        transaction.commitAllowingStateLoss();
        pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        // Keeping as many pages off-screen as there are tabs keeps both the chat and QA fragments
        // alive while the other one is shown.
        pager.setOffscreenPageLimit(tablayout.getTabCount());
    }

    //页面初始化+网络流量播放检测
    private void startPlay() {
        // Reached from the network check, which may come after the user has left; both this method
        // and goPlay stop on a destroyed or finishing activity.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        goPlay();
    }

    //播放直播、回放
    private void goPlay() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // initView must come first, because the doc fragments joined or played below are created
        // there.
        initView();
        initParam = getInitParam(platFormInfo);
        if (platFormInfo.isLive()) {
            mLiveDocFragment.setTitle(platFormInfo.getStr());
            mLiveDocFragment.join(initParam);
        } else {
            mVodDocFragment.setTitle(platFormInfo.getStr());
            // VodSite is initialised before it is constructed; getVodObject at the end then
            // reports back through this listener, starting with onVodObject.
            VodSite.init(this, null);
            vodSite = new VodSite(this);
            vodSite.setVodListener(new VodSite.OnVodListener() {
                @Override
                public void onVodObject(String vodId) {
                    // Posted to the UI thread because it touches fragments; the history callbacks
                    // below pass their data on without that step.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The same vod id is handed to the doc, chat and QA fragments; the
                            // chat and QA ones also receive vodSite.
                            mVodDocFragment.play(vodId, "", 0);
                            mVodChatFragment.play(vodSite, vodId);
                            mVodQaFragment.play(vodSite, vodId);
                        }
                    });
                }

                @Override
                public void onVodDetail(VodObject vodObject) {
                }

                @Override
                public void onChatHistory(String vodId, List<ChatMsg> list, int totalCount, boolean isError) {
                    mVodChatFragment.onChatHistory(vodId, list, totalCount, isError);
                }

                @Override
                public void onQaHistory(String vodId, List<QAMsg> list, int totalCount, boolean isError) {
                    mVodQaFragment.onQaHistory(vodId, list, totalCount, isError);
                }

                @Override
                public void onVodErr(int errId) {
                    // Each listed error code maps to a Chinese message; any other code leaves err
                    // as the empty string, and that is what gets toasted.
                    String err = "";
                    switch (errId) {
                        case 14:
                            err = "点播初始化失败";
                            break;
                        case 15:
                            err = "点播编号不存在或点播不存在";
                            break;
                        case 16:
                            err = "点播密码错误";
                            break;
                        case 17:
                            err = "登录帐号或登录密码错误";
                            break;
                        case 18:
                            err = "不支持移动设备";
                            break;
                        case 19:
                            err = "网络课堂回放不存在";
                            break;
                        case -100:
                            err = "domain 不正确";
                            break;
                        case -103:
                            err = "站点不可用";
                            break;
                        case -101:
                            err = "超时";
                            break;
                        case -105:
                            err = "数据过期";
                            break;
                        case -107:
                            err = "请检查参数";
                            break;
                        case -108:
                            err = "第三方认证失败";
                            break;
                        case -106:
                            err = "请检查填写的serviceType";
                            break;
                        case -201:
                            err = "请先调用getVodObject";
                            break;
                        case -104:
                            err = "无网络请检查网络连接";
                            break;
                        case -102:
                            err = "未知错误";
                            break;
                        default:
                            break;
                    }
                    toast(err);
                }
            });
            vodSite.getVodObject(initParam);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps switch between two states, the head icon alone or the teacher view with its close
        // button, so exactly one of the head and the teacher view is visible after each tap.
        if (v.getId() == R.id.teacherHead) {
            teacherHead.setVisibility(View.GONE);
            teacherDel.setVisibility(View.VISIBLE);
            teacher.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.teacherDel) {
            teacherHead.setVisibility(View.VISIBLE);
            teacherDel.setVisibility(View.GONE);
            teacher.setVisibility(View.GONE);
        }
    }

    /**
     * Supplies the chat fragment at position 0 and the QA fragment at position 1, choosing the
     * live or playback instance by platFormInfo; any other position gets a blank Fragment.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return platFormInfo.isLive() ? mChatFragment : mVodChatFragment;
                case 1:
                    return platFormInfo.isLive() ? mQaFragment : mVodQaFragment;
                default:
                    return new Fragment();
            }
        }

        @Override
        public int getCount() {
            // Tied to the tab layout, so a tab added there adds a page, and without a matching
            // case in getItem that page is a blank Fragment.
            return tablayout.getTabCount();
        }
    }

    /**
     * Asks before leaving; setCancelable(false) means only the two buttons close it. Confirm posts
     * the upload tag first and then finishes with a type=finish result, while cancel only
     * dismisses.
     */
    private void dialogLeave() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("确定离开");
        builder.setIcon(R.drawable.dialog_tip);
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //关闭前上传最新直播日志
                busPost("UPLOAD_ZHIBO_FLOWER", null);
                Intent intent = new Intent();
                intent.putExtra("type", "finish");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // 设置取消按钮，关闭对话框
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resets the status bar first, then switches the layout: landscape hides the bottom area
        // and the teacher layer and lets the top container fill the screen, and portrait brings
        // them back and restores the DOC_HEIGHT computed in init.
        ScreenUtils.reSetStatusBar(this);
        if (ScreenUtils.isLandscape(this)) {
            //隐藏
            content.setVisibility(View.GONE);
            dragChild.setVisibility(View.GONE);
            topFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        } else {
            //显示
            dragChild.setVisibility(View.VISIBLE);
            content.setVisibility(View.VISIBLE);
            topFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DOC_HEIGHT));
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly but shows the leave dialog; the doc fragments'
        // exit callback goes through the same toolBack.
        toolBack();
    }

    public void toolBack() {
        dialogLeave();
    }

    @Override
    protected void onStop() {
        // Each time the screen leaves the foreground an upload is posted, so saveLog sends the
        // interval since the last play; after that it sends nothing until play fires again.
        super.onStop();
        //切后台上传最新直播日志
        busPost("UPLOAD_ZHIBO_FLOWER", null);
    }

    @Override
    protected void onDestroy() {
        // Releases whichever doc fragment exists; initView creates only the live one or the
        // playback one.
        if (mLiveDocFragment != null) {
            mLiveDocFragment.release();
        }
        if (mVodDocFragment != null) {
            mVodDocFragment.release();
        }
        removeMessages(COUNT_DOWN);
        // Removes all pending messages, including any countdown not caught just above and the
        // 30 s report tick.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Once handler and platFormInfo are null, the null checks in sendMessage, removeMessages,
        // saveLog and the grading methods skip any late call.
        handler = null;
        platFormInfo = null;
        // Matches the registerReceiver call in init.
        unregisterReceiver(netWorkReceiver);
        super.onDestroy();
    }

    /**
     * Runs on the main looper and holds the activity only weakly, so queued messages do not keep a
     * closed screen in memory; handleMessage returns once the activity has been collected.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<GenseePlatFormActivity> weakReference;

        public MyHandler(Looper looper, GenseePlatFormActivity activity) {
            super(looper);
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            GenseePlatFormActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            //倒计时
            if (msg.what == activity.COUNT_DOWN) {
                // msg.obj must be a boxed Long holding the seconds left, and any other type fails
                // this cast. At 0 or below, the network check and the start of playback run again.
                long endTime = (long) msg.obj;
                if (endTime <= 0) {
                    activity.netWorkPlay();
                } else {
                    //天数
                    int day = (int) (endTime / 86400);
                    //时
                    int hour = (int) ((endTime - day * 86400) / 3600);
                    //分
                    int minute = (int) ((endTime - day * 86400 - hour * 3600) / 60);
                    //下一个消息
                    Message messageNext = Message.obtain();
                    // Example: 90061 seconds gives day 1, hour (90061 - 86400) / 3600 = 1 and
                    // minute (3661 - 3600) / 60 = 1.
                    messageNext.what = activity.COUNT_DOWN;
                    // Each message posts the next one a second later with one second less, so the
                    // chain ends once obj reaches 0.
                    messageNext.obj = endTime - 1;
                    sendMessageDelayed(messageNext, 1000);
                }
            }
        }
    }

    /**
     * Pauses whichever session fragment exists, using pauseDoc for live and pause for playback.
     */
    private void pausePlayer() {
        if (mLiveDocFragment != null) {
            mLiveDocFragment.pauseDoc();
        }
        if (mVodDocFragment != null) {
            mVodDocFragment.pause();
        }
    }

    /**
     * 课程评价dialog
     * isShow:true 未评价时才显示评价页面; false 必须显示评价窗口
     * resType：Live:直播;Playback:回放
     * huifang:回放必传item.courseItemId 直播可传可不传
     */
    private void showCourseGradeDialog(boolean isShow) {
        // With no session data no request is made; after onDestroy this path always shows the
        // toast.
        if (platFormInfo == null) {
            toast("暂不支持评价");
            return;
        }
        // resType and huifang follow the isLive extra, not platFormInfo; huifang stays empty for
        // live.
        String resType, huifang = "";
        if (isLive) {//Live:直播;Playback:回放
            resType = "Live";
        } else {
            huifang = String.valueOf(courseItemId);
            resType = "Playback";
        }
        // host and headers both come from the intent, and headers must be a JSON object string
        // whose fields become the request headers.
        String url = getIntent().getStringExtra("host") + "/ucenterapi/api3th/userCourseGrade/verifyAlert.do";
        JSONObject headerJSON = JSONObject.parseObject(getIntent().getStringExtra("headers"));
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("courseId", String.valueOf(courseId));
        formBuilder.add("courseItemId", String.valueOf(courseItemId));
        formBuilder.add("resType", resType);
        formBuilder.add("resId", String.valueOf(platFormInfo.getVideoId()));
        formBuilder.add("huifang", huifang);
        // If cstkdev is empty or missing, the token goes out as header cstk with the cstk value,
        // otherwise as cstkdev with its own value; the remaining headers are copied by name.
        Request request = new Request.Builder()
                .url(url)
                .header("clientType", headerJSON.getString("clientType"))
                .header("content-type", headerJSON.getString("content-type"))
                .header(TextUtils.isEmpty(headerJSON.getString("cstkdev")) ? "cstk" : "cstkdev", TextUtils.isEmpty(headerJSON.getString("cstkdev")) ? headerJSON.getString("cstk") : headerJSON.getString("cstkdev"))
                .header("equip_id", headerJSON.getString("equip_id"))
                .header("market", headerJSON.getString("market"))
                .header("mobileAppId", headerJSON.getString("mobileAppId"))
                .header("pkg", headerJSON.getString("pkg"))
                .header("sid", headerJSON.getString("sid"))
                .header("sscc", headerJSON.getString("sscc"))
                .header("userDevice", headerJSON.getString("userDevice"))
                .header("v", headerJSON.getString("v"))
                .header("wxAPPId", headerJSON.getString("wxAPPId"))
                .post(formBuilder.build())
                .build();
        Call call = client.newCall(request);
        // Final copies are needed because resType and huifang are assigned in branches, and an
        // anonymous class can only capture effectively final variables.
        String finalResType = resType;
        String finalHuifang = huifang;
        // enqueue runs the call on OkHttp's worker threads, so onResponse is not on the main
        // thread; a failure is ignored and no grading screen opens.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                String result = response.body().string();
                // Skips replies that cannot be JSON. A body with neither '{' nor '[' is not
                // parsed, so fastjson never sees plain text; one that still fails to parse, such
                // as an error page with a style block, is skipped too.
                if (result == null || TextUtils.isEmpty(result) || !(result.contains("{") || result.contains("["))) {
                    return;
                }
                KeTangBean bean;
                try {
                    bean = JSONObject.parseObject(result, KeTangBean.class);
                } catch (JSONException notJson) {
                    return;
                }
                if (bean != null) {
                    if ("SUCCESS".equals(bean.getResultCode())) {
                        // A SUCCESS reply with no model stops here, and with isShow true a data
                        // value of 'Y' stops too. Otherwise the grading screen opens with that
                        // value as isPingjiaType, so isShow false with 'Y' still opens it.
                        if (bean.getModel() == null || ("Y".equals(bean.getModel().getData()) && isShow)) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("courseId", String.valueOf(courseId));
                        bundle.putString("courseItemId", String.valueOf(courseItemId));
                        bundle.putString("resType", finalResType);
                        bundle.putString("videoId", String.valueOf(platFormInfo.getVideoId()));
                        bundle.putString("huifang", finalHuifang);
                        bundle.putString("isPingjiaType", bean.getModel().getData());
                        bundle.putString("host", getIntent().getStringExtra("host"));
                        bundle.putString("headers", getIntent().getStringExtra("headers"));
                        openActivity(AddKeTangPingJiaActivity.class, bundle);
                    } else {
                        // A non-SUCCESS code shows the server's resultMsg instead.
                        toast(bean.getResultMsg());
                    }
                }
            }
        });
    }

    /**
     * 直播时是否需要添加评价
     * zhiboAutoType :配置是否直播时自动弹出 Y：配置需要
     */
    private String zhiboAutoType = "";

    private void zhiboAutoAlert() {
        // Once a reply has stored 'U' or 'Y' no further request is sent; the initial empty value
        // or any other answer lets the next 30-second tick ask again. Playback sessions never ask.
        if (!isLive || platFormInfo == null || "U".equals(zhiboAutoType) || "Y".equals(zhiboAutoType)) {
            return;
        }
        String url = getIntent().getStringExtra("host") + "/ucenterapi/api3th/userCourseGrade/zhiboAutoAlert.do";
        JSONObject headerJSON = JSONObject.parseObject(getIntent().getStringExtra("headers"));
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("courseId", String.valueOf(courseId));
        formBuilder.add("courseItemId", String.valueOf(courseItemId));
        formBuilder.add("resType", "Live");
        formBuilder.add("resId", String.valueOf(platFormInfo.getVideoId()));
        // Uses the same header set and cstk or cstkdev choice as the grading check.
        Request request = new Request.Builder()
                .url(url)
                .header("clientType", headerJSON.getString("clientType"))
                .header("content-type", headerJSON.getString("content-type"))
                .header(TextUtils.isEmpty(headerJSON.getString("cstkdev")) ? "cstk" : "cstkdev", TextUtils.isEmpty(headerJSON.getString("cstkdev")) ? headerJSON.getString("cstk") : headerJSON.getString("cstkdev"))
                .header("equip_id", headerJSON.getString("equip_id"))
                .header("market", headerJSON.getString("market"))
                .header("mobileAppId", headerJSON.getString("mobileAppId"))
                .header("pkg", headerJSON.getString("pkg"))
                .header("sid", headerJSON.getString("sid"))
                .header("sscc", headerJSON.getString("sscc"))
                .header("userDevice", headerJSON.getString("userDevice"))
                .header("v", headerJSON.getString("v"))
                .header("wxAPPId", headerJSON.getString("wxAPPId"))
                .post(formBuilder.build())
                .build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                String result = response.body().string();
                // Same body filter and parse guard as in showCourseGradeDialog.
                if (result == null || TextUtils.isEmpty(result) || !(result.contains("{") || result.contains("["))) {
                    return;
                }
                KeTangBean bean;
                try {
                    bean = JSONObject.parseObject(result, KeTangBean.class);
                } catch (JSONException notJson) {
                    return;
                }
                if (bean != null) {
                    if ("SUCCESS".equals(bean.getResultCode())) {
                        if (bean.getModel() != null) {
                            // Written on OkHttp's thread and read by the next zhiboAutoAlert call;
                            // a 'Y' also opens the grading screen once, with isPingjiaType N and
                            // an empty huifang.
                            zhiboAutoType = bean.getModel().getData();
                            if ("Y".equals(bean.getModel().getData())) {
                                Bundle bundle = new Bundle();
                                bundle.putString("courseId", String.valueOf(courseId));
                                bundle.putString("courseItemId", String.valueOf(courseItemId));
                                bundle.putString("resType", "Live");
                                bundle.putString("videoId", String.valueOf(platFormInfo.getVideoId()));
                                bundle.putString("huifang", "");
                                bundle.putString("isPingjiaType", "N");
                                bundle.putString("host", getIntent().getStringExtra("host"));
                                bundle.putString("headers", getIntent().getStringExtra("headers"));
                                openActivity(AddKeTangPingJiaActivity.class, bundle);
                            }
                        }
                    } else {
                        toast(bean.getResultMsg());
                    }
                }
            }
        });
    }


    /**
     * Opens the interval saveLog reports; called on every play.
     */
    private void startLog() {
        logRefreshTime = System.currentTimeMillis();
    }

    /**
     * Opens the interval the 30-second task reports; the task also calls it after each report.
     */
    private void startFlowWate() {
        flowWaterStartTime = System.currentTimeMillis();
    }

    /**
     * Reports the watch point and the time since the last play, then clears logRefreshTime so the
     * same interval is not sent twice. If platFormInfo or the session's doc fragment is missing,
     * or no interval is open, nothing is sent.
     */
    private void saveLog() {
        if (platFormInfo != null) {
            int watchPoint;
            if (platFormInfo.isLive()) {
                if (mLiveDocFragment == null) return;
                // The fragment's duration is divided by 1000 to give whole seconds for watchPoint.
                watchPoint = mLiveDocFragment.getDuration() / 1000;
            } else {
                if (mVodDocFragment == null) return;
                watchPoint = mVodDocFragment.getDuration() / 1000;
            }
            //区间观看时长（秒）
            if (logRefreshTime > 0) {
                // Example: a save 95,400 ms after play sends a duration of 95, and the leftover
                // fraction of a second is dropped.
                long duration = System.currentTimeMillis() - logRefreshTime;
                //重置计时起点
                logRefreshTime = 0;
                logLiveResourcesRefresh(platFormInfo.getViewLogDetailId(), platFormInfo.getViewLogId(), watchPoint, (int) (duration / 1000));
            }
        }
    }

    /**
     * 我的直播记录刷新接口--描述 保存日志
     *
     * @param detailLogId 观看资源日志id
     * @param logId       观看总记录id
     * @param watchPoint  最后观看影片时间（秒）
     * @param duration    学习时长（秒）
     */
    public void logLiveResourcesRefresh(int detailLogId, int logId, int watchPoint, int duration) {
        String url = getIntent().getStringExtra("host") + "/ucenterapi/api3th/userViewLog/zhibo/logRefresh.do";
        JSONObject headerJSON = JSONObject.parseObject(getIntent().getStringExtra("headers"));
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("detailLogId", String.valueOf(detailLogId));
        formBuilder.add("logId", String.valueOf(logId));
        formBuilder.add("duration", String.valueOf(duration));
        formBuilder.add("watchPoint", String.valueOf(watchPoint));
        Request request = new Request.Builder()
                .url(url)
                .header("clientType", headerJSON.getString("clientType"))
                .header("content-type", headerJSON.getString("content-type"))
                .header(TextUtils.isEmpty(headerJSON.getString("cstkdev")) ? "cstk" : "cstkdev", TextUtils.isEmpty(headerJSON.getString("cstkdev")) ? headerJSON.getString("cstk") : headerJSON.getString("cstkdev"))
                .header("equip_id", headerJSON.getString("equip_id"))
                .header("market", headerJSON.getString("market"))
                .header("mobileAppId", headerJSON.getString("mobileAppId"))
                .header("pkg", headerJSON.getString("pkg"))
                .header("sid", headerJSON.getString("sid"))
                .header("sscc", headerJSON.getString("sscc"))
                .header("userDevice", headerJSON.getString("userDevice"))
                .header("v", headerJSON.getString("v"))
                .header("wxAPPId", headerJSON.getString("wxAPPId"))
                .post(formBuilder.build())
                .build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                response.close();
            }
        });
    }

    /**
     * 每30秒上传一次flow water
     */
    private void thirtySecondsRefreshVideoSave() {
        // Reschedules itself every 30 s on the screen's handler, so onDestroy's
        // removeCallbacksAndMessages ends the chain with the screen. Each scheduling also calls
        // zhiboAutoAlert right away.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (platFormInfo != null) {
                    // Stays 0 when the session's doc fragment does not exist.
                    int watchPoint = 0;
                    if (platFormInfo.isLive()) {
                        if (mLiveDocFragment != null) {
                            watchPoint = mLiveDocFragment.getDuration() / 1000;
                        }
                    } else {
                        if (mVodDocFragment != null) {
                            watchPoint = mVodDocFragment.getDuration() / 1000;
                        }
                    }
                    // Reports only while playing: play sets a start time and pause clears it,
                    // so paused time is never counted and nothing is sent before the first play.
                    if (flowWaterStartTime > 0) {
                        // Example: a tick 30,400 ms after flowWaterStartTime sends 30.
                        // startFlowWate then moves the start to now, so the next tick counts only
                        // from this report, and a pause in between sets it to 0 so that tick sends
                        // nothing.
                        int duration = (int) ((System.currentTimeMillis() - flowWaterStartTime) / 1000);
                        if (platFormInfo != null) {
                            startFlowWate();
                            logLiveResourcesRefresh(platFormInfo.getViewLogDetailId(), platFormInfo.getViewLogId(), watchPoint, duration);
                        }
                    }
                }
                thirtySecondsRefreshVideoSave();
            }
        }, 30 * 1000);
        //检测是否需要加入评价
        zhiboAutoAlert();
    }

}
