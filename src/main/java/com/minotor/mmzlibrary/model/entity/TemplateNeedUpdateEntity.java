/*
 * Serializable response carrying an int RC and a DataBean whose only field is the needupdate flag.
 * RC defaults to 0 and needupdate to false, but data itself starts as null, so callers must check
 * it before calling isNeedupdate.
 */
package com.minotor.mmzlibrary.model.entity;

import java.io.Serializable;

public class TemplateNeedUpdateEntity implements Serializable {

    private static final long serialVersionUID = 7032850545925003425L;

    private int RC;
    private DataBean data;

    public int getRC() {
        return RC;
    }

    public void setRC(int RC) {
        this.RC = RC;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {


        private boolean needupdate;

        public boolean isNeedupdate() {
            return needupdate;
        }

        public void setNeedupdate(boolean needupdate) {
            this.needupdate = needupdate;
        }


    }
}
