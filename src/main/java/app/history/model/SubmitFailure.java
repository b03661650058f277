/*
 * Room entity for the ugc_submit_failure table. Each row records one failed resource submission
 * (type, state, error code, time and app version). FailureReporter inserts these rows, later
 * resubmits them, and deletes each row by its id once the server accepts it.
 */
package app.history.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "ugc_submit_failure")
public class SubmitFailure implements Serializable {
    /**
     * Boxed so the column can hold null; FailureReporter only sends it on retry when state is 3.
     */
    private Integer code; //存储错误码
    /**
     * Generated by Room on insert and used by FailureReporter to delete the row after a successful
     * resubmission.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private int resType;
    private int state;
    private long time;
    private String version;

    public Integer getCode() {
        return code;
    }

    public long getId() {
        return id;
    }

    public int getResType() {
        return resType;
    }

    public int getState() {
        return state;
    }

    public long getTime() {
        return time;
    }

    public String getVersion() {
        return version;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
