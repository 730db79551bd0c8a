/*
 * Serializable item holding a call_type string and a WebGoodsParamesBean named parames; both are
 * stored and returned as given, with no default and no check.
 */
package com.minotor.mmzlibrary.model.bean;

import java.io.Serializable;

public class WebGoodsItemBean implements Serializable
{

	private static final long serialVersionUID = -1463978147067921169L;

	private String call_type;

	private WebGoodsParamesBean parames;

	public String getCall_type() {
		return call_type;
	}

	public void setCall_type(String call_type) {
		this.call_type = call_type;
	}

	public WebGoodsParamesBean getParames() {
		return parames;
	}

	public void setParames(WebGoodsParamesBean parames) {
		this.parames = parames;
	}


}
