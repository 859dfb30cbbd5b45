/*
 * Mutable holder for one scheduled send: slot, retry count, scheduled, sent and updated times, and
 * the key naming the time field. Each is read and written through plain getters and setters that
 * perform no checks.
 */
package app.cache;

/**
 * 定时发送信息
 */
public class ScheduleInfo {

    /**
     * New objects start with retryCount, slot and scheduledTime at -1 and with sentTime and
     * updatedTime at 0; setters accept any value, negatives included.
     */
    private int retryCount = -1;
    private int slot = -1;
    private long scheduledTime = -1;
    private long sentTime = 0;
    /**
     * 时间字段的 key
     */
    private String timeKey = "target_time";
    private String reserve1Key = "reserve1";
    private String reserve2Key = "reserve2";
    private String reserve3Key = "reserve3";
    private long updatedTime = 0L;

    public ScheduleInfo() {
    }

    public int getSlot() {
        return slot;
    }

    public long getScheduledTime() {
        return scheduledTime;
    }

    public long getSentTime() {
        return sentTime;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public String getTimeKey() {
        return timeKey;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void setScheduledTime(long scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    /**
     * A null key is accepted and stored as is.
     */
    public void setTimeKey(String timeKey) {
        this.timeKey = timeKey;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
