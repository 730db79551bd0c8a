/*
 * Has the same shape as ContentLinksBean, a single img_refs list, but is a separate type with its
 * own serialVersionUID, so the two are not interchangeable.
 */
package com.minotor.mmzlibrary.model.bean;

import java.io.Serializable;
import java.util.List;

public class DescLinksBean implements Serializable {

    private static final long serialVersionUID = 3693988514852968309L;

    private List<ImgRefsBean> img_refs;

    public List<ImgRefsBean> getImg_refs() {
        return img_refs;
    }

    public void setImg_refs(List<ImgRefsBean> img_refs) {
        this.img_refs = img_refs;
    }
}
