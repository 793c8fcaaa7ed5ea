package baseframework.tools;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileUtils {

    /**
     * The app's own files folder, on external storage when there is one.
     */
    public static String getStringFileDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable; the internal
        // files folder is used then.
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /**
     * The last path segment of a URL, without its query.
     */
    public static String getUrlFileName(String url) {
        // Returns null when the URL has no path segment.
        return Uri.parse(url).getLastPathSegment();
    }
}
