/*
 * Declares a readiness callback interface and an empty private static method.
 */
package com.lorlazo.custom.generator;

public class LauncherIconGenerator {

    public interface Callback {
        void onLauncherIconReady();
    }


    private static void generateAllLaunchers() {
    }
}
