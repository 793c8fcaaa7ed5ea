package com.gensee.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import baseframework.base.BaseDialog;
import baseframework.tools.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uni.ujigu.io.uniplugin_module.R;

/**
 * 流量测试使用dialog
 */
public class TrafficStatsDialog extends BaseDialog implements View.OnClickListener {
    public TrafficStatsDialog(Activity context) {
        super(context);
    }

    public TrafficStatsDialog(Context context) {
        super(context);
    }

    TextView start;
    TextView result,download_speed,average_speed;
    private String url = "https://files.example/docs/studyData/2019-06/190/xs_app.apk";
    private long byteSize;
    private String path;
    private long time;
    private List<Long> sizes;

    @Override
    public int getContentView() {
        return R.layout.dialog_traffic_stats;
    }

    @Override
    public void initView() {
        start = (TextView) findViewById(R.id.start);
        download_speed = (TextView) findViewById(R.id.download_speed);
        average_speed = (TextView) findViewById(R.id.average_speed);
        result = (TextView) findViewById(R.id.result);
        start.setOnClickListener(this);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dispose();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sizes and path are set here, so onClick relies on onCreate having run first.
        sizes = new ArrayList<>();
        path = FileUtils.getStringFileDir(context) + File.separator + FileUtils.getUrlFileName(url);
    }

    /**
     * Resets the button and shows the result again whenever the dialog is dismissed.
     */
    private void dispose() {
        start.setText("点击测试");
        start.setClickable(true);
        result.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.start) {
            // Deletes any earlier downloaded copy so each test starts from an empty file.
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            sizes.clear();
            // The start button is disabled until dispose re-enables it on dismissal.
            start.setClickable(false);
            result.setVisibility(View.GONE);
            time = System.currentTimeMillis();

        }
    }
}
