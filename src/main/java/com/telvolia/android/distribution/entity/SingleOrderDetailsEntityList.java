/*
 * Read-only reply shared by two requests. status and data carry success or the failure text, the
 * next four fields describe the place, and isFast and state are kept as strings. Whichever list
 * the reply lacks stays null, so callers must check before iterating it.
 */
package com.telvolia.android.distribution.entity;

import java.util.List;

/**
 * 订单详情（detail/ 与 custom/ 的返回）
 */
public class SingleOrderDetailsEntityList {
	/** 请求是否成功 */
	private boolean status;
	/** 失败信息 */
	private String data;
	/** 地点名称 */
	private String name;
	/** 地址 */
	private String address;
	/** 是否爆仓 */
	private String isFast;
	/** 状态 */
	private String state;
	/** 订单记录（detail/） */
	private List<SingleOrderDetailsEntity> content;
	/** 商品记录（custom/） */
	private List<SingleOrderDetails> orderList;

	public boolean getStatus() {
		return status;
	}

	public String getData() {
		return data;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getIsFast() {
		return isFast;
	}

	public String getState() {
		return state;
	}

	public List<SingleOrderDetailsEntity> getContent() {
		return content;
	}

	public List<SingleOrderDetails> getOrderList() {
		return orderList;
	}
}
