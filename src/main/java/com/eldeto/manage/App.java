package com.eldeto.manage;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.manage.lib.config.FileConfig;
import com.manage.lib.retrofit.RetrofitFactory;

/**
 * Sets up what the screens need before the first one opens: Fresco for SimpleDraweeView, the app's
 * folders, the context the request layer reads the login token with, and utilcode's list of open
 * screens (its own manifest provider would do that, but AAR manifests are not merged here).
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Java-only pipeline: no native code is loaded.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build(), null, false);
        FileConfig.init();
        RetrofitFactory.init(this);
        Utils.init(this);
    }
}
