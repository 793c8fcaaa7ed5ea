/*
 * Shows a document view and a video view for a recorded or live session, with a toolbar and a
 * playback controller that slide in and out. Subclasses supply init, isLive, startPlay and seekTo,
 * and set mVodPlayer or mPlayer. onActivityCreated binds the views, sizes the panes from the
 * screen, wires the clicks, then calls isDoc and init. The static Constant.LIVE_WINDOW_MAIN_DOC
 * flag picks the primary surface and is changed through "live_window_main_doc" bus events. A
 * main-view fragment shows that surface, and a secondary one shows the other. isDoc builds the
 * portrait layout and isMainDoc the landscape one, while onConfigurationChanged and the bus
 * handler choose between them.
 */
package com.gensee.fragement;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import baseframework.base.EvenBusInfo;
import baseframework.tools.LogManager;

import com.gensee.doc.OnDocViewEventListener;
import com.gensee.media.IVideoIndication;
import com.gensee.media.VODPlayer;
import com.gensee.pdu.IGSDocView;
import com.gensee.player.Player;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoViewEx;

import io.gardetec.uniplugin.util.Constant;
import io.gardetec.uniplugin.util.ScreenUtils;

import org.greenrobot.eventbus.Subscribe;

import uni.ujigu.io.uniplugin_module.R;

/**
 * The binding helpers pass the views to whichever of mVodPlayer and mPlayer is non-null, and to
 * both when both are set, so a subclass only needs to assign the player it uses before the layout
 * methods run.
 */
public abstract class DocFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    GSDocViewGx mGlDocView;
    protected VODPlayer mVodPlayer;
    protected Player mPlayer;
    GSVideoViewEx mGSViedoView;
    View toolbar, controller;
    /**
     * video and doc are the containers that the layout code resizes and shows or hides. The four
     * buttons beside them are the landscape split controls: onClick handles them, and isDoc hides
     * them in portrait.
     */
    View video, video_zankai, video_shousuo, doc, doc_zankai, doc_shousuo;
    FrameLayout operate;
    TextView title, netline, netSpeed, mNowTimeTextview, mAllTimeTextView, evaluate, frequency;
    View exit;
    ImageView fullScreen, mPauseScreenplay;
    SeekBar mSeekBarPlayViedo;
    /**
     * Filled in onActivityCreated from ScreenUtils.getNormalWH, taking element 1 as the width and
     * element 0 as the height.
     */
    protected int screenWidth_L, screenHeight_L;
    /**
     * This class only returns these two through the getters; subclasses write them.
     */
    protected int duration = 0;
    protected int maxDuration = 0;
    protected boolean isTouch = false;
    /**
     * A main-view fragment shows the primary surface full size and toggles the controls on tap. A
     * secondary fragment shows the other surface in a small box and turns taps into swap requests.
     */
    protected boolean isMainView = true;
    /**
     * Landscape pane sizes, where 1 is the wide pane and 2 the narrow one. The starting 400 is
     * replaced in onActivityCreated before any layout method reads it.
     */
    private int L_W_1 = 0, L_H_1 = 0, L_W_2 = 400, L_H_2 = 0;
    /**
     * Kept so the setters can be called before the views exist; onActivityCreated passes them back
     * in.
     */
    private boolean isFrequency = false, isEvaluate = false;

    /**
     * Leaves isMainView at its default of true.
     */
    DocFragment() {
    }

    DocFragment(boolean isMainView) {
        this.isMainView = isMainView;
    }

    /**
     * Always stores the flag. It touches the view and the players only once the fragment is
     * attached, the frequency view is bound and this is the main view, so the secondary fragment
     * never toggles the players' video.
     */
    public void setFrequency(boolean isFrequency) {
        this.isFrequency = isFrequency;
        if (!isAdded()) {
            return;
        }

        if (frequency == null || !isMainView) {
            return;
        }

        // The main colour marks the option as on and white as off. The same boolean goes to every
        // player that is set, so both players get it when both exist.
        frequency.setTextColor(getResources().getColor(isFrequency ? R.color.main : R.color.white));
        if (null != mVodPlayer) {
            mVodPlayer.videoSet(isFrequency, null);
        }

        if (null != mPlayer) {
            mPlayer.videoSet(isFrequency);
        }
    }

    /**
     * Only stores the flag here; no view reflects it in this class.
     */
    public void setEvaluate(boolean isEvaluate) {
        this.isEvaluate = isEvaluate;
        isAdded();
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public void onActivityCreated() {
        // Every lookup assumes the gensee_imdoc layout from getContentView. The listener calls
        // below would throw if any of these ids were missing.
        video = rootView.findViewById(R.id.video);
        video_zankai = rootView.findViewById(R.id.video_zankai);
        video_shousuo = rootView.findViewById(R.id.video_shousuo);
        doc = rootView.findViewById(R.id.doc);
        doc_zankai = rootView.findViewById(R.id.doc_zankai);
        doc_shousuo = rootView.findViewById(R.id.doc_shousuo);

        mGlDocView = rootView.findViewById(R.id.imGlDocView);
        mGSViedoView = rootView.findViewById(R.id.imvideoview);
        toolbar = rootView.findViewById(R.id.toolbar);
        exit = rootView.findViewById(R.id.exit);
        title = rootView.findViewById(R.id.title);
        fullScreen = rootView.findViewById(R.id.full_screen);

        mSeekBarPlayViedo = rootView.findViewById(R.id.seekbarpalyviedo);
        mNowTimeTextview = rootView.findViewById(R.id.palynowtime);
        mAllTimeTextView = rootView.findViewById(R.id.palyalltime);
        mPauseScreenplay = rootView.findViewById(R.id.pauseresumeplay);
        controller = rootView.findViewById(R.id.controller);

        operate = rootView.findViewById(R.id.operate);
        netline = rootView.findViewById(R.id.netline);
        netSpeed = rootView.findViewById(R.id.netSpeed);
        frequency = rootView.findViewById(R.id.frequency);
        evaluate = rootView.findViewById(R.id.evaluate);

        exit.setOnClickListener(this);
        fullScreen.setOnClickListener(this);
        mPauseScreenplay.setOnClickListener(this);
        doc_zankai.setOnClickListener(this);
        doc_shousuo.setOnClickListener(this);
        video_zankai.setOnClickListener(this);
        video_shousuo.setOnClickListener(this);
        evaluate.setOnClickListener(this);
        frequency.setOnClickListener(this);
        netline.setOnClickListener(this);

        // initAnim also starts the hide animations at once. When they end, operate is set GONE and
        // isOperateVisiable becomes false, so the controls begin hidden.
        initAnim(getContext());

        // Must run before isDoc, because isMainDoc lays panes out with the L_* sizes computed
        // here.
        int[] normalWH = ScreenUtils.getNormalWH(getActivity());
        screenHeight_L = normalWH[0];
        screenWidth_L = normalWH[1];

        // The division runs before the multiplication. For a width of 2340: L_W_1 = 585*3 = 1755,
        // L_W_2 = 585 and L_H_2 = 146*3 = 438. L_H_1 is the full height.
        L_W_1 = screenWidth_L / 4 * 3;
        L_H_1 = screenHeight_L;

        L_W_2 = screenWidth_L / 4;
        L_H_2 = L_W_2 / 4 * 3;

        title.setText(titleText);
        // Starts the toggle state from the layout's own visibility of operate, so the first tap
        // hides or shows the controls to match.
        isOperateVisiable = operate.getVisibility() == View.VISIBLE;

        mSeekBarPlayViedo.setOnSeekBarChangeListener(this);//设置进度条响应监听

        // showFillView comes from the GSDocViewGx library; this class calls it once before the
        // document is bound to a player.
        mGlDocView.showFillView();
        mGlDocView.setOnDocViewClickedListener(new OnDocViewEventListener() {
            @Override
            public boolean onSingleClicked(IGSDocView docView) {
                // In landscape with the doc primary, a tap toggles the controls. With the video
                // primary, a tap on the doc hides the controls if shown and asks for a swap. In
                // portrait, the main fragment toggles and the secondary fragment asks for a swap.
                if (ScreenUtils.isLandscape(getActivity() != null ? getActivity() : getContext())) {
                    if (Constant.LIVE_WINDOW_MAIN_DOC) {
                        startAnim();
                    } else {
                        if (isOperateVisiable) {
                            startAnim();
                        }
                        busPost("live_window_main_doc", !Constant.LIVE_WINDOW_MAIN_DOC);
                    }
                } else {
                    if (isMainView) {
                        startAnim();
                    } else {
                        busPost("live_window_main_doc", !Constant.LIVE_WINDOW_MAIN_DOC);
                    }
                }
                // Every callback returns false, so none of them claims the gesture from the doc
                // view.
                return false;
            }

            @Override
            public boolean onEndHDirection(IGSDocView docView, int orientation, int docInex) {
                return false;
            }

            @Override
            public boolean onDoubleClicked(IGSDocView docView) {
                return false;
            }
        });

        // RM_FILL_XY stretches the video to fill its box on both axes, because the layout code
        // gives the box sizes that need not match the video's aspect.
        mGSViedoView.setRenderMode(IVideoIndication.RenderMode.RM_FILL_XY);
        mGSViedoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the doc tap handler with the roles swapped: a tap on the video toggles
                // the controls only when the video is primary in landscape.
                if (ScreenUtils.isLandscape(getActivity())) {
                    if (Constant.LIVE_WINDOW_MAIN_DOC) {
                        if (isOperateVisiable) {
                            startAnim();
                        }
                        busPost("live_window_main_doc", !Constant.LIVE_WINDOW_MAIN_DOC);
                    } else {
                        startAnim();
                    }
                } else {
                    if (isMainView) {
                        startAnim();
                    } else {
                        busPost("live_window_main_doc", !Constant.LIVE_WINDOW_MAIN_DOC);
                    }
                }
            }
        });

        // Live sessions cannot seek or pause, so the progress widgets are hidden but keep their
        // space. netline is removed entirely, which also disables its speed action.
        if (isLive()) {
            mSeekBarPlayViedo.setVisibility(View.INVISIBLE);
            mNowTimeTextview.setVisibility(View.INVISIBLE);
            mAllTimeTextView.setVisibility(View.INVISIBLE);
            mPauseScreenplay.setVisibility(View.INVISIBLE);
            netline.setVisibility(View.GONE);
        } else {
            mSeekBarPlayViedo.setVisibility(View.VISIBLE);
            mNowTimeTextview.setVisibility(View.VISIBLE);
            mAllTimeTextView.setVisibility(View.VISIBLE);
            mPauseScreenplay.setVisibility(View.VISIBLE);
        }

        // These reapply the values stored by setFrequency and setEvaluate, which may have been set
        // before the views existed.
        setFrequency(isFrequency);
        setEvaluate(isEvaluate);
        // isDoc runs before init, so the subclass starts with the views already laid out. It only
        // builds a layout here when the screen is portrait or the fragment is detached.
        isDoc();
        init();
    }

    /**
     * Called last from onActivityCreated, after every view is bound and laid out.
     */
    abstract void init();

    /**
     * Controls which playback widgets show in onActivityCreated and whether the netline click
     * posts anything.
     */
    abstract boolean isLive();

    @Override
    public int getContentView() {
        return R.layout.gensee_imdoc;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing the doc view here releases its document when the view hierarchy goes away.
        if (null != mGlDocView)
            mGlDocView.closeDoc();
        // Drops a pending auto-hide, which would otherwise animate the detached views.
        handlerDisappear.removeMessages(0);
    }

    @Override
    public void onClick(View v) {
        // Only recorded playback posts the speed event; live playback ignores the tap.
        if (v.getId() == R.id.netline) {
            if (!isLive()) {
                busPost("VODDOC_BEISU");
            }
        } else if (v.getId() == R.id.exit) {
            if (null != onPlayListener) {
                onPlayListener.exit();
            }
        } else if (v.getId() == R.id.full_screen) {
            // Flips the orientation. The resulting configuration change then relayouts through
            // onConfigurationChanged.
            if (ScreenUtils.isPortrait(getContext())) {
                ScreenUtils.setLandscape(getActivity());
            } else {
                ScreenUtils.setPortrait(getActivity());
            }
        } else if (v.getId() == R.id.pauseresumeplay) {
            // The subclass decides whether this pauses or resumes.
            startPlay();
        } else if (v.getId() == R.id.doc_zankai) {
            if (video != null) {
                // Expanding the doc puts the video in the wide left pane
                // (L_W_1) and the doc in the narrow right pane (L_W_2).
                LayoutParams videoLayoutParams = new LayoutParams(L_W_1, LayoutParams.MATCH_PARENT);
                videoLayoutParams.gravity = Gravity.LEFT;
                video.setLayoutParams(videoLayoutParams);
            }

            if (doc != null) {
                LayoutParams docLayoutParams = new LayoutParams(L_W_2, LayoutParams.MATCH_PARENT);
                docLayoutParams.gravity = Gravity.RIGHT;
                doc.setLayoutParams(docLayoutParams);
            }

            video.setVisibility(View.VISIBLE);
            doc.setVisibility(View.VISIBLE);

            doc_zankai.setVisibility(View.GONE);
        } else if (v.getId() == R.id.doc_shousuo) {
            // Collapsing the doc gives the whole area to the video, hides the doc and shows the
            // doc expand button again.
            if (video != null) {
                LayoutParams videoLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                video.setLayoutParams(videoLayoutParams);
            }

            if (doc != null) {
                doc.setVisibility(View.GONE);
            }

            doc_zankai.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.video_zankai) {
            // Expanding the video puts the doc in the wide left pane (L_W_1) and the video in the
            // narrow right pane (L_W_2), the reverse of the doc expand branch.
            if (doc != null) {
                LayoutParams docLayoutParams = new LayoutParams(L_W_1, LayoutParams.MATCH_PARENT);
                docLayoutParams.gravity = Gravity.LEFT;
                doc.setLayoutParams(docLayoutParams);
            }

            if (video != null) {
                LayoutParams videoLayoutParams = new LayoutParams(L_W_2, LayoutParams.MATCH_PARENT);
                videoLayoutParams.gravity = Gravity.RIGHT;
                video.setLayoutParams(videoLayoutParams);
            }

            video.setVisibility(View.VISIBLE);
            doc.setVisibility(View.VISIBLE);

            video_zankai.setVisibility(View.GONE);
        } else if (v.getId() == R.id.video_shousuo) {
            // Collapsing the video gives the doc the whole area and brings back the video expand
            // button.
            if (doc != null) {
                LayoutParams docLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                doc.setLayoutParams(docLayoutParams);
            }

            if (video != null) {
                video.setVisibility(View.GONE);
            }

            video_zankai.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.evaluate) {
            // The evaluation action goes out only as a bus event; onPlayListener.evaluate is not
            // called here.
            busPost("VODDOC_KETANG_PINGJIA");
        } else if (v.getId() == R.id.frequency) {
            // The secondary fragment ignores this, matching the guard in setFrequency.
            if (!isMainView) {
                return;
            }
            setFrequency(!isFrequency);
        }
    }

    /**
     * Pauses rendering before hiding the view; resumeDoc reverses both steps in the opposite
     * order.
     */
    public void pauseDoc() {
        if (mGlDocView != null) {
            mGlDocView.onPause();
            mGlDocView.setVisibility(View.GONE);
        }
    }

    public void resumeDoc() {
        if (mGlDocView != null) {
            mGlDocView.setVisibility(View.VISIBLE);
            mGlDocView.onResume();
        }
    }

    /**
     * 转换 时分秒
     */
    protected String getTime(int curTime) {
        // Splits seconds into hours, minutes and seconds, each padded to two digits. For 3725:
        // 3725/3600 = 1, (3725%3600)/60 = 2, 3725%60 = 5, giving "01:02:05". Hours above 99 print
        // more digits.
        StringBuilder builder = new StringBuilder();
        int hour = curTime / 3600;
        builder.append(String.format("%02d", hour)); // 时

        int min = (curTime % 3600) / 60;
        builder.append(":" + String.format("%02d", min)); // 分

        int sec = curTime % 60;
        builder.append(":" + String.format("%02d", sec)); // 秒
        return builder.toString();
    }

    public int getDuration() {
        return duration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    abstract void startPlay();

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekTo(seekBar.getProgress());
    }


    abstract void seekTo(int time);

    /**
     * 必要
     */
    private void showGSDocViewGx() {
        // Binds the doc view to the players before making it visible and resuming it, so the
        // players have a target when rendering restarts.
        if (null != mGlDocView) {
            if (null != mVodPlayer) {//点播
                mVodPlayer.setGSDocViewGx(mGlDocView);
            }

            if (null != mPlayer) {//直播
                mPlayer.setGSDocViewGx(mGlDocView);
            }
            resumeDoc();
        }
    }

    /**
     * 必要
     */
    private void hindGSDocViewGx() {
        // Only pauses and hides; the doc view stays bound to the players.
        pauseDoc();
    }

    /**
     * 必要
     */
    private void showGSVideoView() {
        // Binds the video view to every player that is set, then shows it.
        if (null != mGSViedoView) {
            if (null != mVodPlayer) {
                mVodPlayer.setGSVideoView(mGSViedoView);
            }

            if (null != mPlayer) {
                mPlayer.setGSVideoView(mGSViedoView);
            }
            mGSViedoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 必要
     */
    private void hindGSVideoView() {
        // renderDefault resets the surface after hiding, so it does not keep showing the last
        // video frame when shown again.
        if (mGSViedoView != null) {
            mGSViedoView.setVisibility(View.GONE);
            mGSViedoView.renderDefault();
        }
    }

    /**
     * Builds the portrait layout. The main fragment fills its area with the surface named by
     * LIVE_WINDOW_MAIN_DOC. The secondary fragment shows the other surface in a 300 by 225 pixel
     * box, so the two fragments always show different surfaces.
     */
    protected void isDoc() {
        // When attached, it does nothing unless the screen is portrait. A detached fragment cannot
        // ask for the orientation, so it goes on with the portrait layout.
        if (isAdded()) {
            if (!ScreenUtils.isPortrait(getContext())) {
                return;
            }
        }
        // The split buttons only make sense side by side, so portrait hides all four of them.
        if (null != video_zankai) {
            video_zankai.setVisibility(View.GONE);
        }
        if (null != video_shousuo) {
            video_shousuo.setVisibility(View.GONE);
        }
        if (null != doc_zankai) {
            doc_zankai.setVisibility(View.GONE);
        }
        if (null != doc_shousuo) {
            doc_shousuo.setVisibility(View.GONE);
        }

        // Every container and surface is sized to MATCH_PARENT and centred, which undoes any split
        // sizes left by landscape.
        if (isMainView) {
            if (doc != null) {
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                doc.setLayoutParams(params);
            }
            if (mGlDocView != null) {
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                mGlDocView.setLayoutParams(params);
            }

            if (video != null) {
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                video.setLayoutParams(params);
            }

            if (mGSViedoView != null) {
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                mGSViedoView.setLayoutParams(params);
            }

            // Shows one surface and hides the other together with its renderer; showGSDocViewGx or
            // showGSVideoView also binds it to the players.
            if (Constant.LIVE_WINDOW_MAIN_DOC) {
                if (null != doc) {
                    doc.setVisibility(View.VISIBLE);
                }
                showGSDocViewGx();
                if (null != video) {
                    video.setVisibility(View.GONE);
                }
                hindGSVideoView();
            } else {
                if (null != video) {
                    video.setVisibility(View.VISIBLE);
                }
                showGSVideoView();
                if (null != doc) {
                    doc.setVisibility(View.GONE);
                }
                hindGSDocViewGx();
            }
        } else {
            // The fixed 300 by 225 box is in pixels, a 4:3 size that does not scale with the
            // screen.
            if (doc != null) {
                LayoutParams params = new LayoutParams(300, 225);
                params.gravity = Gravity.CENTER;
                doc.setLayoutParams(params);
            }
            if (mGlDocView != null) {
                LayoutParams params = new LayoutParams(300, 225);
                params.gravity = Gravity.CENTER;
                mGlDocView.setLayoutParams(params);
            }

            if (video != null) {
                LayoutParams params = new LayoutParams(300, 225);
                params.gravity = Gravity.CENTER;
                video.setLayoutParams(params);
            }

            if (mGSViedoView != null) {
                LayoutParams params = new LayoutParams(300, 225);
                params.gravity = Gravity.CENTER;
                mGSViedoView.setLayoutParams(params);
            }

            // The test is inverted from the main branch, so the secondary fragment shows the
            // surface that the main fragment hides.
            if (!Constant.LIVE_WINDOW_MAIN_DOC) {
                if (null != doc) {
                    doc.setVisibility(View.VISIBLE);
                }
                showGSDocViewGx();
                if (null != video) {
                    video.setVisibility(View.GONE);
                }
                hindGSVideoView();
            } else {
                if (null != video) {
                    video.setVisibility(View.VISIBLE);
                }
                showGSVideoView();
                if (null != doc) {
                    doc.setVisibility(View.GONE);
                }
                hindGSDocViewGx();
            }
        }
    }

    /**
     * Builds the landscape layout. The main fragment shows both surfaces side by side, with the
     * primary surface in the wide left pane and the other in the narrow right pane. The secondary
     * fragment hides everything.
     */
    private void isMainDoc() {
        if (isAdded()) {
            if (!ScreenUtils.isLandscape(getActivity())) {
                return;
            }
        }

        // Both containers and both surfaces are made visible first, because the portrait layout
        // may have hidden one of them.
        if (isMainView) {
            if (null != doc) {
                doc.setVisibility(View.VISIBLE);
            }

            if (null != video) {
                video.setVisibility(View.VISIBLE);
            }

            if (mGlDocView != null) {
                mGlDocView.setVisibility(View.VISIBLE);
            }

            if (mGSViedoView != null) {
                mGSViedoView.setVisibility(View.VISIBLE);
            }

            // Doc primary: the video collapse button is offered and the doc buttons hidden. The
            // doc box is L_W_1 by L_H_1 on the left and the video box L_W_2 by L_H_2 on the right.
            if (Constant.LIVE_WINDOW_MAIN_DOC) {
                if (null != video_shousuo) {
                    video_shousuo.setVisibility(View.VISIBLE);
                }
                if (null != doc_shousuo) {
                    doc_shousuo.setVisibility(View.GONE);
                }
                if (null != doc_zankai) {
                    doc_zankai.setVisibility(View.GONE);
                }

                if (doc != null) {
                    LayoutParams params = new LayoutParams(L_W_1, LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                    doc.setLayoutParams(params);
                }

                if (mGlDocView != null) {
                    LayoutParams params = new LayoutParams(L_W_1, L_H_1);
                    params.gravity = Gravity.CENTER;
                    mGlDocView.setLayoutParams(params);
                }


                if (video != null) {
                    LayoutParams params = new LayoutParams(L_W_2, LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                    video.setLayoutParams(params);
                }

                if (mGSViedoView != null) {
                    LayoutParams params = new LayoutParams(L_W_2, L_H_2);
                    params.gravity = Gravity.CENTER;
                    mGSViedoView.setLayoutParams(params);
                }
            } else {
                // Video primary: the roles swap, with the doc collapse button offered and the
                // video in the wide left pane.
                if (null != doc_shousuo) {
                    doc_shousuo.setVisibility(View.VISIBLE);
                }
                if (null != video_shousuo) {
                    video_shousuo.setVisibility(View.GONE);
                }
                if (null != video_zankai) {
                    video_zankai.setVisibility(View.GONE);
                }

                if (video != null) {
                    LayoutParams params = new LayoutParams(L_W_1, LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                    video.setLayoutParams(params);
                }

                if (mGSViedoView != null) {
                    LayoutParams params = new LayoutParams(L_W_1, L_H_1);
                    params.gravity = Gravity.CENTER;
                    mGSViedoView.setLayoutParams(params);
                }


                if (doc != null) {
                    LayoutParams params = new LayoutParams(L_W_2, LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                    doc.setLayoutParams(params);
                }

                if (mGlDocView != null) {
                    LayoutParams params = new LayoutParams(L_W_2, L_H_2);
                    params.gravity = Gravity.CENTER;
                    mGlDocView.setLayoutParams(params);
                }
            }

            // Binds and shows both surfaces after sizing, since landscape shows them side by side.
            showGSVideoView();
            showGSDocViewGx();
        } else {
            hindGSDocViewGx();
            hindGSVideoView();
            if (doc != null) {
                doc.setVisibility(View.GONE);
            }
            if (video != null) {
                video.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Going back to portrait, a secondary fragment sets the flag to visible and calls
        // startAnim, which takes its hide branch and so hides its controls.
        if (ScreenUtils.isPortrait(getContext())) {
            ////是竖屏
            if (!isMainView) {
                isOperateVisiable = true;
                startAnim();
            }
            isDoc();
        } else {
            ////是横屏
            isMainDoc();
            LogManager.e("进横屏了");
        }
    }

    long laseTime = 0;

    @Subscribe
    @Override
    public void onEventBusMain(EvenBusInfo eventBus) {
        // Drops any swap request that comes within 500 ms of the last one handled. Both tap
        // handlers post the same tag, so this can stop one tap from swapping twice.
        if (eventBus.isTag("live_window_main_doc")) {
            if (System.currentTimeMillis() - laseTime < 500) {
                return;
            }

            laseTime = System.currentTimeMillis();
            // The event data must be a Boolean. Any other type fails the cast, and null fails on
            // unboxing.
            boolean mainDoc = (Boolean) eventBus.getData();
            Constant.LIVE_WINDOW_MAIN_DOC = mainDoc;
            // Writing the shared static flag affects every fragment that reads it, and this
            // fragment then relayouts for the current orientation.
            if (ScreenUtils.isPortrait(getContext())) {
                ////是竖屏
                isDoc();
            } else {
                ////是横屏
                isMainDoc();
            }
        }
    }

    /**
     * Tracks whether the controls are shown. The toolbar animation listeners set it when an
     * animation ends, and startAnim reads it to choose between hiding and showing.
     */
    boolean isOperateVisiable = true;
    /**
     * Set while a toolbar animation runs, so startAnim ignores taps that would start a second
     * animation over it.
     */
    boolean isAnimGoing;
    private Animation toolbarAppearAnim, toolbarDisappearAnim;
    private Animation controllerAppearAnim, controllerDisappearAnim;

    /**
     * Each animation lasts 350 ms whatever the duration in its resource file. Only the two toolbar
     * animations carry listeners, so the toolbar timing alone drives the state flags.
     */
    private void initAnim(Context mContext) {
        toolbarAppearAnim = AnimationUtils.loadAnimation(mContext,
                R.anim.base_anim_open_top);
        toolbarAppearAnim.setDuration(350);
        toolbarAppearAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimGoing = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flags change in a posted Runnable, so they flip after the end callback
                // returns rather than during it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        isAnimGoing = false;
                        isOperateVisiable = true;
                    }
                });
            }
        });
        toolbarDisappearAnim = AnimationUtils.loadAnimation(mContext,
                R.anim.base_anim_close_top);
        toolbarDisappearAnim.setDuration(350);
        toolbarDisappearAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimGoing = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing operate from the layout after the slide-out keeps the hidden controls
                // from catching taps.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        isAnimGoing = false;
                        isOperateVisiable = false;
                        if (null != operate) {
                            operate.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
        // The controller animations run alongside the toolbar ones with the same duration and need
        // no listener of their own.
        controllerAppearAnim = AnimationUtils.loadAnimation(mContext,
                R.anim.base_anim_open_bottom);
        controllerAppearAnim.setDuration(350);
        controllerDisappearAnim = AnimationUtils.loadAnimation(mContext,
                R.anim.base_anim_close_bottom);
        controllerDisappearAnim.setDuration(350);

        if (null != toolbar && null != toolbarDisappearAnim) {
            toolbar.startAnimation(toolbarDisappearAnim);
        }

        if (null != controller && null != controllerDisappearAnim) {
            controller.startAnimation(controllerDisappearAnim);
        }
    }

    /**
     * Message 0 is the auto-hide that startAnim schedules. It only starts the hide animations, and
     * the toolbar listener then updates the flags and hides operate.
     */
    Handler handlerDisappear = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null == toolbar || null == controller) {
                return;
            }

            if (null == toolbarDisappearAnim || null == controllerDisappearAnim) {
                return;
            }

            toolbar.startAnimation(toolbarDisappearAnim);
            controller.startAnimation(controllerDisappearAnim);
        }
    };

    /**
     * Toggles the controls. Hiding cancels any pending auto-hide, and showing makes operate
     * visible first so that the slide-in is drawn.
     */
    private void startAnim() {
        if (isAnimGoing)
            return;
        if (isOperateVisiable) {
            if (null != toolbar && null != toolbarDisappearAnim) {
                toolbar.startAnimation(toolbarDisappearAnim);
            }

            if (null != controller && null != controllerDisappearAnim) {
                controller.startAnimation(controllerDisappearAnim);
            }

            if (null != handlerDisappear) {
                handlerDisappear.removeMessages(0);
            }
        } else {
            if (null != operate) {
                operate.setVisibility(View.VISIBLE);
            }
            if (null != toolbar && null != toolbarAppearAnim) {
                toolbar.startAnimation(toolbarAppearAnim);
            }

            if (null != controller && null != controllerAppearAnim) {
                controller.startAnimation(controllerAppearAnim);
            }

            if (null != handlerDisappear) {
                // Schedules the controls to hide on their own 5000 ms after they appear.
                handlerDisappear.sendEmptyMessageDelayed(0, 5 * 1000);
            }
        }
    }

    /**
     * Kept so a title set before the views exist is applied in onActivityCreated.
     */
    private String titleText;

    public void setTitle(String titleText) {
        this.titleText = titleText;
        if (!isAdded()) {
            return;
        }

        // Runs only when attached, since title is bound only after onActivityCreated.
        title.setText(titleText);
    }

    /**
     * Of these callbacks, this class calls only exit, from the exit button; any other caller is
     * outside this class.
     */
    public interface OnPlayListener {
        void pause();

        void play();

        void exit();

        void evaluate();
    }

    /**
     * May stay null; the exit click checks it before calling.
     */
    protected OnPlayListener onPlayListener;

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }
}
