package com.android.blue.commons.theme;

/**
 * One entry of the local themes grid: a built-in theme (empty package, preview drawable id) or an
 * installed theme package (preview 0: the package's callerid_preview_img is shown instead).
 */
public class LocalThemeInfo {
    private String pkg = "";
    private String name = "";
    private int preview;

    public LocalThemeInfo() {
    }

    public LocalThemeInfo(String pkg, String name, int preview) {
        this.pkg = pkg;
        this.name = name;
        this.preview = preview;
    }

    public String getPkg() {
        return pkg;
    }

    public String getName() {
        return name;
    }

    public int getPreview() {
        return preview;
    }
}
