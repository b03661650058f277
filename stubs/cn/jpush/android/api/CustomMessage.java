// Stand-in for JPush (cn.jpush.android), which the registry does not serve.
// A pass-through message: its title, content and extras (a JSON string).
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String title;
    public String message;
    public String content;
    public String contentType;
    public String extras;
}
