package com.calbedor;

/**
 * UP means the first visible position grew, so the list moved toward its end.
 */
public enum ScrollDirection {
    UP,
    DOWN,
    SAME
}
