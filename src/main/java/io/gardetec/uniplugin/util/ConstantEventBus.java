/*
 * Declares only final String constants that the Chinese comments describe as signals: refresh
 * requests, payment and login results, network changes, downloads and subject changes. A sender
 * and a receiver match only when they use the same string, so changing a value here changes the
 * tag for every user of the constant. Values mix lower case, upper case and mixed case, and String
 * comparison is case-sensitive.
 */
package io.gardetec.uniplugin.util;

public class ConstantEventBus {
    //考前必备进入详情之后返回刷新列表
    public static final String KNOWLEDGE_CANCEL_BACK = "KNOWLEDGE_CANCEL_BACK";
    /**
     * Most tag values are a lower- or upper-case form of the constant's own name. Some differ,
     * such as PAGER_ARROW_SCROLL and ACCPUNT_RESET, so go by the value, not the name.
     */
    public static final String TI_KU_TAB = "tiku_tab";
    public static final String QUESTIONS_REPLY = "question_reply";
    public static final String MAIN_PAGE = "main_page";
    public static final String XUANKE_PAGE = "xuanke_page";
    /**
     * 切换字体大小
     */
    public static final String CHANGE_TEXT_SIZE = "changeTextSize";

    /**
     * This is a separate string from CHANGE_TEXT_SIZE, so a listener for one tag does not receive
     * the other.
     */
    public static final String CHANGE_READ_TEXT_SIZE = "changeReadTextSize";
    public static final String OPEN_ANALYSIS = "open_analysis";  //题目解析显示隐藏
    public static final String UM_SHARE = "um_share";  //分享成功
    public static final String SUBMIT_ANSWERED = "submit_answered";  //提交答案
    public static final String SUBMIT_ANSWERED_VISIBLE = "submit_answered_visible";  //提交答案后处理
    /**
     * This shares its description with OPEN_ANALYSIS but has a different string, so the two are
     * separate tags.
     */
    public static final String QUESTIONS_ANALYSIS = "questions_analysis";  //题目解析显示隐藏
    public static final String LOOK_QUESTIONS_ANALYSIS_VISIBILITY = "look_questions_analysis_Visibility";  //交卷后解析处显隐
    public static final String TEST_RECORD_QUESTIONS_ANALYSIS = "test_record_questions_analysis";  //记录解析显示隐藏
    public static final String TEST_RECORD_QUESTIONS_ANALYSIS_ERROR = "test_record_questions_analysis_error";  //记录解析显示隐藏
    public static final String QUESTIONS_THESIS_SELECT = "questions_thesis_select";
    public static final String QUESTIONS_THESIS_VIEW = "questions_thesis_view";    //  点击多个交卷
    public static final String QUESTIONS_ANSWERED_DATA = "questions_answered_data";   //获取回答数据
    public static final String QUESTIONS_ERROR_ANALYSIS = "questions_error_analysis";   //高亮题目跳转解析
    public static final String PAGER_ARROW_SCROLL = "pagerarrowScroll";
    public static final String QUESTIONS_CLOSE = "questions_close";
    public static final String QUESTIONS_RENEWAL = "questions_renewal";
    /**
     * 支付结果（微信或支付宝）
     */
    public static final String PAY_STATUS = "pay_status";
    /**
     * 发票状态
     */
    public static final String FAPIAO_STATUS = "fapiao_status";

    /**
     * 忘记密码
     */
    public static final String FORGET_SUCCESS = "forget_success";
    /**
     * 网络
     */
    public static final String NETWORK_WIFI = "NetWork_WIFI";
    /**
     * The network tags are mixed case, like "NetWork_WIFI", and must be matched with exactly that
     * casing.
     */
    public static final String NETWORK_MOBILE = "NetWork_MOBILE";
    public static final String NETWORK_FAIL = "NetWork_FAIL";
    public static final String NETWORK_NOTNET = "NetWork_NOTNET";
    public static final String NETWORK_OTHER = "NetWork_OTHER";


    /**
     * 刷新目录界面，影响已购教程结果
     */
    public static final String REFRESH_CATLOG_LIST = "REFRESH_CATLOG_LIST";
    /**
     * This and REFRESH_CATLOG_LIST share a prefix but are separate strings, so a listener must
     * subscribe to each one it needs.
     */
    public static final String REFRESH_CATLOG_SHITING = "REFRESH_CATLOG_SHITING";

    /**
     * The two refresh tags here have upper-case values equal to their names.
     */
    public static final String REFRESH_TIKU_KNOWLEDGE_LIST = "REFRESH_TIKU_KNOWLEDGE_LIST";
    public static final String REFRESH_QCB = "REFRESH_QCB";

    public static final String SIGN_SUCCESS = "sign_success";
    public static final String BILL_SUCCESS = "bill_success";
    public static final String REPLY_SHOW = "reply_show";
    /**
     * 章节同步课堂。
     */
    public static final String ONIDC_LIST = "onIdcList";
    /**
     * 已购教程返回刷新。
     */
    public static final String DELETE_REFRESH = "DELETE_REFRESH";
    /**
     * 重置密码。
     */
    public static final String ACCPUNT_RESET = "ResetAccount";
    /**
     * 视频学习进度变化
     */
    public static final String VIDEO_PLAY = "video_play";
    /**
     * 视频播放完成
     */
    public static final String VIDEO_PLAY_SUCCESS = "video_play_success";

    /**
     * Unlike the neighbouring tags, this one has no descriptive comment; its value is the
     * lower-case form of its name.
     */
    public static final String HUODONG_DETAIL = "huodong_detail";
    /**
     * 下载
     */
    public static final String DOWNLOAD_START = "download_start";
    /**
     * The download tags share the "download_" prefix, with one tag each for the start, a state
     * refresh, success and delete.
     */
    public static final String DOWNLOAD_STATE_REFRESH = "download_state_refresh";
    public static final String DOWNLOAD_SUCCESS = "download_success";
    public static final String DOWNLOAD_DELETE = "download_delete";
    public static final String VIDEO_CATALOG = "video_catalog";
    public static final String SUBJECT_EXIT = "subject_exit";
    public static final String SUBJECT_REFRESH = "subject_refresh";
    public static final String SUBJECT_CHILD_REFRESH = "subject_child_refresh";
    public static final String LOGIN_SUCCESS = "login_success";
    public static final String LOGIN_CALLBACK = "login_callback";
    public static final String PM_PAGE = "pm_page";
    public static final String TIKU_PAGE = "tiku_page";

    /**
     * 选科界面上的视频是否暂停播放
     */
    public static final String XUANKE_VIDEO_PAUSE = "XUANKE_VIDEO_PAUSE";

    /**
     * 选科参数保存成功 SharedPreferences
     */
    public static final String XUANKE_SAVE_SUBJECT = "XUANKE_SAVE_SUBJECT";
    /**
     * 续证
     */
    public static final String XUZHENG_REFRESH = "xuzheng_refresh";
    /**
     * The three numbered save tags pair with the three tags below that add the "_success" suffix;
     * the number links each request to its result.
     */
    public static final String XUZHENG_SAVE_DATA_1 = "xuzheng_save_data_1";
    public static final String XUZHENG_SAVE_DATA_2 = "xuzheng_save_data_2";
    public static final String XUZHENG_SAVE_DATA_3 = "xuzheng_save_data_3";


    public static final String XUZHENG_SAVE_DATA_1_SUCCESS = "xuzheng_save_data_1_success";
    public static final String XUZHENG_SAVE_DATA_2_SUCCESS = "xuzheng_save_data_2_success";
    public static final String XUZHENG_SAVE_DATA_3_SUCCESS = "xuzheng_save_data_3_success";


    /**
     * Both values are the lower-case form of their constant names.
     */
    public static final String TEACHER_WX_ADD = "teacher_wx_add";
    public static final String TEACHER_WX_SHOW = "teacher_wx_show";
    public static final String VODDOC_BEISU = "VODDOC_BEISU";
    public static final String VODDOC_KETANG_PINGJIA = "VODDOC_KETANG_PINGJIA";

    public static final String LIVE_START = "live_start";
    public static final String LIVE_BUY = "live_buy";
    public static final String LIVE_WINDOW_CHANGE = "live_window_change";
    /**
     * A boolean with the same name exists in Constant to hold the window state. This constant is
     * only the tag string for that change.
     */
    public static final String LIVE_WINDOW_MAIN_DOC = "live_window_main_doc";
    public static final String LIBRARY_JUMP = "library_jump";
    public static final String LIBRARY_MARK = "library_mark";
    public static final String LIBRARY_STUDY = "library_study";
    public static final String PRACTICE_ANSWER = "practice_answer";
    public static final String POSITION_SELECT = "position_select";
    //多选
    public static final String CHOICE_ADD_ADD = "CHOICE_ADD_ADD";
    public static final String CHOICE_DELETE_ADD = "CHOICE_DELETE_ADD";
    public static final String KAOBO_SAVE_REFRESH = "KAOBO_SAVE_REFRESH";

    /**
     * The product tags keep the upper-case form of their names as their values.
     */
    public static final String PRODUCT_DETAIL_BEAN = "PRODUCT_DETAIL_BEAN";
    public static final String PRODUCT_LIST = "PRODUCT_LIST";
    public static final String PRODUCT_LIST_CLASSIFY = "PRODUCT_LIST_CLASSIFY";
    public static final String PRODUCT_DETAIL_REFRESH = "PRODUCT_DETAIL_REFRESH";

    /**
     * The value is the same as the constant name, in upper case.
     */
    public static final String ZHIBO_YIJING_TINGZHI = "ZHIBO_YIJING_TINGZHI";
    public static final String UPLOAD_ZHIBO_FLOWER = "UPLOAD_ZHIBO_FLOWER";

}
