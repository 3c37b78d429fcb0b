package com.lorlazo.custom.factory;

import com.lorlazo.custom.generator.model.AppConfig;
import com.lorlazo.custom.generator.model.SignConfig;

/**
 * Config generation for a terminal type. CompatGeneratorFactory picks the implementation.
 */
public interface CompatGeneratorInterface {
    public void generateConfig(String customJsonFile, String targetAppConfigFile,
                               AppConfig appConfig);
    
    public String getAdvancedConfig(String customJsonFile, String platSeries);

    public SignConfig getSignFile(String customJsonFile, String targetAppConfigFile,
                                  String configPath, AppConfig appConfig);
}
