// Stand-in for TopOn's splash extra info (ad service not rebuilt), empty here.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
