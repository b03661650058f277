/*
 * Serializable holder for an activity's title, description, topic id, time window and state
 * string, with plain getters and setters and no checks between fields.
 */
package model;

import java.io.Serializable;

public class ActivityInfo implements Serializable {

    /**
     * beginTime and endTime are plain longs; nothing here checks that begin precedes end.
     */
    private long beginTime;
    private String description;

    private long endTime;
    private String state;
    private String title;
    private String topicId;

    public long getBeginTime() {
        return beginTime;
    }

    public String getDescription() {
        return description;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicId() {
        return topicId;
    }


    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * Expected values of state: not started, in progress, finished, and winners announced.
     * setState accepts any string, so callers compare against these.
     */
    public static final String STATE_TO_BE_RUNNING = "to_be_running";//活动未开始
    public static final String STATE_RUNNING = "running"; //活动进行中
    public static final String STATE_OVER = "over";//活动已结束
    public static final String STATE_PRIZE = "prize"; //活动已开奖

}
