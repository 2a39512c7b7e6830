package cn.zenvolin.stats.app.ui;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.util.concurrent.locks.LockSupport;

/**
 * Host's part: on a phone SystemClock.sleep blocks the calling thread until the uptime clock, the
 * one the main looper runs on, has moved on by that much. Robolectric's own sleep moves the clock
 * on at once instead, so a background loop such as MainFragment's carousel thread would flood the
 * main looper. Off the main thread this blocks until the test has let that much time pass on the
 * main looper (idleFor), so such a thread keeps step with the app's other timers.
 *
 * Each test is one run of the app's process, but Robolectric keeps the JVM: a thread the app
 * started in an earlier test would go on posting to the main looper of later tests. When a test
 * ends, {@link #endProcess()} marks the threads made so far; such a thread sleeping here never
 * wakes, as it would not outlive its process on a phone.
 */
@Implements(SystemClock.class)
public class RealSleepSystemClock extends ShadowPausedSystemClock {

    /** Threads with a smaller id were made before the last test ended (ids grow as threads are made). */
    private static volatile long firstLiveThread;

    /** The test's process ends: the app's threads made so far run no more once they sleep here. */
    public static void endProcess() {
        firstLiveThread = new Thread().getId();
    }

    @Implementation
    protected static void sleep(long millis) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        long end = SystemClock.uptimeMillis() + millis;
        boolean interrupted = false; // as on a phone, an interrupt does not cut the sleep short
        while (SystemClock.uptimeMillis() < end || Thread.currentThread().getId() < firstLiveThread) {
            interrupted |= Thread.interrupted();
            if (Thread.currentThread().getId() < firstLiveThread) {
                LockSupport.park();
            } else {
                LockSupport.parkNanos(5000000L); // the test's idleFor moves the clock on
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
