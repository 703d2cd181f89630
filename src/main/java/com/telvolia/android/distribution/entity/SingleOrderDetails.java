/*
 * Plain holder for one goods line in an order: manufacturer, batch, amounts, price, exception
 * count, ERP order and goods data, warehouse id, place name and an image string. All text values
 * are Strings, quantities and prices included, so callers parse them where needed. Instances live
 * in the order_goods list of SingleOrderDetailsEntity.
 */
package com.telvolia.android.distribution.entity;

public class SingleOrderDetails {
	
	
	private String manufacturer ; //生产厂商
	private String supplier_batch ; //有效期号
	/**
	 * Kept as text like the other numeric-looking fields; nothing here parses it or checks its
	 * range.
	 */
	private String amount; //数量
	private String unit_price; //单价
	private String exceptions; //异常件数
	private String id;
	/**
	 * The only primitive int field; it starts at 0, and any other value comes from setIsClick.
	 */
	private int isClick = 0;
	private String erp_order_ix; //订单id（findOrderItemId）
	private String erp_goods_name; //商品名称
	private String erp_goods_spec; //商品包装规格
	/**
	 * The expected and the actual quantity are held separately, both as strings.
	 */
	private String erp_goods_qty; //应提数量
	private String erp_goods_count; //实提数量
	private String max_length; //临期时长
	private String erp_state;   //状态
	/**
	 * A boxed Integer, so it stays null until set, and unboxing it to int before then throws.
	 */
	private Integer cb_id;  //warehouse_id
	
	private String name;   //地点名称
	/**
	 * Can be large, since it holds a whole image encoded as text.
	 */
	private String good_image; //商品图案base64的一串字符
	
	
	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getSupplier_batch() {
		return supplier_batch;
	}

	public void setSupplier_batch(String supplier_batch) {
		this.supplier_batch = supplier_batch;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getUnit_price() {
		return unit_price;
	}

	public void setUnit_price(String unit_price) {
		this.unit_price = unit_price;
	}

	public String getExceptions() {
		return exceptions;
	}

	public void setExceptions(String exceptions) {
		this.exceptions = exceptions;
	}

	public String getId() {
		return id;
	}

	public int getIsClick() {
		return isClick;
	}

	public void setIsClick(int isClick) {
		this.isClick = isClick;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getErp_order_ix() {
		return erp_order_ix;
	}

	public void setErp_order_ix(String erp_order_ix) {
		this.erp_order_ix = erp_order_ix;
	}

	public String getErp_goods_name() {
		return erp_goods_name;
	}

	public void setErp_goods_name(String erp_goods_name) {
		this.erp_goods_name = erp_goods_name;
	}

	public String getErp_goods_spec() {
		return erp_goods_spec;
	}

	public void setErp_goods_spec(String erp_goods_spec) {
		this.erp_goods_spec = erp_goods_spec;
	}

	public String getErp_goods_qty() {
		return erp_goods_qty;
	}

	public void setErp_goods_qty(String erp_goods_qty) {
		this.erp_goods_qty = erp_goods_qty;
	}

	public String getErp_goods_count() {
		return erp_goods_count;
	}

	public void setErp_goods_count(String erp_goods_count) {
		this.erp_goods_count = erp_goods_count;
	}

	public String getMax_length() {
		return max_length;
	}

	public void setMax_length(String max_length) {
		this.max_length = max_length;
	}

	public String getErp_state() {
		return erp_state;
	}

	public void setErp_state(String erp_state) {
		this.erp_state = erp_state;
	}

	/**
	 * Returns null when no warehouse id was set.
	 */
	public Integer getCb_id() {
		return cb_id;
	}

	public void setCb_id(Integer cb_id) {
		this.cb_id = cb_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGood_image() {
		return good_image;
	}

	public void setGood_image(String good_image) {
		this.good_image = good_image;
	}

	
}
