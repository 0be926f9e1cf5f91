package com.sec.srjo.gvgifts7.model;

public enum Region {

    AE(3, 4, 5),
    AE_PREMIUM(1, 2, 4, 5),
    JO(1, 2, 4, 5),
    LB(1, 2, 4, 5),
    MA(1, 4, 5),
    TN(1, 4, 5),
    SA(5),
    EG(1, 5);


    public Integer[] ids;

    // constructor - the params go in the constructor
    Region(Integer... ids) {
        this.ids = ids;
    }


    // looks up a region by name (ignoring case); premium AE maps to AE_PREMIUM
    public static Region findByName(String name, boolean premium) {
        for(Region r:values()){
            if(r.name().equalsIgnoreCase(name)){
                if (premium && name.equalsIgnoreCase("AE")) {
                    return AE_PREMIUM;
                }
                return r;
            }
        }
        return null;
    }
}
