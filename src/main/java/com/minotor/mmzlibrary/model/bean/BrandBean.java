package com.minotor.mmzlibrary.model.bean;

import java.io.Serializable;

/**
 * Named only as a type by the other beans; none of its members is read.
 */
public class BrandBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
