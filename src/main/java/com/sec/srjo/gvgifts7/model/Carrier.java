/*
 * Maps each carrier name to a code string, a buyer id and the streaming apps it offers, and
 * findByName resolves a name to one of these constants. Util sends the matched buyerId with each
 * service request.
 */
package com.sec.srjo.gvgifts7.model;

public enum Carrier {

    TUR("SETK", 13, new StreamingApp[] {StreamingApp.OCULUS}),
    CEL("SEIL", 9, new StreamingApp[] {StreamingApp.OCULUS}),
    ILO("SEIL", 10, new StreamingApp[] {StreamingApp.OCULUS}),
    PCL("SEIL", 11, new StreamingApp[] {StreamingApp.OCULUS}),
    PTR("SEIL", 12, new StreamingApp[] {StreamingApp.OCULUS}),
    MID("SELV", 8, new StreamingApp[] {StreamingApp.OCULUS, StreamingApp.SHAHED_3}),
    TUN("SEMAG", 7, new StreamingApp[] {StreamingApp.OCULUS, StreamingApp.SHAHED_3}),
    FWD("SEMAG", 6, new StreamingApp[] {StreamingApp.OCULUS, StreamingApp.SHAHED_3}),
    MAT("SEMAG", 5, new StreamingApp[] {StreamingApp.OCULUS, StreamingApp.SHAHED_3}),
    MWD("SEMAG", 4, new StreamingApp[] {StreamingApp.OCULUS, StreamingApp.SHAHED_3}),
    EGY("SEEG", 3, new StreamingApp[] {StreamingApp.OCULUS, StreamingApp.SHAHED_3}),
    KSA("KSA", 2, new StreamingApp[] {StreamingApp.OCULUS, StreamingApp.SHAHED_3}),
    /**
     * XSG_PREMUIM and XSG share code and buyerId 1 and differ only in their app lists.
     */
    XSG_PREMUIM("SGE", 1, new StreamingApp[] {StreamingApp.BEIN, StreamingApp.OCULUS, StreamingApp.SHAHED_6, StreamingApp.ENTERTAINER, StreamingApp.ADH}),
    XSG("SGE", 1, new StreamingApp[] {StreamingApp.ENTERTAINER, StreamingApp.OCULUS, StreamingApp.SHAHED_3});

    public String code;
    public StreamingApp[] apps;
    public int buyerId;

    // constructor - the params go in the constructor
    Carrier(String code, int buyerId, StreamingApp[] apps) {
        this.code = code;
        this.apps = apps;
        this.buyerId = buyerId;
    }


    // looks up a carrier by its exact name; premium XSG maps to XSG_PREMUIM
    public static Carrier findByName(String name, boolean premium) {
        // values() is scanned in declaration order with an exact, case-sensitive name match, so
        // "xsg" finds nothing and null is returned.
        for(Carrier c:values()){
            if(c.name().equals(name)){
                // Only XSG is swapped: findByName("XSG", true) gives XSG_PREMUIM, while
                // findByName("KSA", true) still gives KSA.
                if (c == XSG && premium) {
                    return XSG_PREMUIM;
                }
                return c;
            }
        }
        return null;
    }
}
