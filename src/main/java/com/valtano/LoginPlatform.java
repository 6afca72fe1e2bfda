/*
 * The three third-party platforms a sign-in can go through.
 */
package com.valtano;

public enum LoginPlatform {
    FACEBOOK, WEIXIN, LINE
}
