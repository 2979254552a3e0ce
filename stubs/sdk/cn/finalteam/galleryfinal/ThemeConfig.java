/*
 * Stand-in for GalleryFinal's ThemeConfig: the picker's colours. Only the orange preset the app
 * uses is here.
 */
package cn.finalteam.galleryfinal;

public class ThemeConfig {
    public static final ThemeConfig ORANGE = new ThemeConfig(0xFFFF9800);

    private final int titleBarBgColor;

    private ThemeConfig(int titleBarBgColor) {
        this.titleBarBgColor = titleBarBgColor;
    }

    public int getTitleBarBgColor() {
        return titleBarBgColor;
    }
}
