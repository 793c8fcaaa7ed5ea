// Stand-in for the Aliyun player module: where its files go, below FileUtils.getDir.
package com.aliyun.player.alivcplayerexpand.constants;

public class GlobalPlayerConfig {
    public static final String ENCRYPT_DIR_PATH = "encrypt/";
    public static final String DOWNLOAD_DIR_PATH = "download/";
}
