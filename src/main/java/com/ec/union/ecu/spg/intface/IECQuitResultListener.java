/*
 * Quit outcome from the channel: the player either cancelled or chose to quit.
 */
package com.ec.union.ecu.spg.intface;

public interface IECQuitResultListener {

    void onCancel();

    void onQuit();
}
