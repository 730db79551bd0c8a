/*
 * Describes one image reference with its source, size and type, all stored as strings. Width and
 * height also have int views that parse the text on each call.
 */
package com.minotor.mmzlibrary.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ImgRefsBean implements Serializable{

    private static final long serialVersionUID = -5347700529027758241L;
    private String ref;
    private String data_src;
    private String width;
    private String height;
    private String type;


    /**
     * The only constructor, taking no arguments, so an instance starts empty and is filled through
     * its setters.
     */
    public ImgRefsBean() {}

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getData_src() {
        return data_src;
    }

    // The JSON key is "data-src", which is not a valid Java identifier
    @JSONField(name = "data-src")
    public void setData_src(String data_src) {
        this.data_src = data_src;
    }

    public String getWidth() {
        return width;
    }

    /**
     * Parses width with Integer.valueOf and unboxes the result on each call. "640" gives 640,
     * while null, "640px" or "12.5" throws NumberFormatException.
     */
    public int getWidthInt() {
        return Integer.valueOf(width);
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * Parses height the same way getWidthInt parses width, with the same exceptions.
     */
    public int getHeightInt() {
        return Integer.valueOf(height);
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
