/*
 * Serializable record whose public string fields are an id, a creation time, an editor id, a key
 * and a value.
 */
package disclosure2;

import java.io.Serializable;

public class KeyValue implements Serializable{
	public String id;
	public String createTime;
	public String editorId;
	public String key;
	public String value;
}
