// Stand-in for JPush (cn.jpush.android), which the registry does not serve.
// The result of a JPush command.
package cn.jpush.android.api;

public class CmdMessage {
    public int cmd;
    public int errorCode;
    public String msg;
}
