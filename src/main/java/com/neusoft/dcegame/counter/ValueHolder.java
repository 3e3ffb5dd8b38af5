/*
 * Mutable int box that lets code share and update one integer by reference.
 */
package com.neusoft.dcegame.counter;

//数字包裹类
public class ValueHolder {
	public int value;

}
