/*
 * Picks the config generator for a terminal type: both mobile types get MobileCompatGenerator,
 * while the STB types and any unrecognised value fall through to StbCompatGenerator.
 */
package com.lorlazo.custom.factory;

import com.lorlazo.custom.generator.MobileCompatGenerator;
import com.lorlazo.custom.generator.StbCompatGenerator;

public class CompatGeneratorFactory {
    public static CompatGeneratorInterface getCompatGenerator(int terminalType) {
        switch (terminalType) {
            case CustomManagerFactory.TERMINAL_TYPE_MOBILE:
            case CustomManagerFactory.TERMINAL_TYPE_MOBILE_LIVEVOD:
                return new MobileCompatGenerator();
            default:
                return new StbCompatGenerator();
        }
    }

}
