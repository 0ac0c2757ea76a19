package app.chat.core.common.scheduling;

import android.os.CountDownTimer;

/**
 * Timing of the ads' deferred work.
 */
public final class AdScheduler {

    private AdScheduler() {
    }

    /**
     * Runs its task once on the main thread after the delay, unless cancelled first (the screens
     * cancel it when they pause or end).
     */
    public static class AdManager extends CountDownTimer {
        private final Runnable task;

        public AdManager(long delayMs, Runnable task) {
            super(delayMs, delayMs);
            this.task = task;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            task.run();
        }
    }
}
