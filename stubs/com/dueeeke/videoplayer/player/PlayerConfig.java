package com.dueeeke.videoplayer.player;

/**
 * Stand-in for the dueeeke video player's PlayerConfig: the decoder choice, set through its Builder.
 */
public class PlayerConfig {
    public boolean enableMediaCodec = true;

    public static class Builder {
        private PlayerConfig target = new PlayerConfig();

        public Builder closeMediaCodec() {
            target.enableMediaCodec = false;
            return this;
        }

        public PlayerConfig build() {
            return target;
        }
    }
}
