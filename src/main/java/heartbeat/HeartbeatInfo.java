/*
 * Declares a per-SDK heartbeat query whose status codes run 0 to 3, with COMBINED's 3 being SDK's
 * 1 plus GLOBAL's 2.
 */
package heartbeat;

public interface HeartbeatInfo {
    enum Status {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);

        private final int code;

        Status(final int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    HeartbeatInfo.Status getHeartbeatStatus(String sdk);
}
