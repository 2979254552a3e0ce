/*
 * Stand-in for GalleryFinal's FunctionConfig: what the picker may do (how many photos, camera,
 * preview, edit, crop), made with its Builder, which keeps the values set.
 */
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    private final int mutiSelectMaxSize;
    private final boolean enableCamera;
    private final boolean enablePreview;
    private final boolean enableEdit;
    private final boolean enableCrop;
    private final boolean cropSquare;

    private FunctionConfig(Builder builder) {
        mutiSelectMaxSize = builder.mutiSelectMaxSize;
        enableCamera = builder.enableCamera;
        enablePreview = builder.enablePreview;
        enableEdit = builder.enableEdit;
        enableCrop = builder.enableCrop;
        cropSquare = builder.cropSquare;
    }

    public int getMutiSelectMaxSize() {
        return mutiSelectMaxSize;
    }

    public boolean isEnableCamera() {
        return enableCamera;
    }

    public boolean isEnablePreview() {
        return enablePreview;
    }

    public boolean isEnableEdit() {
        return enableEdit;
    }

    public boolean isEnableCrop() {
        return enableCrop;
    }

    public boolean isCropSquare() {
        return cropSquare;
    }

    public static class Builder {
        private int mutiSelectMaxSize = 9;
        private boolean enableCamera;
        private boolean enablePreview;
        private boolean enableEdit;
        private boolean enableCrop;
        private boolean cropSquare;

        /** (Spelt as the library spells it.) At most this many photos per multi-pick. */
        public Builder setMutiSelectMaxSize(int maxSize) {
            mutiSelectMaxSize = maxSize;
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            enableCamera = enable;
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            enablePreview = enable;
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            enableEdit = enable;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            enableCrop = enable;
            return this;
        }

        public Builder setCropSquare(boolean square) {
            cropSquare = square;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
