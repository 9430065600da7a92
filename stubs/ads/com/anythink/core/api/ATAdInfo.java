// Stand-in for TopOn's ATAdInfo (ad service not rebuilt): the shown ad's report, empty here.
package com.anythink.core.api;

/**
 * Empty, unlike TopOn's, which reports the shown ad's eCPM.
 */
public class ATAdInfo {
}
