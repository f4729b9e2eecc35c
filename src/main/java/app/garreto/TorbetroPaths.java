/*
 * Static location of the default_articons folder inside the cache directory's stickers subfolder.
 */
package app.garreto;

import java.io.File;

import mobi.quarador.music.standard.application.SysApplication;

public class TorbetroPaths {

    /**
     * Computed when the class loads, so SysApplication.appContext must already be set at first
     * use.
     */
    public static final File defaultArticonsDir = new File(SysApplication.appContext.getCacheDir() + "/stickers",
            "default_articons");
}
