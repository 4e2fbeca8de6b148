package com.laifeng.sopcastsdk.configuration;

/**
 * Stand-in for the SopCast SDK's video configuration: the picture size, set through its Builder.
 */
public final class VideoConfiguration {
    public final int width;
    public final int height;

    private VideoConfiguration(Builder builder) {
        width = builder.width;
        height = builder.height;
    }

    public static class Builder {
        private int width;
        private int height;

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration(this);
        }
    }
}
