/*
 * Builds and sends one multipart/form-data POST. Text parameters and file entries collect as
 * UploadItems in a single lazily created list, which upload or asynUpload passes to uploadFile.
 * There each item's part header is written, then the first file's bytes and the closing boundary,
 * while progress, the response body and failures go to the optional listener. The boundary is
 * fixed per instance and the item list is never cleared, so a second upload on the same instance
 * resends every earlier item.
 */
package com.gensee.utils.upload;

import android.util.Log;

import com.gensee.utils.GenseeLog;
import com.gensee.utils.StringUtil;
import com.gensee.utils.ThreadPool;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 文件上传
 * 
 */
public class FileUploader {
    private static final String TAG = "FileUploader";

    /**
     * 上传文件 key
     */
    public static final String NAME_FILE = "file";

    public static final String NAME_IMAGEKEY = "imageKey";

    private OnUploadListener listener;

    /**
     * Generated once per instance; the same value must appear in the request's Content-Type header
     * and in every part delimiter, or the server cannot split the body.
     */
    String boundary = UUID.randomUUID().toString(); // 边界标识 随机生成

    String prefix = "--";

    String line_end = "\r\n";

    String content_type = "multipart/form-data"; // 内容类型

    /**
     * Callbacks run on whichever thread executes uploadFile, which is the pool thread for
     * asynUpload. onFail can follow onUpload when onUpload itself throws, because the
     * response-reading block catches that exception.
     */
    public interface OnUploadListener {
        void onUpload(String result);

        void onProgress(long currCount, long totalCount);

        void onFail();
    }

    /**
     * Produces one text part: for name "k" and value "v" it gives --boundary CRLF, the
     * Content-Disposition line, a blank line, then v CRLF.
     */
    private String getStringValue(String name, String value) {
        return new StringBuffer()
                .append(prefix)
                .append(boundary)
                .append(line_end)
                .append("Content-Disposition: form-data; name=\"" + name + "\""
                        + line_end).append(line_end).append(value).append(line_end).toString();
    }

    /**
     * Produces only the header of a file part, ending in the blank line; uploadFile writes the
     * file bytes separately. contentType is expected to already carry the "Content-Type: " prefix
     * added in addImageFile, and null omits that line.
     */
    private String getFileValue(String name, String fileName, String contentType) {
        StringBuffer sb = new StringBuffer();
        sb.append(prefix);
        sb.append(boundary);
        sb.append(line_end);

        /**
         * 这里重点注意： name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件 filename是文件的名字，包含后缀
         */
        sb.append("Content-Disposition: form-data; name=\"" + name
                + "\"; filename=\"" + fileName + "\"" + line_end);
        if (null != contentType)
            sb.append(contentType + line_end); // 此处的Content-Type:
                                           // application/octet-stream
        sb.append(line_end);
        return sb.toString();
    }

    private static final String CHARSET = "utf-8"; // 设置编码

    private List<UploadItem> items;

    /**
     * Created on first use with room for one item; the same list keeps everything added for the
     * life of the instance.
     */
    private List<UploadItem> getItems() {
        if (null == items) {
            items = new ArrayList<UploadItem>(1);
        }

        return items;
    }

    public FileUploader addFile(String name, File file) {
        return addImageFile(name, file,
                "application/octet-stream; charset=utf-8");
    }

    /**
     * 添加要上传的图片文件
     * 
     * @param name
     * @param file
     * @return
     */
    public FileUploader addImageFile(String name, File file) {

        // The extension is taken only when the name splits into exactly two parts: "photo.jpg"
        // gives image/jpg, while "a.b.jpg" or "photo" fall back to image/png.
        String[] nameParts = file.getName().split("\\.");
        String ext = "png";
        if (nameParts != null && nameParts.length == 2) {
            ext = nameParts[1];
        }
        return addImageFile(name, file, "image/" + ext);
    }

    /**
     * 添加要上传的图片文件
     * 
     * @param name
     * @param file
     * @param contentType
     * @return
     */
    public FileUploader addImageFile(String name, File file, String contentType) {
        UploadItem item = new UploadItem();
        item.setName(name);
        item.setValue(file.getAbsolutePath());
        item.setType("FILE_TYPE");
        item.setContentType("Content-Type: " + contentType);

        getItems().add(item);
        return this;
    }

    /**
     * 添加上传时候的参数 key value
     * 
     * 当key为 imageKey 时，value自动追加当前时间戳(s)
     * 
     * @param key
     * @param value
     * @return
     */
    public FileUploader addParam(String key, String value) {
        // The suffix is in seconds, not milliseconds: value "abc" at 12345678 ms becomes
        // "abc_12345".
        if (NAME_IMAGEKEY.equals(key)) {
            value = value + "_" + (System.currentTimeMillis() / 1000);
        }

        UploadItem item = new UploadItem();
        item.setName(key);
        item.setValue(value);
        item.setType("VALUE_TYPE");

        // Inserting at index 0 puts every parameter ahead of the file parts in the body, in
        // reverse order of addition: adding a and then b sends b first.
        getItems().add(0, item);
        return this;
    }

    /**
     * 同步上传
     * 
     * @param url
     * @return
     */
    public String upload(String url) {
        return uploadFile(getItems(), url);
    }

    /**
     * 异步上传 , 需要设置好上传回调 {{@link #setUploadListener(OnUploadListener)}}
     * 
     * @param url
     */
    public void asynUpload(final String url) {
        // The returned body is discarded here, so the result reaches callers only through the
        // listener.
        ThreadPool.getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                upload(url);
            }
        });
    }

    /**
     * Only the first FILE_TYPE item's file is streamed; an empty or null list returns "" and calls
     * onFail.
     */
    public String uploadFile(List<UploadItem> items, String url) {
        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        InputStream is = null;
        String result = "";
        // Resolved through the overridable getReqUrl hook before the empty-list check.
        url = getReqUrl(url);
        try {
            if (null == items || items.size() <= 0) {
                uploadFail();
                return result;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true); // 允许输入流
            conn.setDoOutput(true); // 允许输出流
            conn.setRequestMethod("POST"); // 请求方式
            conn.setRequestProperty("Charset", CHARSET); // 设置编码
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", content_type + ";boundary="
                    + boundary);

            File file = null;
            // Only the first FILE_TYPE item picks the file whose existence is checked and whose
            // bytes and name are sent.
            for (UploadItem item : items) {
                if (item.getType().equals("FILE_TYPE")) {
                    file = new File(item.getValue());
                    break;
                }
            }
            // A missing file returns "" and calls onFail, so async callers hear of it too.
            if (file == null || !file.exists()) {
                GenseeLog.e(TAG, "uploadfile file is not exist! file:" + file
                        + ",upload url:" + url);
                uploadFail();
                return result;
            }
            Log.i(TAG, "uploadfile start......");

            /**
             * 当文件不为空，把文件包装并且上传
             */
            String itemStr = "";
            for (UploadItem item : items) {
                if (item.getType().equals("VALUE_TYPE")) {
                    itemStr = itemStr
                            + getStringValue(item.getName(), item.getValue());
                } else if (item.getType().equals("FILE_TYPE")) {
                    String uploadName = file.getName();
                    itemStr = itemStr
                            + getFileValue(item.getName(), uploadName,
                                    item.getContentType());
                }
            }

            // getBytes uses the platform default charset, so non-ASCII names or values are sized
            // and sent in that encoding whatever the Charset header says.
            byte[] firstBytes = itemStr.getBytes();
            byte[] endBytes = line_end.getBytes();
            byte[] lastBytes = (prefix + boundary + prefix + line_end)
                    .getBytes(); // 定义最后数据

            // Total = all part headers + file size + CRLF after the file + the closing
            // "--boundary--" CRLF; for example, 300 header bytes, a 2048-byte file and a 40-byte
            // trailer give 300 + 2048 + 2 + 40 = 2390.
            long contentLenght = firstBytes.length + file.length()
                    + lastBytes.length + endBytes.length;
            conn.setRequestProperty("Content-Length", contentLenght + "");

            long curUploadBytes = 0;

            dos = new DataOutputStream(conn.getOutputStream());
            dos.write(firstBytes);
            curUploadBytes += firstBytes.length;
            updateProgress(curUploadBytes, contentLenght);

            // Closed in finally, also when a read or write throws.
            InputStream fis = new FileInputStream(file);
            try {
                // Reads in 1 KB chunks and reports progress after each one, so the listener gets
                // about one onProgress call per kilobyte.
                byte[] bytes = new byte[1024];
                int length = -1;
                while ((length = fis.read(bytes)) != -1) {
                    dos.write(bytes, 0, length);
                    curUploadBytes += length;
                    updateProgress(curUploadBytes, contentLenght);
                }
            } finally {
                fis.close();
            }
            dos.write(endBytes);
            curUploadBytes += endBytes.length;
            updateProgress(curUploadBytes, contentLenght);
            // No progress call follows the closing boundary; the listener sees the full total only
            // after a 200 response.
            dos.write(lastBytes);
            curUploadBytes += lastBytes.length;
            // The counts differ when the file's size changes between length() and the read; the
            // request is still sent and only a warning is logged.
            if (contentLenght != curUploadBytes) {
                GenseeLog.w("it maybe upload error by that contentLenght = "
                        + contentLenght + " curUploadBytes = " + curUploadBytes);
            }
            dos.flush();

            /*
             * 获取响应码 200=成功 当响应成功，获取响应的流
             */
            int res = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes, counts as failure and leaves
            // result empty.
            if (res == HttpURLConnection.HTTP_OK) {
                updateProgress(contentLenght, contentLenght);
                StringBuffer sb = null;
                InputStreamReader isr = null;
                BufferedReader br = null;
                try {
                    is = conn.getInputStream();
                    isr = new InputStreamReader(is);
                    br = new BufferedReader(isr);
                    String line;
                    sb = new StringBuffer();
                    // readLine strips line terminators, so a multi-line response comes back joined
                    // with no separators.
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    result = sb.toString();
                    if (null != listener) {
                        listener.onUpload(result);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    uploadFail();
                } finally {
                    if (null != br) {
                        br.close();
                    }
                    if (null != isr) {
                        isr.close();
                    }
                    if (null != is) {
                        is.close();
                    }
                }

                GenseeLog.i(TAG, "uploadfile result = " + result);
            } else {
                GenseeLog.i(TAG, "uploadfile getResponseCode = " + res);
                uploadFail();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            GenseeLog.w(TAG, e);
            uploadFail();
        } catch (IOException e) {
            e.printStackTrace();
            GenseeLog.w(TAG, e);
            uploadFail();
        } catch (Exception e) {
            e.printStackTrace();
            GenseeLog.w(TAG, e);
            uploadFail();
        }
        return result;
    }

    /**
     * Sixty seconds, applied separately to connecting and to each read.
     */
    private final static int TIME_OUT = 60 * 1000; // 超时时间

    private void updateProgress(long currCount, long totalCount) {
        if (null != listener) {
            listener.onProgress(currCount, totalCount);
        }
    }

    private void uploadFail() {
        if (null != listener) {
            listener.onFail();
        }
    }

    public FileUploader setUploadListener(OnUploadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 子类可以实现
     * 
     * @param url
     * @return
     */
    protected String getReqUrl(String url) {
        // The default passes the URL through StringUtil.fixScheme; subclasses can override this to
        // rewrite the request URL.
        return StringUtil.fixScheme(url);
    }
}
