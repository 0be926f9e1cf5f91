package com.sec.srjo.gvgifts7.model;

/**
 * Answer of the gifts service: its status number, its text and, for the user config, the parsed
 * data (null when the load failed).
 */
public class RedeemResult {

    public int responseCode;
    public String responseBody;
    public Object data;

    public RedeemResult() {
    }

    public RedeemResult(int responseCode, String responseBody) {
        this(responseCode, responseBody, null);
    }

    public RedeemResult(int responseCode, String responseBody, Object data) {
        this.responseCode = responseCode;
        this.responseBody = responseBody;
        this.data = data;
    }
}
