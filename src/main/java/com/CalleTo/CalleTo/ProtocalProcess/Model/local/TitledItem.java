/*
 * Serializable holder of one public title string, null until set.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

public class TitledItem implements Serializable {
	public String title;
}
