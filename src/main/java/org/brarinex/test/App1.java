/*
 * Empty entry point whose main method ignores its arguments and returns.
 */
package org.brarinex.test;

public class App1 {

	public static void main(String[] args) {

	}
}
