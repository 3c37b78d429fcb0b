/*
 * Builds the CustomManager for a terminal type. It derives the project workspace and flavor
 * repository folders under the target directory, then chooses the mobile or STB subclass.
 */
package com.lorlazo.custom.factory;

import com.lorlazo.custom.CustomManager;

import java.io.File;
import java.util.Map;

public class CustomManagerFactory {
    /**
     * Terminal type codes; every method here treats any value other than these four like
     * TERMINAL_TYPE_STB.
     */
    public final static int TERMINAL_TYPE_STB = 0;
    public final static int TERMINAL_TYPE_MOBILE = 1;
    public final static int TERMINAL_TYPE_STB_LIVEVOD = 2;
    public final static int TERMINAL_TYPE_MOBILE_LIVEVOD = 3;

    public static CustomManager getCustomManager(int terminalType, String buildId, String targetMd5,
                                                 String targetDir, String toolsDir, String gitTag, Map<String,String> params) throws Exception {

        // Example: terminalType 2 with targetDir "/w" gives projectDir "/w/livevod-stb" and
        // flavorSourceDir "/w/repository/livevod-stb", using the platform separator.
        String projectDir = targetDir + File.separator + getWorkSpace(terminalType);
        String flavorSourceDir = targetDir + File.separator + "repository" + File.separator + getRepository(terminalType);
        String gitVersion = "V1.0.0";
        switch (terminalType) {
            case TERMINAL_TYPE_MOBILE:
            case TERMINAL_TYPE_MOBILE_LIVEVOD:
                return new MobileCustomManager(terminalType, buildId, targetMd5,
                        targetDir, projectDir, flavorSourceDir,
                        toolsDir, gitVersion, params);
            default:
                return new StbCustomManager(terminalType, buildId, targetMd5,
                        targetDir, projectDir, flavorSourceDir,
                        toolsDir, gitVersion, params);
        }
    }

    /**
     * Workspace folder name. STB and unknown types use "tve3-app", and for the mobile type it
     * differs from the repository name ("tve3-mobile" versus "mobile").
     */
    private static String getWorkSpace(int terminalType) {
        String projectDir = "tve3-app";

        if (terminalType == TERMINAL_TYPE_MOBILE) {
            projectDir = "tve3-mobile";
        } else if (terminalType == TERMINAL_TYPE_STB_LIVEVOD) {
            projectDir = "livevod-stb";
        } else if (terminalType == TERMINAL_TYPE_MOBILE_LIVEVOD) {
            projectDir = "mix-mobile";
        }

        return projectDir;
    }

    /**
     * Repository folder name under targetDir/repository; each LIVEVOD type uses the same name as
     * its workspace.
     */
    private static String getRepository(int terminalType) {
        String baseRepository = "stb";

        if (terminalType == TERMINAL_TYPE_MOBILE) {
            baseRepository = "mobile";
        } else if (terminalType == TERMINAL_TYPE_STB_LIVEVOD) {
            baseRepository = "livevod-stb";
        } else if (terminalType == TERMINAL_TYPE_MOBILE_LIVEVOD) {
            baseRepository = "mix-mobile";
        }

        return baseRepository;
    }

}
