/*
 * Contract for terminal-specific generators that write app config, return an advanced config
 * string and locate signing files for one brand and app.
 */
package com.lorlazo.custom.factory;

import com.lorlazo.custom.generator.model.AppConfig;
import com.lorlazo.custom.generator.model.SignConfig;

public interface CompatGeneratorInterface {
    public void generateConfig(String brandId, String appId, AppConfig appConfig);
    
    public String getAdvancedConfig(String brandId, String appId);

    public SignConfig getSignFile(String projectDir, String brandId, String appId, AppConfig appConfig);
}
