/*
 * Wraps a single list of image references under the property img_refs. The list is stored and
 * returned by reference and is null until set.
 */
package com.minotor.mmzlibrary.model.bean;

import java.io.Serializable;
import java.util.List;

public class ContentLinksBean implements Serializable {

    private static final long serialVersionUID = -6312834600678386670L;

    private List<ImgRefsBean> img_refs;

    public List<ImgRefsBean> getImg_refs() {
        return img_refs;
    }

    public void setImg_refs(List<ImgRefsBean> img_refs) {
        this.img_refs = img_refs;
    }
}
