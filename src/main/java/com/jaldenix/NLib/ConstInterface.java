/*
 * An empty interface that declares no constants or methods.
 */
package com.jaldenix.NLib;

public interface ConstInterface {
}
