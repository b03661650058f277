/*
 * Declares a callback that receives a chosen UrlDef.AppEnvMode.
 */
package com.draleren.expressnews.more;

import com.CalleTo.Common.UrlDef;

public interface EnvModeClickListener {
    void onEnvModeClickListener(UrlDef.AppEnvMode aAppEnvMode);
}
