/*
 * Stand-in for GalleryFinal's CoreConfig: the picker's context, image loader, theme, default
 * function config and scroll listener, made with its Builder, which keeps the values set.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Context;

public class CoreConfig {
    private final Context context;
    private final ImageLoader imageLoader;
    private final ThemeConfig themeConfig;
    private final FunctionConfig functionConfig;
    private final PauseOnScrollListener pauseOnScrollListener;
    private final boolean debug;

    private CoreConfig(Builder builder) {
        context = builder.context;
        imageLoader = builder.imageLoader;
        themeConfig = builder.themeConfig;
        functionConfig = builder.functionConfig;
        pauseOnScrollListener = builder.pauseOnScrollListener;
        debug = builder.debug;
    }

    public Context getContext() {
        return context;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public ThemeConfig getThemeConfig() {
        return themeConfig;
    }

    public FunctionConfig getFunctionConfig() {
        return functionConfig;
    }

    public PauseOnScrollListener getPauseOnScrollListener() {
        return pauseOnScrollListener;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {
        private final Context context;
        private final ImageLoader imageLoader;
        private final ThemeConfig themeConfig;
        private FunctionConfig functionConfig;
        private PauseOnScrollListener pauseOnScrollListener;
        private boolean debug;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.themeConfig = themeConfig;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        public Builder setPauseOnScrollListener(PauseOnScrollListener listener) {
            pauseOnScrollListener = listener;
            if (context instanceof Activity) {
                listener.activity = (Activity) context;
            }
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}
