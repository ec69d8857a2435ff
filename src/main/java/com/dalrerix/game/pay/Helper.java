/*
 * Holds one static method that returns a fixed short string.
 */
package com.dalrerix.game.pay;

public class Helper {
	public static String HelloWorld() {
		return "ai...";
	}
}
