/*
 * Stand-in for GalleryFinal's CoreConfig: the picker's context and default function config, made
 * with its Builder, which hands the scroll listener its activity. The image loader, theme and
 * debug switch are taken and not used.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Context;

public class CoreConfig {
    private final Context context;
    private final FunctionConfig functionConfig;

    private CoreConfig(Builder builder) {
        context = builder.context;
        functionConfig = builder.functionConfig;
    }

    public Context getContext() {
        return context;
    }

    public FunctionConfig getFunctionConfig() {
        return functionConfig;
    }

    public static class Builder {
        private final Context context;
        private FunctionConfig functionConfig;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        public Builder setPauseOnScrollListener(PauseOnScrollListener listener) {
            if (context instanceof Activity) {
                listener.activity = (Activity) context;
            }
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}
