/*
 * Wraps one public int, set by the constructor and changeable through the field or the setter.
 */
package com.symevik.youbeier.bean;

public class RabbitBean {
	public int rabbitContent;

	public RabbitBean(int rabbit) {
		this.rabbitContent = rabbit;
	}

	public int getRabbitContent() {
		return rabbitContent;
	}

	public void setRabbitContent(int rabbitContent) {
		this.rabbitContent = rabbitContent;
	}
}
