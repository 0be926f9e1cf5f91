package com.sec.srjo.gvgifts7.model;

public class Promo {

    private StreamingApp app;
    private int count;
    private float ratio;

    public int getCount() {
        return count;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setApp(StreamingApp app) {
        this.app = app;
    }

    public float getRatio() {
        return ratio;
    }

    public StreamingApp getApp() {
        return app;
    }
}
