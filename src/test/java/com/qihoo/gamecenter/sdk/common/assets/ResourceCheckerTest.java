/*
 * Checks ResourceChecker.checkAssets against chosen sets of asset files. Each case writes a zip
 * with entries under assets/360sdk_res and serves it through a ContextWrapper whose AssetManager
 * reads only that zip. It asserts both the boolean result and the text of the latest toast. The
 * real application context is expected to pass.
 */
package com.qihoo.gamecenter.sdk.common.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ResourceCheckerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A context whose assets hold res_9102_N.dat for each N given. */
    private Context withSdkAssets(int... numbers) throws IOException {
        // The entries are written with no content, so only their paths end up in the archive.
        File apk = folder.newFile();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        for (int n : numbers) {
            zip.putNextEntry(new ZipEntry("assets/360sdk_res/res_9102_" + n + ".dat"));
            zip.closeEntry();
        }
        zip.close();
        // A fresh AssetManager on the zip, instead of the application's own, lets each case see
        // only the files it lists.
        final AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    @Test
    public void checkAssetsNeedsExactlyTheSixSdkFiles() throws IOException {
        // With both 4 and 6 absent the toast names the folder, while the next case, missing only
        // 4, names res_9102_4.dat itself.
        assertFalse(ResourceChecker.checkAssets(withSdkAssets(1, 2, 3, 5, 7)));
        assertEquals("没有找到assets/360sdk_res资源", ShadowToast.getTextOfLatestToast());

        assertFalse(ResourceChecker.checkAssets(withSdkAssets(1, 2, 3, 5, 6, 7)));
        assertEquals("没有找到assets/360sdk_res/res_9102_4.dat", ShadowToast.getTextOfLatestToast());

        assertTrue(ResourceChecker.checkAssets(RuntimeEnvironment.getApplication()));
    }
}
