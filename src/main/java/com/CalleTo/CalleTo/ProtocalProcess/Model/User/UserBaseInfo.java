/*
 * Serializable user summary of avatar, name, id, level and level name; every field starts null.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.User;

import java.io.Serializable;

public class UserBaseInfo implements Serializable {
    public String avatar;
    public String name;
    public String id;
    public String level;
    public String levelName;
}
