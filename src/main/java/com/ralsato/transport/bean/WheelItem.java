/*
 * Gives a display name through getName and extends Serializable, so implementers can be
 * serialized.
 */
package com.ralsato.transport.bean;

import java.io.Serializable;

public interface WheelItem extends Serializable{

	String getName();
}
