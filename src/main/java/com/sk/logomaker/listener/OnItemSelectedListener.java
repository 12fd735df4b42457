/*
 * A callback with four arguments, whose types each user chooses.
 */
package com.sk.logomaker.listener;

public interface OnItemSelectedListener<A, B, C, D> {
    void onItemSelected(A a, B b, C c, D d);
}
