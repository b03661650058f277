package app.wechat;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test rule: the WeChat sign-in's code exchange goes to WeChat's own OAuth server, which no test
 * may reach; while the rule holds, WeChatAuthHelper sends nothing (its own "enabled" switch), so a
 * screen's WeChat receiver can be checked up to the sign-in it starts.
 */
public class WeChatOffline extends ExternalResource {
    @Override
    protected void before() {
        ReflectionHelpers.setField(WeChatAuthHelper.getInstance(RuntimeEnvironment.getApplication()), "enabled", false);
    }

    @Override
    protected void after() {
        ReflectionHelpers.setField(WeChatAuthHelper.getInstance(RuntimeEnvironment.getApplication()), "enabled", true);
    }
}
