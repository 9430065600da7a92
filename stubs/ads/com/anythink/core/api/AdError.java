// Stand-in for TopOn's AdError (ad service not rebuilt): a failure code.
package com.anythink.core.api;

public class AdError {
    private final String code;

    public AdError(String code) {
        this.code = code;
    }

    public String getCode() { return code; }
}
