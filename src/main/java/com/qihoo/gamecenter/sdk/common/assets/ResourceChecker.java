/*
 * Checks once per process that the assets/360sdk_res folder holds exactly the expected set of
 * res_9102_N.dat files, showing a toast and returning false on the first mismatch. A successful
 * check is cached in a static flag, so later calls return true at once, while failed checks run
 * again on every call.
 */
package com.qihoo.gamecenter.sdk.common.assets;

import android.content.Context;
import android.content.res.AssetManager;

import com.qihoo.gamecenter.sdk.common.utils.ToastUtils;

import java.io.IOException;
import java.util.Arrays;

/**
 * @ClassName: ResourceChecker
 * @Description: 资源完整性检测
 */
public class ResourceChecker {
    //已经进行了资源校验
    private static boolean checked = false;

    /**
     * 检测assets/360sdk_res目录下面的资源文件是否完整
     */
    public static boolean checkAssets(Context context) {
        // Only a passed check is remembered, so after a failure the folder is listed and compared
        // again on the next call.
        if (checked) {
            return true;
        }
        // 目前文件是9102号文件
        final int version = 9102;
        final String format = "res_%d_%d.dat";

        // With these two literals onlyPay is false, so COUNT is 6 and index 4 is not skipped.
        boolean onlyPay = "SOCIAL_PAY".equals("PAY");
        final int COUNT = onlyPay ? 5 : 6;

        try {
            AssetManager am = context.getAssets();
            String[] paths = am.list("360sdk_res");
            // The file count is checked first, so the positional comparison below never reads past
            // the end of the sorted array.
            if (paths.length != COUNT) {
                ToastUtils.show(context, "没有找到assets/360sdk_res资源");
                return false;
            }
            // Sorting puts the listed names in the order the loop builds them (res_9102_1 …
            // res_9102_7 with single-digit suffixes), so each expected name can be matched to the
            // next array slot through j.
            Arrays.sort(paths);
            // i walks 1 to 7 but skips 6 (and 4 when onlyPay), giving 1,2,3,4,5,7, which is six
            // names and matches COUNT. j advances only for names that are actually checked.
            for (int i = 1, j = 0; i <= 7; i++) {
                if (i == 4 && onlyPay) {
                    continue;
                }
                if (6 == i) {
                    continue;
                }
                String s = String.format(format, version, i);
                if (!paths[j++].equalsIgnoreCase(s)) {
                    ToastUtils.show(context, "没有找到assets/360sdk_res/" + s);
                    return false;
                }
            }
        } catch (IOException e) {
            ToastUtils.show(context, "您没有拷贝assets/360sdk_res资源");
            return false;
        }
        return checked = true;
    }
}
