/*
 * Hosts a Gensee live or on-demand session for a guest viewer. init lays out the document area,
 * gives the viewer a time-based guest identity, and then starts playback. It starts either
 * directly through netWorkPlay or through a one-second countdown handler that calls netWorkPlay
 * when it reaches zero. netWorkPlay checks the network type through changeNetWork; on success,
 * startPlay and goPlay build the fragments in initView, derive an InitParam from genseeBean, and
 * either join the live room or ask VodSite for the recording. Live mode shares one Player across
 * chat, Q&A, vote and two document fragments; on-demand mode shares one VODPlayer between two
 * document fragments. Network changes arrive as EventBus events, and the static
 * Constant.canNewFlow_LIVE flag records that mobile-data playback has been accepted.
 */
package com.gensee;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import com.gensee.dialog.TitleDialog;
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

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import uni.ujigu.io.uniplugin_module.R;

/**
 * Keeps the fragment references created by initView so that network events, back handling and
 * onDestroy can reach whichever mode's fragments exist; the fields for the other mode stay null.
 */
public class GenseeLiveActivity extends BaseActivity implements View.OnClickListener {
    View teacher, content;
    View teacherDel;
    ImageView teacherHead;
    FrameLayout dragChild;
    View topFrameLayout;
    BaseTabLayout tablayout;
    ViewPager pager;
    /**
     * Replaced in init by a 16:9 height derived from the screen width; onConfigurationChanged
     * reuses it to restore the portrait layout.
     */
    int DOC_HEIGHT = 400;//文档区高度
    /**
     * Extra gap between the bottom of the document area and the floating teacher panel.
     */
    int TEACHER_TOP = 120;
    int screenWidth, screenHeight;
    View voteFrameLayout;
    private Player mPlayer;
    private VODPlayer mVodPlayer;
    private ChatFragment mChatFragment;
    private QaFragment mQaFragment;
    private VoteFragment mVoteFragment;
    private VodChatFragment mVodChatFragment;
    private VodQaFragment mVodQaFragment;
    private LiveDocFragment mLiveDocFragment;
    private LiveDocFragment mTeacherLiveDocFragment;
    private VodDocFragment mVodDocFragment;
    private VodDocFragment mTeacherVodDocFragment;
    private VodSite vodSite;
    private InitParam initParam;

    private MyHandler handler;
    private boolean isFirstShow = true;
    private CLOrientationDetector clOrientationDetector = null;
    /**
     * Used as the Message.what id of the countdown ticks, not as a duration.
     */
    private int COUNT_DOWN = 10;
    /**
     * Session data read from the intent extra "data"; it is also passed to getInitParam as the
     * GenseeParam.
     */
    private GenseeInfo genseeBean;
    //网络变化时发出 NetWork_* 事件
    private NetWorkReceiver netWorkReceiver = new NetWorkReceiver();

    @Override
    public int getContentView() {
        return R.layout.activity_gensee_live;
    }

    @Override
    public void init() {
        dragChild = findViewById(R.id.dragChild);
        teacher = findViewById(R.id.teacher);// 老师区域
        teacherHead = findViewById(R.id.teacherHead);
        teacherDel = findViewById(R.id.teacherDel);
        voteFrameLayout = findViewById(R.id.vote_framelayout);// 投票区域
        topFrameLayout = findViewById(R.id.top_framelayout);
        tablayout = findViewById(R.id.tablayout);
        content = findViewById(R.id.content);
        pager = findViewById(R.id.viewpager);
        teacherHead.setOnClickListener(this);
        teacherDel.setOnClickListener(this);

        // Bound to the main looper, so countdown ticks run on the UI thread where netWorkPlay
        // touches views and fragments.
        handler = new MyHandler(getMainLooper(), this);

        int[] nomalWH = ScreenUtils.getNormalWH(this);
        screenWidth = nomalWH[0];
        screenHeight = nomalWH[1];

        // Integer division comes first, so a width of 1080 gives 1080 / 16 = 67 and a height of 67
        // * 9 = 603, slightly under the exact 607.5.
        DOC_HEIGHT = (screenWidth / 16) * 9;
        topFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DOC_HEIGHT));
        //初始化右侧悬浮窗位置
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dragChild.getLayoutParams();
        layoutParams.gravity = (Gravity.RIGHT);
        // Places the floating panel below the document area; with a height of 603, its top margin
        // is 603 + 120 = 723.
        layoutParams.topMargin = (DOC_HEIGHT + TEACHER_TOP);
        dragChild.setLayoutParams(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(netWorkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The caller must supply a "data" extra, because the lines below use the result without a
        // null check.
        genseeBean = getIntent().getParcelableExtra("data");
        //以当前时间生成游客昵称和用户id
        Date date = new Date();//获取当前时间
        // Integer.valueOf throws NumberFormatException if the formatted time is not a plain
        // integer.
        int userId = Integer.valueOf(DateUtil.DateToString(date, "Hms"));
        genseeBean.setNickName("游客" + userId);
        genseeBean.setUserId(userId);

        // The tab layout drives the pager, and the two tabs added next set the pager's page count
        // to 2 through ViewPagerAdapter.getCount.
        tablayout.setSimpleViewPager(pager, new BaseTabLayout.OnSimpleListener() {
            @Override
            public void onTabSelected(Object tag, int position) {
            }
        });
        tablayout.addCustomTab("聊天");
        tablayout.addCustomTab("问答");
        // Sources 7 and 9 start through initCountDown instead of netWorkPlay; its countdown calls
        // netWorkPlay when it reaches 0.
        if (genseeBean.getSource() == Constant.GENNSEE_OPEN_LIVE || genseeBean.getSource() == Constant.NEW_OPEN_GENNSEE_LIVE) {
            initCountDown();
        } else {
            netWorkPlay();
        }
        clOrientationDetector = new CLOrientationDetector(activity);

    }

    /**
     * Decides whether playback may start on the current network and calls listener.play when it
     * may. Once Constant.canNewFlow_LIVE is true, every later call plays at once, and WIFI also
     * plays directly. The disconnected label only shows a toast and never plays. Any other type
     * shows tips, sets the flag so the warning is not shown again, and plays.
     */
    private void changeNetWork(String NetWorkType, String tips, String okTxt, String cancelTxt, NetWorkListener listener) {
        if (Constant.canNewFlow_LIVE) {
            listener.play();
            return;
        }
        if (NetWorkType.equals("WIFI")) {
            listener.play();
            return;
        }
        if (NetWorkType.equals("未连接")) {
            toast("当前网络不可用，请检查网络设置");
            return;
        }

        toast(tips);
        Constant.canNewFlow_LIVE = true;
        listener.play();
    }

    /**
     * Acts only while the activity is not finishing. On a switch to mobile data with the flag
     * unset and a session active, a playing on-demand player is paused, the flag is set, and the
     * paused player is resumed at once; later changeNetWork calls then skip the warning. Wi-Fi or
     * other networks resume a paused on-demand player, loss of network only shows a toast, and
     * live_window_change posts the inverse of Constant.LIVE_WINDOW_MAIN_DOC.
     */
    @Subscribe
    @Override
    public void onEventBusMain(EvenBusInfo even) {
        if (isFinishing()) {
            return;
        }
        if (even.isTag("NetWork_MOBILE")) {//切换到移动网络
            if (!Constant.canNewFlow_LIVE && (
                    (mLiveDocFragment != null && mLiveDocFragment.isJoinSuccess()) ||
                            (mVodDocFragment != null && mVodDocFragment.isPlay()))) {
                if (mVodDocFragment != null && mVodDocFragment.isPlay()) {
                    mVodDocFragment.pause();
                }
                Constant.canNewFlow_LIVE = true;
                if (mVodDocFragment != null && mVodDocFragment.isPause()) {
                    mVodDocFragment.resume();
                }
            }
        } else if (even.isTag("NetWork_NOTNET") || even.isTag("NetWork_FAIL")) {//没网络。或网络不可用
            toast("当前网络不可用，请检查网络设置");
        } else if (even.isTag("NetWork_WIFI") || even.isTag("NetWork_OTHER")) {//切换到wifi
            if (mVodDocFragment != null && mVodDocFragment.isPause()) {
                mVodDocFragment.resume();
            }
        } else if (even.isTag("live_window_change")) {
            busPost("live_window_main_doc", !Constant.LIVE_WINDOW_MAIN_DOC);
        }

    }

    /**
     * Builds the SDK join parameters from genseeParam, taking the domain from Constant rather than
     * from getDomain. The branch is chosen by genseeBean.isLive, not by the argument. Live
     * sessions add the join password and user id; on-demand sessions replace the domain with a
     * fixed one and pass the password as the recording password.
     */
    private InitParam getInitParam(GenseeParam genseeParam) {
        InitParam param = new InitParam();
        param.setDomain(Constant.GENNSEE_DOMAIN());
        param.setNumber(genseeParam.getNumber());
        param.setLoginAccount(genseeParam.getLoginAccount());
        param.setLoginPwd(genseeParam.getLoginPwd());
        param.setNickName(genseeParam.getNickName());
        param.setServiceType(genseeParam.getServiceType());
        if (genseeBean.isLive()) {
            param.setJoinPwd(genseeParam.getPwd());
            param.setUserId(genseeParam.getUserId());
        } else {
            param.setDomain("webcast.example");
            param.setVodPwd(genseeParam.getPwd());
        }
        return param;
    }

    /**
     * handler is set to null in onDestroy, so late calls become no-ops instead of throwing.
     */
    private void sendMessage(Message msg) {
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Same null guard as sendMessage.
     */
    private void removeMessages(int what) {
        if (handler != null) {
            handler.removeMessages(what);
        }
    }

    /**
     * 网络播放判断
     */
    private void netWorkPlay() {
        // Live sessions store the join number and token on genseeBean before startPlay, and both
        // live branches do the same work. On-demand sessions go straight to startPlay.
        changeNetWork(NetUtil.GetNetworkType(this), "正在使用非WIFI网络播放，建议在WIFI环境下观看", "流量播放", "退出", new NetWorkListener() {
            @Override
            public void stop() {
                finish();
            }

            @Override
            public void play() {
                if (genseeBean.isLive()) {
                    if (genseeBean.getSource() == Constant.GENNSEE_OPEN_LIVE || genseeBean.getSource() == Constant.NEW_OPEN_GENNSEE_LIVE) {
                        getPublicLiveData(genseeBean.getThirdNo(), genseeBean.getPassport());
                    } else {
                        getLiveData(genseeBean.getThirdNo(), genseeBean.getPassport());
                    }
                } else {
                    startPlay();
                }
            }
        });

    }

    /**
     * Must run before goPlay uses any fragment field, because this is where the mode's player and
     * fragments are created and attached.
     */
    private void initView() {
        // 投票区域拦截所有触摸事件
        voteFrameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (genseeBean.isLive()) {
            // One Player instance is handed to every live fragment. The document fragment built
            // with true goes into the top document area, and the one built with false goes into
            // the floating teacher panel.
            mPlayer = new Player();
            mChatFragment = new ChatFragment();
            mQaFragment = new QaFragment();
            mLiveDocFragment = new LiveDocFragment(true, mPlayer);
            mTeacherLiveDocFragment = new LiveDocFragment(false, mPlayer);

            mChatFragment.setmPlayer(mPlayer);
            mQaFragment.setmPlayer(mPlayer);

            mVoteFragment = new VoteFragment();
            // The vote fragment shows or hides its container through this callback; toolBack can
            // also hide it.
            mVoteFragment.setmPlayer(mPlayer, new VoteFragment.OnVisibilityListener() {
                @Override
                public void visibility(boolean visibility) {
                    if (visibility) {
                        voteFrameLayout.setVisibility(View.VISIBLE);
                    } else {
                        voteFrameLayout.setVisibility(View.GONE);
                    }
                }
            });
            transaction.add(R.id.vote_framelayout, mVoteFragment);

            // Only exit is handled, and it makes the fragment's exit action behave like the back
            // key.
            mLiveDocFragment.setOnPlayListener(new DocFragment.OnPlayListener() {
                @Override
                public void play() {

                }

                @Override
                public void pause() {

                }

                @Override
                public void exit() {
                    toolBack();
                }

                @Override
                public void evaluate() {

                }
            });
            mLiveDocFragment.setTitle(genseeBean.getStr());
            mTeacherLiveDocFragment.setTitle(genseeBean.getStr());
            transaction.add(R.id.top_framelayout, mLiveDocFragment);
            transaction.add(R.id.teacher, mTeacherLiveDocFragment);
        } else {
            // Same layout as live mode but with one shared VODPlayer; chat and Q&A get their data
            // later from the VodSite callbacks in goPlay.
            mVodPlayer = new VODPlayer();
            mVodChatFragment = new VodChatFragment();
            mVodQaFragment = new VodQaFragment();
            mVodDocFragment = new VodDocFragment(true, mVodPlayer);
            mTeacherVodDocFragment = new VodDocFragment(false, mVodPlayer);

            mVodDocFragment.setOnPlayListener(new DocFragment.OnPlayListener() {
                @Override
                public void play() {

                }

                @Override
                public void pause() {

                }

                @Override
                public void exit() {
                    toolBack();
                }

                @Override
                public void evaluate() {
                }
            });
            mVodDocFragment.setTitle(genseeBean.getStr());
            mTeacherVodDocFragment.setTitle(genseeBean.getStr());
            transaction.add(R.id.top_framelayout, mVodDocFragment);
            transaction.add(R.id.teacher, mTeacherVodDocFragment);
        }
        // commitAllowingStateLoss lets the commit go through even after state has been saved, for
        // example when playback starts from a countdown tick; the transaction may then be lost if
        // state is restored.
        transaction.commitAllowingStateLoss();

        // Created after the fragments exist, because getItem returns these fields. Setting the
        // offscreen limit to the tab count keeps both the chat and Q&A pages alive while the other
        // one is shown.
        pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        pager.setOffscreenPageLimit(tablayout.getTabCount());
    }

    /**
     * Stores the join number and token on genseeBean, then starts playback.
     */
    private void getPublicLiveData(String joinNumber, String token) {
        genseeBean.setNumber(joinNumber);
        genseeBean.setToken(token);
        startPlay();
    }

    /**
     * Same steps as getPublicLiveData, used for the other live sources.
     */
    private void getLiveData(String joinNumber, String token) {
        genseeBean.setNumber(joinNumber);
        genseeBean.setToken(token);
        startPlay();
    }

    /**
     * Skips startup if the activity is already going away, such as when a countdown tick fires
     * after the user has left.
     */
    private void startPlay() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        goPlay();
    }

    /**
     * Each call runs initView, which creates and adds a new set of fragments.
     */
    private void goPlay() {
        if (isDestroyed() || isFinishing()) {
            return;
        }

        initView();
        if (mVodDocFragment != null) {
            mVodDocFragment.setEvaluate(false);
        }
        if (mLiveDocFragment != null) {
            mLiveDocFragment.setEvaluate(false);
        }

        // Built after initView and after the live number and token were stored on genseeBean.
        initParam = getInitParam(genseeBean);
        if (genseeBean.isLive()) {
            mLiveDocFragment.setTitle(genseeBean.getStr());
            mLiveDocFragment.join(initParam);
        } else {
            mVodDocFragment.setTitle(genseeBean.getStr());
            // VodSite.init runs before the instance is created, and the listener is attached
            // before getVodObject so that its callbacks have a receiver.
            VodSite.init(this, null);
            vodSite = new VodSite(this);
            vodSite.setVodListener(new VodSite.OnVodListener() {
                @Override
                public void onVodObject(final String vodId) {
                    // The play calls touch fragment views, so they are posted to the main thread;
                    // the history callbacks below call the fragments directly on whichever thread
                    // delivers them.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mVodDocFragment.play(vodId, "", 0);
                            mVodChatFragment.play(vodSite, vodId);
                            mVodQaFragment.play(vodSite, vodId);
                        }
                    });
                }

                @Override
                public void onQaHistory(String vodId, List<QAMsg> data, int startId, boolean isHead) {
                    mVodQaFragment.onQaHistory(vodId, data, startId, isHead);
                }

                @Override
                public void onChatHistory(String vodId, List<ChatMsg> data, int startId, boolean isHead) {
                    mVodChatFragment.onChatHistory(vodId, data, startId, isHead);

                }

                @Override
                public void onVodDetail(VodObject obj) {

                }

                @Override
                public void onVodErr(int err) {
                    // 点播 SDK 错误码对应的提示
                    String msg = "";
                    // Maps SDK error codes to user messages; a code not listed keeps the initial
                    // value and is still shown as a toast.
                    switch (err) {
                        case -101:
                            msg = "超时";
                            break;
                        case 18:
                            msg = "不支持移动设备";
                            break;
                        case -100:
                            msg = "domain 不正确";
                            break;
                        case 14:
                            msg = "点播初始化失败";
                            break;
                        case 15:
                            msg = "点播编号不存在或点播不存在";
                            break;
                        case 16:
                            msg = "点播密码错误";
                            break;
                        case 17:
                            msg = "登录帐号或登录密码错误";
                            break;
                        case 19:
                            msg = "网络课堂回放不存在";
                            break;
                        case -104:
                            msg = "无网络请检查网络连接";
                            break;
                        case -108:
                            msg = "第三方认证失败";
                            break;
                        case -102:
                            msg = "未知错误";
                            break;
                        case -201:
                            msg = "请先调用getVodObject";
                            break;
                        case -106:
                            msg = "请检查填写的serviceType";
                            break;
                        case -107:
                            msg = "请检查参数";
                            break;
                        case -103:
                            msg = "站点不可用";
                            break;
                        case -105:
                            msg = "数据过期";
                            break;
                        default:
                            break;
                    }
                    toast(msg);
                }

            });

            vodSite.getVodObject(initParam);
        }
    }

    /**
     * Static, holding only a weak reference, so a queued tick does not keep a destroyed activity
     * reachable; each message first checks that the activity still exists.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<GenseeLiveActivity> weakReference;

        public MyHandler(@NonNull Looper looper, GenseeLiveActivity activity) {
            super(looper);
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            GenseeLiveActivity acti = weakReference.get();
            if (acti == null) {
                return;
            }
            if (msg.what == acti.COUNT_DOWN) {
                // obj holds the remaining seconds as a boxed Long; initCountDown and every repost
                // store long values, so this cast succeeds.
                long CountDown = (long) msg.obj;
                // Reaching zero ends the loop: no further message is posted and playback setup
                // begins. Starting from 3, the ticks at 3, 2 and 1 each repost after one second,
                // and the 0 tick calls netWorkPlay about three seconds later.
                if (CountDown <= 0) {
                    acti.netWorkPlay();
                    return;
                }
                // Drops whole days, leaving the seconds within the current day; 90061 seconds
                // gives secondsOfDay = 3661, so hour = 1 and minute = 1.
                long secondsOfDay = CountDown - (int) (CountDown / (24 * 3600)) * (24 * 3600);
                long hour = secondsOfDay / 3600;
                long minute = (secondsOfDay - hour * 3600) / 60;
                Message nextMsg = Message.obtain();
                nextMsg.what = acti.COUNT_DOWN;
                nextMsg.obj = CountDown - 1;// 每秒递减一次
                sendMessageDelayed(nextMsg, 1000);
            }

        }
    }

    /**
     * Pages come from the fields set in initView, so this adapter must be created after them.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is chat and position 1 is Q&A, matching the tab order in init; the live
            // or on-demand version is chosen by genseeBean.isLive.
            if (position == 0) {
                return genseeBean.isLive() ? mChatFragment : mVodChatFragment;
            }
            if (position == 1) {
                return genseeBean.isLive() ? mQaFragment : mVodQaFragment;
            }
            // Reached only if more tabs exist than the pages defined here.
            return new Fragment();
        }

        @Override
        public int getCount() {
            // Tied to the tab count so that the pager and the tab strip keep the same length.
            return tablayout.getTabCount();
        }
    }

    private void getOpenData() {

    }


    /**
     * Posts the first tick immediately; the handler then reposts itself every second until the
     * value reaches 0.
     */
    private void initCountDown() {
        Message msg = Message.obtain();
        msg.what = COUNT_DOWN;
        // GenseeInfo carries no start time for the lesson, so the countdown starts at 0 and its
        // first tick starts playback.
        msg.obj = 0L;
        sendMessage(msg);
    }


    /**
     * Switches between the collapsed head icon and the open teacher panel with its close button,
     * so only one of the two states is visible at a time.
     */
    @Override
    public void onClick(View v) {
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

    private void dialogLeave() {
        new TitleDialog(this).setTitle("提示").setMessage("确定离开").setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setNegativeButton("取消", null).setCancelableOutside(false).show();
    }

    /**
     * Landscape gives the document area the full screen and hides the tabs and floating panel;
     * portrait shows them again and restores the DOC_HEIGHT computed in init.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ScreenUtils.reSetStatusBar(this);
        if (ScreenUtils.isLandscape(this)) {
            content.setVisibility(View.GONE);
            dragChild.setVisibility(View.GONE);
            topFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            dragChild.setVisibility(View.VISIBLE);
            content.setVisibility(View.VISIBLE);
            topFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DOC_HEIGHT));
        }
    }

    /**
     * Handles back in priority order: first leave landscape, then close an open vote panel, and
     * only then finish. The doc fragments' exit action uses the same path.
     */
    public void toolBack() {
        if (ScreenUtils.isLandscape(this)) {
            ScreenUtils.setPortrait(this);
        } else if (voteFrameLayout.getVisibility() == View.VISIBLE) {
            voteFrameLayout.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        toolBack();
    }

    /**
     * Releases the doc fragments, clears every pending handler message, and sets handler to null
     * so that sendMessage and removeMessages do nothing afterwards. The receiver registered in
     * init is removed before the superclass call.
     */
    @Override
    protected void onDestroy() {
        releasePlayer();
        removeMessages(COUNT_DOWN);
        handler.removeCallbacksAndMessages(null);
        handler = null;
        unregisterReceiver(netWorkReceiver);
        super.onDestroy();
    }

    private void pausePlayer() {
        if (mLiveDocFragment != null) {
            mLiveDocFragment.pauseDoc();
        }
        if (mVodDocFragment != null) {
            mVodDocFragment.pause();
        }
    }


    /**
     * Either fragment may be null, depending on the mode or on whether playback ever started.
     */
    private void releasePlayer() {
        if (null != mLiveDocFragment)
            mLiveDocFragment.release();
        if (null != mVodDocFragment)
            mVodDocFragment.release();
    }
}
