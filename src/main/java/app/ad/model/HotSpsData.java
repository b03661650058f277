/*
 * Holds one selectable item with display text, a drawable resource id, a checked flag and a
 * free-form extra object.
 */
package app.ad.model;

import androidx.annotation.DrawableRes;

import java.io.Serializable;

public class HotSpsData implements Serializable {
	public CharSequence text;
	@DrawableRes
	public int resId;
	public boolean isChecked=false;
	public Object extra;
}
