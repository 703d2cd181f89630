/*
 * Holds one list item: drug name, image, specification and detail text, plus a selection flag.
 * Every text field except the image starts with a fixed sample value.
 */
package com.telvolia.android.distribution.entity;

public class My {
	
	String item_drug_name = "三金片";
	/**
	 * Null until set, unlike the other text fields.
	 */
	String tv_first_images;
	String item_specifications = "12/55/济南药厂/15件";
	String item_details = "爱看书的刘海是代理商劳动力洒落了";
	
	/**
	 * Defaults to false.
	 */
	private boolean select_status;
	
	
	

	public String getItem_drug_name() {
		return item_drug_name;
	}

	public void setItem_drug_name(String item_drug_name) {
		this.item_drug_name = item_drug_name;
	}

	public String getTv_first_images() {
		return tv_first_images;
	}

	public void setTv_first_images(String tv_first_images) {
		this.tv_first_images = tv_first_images;
	}

	public String getItem_specifications() {
		return item_specifications;
	}

	public void setItem_specifications(String item_specifications) {
		this.item_specifications = item_specifications;
	}

	public String getItem_details() {
		return item_details;
	}

	public void setItem_details(String item_details) {
		this.item_details = item_details;
	}

	public boolean isSelect_status() {
		return select_status;
	}

	public void setSelect_status(boolean select_status) {
		this.select_status = select_status;
	}

	@Override
	public String toString() {
		// Lists every field, including the selection flag, for logging.
		return "My [item_drug_name=" + item_drug_name + ", tv_first_images="
				+ tv_first_images + ", item_specifications="
				+ item_specifications + ", item_details=" + item_details
				+ ", select_status=" + select_status + "]";
	}

	

	
}
