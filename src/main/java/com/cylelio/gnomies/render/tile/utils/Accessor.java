/*
 * Generic one-method contract that derives a T from an O.
 */
package com.cylelio.gnomies.render.tile.utils;

public interface Accessor<T, O> {

	T access(O value);
}
