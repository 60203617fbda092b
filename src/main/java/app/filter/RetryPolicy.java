/*
 * Maps numeric result codes from binding, auth and general API calls to a retry decision, and
 * supplies the counter, backoff and cooldown arithmetic used with it. Every resolver returns
 * SUCCESS for 0 and RETRY for any code it does not list, so only listed codes can stop, delay or
 * ask for verification. Durations are in milliseconds; the cooldown window is 600,000.
 */
package app.filter;

final class RetryPolicy {
    enum RetryAction {
        SUCCESS,
        RETRY,
        VERIFY,
        COOLDOWN,
        STOP
    }

    /**
     * Example: 20002 gives COOLDOWN here but RETRY in resolveAuthAction, and 20003 is the only
     * code that maps to VERIFY.
     */
    static RetryAction resolveBindAction(int code) {
        if (code == 0) {
            return RetryAction.SUCCESS;
        }
        if (code == 10099) {
            return RetryAction.RETRY;
        }
        if (code == 20002) {
            return RetryAction.COOLDOWN;
        }
        if (code == 20003) {
            return RetryAction.VERIFY;
        }
        if (code == 20001
                || code == 20006
                || code == 20007
                || code == 20009
                || code == 20010
                || code == 20011) {
            return RetryAction.STOP;
        }
        return RetryAction.RETRY;
    }

    static RetryAction resolveAuthAction(int code) {
        if (code == 0) {
            return RetryAction.SUCCESS;
        }
        if (code == 10099 || code == 20002) {
            return RetryAction.RETRY;
        }
        if (code == 20007) {
            return RetryAction.STOP;
        }
        return RetryAction.RETRY;
    }

    static RetryAction resolveApiAction(int code) {
        if (code == 0) {
            return RetryAction.SUCCESS;
        }
        if (code == 10099) {
            return RetryAction.RETRY;
        }
        if (code == 30001
                || code == 30004
                || code == 30005
                || code == 30006) {
            return RetryAction.RETRY;
        }
        if (code == 30002
                || code == 30003
                || code == 30007
                || code == 30008) {
            return RetryAction.STOP;
        }
        return RetryAction.RETRY;
    }

    /**
     * True for counts 0, 1 and 2, so counting from zero allows three retries; canRetry applies the
     * same limit.
     */
    static boolean shouldRetry(int retryCount) {
        return retryCount < 3;
    }

    static boolean canRetry(int retryCount) {
        return retryCount < 3;
    }

    static long backoffDelay(long base, int retryCount) {
        // The exponent is the count clamped to 1..4, minus one. With base 1000, a count of 0 or 1
        // gives 1000, 3 gives 4000 and 10 gives 8000, so the delay never exceeds eight times base.
        int exponent = Math.max(1, Math.min(retryCount, 4)) - 1;
        return base * (1L << exponent);
    }

    static long remainingCooldown(long now, long lastRequestAt) {
        // A non-positive timestamp means no earlier request, so there is no wait.
        if (lastRequestAt <= 0) return 0;
        // Example: 120,000 elapsed leaves 480,000. A clock earlier than lastRequestAt counts as
        // zero elapsed and returns the full 600,000.
        return Math.max(0, 600_000L - Math.max(0, now - lastRequestAt));
    }

    static long addOneDay(long now) {
        return now + 86_400_000L;
    }

    /**
     * A null or empty left side never matches, even when the right side is equal.
     */
    static boolean equalsNonEmpty(String left, String right) {
        return left != null && !left.isEmpty() && left.equals(right);
    }
}
