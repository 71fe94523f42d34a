/*
 * A Runnable whose run does nothing; the held activity is never used.
 */
package com.ixvito.joyschool.teacher.activity;

final class NoopRunnable implements Runnable {
    final LoginBindWeixinActivity activity;

    NoopRunnable(LoginBindWeixinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
    }
}
