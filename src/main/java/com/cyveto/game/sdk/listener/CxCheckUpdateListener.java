/*
 * Callbacks a caller supplies to learn how an update check ends.
 */
package com.cyveto.game.sdk.listener;

public interface CxCheckUpdateListener {

    void shouldUpdateVersion();

    void cancelUpdateVersion();

    void updateVersionFailed(String errorStr);
}
