/*
 * Holds String.format templates that produce JSON fragments for cover and ROM records, and an
 * empty list of free game ids.
 */
package com.dordazo.emulators.platform;

public final class PlatformConstants {
    /**
     * The url placeholder is unquoted, so callers must pass an already quoted JSON string.
     */
    public static final String COVERS_TEMPLATE = "{\"id\":%d, \"url\":%s}";
    public static final int[] FREE_GAMES = new int[0];
    public static final String ROMS_TEMPLATE = "{\"romHashCRC\":\"%s\", \"romID\":%d,\"systemID\":%d}";
    public static final String ROM_PATH_SEGMENT = "{\"id\":\"%d\", \"rom_url\":\"https://roms.example/gamegb/%s\"}";
}
