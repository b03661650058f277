/*
 * Opening schedule: the day entries in openDay plus a separate DayHours for today, both null until
 * set.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;
import java.util.ArrayList;

public class OpenSchedule implements Serializable {
	public ArrayList<DayHours> openDay;
	public DayHours today;
}
