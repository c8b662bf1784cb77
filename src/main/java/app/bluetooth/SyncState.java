/*
 * Names four sync states: not started, prepared, timed out and finished.
 */
package app.bluetooth;

public enum SyncState{
    SYNC_NOT_START,
    SYNC_PREPARED,
    SYNC_TIMEOUT,
    SYNC_FINISH;
}
