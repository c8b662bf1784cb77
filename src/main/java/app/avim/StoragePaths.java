/*
 * Resolves the app's "tim" directory and creates the thumbnail, original-image, file, image and
 * video folders under it when the class first loads. The paths are kept in static fields for later
 * use.
 */
package app.avim;

import com.talrenix.qianshanjy.App;

import app.util.AppFileUtils;

/**
 * 本地文件目录
 */
public class StoragePaths {
    public static String rootDir = AppFileUtils.getAppDir(App.getInstance(), "tim").getAbsolutePath();
    public static String thumbnailDir = AppFileUtils.getOrCreateDir(App.getInstance(), rootDir + "/TH_IMG/").getAbsolutePath();

    static {
        // 原图目录，路径不保存
        AppFileUtils.getOrCreateDir(App.getInstance(), rootDir + "/ORG_IMG/").getAbsolutePath();
    }

    /**
     * Static initializers run in textual order, so rootDir is already set when these paths are
     * built from it.
     */
    public static String fileDir = AppFileUtils.getOrCreateDir(App.getInstance(), rootDir + "/FILE/").getAbsolutePath();
    public static String imageDir = AppFileUtils.getOrCreateDir(App.getInstance(), rootDir + "/IMG/").getAbsolutePath();
    public static String videoDir = AppFileUtils.getOrCreateDir(App.getInstance(), rootDir + "/VEDIO/").getAbsolutePath();

}
