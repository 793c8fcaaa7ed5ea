/*
 * Shows a rating-and-comment screen for a class session. init reads the course identifiers, the
 * request host and a JSON string of request headers from the launching Intent. It then always asks
 * the server for any existing grade so the stars and text can be prefilled. When isPingjiaType is
 * "N" the user can edit and submit: the submit button checks for a nonzero star count and nonblank
 * text before addCoursePingjia posts them. Both network methods build the same header set from the
 * Intent's JSON, run asynchronously through OkHttp and report failures and server messages by
 * toast.
 */
package com.gensee;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import baseframework.base.EvenBusInfo;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gensee.dialog.KeTangBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import uni.ujigu.io.uniplugin_module.R;

public class AddKeTangPingJiaActivity extends BaseActivity {

    private ImageView cancel;
    private EditText content;
    private TextView size_tv1, istijiao_tv, rightButton;
    /**
     * Identifiers copied from the Intent in init and forwarded unchanged to both requests; resId
     * comes from the "videoId" extra, and isPingjiaType selects between editable and read-only
     * mode.
     */
    private String courseId, courseItemId, resType, resId, isPingjiaType, huifang;
    private Context mContext;
    private RatingBar rating_bar;

    @Override
    public int getContentView() {
        return R.layout.dialog_addketang;
    }

    @Override
    public void init() {
        rating_bar = findViewById(R.id.rating_bar);
        content = findViewById(R.id.content);
        size_tv1 = findViewById(R.id.size_tv1);
        istijiao_tv = findViewById(R.id.istijiao_tv);
        rightButton = findViewById(R.id.rightButton);
        cancel = findViewById(R.id.cancel);
        courseId = getIntent().getStringExtra("courseId");
        courseItemId = getIntent().getStringExtra("courseItemId");
        resType = getIntent().getStringExtra("resType");
        resId = getIntent().getStringExtra("videoId");
        huifang = getIntent().getStringExtra("huifang");
        isPingjiaType = getIntent().getStringExtra("isPingjiaType");
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Shows the current length against 140, e.g. 12 typed characters display "12/140";
                // the watcher only reports the count and does not trim or block longer input.
                size_tv1.setText(charSequence.toString().length() + "/" + 140);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Only the exact string "N" opens the form for editing; any other value, including a
        // missing extra (null), hides the submit button, shows the istijiao_tv label and disables
        // both inputs.
        if ("N".equals(isPingjiaType)) {
            rightButton.setVisibility(View.VISIBLE);
            istijiao_tv.setVisibility(View.GONE);
            content.setEnabled(true);
            rating_bar.setEnabled(true);
        }else {
            rightButton.setVisibility(View.GONE);
            istijiao_tv.setVisibility(View.VISIBLE);
            content.setEnabled(false);
            rating_bar.setEnabled(false);
        }
        // Runs in both modes, so a read-only screen shows the stored rating and remark once the
        // response arrives, and an editable one starts prefilled with any returned values.
        getCourseGrade(courseId, courseItemId, resType, resId, huifang);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getScore truncates the star value, so half a star (0.5) counts as 0 and is
                // rejected here, while 3.5 stars would be sent as 3.
                if (getScore() == 0) {
                    toast("请对本课堂课程选择评分");
                    return;
                }
                // getContent trims, so text made only of spaces is treated as empty and refused.
                if (TextUtils.isEmpty(getContent())) {
                    toast("请对本课堂课程填写评价");
                    return;
                }

                addCoursePingjia(courseId, courseItemId, resType, resId, String.valueOf(getScore()), getContent(), huifang);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onEventBusMain(EvenBusInfo evenBusInfo) {
    }


    /**
     * 新增评价
     *
     * @param courseId
     * @param courseItemId
     * @param resType
     * @param resId
     * @param score
     * @param remark
     * @param huifang
     */
    private void addCoursePingjia(String courseId, String courseItemId, String resType, String resId,
                                  String score, String remark, String huifang) {
        // The request URL is the Intent's host string with the add path appended; the headers
        // extra is expected to be a JSON object string, since every header below is read from it.
        String host = getIntent().getStringExtra("host");
        String url = host + "/ucenterapi/api3th/userCourseGrade/add.do";
        String header = getIntent().getStringExtra("headers");

        // Parsed once per call. The cstk header slot sends the cstkdev value under the name
        // cstkdev when it is non-empty, otherwise the cstk value under the name cstk, e.g. cstkdev
        // "" and cstk "abc" send "cstk: abc".
        JSONObject headerObj = JSONObject.parseObject(header);
        OkHttpClient okHttpClient = new OkHttpClient();
        //组装数据
        FormBody.Builder builder = new FormBody.Builder();
        // All seven form fields go in as the caller passed them; score is the truncated star count
        // as a decimal string.
        builder.add("courseId", courseId);
        builder.add("courseItemId", courseItemId);
        builder.add("resType", resType);
        builder.add("resId", resId);
        builder.add("score", score);
        builder.add("remark", remark);
        builder.add("huifang", huifang);
        //通过客户端发起请求
        Request request = new Request.Builder()
                .url(url)


                .header("clientType", headerObj.getString("clientType"))
                .header("content-type", headerObj.getString("content-type"))
                .header(TextUtils.isEmpty(headerObj.getString("cstkdev")) ? "cstk" : "cstkdev", TextUtils.isEmpty(headerObj.getString("cstkdev")) ? headerObj.getString("cstk") : headerObj.getString("cstkdev"))
                .header("equip_id", headerObj.getString("equip_id"))
                .header("market", headerObj.getString("market"))
                .header("mobileAppId", headerObj.getString("mobileAppId"))
                .header("pkg", headerObj.getString("pkg"))
                .header("sid", headerObj.getString("sid"))
                .header("sscc", headerObj.getString("sscc"))
                .header("userDevice", headerObj.getString("userDevice"))
                .header("v", headerObj.getString("v"))
                .header("wxAPPId", headerObj.getString("wxAPPId"))
                .post(builder.build())
                .build();
        // A new OkHttpClient is created for each request; enqueue returns at once and the
        // callbacks below run later on an OkHttp background thread.
        Call call = okHttpClient.newCall(request);
        //加入队列 异步操作
        call.enqueue(new Callback() {
            //请求错误回调方法
            @Override
            public void onFailure(Call call, IOException e) {
                toast(getString(R.string.network_error_tishi));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once and parsed into KeTangBean. A body that is not JSON is
                // reported as a failure.
                final KeTangBean ketangBean;
                try {
                    ketangBean = JSONObject.parseObject(response.body().string(), KeTangBean.class);
                } catch (JSONException notJson) {
                    onFailure(call, new IOException(notJson));
                    return;
                }
                if (ketangBean != null) {
                    // Only a resultCode of exactly "SUCCESS" closes the screen; any other code
                    // shows the server's resultMsg, and a null parse result does nothing.
                    if ("SUCCESS".equals(ketangBean.getResultCode())) {
                        toast("评价成功！");
                        finish();
                    } else {
                        toast(ketangBean.getResultMsg());
                    }
                }

            }
        });
    }


    /**
     * 获取课程成绩
     *
     * @param courseId
     * @param courseItemId
     * @param resType
     * @param resId
     * @param huifang
     */
    private void getCourseGrade(String courseId, String courseItemId, String resType, String resId, String huifang) {
        // Uses the same host and header extras as addCoursePingjia, but posts to the loadGrade
        // path and sends no score or remark.
        String host = getIntent().getStringExtra("host");
        String url = host + "/ucenterapi/api3th/userCourseGrade/loadGrade.do";
        String header = getIntent().getStringExtra("headers");
        JSONObject headerObj = JSONObject.parseObject(header);
        OkHttpClient okHttpClient = new OkHttpClient();
        //组装数据
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("courseId", courseId);
        builder.add("courseItemId", courseItemId);
        builder.add("resType", resType);
        builder.add("resId", resId);
        builder.add("huifang", huifang);

        Request request = new Request.Builder()
                .url(url)


                .header("clientType", headerObj.getString("clientType"))
                .header("content-type", headerObj.getString("content-type"))
                .header(TextUtils.isEmpty(headerObj.getString("cstkdev")) ? "cstk" : "cstkdev", TextUtils.isEmpty(headerObj.getString("cstkdev")) ? headerObj.getString("cstk") : headerObj.getString("cstkdev"))
                .header("equip_id", headerObj.getString("equip_id"))
                .header("market", headerObj.getString("market"))
                .header("mobileAppId", headerObj.getString("mobileAppId"))
                .header("pkg", headerObj.getString("pkg"))
                .header("sid", headerObj.getString("sid"))
                .header("sscc", headerObj.getString("sscc"))
                .header("userDevice", headerObj.getString("userDevice"))
                .header("v", headerObj.getString("v"))
                .header("wxAPPId", headerObj.getString("wxAPPId"))
                .post(builder.build())
                .build();
        Call call = okHttpClient.newCall(request);
        //加入队列 异步操作
        call.enqueue(new Callback() {
            //请求错误回调方法
            @Override
            public void onFailure(Call call, IOException e) {
                toast(getString(R.string.network_error_tishi));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final KeTangBean ketangBean;
                try {
                    ketangBean = JSONObject.parseObject(response.body().string(), KeTangBean.class);
                } catch (JSONException notJson) {
                    // A body that fails JSON parsing is passed to onFailure, so the user sees the
                    // same network error toast as for a failed connection.
                    onFailure(call, new IOException(notJson));
                    return;
                }
                if (ketangBean != null) {
                    if ("SUCCESS".equals(ketangBean.getResultCode())) {
                        // A successful response without a model prefills nothing, leaving the form
                        // in its initial empty state.
                        if (ketangBean.getModel() != null) {
                            // The view updates are posted to the main thread because OkHttp
                            // delivers this callback on a background thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    content.setText(ketangBean.getModel().getRemark());
                                    // The model's score is applied directly as the star rating, so
                                    // it is also what getScore reads back until the user changes
                                    // it.
                                    rating_bar.setRating(ketangBean.getModel().getScore());
                                }
                            });

                        }
                    } else {
                        toast(ketangBean.getResultMsg());
                    }
                }
            }
        });
    }

    public int getScore() {
        // Casts the float rating to int, dropping any fraction: 4.5 becomes 4.
        return (int) rating_bar.getRating();
    }

    public String getContent() {
        // Returns the text with leading and trailing whitespace removed; this trimmed value is
        // what the empty check sees and what is sent as the remark.
        return content.getText().toString().trim();
    }

}
