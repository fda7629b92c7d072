/*
 * Tracks one peer-to-peer connect attempt: a status of none, connecting or active, an availability
 * value, a try count and a timeout deadline. The caller sets status and counts, and uses
 * resetTimeStamp and isTimeOut to bound how long an attempt may take.
 */
package framework;

public class infoTunnelStatus {

    public static final int MAX_P2P_TRYCONN = 3; //p2p max fail times.

    public static final int STATUS_NONE_P2P = 0;   //no p2p try status
    public static final int STATUS_CONNECTTING_P2P = 1; //trying connect to peer
    public static final int STATUS_ACTIVE_P2P = 2;   //over this peer is connected.

    public static final int DEFAULT_TRYP2P_TIMEOUT = 3000;

    private int  status = STATUS_NONE_P2P;
    private int  isAvailability = 0;
    private int  tryTimes      = 0;
    /**
     * Starting at construction time means isTimeOut is already true until resetTimeStamp is
     * called.
     */
    private long timeoutStamp  = System.currentTimeMillis();

    public void resetTimeStamp(){
        resetTimeStamp(DEFAULT_TRYP2P_TIMEOUT);
    }

    public void resetTimeStamp(int milliSec){
        // Sets a deadline, not a length: a reset at 10000 ms with 3000 gives 13000.
        timeoutStamp = System.currentTimeMillis() + milliSec;
    }

    public boolean isTimeOut(){
        // The deadline time itself counts as timed out.
        if(System.currentTimeMillis() >= timeoutStamp)
            return true;

        return false;
    }

    public int getIsAvailability() {
        return isAvailability;
    }

    public void setIsAvailability(int isAvailability) {
        this.isAvailability = isAvailability;
    }

    public int getTryTimes() {
        return tryTimes;
    }

    public void setTryTimes(int tryTimes) {
        this.tryTimes = tryTimes;
    }

    public long getTimeoutStamp() {
        return timeoutStamp;
    }

    public void setTimeoutStamp(long timeoutStamp) {
        this.timeoutStamp = timeoutStamp;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns this so calls can be chained.
     */
    public infoTunnelStatus setStatus(int status) {
        this.status = status;
        return this;
    }

}
