/* Stand-in for the vivo ad SDK, which no registry serves: a plain replacement, not the real SDK. */
package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.BackUrlInfo;

import java.util.function.Consumer;

/** Only the position id matters to the stand-in; the other settings are taken and ignored. */
public class AdParams {
    private final String positionId;

    private AdParams(String positionId) {
        this.positionId = positionId;
    }

    /** Answers a load on the main looper: onFailed says why it fails, else onLoaded runs. */
    public void load(Consumer<VivoAdError> onFailed, Runnable onLoaded) {
        VivoAdManager.post(() -> {
            if (!VivoAdManager.getInstance().hasMediaId()) {
                onFailed.accept(new VivoAdError(40002, "ad manager not initialised"));
            } else if (positionId == null || positionId.isEmpty()) {
                onFailed.accept(new VivoAdError(40003, "empty position id"));
            } else {
                onLoaded.run();
            }
        });
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int millis) {
            return this;
        }

        public Builder setAppTitle(String title) {
            return this;
        }

        public Builder setAppDesc(String desc) {
            return this;
        }

        public Builder setBackUrlInfo(BackUrlInfo info) {
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            return this;
        }

        public Builder setRefreshIntervalSeconds(int seconds) {
            return this;
        }

        public AdParams build() {
            return new AdParams(positionId);
        }
    }
}
