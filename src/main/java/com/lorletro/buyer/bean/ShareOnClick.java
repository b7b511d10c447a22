/*
 * Serializable callback interface with one no-argument share method.
 */
package com.lorletro.buyer.bean;

import java.io.Serializable;

public interface ShareOnClick extends Serializable
{
	/**
	 * 分享回调方法
	 */
	void share();
}
