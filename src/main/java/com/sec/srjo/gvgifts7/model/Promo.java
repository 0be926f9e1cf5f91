/*
 * Plain mutable holder that pairs a StreamingApp with an image resource id and an amount; fields
 * keep Java's zero or null until their setters run.
 */
package com.sec.srjo.gvgifts7.model;

public class Promo {

    private StreamingApp app;
    private int imageRes;
    private float amount;

    public int getImageRes() {
        return imageRes;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setApp(StreamingApp app) {
        this.app = app;
    }

    public float getAmount() {
        return amount;
    }

    public StreamingApp getApp() {
        return app;
    }
}
