package com.lorlazo.custom.generator.model;

/**
 * One "type[##split##]id[##split##]value" entry of a repository config.txt, or of the client's
 * setCustomDataMap list.
 */
public class ResConfig {

	private String type;
	private String id;
	private String value;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
