/*
 * Stand-in for GalleryFinal's ThemeConfig: the picker's colours. Only the orange preset the app
 * uses is here; the stand-in's picker shows no colours of its own.
 */
package cn.finalteam.galleryfinal;

public class ThemeConfig {
    public static final ThemeConfig ORANGE = new ThemeConfig();

    private ThemeConfig() {
    }
}
