/*
 * Defines three directory paths under external storage and creates any of them that are missing
 * when init runs.
 */
package com.manage.lib.config;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public class FileConfig {

    /**
     * Built once at class load by joining the storage root, a separator and a relative path; the
     * trailing slash lets file names be appended directly.
     */
    public static final String APP_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "petMerchant/apk/";

    public static final String IMAGE_TEMP_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pictures/petsMerchantTemp/";

    public static final String IMAGE_EDIT_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pictures/petsMerchantEdit/";

    public static void init() {

        ArrayList<File> dirs = new ArrayList<>();
        dirs.add(new File(APP_PATH));
        dirs.add(new File(IMAGE_TEMP_PATH));
        dirs.add(new File(IMAGE_EDIT_PATH));

        for (File dir : dirs) {
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }


}
