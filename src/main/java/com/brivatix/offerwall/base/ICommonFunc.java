/*
 * Defines one hook that maps an integer operation code and optional extra arguments to a string
 * result.
 */
package com.brivatix.offerwall.base;

public interface ICommonFunc {
    String dealOperation(int op, Object... ext);
}
