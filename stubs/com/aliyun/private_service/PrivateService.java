// Stand-in for the Aliyun player SDK's private service, which reads the app's key file
// (encryptedApp.dat) for encrypted videos. No key is made: without the file it stays unset.
package com.aliyun.private_service;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class PrivateService {
    private static byte[] key;

    public static void initService(Context context, String keyPath) {
        File file = new File(keyPath);
        if (!file.isFile()) {
            Log.e("PrivateService", "no key file at " + keyPath);
            return;
        }
        try {
            key = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            Log.e("PrivateService", "key file unreadable: " + e.getMessage());
        }
    }
}
