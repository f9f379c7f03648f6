/*
 * Callback interface with one no-argument void method, so each notification carries no data or
 * result.
 */
package com.cylelio.gnomies.task;

public interface TaskListener {
    public void taskCompleted ();
}
