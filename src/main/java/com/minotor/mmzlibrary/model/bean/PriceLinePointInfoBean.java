/*
 * Holds one point of a price line as a string dt, a float pr, an extra-info bean and a boolean
 * dash flag, all plain storage.
 */
package com.minotor.mmzlibrary.model.bean;

import java.io.Serializable;

public class PriceLinePointInfoBean implements Serializable {

    private static final long serialVersionUID = 4806877252275611634L;

    private String dt;
    private float pr;
    private PriceLinePointExtraInfoBean info;
    /**
     * With accessors isDashPoint and setDashPoint, the bean property name is dashPoint, not
     * isDashPoint.
     */
    private boolean isDashPoint;

    public boolean isDashPoint() {
        return isDashPoint;
    }

    public void setDashPoint(boolean dashPoint) {
        isDashPoint = dashPoint;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public float getPr() {
        return pr;
    }

    public void setPr(float pr) {
        this.pr = pr;
    }

    public PriceLinePointExtraInfoBean getInfo() {
        return info;
    }

    public void setInfo(PriceLinePointExtraInfoBean info) {
        this.info = info;
    }
}
