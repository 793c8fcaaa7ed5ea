/*
 * Sends chat text to a remote word-filter service and delivers the filtered text through a
 * listener, asynchronously. textFilter builds a query URL from filterUrl, the site id and the
 * UTF-8 URL-encoded text, then runs the request on the shared thread pool and parses the JSON
 * reply. When rc is 0, the listener receives the reply's "text" field. A non-zero rc, a parse
 * error, a connection error or an encoding failure hand back the original content instead. The
 * method itself returns null at once, so the result arrives only through the listener.
 */
package com.gensee.chatfilter;

import android.text.TextUtils;

import com.gensee.net.AbsHttpAction;
import com.gensee.net.StringRes;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.ThreadPool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteFilter extends AbsHttpAction implements IGSTextFilter {
	private String TAG = "RemoteFilter";
	private String filterUrl;
	/**
	 * The formatted path is appended directly to filterUrl, so a trailing slash in filterUrl would
	 * give a double slash.
	 */
	private final String METHED_PATH = "/wordfilter/query?siteid=%d&text=%s";
	private int siteId = 0;

	public RemoteFilter(String remoteUrl, int siteId) {
		super(null);
		this.filterUrl = remoteUrl;
		setSiteId(siteId);
		GenseeLog.d(TAG, "RemoteFilter oncreate " + this);
	}

	public void setFilterUrl(String filterUrl) {
		this.filterUrl = filterUrl;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	@Override
	public String textFilter(final String content, final OnGSTextFilterListener listerner) {

		ThreadPool.getExecutorService().submit(new Runnable() {
			@Override
			public void run() {
				try {
					// For example, siteId 5 and content "a b&c" give filterUrl +
					// "/wordfilter/query?siteid=5&text=a+b%26c". Encoding keeps spaces and
					// ampersands in the text from breaking the query.
					String url = filterUrl + String.format(METHED_PATH, siteId, URLEncoder.encode(content,"UTF-8"));
					getReq(url, new StringRes() {
						@Override
						public void onRes(String res) {
							// An empty or null reply returns without calling the listener, so in
							// that case the caller gets no callback at all.
							if (TextUtils.isEmpty(res)) {
								return;
							}

							try {
								JSONObject object = new JSONObject(res);
								int rc = object.optInt("rc");
								String msg = object.optString("msg");
								// optInt reads a missing rc as 0, so it counts as success; a
								// missing "text" then yields an empty string.
								if (rc == 0) {
									String text = object.optString("text");
									if (null != listerner) {
										listerner.onTextFilter(text);
									}
								} else {
									if (null != listerner) {
										listerner.onTextFilter(content);
										return;
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								if (null != listerner) {
									listerner.onTextFilter(content);
								}
							}
						}

						@Override
						public void onConnectError(int code, String msg) {
							if (null != listerner) {
								listerner.onTextFilter(content);
							}
						}
					});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					if (null != listerner) {
						listerner.onTextFilter(content);
					}
				}
			}

		});
		return null;
	}
}
