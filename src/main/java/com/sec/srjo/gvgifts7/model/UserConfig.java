/*
 * Holds the parsed user config: a premium flag that is false until set, and a promotion list that
 * starts empty and is filled through the list getPromotions returns.
 */
package com.sec.srjo.gvgifts7.model;

import java.util.ArrayList;
import java.util.List;

public class UserConfig {

    private boolean premium;
    private List<StreamingApp> promotions;

    public UserConfig() {
        setPremium(false);
        promotions = new ArrayList<>();
    }

    public List<StreamingApp> getPromotions() {
        return promotions;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public boolean isPremium() {
        return premium;
    }
}
