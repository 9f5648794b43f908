package com.pelvofen.moyun.template;

/**
 * A pair of two values of any types.
 */
public class TwoTuple<A, B> {
	public final A first;
	public final B second;
	
	public TwoTuple(A a, B b) {
		first = a;
		second = b;
	}
}
