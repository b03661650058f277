package app.history.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "ga_log")
public class GaLog {
    /**
     * While this is 0, Room assigns a new row id on insert; a nonzero value is written as given.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    private long id;

    @ColumnInfo(name = "time")
    private long time;

    /**
     * Each of the following fields maps to a ga_-prefixed column whose name differs from the Java
     * field name, so queries must use the column names, such as ga_category.
     */
    @ColumnInfo(name = "ga_category")
    private String category;
    @ColumnInfo(name = "ga_action")
    private String action;
    @ColumnInfo(name = "ga_label")
    private String label;
    @ColumnInfo(name = "ga_dimensions")
    private String dimensions;
    /**
     * Kept as a string rather than a number, so any numeric value must be formatted by the caller.
     */
    @ColumnInfo(name = "ga_value")
    private String value;
    @ColumnInfo(name = "ga_extra")
    private String extra;
    @ColumnInfo(name = "ga_extra2")
    private String extra2;
    @ColumnInfo(name = "ga_extra3")
    private String extra3;

    public String getAction() {
        return action;
    }

    public String getCategory() {
        return category;
    }

    public String getDimensions() {
        return dimensions;
    }

    public String getExtra() {
        return extra;
    }

    public String getExtra2() {
        return extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public long getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDimensions(String dimensions) {
        this.dimensions = dimensions;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
