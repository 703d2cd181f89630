/*
 * Groups goods lines under one ERP order number, together with the risk flag and the selection,
 * order-kind and expansion state the list needs. ExtractGoodsEntity holds a list of these.
 */
package com.telvolia.android.distribution.entity;

import java.util.List;

public class SingleOrderDetailsEntity {
	/** 订单号码 */
	private String erp_order_num;
	/** erp_is_fast 0 无爆仓风险 1 有爆仓风险 */
	private String erp_is_fast;
	/** 详单记录 */
	private List<SingleOrderDetails> order_goods;

	/** 是否被选中 */
	private boolean select_status = true;
	/** 0 是爆仓单；1是经停单 */ // 用来记录是哪种订单
	private String select_flag;

	private boolean select_click = false; // 子条目是否被展开逻辑值 false

	/**
	 * Keeps select_status true and select_click false; every other field stays null.
	 */
	public SingleOrderDetailsEntity() {
		super();
	}

	public SingleOrderDetailsEntity(String erp_order_num, String erp_is_fast,
			List<SingleOrderDetails> order_goods, boolean select_status,
			boolean select_click) {
		// select_flag is not a parameter, so it stays null until setSelect_flag runs, unlike
		// ExtractGoodsEntity where it defaults to "0".
		super();
		this.erp_order_num = erp_order_num;
		this.erp_is_fast = erp_is_fast;
		this.order_goods = order_goods;
		this.select_status = select_status;
		this.select_click = select_click;
	}

	public String getErp_order_num() {
		return erp_order_num;
	}

	public void setErp_order_num(String erp_order_num) {
		this.erp_order_num = erp_order_num;
	}

	public String getErp_is_fast() {
		return erp_is_fast;
	}

	public void setErp_is_fast(String erp_is_fast) {
		this.erp_is_fast = erp_is_fast;
	}

	public List<SingleOrderDetails> getOrder_goods() {
		return order_goods;
	}

	public void setOrder_goods(List<SingleOrderDetails> order_goods) {
		this.order_goods = order_goods;
	}

	public boolean isSelect_status() {
		return select_status;
	}

	public void setSelect_status(boolean select_status) {
		this.select_status = select_status;
	}

	public String getSelect_flag() {
		return select_flag;
	}

	public void setSelect_flag(String select_flag) {
		this.select_flag = select_flag;
	}

	public boolean isSelect_click() {
		return select_click;
	}

	public void setSelect_click(boolean select_click) {
		this.select_click = select_click;
	}

	@Override
	public String toString() {
		// order_goods is printed through List.toString; SingleOrderDetails does not override
		// toString, so each goods line shows only as its class name and hash.
		return "SingleOrderDetailsEntity [erp_order_num=" + erp_order_num
				+ ", erp_is_fast=" + erp_is_fast + ", order_goods="
				+ order_goods + ", select_status=" + select_status
				+ ", select_flag=" + select_flag + ", select_click="
				+ select_click + "]";
	}

}
