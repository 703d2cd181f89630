/*
 * Holds one exception reason whose code and name are fixed at construction, plus a selection flag
 * that starts false. Only the flag can change afterwards, and the no-argument constructor leaves
 * code and name null.
 */
package com.telvolia.android.distribution.entity;

/**
 * 异常原因
 */
public class ExceptionReasonEntity {
	/** 原因编码 */
	private String code;
	/** 原因名称 */
	private String name;
	/** 是否被选中 */
	private boolean select = false;

	public ExceptionReasonEntity() {
		super();
	}

	public ExceptionReasonEntity(String code, String name) {
		super();
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
