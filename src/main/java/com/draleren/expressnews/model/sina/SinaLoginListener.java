/*
 * Callback contract fired once a social login has succeeded.
 */
package com.draleren.expressnews.model.sina;

public interface SinaLoginListener {

    public void onLoginSuccess();
}
