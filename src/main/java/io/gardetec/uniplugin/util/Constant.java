/*
 * Holds app-wide settings as public static members: fixed keys and codes, plus mutable fields that
 * any code can read and overwrite at run time. The IS_TEST flag picks between a test host and a
 * production host in every method that returns a host or tag. Those methods read IS_TEST each time
 * they are called, so a change to the flag takes effect on the next call. The mutable subject
 * fields are plain statics shared by all callers, and isX compares one of them, SUBJECT_CODE,
 * against three fixed codes.
 */
package io.gardetec.uniplugin.util;

import java.util.Arrays;
import java.util.List;

public class Constant {

  /**
   * 是否是测试环境
   */
  public static boolean IS_TEST = true;

  public static String SK_VALUE = "Android";
  public static String TOKEN_VALUE = "XS_USER_TOKEN";
  public static String USER_IMFOR_BEAN = "XS_USER_IMFOR_BEAN";
  public static final String COOKIE = "COOKIE_COOKIE";
  public static final String SAVE_LOGIN_STATUS = "SAVE_LOGIN_STATUS";

  /**
   * Starts as an empty string rather than null, and is not final, so other code can assign it.
   */
  public static String UNI_TOKEN_USERID = "";

  /**
   * Computed on every call rather than stored once, so setting IS_TEST at run time changes the
   * tag: true returns the dev tag and false returns the production one.
   */
  public static String TOKEN_TAG() {
    return IS_TEST ? "cstkdev" : "cstk";
  }

  public static String UM_KEY = "";
  public static String UM_CHANNEL = "";
  /**
   * Has no initializer, so it stays null until assigned, unlike the empty-string fields around it.
   */
  public static String deviceToken;

  public static final String AUTOMATE_DOWNLOAD = "automateDownLoad";
  public static final String NET_WORK_OPTIM = "NET_WORK_OPTIM";
  public static final String FIRST_SHOW_RED_CIRCLE = "FIRST_SHOW_RED_CIRCLE";

  public static final String IS_READ = "isRead";
  public static final String IS_WRITE = "isWrite";
  public static final String IS_CAMERA = "isCamera";

  /**
   * The two request codes differ, so code that compares a returned code against them can tell the
   * camera case from the gallery case.
   */
  public static final int CAMERA = 10020;
  public static final int GALLARY = 10021;

  public static boolean IS_JUMP = true;
  public static boolean IS_ANALYSIS = true;

  public static final String LIBRARY_KEY = "library:";
  public static final String SEARCH_LOCAL_KEY = "search_local";
  public static final String LOCAL_QUESTION = "local_question";

  /**
   * Several methods below return the same root string as this one for both settings.
   * BASE_TEST_URL, BASE_PRODUCT_URL and BASE_UCENTER_URL add a path segment ending in a slash, so
   * callers append relative paths without a leading slash.
   */
  public static String BASE_API_URL() {
    return IS_TEST ? "https://api-test.edu.example/" : "https://api.edu.example/";
  }

  public static String BASE_EDUCITY_URL() {
    return IS_TEST ? "https://www-test.portal.example/"
        : "https://www.portal.example/";
  }

  /**
   * Unlike the other host methods, this one returns a bare host with no scheme and no trailing
   * slash.
   */
  public static String GENNSEE_DOMAIN() {
    return IS_TEST ? "test.webcast.example" : "prod.webcast.example";
  }

  public static String BASE_M_URL() {
    return IS_TEST ? "https://api-test.edu.example/"
        : "https://api.edu.example/";
  }

  public static String BASE_MUC_URL() {
    return IS_TEST ? "https://api-test.edu.example/"
        : "https://api.edu.example/";
  }

  public static String TIKU_UAPI_URL() {
    return IS_TEST ? "https://api-test.edu.example/"
        : "https://api.edu.example/";
  }

  public static String BASE_TEST_URL() {
    return IS_TEST ? "https://api-test.edu.example/platformapi/"
        : "https://api.edu.example/platformapi/";
  }

  public static String BASE_UCAPI_URL() {
    return IS_TEST ? "https://api-test.edu.example/"
        : "https://api.edu.example/";
  }

  public static String BASE_PRODUCT_URL() {
    return IS_TEST ? "https://api-test.edu.example/productapi/"
        : "https://api.edu.example/productapi/";
  }

  public static String BASE_UCENTER_URL() {
    return IS_TEST ? "https://api-test.edu.example/ucenterapi/"
        : "https://api.edu.example/ucenterapi/";
  }

  /**
   * These three are final and do not depend on IS_TEST, so they stay the same in both settings.
   */
  public static final String WXAPP_ID = "YOUR_WXAPP_ID";//线上
  public static final String WXAPP_SSJPATH = "pagesC/qwCode/qwCode";//线上
  public static final String WXAPP_XSPATH = "pagesC/qwCode/xsCode";//线上

  public static String XISAIWANG_URL() {
    return IS_TEST ? "https://wx-test.site.example/"
        : "https://wx.site.example/";
  }

  public static final String IS_TEST_KEY = "test_key";
  public static final String AGREEMENT_POLICY = "AgreementPolicy";

  /**
   * Neither value depends on IS_TEST; each always equals the host the switching methods return
   * when IS_TEST is false. BASE_URL has no trailing slash, while REFERER_URL has one.
   */
  public static final String BASE_URL = "https://api.edu.example";//线上正式
  public static final String REFERER_URL = "https://api.edu.example/";

  //微信支付
  public static final int WEIXIN_PAY_WAY = 0;
  //支付宝支付
  public static final int ZHIFUBAO_PAY_WAY = 1;
  //在线分期支付 花呗付款
  public static final int HUABEI_PAY_WAY = 2;
  /**
   * The payment codes run from 0 to 5, one per way, so each payment way maps to its own int.
   */
  public static final int KAFEI_PAY_WAY = 3;
  //京东白条支付
  public static final int JINGDONG_PAY_WAY = 4;
  //白条支付
  public static final int BAITIAO_PAY_WAY = 5;

  public static final int TORLEVO_LIVE = 1;  //报名直播
  public static final int TORLEVO_KNOWLEDGE = 2; //考前必备
  public static final int TORLEVO_COURSE = 3;   //网课
  public static final int GENNSEE_COURSE_PLAYBACK = 4;  // 网课点播
  public static final int GENNSEE_COURSE_LIVE = 5;  // 网课直播
  public static final int GENNSEE_OPEN_PLAYBACK = 6;  // 公开课点播
  public static final int GENNSEE_OPEN_LIVE = 7;  // 公开课直播
  public static final int NEW_OPEN_GENNSEE_PLAYBACK = 8;  //新版公开课点播
  public static final int NEW_OPEN_GENNSEE_LIVE = 9;  //新版公开课直播
  public static final int NEW_OPEN_TORLEVO_LIVE = 10;  //新版公开课直播（保利威）
  /**
   * The lesson type codes run from 1 to 10, with these two set apart at 122 and 123.
   */
  public static final int EXPERIENCE_LESSON_TYPE = 122;   //体验课
  public static final int FINE_EXPERIENCE_LESSON_TYPE = 123;   //超值体验课
  /**
   * Arrays.asList gives a fixed-size list: set works, but add and remove throw
   * UnsupportedOperationException, and final only fixes the reference.
   */
  public static final List<String> HOT_SUBJECT = Arrays
      .asList("100110011004", "100110011003", "100110011002", "100110031017",
          "100110021006", "100110021010");

  //知识练习
  public static final int KNOWLEDGE_EXAM = 0;
  //卷子练习
  public static final int PAPER_EXAM = 2;
  //小专题练习
  public static final int QUESTION_EXAM = 3;
  //题目类型
  public static final int CHOICE_QUESTION = 0;
  /**
   * The question type codes are 0, 1 and 2. The exam codes above are 0, 2 and 3, with 1 unused.
   */
  public static final int SUBJECTIVITY_QUESTION = 1;
  public static final int THESIS_QUESTION = 2;
  //字体相关属性
  public static final float BIG_TEXT_SIZE = 2.0f;
  public static final float MIDDLE_TEXT_SIZE = 1.5f;
  public static final float SMALL_TEXT_SIZE = 1.0f;
  /**
   * Starts at SMALL_TEXT_SIZE (1.0f). Because it is not final, it holds whichever of the three
   * sizes is currently chosen.
   */
  public static float PRESENT_TEXT_SIZE = SMALL_TEXT_SIZE;
  public static int PRESENT_SKIN_EYE = 3;
  public static boolean LIVE_WINDOW_MAIN_DOC = true;

  //英语
  public static final String SUBJECT_LIANKAO_YINGYU = "101410451004";
  /**
   * Each of these colon-separated ids ends with a colon and begins with
   * SUBJECT_CODE_MBA_LIANKAO_FYID. Each subject code begins with SUBJECT_LIANKAO, which has the
   * same value as SUBJECT_CODE_MBA_LIANKAO.
   */
  public static final String SUBJECT_LIANKAO_YINGYU_FYID = "2:338:351:";
  //数学
  public static final String SUBJECT_LIANKAO_SHUXUE = "101410451006";
  public static final String SUBJECT_LIANKAO_SHUXUE_FYID = "2:338:2538:";
  //逻辑
  public static final String SUBJECT_LIANKAO_LUOJI = "101410451007";
  public static final String SUBJECT_LIANKAO_LUOJI_FYID = "2:338:2539:";
  //写作
  public static final String SUBJECT_LIANKAO_XIEZUO = "101410451008";
  public static final String SUBJECT_LIANKAO_XIEZUO_FYID = "2:338:2540:";
  //联考资格考试
  public static final String SUBJECT_LIANKAO = "10141045";
  public static final String SUBJECT_MBA = "10141049";
  //三个认证考试的ID
  public static final String SUBJECT_PMP = "10031006";
  public static final String SUBJECT_NPDP = "10031007";
  public static final String SUBJECT_ACP = "10031008";
  //三个认证考试的名称
  public static final String SUBJECT_PMP_NAME = "PMP®";
  public static final String SUBJECT_NPDP_NAME = "NPDP";
  public static final String SUBJECT_ACP_NAME = "PMI-ACP®";
  public static final String SUBJECT_CODE_MBA_LIANKAO = "10141045";
  public static final String SUBJECT_CODE_MBA_LIANKAO_FYID = "2:338:";

  /**
   * Starts empty, not null, so isX can call equals on it directly. If it is ever set to null, isX
   * throws NullPointerException.
   */
  public static String SUBJECT_CODE = "";
  public static final String SUBJECT_CODE_KEY = "subject_key";
  public static String SUBJECT_CLASSIFY_ID = "";
  public static final String SUBJECT_FYID_KEY = "subject_fyid";

  public static String SUBJECT_VERSION = "";

  public static String SUBJECT_CHILD_CODE = "";
  public static String TIKU_INFO_NEW_CLASSIFYID = "";
  public static String TIKU_SUBJECT_CODE = "";
  public static String TIKU_THREE_SUBJECT_CODE = "";
  public static String TIKU_THREE_SUBJECT_NAME = "";
  public static String TIKU_SUBJECT_NAME = "";
  public static final String TIKU_SUBJECT_CODE_KEY = "tiku_subject_key";
  public static final String TIKU_SUBJECT_NAME_KEY = "tiku_subject_name";

  /**
   * TIKU_SUBJECT_ID below has no initializer, so like this field it starts at 0.
   */
  public static int SUBJECT_ID = 0;
  public static final String SUBJECT_ID_KEY = "subject_id";
  public static int TIKU_SUBJECT_ID;
  public static final String TIKU_SUBJECT_ID_KEY = "tiku_subject_id";
  public static final String SUBJECT_NAME_KEY = "subject_name";
  public static String SUBJECT_NAME = "";

  public static final String PROVINCE_ID = "provinceId";
  public static final String PROVINCE_NAME = "provinceName";

  public static String SUBJECT_CHILD_CLASSIFYID = "";
  public static final String SUBJECT_CHILD_CODE_KEY = "subject_child_key";
  public static final String SUBJECT_CHILD_FYID_KEY = "subject_child_fyid";
  public static final String SUBJECT_CHILD_NAME_KEY = "subject_child_name";

  public static String SUBJECT_CHILD_NAME = "";
  public static boolean IS_TOPIC_ANALYSIS = false;
  public static boolean IS_SECTION_ANALYSIS = false;
  public static int SECTION_DATAID = 0;
  public static String SECTION_DATAID_PAPERTYPE = "";
  public static final String CHUJIKUAIJI_CHILD_1 = "100810191077";
  public static final String CHUJIKUAIJI_CHILD_2 = "100810191078";
  public static String ZHIBO_OPEN = "";

  /**
   * These are key names, yet they are not final, so any code can reassign them and change which
   * key later reads and writes use.
   */
  public static String SAVE_ZHIBO_PLATFORM_ID = "save_zhibo_id";   //直播意见反馈ID
  public static String SAVE_SHIPIN_PLATFORM_ID = "save_shipin_id";   //视频意见反馈ID

  public static String SAVE_ZITI_DAXIAO = "SAVE_ZITI_DAXIAO";   //直播视频字体大小
  public static String SAVE_GUANKAN_MOSHI = "SAVE_GUANKAN_MOSHI";   //直播视频观看模式

  public static String SAVE_ZIDONG_TIAOZHUAN = "SAVE_ZIDONG_TIAOZHUAN";   //自动跳转
  public static String SAVE_ZIDONG_XIANSHI_JIEXI = "SAVE_ZIDONG_XIANSHI_JIEXI";   //自动显示解析
  public static String START_QIDONG_TIME = "start_qidong_time";

  public static String CLOUND_TEXT_SIZE = "CLOUND_TEXT_SIZE";

  /**
   * Both flags start false and are not final, so other code can switch them on.
   */
  public static boolean canNewFlow = false;
  public static boolean canNewFlow_LIVE = false;

  /**
   * Returns true only when SUBJECT_CODE equals SUBJECT_PMP, SUBJECT_ACP or SUBJECT_NPDP. For
   * example, "10031007" matches SUBJECT_NPDP and returns true, while the empty default returns
   * false.
   */
  public static boolean isX() {
    if (Constant.SUBJECT_CODE.equals(Constant.SUBJECT_PMP) || Constant.SUBJECT_CODE
        .equals(Constant.SUBJECT_ACP) || Constant.SUBJECT_CODE.equals(Constant.SUBJECT_NPDP)) {
      return true;
    }
    return false;
  }

  /**
   * Always returns true, so any branch that tests it takes the true path.
   */
  public static boolean isNewVersion() {
    return true;
  }

  /**
   * The source codes run from 0 to 4, one per value, so a receiver can switch on the int to know
   * where playback was started.
   */
  public static final class VIDEO_SOURE {

    public static final int VIDEO_RESOURCES_SOURE = 0;// 视频来源，视频资源列表
    public static final int VIDEO_CHAPTER_SOURE = 1;// 视频来源，视频章节解析点击
    public static final int LIVE_CLICK_SOURE = 2;
    public static final int LIVE_CHAPTER_SOURE = 3;// 视频来源，视频章节解析点击
    public static final int LIVE_NOTE_QUESTION_SOURE = 4;// 视频来源，视频笔记题目解析点击
  }
}
