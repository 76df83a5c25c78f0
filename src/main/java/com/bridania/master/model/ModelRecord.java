/*
 * Read-only view of a record: id, timestamp, user id, name, handle.
 */
package com.bridania.master.model;

public interface ModelRecord {
    long getId();
    long getTimestamp();
    int getUserId();
    String getName();
    String getHandle();
}
