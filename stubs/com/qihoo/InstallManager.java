// Stand-in for the 360 install manager: it starts the system package installer on the file.
package com.qihoo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qihoo.download.model.DownloadInfo;

import java.io.File;

public class InstallManager {
    private static final InstallManager instance = new InstallManager();

    public static InstallManager getInstance() {
        return instance;
    }

    public void install(Context context, DownloadInfo info) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(info.savePath, info.fileName)),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
