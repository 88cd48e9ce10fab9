/*
 * Callback interface with one method that receives an int operator code and an untyped result
 * object.
 */
package com.fentera.maxrian.receiver;

public interface ResultCallback {
    void onResult(int operator, Object obj);
}
